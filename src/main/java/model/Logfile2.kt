package model

import android.net.Uri
import java.util.Date

/**
 * A row of the Logfile table. The database gives logfileId on insert; the counts hold how many
 * measurements of each technology the logfile has.
 */
class Logfile2(
    @get:JvmName("isIndoor") var indoor: Boolean,
    @get:JvmName("isDual") var dual: Boolean,
    var name: String?,
    var floorplan: Uri?,
    var floorplanDatabase: String?,
    var date: Date,
    @get:JvmName("isUploaded") var uploaded: Boolean,
    var noUnknown: Int,
    var noGsm: Int,
    var noWcdma: Int,
    var noLte: Int,
    var no5G: Int
) {
    var logfileId: Long? = null
}
