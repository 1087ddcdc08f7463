/*
 * Shows one stored logfile in a dialog: its editable name, its date, its measurement counts, a bar
 * chart of the share of each radio system and a line chart of cumulative signal-threshold
 * percentages. It also shows either a map of colored measurement circles or the indoor floorplan
 * image, turned upright from its EXIF tag. Name edits flow through NameWatcher into logfileName
 * and changesToSave, and are written back to the shared logfile, the adapter and the local
 * database on save or upload. The upload path fetches an Amplify auth session, stores the
 * floorplan in Amplify Storage and creates the Logfile through the API. Once the server returns
 * the Logfile's id, it creates each Measurement or DualMeasurement and then each of its neighbors,
 * each level chained on the callback of the one before. Callback results reach the views by
 * posting to the main looper.
 */
package app.logfile

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import app.databinding.DialogLogfileDetailsBinding
import app.logexport.ExportDialogFragment
import app.logfile.LogfileFragment.LogfileAdapter
import model.CellRecord
import model.LogfileAndMeasurements
import model.Sample
import app.telephony.LogfileRequests
import signal.SignalIcons
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.database.LogfileDatabase
import com.amplifyframework.api.ApiException
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.api.graphql.model.ModelMutation
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.model.temporal.Temporal
import com.amplifyframework.datastore.generated.model.DualMeasurement
import com.amplifyframework.datastore.generated.model.DualNeighbor
import com.amplifyframework.datastore.generated.model.Logfile
import com.amplifyframework.datastore.generated.model.Measurement
import com.amplifyframework.datastore.generated.model.Neighbor
import com.amplifyframework.storage.StorageAccessLevel
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions
import com.amplifyframework.storage.result.StorageUploadInputStreamResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the same logfile object that the caller holds, including its samples and cell records, and
 * changes it in place on save and upload, so the adapter, when one is given, is told to redraw.
 */
class LogfileDialog(private val logfileAndMeasurements: LogfileAndMeasurements,
                    private val adapter: LogfileAdapter?,
) : DialogFragment(){
    /**
     * Upper bounds of the line-chart buckets, in the units of currentRSSI. Buckets are cumulative:
     * a sample of -100 counts under -100 and under every higher bound, which is indices 2 through
     * 8, and the last bound, 0, takes every sample at or below zero.
     */
    private val signalThresholds = intArrayOf(-110, -105, -100, -95, -90, -85, -80, -75, 0)
    /**
     * Set by NameWatcher and cleared once a rename is written; onCreateDialog resets it, together
     * with logfileName, each time the dialog is built.
     */
    private var changesToSave : Boolean = false
    private var logfileName : String = ""

    /**
     * Lets the caller learn that the dialog went away, by any route, through onDismiss.
     */
    interface DismissListener
    {
        fun onDismissed()
    }

    private var dismissListener : DismissListener? = null

    private inner class NameWatcher : TextWatcher
    {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Only the latest text is kept; nothing is stored until save or upload reads logfileName.
        override fun afterTextChanged(s: Editable) {
            logfileName = s.toString()
            changesToSave = true
        }
    }

    /**
     * Runs once getMapAsync delivers the map. Every sample widens the bounds, but only samples
     * whose system is 2G, 3G or 4G get a circle, colored by SignalIcons from currentRSSI for that
     * system. The 40 px stroke around a 5 m radius keeps the dots visible when zoomed out.
     */
    private fun drawMeasurements(googleMap: GoogleMap) {
        val builder = LatLngBounds.builder()
        for (m in logfileAndMeasurements.samples) {
            builder.include(LatLng(m.measurement.currentLatitude, m.measurement.currentLongitude))
            when (m.measurement.systemValueShort) {
                "2G" -> {
                    googleMap.addCircle(
                        CircleOptions().center(
                            LatLng(m.measurement.currentLatitude, m.measurement.currentLongitude)
                        )
                            .fillColor(SignalIcons.getSignalColor("2G", m.measurement.currentRSSI))
                            .strokeWidth(40f)
                            .strokeColor(SignalIcons.getSignalColor("2G", m.measurement.currentRSSI))
                            .radius(5.0)
                    )
                }
                "3G" -> {
                    googleMap.addCircle(
                        CircleOptions().center(
                            LatLng(m.measurement.currentLatitude, m.measurement.currentLongitude)
                        )
                            .fillColor(SignalIcons.getSignalColor("3G", m.measurement.currentRSSI))
                            .strokeWidth(40f)
                            .strokeColor(SignalIcons.getSignalColor("3G", m.measurement.currentRSSI))
                            .radius(5.0)
                    )
                }
                "4G" -> {
                    googleMap.addCircle(
                        CircleOptions().center(
                            LatLng(m.measurement.currentLatitude, m.measurement.currentLongitude)
                        )
                            .fillColor(SignalIcons.getSignalColor("4G", m.measurement.currentRSSI))
                            .strokeWidth(40f)
                            .strokeColor(SignalIcons.getSignalColor("4G", m.measurement.currentRSSI))
                            .radius(5.0)
                    )
                }
            }
        }

        // Building empty LatLngBounds throws, so the camera moves only when there is at least one
        // sample; it centres on the bounds at a fixed zoom of 14 rather than fitting them.
        if (!logfileAndMeasurements.samples.isEmpty())
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(builder.build().center, 14.0f))
        }
    }

    /**
     * Writes any pending rename first, then locks both buttons and shows the progress bar until
     * one of the outcome handlers releases them; the session fetch hands over to
     * uploadWithSession.
     */
    private fun onUploadClicked(dialogView: DialogLogfileDetailsBinding, v: View)
    {
        if (changesToSave) {

            logfileAndMeasurements.logfile.name = logfileName
            if (adapter != null)
                adapter.notifyDataSetChanged()

            // The database write runs in a coroutine off the main thread, and the flag is cleared
            // right away without waiting for it.
            GlobalScope.launch {
                LogfileDatabase.getDatabase(requireContext()).logfileDao()
                    .updateLogfile(logfileAndMeasurements.logfile)
            }
            changesToSave = false
        }
        dialogView.buttonUpload.isEnabled = false
        dialogView.buttonExit.isEnabled = false
        dialogView.logfileProgressBar.visibility = View.VISIBLE


        Amplify.Auth.fetchAuthSession(
            {
            uploadWithSession(dialogView, it)
        }, { error -> logAuthError(error) })

    }

    /**
     * A signed-out session only gets a toast. For a signed-in one, identityId supplies the owner
     * id of the remote logfile.
     */
    private fun uploadWithSession(
        dialogView: DialogLogfileDetailsBinding, result: AuthSession) {
        if (result.isSignedIn)
        {
            // The cast holds only for sessions from the Cognito auth plugin; any other AuthSession
            // type throws here.
            val session = result as AWSCognitoAuthSession




            // For indoor logs the floorplan URI is dereferenced with !!. The storage key is
            // written to floorplanDatabase before the Logfile is built, so the remote record names
            // the key whatever the outcome of the upload, which runs on its own.
            if (logfileAndMeasurements.logfile.indoor)
            {
                //upload image
                val context = context
                if (context != null) {
                    val floorplanStream = context.contentResolver?.openInputStream(
                        logfileAndMeasurements.logfile.floorplan!!
                    )
                    if (floorplanStream != null) {
                        // A random UUID keeps keys distinct; the object goes under the floorplans/
                        // prefix at the protected access level.
                        val floorplanId = UUID.randomUUID().toString()
                        logfileAndMeasurements.logfile.floorplanDatabase = "$floorplanId.jpg"
                        val options =
                            StorageUploadInputStreamOptions.builder()
                                .accessLevel(StorageAccessLevel.PROTECTED)
                                .build()
                        Amplify.Storage.uploadInputStream(
                            "floorplans/$floorplanId.jpg",
                            floorplanStream,
                            options,
                            { result -> logUploadSuccess(floorplanId, result) },
                            { error -> logUploadFailure(error) }
                        )
                    }
                }
            }

            // Flags and per-system counts are copied as they are; the date goes through
            // Temporal.DateTime with an offset of 0 seconds.
            val logfile = Logfile.builder()
                .userId(session.identityId.value)
                .indoor(logfileAndMeasurements.logfile.indoor)
                .dual(logfileAndMeasurements.logfile.dual)
                .name(logfileAndMeasurements.logfile.name)
                .floorplan(logfileAndMeasurements.logfile.floorplanDatabase)
                .date(
                    Temporal.DateTime(
                        logfileAndMeasurements.logfile.date,
                        0
                    )
                )
                .noUnknown(logfileAndMeasurements.logfile.noUnknown)
                .noGsm(logfileAndMeasurements.logfile.noGsm)
                .noWcdma(logfileAndMeasurements.logfile.noWcdma)
                .noLte(logfileAndMeasurements.logfile.noLte)
                .build()

            // Held in a var so that the success callback can swap in a copy carrying the server
            // id, which every child measurement then links to.
            var pendingLogfile = logfile


            // Child records are created only from this success callback, after the server has
            // assigned the logfile id.
            Amplify.API.mutate(
                LogfileRequests.FACTORY.createLogfileRequest(logfile),
                { response ->
                    if (response.hasErrors())
                    {
                        Log.e("Logfile",response.errors.toString())
                        // API callbacks are not assumed to run on the main thread, so view and
                        // dialog work is posted to its looper.
                        Handler(Looper.getMainLooper()).post { showUploadError(dialogView, response) }
                    }
                    else
                    {
                        Log.i("Logfile", "Logfile with id: "+response.data?.id);
                        pendingLogfile = pendingLogfile.copyOfBuilder().id(response.data?.id).build()
                        // Set only after the server accepts the record; onCreateDialog reads this
                        // flag and disables the upload button the next time.
                        logfileAndMeasurements.logfile.uploaded = true
                        GlobalScope.launch {
                            LogfileDatabase.getDatabase(requireContext()).logfileDao()
                                .updateLogfile(logfileAndMeasurements.logfile)
                        }
                        // Success is shown as soon as the logfile exists; creations of
                        // measurements and neighbors after this point only log their outcome.
                        Handler(Looper.getMainLooper()).post { showUploadSuccess(dialogView) }

                        // One create request per sample, all sent at once without waiting on each
                        // other; each success callback then sends that sample's neighbors.
                        for (m in logfileAndMeasurements.samples)
                        {
                            val measurement = Measurement.builder()
                                .systemValueShort(m.measurement.systemValueShort)
                                .timestamp(Temporal.DateTime(m.measurement.currentTimeStamp, 0))
                                .latitude(m.measurement.currentLatitude)
                                .longitude(m.measurement.currentLongitude)
                                .mcc(m.measurement.MCCValue)
                                .mnc(m.measurement.MNCValue)
                                .rnc(m.measurement.RNCValue)
                                .lac(m.measurement.LACValue)
                                .networkType(m.measurement.networkType)
                                .cellid(m.measurement.cellIDValue)
                                .psc(m.measurement.PSCValue)
                                .xArfcn(m.measurement.logfileChannelValue)
                                .snr(m.measurement.currentSNR)
                                .rsrp(m.measurement.currentRSSI)
                                .rsrq(m.measurement.currentRSRQ)
                                .logfile(pendingLogfile)
                                .build()

                            Amplify.API.mutate(
                                ModelMutation.create(measurement),
                                { onMeasurementSaved(m, measurement, it) },
                                { onMeasurementError(it) }
                            )
                        }
                        // Cell records are sent only for dual logs, as DualMeasurement objects
                        // with the same field mapping as the samples.
                        if (logfileAndMeasurements.logfile.dual)
                        {
                            for (m in logfileAndMeasurements.cellRecords)
                            {
                                val measurement = DualMeasurement.builder()
                                    .systemValueShort(m.measurement.systemValueShort)
                                    .timestamp(Temporal.DateTime(m.measurement.currentTimeStamp, 0))
                                    .latitude(m.measurement.currentLatitude)
                                    .longitude(m.measurement.currentLongitude)
                                    .mcc(m.measurement.MCCValue)
                                    .mnc(m.measurement.MNCValue)
                                    .rnc(m.measurement.RNCValue)
                                    .lac(m.measurement.LACValue)
                                    .networkType(m.measurement.networkType)
                                    .cellid(m.measurement.cellIDValue)
                                    .psc(m.measurement.PSCValue)
                                    .xArfcn(m.measurement.logfileChannelValue)
                                    .snr(m.measurement.currentSNR)
                                    .rsrp(m.measurement.currentRSSI)
                                    .rsrq(m.measurement.currentRSRQ)
                                    .logfile(pendingLogfile)
                                    .build()

                                Amplify.API.mutate(
                                    ModelMutation.create(measurement),
                                    { onDualMeasurementSaved(m, measurement, it) },
                                    { onDualMeasurementError(it) }
                                )
                            }
                        }
                    }
                },
                { onLogfileError(dialogView, it) }
            )

        }
        else {
            Handler(Looper.getMainLooper()).post { showNotLoggedIn(dialogView) }
        }
    }

    /**
     * Each neighbor is linked to the locally built measurement passed in, not to the response
     * data; responseObject is read only for the logged id.
     */
    private fun onMeasurementSaved(
        sample: Sample,
        localObject: Measurement,
        responseObject: GraphQLResponse<Measurement>
    )
    {
        for (n in sample.neighbors)
        {
            val neighbor: Neighbor = Neighbor.builder().system(n.system)
                .serving(n.serving).cellid(n.cellid).bsic(n.bsic)
                .bcch(n.bcch).rssi(n.rssi).psc(n.psc)
                .uarfcn(n.uarfcn).rscp(n.rscp).pci(n.pci)
                .earfcn(n.earfcn).rsrp(n.rsrp).rsrq(n.rsrq)
                .measurement(localObject)
                .build()

            Amplify.API.mutate(
                ModelMutation.create(neighbor),
                { onNeighborResponse(it) },
                { onNeighborError(it) }
            )
        }

        Log.i("Logfile", "Measurement with id: "+responseObject.data?.id);
    }

    /**
     * A successful neighbor creation needs no action; failures go to onNeighborError.
     */
    private fun onNeighborResponse(it: GraphQLResponse<Neighbor>) {

    }

    private fun onNeighborError(it: ApiException) {
        Log.e("Logfile", "Create failed",it)
    }

    private fun onMeasurementError(it: ApiException) {
        Log.e("Logfile", "Create failed",it)
    }

    /**
     * Counterpart of onMeasurementSaved for dual cell records: every neighbor becomes a
     * DualNeighbor tied to the local DualMeasurement, and nothing is logged on success.
     */
    private fun onDualMeasurementSaved(
        cellRecord: CellRecord,
        localObject: DualMeasurement,
        responseObject: GraphQLResponse<DualMeasurement>
    )
    {
        for (n in cellRecord.neighbors)
        {
            val neighbor: DualNeighbor = DualNeighbor.builder().system(n.system)
                .serving(n.serving).cellid(n.cellid).bsic(n.bsic)
                .bcch(n.bcch).rssi(n.rssi).psc(n.psc)
                .uarfcn(n.uarfcn).rscp(n.rscp).pci(n.pci)
                .earfcn(n.earfcn).rsrp(n.rsrp).rsrq(n.rsrq)
                .measurement(localObject)
                .build()

            Amplify.API.mutate(
                ModelMutation.create(neighbor),
                { onDualNeighborResponse(it) },
                { onDualNeighborError(it) }
            )
        }
    }

    private fun onDualNeighborResponse(it: GraphQLResponse<DualNeighbor>) {

    }

    private fun onDualNeighborError(it: ApiException) {
        Log.e("Logfile", "Create failed",it)
    }

    private fun onDualMeasurementError(it: ApiException) {
        Log.e("Logfile", "Create failed",it)
    }

    /**
     * Reached through the main-looper post, and only when hasErrors() was true, so errors.first()
     * has an element; only that first message is shown.
     */
    private fun showUploadError(
        dialogView: DialogLogfileDetailsBinding,
        response: GraphQLResponse<Logfile?>
    ) {
        dialogView.buttonUpload.isEnabled = true
        dialogView.buttonExit.isEnabled = true
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.logfile_not_uploaded)
        builder.setMessage(response.errors.first().message)
            .setPositiveButton("OK", { dialogInterface, i -> onOkClicked(dialogInterface, i) })
            .show()

        dialogView.logfileProgressBar.visibility = View.GONE
    }

    /**
     * The OK button only closes the alert.
     */
    private fun onOkClicked(dialogInterface: DialogInterface?, i: Int)
    {

    }

    /**
     * Upload stays disabled after success; only exit is enabled again, so the same logfile is not
     * sent twice from this dialog.
     */
    private fun showUploadSuccess(dialogView: DialogLogfileDetailsBinding) {
        Toast
            .makeText(
                context,
                R.string.logfile_uploaded,
                Toast.LENGTH_SHORT
            )
            .show()
        dialogView.logfileProgressBar.visibility = View.GONE
        dialogView.buttonExit.isEnabled = true
    }

    /**
     * Covers a failure of the logfile create request itself, as opposed to a response carrying
     * errors; the reset of the views is posted to the main looper.
     */
    private fun onLogfileError(
        dialogView: DialogLogfileDetailsBinding,
        fail: ApiException
    )
    {
        Log.e("Logfile", "Create failed",fail)
        Handler(Looper.getMainLooper()).post { resetAfterUploadError(dialogView) }
    }

    /**
     * Enables both buttons again so the user can retry or leave.
     */
    private fun resetAfterUploadError(dialogView: DialogLogfileDetailsBinding) {
        dialogView.buttonUpload.isEnabled = true
        dialogView.buttonExit.isEnabled = true
        Toast
            .makeText(
                context,
                R.string.logfile_not_uploaded,
                Toast.LENGTH_SHORT
            )
            .show()
        dialogView.logfileProgressBar.visibility = View.GONE
    }

    /**
     * Same reset as after a failed upload, with a sign-in message instead.
     */
    private fun showNotLoggedIn(dialogView: DialogLogfileDetailsBinding) {
        dialogView.buttonUpload.isEnabled = true
        dialogView.buttonExit.isEnabled = true
        Toast
            .makeText(
                context,
                R.string.not_logged_in,
                Toast.LENGTH_SHORT
            )
            .show()
        dialogView.logfileProgressBar.visibility = View.GONE
    }

    /**
     * key is the bare UUID, without the floorplans/ prefix or the extension.
     */
    private fun logUploadSuccess(key: String, result: StorageUploadInputStreamResult) {
        Log.i("Logfile", "Successfully uploaded: " + key)
    }

    private fun logUploadFailure(error: StorageException) {
        Log.e("Logfile", "Upload failed", error)
    }

    private fun logAuthError(error: AuthException) {
        Log.e("AmplifyQuickstart", error.toString())
    }

    /**
     * Opens the export dialog as a child fragment on the same logfile object.
     */
    private fun showExportDialog(v: View)
    {
        val exportDialog = ExportDialogFragment(logfileAndMeasurements)
        exportDialog.show(childFragmentManager,null)

    }

    /**
     * Save doubles as exit: the dialog closes first, and a rename, if there is one, is then
     * applied to the shared logfile and stored.
     */
    private fun onSaveClicked(v: View)
    {
        dismiss()
        if (changesToSave) {
            logfileAndMeasurements.logfile.name = logfileName
            if (adapter != null)
                adapter.notifyDataSetChanged()
            // Taken now: the dialog may be detached by the time the coroutine runs.
            val dao = LogfileDatabase.getDatabase(requireContext()).logfileDao()
            GlobalScope.launch {
                dao.updateLogfile(logfileAndMeasurements.logfile)
            }
        }
    }

    /**
     * The listener fires before the base class handles the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onDismissed()
        super.onDismiss(dialog)
    }

    /**
     * Rebuilds the whole view each time: it resets the edit state, fills in the texts and charts,
     * and picks the map or the floorplan by the indoor flag.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = DialogLogfileDetailsBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(dialogView.root)

        dialogView.logfileProgressBar.visibility = View.GONE
        if (logfileAndMeasurements.logfile.uploaded)
            dialogView.buttonUpload.isEnabled = false
        val mapView = dialogView.mapView

        // The watcher is attached only after setText, so filling in the stored name does not count
        // as a change.
        changesToSave = false
        logfileName = ""
        // Minute precision in the device time zone; Locale.US keeps the digits ASCII.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        dialogView.logfileDate.text = df.format(logfileAndMeasurements.logfile.date)
        dialogView.logfileNameText.setText(logfileAndMeasurements.logfile.name)
        dialogView.logfileNameText.addTextChangedListener(NameWatcher())

        if (logfileAndMeasurements.logfile.indoor) {
            mapView.visibility = View.GONE
            dialogView.indoorMap.visibility = View.VISIBLE
            try {
                val context = context

                if (context != null) {

                    // A null floorplan URI throws at the !! and lands in the catch, which shows
                    // the placeholder.
                    val floorplanStream = context.contentResolver?.openInputStream(
                        logfileAndMeasurements.logfile.floorplan!!
                    )
                    if (floorplanStream != null) {
                        // A bitmap that does not decode throws here and gets the placeholder.
                        val image = floorplanStream.use { BitmapFactory.decodeStream(it) }!!

                        val matrix = Matrix()
                        // The decode has used up its stream, so the tags are read from a new one.
                        val exif = context.contentResolver.openInputStream(
                            logfileAndMeasurements.logfile.floorplan!!
                        )!!.use { ExifInterface(it) }

                        // A missing tag reads as normal orientation.
                        val orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )

                        // Only pure rotations are mapped; flipped or transposed orientations give
                        // angle 0, so no turn is applied.
                        val rotationAngle = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }

                        if (orientation != 0)
                            matrix.preRotate(rotationAngle.toFloat())


                        // For a 4000×3000 image tagged ROTATE_90, the result is 3000×4000;
                        // filter=true smooths the resampling.
                        val rotatedBitmap = Bitmap.createBitmap(
                            image, 0, 0, image.width, image.height, matrix, true
                        )

                        dialogView.indoorMap.setImageBitmap(rotatedBitmap)
                    }
                }
            }
            catch (e : Exception)
            {
                // The floorplan URI can no longer be read (access denied, file moved or deleted)
                // or its image does not decode, so a placeholder replaces the image.
                Log.w("INDOOR", "Floorplan image not readable", e)
                dialogView.indoorMap.visibility = View.GONE
                dialogView.noFloorplan.visibility = View.VISIBLE
            }
        }
        else {

            // A MapView needs its lifecycle forwarded by hand; onCreate and onResume must come
            // before getMapAsync for the map to draw.
            mapView.onCreate(dialog.onSaveInstanceState())
            mapView.onResume()

            mapView.getMapAsync(
                { drawMeasurements(it) }
            )
        }
        // The sum of the four stored per-system counts, shown as is, even when zero.
        var total =
            logfileAndMeasurements.logfile.noUnknown +
                    logfileAndMeasurements.logfile.noGsm +
                    logfileAndMeasurements.logfile.noWcdma +
                    logfileAndMeasurements.logfile.noLte

        dialogView.logfileNoMeasurements.text = total.toString()


        // Guards the division only; with no measurements every bar is 0. Counts 1, 2, 3 and 4 give
        // a total of 10 and bars of 10, 20, 30 and 40 percent.
        if (total == 0) total = 1
        val values = floatArrayOf(
            logfileAndMeasurements.logfile.noUnknown.toFloat() / total * 100,
            logfileAndMeasurements.logfile.noGsm.toFloat() / total * 100,
            logfileAndMeasurements.logfile.noWcdma.toFloat() / total * 100,
            logfileAndMeasurements.logfile.noLte.toFloat() / total * 100
        )
        dialogView.barChart.setBarWidth(60)
        dialogView.barChart.setData(values)

        // counts per signal threshold; stats holds them as percentages
        val counts = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        var stats = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        var statsCounter = 0

        for (s in logfileAndMeasurements.samples)
        {
            // Checks every bound, so one sample can add to several buckets.
            for (i in signalThresholds.indices) {
                if (s.measurement.currentRSSI <= signalThresholds[i])
                    counts[i] += 1.0f
            }
            // Int.MAX_VALUE is above every threshold, so such samples add to no bucket and are
            // also left out of the denominator. stats is rebuilt on each pass, so only the last
            // pass counts. With no samples, or none with a value, it stays all zeros.
            if (s.measurement.currentRSSI != Int.MAX_VALUE)
                statsCounter++


            if (statsCounter > 0) stats = floatArrayOf(
                counts[0] / statsCounter * 100.0f,
                counts[1] / statsCounter * 100.0f,
                counts[2] / statsCounter * 100.0f,
                counts[3] / statsCounter * 100.0f,
                counts[4] / statsCounter * 100.0f,
                counts[5] / statsCounter * 100.0f,
                counts[6] / statsCounter * 100.0f,
                counts[7] / statsCounter * 100.0f,
                counts[8] / statsCounter * 100.0f
            )
        }

        dialogView.lineChart.setDrawXLabels(false)
        // Nine cumulative percentages, one per bound in signalThresholds, plotted without x
        // labels.
        dialogView.lineChart.setData(stats)

        // uploading is not available in the lite build
        if ("lite" == "lite") {
            dialogView.buttonUpload.isEnabled = false
            dialogView.buttonUpload.visibility = View.GONE
        }
        else
        {
            dialogView.buttonUpload.setOnClickListener { onUploadClicked(dialogView, it) }
        }

        // Export works whether or not the logfile was uploaded.
        dialogView.buttonExport.setOnClickListener { showExportDialog(it) }
        dialogView.buttonExit.setOnClickListener { onSaveClicked(it) }

        return dialog
    }

    /**
     * Only one listener is kept, and a later call replaces it; it must be set before the dismiss
     * to be told of it.
     */
    fun setDismissListener(listener : DismissListener)
    {
        dismissListener = listener
    }
}
