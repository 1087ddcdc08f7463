package signal;

import android.graphics.Color;

/**
 * Colours of the map points and charts: by system, by signal level for the system's measure
 * (RSSI for 2G, RSCP for 3G, RSRP for 4G and 5G) and by quality (RSRQ). Integer.MAX_VALUE, no
 * reading, is grey.
 */
public final class SignalIcons {
  private static final int GREEN = Color.rgb(67, 160, 71);
  private static final int YELLOW = Color.rgb(253, 216, 53);
  private static final int ORANGE = Color.rgb(251, 140, 0);
  private static final int RED = Color.rgb(229, 57, 53);
  private static final int GREY = Color.rgb(158, 158, 158);

  private SignalIcons() {
  }

  public static int getSystemColor(String technology) {
    if (technology == null) {
      return GREY;
    }
    switch (technology) {
      case "2G":
        return Color.rgb(21, 101, 192);
      case "3G":
        return Color.rgb(46, 125, 50);
      case "4G":
        return Color.rgb(239, 108, 0);
      case "5G":
        return Color.rgb(142, 36, 170);
      default:
        return GREY;
    }
  }

  public static int getSignalColor(String technology, int level) {
    int good = getGoodLevel(technology);
    return level == Integer.MAX_VALUE ? GREY : byThresholds(level, good, good - 10, good - 20);
  }

  /** Above this level a signal is green; yellow and orange follow 10 dB below each. */
  public static int getGoodLevel(String technology) {
    return "2G".equals(technology) ? -75 : "3G".equals(technology) ? -85 : -95;
  }

  public static int getQualityColor(int quality) {
    return quality == Integer.MAX_VALUE ? GREY : byThresholds(quality, -10, -15, -20);
  }

  private static int byThresholds(int value, int green, int yellow, int orange) {
    return value > green ? GREEN : value > yellow ? YELLOW : value > orange ? ORANGE : RED;
  }
}
