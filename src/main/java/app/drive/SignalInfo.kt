/*
 * Turns an Android SignalStrength snapshot into per-technology radio measurements, chosen by a
 * network-type label of "5G", "4G", "3G" or "2G". All the work happens once, in the init block. It
 * first tries the typed cell-signal-strength object on newer API levels. For 4G and 3G it then
 * falls back to FieldReader lookups by field name, and finally to picking tokens out of the
 * snapshot's space-separated toString text. Each candidate is range-checked before it is copied
 * into the matching property, whose setter is private, and any measurement that is unavailable or
 * rejected keeps Int.MAX_VALUE.
 */
package app.drive

import android.os.Build
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SignalStrength
import s1.FieldReader
import kotlin.math.roundToInt

class SignalInfo(val signalStrength: SignalStrength, networkType: String?) {

    var valid = false
        private set

    /**
     * GSM signal in dBm, set only by the 2G branch.
     */
    var rssi = Int.MAX_VALUE
        private set

    var bitErrorRate = Int.MAX_VALUE
        private set

    var wcdmaRscp = Int.MAX_VALUE
        private set

    var wcdmaEcNo = Int.MAX_VALUE
        private set

    var lteRsrp = Int.MAX_VALUE
        private set

    var lteRsrq = Int.MAX_VALUE
        private set

    var lteRssnr = Int.MAX_VALUE
        private set

    var ssRsrp = Int.MAX_VALUE
        private set

    var ssRsrq = Int.MAX_VALUE
        private set

    var ssSinr = Int.MAX_VALUE
        private set

    var csiRsrp = Int.MAX_VALUE
        private set

    var csiRsrq = Int.MAX_VALUE
        private set

    init {
        // A null networkType or any other label matches no branch, so every measurement stays
        // Int.MAX_VALUE.
        when (networkType) {
            "5G" -> {
                val cellSignalStrength =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        // Only the first entry of cellSignalStrengths is examined. If it is not an
                        // NR object, the safe cast yields null and all 5G values stay unset.
                        signalStrength.cellSignalStrengths.firstOrNull() as? CellSignalStrengthNr
                    else
                        null
                val ssRsrp = cellSignalStrength?.ssRsrp
                val ssRsrq = cellSignalStrength?.ssRsrq
                val ssSinr = cellSignalStrength?.ssSinr
                val csiRsrp = cellSignalStrength?.csiRsrp
                val csiRsrq = cellSignalStrength?.csiRsrq
                // "until 0" accepts -140 through -1, so zero and positive readings are rejected.
                if (ssRsrp != null && ssRsrp in -140 until 0) {
                    this.ssRsrp = ssRsrp
                }
                if (ssRsrq != null && ssRsrq in -100..100) {
                    this.ssRsrq = ssRsrq
                }
                // Values up to 30 are kept as they are, negatives included. Larger values are
                // treated as tenths: 150 becomes 15.0 and is stored as 15, 35 rounds to 4, and 400
                // (40.0) exceeds 30 and is dropped.
                if (ssSinr != null) {
                    if (ssSinr <= 30) {
                        this.ssSinr = ssSinr
                    } else if (ssSinr / 10.0f <= 30.0f) {
                        this.ssSinr = ((ssSinr / 10.0f).roundToInt())
                    }
                }
                if (csiRsrp != null && csiRsrp in -140 until 0) {
                    this.csiRsrp = csiRsrp
                }
                if (csiRsrq != null && csiRsrq in -100..100) {
                    this.csiRsrq = csiRsrq
                }
            }
            "4G" -> {
                val cellSignalStrength =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        signalStrength.cellSignalStrengths.firstOrNull() as? CellSignalStrengthLte
                    else
                        null
                // RSSI is read but not kept
                var rssi = cellSignalStrength?.rssi
                var rsrp = cellSignalStrength?.rsrp
                var rsrq = cellSignalStrength?.rsrq
                var rssnr = cellSignalStrength?.rssnr

                // The field-name lookup is consulted only for values the typed object did not
                // supply, including every value below API Q.
                if (rssi == null) {
                    rssi = FieldReader.readInt("mLteSignalStrength", signalStrength)
                }
                if (rsrp == null) {
                    rsrp = FieldReader.readInt("mLteRsrp", signalStrength)
                }
                if (rsrq == null) {
                    rsrq = FieldReader.readInt("mLteRsrq", signalStrength)
                }
                if (rssnr == null) {
                    rssnr = FieldReader.readInt("mLteRssnr", signalStrength)
                }

                // Last-resort source: the snapshot's text is split on single spaces, and token
                // positions are chosen by where the "gsm|lte" marker appears.
                val signalStrings = signalStrength.toString().split(" ")

                if (rssi == null) {
                    // Marker at token 13 means RSSI is at token 8; marker at token 15 shifts every
                    // LTE value one token right. RSSI is converted from ASU, so 20 gives 20*2-113
                    // = -73, and an unparsable token counts as 0, giving -113.
                    if (signalStrings.size > 13 && signalStrings[13] == "gsm|lte") {
                        rssi = ((signalStrings[8].toIntOrNull() ?: 0) * 2) - 113
                    } else if (signalStrings.size > 15 && signalStrings[15] == "gsm|lte") {
                        rssi = ((signalStrings[9].toIntOrNull() ?: 0) * 2) - 113
                    }
                }
                if (rsrp == null) {
                    if (signalStrings.size > 13 && signalStrings[13] == "gsm|lte") {
                        rsrp = (signalStrings[9].toIntOrNull())
                    } else if (signalStrings.size > 15 && signalStrings[15] == "gsm|lte") {
                        rsrp = (signalStrings[10].toIntOrNull())
                    }
                }
                if (rsrq == null) {
                    if (signalStrings.size > 13 && signalStrings[13] == "gsm|lte") {
                        rsrq = (signalStrings[10].toIntOrNull())
                    } else if (signalStrings.size > 15 && signalStrings[15] == "gsm|lte") {
                        rsrq = (signalStrings[11].toIntOrNull())
                    }
                }
                if (rssnr == null) {
                    if (signalStrings.size > 13 && signalStrings[13] == "gsm|lte") {
                        rssnr = (signalStrings[11].toIntOrNull())
                    } else if (signalStrings.size > 15 && signalStrings[15] == "gsm|lte") {
                        rssnr = (signalStrings[12].toIntOrNull())
                    }
                }

                // The same acceptance ranges as the 5G branch apply, so the LTE and NR properties
                // hold comparable values.
                if (rsrp != null && rsrp in -140 until 0) {
                    this.lteRsrp = rsrp
                }
                if (rsrq != null && rsrq in -100..100) {
                    this.lteRsrq = rsrq
                }
                // Scaled exactly like ssSinr: values above 30 are read as tenths and rounded, and
                // anything still above 30 is discarded.
                if (rssnr != null) {
                    if (rssnr <= 30) {
                        this.lteRssnr = rssnr
                    } else if (rssnr / 10.0f <= 30.0f) {
                        this.lteRssnr = ((rssnr / 10.0f).roundToInt())
                    }
                }
            }
            "3G" -> {
                val cellSignalStrength =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        // This branch reads the typed object only from API R, so on API Q it
                        // relies on the fallbacks below.
                        signalStrength.cellSignalStrengths.firstOrNull() as? CellSignalStrengthWcdma
                    else
                        null
                // The WCDMA dBm value is taken as RSCP.
                var rscp = cellSignalStrength?.dbm
                var ecNo = cellSignalStrength?.ecNo

                if (rscp == null) {
                    rscp = FieldReader.readInt("mWcdmaRscp", signalStrength)
                }
                if (ecNo == null) {
                    ecNo = FieldReader.readInt("mWcdmaEcio", signalStrength)
                }

                val signalStrings = signalStrength.toString().split(" ")

                if (rscp == null) {
                    // This layout is recognised by three exact tokens, and RSCP and Ec/No are then
                    // read directly from tokens 3 and 4.
                    if (signalStrings.size > 15 && signalStrings[1] == "0" && signalStrings[2] == "-2145384446" && signalStrings[15] == "gw|lte") {
                        rscp = signalStrings[3].toIntOrNull()
                    } else if ((1..31).contains(signalStrings[1].toIntOrNull())) {
                        rscp = ((signalStrings[1].toIntOrNull() ?: 0) * 2) - 113
                    } else if (signalStrings.size > 17 && (signalStrings[17].toIntOrNull()
                            ?: 1) < 0
                    ) {
                        // Final choice: token 17 is used only if it parses to a negative number.
                        // An unparsable token defaults to 1 and fails the test.
                        rscp = signalStrings[17].toIntOrNull()
                    }
                }
                if (ecNo == null) {
                    if (signalStrings.size > 15 && signalStrings[1] == "0" && signalStrings[2] == "-2145384446" && signalStrings[15] == "gw|lte") {
                        ecNo = signalStrings[4].toIntOrNull()
                    } else if (signalStrings.size > 18 && (signalStrings[18].toIntOrNull()
                            ?: 1) < 0
                    ) {
                        ecNo = signalStrings[18].toIntOrNull()
                    }
                }

                // Values that are null or outside these ranges leave the properties at
                // Int.MAX_VALUE.
                if (rscp != null && rscp in -140 until 0) {
                    this.wcdmaRscp = rscp
                }
                if (ecNo != null && ecNo in -100..100) {
                    this.wcdmaEcNo = ecNo
                }
            }
            "2G" -> {
                val cellSignalStrength =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        signalStrength.cellSignalStrengths.firstOrNull() as? CellSignalStrengthGsm
                    else
                        null
                val rssi = cellSignalStrength?.rssi
                val bitErrorRate = cellSignalStrength?.bitErrorRate
                // A negative reading is taken as dBm already. Readings from 0 to 31 are ASU, so 31
                // gives -51 and 0 gives -113. Anything above 31, such as 99, leaves rssi unset.
                if (rssi != null && rssi < 0) {
                    this.rssi = rssi
                } else if (rssi != null && rssi <= 31) {
                    this.rssi = (rssi * 2) - 113
                }
                // Only bit-error-rate levels 0 through 7 are stored, and anything else keeps the
                // sentinel.
                if (bitErrorRate != null && bitErrorRate in 0..7) {
                    this.bitErrorRate = bitErrorRate
                }
            }
        }
    }
}
