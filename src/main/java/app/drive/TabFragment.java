package app.drive;

import androidx.fragment.app.Fragment;

/**
 * A page of the main screen. enabled shows the SIM panels above it and visible their secondary
 * rows; both flags start false and change only through their setters.
 */
public class TabFragment extends Fragment {
  private boolean visible;
  private boolean enabled;

  /**
   * Fragment recreation requires this public no-argument constructor.
   */
  public TabFragment() {
  }

  public final boolean getEnabled() {
    return enabled;
  }

  public final boolean getVisible() {
    return visible;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  public final void setTitle(String title) {
  }

  public final void setAutoRefresh(boolean autoRefresh) {
  }
}
