package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one view lookup of the bindings: the first view with the given id below the root's
 * children, or null when the root is no ViewGroup or no child holds it.
 */
public final class ViewFinder {
  private ViewFinder() {
  }

  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup rootViewGroup = (ViewGroup) rootView;
    for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
      View view = rootViewGroup.getChildAt(i).findViewById(id);
      if (view != null) {
        return (T) view;
      }
    }
    return null;
  }
}
