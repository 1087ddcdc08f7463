package model

/**
 * A neighbour row of SIM 1 (table Neighbor), tied to its measurement by measurementCreatorId.
 * system is "2G", "3G" or "4G"; the fields of the other technologies stay 0.
 */
open class Neighbor2(
    var system: String?,
    @get:JvmName("isServing") var serving: Boolean,
    var cellid: String?,
    var bsic: Int,
    var bcch: Int,
    var rssi: Int,
    var psc: Int,
    var uarfcn: Int,
    var rscp: Int,
    var pci: Int,
    var earfcn: Int,
    var rsrp: Int,
    var rsrq: Int
) {
    var neighborId: Long? = null
    var measurementCreatorId: Long? = null
}
