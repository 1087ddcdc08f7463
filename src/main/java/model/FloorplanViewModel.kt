package model

import android.net.Uri
import androidx.lifecycle.ViewModel

/** The floor plan that indoor logging draws on; none until one is loaded. */
class FloorplanViewModel : ViewModel() {
    var floorplan: Uri? = null
}
