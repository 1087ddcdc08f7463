/*
 * Records a logging session in two places at once: start builds the session's Logfile2 row and
 * opens its text file, the log calls add rows and lines while the session runs, and stop closes
 * the file and writes the row back. Database tasks go through one single-thread executor and run
 * in the order they were queued. So the logfile insert from start sets logfileId before any
 * measurement task reads it, and the update from stop runs after every insert queued earlier.
 * Calls made before start or after stop are dropped.
 */
package logging

import android.os.Environment
import androidx.lifecycle.ViewModelProvider
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.MainActivity
import com.ixdenia.accentnetwork.database.LogfileDatabase
import model.DualMeasurement2
import model.DualNeighbor2
import model.FloorplanViewModel
import model.Logfile2
import model.Measurement2
import model.Neighbor2
import java.io.File
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Writes a logging session. The measurements of both SIMs and their neighbours go into the logfile
 * database, counted per technology in the Logfile row; serving-cell changes, lines and events go
 * into the session's text logfile, name.csv in the logfiles folder, which the logfile upload
 * sends. Database work runs in order on one background thread, since Room refuses the main one.
 */
class Logger(private val activity: MainActivity) {
    /**
     * Runs tasks one at a time in queue order, which the measurement tasks rely on to find
     * row.logfileId already set.
     */
    private val database = Executors.newSingleThreadExecutor()
    /**
     * The current session's row, null between sessions; count raises its counters as measurements
     * arrive and stop stores them.
     */
    private var logfile: Logfile2? = null
    /**
     * Null between sessions or when the folder could not be made; the text log calls then write
     * nothing while database logging goes on.
     */
    private var text: PrintStream? = null

    var isLogging = false
        private set

    /**
     * Locale.US fixes the digits of the timestamp in the name whatever the device locale; every
     * counter starts at 0 and the row is not uploaded.
     */
    fun start() {
        val date = Date()
        val name = "Log_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date)
        val floorplan = ViewModelProvider(activity).get(FloorplanViewModel::class.java).floorplan
        val row = Logfile2(activity.indoorMode, activity.dualSimMode, name, floorplan, null, date, false, 0, 0, 0, 0, 0)
        logfile = row
        isLogging = true
        val folder = File(Environment.getExternalStorageDirectory().absolutePath + activity.getString(R.string.folder_logfiles))
        // The folder is made on first use; if that fails the session has no text file.
        text = if (folder.isDirectory || folder.mkdirs()) PrintStream(File(folder, "$name.csv")) else null
        // The returned id is stored on the same row object that later tasks read.
        database.execute { row.logfileId = dao().insertLogfile(row) }
    }

    fun stop() {
        // Without a session stop returns at once, so a second stop queues nothing.
        val row = logfile ?: return
        isLogging = false
        logfile = null
        text?.close()
        text = null
        // Queued behind every measurement insert, so the stored row carries the counts of all
        // measurements logged before stop.
        database.execute { dao().updateLogfile(row) }
    }

    fun logSim1Cell(system: String, date: Date, latitude: Double, longitude: Double, mcc: String, mnc: String,
                    rnc: String, lac: String, networkType: String, cellId: String, psc: String, channel: String,
                    snr: Int, signal: Int, quality: Int, neighbors: List<Neighbor2>) {
        // Counting happens on the calling thread at once; the insert waits its turn on the
        // executor.
        val row = logfile ?: return
        count(row, system)
        val measurement = Measurement2(system, date, latitude, longitude, mcc, mnc, rnc, lac, networkType, cellId, psc,
            channel, snr, signal, quality)
        database.execute {
            // Read inside the task, not at call time, because the logfile insert may not have run
            // yet when the call is made.
            measurement.logfileCreatorId = row.logfileId
            val id = dao().insertMeasurement(measurement)
            // Each neighbour gets the new measurement's id before the neighbours are stored.
            neighbors.forEach { it.measurementCreatorId = id }
            dao().insertNeighbors(neighbors)
        }
    }

    fun logSim2Cell(system: String, date: Date, latitude: Double, longitude: Double, mcc: String, mnc: String,
                    rnc: String, lac: String, networkType: String, cellId: String, psc: String, channel: String,
                    snr: Int, signal: Int, quality: Int, neighbors: List<DualNeighbor2>) {
        val row = logfile ?: return
        count(row, system)
        val measurement = DualMeasurement2(system, date, latitude, longitude, mcc, mnc, rnc, lac, networkType, cellId,
            psc, channel, snr, signal, quality)
        database.execute {
            measurement.logfileCreatorId = row.logfileId
            val id = dao().insertDualMeasurement(measurement)
            neighbors.forEach { it.measurementCreatorId = id }
            dao().insertDualNeighbors(neighbors)
        }
    }

    fun logServingCell(name: String, date: Date, latitude: Double, longitude: Double, networkType: String,
                       cellId: String, psc: String, channel: String, system: String) {
        // One line per change, fields joined by semicolons, the date as milliseconds since the
        // epoch.
        text?.println(listOf(name, date.time, latitude, longitude, networkType, cellId, psc, channel, system).joinToString(";"))
    }

    fun logLine(name: String, startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double) {
        text?.println(listOf("LINE", name, startLatitude, startLongitude, endLatitude, endLongitude).joinToString(";"))
    }

    fun logEvent(name: String, description: String, color: String, longitude: Double, latitude: Double) {
        // Newlines become spaces so the event stays on one line; longitude comes before latitude,
        // in parameter order.
        text?.println(listOf("EVENT", name, description.replace("\n", " "), color, longitude, latitude).joinToString(";"))
    }

    private fun count(row: Logfile2, system: String) {
        // Example: "4G" raises noLte; any other string, such as "" or "LTE", raises noUnknown.
        when (system) {
            "2G" -> row.noGsm++
            "3G" -> row.noWcdma++
            "4G" -> row.noLte++
            "5G" -> row.no5G++
            else -> row.noUnknown++
        }
    }

    /**
     * Looked up on each use, from inside the executor's tasks.
     */
    private fun dao() = LogfileDatabase.getDatabase(activity).logfileDao()
}
