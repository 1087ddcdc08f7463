package app.drive;

import androidx.fragment.app.Fragment;

/**
 * Both flags start false and change only through their setters.
 */
public class SettingsFragment extends Fragment {
  private boolean visible;
  private boolean enabled;

  /**
   * Fragment recreation requires this public no-argument constructor.
   */
  public SettingsFragment() {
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

  public final void setTitle(String s) {
  }

  public final void setAutoRefresh(boolean z) {
  }
}
