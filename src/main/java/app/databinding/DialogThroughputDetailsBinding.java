/*
 * Binds the throughput details dialog layout to typed references for its date, download, upload
 * and latency values, map, progress bar and two buttons. inflate builds the view tree from the
 * layout resource and passes its root to bind, which can also be called directly on an existing
 * hierarchy. bind looks the required children up in a fixed order, and the first ID it cannot find
 * ends the call with an exception naming that ID. A returned instance therefore has every field
 * set, and its root is a ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenia.accentlite.R;
import com.google.android.gms.maps.MapView;

import util.ViewFinder;

public final class DialogThroughputDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final Button buttonUpload;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView downloadValue;

  @NonNull
  public final TextView latencyValue;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar throughputProgressBar;

  @NonNull
  public final TextView uploadValue;

  /**
   * Only bind calls this, after all lookups have succeeded.
   */
  private DialogThroughputDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonExit, @NonNull Button buttonUpload, @NonNull TextView date,
      @NonNull TextView downloadValue, @NonNull TextView latencyValue, @NonNull MapView mapView,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull ProgressBar throughputProgressBar, @NonNull TextView uploadValue) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.buttonUpload = buttonUpload;
    this.date = date;
    this.downloadValue = downloadValue;
    this.latencyValue = latencyValue;
    this.mapView = mapView;
    this.throughputProgressBar = throughputProgressBar;
    this.uploadValue = uploadValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: layout params come from no container and nothing is attached.
   */
  @NonNull
  public static DialogThroughputDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThroughputDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params and the root returned is
    // the layout's own root; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_throughput_details, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThroughputDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing aborts with its ID.
    int id;
    // A missing view breaks to the code after this block with id set to the lookup that failed, so
    // views earlier in the order are never reported when a later one is absent.
    missingId: {
      id = R.id.button_exit;
      Button buttonExit = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.button_upload;
      Button buttonUpload = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The downloadValue field comes from the ID downloadValue2, and likewise for latency and
      // upload, so an error for one of these names the ID ending in 2.
      id = R.id.downloadValue2;
      TextView downloadValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (downloadValue == null) {
        break missingId;
      }

      id = R.id.latencyValue2;
      TextView latencyValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (latencyValue == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = (MapView) ViewFinder.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.throughputProgressBar;
      ProgressBar throughputProgressBar =
          (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (throughputProgressBar == null) {
        break missingId;
      }

      id = R.id.uploadValue2;
      TextView uploadValue = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (uploadValue == null) {
        break missingId;
      }

      // Reached only when all 11 lookups succeeded; rootView must be a ConstraintLayout or the
      // cast throws.
      return new DialogThroughputDetailsBinding((ConstraintLayout) rootView, buttonExit,
          buttonUpload, date, downloadValue, latencyValue, mapView, textView7, textView8, textView9,
          throughputProgressBar, uploadValue);
    }
    // Converts the numeric ID into its package:id/entry name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
