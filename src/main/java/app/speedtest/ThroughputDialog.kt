/*
 * Shows one stored speed-test measurement in a dialog, with its date, latency, upload and download
 * figures and a map marker at its coordinates, and lets a signed-in user send it to the backend
 * once. The upload button drives a chain of asynchronous calls: an auth session fetch, then a
 * create mutation, then a local database update. Each branch ends by posting to the main thread to
 * show a toast, hide the progress bar and decide whether the button becomes usable again. The
 * MapView's lifecycle calls are forwarded by hand, started in init and ended in onStop.
 */
package app.speedtest

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast
import app.databinding.DialogThroughputDetailsBinding
import speedtest.SpeedtestMeasurement
import com.ixdenia.accentlite.BuildConfig
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.database.LogfileDatabase
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amplifyframework.api.graphql.model.ModelMutation
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.model.temporal.Temporal
import com.amplifyframework.datastore.generated.model.ThroughputMeasurement
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class ThroughputDialog(context: Context, measurementRowData: SpeedtestMeasurement) : Dialog(context) {

    private val binding: DialogThroughputDetailsBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogThroughputDetailsBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        binding.throughputProgressBar.visibility = View.GONE

        // An already uploaded measurement starts with its upload button disabled, so it cannot be
        // sent twice.
        if(measurementRowData.isUploaded) {
            binding.buttonUpload.isEnabled = false;
        }

        with (binding) {
            date.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(measurementRowData.date)
            // Latency is formatted as a whole number, while the speeds keep two decimals, so an
            // upload of 12.3456 shows as 12.35 Mbps.
            latencyValue.text = String.format(Locale.US,"%d ms", measurementRowData.latency)
            uploadValue.text = String.format(Locale.US,"%.2f Mbps", measurementRowData.upload)
            downloadValue.text = String.format(Locale.US,"%.2f Mbps", measurementRowData.download)
        }

        with(binding.mapView) {
            // A MapView only draws its map when its host forwards lifecycle calls to it, which
            // this dialog does here and in onStop.
            onCreate(onSaveInstanceState())
            onResume()
            // The callback runs once the map is ready, centring the camera at zoom 15 on the
            // measurement's coordinates and placing a marker at the same point.
            getMapAsync { googleMap ->
                googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            measurementRowData.latitude,
                            measurementRowData.longitude
                        ), 15.0f
                    )
                )
                googleMap.addMarker(
                    MarkerOptions().position(
                        LatLng(
                            measurementRowData.latitude,
                            measurementRowData.longitude
                        )
                    )
                )
            }
        }

        // The lite flavor hides the upload feature entirely, and every other flavor wires up the
        // upload flow below.
        if(BuildConfig.FLAVOR == "lite") {
            binding.buttonUpload.isEnabled = false
            binding.buttonUpload.visibility = View.GONE
        } else {
            binding.buttonUpload.setOnClickListener { view ->
                binding.buttonUpload.isEnabled = false;
                // The button stays disabled while the request is in flight. Only the failure and
                // not-signed-in paths enable it again, so a successful upload leaves it off.
                binding.throughputProgressBar.visibility = View.VISIBLE

                //Fetch Session
                // Check if user is signed in
                Amplify.Auth.fetchAuthSession(
                    { result ->
                        if (result.isSignedIn) {
                            // User is signed in, upload the measurement

                            val measurement = ThroughputMeasurement.builder()
                                .date(Temporal.DateTime(measurementRowData.date, 0))
                                .latitude(measurementRowData.latitude)
                                .longitude(measurementRowData.longitude)
                                .latency(measurementRowData.latency.toInt())
                                .upload(measurementRowData.upload.toDouble())
                                .download(measurementRowData.download.toDouble())
                                .build()

                            // The date is given a zero offset, so it is sent as UTC. Latency is
                            // narrowed to Int and the speeds are widened to Double to fit the
                            // model's fields.
                            Amplify.API.mutate(
                                    ModelMutation.create(measurement),
                            { response ->
                                    Log.i("Throughput", "Throughput with id: " + response.data?.id)

                                    // Update local copy
                                    measurementRowData.isUploaded = true
                                    // The flag is set on the in-memory row first, then written to
                                    // the local database in a background coroutine, so the stored
                                    // copy also records the upload.
                                    GlobalScope.launch {
                                        LogfileDatabase.getDatabase(context).logfileDao().updateThroughput(measurementRowData)
                                    }

                                // Inform the user we are done. In corresponding Thread
                                ThreadUtils.runOnUiThread {
                                    // The toast and the view changes are posted to the UI thread,
                                    // since this response callback is not tied to it.
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.measurement_uploaded),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    binding.throughputProgressBar.visibility = View.GONE
                                }
                            },
                            {
                                    Log.e("Logfile", "Create failed", it)
                                // Inform the user we are done. In corresponding Thread
                                ThreadUtils.runOnUiThread {
                                    Toast.makeText(
                                        context,
                                        context.getString(R.string.measurement_not_uploaded),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    // After a failed create the button is enabled again so the
                                    // user can retry.
                                    binding.buttonUpload.isEnabled = true;
                                    binding.throughputProgressBar.visibility = View.GONE
                                }
                            }
                        )

                        } else {
                            // A session without a signed-in user never reaches the mutation. The
                            // user is told, and the button is enabled again.
                            Handler(Looper.getMainLooper()).post {
                                Toast.makeText(
                                    context,
                                    R.string.not_logged_in,
                                    Toast.LENGTH_SHORT
                                ).show()
                                binding.buttonUpload.isEnabled = true
                                binding.throughputProgressBar.visibility = View.GONE
                            }
                        }
                    },
                    { error ->
                        Log.e("AmplifyQuickstart", error.toString())
                        // The session could not be fetched, so the upload ends as a failed one.
                        Handler(Looper.getMainLooper()).post {
                            Toast.makeText(context, R.string.measurement_not_uploaded, Toast.LENGTH_SHORT).show()
                            binding.buttonUpload.isEnabled = true
                            binding.throughputProgressBar.visibility = View.GONE
                        }
                    })
            }
        }

        binding.buttonExit.setOnClickListener { view ->
            dismiss()
        }
    }

    // A dismissed dialog stops; its MapView is paused and destroyed with it.
    override fun onStop() {
        binding.mapView.onPause()
        // onPause comes before onDestroy, the reverse of the onCreate and onResume order used in
        // init.
        binding.mapView.onDestroy()
        super.onStop()
    }
}
