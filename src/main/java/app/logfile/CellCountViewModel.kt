package app.logfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The number of cells in the imported cell file. Scoped to the activity. */
class CellCountViewModel : ViewModel() {
    private val count = MutableLiveData<Int>()

    val cellCount: LiveData<Int>
        get() = count

    fun setCellCount(cells: Int) {
        count.value = cells
    }
}
