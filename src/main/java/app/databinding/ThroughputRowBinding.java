/*
 * Binds one throughput-result row from R.layout.item_throughput_row. inflate builds it, and bind
 * looks up by ID the date, the delete button, the download, latency and upload values, and three
 * label text views. On success the instance exposes the row widgets as final fields. On the first
 * absent ID, bind throws a NullPointerException that names it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenia.accentlite.R;
import util.ViewFinder;

public final class ThroughputRowBinding {
  private final ConstraintLayout root;

  public final TextView dateText;

  public final Button deleteRowButton;

  public final TextView downloadValue;

  public final TextView latencyValue;

  /**
   * Same object as root, because bind hands the root view in for both.
   */
  public final ConstraintLayout contentLayout;

  public final TextView uploadValue;

  private ThroughputRowBinding(ConstraintLayout root, TextView dateText,
      Button deleteRowButton, TextView downloadValue,
      TextView latencyValue, ConstraintLayout contentLayout,
      TextView textView3, TextView textView4, TextView textView5,
      TextView uploadValue) {
    this.root = root;
    this.dateText = dateText;
    this.deleteRowButton = deleteRowButton;
    this.downloadValue = downloadValue;
    this.latencyValue = latencyValue;
    this.contentLayout = contentLayout;
    this.uploadValue = uploadValue;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * attachToRoot false returns the row itself rather than parent, so bind receives the right view.
   * When attachToParent is true, parent must be non-null.
   */
  public static ThroughputRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_throughput_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThroughputRowBinding bind(View rootView) {
    int id;
    // IDs are checked in order. The first lookup that yields null breaks here, leaving id set to
    // that view's ID for the error message.
    missingId: {
      id = R.id.date;
      TextView dateText = ViewFinder.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.deleteRow;
      Button deleteRowButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteRowButton == null) {
        break missingId;
      }

      id = R.id.downloadValue;
      TextView downloadValue = ViewFinder.findChildViewById(rootView, id);
      if (downloadValue == null) {
        break missingId;
      }

      id = R.id.latencyValue;
      TextView latencyValue = ViewFinder.findChildViewById(rootView, id);
      if (latencyValue == null) {
        break missingId;
      }

      // Not a lookup. The root is cast directly, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.textView3;
      TextView textView3 = ViewFinder.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewFinder.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewFinder.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.uploadValue;
      TextView uploadValue = ViewFinder.findChildViewById(rootView, id);
      if (uploadValue == null) {
        break missingId;
      }

      return new ThroughputRowBinding((ConstraintLayout) rootView, dateText, deleteRowButton,
          downloadValue, latencyValue, contentLayout, textView3, textView4, textView5, uploadValue);
    }
    // Example: if textView4 is absent, the checks for date, deleteRow, downloadValue, latencyValue
    // and textView3 have already passed. id then holds R.id.textView4, and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
