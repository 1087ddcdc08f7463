/*
 * Shows the neighbouring cells in a list sorted by signal strength, and draws each cell's signal
 * history in a graph, updated from local cell-info broadcasts. When a broadcast carries a cell
 * list, the receiver passes it through onCellsUpdated and refreshList to scanCells. scanCells runs
 * on the IO dispatcher, updates the GraphSeries in neighborPaths and looks up site names, then the
 * graph and adapter are refreshed on the main thread. When there is no list, addServingCell shows
 * just the serving cell and extends its series. Preferences read in onResume set how ids and
 * values are chosen, and the receiver is registered for the whole fragment lifetime, from onCreate
 * to onDestroy.
 */
package app.neighbor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import cells.ServingCell
import cells.GsmServingCell
import cells.LteServingCell
import cells.NrServingCell
import cells.UmtsServingCell
import app.databinding.NeighborTabBinding
import app.drive.GraphSeries
import app.drive.TabFragment
import app.drive.SiteDatabaseHelper
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.TreeMap

/**
 * The fields below are written by the receiver on the main thread and read by scanCells on an IO
 * thread.
 */
class NeighborTabFragment : TabFragment() {

    private var binding: NeighborTabBinding? = null

    /**
     * Only the exact value "Hex + Dec (20 + 8-bit)" selects cidHex; any other value, including the
     * default, gives the decimal cid.
     */
    private var cellIdFormat: String? = null
    private var useOldApi = false
    /**
     * Picks which intent extra supplies the cell list: "cellList1" when true, "cellListFull"
     * otherwise.
     */
    private var filterNeighbors: Boolean = false
    private var adapter: NeighborCellAdapter? = null
    /**
     * Length given to each new GraphSeries; it is refreshed from the graph before every scan so
     * new series match the graph.
     */
    private var historySize = 1
    /**
     * Origin for the site distance checks; it stays 0.0 until the first broadcast that carries a
     * list.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * -999 means no serving value yet; addServingCell does not create the serving series while
     * this holds.
     */
    private var servingDbm = -999
    // Graph paths keyed by cell id; "99999" holds the serving cell
    private val neighborPaths = Collections.synchronizedSortedMap(
            TreeMap<String, GraphSeries>())

    /**
     * Does nothing unless "sim1parcel" is present. With a cell list, the neighbours are rebuilt
     * asynchronously and no serving row is added here; without one, only the serving row is shown.
     */
    private val cellInfoReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val parcel = intent.getParcelableExtra<ServingCell>("sim1parcel")
            val cellList: ArrayList<CellInfo>? = if (filterNeighbors) intent.getParcelableArrayListExtra<CellInfo>("cellList1")
            else intent.getParcelableArrayListExtra<CellInfo>("cellListFull")
            parcel?.let { p ->
                updateColumnLabels(p.type)
                if (cellList != null) {
                    onCellsUpdated(cellList, MainActivity.latitude, MainActivity.longitude)
                }
                when (p) {
                    is GsmServingCell -> {
                        val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") p.cidHex else p.cid.toString()
                        val servingRssi = if (useOldApi) p.legacyRssi else p.rssi
                        setServingDbm(servingRssi)
                        // Int.MAX_VALUE fills the psc slot, which ends up as the row's physInfo,
                        // the same value scanCells uses when a cell has no extra measure.
                        if (cellList == null) addServingCell(p.type, cellId, Int.MAX_VALUE, servingRssi)
                    }

                    is LteServingCell -> {
                        // The id is cid plus "/" plus PCI; addServingCell keeps only the part
                        // after the slash, so "12345/87" is shown as "87".
                        val cellId = (if (cellIdFormat == "Hex + Dec (20 + 8-bit)") p.cidHex else p.cid.toString()) + "/" + p.pci
                        val servingRssi = if (useOldApi) p.legacyRsrp else p.rsrp
                        setServingDbm(servingRssi)
                        if (cellList == null) addServingCell(p.type, cellId, Int.MAX_VALUE, servingRssi)
                    }

                    is UmtsServingCell -> {
                        val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") p.cidHex else p.cid.toString()
                        val servingRscp = if (useOldApi) p.legacyRscp else p.rscp
                        // For UMTS, Ec/No goes into the psc slot, while RSCP is graphed and shown
                        // as the signal.
                        val servingRssi = if (useOldApi) p.legacyEcNo else p.ecNo
                        setServingDbm(servingRscp)
                        if (cellList == null) addServingCell(p.type, cellId, servingRssi, servingRscp)
                    }

                    is NrServingCell -> {
                        // NR rows use the PCI alone as id, ss-RSRQ in the psc slot and ss-RSRP as
                        // the graphed signal.
                        val cellId = p.pci.toString()
                        val servingRssi = p.ssRsrq
                        val servingRsrp = p.ssRsrp
                        setServingDbm(servingRsrp)
                        if (cellList == null) addServingCell(p.type, cellId, servingRssi, servingRsrp)
                    }
                }
            }
        }
    }

    /**
     * Returns the neighbour rows keyed by dBm. Two cells with equal dBm share a key, so the later
     * one in the list replaces the earlier.
     */
    private suspend fun scanCells(cellInfoList: List<CellInfo>): TreeMap<Int, NeighborCell> {
        return withContext(Dispatchers.IO) {
            // Reverse order puts the strongest cell first, e.g. -70 ahead of -95.
            val result = TreeMap<Int, NeighborCell>(
                    Collections.reverseOrder())
            val siteDatabase = SiteDatabaseHelper.getInstance(context).readableDatabase

            // Every path except the serving cell "99999" is stopped here, so that only cells
            // reported in this scan become active again below.
            // Held while iterating, as a synchronized map asks, since scans may overlap.
            synchronized(neighborPaths) {
                for ((key, path) in neighborPaths) {
                    if (key != "99999") path.stop()
                    neighborPaths[key] = path
                }
            }

            // Values are shared across cells and keep the last one set
            var cellId = ""
            var systemType = ""
            var frequency = "-"
            var rssi = Int.MAX_VALUE
            var psc = 0
            var physInfo = Int.MAX_VALUE
            for (cellInfo in cellInfoList) {
                if (cellInfo is CellInfoGsm) {
                    val gsm = cellInfo.cellIdentity
                    val gsmMeasure = cellInfo.cellSignalStrength
                    // Below Android N the frequency stays "-", or keeps whatever value an earlier
                    // cell in the list set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) frequency = gsm.bsic.toString() + "/" + gsm.arfcn
                    cellId = if (gsm.cid == Int.MAX_VALUE) "-" else gsm.cid.toString()
                    rssi = gsmMeasure.dbm
                    systemType = "2G"
                    physInfo = Int.MAX_VALUE
                } else if (cellInfo is CellInfoWcdma) {
                    val wcdma = cellInfo.cellIdentity
                    val wcdmaMeasure = cellInfo.cellSignalStrength
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) frequency = wcdma.uarfcn.toString()
                    // Keeps the low 16 bits of the cid. 65535 is treated as no id and leaves only
                    // the PSC: Int.MAX_VALUE, 0x7FFFFFFF, masks to 0xFFFF, which is 65535. A cid
                    // of 0x1234ABCD with PSC 300 gives "43981/300".
                    val shortCid = wcdma.cid and 0xFFFF
                    psc = wcdma.psc
                    cellId = if (shortCid == 65535) psc.toString() else "$shortCid/$psc"
                    rssi = wcdmaMeasure.dbm
                    systemType = "3G"
                    physInfo = Int.MAX_VALUE
                } else if (cellInfo is CellInfoLte) {
                    val lte = cellInfo.cellIdentity
                    val lteMeasure = cellInfo.cellSignalStrength
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) frequency = lte.earfcn.toString()
                    cellId = lte.pci.toString()
                    // The third and fourth space-separated tokens of the signal text supply rssi
                    // and physInfo, each taken after '='. With fewer than four tokens, the
                    // previous cell's values remain, and toInt throws on a token that is not an
                    // integer.
                    val lteString = lteMeasure.toString()
                    val lteSplit = lteString.split(" ").toTypedArray()
                    if (lteSplit.size > 3) {
                        rssi = lteSplit[2].split("=").toTypedArray()[1].toInt()
                        physInfo = lteSplit[3].split("=").toTypedArray()[1].toInt()
                    }
                    // Positive readings from 1 to 149 are negated, so 98 becomes -98.
                    if (rssi >= 1 && rssi < 150) rssi = -rssi
                    systemType = "4G"
                }
                // Skips placeholder ids and cells with no reading; "2147483647" is Int.MAX_VALUE
                // as text.
                if (cellId == "-1" || cellId == "-" || cellId == "0" || cellId == "2147483647" || rssi == Int.MAX_VALUE) {
                    continue
                }
                // A new series starts from this reading, with 1 for the registered cell and 0
                // otherwise, sized to historySize.
                if (!neighborPaths.containsKey(cellId)) neighborPaths[cellId] = GraphSeries(rssi, if (cellInfo.isRegistered) 1 else 0, historySize)
                var path = neighborPaths[cellId]
                if (path != null) {
                    // An active path has already been sampled in this scan, so a repeated id
                    // replaces the newest sample only if the new reading is stronger. The graph
                    // therefore keeps the best value per scan.
                    if (path.isActive) {
                        if (rssi > path.lastValue) {
                            path.removeNewest()
                            path.addSample(rssi)
                            neighborPaths[cellId] = path
                        }
                    } else {
                        path.addSample(rssi)
                        path.start()
                        neighborPaths[cellId] = path
                    }
                }
                // 2G matches the cellid column and the other types match cellcode; for 3G the PSC
                // is the key rather than the combined id.
                if (siteDatabase != null) {
                    val siteCursor = siteDatabase.query(
                            "cells",
                            arrayOf(
                                    "sitename", "latitude", "longitude"
                            ),
                            if (systemType == "2G") "cellid = ? AND cellsystem = ?" else "cellcode = ? AND cellsystem = ?",
                            if (systemType == "3G") arrayOf(psc.toString(), systemType) else arrayOf(cellId, systemType),
                            null, null, "sitename"
                    )
                    // The nearest site within 5000 m gives the name. If the rows are 7000 m and
                    // 3000 m away, the 3000 m site is named; if every row is at 5000 m or more,
                    // the name stays "-".
                    var siteName: String? = "-"
                    if (siteCursor.moveToFirst()) {
                        siteName = siteCursor.getString(siteCursor.getColumnIndex("sitename"))
                        val lat2 = siteCursor.getDouble(siteCursor.getColumnIndex("latitude"))
                        val lon2 = siteCursor.getDouble(siteCursor.getColumnIndex("longitude"))
                        val results = FloatArray(4)
                        Location.distanceBetween(latitude, longitude, lat2, lon2, results)
                        var distance = results[0]
                        if (!(distance < 5000f)) siteName = "-"
                        siteCursor.moveToNext()
                        while (!siteCursor.isAfterLast) {
                            val nextSiteName = siteCursor.getString(siteCursor.getColumnIndex("sitename"))
                            val nextLat = siteCursor.getDouble(siteCursor.getColumnIndex("latitude"))
                            val nextLon = siteCursor.getDouble(siteCursor.getColumnIndex("longitude"))
                            Location.distanceBetween(latitude, longitude, nextLat, nextLon, results)
                            if (results[0] < distance) {
                                distance = results[0]
                                if (distance < 5000) siteName = nextSiteName
                            }
                            siteCursor.moveToNext()
                        }
                    }
                    siteCursor.close()
                    // Only unregistered cells with a series become rows, so the serving cell never
                    // appears here. When the database is null, no rows are produced.
                    if (!cellInfo.isRegistered && path != null) {
                        val neighborCell = NeighborCell(systemType, false, frequency, cellId, siteName, path.color, physInfo, rssi)
                        result[rssi] = neighborCell
                    }
                }
            }
            // Each path not reported in this scan gets -999, so its history advances in step with
            // the others.
            for ((key, path) in neighborPaths) {
                if (!path.isActive) path.addSample(-999)
                neighborPaths[key] = path
            }
            result
        }
    }

    /**
     * Launches on the main thread; scanCells switches to IO and returns, and the graph and list
     * are then updated back on the main thread.
     */
    private fun refreshList(cellInfoList: List<CellInfo>) {
        CoroutineScope(Dispatchers.Main).launch {
            val neighborCellsList = scanCells(cellInfoList)
            binding!!.neighborGraph.setSeries(neighborPaths)
            adapter?.clear()
            adapter?.addAll(neighborCellsList.values)
        }
    }

    private fun updateColumnLabels(systemType: String) {
        // getString needs an attached fragment; an unknown type leaves the labels unchanged.
        if (isAdded) {
            when (systemType) {
                "2G" -> {
                    binding!!.neighborPci.text = getString(R.string.names_CELLID)
                    binding!!.neighborRsrp.text = getString(R.string.names_RSSI)
                }

                "3G" -> {
                    binding!!.neighborPci.text = getString(R.string.names_PSC)
                    binding!!.neighborRsrp.text = getString(R.string.names_RSCP)
                }

                "4G", "5G" -> {
                    binding!!.neighborPci.text = getString(R.string.names_PCI)
                    binding!!.neighborRsrp.text = getString(R.string.names_RSRP)
                }
            }
        }
    }

    /**
     * Stores the position for the distance checks in scanCells and reads historySize before the
     * scan starts.
     */
    private fun onCellsUpdated(cellList: List<CellInfo>, latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        historySize = binding!!.neighborGraph.historySize
        refreshList(cellList)
    }

    /**
     * After the first real reading, the series under "99999" gets servingDbm appended on each
     * call. The list is cleared, so the serving cell becomes the only row, shown once its series
     * exists. The psc argument fills the row's physInfo slot.
     */
    private fun addServingCell(systemType: String, servingCellId: String, psc: Int, servingRssi: Int) {
        var servingCellPath = neighborPaths["99999"]
        if (servingCellPath == null) {
            if (servingDbm != -999) {
                servingCellPath = GraphSeries(servingDbm, 1, binding!!.neighborGraph.historySize)
                neighborPaths["99999"] = servingCellPath
            }
        } else {
            servingCellPath.addSample(servingDbm)
            neighborPaths["99999"] = servingCellPath
        }
        adapter?.clear()
        val pci = servingCellId.split("/").toTypedArray()
        val servingCellPci = if (pci.size > 1) pci[1] else servingCellId
        if (servingCellPath != null) {
            val servingCell = NeighborCell(systemType, true, "-", servingCellPci, "-", servingCellPath.color, psc, servingRssi)
            adapter?.add(servingCell)
        }
        binding!!.neighborGraph.setSeries(neighborPaths)
    }

    /**
     * The receiver calls this before addServingCell, which reads the field.
     */
    private fun setServingDbm(servingDbm: Int) {
        this.servingDbm = servingDbm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        if (context != null) {
            // Registered through the application context and removed in onDestroy, so broadcasts
            // arrive for the whole fragment lifetime, not just while a view exists.
            LocalBroadcastManager.getInstance(
                    context.applicationContext).registerReceiver(cellInfoReceiver, IntentFilter(
                    "com.ixdenia.accentnetwork.services.CellInfoUpdate"))
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = NeighborTabBinding.inflate(inflater, container, false)
        val neighborCells: ArrayList<NeighborCell> = ArrayList()
        // Each new view gets a fresh adapter over an empty list; rows come only from later
        // broadcasts.
        adapter = NeighborCellAdapter(activity, neighborCells)
        binding!!.neighborList.adapter = adapter
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        val context = context
        if (context != null) {
            LocalBroadcastManager.getInstance(
                    context.applicationContext).unregisterReceiver(cellInfoReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        // Preferences are read again on every resume, so a changed setting applies from the next
        // broadcast.
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        cellIdFormat = preferences.getString("pref_key_cellid_format", "Dec (20 + 8-bit)")
        useOldApi = preferences.getBoolean("pref_key_use_old_api_serving_cell", false)
        filterNeighbors = preferences.getBoolean(getString(R.string.pref_key_filter_neighbors), false)
    }

    companion object {}

    init {
        // The tab's title, enabled and visible state are set at construction through TabFragment.
        setTitle("Neighbors")
        setEnabled(true)
        setVisible(true)
    }
}
