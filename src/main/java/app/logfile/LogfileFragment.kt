/*
 * Shows one tab with two logfile lists and a cell-file importer. Local logfiles arrive from
 * LogfileViewModel's LiveData into LogfileAdapter, whose rows open a LogfileDialog or delete from
 * the local logfile database. In the lite flavor a second list is filled from an Amplify GraphQL
 * list query through LogfileListAdapter, whose rows can be shared or deleted together with their
 * measurements, neighbors and floorplan file. Amplify answers on its own threads, so the handlers
 * here post view and adapter changes to the UI thread. The file picker hands a URI to
 * CellfileImporter, which replaces the cells table from a semicolon-separated file on the IO
 * dispatcher and publishes the new count through CellCountViewModel, while a per-view auth Hub
 * subscription keeps the signed-out banner current.
 */
package app.logfile

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilesTabBinding
import app.databinding.ImportDialogBinding
import app.databinding.LogfileRowBinding
import app.databinding.LogfileRowCloudBinding
import app.drive.TabFragment
import app.drive.SiteDatabaseHelper
import model.LogfileAndMeasurements
import app.model.LogfileViewModel
import app.util.DrawableUtils
import com.ixdenia.accentlite.BuildConfig
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.database.LogfileDatabase
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.amplifyframework.api.ApiException
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.api.graphql.model.ModelMutation
import com.amplifyframework.api.graphql.model.ModelQuery
import com.amplifyframework.auth.AuthChannelEventName
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.datastore.generated.model.Logfile
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.hub.SubscriptionToken
import com.amplifyframework.storage.StorageAccessLevel
import com.amplifyframework.storage.StorageException
import com.amplifyframework.storage.options.StorageRemoveOptions
import com.amplifyframework.storage.result.StorageRemoveResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One fragment owns both adapters, the importer and the auth subscription; the nested classes are
 * inner so they reach its view models and binding directly.
 */
class LogfileFragment: TabFragment() {

    private var _binding: FilesTabBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    /**
     * Token of the auth Hub subscription made in onViewCreated, used to unsubscribe in
     * onDestroyView.
     */
    private var hubToken: SubscriptionToken? = null
    /**
     * Initial list handed to LogfileAdapter; updateLogfiles swaps the adapter's reference, and
     * nothing in this class adds to this list.
     */
    private val logfileItems = ArrayList<LogfileAndMeasurements>()
    /**
     * Same role for LogfileListAdapter; cloud results replace the adapter's reference through
     * setLogfiles.
     */
    private val logfiles = ArrayList<Logfile>()
    /**
     * Scoped to the activity, so the selected logfile and measurement read here are the ones
     * shared with the activity's other screens.
     */
    private val viewModel: LogfileViewModel by activityViewModels()
    private var logfileAdapter: LogfileAdapter? = null
    private var logfileListAdapter: LogfileListAdapter? = null
    /**
     * Registered as a property because registerForActivityResult must run before the fragment is
     * created; the chosen document URI, or null when the picker is cancelled, goes to
     * importCellfile.
     */
    private val filePicker: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.OpenDocument(), ::importCellfile)

    init {
        setTitle("Logfiles")
    }

    /**
     * Binds locally stored logfiles; the list is replaced whole each time the view model's
     * LiveData emits.
     */
    inner class LogfileAdapter internal constructor(mDataset: List<LogfileAndMeasurements>): RecyclerView.Adapter<LogfileAdapter.LogfileViewHolder>() {

        private var items = mDataset
        /**
         * Keeps the given list by reference rather than copying it; notifyDataSetChanged then
         * rebinds every row.
         */
        fun updateLogfiles(logfiles: List<LogfileAndMeasurements>) {
            items = logfiles
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogfileViewHolder {
            val itemBinding = LogfileRowBinding.inflate(LayoutInflater.from(context),parent, false)
            return LogfileViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: LogfileAdapter.LogfileViewHolder, position: Int) {
            holder.bind(items[position])
        }

        inner class LogfileViewHolder(private val itemBinding: LogfileRowBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(logfileAndMeasurements: LogfileAndMeasurements) {

                itemBinding.contentLayout.background = DrawableUtils.roundedDrawable(context, 12f)

                // The logfile selected in the view model cannot be deleted: its delete button is
                // dimmed to the surface color and disabled, while every other row, or every row
                // when nothing is selected, gets an enabled, error-tinted button. Holders are
                // recycled, so each branch sets both the tint and the enabled state.
                if(viewModel.hasSelection()) {
                    if(viewModel.selectedLogfile?.logfileId == logfileAndMeasurements.logfile.logfileId) {
                        itemBinding.deleteRowButton.setIconTintResource(R.color.design_dark_default_color_surface)
                        itemBinding.deleteRowButton.isEnabled = false
                    }
                    else {
                        itemBinding.deleteRowButton.setIconTintResource(R.color.design_dark_default_color_error)
                        itemBinding.deleteRowButton.isEnabled = true
                    }
                }
                else {
                    itemBinding.deleteRowButton.setIconTintResource(R.color.design_dark_default_color_error)
                    itemBinding.deleteRowButton.isEnabled = true
                }

                // The lambdas capture this row's item, so a recycled holder gets fresh listeners
                // on each bind.
                itemBinding.contentLayout.setOnClickListener { onLogfileClick(logfileAndMeasurements, this@LogfileFragment, it) }
                itemBinding.deleteRowButton.setOnClickListener { onDeleteClick(this@LogfileFragment, logfileAndMeasurements, it) }
                itemBinding.rowLogfileName.text = logfileAndMeasurements.logfile.name
                // Formatted with Locale.US so the pattern and digits stay the same whatever the
                // device locale.
                itemBinding.rowDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(logfileAndMeasurements.logfile.date)
                // The shown total is the sum of the four per-technology counters, e.g. 4 unknown,
                // 10 GSM, 7 LTE and 3 WCDMA show 24.
                itemBinding.noMeasurements.text = (logfileAndMeasurements.logfile.noUnknown + logfileAndMeasurements.logfile.noGsm + logfileAndMeasurements.logfile.noLte + logfileAndMeasurements.logfile.noWcdma).toString()
                itemBinding.indoorText.visibility = if(logfileAndMeasurements.logfile.indoor) View.VISIBLE else View.GONE

            }

            /**
             * Repeats the selection check from bind, so the selected logfile is not deleted even
             * if a click reaches here; otherwise it asks for confirmation and only YES deletes.
             */
            private fun onDeleteClick(fragment: LogfileFragment, logfileAndMeasurements: LogfileAndMeasurements, view: View) {
                if(fragment.viewModel.hasSelection() && fragment.viewModel.selectedLogfile?.logfileId == logfileAndMeasurements.logfile.logfileId) {
                    return
                }

                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle(R.string.delete_measurement_title)
                    .setMessage(R.string.delete_measurement_text)
                    .setNegativeButton("NO") { _, _ -> }
                    .setPositiveButton("YES") { _, _ -> deleteLogfile(fragment, logfileAndMeasurements) }
                    .show()
            }

            private fun deleteLogfile(
                fragment: LogfileFragment,
                logfileAndMeasurements: LogfileAndMeasurements
            ) {
                // Runs the DAO delete off the main thread. If the deleted logfile was the selected
                // one, both the logfile and the measurement selection are cleared. The row is not
                // removed here; the list changes only when onLogfilesChanged receives a new list.
                GlobalScope.launch {
                    val database = LogfileDatabase.getDatabase(fragment.requireContext())
                    database.logfileDao().deleteLogfile(logfileAndMeasurements.logfile)
                    if(fragment.viewModel.selectedLogfile?.logfileId == logfileAndMeasurements.logfile.logfileId) {
                        fragment.viewModel.selectedLogfile = null
                        fragment.viewModel.selectedMeasurement = null
                    }
                }
            }

            private fun onLogfileClick(
                logfileAndMeasurements: LogfileAndMeasurements,
                fragment: LogfileFragment,
                view: View
            ) {

                // The row stays disabled while its dialog is open, so a second tap cannot open
                // another dialog; the dismiss listener enables it again and calls reloadLogfiles,
                // which queries only in the lite flavor.
                itemBinding.contentLayout.isEnabled = false

                val dialog = LogfileDialog(
                    logfileAndMeasurements,
                    fragment.logfileAdapter
                )
                dialog.setDismissListener(object : LogfileDialog.DismissListener {
                    override fun onDismissed() {
                        fragment.reloadLogfiles()
                        itemBinding.contentLayout.isEnabled = true
                    }
                })
                dialog.show(fragment.childFragmentManager,null)
            }
        }
    }

    /**
     * Binds the logfiles returned by the Amplify list query; its items are replaced only on the UI
     * thread through setLogfiles.
     */
    inner class LogfileListAdapter internal constructor(mDataset: List<Logfile>): RecyclerView.Adapter<LogfileListAdapter.LogfileItemViewHolder>() {

        private var items = mDataset

        private fun refreshOnUiThread() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: LogfileItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogfileItemViewHolder {
            val itemBinding = LogfileRowCloudBinding.inflate(LayoutInflater.from(context),parent, false)
            return LogfileItemViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun setLogfiles(logfiles: Iterable<Logfile>) {
            // toList takes a snapshot of the iterable before the swap is posted, so the posted
            // lambda holds its own list.
            val logfileList = logfiles.toList()
            // Amplify results call this from its own thread, so the items change on the UI
            // thread, together with the notify.
            ThreadUtils.runOnUiThread{ items = logfileList; refreshOnUiThread() }
        }

        inner class LogfileItemViewHolder(private val itemBinding: LogfileRowCloudBinding): RecyclerView.ViewHolder(itemBinding.root) {
            @SuppressLint("SetTextI18n", "RestrictedApi")
            fun bind(logfile: Logfile) {

                // Logfiles shared with the signed-in user get a "(Shared)" label and a disabled,
                // dimmed menu button; only the else branch attaches the menu listener, so share
                // and delete are offered for the user's own logfiles. sharedWith is checked for
                // null before contains is called.
                if(logfile.sharedWith != null && logfile.sharedWith.contains(Amplify.Auth.currentUser.username)) {
                    itemBinding.rowLogfileName.text = "${logfile.name} (Shared)"
                    itemBinding.menuButton.isEnabled = false
                    itemBinding.menuButton.setIconTintResource(R.color.design_dark_default_color_surface)
                }
                else {
                    itemBinding.rowLogfileName.text = logfile.name
                    itemBinding.menuButton.isEnabled = true
                    itemBinding.menuButton.setIconTintResource(R.color.design_dark_default_color_primary)
                    itemBinding.menuButton.setOnClickListener { showPopupMenu(this@LogfileFragment, logfile, it) }
                }

                itemBinding.rowDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(logfile.date.toDate())
                itemBinding.noMeasurements.text = (logfile.noUnknown + logfile.noGsm + logfile.noWcdma + logfile.noLte).toString()
                itemBinding.indoorText.visibility = if(logfile.indoor) View.VISIBLE else View.GONE

            }

            private fun showPopupMenu(
                fragment: LogfileFragment,
                logfile: Logfile,
                view: View
            ) {

                // The PopupMenu inflates the menu and holds the item-click listener;
                // MenuPopupHelper shows that same MenuBuilder with icons forced on. Both helper
                // classes are restricted APIs, hence the RestrictedApi suppression on bind.
                val popupMenu = PopupMenu(fragment.requireContext(), view)
                popupMenu.menuInflater.inflate(R.menu.popup_menu, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { onPopupMenuItemClick(fragment, logfile, it) }
                val menuPopupHelper = MenuPopupHelper(fragment.requireContext(), popupMenu.menu as MenuBuilder, view)
                menuPopupHelper.setForceShowIcon(true)
                menuPopupHelper.show()

            }

            private fun onPopupMenuItemClick(
                fragment: LogfileFragment,
                logfile: Logfile,
                menuItem: MenuItem
            ): Boolean {

                // Returns true for delete and share and false for any other item id.
                when(menuItem.itemId) {

                    R.id.popup_delete -> {
                        MaterialAlertDialogBuilder(fragment.requireContext())
                            .setTitle(R.string.delete_measurement_title)
                            .setMessage(R.string.delete_measurement_text)
                            .setNegativeButton("NO") { _, _ -> }
                            .setPositiveButton("YES") { _, _ -> deleteLogfileConfirmed(logfile, fragment) }
                            .show()
                    }

                    R.id.popup_share -> LogfileShareDialog(fragment.requireContext(), logfile).show()
                    else -> return false

                }

                return true

            }

            private fun deleteLogfileConfirmed(
                logfile: Logfile,
                fragment: LogfileFragment
            ) {

                // Indoor logfiles have a floorplan file in protected storage at
                // floorplans/<floorplan>. Its removal and the record query below start together;
                // neither waits for the other, and a failed removal is only logged.
                if (logfile.indoor) {
                    val options = StorageRemoveOptions.builder()
                        .accessLevel(StorageAccessLevel.PROTECTED)
                        .build()

                    Amplify.Storage.remove("floorplans/${logfile.floorplan}", options, { logStorageDeleted(logfile, it) }) { logStorageDeleteFailure(it) }
                }

                // The logfile is fetched again by id, and deleteLogfileRelated walks the
                // measurement lists of that response, not of the row's object.
                Amplify.API.query(ModelQuery.get(Logfile::class.java, logfile.id), { deleteLogfileRelated(logfile, fragment, it) }) { logQueryFailure(it) }

            }

            private fun logStorageDeleted(logfile: Logfile, result: StorageRemoveResult) {
                Log.i("Logfile", "Successfully deleted: ${logfile.floorplan}")
            }

            private fun logStorageDeleteFailure(error: StorageException) {
                Log.e("Logfile", "Delete floorplan failed", error)
            }

            private fun logQueryFailure(error: ApiException) {
                Log.w("Amplify", "Query failure", error)
            }

            private fun deleteLogfileRelated(
                logfile: Logfile,
                fragment: LogfileFragment,
                response: GraphQLResponse<Logfile>
            ) {
                // Issues one delete per neighbor followed by one for its measurement, for both the
                // measurements and dualMeasurements lists, then one for the logfile. Each mutate
                // call returns at once and reports through its callbacks. Example: two
                // measurements with three neighbors each and no dual measurements give 3+1+3+1
                // child deletes plus the logfile, nine calls. Only the logfile delete drives the
                // toast and reload; the child deletes only log errors.
                if(response.hasData()) {
                    for (measurement in response.data.measurements) {
                        for(neighbor in measurement.neighbors) {
                            Amplify.API.mutate(ModelMutation.delete(neighbor), { logDeleteResult(it) }) { logNeighborDeleteFailure(it) }
                        }
                        Amplify.API.mutate(ModelMutation.delete(measurement), { logDeleteResult(it) }) { logMeasurementDeleteFailure(it) }
                    }
                    for (measurement in response.data.dualMeasurements) {
                        for(neighbor in measurement.neighbors) {
                            Amplify.API.mutate(ModelMutation.delete(neighbor), { logDeleteResult(it) }) { logNeighborDeleteFailure(it) }
                        }
                        Amplify.API.mutate(ModelMutation.delete(measurement), { logDeleteResult(it) }) { logMeasurementDeleteFailure(it) }
                    }
                    Amplify.API.mutate(ModelMutation.delete(logfile), { onLogfileDeleted(fragment, it) }) { logLogfileDeleteFailure(it) }
                }
                else if (response.hasErrors()) {
                    Log.e("Amplify", response.errors.toString())
                }
            }

            private fun logMeasurementDeleteFailure(error: ApiException) {
                Log.e("Logfile", "Delete measurement failed", error)
            }

            private fun onLogfileDeleted(fragment: LogfileFragment, res: GraphQLResponse<*>) {
                if(res.hasErrors()) {
                    Log.e("Logfile", res.errors.toString())
                    // Amplify calls back off the main thread, so the toast is posted to the main
                    // looper.
                    Handler(Looper.getMainLooper()).post {
                        showDeleteFailedToast(fragment)
                    }
                }
                else {
                    Log.d("Logfile", "Logfile deleted OK")
                    Handler(Looper.getMainLooper()).post {
                        showDeletedToast(fragment)
                    }
                }
                // The reload runs whether the delete succeeded or not, so the list is refetched
                // from the server either way.
                ThreadUtils.runOnUiThread {
                    reloadAfterDelete(fragment)
                }
            }

            private fun showDeleteFailedToast(fragment: LogfileFragment) =
                Toast.makeText(fragment.context, R.string.logfile_not_deleted, Toast.LENGTH_SHORT).show();

            private fun showDeletedToast(fragment: LogfileFragment) =
                Toast.makeText(fragment.context, R.string.logfile_deleted, Toast.LENGTH_SHORT).show();

            private fun reloadAfterDelete(fragment: LogfileFragment) {
                fragment.reloadLogfiles()
            }

            private fun logLogfileDeleteFailure(error: ApiException) {
                Log.e("Logfile", "Delete measurement failed", error)
            }

            private fun logNeighborDeleteFailure(error: ApiException) {
                Log.e("Logfile", "Delete neighbor failed", error)
            }

        }
    }

    /**
     * Activity-scoped holder of the cell count; CellfileImporter sets it after an import and
     * showCellCount observes it.
     */
    private val activityViewModel: CellCountViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FilesTabBinding.inflate(inflater, container, false);
        return binding.root;
    }

    override fun onDestroyView() {

        super.onDestroyView()
        // Each new view subscribes again, so this view's subscription ends with it.
        hubToken?.let { Amplify.Hub.unsubscribe(it) }
        // Drops the binding so the destroyed view can be released.
        _binding = null;

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The first count is read straight from the cells table on the main thread; later the
        // observed cellCount replaces it, e.g. after an import.
        val recordCount = DatabaseUtils.queryNumEntries(SiteDatabaseHelper.getInstance(context).readableDatabase, "cells")
        binding.cellsValue.text = recordCount.toString()

        // A one-off session check sets the banner now; the Hub subscription below updates it on
        // later sign-in and sign-out events.
        Amplify.Auth.fetchAuthSession({ showSignInState(it) }, { logAuthError(it) })
        hubToken = Amplify.Hub.subscribe(HubChannel.AUTH) { onHubEvent(it) }

        binding.cellfileLayout.background = DrawableUtils.roundedDrawable(context, 8f)
        binding.loadCellfileButton.setOnClickListener {launchFilePicker(it)}

        // The cloud panel controls, the cloud list and its initial query exist only in the lite
        // flavor; other flavors leave those views without listeners or adapter.
        if(BuildConfig.FLAVOR == "lite") {
            binding.accentwebTitle.setOnClickListener { onImportClick(it) }
            binding.arrowDown.setOnClickListener { onPanelButtonClick(it) }
            binding.arrowUp.setOnClickListener { onPanelCloseClick(it) }
        }

        binding.logfileList.setHasFixedSize(true)
        binding.logfileList.layoutManager = LinearLayoutManager(activity)
        logfileAdapter = LogfileAdapter(logfileItems)
        binding.logfileList.adapter = logfileAdapter

        if(BuildConfig.FLAVOR == "lite") {
            binding.cloudLogfileList.setHasFixedSize(true)
            binding.cloudLogfileList.layoutManager = LinearLayoutManager(activity)
            logfileListAdapter = LogfileListAdapter(logfiles)
            binding.cloudLogfileList.adapter = logfileListAdapter
        }

        // Both observers follow the view lifecycle, so they stop with this view and attach again
        // for the next one.
        viewModel.getLogfileList().observe(viewLifecycleOwner, ::onLogfilesChanged)
        activityViewModel.cellCount.observe(viewLifecycleOwner, ::showCellCount)

        if(BuildConfig.FLAVOR == "lite") { reloadLogfiles() }

    }

    /**
     * Arrow down, arrow up and the title all toggle the cloud list rather than set a fixed state.
     */
    private fun onPanelButtonClick(view: View) {
        toggleCloudLogfileList()
    }

    private fun onPanelCloseClick(view: View) {
        toggleCloudLogfileList()
    }

    private fun onLogfilesChanged(logfiles: List<LogfileAndMeasurements>) {
        logfileAdapter?.updateLogfiles(logfiles)
    }

    /**
     * Shows the count the importer set in CellCountViewModel.
     */
    private fun showCellCount(count: Int?) {
        binding.cellsValue.text = "$count"
    }

    private fun showSignInState(result: AuthSession) {
        // isVisible guards against a callback arriving when the binding is gone. Amplify calls
        // back on its own thread, so the view changes on the UI thread.
        ThreadUtils.runOnUiThread {
            if(isVisible)
                binding.logfileNotLoggedIn.visibility = if(result.isSignedIn) View.GONE else View.VISIBLE
        }
    }

    private fun logAuthError(error: AuthException) {
        Log.e("Amplify", error.toString())
    }

    private fun onHubEvent(hubEvent: HubEvent<*>) {

        // Hub events arrive on an Amplify thread. The event name is mapped to the auth enum; only
        // sign-in and sign-out change the banner, only while the fragment is visible, and the view
        // change is posted to the UI thread.
        when (AuthChannelEventName.valueOf(hubEvent.name)) {
            AuthChannelEventName.SIGNED_IN -> {
                if(isVisible) {
                    ThreadUtils.runOnUiThread { hideSignedOutUi() }
                }
            }
            AuthChannelEventName.SIGNED_OUT -> {
                if(isVisible) {
                    ThreadUtils.runOnUiThread { showSignedOutUi() }
                }
            }
            AuthChannelEventName.SESSION_EXPIRED ->
                Log.i("Amplify", "Auth session just expired.")
            else -> {}
        }
    }

    private fun hideSignedOutUi() {

        binding.logfileNotLoggedIn.visibility = View.GONE

    }

    private fun showSignedOutUi() {

        binding.logfileNotLoggedIn.visibility = View.VISIBLE

    }

    /**
     * Limits the picker to text MIME types; the result goes to importCellfile.
     */
    private fun launchFilePicker(view: View) = filePicker.launch(arrayOf("text/*"))

    private fun onImportClick(view: View) {
        toggleCloudLogfileList()
    }

    /**
     * A null URI, from a cancelled picker, or a detached fragment does nothing. openInputStream
     * may throw FileNotFoundException, shown as a toast; read and parse errors are reported from
     * inside CellfileImporter.
     */
    private fun importCellfile(uri: Uri?) {

        if(uri != null) {
            val context = context;
            if(context != null) {
                try {
                    val inputStream = context.contentResolver.openInputStream(uri);
                    CellfileImporter(context).startImport(inputStream);
                } catch (e: FileNotFoundException) {
                    Toast.makeText(context, "Cellfile not found!", Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    /**
     * Used by the neighbor and measurement deletes; a response is logged only when it has errors.
     */
    private fun logDeleteResult(res: GraphQLResponse<*>) {
        if(res.hasErrors()) {
            Log.e("Logfile", res.errors.toString())
        }
    }

    /**
     * The list query's data goes to setLogfiles, which moves it to the UI thread; a response with
     * errors only logs them.
     */
    private fun onLogfileQueryResult(response: GraphQLResponse<*>) {
        if(response.hasData()) {
            logfileListAdapter?.setLogfiles(response.data as Iterable<Logfile>)
        }
        else if(response.hasErrors()) {
            Log.e("Logfile", response.errors.toString())
        }
    }

    private fun logQueryError(error: ApiException) {
        Log.w("Logfile", "Query failure", error)
    }

    /**
     * Each toggle also refetches the session, so opening the panel reflects sign-in changes made
     * since the view was created.
     */
    private fun toggleCloudLogfileList() {

        Amplify.Auth.fetchAuthSession({ showSignInState(it) }, { logAuthFailure(it) })
        binding.cloudLogfileList.visibility = if(binding.cloudLogfileList.visibility == View.GONE) View.VISIBLE else View.GONE

    }

    private fun logAuthFailure(error: AuthException) {

        Log.e("Amplify", error.toString())

    }

    /**
     * Goes through setLogfiles so the swap happens on the UI thread; does nothing outside the lite
     * flavor or before the cloud adapter exists.
     */
    fun clearLogfileList() {

        if(BuildConfig.FLAVOR == "lite")
            logfileListAdapter?.setLogfiles(ArrayList());


    }

    /**
     * Rebinding reapplies the selection-dependent delete button state set in bind.
     */
    fun refreshLogfileAdapter() {
        logfileAdapter?.notifyDataSetChanged()
    }

    fun reloadLogfiles() {

        if(BuildConfig.FLAVOR == "lite") {
            // The query result arrives later through onLogfileQueryResult; the notify right after
            // only redraws the current items.
            Amplify.API.query(ModelQuery.list(Logfile::class.java), { onLogfileQueryResult(it) }, { logQueryError(it) })
            logfileListAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Replaces the cells table with the rows of a semicolon-separated file; importCellfile creates
     * a new instance for each import, which keeps the dialog binding and row count per import.
     */
    inner class CellfileImporter(private val context: Context) {

        private lateinit var dialogBinding: ImportDialogBinding
        /**
         * Main dispatcher, because the dialog and toasts are shown from the main thread; the
         * database work moves to IO inside importCells.
         */
        private val scope = CoroutineScope(Dispatchers.Main)
        /**
         * File line number of the data row being read, kept outside the loop so the number-format
         * handler can name it.
         */
        private var rowCount: Int = 0

        fun startImport(stream: InputStream?) {

            scope.launch {
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialogBinding = ImportDialogBinding.inflate(LayoutInflater.from(context))
                dialog.setContentView(dialogBinding.root)
                dialog.show()

                // importCells reports failures by cancelling its own scope, which makes
                // withContext throw a CancellationException carrying the message; it is caught
                // here, shown, and this scope is cancelled too. dialog.dismiss still runs on that
                // path because nothing after the catch suspends.
                try {
                    val rowsInserted = importCells(stream)
                    Toast.makeText(context, "Imported $rowsInserted cells to DB!", Toast.LENGTH_LONG).show()
                    // Publishes the inserted count, which the fragment's observer shows in
                    // cellsValue.
                    activityViewModel.setCellCount(rowsInserted)
                }
                catch (e: CancellationException) {
                    Toast.makeText(context, e.localizedMessage ?: "Error reading cellfile!", Toast.LENGTH_LONG).show()
                    this.cancel(e)
                }

                dialog.dismiss()

            }


        }

        private suspend fun importCells(stream: InputStream?) = withContext(Dispatchers.IO) {

            val helper = SiteDatabaseHelper.getInstance(context)
            val db: SQLiteDatabase = helper.writableDatabase

            // Existing cells are removed before the file is read, so the table ends up holding
            // only the new file's rows. VACUUM runs here, before beginTransaction, because SQLite
            // does not allow VACUUM inside a transaction.
            try {
                db.execSQL("DELETE FROM cells")
                db.execSQL("VACUUM")
            }
            catch (e: SQLException) {
                // cancel() with a message only marks this scope cancelled. When the block returns,
                // here at once so no rows land on the old ones, withContext throws a
                // CancellationException carrying that message, and startImport shows it as a toast.
                this.cancel("Unknown error, please try again!")
                return@withContext 0
            }

            val br: BufferedReader
            var lineString: String?
            var values: ContentValues

            // Defaults follow the column order SITEID, LAT, LONG, CELLID, CODE, CELLNAME, SYSTEM,
            // AZIMUTH; each header match replaces its default, and a name that appears twice keeps
            // the later column's index.
            var siteidIndex = 0
            var latIndex = 1
            var longitudeIndex = 2
            var cellIdIndex = 3
            var cellCodeIndex = 4
            var cellNameIndex = 5
            var cellSystemIndex = 6
            var azimuthIndex = 7
            var cellColumnsFound = 0

            var cells = 0

            try {

                br = BufferedReader(InputStreamReader(stream))

                lineString = br.readLine()

                // A file with no first line skips the header check; the loop then reads nothing
                // and zero rows are committed.
                if(lineString != null) {

                    val header = lineString.split(";")

                    if(header.isEmpty())
                        this.cancel("Error reading header!")

                    // each required column adds its own bit, so all eight together give 255
                    for(i in header.indices) {
                        when(header[i]) {
                            "SITEID" -> {
                                siteidIndex = i
                                cellColumnsFound += 1
                            }
                            "LAT" -> {
                                latIndex = i
                                cellColumnsFound += 2
                            }
                            "LONG" -> {
                                longitudeIndex = i
                                cellColumnsFound += 4
                            }
                            "CELLID" -> {
                                cellIdIndex = i
                                cellColumnsFound += 8
                            }
                            "CODE" -> {
                                cellCodeIndex = i
                                cellColumnsFound += 16
                            }
                            "CELLNAME" -> {
                                cellNameIndex = i
                                cellColumnsFound += 32
                            }
                            "SYSTEM" -> {
                                cellSystemIndex = i
                                cellColumnsFound += 64
                            }
                            "AZIMUTH" -> {
                                azimuthIndex = i
                                cellColumnsFound += 128
                            }
                        }
                    }

                    // Any other sum rejects the header before any insert, e.g. a header lacking
                    // AZIMUTH sums to 127.
                    if(cellColumnsFound != 255) {
                        this.cancel("Error reading header!")
                        return@withContext 0
                    }

                }

                // All inserts share one transaction, marked successful only after the last line.
                db.beginTransaction()

                while (br.readLine().also { lineString = it } != null) {

                    val line = lineString?.split(";")
                    // line number in the file, the header being line 1
                    rowCount = cells + 2

                    if(line?.size != 8) {
                        // Ending without setTransactionSuccessful rolls the rows back.
                        db.endTransaction()
                        this.cancel("Error in cellfile line $rowCount (missing column)!")
                        return@withContext cells
                    }

                    values = ContentValues()

                    // Values are taken by header index, so the file's column order need not match
                    // the table's.
                    values.put("sitename", line?.get(siteidIndex))
                    // LAT, LONG, CODE and AZIMUTH are parsed as numbers; a bad value throws
                    // NumberFormatException, handled below.
                    values.put("latitude", line?.get(latIndex)?.toDouble())
                    values.put("longitude", line?.get(longitudeIndex)?.toDouble())
                    values.put("cellid", line?.get(cellIdIndex))

                    // An empty CODE is stored as NULL; an empty AZIMUTH instead fails toInt and
                    // rejects the file.
                    if(line?.get(cellCodeIndex) == "")
                        values.putNull("cellcode")
                    else
                        values.put("cellcode", line?.get(cellCodeIndex)?.toInt())

                    values.put("cellname", line?.get(cellNameIndex))
                    values.put("cellsystem", line?.get(cellSystemIndex))
                    values.put("azimuth", line?.get(azimuthIndex)?.toInt())

                    db.insert("cells", null, values)
                    // Lets other threads waiting on the database run between inserts.
                    db.yieldIfContendedSafely()

                    cells++

                }

                db.setTransactionSuccessful()
                db.endTransaction()

                br.close()

            } catch (e: FileNotFoundException) {
                this.cancel("Cellfile not found!")
            } catch (e: IOException) {
                // A read error after the header leaves the transaction open; ending it without
                // setTransactionSuccessful rolls the rows back.
                if(db.inTransaction()) db.endTransaction()
                this.cancel("Error reading file (IO error)!")
            } catch (e: NumberFormatException) {
                db.endTransaction()
                // The message names rowCount, the file line holding the value that failed to
                // parse.
                this.cancel("Error in cellfile line $rowCount (number format error)!")
            } finally {
                // The file is closed on the error paths too.
                stream?.close()
            }

            // Reaches the caller only when the scope was not cancelled; on every cancel path
            // withContext throws and startImport shows the message instead.
            cells

        }


    }

}
