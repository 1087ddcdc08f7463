package model

import java.util.Date

/** A serving-cell row of SIM 2 (table DualMeasurement), laid out as Measurement2. */
class DualMeasurement2(
    systemValueShort: String?, currentTimeStamp: Date, currentLatitude: Double, currentLongitude: Double,
    MCCValue: String?, MNCValue: String?, RNCValue: String?, LACValue: String?, networkType: String?,
    cellIDValue: String?, PSCValue: String?, logfileChannelValue: String?,
    currentSNR: Int, currentRSSI: Int, currentRSRQ: Int
) : Measurement2(systemValueShort, currentTimeStamp, currentLatitude, currentLongitude, MCCValue, MNCValue,
    RNCValue, LACValue, networkType, cellIDValue, PSCValue, logfileChannelValue, currentSNR, currentRSSI, currentRSRQ)
