/*
 * Turns raw radio identifiers into short display labels: four methods map a channel number to a
 * band name by testing inclusive integer ranges in a fixed order, and two map an integer network
 * type code to a generation label or a technology name. Each method is one stateless expression
 * over its single Integer argument, reached through the shared INSTANCE. Every test checks for
 * null before unboxing, so null input returns "N/A" instead of throwing. The first matching test
 * wins, so where ranges overlap, their order decides the label.
 */
package app.telephony;

import kotlin.ranges.IntRange;

/** Maps channel numbers and network type codes to display names. */
public final class CellBandResolver {
    /**
     * The shared instance through which callers reach these methods; the class keeps no
     * per-instance state, so one object serves every call.
     */
    public static final CellBandResolver INSTANCE = new CellBandResolver();
    /**
     * Private, leaving INSTANCE as the only instance.
     */
    private CellBandResolver() {}

    /**
     * Kotlin IntRange bounds are inclusive, so 128 and 251 both give GSM850. Two separate ranges
     * give GSM900 (975–1023 and 0–124). Values in the gaps fall through to "N/A": 125 → N/A, 200 →
     * GSM850, 810 → GSM1900, 811 → GSM1800, 900 → N/A. Negative numbers match nothing.
     */
    public final String resolveGsmBand(Integer arfcn) {
        return (arfcn != null && new IntRange(128, 251).contains(arfcn)) ? "GSM850" :
               (arfcn != null && new IntRange(975, 1023).contains(arfcn)) ? "GSM900" :
               (arfcn != null && new IntRange(0, 124).contains(arfcn)) ? "GSM900" :
               (arfcn != null && new IntRange(811, 885).contains(arfcn)) ? "GSM1800" :
               (arfcn != null && new IntRange(512, 810).contains(arfcn)) ? "GSM1900" : "N/A";
    }

    /**
     * Several labels come from more than one range, such as UMTS1700 from three. 4387–4413 lies
     * inside 4357–4458 and is tested first, so 4400 gives UMTS800 while 4360 and 4450 give
     * UMTS850. Example: 10700 → UMTS2100, while 10839 and 0 → N/A.
     */
    public final String resolveUmtsBand(Integer uarfcn) {
        return (uarfcn != null && new IntRange(10562, 10838).contains(uarfcn)) ? "UMTS2100" :
               (uarfcn != null && new IntRange(9662, 9938).contains(uarfcn)) ? "UMTS1900" :
               (uarfcn != null && new IntRange(1162, 1513).contains(uarfcn)) ? "UMTS1800" :
               (uarfcn != null && new IntRange(1537, 1738).contains(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new IntRange(4387, 4413).contains(uarfcn)) ? "UMTS800" :
               (uarfcn != null && new IntRange(4357, 4458).contains(uarfcn)) ? "UMTS850" :
               (uarfcn != null && new IntRange(2237, 2563).contains(uarfcn)) ? "UMTS2600" :
               (uarfcn != null && new IntRange(2937, 3088).contains(uarfcn)) ? "UMTS900" :
               (uarfcn != null && new IntRange(9237, 9387).contains(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new IntRange(3112, 3388).contains(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new IntRange(3712, 3787).contains(uarfcn)) ? "UMTS1500" :
               (uarfcn != null && new IntRange(3842, 3903).contains(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new IntRange(4017, 4043).contains(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new IntRange(4117, 4143).contains(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new IntRange(712, 763).contains(uarfcn))   ? "UMTS800" :
               (uarfcn != null && new IntRange(4512, 4638).contains(uarfcn)) ? "UMTS800" :
               (uarfcn != null && new IntRange(862, 912).contains(uarfcn))   ? "UMTS1500" :
               (uarfcn != null && new IntRange(4662, 5038).contains(uarfcn)) ? "UMTS3500" :
               (uarfcn != null && new IntRange(5112, 5413).contains(uarfcn)) ? "UMTS1900" :
               (uarfcn != null && new IntRange(5762, 5913).contains(uarfcn)) ? "UMTS850" :
               (uarfcn != null && new IntRange(6617, 6813).contains(uarfcn)) ? "UMTS1500" : "N/A";
    }

    /**
     * The ranges mostly run upward in adjacent blocks, but 0, 2650–2749, 4950–5009, 5380–5729,
     * 7400–7499 and anything above 10359 match nothing and give "N/A". 4150–4749 yields the bare
     * label "LTE". Examples: 1300 → LTE1800, 3800 → LTE1800, 2700 → N/A.
     */
    public final String resolveLteBand(Integer earfcn) {
        return (earfcn != null && new IntRange(1, 599).contains(earfcn)) ? "LTE2100" :
               (earfcn != null && new IntRange(600, 1199).contains(earfcn)) ? "LTE1900" :
               (earfcn != null && new IntRange(1200, 1949).contains(earfcn)) ? "LTE1800" :
               (earfcn != null && new IntRange(1950, 2399).contains(earfcn)) ? "LTE1700" :
               (earfcn != null && new IntRange(2400, 2649).contains(earfcn)) ? "LTE850" :
               (earfcn != null && new IntRange(2750, 3449).contains(earfcn)) ? "LTE2600" :
               (earfcn != null && new IntRange(3450, 3799).contains(earfcn)) ? "LTE900" :
               (earfcn != null && new IntRange(3800, 4149).contains(earfcn)) ? "LTE1800" :
               (earfcn != null && new IntRange(4150, 4749).contains(earfcn)) ? "LTE" :
               (earfcn != null && new IntRange(4750, 4949).contains(earfcn)) ? "LTE1500" :
               (earfcn != null && new IntRange(5010, 5179).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(5180, 5279).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(5280, 5379).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(5730, 5849).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(5850, 5999).contains(earfcn)) ? "LTE800" :
               (earfcn != null && new IntRange(6000, 6149).contains(earfcn)) ? "LTE800" :
               (earfcn != null && new IntRange(6150, 6449).contains(earfcn)) ? "LTE800" :
               (earfcn != null && new IntRange(6450, 6599).contains(earfcn)) ? "LTE1500" :
               (earfcn != null && new IntRange(6600, 7399).contains(earfcn)) ? "LTE3500" :
               (earfcn != null && new IntRange(7500, 7699).contains(earfcn)) ? "LTE2000" :
               (earfcn != null && new IntRange(7700, 8039).contains(earfcn)) ? "LTE1600" :
               (earfcn != null && new IntRange(8040, 8689).contains(earfcn)) ? "LTE1900" :
               (earfcn != null && new IntRange(8690, 9039).contains(earfcn)) ? "LTE850" :
               (earfcn != null && new IntRange(9040, 9209).contains(earfcn)) ? "LTE800" :
               (earfcn != null && new IntRange(9210, 9659).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(9660, 9769).contains(earfcn)) ? "LTE700" :
               (earfcn != null && new IntRange(9770, 9869).contains(earfcn)) ? "LTE2300" :
               (earfcn != null && new IntRange(9870, 9919).contains(earfcn)) ? "LTE450" :
               (earfcn != null && new IntRange(9920, 10359).contains(earfcn)) ? "LTE1500" : "N/A";
    }
    /**
     * Many ranges overlap, so the order of the tests decides the label. 430000 → N1 but 436000 →
     * N66, since N1 stops at 434000. 520000 → N38 but 530000 → N7, because the N7 test comes
     * first. 300000 → N50, while 303500 lies past N50's bound and gives N74. In the
     * millimetre-wave ranges, 2060000 → N257 and 2020000 → N258.
     */
    public final String resolveNrBand(Integer nrarfcn) {
        return (nrarfcn != null && new IntRange(422000, 434000).contains(nrarfcn)) ? "N1" :
               (nrarfcn != null && new IntRange(386000, 398000).contains(nrarfcn)) ? "N2" :
               (nrarfcn != null && new IntRange(361000, 376000).contains(nrarfcn)) ? "N3" :
               (nrarfcn != null && new IntRange(173800, 178800).contains(nrarfcn)) ? "N5" :
               (nrarfcn != null && new IntRange(524000, 538000).contains(nrarfcn)) ? "N7" :
               (nrarfcn != null && new IntRange(185000, 192000).contains(nrarfcn)) ? "N8" :
               (nrarfcn != null && new IntRange(158200, 164200).contains(nrarfcn)) ? "N20" :
               (nrarfcn != null && new IntRange(151600, 160600).contains(nrarfcn)) ? "N28" :
               (nrarfcn != null && new IntRange(514000, 524000).contains(nrarfcn)) ? "N38" :
               (nrarfcn != null && new IntRange(499200, 537999).contains(nrarfcn)) ? "N41" :
               (nrarfcn != null && new IntRange(286400, 303400).contains(nrarfcn)) ? "N50" :
               (nrarfcn != null && new IntRange(285400, 286400).contains(nrarfcn)) ? "N51" :
               (nrarfcn != null && new IntRange(422000, 440000).contains(nrarfcn)) ? "N66" :
               (nrarfcn != null && new IntRange(399000, 404000).contains(nrarfcn)) ? "N70" :
               (nrarfcn != null && new IntRange(123400, 130400).contains(nrarfcn)) ? "N71" :
               (nrarfcn != null && new IntRange(295000, 303600).contains(nrarfcn)) ? "N74" :
               (nrarfcn != null && new IntRange(286400, 303400).contains(nrarfcn)) ? "N75" :
               (nrarfcn != null && new IntRange(285400, 286400).contains(nrarfcn)) ? "N76" :
               (nrarfcn != null && new IntRange(620000, 680000).contains(nrarfcn)) ? "N77" :
               (nrarfcn != null && new IntRange(620000, 653333).contains(nrarfcn)) ? "N78" :
               (nrarfcn != null && new IntRange(693334, 733333).contains(nrarfcn)) ? "N79" :
               (nrarfcn != null && new IntRange(2054167, 2104166).contains(nrarfcn)) ? "N257" :
               (nrarfcn != null && new IntRange(2016667, 2070833).contains(nrarfcn)) ? "N258" :
               (nrarfcn != null && new IntRange(2229167, 2279166).contains(nrarfcn)) ? "N260" : "N/A";
    }

    /**
     * Code 0 gives "-"; 1, 2 and 16 give "2G"; 3, 8, 9, 10, 15 and 18 give "3G"; 13 gives "4G"; 20
     * gives "5G". Other listed codes return a technology name instead of a generation, for example
     * 4 → CDMA and 17 → TD_SCDMA. Null and unlisted codes such as 19 give "N/A".
     */
    public final String resolveNetworkGeneration(Integer networkType) {
        return (networkType == null || networkType != 0) ?
                (((networkType != null && networkType == 1) || (networkType != null && networkType == 2)) ||
                (networkType != null && networkType == 16) ? "2G" :
                (((networkType != null && networkType == 3) || (networkType != null && networkType == 8)) ||
                (networkType != null && networkType == 9) ||
                (networkType != null && networkType == 10) ||
                (networkType != null && networkType == 15) ||
                (networkType != null && networkType == 18)) ? "3G" :
                (networkType != null && networkType == 4) ? "CDMA" :
                (networkType != null && networkType == 5) ? "EVDO_0" :
                (networkType != null && networkType == 6) ? "EVDO_A" :
                (networkType != null && networkType == 7) ? "1xRTT" :
                (networkType != null && networkType == 11) ? "iDen" :
                (networkType != null && networkType == 12) ? "EVDO_B" :
                (networkType != null && networkType == 13) ? "4G" :
                (networkType != null && networkType == 14) ? "eHRPD" :
                (networkType != null && networkType == 17) ? "TD_SCDMA" :
                (networkType != null && networkType == 20) ? "5G" : "N/A")
                : "-";
    }

    public final String resolveNetworkType(Integer networkType) {
        // Each level reads "not code k ? test the next code : label for k", so the labels after
        // "N/A" pair with the codes from the innermost test outward: 20 NR, 18 IWLAN, 17 TD_SCDMA,
        // 16 GSM, 15 HSPA+, 14 eHRPD, 13 LTE, 12 EVDO_B, 11 iDen, 10 HSPA, 9 HSUPA, 8 HSDPA, 7
        // 1xRTT, 6 EVDO_A, 5 EVDO_0, 4 CDMA, 3 UMTS, 2 EDGE, 1 GPRS, 0 "-". Null and code 19 reach
        // "N/A". Adding a code means adding both a test and a label at the matching depth.
        return (networkType == null || networkType != 0) ? (networkType == null || networkType != 1) ? (networkType == null || networkType != 2) ?
                (networkType == null || networkType != 3) ? (networkType == null || networkType != 4) ? (networkType == null || networkType != 5) ?
                (networkType == null || networkType != 6) ? (networkType == null || networkType != 7) ? (networkType == null || networkType != 8) ?
                (networkType == null || networkType != 9) ? (networkType == null || networkType != 10) ? (networkType == null || networkType != 11) ?
                (networkType == null || networkType != 12) ? (networkType == null || networkType != 13) ? (networkType == null || networkType != 14) ?
                (networkType == null || networkType != 15) ? (networkType == null || networkType != 16) ? (networkType == null || networkType != 17) ?
                (networkType == null || networkType != 18) ? (networkType == null || networkType != 20) ? "N/A" : "NR" : "IWLAN" : "TD_SCDMA" :
                "GSM" : "HSPA+" : "eHRPD" : "LTE" : "EVDO_B" : "iDen" : "HSPA" : "HSUPA" : "HSDPA" : "1xRTT" : "EVDO_A" : "EVDO_0" :
                "CDMA" : "UMTS" : "EDGE" : "GPRS" : "-";
    }


}
