/*
 * Turns each SignalStrength callback into a display string and up to three numeric levels, picking
 * which metrics to read by the network type label given through setNetworkType. Each callback
 * wraps the strength in a SignalInfo and copies its values into fields that the getters read
 * later. Only the labels "2G", "3G", "4G" and "5G" change anything. The levels start at
 * Integer.MAX_VALUE and keep their last valid reading, because a reading equal to
 * Integer.MAX_VALUE is skipped rather than stored.
 */
package app.drive;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

public final class SignalStateListener extends PhoneStateListener {
  @NonNull
  private String networkType = "";

  @NonNull
  private String signalInfo = "No info";

  private int primaryLevel = Integer.MAX_VALUE;

  private int secondaryLevel = Integer.MAX_VALUE;

  private int tertiaryLevel = Integer.MAX_VALUE;

  @SuppressWarnings("JavaReflectionMemberAccess")
  public SignalStateListener() { }

  @SuppressWarnings({"JavaReflectionMemberAccess", "unused"})
  public SignalStateListener(int subId) {
    super();
    try {
      // Writes the subscription id into the superclass's mSubId field by reflection; if the lookup
      // or the write throws, the stack trace is printed and construction still completes.
      Field field = PhoneStateListener.class.getDeclaredField("mSubId");
      field.set(this, subId);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e2) {
      e2.printStackTrace();
    }
  }

  public final int getTertiaryLevel() {
    return tertiaryLevel;
  }

  public final int getSecondaryLevel() {
    return secondaryLevel;
  }

  public final int getPrimaryLevel() {
    return primaryLevel;
  }

  @NonNull
  public final String getSignalInfo() {
    return signalInfo;
  }

  @SuppressWarnings("unused")
  public final void setNetworkType(@NonNull String string) {
    networkType = string;
  }

  @Override
  public void onSignalStrengthsChanged(@NonNull SignalStrength signalStrength) {
    SignalInfo signalInfo = new SignalInfo(signalStrength, networkType);
    // The tag chosen from getValid is put in front of the 4G and 5G strings only.
    String string = signalInfo.getValid() ? "(O)" : "(R)";

    // For 2G only the primary level is updated (RSSI); for 3G the primary and secondary levels are
    // updated (RSCP, Ec/No). For 4G and 5G all three are updated (RSRP, RSRQ, then SNR or SINR),
    // and any other label leaves every field as it was.
    switch (networkType) {
      case "2G":
        this.signalInfo = signalInfo.getSignalStrength() + " (" + signalInfo.getRssi() + ", " + signalInfo.getBitErrorRate() + ")";
        if (signalInfo.getRssi() != Integer.MAX_VALUE) {
          primaryLevel = signalInfo.getRssi();
        }
        break;
      case "3G":
        this.signalInfo = signalInfo.getSignalStrength() + " (" + signalInfo.getWcdmaRscp() + ", " + signalInfo.getWcdmaEcNo() + ")";
        if (signalInfo.getWcdmaRscp() != Integer.MAX_VALUE) {
          primaryLevel = signalInfo.getWcdmaRscp();
        }
        if (signalInfo.getWcdmaEcNo() != Integer.MAX_VALUE) {
          secondaryLevel = signalInfo.getWcdmaEcNo();
        }
        break;
      case "4G":
        this.signalInfo = string + " "  + signalInfo.getSignalStrength() + " (" + signalInfo.getLteRsrp() + ", " + signalInfo.getLteRsrq() + ")";
        if (signalInfo.getLteRssnr() != Integer.MAX_VALUE) {
          tertiaryLevel = signalInfo.getLteRssnr();
        }
        if (signalInfo.getLteRsrp() != Integer.MAX_VALUE) {
          primaryLevel = signalInfo.getLteRsrp();
        }
        if (signalInfo.getLteRsrq() != Integer.MAX_VALUE) {
          secondaryLevel = signalInfo.getLteRsrq();
        }
        break;
      case "5G":
        this.signalInfo = string + " " + signalInfo.getSignalStrength() + " (" + signalInfo.getSsRsrp() + ", " + signalInfo.getSsRsrq() + ") (" + signalInfo.getCsiRsrp() + ", " + signalInfo.getCsiRsrq() + ")";
        if (signalInfo.getSsSinr() != Integer.MAX_VALUE) {
          tertiaryLevel = signalInfo.getSsSinr();
        }
        if (signalInfo.getSsRsrp() != Integer.MAX_VALUE) {
          primaryLevel = signalInfo.getSsRsrp();
        }
        if (signalInfo.getSsRsrq() != Integer.MAX_VALUE) {
          secondaryLevel = signalInfo.getSsRsrq();
        }
        break;
    }
  }
}
