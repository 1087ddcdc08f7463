/*
 * Wraps the export dialog layout so callers reach its format radio buttons, progress bar and two
 * buttons through fields instead of looking them up. Either inflate overload inflates
 * dialog_export, attaches it if asked, then hands the root to bind. bind resolves the six child
 * views in turn and only then builds the instance, so a binding never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixdenia.accentlite.R;
import util.ViewFinder;

/**
 * Holds the views of the export dialog layout: the format choice, the progress bar and the two
 * buttons. The constructor is private, so instances come only from bind or inflate.
 */
public final class ExportDialogBinding {
  /**
   * The layout's top view, which bind casts to LinearLayout only after all six children were
   * found.
   */
  private final LinearLayout root;

  public final Button cancelButton;

  public final RadioButton csvRadioButton;

  public final Button exportButton;

  public final RadioGroup formatRadioGroup;

  public final RadioButton kmzRadioButton;

  public final ProgressBar progressBar;

  private ExportDialogBinding(LinearLayout root, Button cancelButton, RadioButton csvRadioButton,
      Button exportButton, RadioGroup formatRadioGroup, RadioButton kmzRadioButton,
      ProgressBar progressBar) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.csvRadioButton = csvRadioButton;
    this.exportButton = exportButton;
    this.formatRadioGroup = formatRadioGroup;
    this.kmzRadioButton = kmzRadioButton;
    this.progressBar = progressBar;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent the root gets no layout params from a container and is left unattached.
   */
  public static ExportDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ExportDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never passed to the inflater. Had it been, inflate would return the parent
    // instead of the layout root. The view is added by hand instead, and parent is still passed so
    // the root gets layout params from it.
    View root = inflater.inflate(R.layout.dialog_export, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All six ids must exist. The first null result breaks to the throw, with id naming that view.
   */
  public static ExportDialogBinding bind(View rootView) {
    int id;
    // A labeled block rather than a loop: break jumps past the return to the code after the block.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewFinder.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.csv_radio_button;
      RadioButton csvRadioButton = ViewFinder.findChildViewById(rootView, id);
      if (csvRadioButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      Button exportButton = ViewFinder.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.format_radio_group;
      RadioGroup formatRadioGroup = ViewFinder.findChildViewById(rootView, id);
      if (formatRadioGroup == null) {
        break missingId;
      }

      id = R.id.kmz_radio_button;
      RadioButton kmzRadioButton = ViewFinder.findChildViewById(rootView, id);
      if (kmzRadioButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast requires dialog_export's
      // root to be a LinearLayout.
      return new ExportDialogBinding((LinearLayout) rootView, cancelButton, csvRadioButton,
          exportButton, formatRadioGroup, kmzRadioButton, progressBar);
    }
    // Turns the numeric id still held in id into its resource name of the form package:id/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
