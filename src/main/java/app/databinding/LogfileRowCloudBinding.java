/*
 * Binds the cloud logfile row inflated from R.layout.item_logfile_row_cloud, whose row carries a
 * menu button where the local row has a delete button. bind resolves the children by ID and
 * returns an instance exposing them as final fields, with getRoot giving the row's
 * ConstraintLayout.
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

public final class LogfileRowCloudBinding {
  private final ConstraintLayout root;

  public final TextView indoorText;

  public final MaterialButton menuButton;

  public final TextView noMeasurements;

  public final TextView rowDate;

  public final TextView rowLogfileName;

  /**
   * Only bind calls this, after all lookups succeed. The rootView2 argument is the same object as
   * root.
   */
  private LogfileRowCloudBinding(ConstraintLayout root, TextView indoorText,
      ConstraintLayout rootView2, MaterialButton menuButton,
      TextView noMeasurements, TextView rowDate, TextView rowLogfileName,
      TextView textView10) {
    this.root = root;
    this.indoorText = indoorText;
    this.menuButton = menuButton;
    this.noMeasurements = noMeasurements;
    this.rowDate = rowDate;
    this.rowLogfileName = rowLogfileName;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * attachToRoot false makes inflate return the row itself, which bind needs. With attachToParent
   * true, parent must be non-null for addView.
   */
  public static LogfileRowCloudBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_logfile_row_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LogfileRowCloudBinding bind(View rootView) {
    int id;
    // Lookups run in order, and the first one that yields null breaks here with id naming that
    // view. Later IDs are not checked.
    missingId: {
      id = R.id.indoorText;
      TextView indoorText = ViewFinder.findChildViewById(rootView, id);
      if (indoorText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so only the root's type matters here. A root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.menu_button;
      MaterialButton menuButton = ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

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

      return new LogfileRowCloudBinding((ConstraintLayout) rootView, indoorText, rootView2,
          menuButton, noMeasurements, rowDate, rowLogfileName, textView10);
    }
    // Reached only through a break. For example, a row lacking menu_button leaves id as
    // R.id.menu_button, and getResourceName renders it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
