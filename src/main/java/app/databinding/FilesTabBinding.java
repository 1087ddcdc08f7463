/*
 * Wraps the files-tab layout. inflate builds the view tree from R.layout.fragment_filestab and
 * passes its root to bind, which looks up each required child by ID. bind then either returns an
 * instance that holds those views as final fields or throws. Callers reach the widgets through the
 * public fields and the layout root through getRoot, so the layout must keep a ConstraintLayout
 * root and every ID that bind checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenia.accentlite.R;
import util.ViewFinder;

public final class FilesTabBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to ConstraintLayout, so a layout
   * with any other root type fails there with ClassCastException.
   */
  private final ConstraintLayout root;

  public final TextView accentwebTitle;

  public final ImageView arrowDown;

  public final ImageView arrowUp;

  public final ConstraintLayout cellfileLayout;

  public final TextView cellfileTitle;

  public final TextView cellsValue;

  public final RecyclerView cloudLogfileList;

  public final Button loadCellfileButton;

  public final RecyclerView logfileList;

  public final TextView logfileNotLoggedIn;

  public final TextView logfileTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null.
   */
  private FilesTabBinding(ConstraintLayout root, TextView accentwebTitle,
      ImageView arrowDown, ImageView arrowUp,
      ConstraintLayout cellfileLayout, TextView cellfileTitle,
      TextView cellsTitle, TextView cellsValue,
      RecyclerView cloudLogfileList, Button loadCellfileButton,
      RecyclerView logfileList, TextView logfileNotLoggedIn,
      TextView logfileTitle) {
    this.root = root;
    this.accentwebTitle = accentwebTitle;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.cellfileLayout = cellfileLayout;
    this.cellfileTitle = cellfileTitle;
    this.cellsValue = cellsValue;
    this.cloudLogfileList = cloudLogfileList;
    this.loadCellfileButton = loadCellfileButton;
    this.logfileList = logfileList;
    this.logfileNotLoggedIn = logfileNotLoggedIn;
    this.logfileTitle = logfileTitle;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with attachToRoot false so the call returns the layout's own root, not parent, and
   * that root is what bind needs. A non-null parent still supplies the layout params. When
   * attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  public static FilesTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filestab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilesTabBinding bind(View rootView) {
    // Set just before each lookup, so after a break it holds exactly the ID of the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path, and only a full pass
    // reaches the return. Checks run in order: if both arrow_up and cells_value are absent, the
    // error names arrow_up and the later IDs are never tried.
    missingId: {
      id = R.id.accentweb_title;
      TextView accentwebTitle = ViewFinder.findChildViewById(rootView, id);
      if (accentwebTitle == null) {
        break missingId;
      }

      id = R.id.arrow_down;
      ImageView arrowDown = ViewFinder.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_up;
      ImageView arrowUp = ViewFinder.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = R.id.cellfile_layout;
      ConstraintLayout cellfileLayout = ViewFinder.findChildViewById(rootView, id);
      if (cellfileLayout == null) {
        break missingId;
      }

      id = R.id.cellfile_title;
      TextView cellfileTitle = ViewFinder.findChildViewById(rootView, id);
      if (cellfileTitle == null) {
        break missingId;
      }

      id = R.id.cells_title;
      TextView cellsTitle = ViewFinder.findChildViewById(rootView, id);
      if (cellsTitle == null) {
        break missingId;
      }

      id = R.id.cells_value;
      TextView cellsValue = ViewFinder.findChildViewById(rootView, id);
      if (cellsValue == null) {
        break missingId;
      }

      id = R.id.cloud_logfile_list;
      RecyclerView cloudLogfileList = ViewFinder.findChildViewById(rootView, id);
      if (cloudLogfileList == null) {
        break missingId;
      }

      id = R.id.loadCellfile;
      Button loadCellfileButton = ViewFinder.findChildViewById(rootView, id);
      if (loadCellfileButton == null) {
        break missingId;
      }

      id = R.id.logfile_list;
      RecyclerView logfileList = ViewFinder.findChildViewById(rootView, id);
      if (logfileList == null) {
        break missingId;
      }

      id = R.id.logfile_not_logged_in;
      TextView logfileNotLoggedIn = ViewFinder.findChildViewById(rootView, id);
      if (logfileNotLoggedIn == null) {
        break missingId;
      }

      id = R.id.logfile_title;
      TextView logfileTitle = ViewFinder.findChildViewById(rootView, id);
      if (logfileTitle == null) {
        break missingId;
      }

      return new FilesTabBinding((ConstraintLayout) rootView, accentwebTitle, arrowDown, arrowUp,
          cellfileLayout, cellfileTitle, cellsTitle, cellsValue, cloudLogfileList,
          loadCellfileButton, logfileList, logfileNotLoggedIn, logfileTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
