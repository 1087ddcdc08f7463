/*
 * Checks that CellBandResolver's shared INSTANCE turns channel numbers into GSM, UMTS, LTE and NR
 * band names, and network type codes into a generation and a type name.
 */
package app.telephony;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CellBandResolverTest {
  private final CellBandResolver resolver = CellBandResolver.INSTANCE;

  @Test
  public void bandsFollowTheChannelRanges() {
    assertEquals("GSM900", resolver.resolveGsmBand(1));
    assertEquals("GSM1800", resolver.resolveGsmBand(811));
    assertEquals("N/A", resolver.resolveGsmBand(null));
    assertEquals("UMTS2100", resolver.resolveUmtsBand(10700));
    assertEquals("LTE1800", resolver.resolveLteBand(1300));
    assertEquals("LTE800", resolver.resolveLteBand(6300));
    // An absent channel gives N/A, and so does an LTE channel that falls in no known range, such
    // as 4990.
    assertEquals("N/A", resolver.resolveLteBand(4990));
    // 422000 starts both N1 and N66: the first range wins.
    assertEquals("N1", resolver.resolveNrBand(422000));
    assertEquals("N66", resolver.resolveNrBand(436000));
  }

  @Test
  public void networkCodesGiveGenerationAndName() {
    assertEquals("2G", resolver.resolveNetworkGeneration(16));
    assertEquals("3G", resolver.resolveNetworkGeneration(15));
    assertEquals("4G", resolver.resolveNetworkGeneration(13));
    // Code 0 gives "-" while null gives "N/A", so an unknown type is kept apart from an absent
    // one.
    assertEquals("-", resolver.resolveNetworkGeneration(0));
    assertEquals("N/A", resolver.resolveNetworkGeneration(null));
    assertEquals("GPRS", resolver.resolveNetworkType(1));
    assertEquals("LTE", resolver.resolveNetworkType(13));
    assertEquals("IWLAN", resolver.resolveNetworkType(18));
    assertEquals("NR", resolver.resolveNetworkType(20));
    // A code with no known name, such as 19, also falls back to N/A.
    assertEquals("N/A", resolver.resolveNetworkType(19));
  }
}
