/*
 * Shows live upload and download rates for this app on two graphs, runs a speed test on demand,
 * and lists stored measurements below. A Timer started in onCreate reads this app's traffic
 * counters every 100 ms and posts the rates to the main thread, where each graph's history is
 * trimmed to the graph width. The run button chains the ping, upload and download runners, each
 * started from the previous one's onFinished. The button stays disabled until the download
 * finishes or any step reports an error. A RecyclerView adapter shows the list delivered by the
 * activity-scoped view model, with a detail dialog and a delete dialog for each row.
 */
package app.speedtest

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentDatatabBinding
import app.databinding.ThroughputRowBinding
import app.drive.TabFragment
import app.telephony.WifiChecker
import app.util.DrawableUtils
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.MainActivity
import com.ixdenia.accentnetwork.database.LogfileDatabase
import speedtest.SpeedtestMeasurement
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DataTabFragment: TabFragment() {

    /**
     * Activity-scoped, so its throughputs list is the one shared with the activity; only its
     * getThroughputs feed is used here, to fill the row list.
     */
    private val viewModel by activityViewModels<SpeedtestViewModel>()

    private var binding: FragmentDatatabBinding? = null

    private val measurements = ArrayList<SpeedtestMeasurement>()
    private var adapter: SpeedtestAdapter? = null

    /**
     * Graph samples in Mbps, newest last. They stay null when the view is rebuilt from saved
     * state, and then the update methods only set the text.
     */
    private var uploadHistory: ArrayList<Float>? = null
    private var downloadHistory: ArrayList<Float>? = null

    private var timer: Timer? = null

    /**
     * Counter readings from the previous tick, so each new reading minus these gives the bytes
     * moved in one 100 ms tick.
     */
    private var lastTxBytes: Long = 0
    private var lastRxBytes: Long = 0
    private var uploadSpeed: Float = 0.0f
    private var downloadSpeed: Float = 0.0f

    /**
     * checkNotNull throws IllegalStateException after onDestroyView clears the binding, so
     * callbacks that can arrive later test binding for null before using this.
     */
    private val getBinding: FragmentDatatabBinding
        get() = checkNotNull(this.binding)

    init {
        setTitle("Data")
        enabled = true
    }

    /**
     * The adapter is null until onViewCreated creates it; the safe call then drops the list.
     */
    private fun onThroughputsChanged(list: List<SpeedtestMeasurement>) {
        adapter?.setItems(list)
    }

    private fun onRunButtonClick(v: View)
    {
        startSpeedTest()
    }

    /**
     * Last step of the chain: on finish it stores the download rate, saves the measurement and
     * re-enables the button.
     */
    private fun runDownloadTest() {
        DownloadTestRunner(object : PingCallback {
            override fun onFinished(avgSpeed: Float) {
                if (binding == null) return
                // fragment-scoped view model, separate from the activity-scoped one
                val testViewModel: SpeedtestViewModel by this@DataTabFragment.viewModels()
                testViewModel.setDownloadThroughput(avgSpeed)
                testViewModel.saveMeasurement()

                getBinding.dlGraph.setAverageThroughput(avgSpeed);

                getBinding.speedtestButton.isEnabled = true
            }

            override fun onProgress(avgSpeed: Float) {
                // Safe calls, because progress can arrive after the view is gone.
                binding?.dlGraph?.setAverageThroughput(avgSpeed);
            }

            override fun onError(errorMessage: String) {
                if (binding == null) return
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()

                getBinding.speedtestButton.isEnabled = true
            }

        }, MainActivity.downloadPath ?: "http://ipv4.ikoula.testdebit.info/100M.iso").runDownloadTest()
    }

    /**
     * First step of the chain; any error ends the run here and re-enables the button.
     */
    private fun runPingTest() {
        PingTestRunner(object : PingCallback {
            override fun onFinished(pingValue: Float) {
                // The view is gone once the user has left the screen; the run ends there.
                if (binding == null) return
                // fragment-scoped view model, separate from the activity-scoped one
                val testViewModel: SpeedtestViewModel by this@DataTabFragment.viewModels()

                testViewModel.setTimestamp(Date())
                // The ping is cut to whole milliseconds, so 23.8 is stored as 23.
                testViewModel.setPingValue(pingValue.toLong())
                testViewModel.setLatitude(MainActivity.latitude)
                testViewModel.setLongitude(MainActivity.longitude)

                // Upload starts only after a successful ping.
                runUploadTest()
            }

            override fun onProgress(interimAverage: Float) {
            }

            override fun onError(errorMessage: String) {
                if (binding == null) return
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                getBinding.speedtestButton.isEnabled = true
            }
        }, MainActivity.pingServer ?: "www.google.com").runPingTest();
    }

    private fun startSpeedTest()
    {
        // Disabled before the Wi-Fi check, so taps while the dialog is open or a test runs can't
        // start a second run; every ending path re-enables it.
        getBinding.speedtestButton.isEnabled = false;

        if (WifiChecker.isWifiActive(requireContext()))
        {
            MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.wifi_activated)
                        .setMessage(R.string.wifi_activated_text)
                        .setNegativeButton("CANCEL", this::onCancelClicked)
                        .setPositiveButton("RUN ANYWAY", this::onRunAnywayClicked)
                        // Back or a tap outside ends the run as CANCEL does.
                        .setOnCancelListener { getBinding.speedtestButton.isEnabled = true }
                        .show()
        }
        else
        {
            runPingTest()
        }
    }

    /**
     * CANCEL ends the run without starting any test.
     */
    private fun onCancelClicked(dialog: DialogInterface, which: Int)
    {
        getBinding.speedtestButton.isEnabled = true;
    }

    private fun onRunAnywayClicked(dialog: DialogInterface, which: Int)
    {
        GlobalScope.launch {
            runPingTest();
        }
    }

    /**
     * Middle step of the chain, between ping and download.
     */
    private fun runUploadTest() {
        UploadTestRunner(object : PingCallback {
            override fun onFinished(avgUpload: Float) {
                if (binding == null) return
                // fragment-scoped view model, separate from the activity-scoped one
                val testViewModel: SpeedtestViewModel by this@DataTabFragment.viewModels()
                testViewModel.setUploadThroughput(avgUpload)

                getBinding.ulGraph.setAverageThroughput(avgUpload);

                // Download starts only after upload has finished.
                runDownloadTest();
            }

            override fun onProgress(interimAverage: Float) {
                binding?.ulGraph?.setAverageThroughput(interimAverage);
            }

            override fun onError(errorMessage: String) {
                if (binding == null) return
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()

                getBinding.speedtestButton.isEnabled = true
            }
        }, MainActivity.uploadPath ?: "http://ipv4.ikoula.testdebit.info/").runUploadTest();
    }

    /**
     * Runs on the main thread from the timer's posts. It returns early while the fragment isn't
     * visible, which also covers the time when the view and binding are gone.
     */
    private fun updateDownloadView(downloadMbps: Float) {
        if (!isVisible)
            return

        getBinding.dlThroughput.text = String.format(Locale.US, "%.2f Mbps", downloadMbps)
        if (downloadHistory != null) {
            downloadHistory!!.add(downloadMbps)

            // Width is 0 before layout; the sample is kept, but nothing is trimmed or drawn until
            // the graph is laid out.
            if (getBinding.dlGraph.width > 0) {
                // The history holds at most width minus rightInset samples. With width 300 and
                // inset 20 it holds 280, so at 285 samples the 5 oldest are removed.
                if (downloadHistory!!.size > getBinding.dlGraph.width - getBinding.dlGraph.rightInset) {
                    val toRemove =
                        downloadHistory!!.size - (getBinding.dlGraph.width - getBinding.dlGraph.rightInset)
                    downloadHistory!!.subList(0, toRemove).clear()
                }
                getBinding.dlGraph.setHistory(downloadHistory!!)
            }
        }
    }

    /**
     * Same steps as updateDownloadView, for the upload graph.
     */
    private fun updateUploadView(uploadMbps: Float) {
        if (!isVisible)
            return

        getBinding.ulThroughput.text = String.format(Locale.US, "%.2f Mbps", uploadMbps)
        if (uploadHistory != null) {
            uploadHistory!!.add(uploadMbps)

            if (getBinding.ulGraph.width > 0) {
                if (uploadHistory!!.size > getBinding.ulGraph.width - getBinding.ulGraph.rightInset) {
                    val toRemove =
                        uploadHistory!!.size - (getBinding.ulGraph.width - getBinding.ulGraph.rightInset)
                    uploadHistory!!.subList(0, toRemove).clear()
                }
                getBinding.ulGraph.setHistory(uploadHistory!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The timer lives from onCreate to onDestroy, longer than the view, so ticks keep arriving
        // while the view is gone and are dropped by the isVisible check.
        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Each tick covers 100 ms, so a rise of 125,000 bytes gives 125000 × 10 /
                // 1,000,000 × 8 = 10 Mbps.
                val txBytes = TrafficStats.getUidTxBytes(Process.myUid())

                // A zero reading is skipped, and the previous reading is kept as the base for the
                // next tick.
                if (txBytes != 0L) {

                    // bytes per 100 ms tick converted to Mbps
                    uploadSpeed =
                        ((txBytes - lastTxBytes)
                            .toFloat() * 10f  / (1000 * 1000) * 8)

                    lastTxBytes = txBytes

                    // TimerTask runs on the timer's own thread, and views may only be touched on
                    // the main thread, so the update is posted there.
                    Handler(Looper.getMainLooper()).post { updateUploadView(uploadSpeed) }
                }

                val rxBytes = TrafficStats.getUidRxBytes(Process.myUid())

                if (rxBytes != 0L) {

                    downloadSpeed =
                        ((rxBytes - lastRxBytes)
                            .toFloat() * 10f  / (1000 * 1000) * 8)

                    lastRxBytes = rxBytes

                    Handler(Looper.getMainLooper()).post { updateDownloadView(downloadSpeed) }
                }
            }
        }, 0, 100)

        // Baselines, so later ticks measure traffic from this point on.
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid())
        lastRxBytes = TrafficStats.getUidRxBytes(Process.myUid())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The histories are created only on a fresh start; after a restore they stay null.
        if (savedInstanceState == null) {
            uploadHistory = ArrayList()
            downloadHistory = ArrayList()
        }

        // Tied to the view lifecycle, so the observer stops when the view is destroyed and is
        // added again with each new view.
        viewModel.getThroughputs().observe(viewLifecycleOwner) {
            onThroughputsChanged(it)
        }

        binding = FragmentDatatabBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the sampling thread; without it, ticks would keep posting after the fragment is
        // gone.
        if (timer != null) {
            timer!!.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null binding tells the test callbacks and getBinding that the view no longer exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.ulGraph.setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.upload_color_fill
            )
        );
        getBinding.dlGraph.setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.download_color_fill
            )
        );

        getBinding.speedtestButton.setOnClickListener(this::onRunButtonClick)
        getBinding.throughputRow.setHasFixedSize(true)
        getBinding.throughputRow.setLayoutManager(LinearLayoutManager(activity))
        // Starts on the empty measurements list; setItems later replaces it with the list from the
        // view model.
        adapter = SpeedtestAdapter(measurements)
        getBinding.throughputRow.setAdapter(adapter)
    }

    /**
     * Inner, so the rows can reach the fragment's context, requireContext and dialogs.
     */
    inner class SpeedtestAdapter(mDataset: List<SpeedtestMeasurement>) :
        RecyclerView.Adapter<SpeedtestAdapter.SpeedtestViewHolder>() {
        private var items: List<SpeedtestMeasurement> = mDataset

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedtestViewHolder {
            val binding = ThroughputRowBinding.inflate(LayoutInflater.from(context), parent, false)
            return SpeedtestViewHolder(binding)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(throughputs: List<SpeedtestMeasurement>)
        {
            items = throughputs
            // The whole list is replaced, so every row is redrawn.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: SpeedtestViewHolder, position: Int) {
            holder.bind(items[position])
        }

        inner class SpeedtestViewHolder(private val binding: ThroughputRowBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Holders are reused for other rows, so the listeners are set again on each bind, each
             * capturing the measurement now shown.
             */
            fun bind(measurementRowData: SpeedtestMeasurement) {
                binding.contentLayout.background = DrawableUtils.roundedDrawable(context, 12f)

                binding.contentLayout.setOnClickListener { onItemClick(measurementRowData, it) }
                binding.deleteRowButton.setOnClickListener { onDeleteClicked(measurementRowData, it) }

                // Minute precision, US locale, so the text doesn't change with the device
                // language.
                binding.dateText.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(
                    measurementRowData.getDate()
                )
                binding.latencyValue.text = String.format(
                    Locale.US,
                    "%d ms",
                    measurementRowData.getLatency()
                )
                binding.uploadValue.text = String.format(
                    Locale.US,
                    "%.2f Mbps",
                    measurementRowData.getUpload()
                )
                binding.downloadValue.text = String.format(
                    Locale.US,
                    "%.2f Mbps",
                    measurementRowData.getDownload()
                )
            }

            private fun onItemClick(measurementRowData: SpeedtestMeasurement, v: View)
            {
                // The row stays disabled while its dialog is open, so repeated taps can't stack
                // dialogs; onDialogDismissed enables it again.
                binding.contentLayout.isEnabled = false;
                val dialog = ThroughputDialog(requireContext(), measurementRowData);
                dialog.setOnDismissListener(this::onDialogDismissed);
                dialog.show();
            }

            private fun onDialogDismissed(dialog: DialogInterface)
            {
                binding.contentLayout.isEnabled = true;
            }

            private fun onDeleteClicked(measurementRowData: SpeedtestMeasurement, v: View)
            {
                // The measurement is deleted only after YES is chosen.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.delete_measurement_title)
                    .setMessage(R.string.delete_measurement_text)
                    .setNegativeButton("NO", this::onDeleteCancelled)
                    .setPositiveButton("YES") { d: DialogInterface, i: Int ->  deleteMeasurement(measurementRowData, d, i)}
                    .show()
            }

            /**
             * NO only closes the dialog.
             */
            private fun onDeleteCancelled(d: DialogInterface, i: Int) { }
            private fun deleteMeasurement(measurementRowData: SpeedtestMeasurement, d: DialogInterface, i: Int) {
                // The delete runs in a coroutine, off the click handler. The visible rows change
                // only when the observed throughputs list delivers a new list.
                GlobalScope.launch {
                    LogfileDatabase.getDatabase(requireContext()).logfileDao().deleteThroughput(measurementRowData);

                }
            }
        }
    }
}
