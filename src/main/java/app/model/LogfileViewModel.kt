package app.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ixdenia.accentnetwork.database.LogfileDatabase
import model.LogfileAndMeasurements
import model.Logfile2
import model.Measurement2

/** The local logfiles, newest first, and the one the user has selected. Scoped to the activity. */
class LogfileViewModel(application: Application) : AndroidViewModel(application) {
    private val logfiles = LogfileDatabase.getDatabase(application).logfileDao().getAllLogfiles()

    var selectedLogfile: Logfile2? = null

    var selectedMeasurement: Measurement2? = null

    fun getLogfileList(): LiveData<List<LogfileAndMeasurements>> = logfiles

    fun hasSelection() = selectedLogfile != null
}
