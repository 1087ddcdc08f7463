/*
 * Binds the logfile details dialog layout to typed view references, so callers reach its bar and
 * line charts, map, floor-plan image, progress bar, name field and buttons without repeated
 * lookups. Callers either inflate the layout, which then runs bind on the new root, or call bind
 * on a hierarchy they already hold. bind resolves each required child ID in a fixed order and
 * either returns a complete instance or throws, so no field of a returned binding is null. The
 * root must be a ConstraintLayout, because bind casts it without checking.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenia.accentlite.R;
import com.ixdenia.accentnetwork.uicomponents.BarChart;
import com.ixdenia.accentnetwork.uicomponents.LineChart;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import util.ViewFinder;

public final class DialogLogfileDetailsBinding {
  /**
   * Root of the bound hierarchy; getRoot hands it back so callers can attach or display the whole
   * layout themselves.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonUpload;

  @NonNull
  public final ImageView indoorMap;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView logfileNoMeasurements;

  @NonNull
  public final ProgressBar logfileProgressBar;

  @NonNull
  public final TextView logfileDate;

  @NonNull
  public final TextInputEditText logfileNameText;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView noFloorplan;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private DialogLogfileDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart, @NonNull Button buttonExit, @NonNull Button buttonExport,
      @NonNull Button buttonUpload, @NonNull LinearLayout container, @NonNull ImageView indoorMap,
      @NonNull LineChart lineChart, @NonNull TextView logfileNoMeasurements,
      @NonNull ProgressBar logfileProgressBar, @NonNull TextView logfileDate,
      @NonNull TextInputLayout logfileName, @NonNull TextInputEditText logfileNameText,
      @NonNull MapView mapView, @NonNull TextView noFloorplan, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.buttonExit = buttonExit;
    this.buttonExport = buttonExport;
    this.buttonUpload = buttonUpload;
    this.indoorMap = indoorMap;
    this.lineChart = lineChart;
    this.logfileNoMeasurements = logfileNoMeasurements;
    this.logfileProgressBar = logfileProgressBar;
    this.logfileDate = logfileDate;
    this.logfileNameText = logfileNameText;
    this.mapView = mapView;
    this.noFloorplan = noFloorplan;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, and nothing gets
   * attached.
   */
  @NonNull
  public static DialogLogfileDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogfileDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params only; attaching
    // separately below keeps root pointing at the layout's own root view rather than at the
    // parent.
    View root = inflater.inflate(R.layout.dialog_logfile_details, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any hierarchy that holds the expected IDs, whether inflated here or elsewhere.
   */
  @NonNull
  public static DialogLogfileDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing aborts with its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed; for example, if button_export is absent, id equals R.id.button_export, and barChart
    // and button_exit were already found.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = (BarChart) ViewFinder.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.button_exit;
      Button buttonExit = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.button_export;
      Button buttonExport = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.button_upload;
      Button buttonUpload = (Button) ViewFinder.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.indoorMap;
      ImageView indoorMap = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (indoorMap == null) {
        break missingId;
      }

      id = R.id.lineChart;
      LineChart lineChart = (LineChart) ViewFinder.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.logfile_no_measurements;
      TextView logfileNoMeasurements = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (logfileNoMeasurements == null) {
        break missingId;
      }

      id = R.id.logfileProgressBar;
      ProgressBar logfileProgressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (logfileProgressBar == null) {
        break missingId;
      }

      id = R.id.logfiledate;
      TextView logfileDate = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (logfileDate == null) {
        break missingId;
      }

      id = R.id.logfilename;
      TextInputLayout logfileName = (TextInputLayout) ViewFinder.findChildViewById(rootView, id);
      if (logfileName == null) {
        break missingId;
      }

      id = R.id.logfilenametext;
      TextInputEditText logfileNameText =
          (TextInputEditText) ViewFinder.findChildViewById(rootView, id);
      if (logfileNameText == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = (MapView) ViewFinder.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.no_floorplan;
      TextView noFloorplan = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noFloorplan == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Reached only when all 15 lookups returned non-null; the cast throws ClassCastException if
      // the root is another layout type.
      return new DialogLogfileDetailsBinding((ConstraintLayout) rootView, barChart, buttonExit,
          buttonExport, buttonUpload, container, indoorMap, lineChart, logfileNoMeasurements,
          logfileProgressBar, logfileDate, logfileName, logfileNameText, mapView, noFloorplan,
          textView7);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, so
    // the message ends in something like id/button_export.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout that lacks a required view fails at bind time instead of leaving
    // a null field behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
