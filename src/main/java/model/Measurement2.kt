package model

import java.util.Date

/**
 * A serving-cell row of SIM 1 (table Measurement), tied to its logfile by logfileCreatorId.
 * Values that a technology lacks are stored as "-" or Int.MAX_VALUE.
 */
open class Measurement2(
    var systemValueShort: String?,
    var currentTimeStamp: Date,
    var currentLatitude: Double,
    var currentLongitude: Double,
    var MCCValue: String?,
    var MNCValue: String?,
    var RNCValue: String?,
    var LACValue: String?,
    var networkType: String?,
    var cellIDValue: String?,
    var PSCValue: String?,
    var logfileChannelValue: String?,
    var currentSNR: Int,
    var currentRSSI: Int,
    var currentRSRQ: Int
) {
    var measurementId: Long? = null
    var logfileCreatorId: Long? = null
}
