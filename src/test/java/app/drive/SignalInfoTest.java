/*
 * Checks which readings SignalInfo takes from a SignalStrength built with Robolectric's builders,
 * for an LTE cell and an NR cell, and which it reports as Integer.MAX_VALUE, the value for no
 * reading.
 */
package app.drive;

import static org.junit.Assert.assertEquals;

import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class SignalInfoTest {
  /**
   * Wraps a single cell reading, so SignalInfo has exactly one strength to read.
   */
  private static SignalStrength of(CellSignalStrength strength) {
    return SignalStrengthBuilder.newBuilder()
        .setCellSignalStrengths(Collections.singletonList(strength)).build();
  }

  @Test
  public void lteReadingsKeepTheirRanges() {
    SignalInfo info = new SignalInfo(of(CellSignalStrengthLteBuilder.newBuilder()
        .setRsrp(-100).setRsrq(-12).setRssnr(25).build()), "4G");
    assertEquals(-100, info.getLteRsrp());
    assertEquals(-12, info.getLteRsrq());
    assertEquals(25, info.getLteRssnr());
    // An LTE reading carries no NR values, so the 5G field stays empty.
    assertEquals(Integer.MAX_VALUE, info.getSsRsrp());
  }

  @Test
  public void nrSinrAboveThirtyIsTenthsAndOutOfRangeIsDropped() {
    SignalInfo info = new SignalInfo(of(CellSignalStrengthNrBuilder.newBuilder()
        .setSsRsrp(-90).setSsRsrq(-10).setSsSinr(35).setCsiRsrp(-141).build()), "5G");
    assertEquals(-90, info.getSsRsrp());
    assertEquals(-10, info.getSsRsrq());
    // 35 is read as 3.5 dB
    assertEquals(4, info.getSsSinr());
    // -141 lies outside the accepted range, so it is dropped.
    assertEquals(Integer.MAX_VALUE, info.getCsiRsrp());
  }
}
