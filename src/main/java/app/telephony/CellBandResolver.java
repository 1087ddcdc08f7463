package app.telephony;

import w4.c_2;

/** Maps channel numbers and network type codes to display names. */
public final class CellBandResolver {
    /**
     * Stateless, so the single INSTANCE serves every caller.
     */
    public static final CellBandResolver INSTANCE = new CellBandResolver();
    private CellBandResolver() {}

    /**
     * Null or a channel no pair accepts gives "N/A". Pairs are tried top to bottom and the first
     * one whose f accepts the value decides. Where two pairs would both accept a value, moving a
     * line changes its result.
     */
    public final String resolveGsmBand(Integer arfcn) {
        // Two different pairs both lead to "GSM900".
        return (arfcn != null && new c_2(128, 251).f(arfcn)) ? "GSM850" :
               (arfcn != null && new c_2(975, 1023).f(arfcn)) ? "GSM900" :
               (arfcn != null && new c_2(0, 124).f(arfcn)) ? "GSM900" :
               (arfcn != null && new c_2(811, 885).f(arfcn)) ? "GSM1800" :
               (arfcn != null && new c_2(512, 810).f(arfcn)) ? "GSM1900" : "N/A";
    }

    /**
     * Null gives "N/A". Several names come from more than one pair: "UMTS1700", "UMTS700",
     * "UMTS800" and "UMTS1500" from three each.
     */
    public final String resolveUmtsBand(Integer uarfcn) {
        // The pair 4387, 4413 for "UMTS800" is tested before 4357, 4458 for "UMTS850", so the
        // earlier pair decides any value both accept.
        return (uarfcn != null && new c_2(10562, 10838).f(uarfcn)) ? "UMTS2100" :
               (uarfcn != null && new c_2(9662, 9938).f(uarfcn)) ? "UMTS1900" :
               (uarfcn != null && new c_2(1162, 1513).f(uarfcn)) ? "UMTS1800" :
               (uarfcn != null && new c_2(1537, 1738).f(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new c_2(4387, 4413).f(uarfcn)) ? "UMTS800" :
               (uarfcn != null && new c_2(4357, 4458).f(uarfcn)) ? "UMTS850" :
               (uarfcn != null && new c_2(2237, 2563).f(uarfcn)) ? "UMTS2600" :
               (uarfcn != null && new c_2(2937, 3088).f(uarfcn)) ? "UMTS900" :
               (uarfcn != null && new c_2(9237, 9387).f(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new c_2(3112, 3388).f(uarfcn)) ? "UMTS1700" :
               (uarfcn != null && new c_2(3712, 3787).f(uarfcn)) ? "UMTS1500" :
               (uarfcn != null && new c_2(3842, 3903).f(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new c_2(4017, 4043).f(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new c_2(4117, 4143).f(uarfcn)) ? "UMTS700" :
               (uarfcn != null && new c_2(712, 763).f(uarfcn))   ? "UMTS800" :
               (uarfcn != null && new c_2(4512, 4638).f(uarfcn)) ? "UMTS800" :
               (uarfcn != null && new c_2(862, 912).f(uarfcn))   ? "UMTS1500" :
               (uarfcn != null && new c_2(4662, 5038).f(uarfcn)) ? "UMTS3500" :
               (uarfcn != null && new c_2(5112, 5413).f(uarfcn)) ? "UMTS1900" :
               (uarfcn != null && new c_2(5762, 5913).f(uarfcn)) ? "UMTS850" :
               (uarfcn != null && new c_2(6617, 6813).f(uarfcn)) ? "UMTS1500" : "N/A";
    }

    /**
     * Null gives "N/A". Pairs are listed in ascending order. The pair 4150, 4749 yields plain
     * "LTE" with no number.
     */
    public final String resolveLteBand(Integer earfcn) {
        return (earfcn != null && new c_2(1, 599).f(earfcn)) ? "LTE2100" :
               (earfcn != null && new c_2(600, 1199).f(earfcn)) ? "LTE1900" :
               (earfcn != null && new c_2(1200, 1949).f(earfcn)) ? "LTE1800" :
               (earfcn != null && new c_2(1950, 2399).f(earfcn)) ? "LTE1700" :
               (earfcn != null && new c_2(2400, 2649).f(earfcn)) ? "LTE850" :
               (earfcn != null && new c_2(2750, 3449).f(earfcn)) ? "LTE2600" :
               (earfcn != null && new c_2(3450, 3799).f(earfcn)) ? "LTE900" :
               (earfcn != null && new c_2(3800, 4149).f(earfcn)) ? "LTE1800" :
               (earfcn != null && new c_2(4150, 4749).f(earfcn)) ? "LTE" :
               (earfcn != null && new c_2(4750, 4949).f(earfcn)) ? "LTE1500" :
               (earfcn != null && new c_2(5010, 5179).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(5180, 5279).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(5280, 5379).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(5730, 5849).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(5850, 5999).f(earfcn)) ? "LTE800" :
               (earfcn != null && new c_2(6000, 6149).f(earfcn)) ? "LTE800" :
               (earfcn != null && new c_2(6150, 6449).f(earfcn)) ? "LTE800" :
               (earfcn != null && new c_2(6450, 6599).f(earfcn)) ? "LTE1500" :
               (earfcn != null && new c_2(6600, 7399).f(earfcn)) ? "LTE3500" :
               (earfcn != null && new c_2(7500, 7699).f(earfcn)) ? "LTE2000" :
               (earfcn != null && new c_2(7700, 8039).f(earfcn)) ? "LTE1600" :
               (earfcn != null && new c_2(8040, 8689).f(earfcn)) ? "LTE1900" :
               (earfcn != null && new c_2(8690, 9039).f(earfcn)) ? "LTE850" :
               (earfcn != null && new c_2(9040, 9209).f(earfcn)) ? "LTE800" :
               (earfcn != null && new c_2(9210, 9659).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(9660, 9769).f(earfcn)) ? "LTE700" :
               (earfcn != null && new c_2(9770, 9869).f(earfcn)) ? "LTE2300" :
               (earfcn != null && new c_2(9870, 9919).f(earfcn)) ? "LTE450" :
               (earfcn != null && new c_2(9920, 10359).f(earfcn)) ? "LTE1500" : "N/A";
    }
    /**
     * Null gives "N/A". Unlike the other tables, pairs are not in ascending order and some share a
     * start: 422000 begins both the "N1" and "N66" pairs, and 620000 begins "N77" and "N78". Since
     * the first accepting pair wins, line order decides which band a shared value gets.
     */
    public final String resolveNrBand(Integer nrarfcn) {
        return (nrarfcn != null && new c_2(422000, 434000).f(nrarfcn)) ? "N1" :
               (nrarfcn != null && new c_2(386000, 398000).f(nrarfcn)) ? "N2" :
               (nrarfcn != null && new c_2(361000, 376000).f(nrarfcn)) ? "N3" :
               (nrarfcn != null && new c_2(173800, 178800).f(nrarfcn)) ? "N5" :
               (nrarfcn != null && new c_2(524000, 538000).f(nrarfcn)) ? "N7" :
               (nrarfcn != null && new c_2(185000, 192000).f(nrarfcn)) ? "N8" :
               (nrarfcn != null && new c_2(158200, 164200).f(nrarfcn)) ? "N20" :
               (nrarfcn != null && new c_2(151600, 160600).f(nrarfcn)) ? "N28" :
               (nrarfcn != null && new c_2(514000, 524000).f(nrarfcn)) ? "N38" :
               (nrarfcn != null && new c_2(499200, 537999).f(nrarfcn)) ? "N41" :
               (nrarfcn != null && new c_2(286400, 303400).f(nrarfcn)) ? "N50" :
               (nrarfcn != null && new c_2(285400, 286400).f(nrarfcn)) ? "N51" :
               (nrarfcn != null && new c_2(422000, 440000).f(nrarfcn)) ? "N66" :
               (nrarfcn != null && new c_2(399000, 404000).f(nrarfcn)) ? "N70" :
               (nrarfcn != null && new c_2(123400, 130400).f(nrarfcn)) ? "N71" :
               (nrarfcn != null && new c_2(295000, 303600).f(nrarfcn)) ? "N74" :
               (nrarfcn != null && new c_2(286400, 303400).f(nrarfcn)) ? "N75" :
               (nrarfcn != null && new c_2(285400, 286400).f(nrarfcn)) ? "N76" :
               (nrarfcn != null && new c_2(620000, 680000).f(nrarfcn)) ? "N77" :
               (nrarfcn != null && new c_2(620000, 653333).f(nrarfcn)) ? "N78" :
               (nrarfcn != null && new c_2(693334, 733333).f(nrarfcn)) ? "N79" :
               (nrarfcn != null && new c_2(2054167, 2104166).f(nrarfcn)) ? "N257" :
               (nrarfcn != null && new c_2(2016667, 2070833).f(nrarfcn)) ? "N258" :
               (nrarfcn != null && new c_2(2229167, 2279166).f(nrarfcn)) ? "N260" : "N/A";
    }

    /**
     * Only 0 gives "-". Null fails every comparison and ends as "N/A", as does any unlisted code
     * such as 19. Codes 1, 2 and 16 give "2G", and 3, 8, 9, 10, 15 and 18 give "3G". Other listed
     * codes get their own name, with 13 giving "4G" and 20 giving "5G".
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

    /**
     * Same convention as resolveNetworkGeneration: 0 gives "-", while null and unlisted codes such
     * as 19 give "N/A". Each nested test is "not this code", so each name sits at the matching
     * depth from the end. For example, 1 gives "GPRS", 13 "LTE", 18 "IWLAN" and 20 "NR".
     */
    public final String resolveNetworkType(Integer networkType) {
        // Adding a code means adding a test here and a name at the matching place in the tail; a
        // test without its name shifts every later result.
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
