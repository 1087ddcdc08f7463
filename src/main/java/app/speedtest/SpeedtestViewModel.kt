/*
 * Shows the saved throughput results as LiveData from the logfile DAO and collects the values of
 * one running speed test through its setters. saveMeasurement turns those values into one
 * SpeedtestMeasurement row. The setters must run before saveMeasurement, because any value that
 * was not set keeps its starting value: the creation time of the view model, zero ping, zero
 * coordinates and zero throughputs.
 */
package app.speedtest

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ixdenia.accentnetwork.database.LogfileDatabase
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import speedtest.SpeedtestMeasurement

/** The saved speed-test results, newest first, and the values of the test that is running. */
class SpeedtestViewModel(application: Application) : AndroidViewModel(application) {
    private val dao = LogfileDatabase.getDatabase(application).logfileDao()
    /**
     * Queried once, when the view model is built, and handed out unchanged by getThroughputs.
     */
    private val throughputs = dao.getAllThroughputMeasurements()
    private var timestamp = Date()
    private var pingValue = 0L
    private var latitude = 0.0
    private var longitude = 0.0
    private var uploadThroughput = 0f
    private var downloadThroughput = 0f

    fun getThroughputs(): LiveData<List<SpeedtestMeasurement>> = throughputs

    fun setTimestamp(date: Date) {
        timestamp = date
    }

    fun setPingValue(ping: Long) {
        pingValue = ping
    }

    fun setLatitude(value: Double) {
        latitude = value
    }

    fun setLongitude(value: Double) {
        longitude = value
    }

    fun setUploadThroughput(mbps: Float) {
        uploadThroughput = mbps
    }

    fun setDownloadThroughput(mbps: Float) {
        downloadThroughput = mbps
    }

    /** Stores the finished test as a new, not yet uploaded result. */
    fun saveMeasurement() {
        // Built here, before the launch, so setter calls made after saveMeasurement returns do not
        // change the saved row.
        val measurement = SpeedtestMeasurement(false, timestamp, latitude, longitude, pingValue, uploadThroughput, downloadThroughput)
        // GlobalScope ties the insert to no lifecycle, so clearing the view model does not cancel
        // it, and saveMeasurement returns before the row is written.
        GlobalScope.launch(Dispatchers.IO) { dao.insertThroughput(measurement) }
    }
}
