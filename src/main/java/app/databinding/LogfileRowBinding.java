/*
 * Binds one logfile list row from R.layout.item_logfile_row. inflate creates the row, and bind
 * resolves its child views by ID, failing fast with a NullPointerException that names the first
 * absent ID. The resulting instance exposes the resolved views as final fields and the row root
 * through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenia.accentlite.R;
import com.google.android.material.button.MaterialButton;
import util.ViewFinder;

public final class LogfileRowBinding {
  private final ConstraintLayout root;

  public final MaterialButton deleteRowButton;

  public final TextView indoorText;

  /**
   * Refers to the same object as root, because bind passes the root view in for both.
   */
  public final ConstraintLayout contentLayout;

  public final TextView noMeasurements;

  public final TextView rowDate;

  public final TextView rowLogfileName;

  private LogfileRowBinding(ConstraintLayout root,
      MaterialButton deleteRowButton, TextView indoorText,
      ConstraintLayout contentLayout, TextView noMeasurements,
      TextView rowDate, TextView rowLogfileName, TextView textView10) {
    this.root = root;
    this.deleteRowButton = deleteRowButton;
    this.indoorText = indoorText;
    this.contentLayout = contentLayout;
    this.noMeasurements = noMeasurements;
    this.rowDate = rowDate;
    this.rowLogfileName = rowLogfileName;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflating with attachToRoot false returns the row itself for bind. When attachToParent is true
   * the row is then added to parent, which must be non-null.
   */
  public static LogfileRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_logfile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LogfileRowBinding bind(View rootView) {
    int id;
    // IDs are tried in order. The first null lookup breaks to the error path below, with id still
    // holding the missing view's ID.
    missingId: {
      id = R.id.deleteRow;
      MaterialButton deleteRowButton = ViewFinder.findChildViewById(rootView, id);
      if (deleteRowButton == null) {
        break missingId;
      }

      id = R.id.indoorText;
      TextView indoorText = ViewFinder.findChildViewById(rootView, id);
      if (indoorText == null) {
        break missingId;
      }

      // No lookup happens here; the root is used directly. This cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.no_measurements;
      TextView noMeasurements = ViewFinder.findChildViewById(rootView, id);
      if (noMeasurements == null) {
        break missingId;
      }

      id = R.id.rowdate;
      TextView rowDate = ViewFinder.findChildViewById(rootView, id);
      if (rowDate == null) {
        break missingId;
      }

      id = R.id.rowlogfilename;
      TextView rowLogfileName = ViewFinder.findChildViewById(rootView, id);
      if (rowLogfileName == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewFinder.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      return new LogfileRowBinding((ConstraintLayout) rootView, deleteRowButton, indoorText,
          contentLayout, noMeasurements, rowDate, rowLogfileName, textView10);
    }
    // For example, a row without rowdate ends here with id set to R.id.rowdate, and the message
    // gives that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
