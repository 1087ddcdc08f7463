package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdenia.accentlite.R;

/**
 * Holds the import dialog layout, which shows progress while a cell file is read. It looks up no
 * views, so bind only casts the root.
 */
public final class ImportDialogBinding {
  private final LinearLayout root;

  private ImportDialogBinding(LinearLayout root) {
    this.root = root;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ImportDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImportDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImportDialogBinding bind(View rootView) {
    return new ImportDialogBinding((LinearLayout) rootView);
  }
}
