/*
 * Drives the main screen of a cell network monitor. It shows serving and neighbour cell readings
 * for one or two SIMs, plots them on a map tab and writes them to a logger while logging is on.
 * Readings arrive as local broadcasts handled by two receivers. Those receivers are registered,
 * and the cell info service is bound, only in startServices, which runs after the license callback
 * fires and the needed permissions are held. Location from the fused provider goes into the shared
 * companion coordinates, which both receivers use for map points and log rows. Lifecycle methods
 * post or cancel an ongoing notification, and release the service, location updates and logging
 * when the activity finishes.
 */
package com.ixdenia.accentnetwork

import android.Manifest
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import auth.AccountDialog
import auth.SignInDialog
import cells.GsmServingCell
import cells.LteServingCell
import cells.NrServingCell
import cells.ServingCell
import cells.UmtsServingCell
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.services.CellInfoService
import com.amplifyframework.AmplifyException
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.storage.s3.AWSS3StoragePlugin
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.databinding.MainBinding
import logging.Logger
import logging.UploadTask
import app.map.IndoorModeViewModel
import app.map.MapFragmentBase
import app.map.MapTabFragment
import model.FloorplanViewModel
import model.DualNeighbor2
import model.Neighbor2
import app.telephony.CellBandResolver
import app.telephony.intOrDash
import app.telephony.longOrDash
import java.io.File
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

/**
 * Settings are read once in loadPreferences, which is called only from onCreate, and the receivers
 * consult them on every broadcast. A change made on the settings screen therefore reaches these
 * fields only when the activity is created again. dualSimMode is the exception: updateSimInfo sets
 * it.
 */
class MainActivity : AppCompatActivity() {

	// Location
	private var locationRequest: LocationRequest? = null

	/**
	 * Companion values are shared by every instance and outlive activity recreation within the
	 * process. Other classes may read the three test paths, but only loadPreferences sets them.
	 * latitude and longitude start at 0.0 and are overwritten by the location callback, the
	 * last-known-location seed and restored instance state.
	 */
	companion object {
		var pingServer: String? = null
			private set
		var uploadPath: String? = null
			private set
		var downloadPath: String? = null
			private set
		// Map
		var latitude = 0.0
		var longitude = 0.0
	}

	// Other
	private var cellId: String? = ""
	/**
	 * Set from the newServingCellName extra of each serving cell broadcast, or "-" when that extra
	 * is absent. It is cleared to an empty string when SIM 1 reports no known cell type, and it is
	 * saved across recreation.
	 */
	var servingCellName: String? = null
	private var notificationManager: NotificationManager? = null
	private var pendingIntent: PendingIntent? = null
	/**
	 * Rebuilt whenever logging starts or stops, but posted only from onPause. A change made while
	 * the activity is visible therefore shows the next time the activity is paused.
	 */
	private var notification: Notification? = null
	/**
	 * Read from preferences in onCreate and changed only in onIndoorModeChanged, which also
	 * persists it. While this is true and logging is on, log rows take their position from the
	 * map's screen centre instead of the GPS fix.
	 */
	var indoorMode = false
		private set

	// Main View Model
	private lateinit var binding: MainBinding
	private lateinit var mLocationCallback: LocationCallback
	private lateinit var mainPagerAdapter: MainPagerAdapter
	private lateinit var cellInfoService: CellInfoService
	/**
	 * Only stores the service reference and the bound flag. The flag decides whether onStop and
	 * onDestroy call unbindService, which throws for a connection that is not bound.
	 */
	private val cellInfoConnection = object : ServiceConnection {
		override fun onServiceConnected(className: ComponentName, service: IBinder) {
			val binder = service as CellInfoService.LocalBinder
			cellInfoService = binder.service
			cellInfoServiceBound = true
		}

		// cellInfoService keeps its last reference after a disconnect; only the flag is cleared
		// here.
		override fun onServiceDisconnected(arg0: ComponentName) {
			cellInfoServiceBound = false
		}
	}
	/**
	 * Created in onCreate with a LicenseCallback, and destroyed and set to null in onDestroy.
	 */
	private var cellUpdater: CellUpdater? = null
	/**
	 * Shown in the debug info. It stays Unknown until the license callback reports a grant.
	 */
	private var licenseStatus = "Unknown"
	private var cellInfoServiceBound = false
	var logger: Logger? = null
		private set
	/**
	 * Only the about pro and debug info dialogs are added here. onDestroy dismisses any still
	 * showing, so they are not left attached to a dead window.
	 */
	private val dialogs = ArrayList<AlertDialog>()
	/**
	 * updateSimInfo sets this to true when a subscription sits in slot 1, and nothing in this
	 * class sets it back to false. The SIM 2 panels, parsing and logging all depend on it.
	 */
	var dualSimMode = false
		private set
	/**
	 * When true, the receivers display and log the serving cell's legacy signal fields instead of
	 * the current ones. NR cells have no legacy fields and ignore this setting.
	 */
	var useOldApiServingCell = false
		private set
	/**
	 * Chooses which extra the neighbour list comes from. When true, each SIM uses its own list,
	 * cellList1 or cellList2. When false, both SIMs use the shared cellListFull.
	 */
	var filterNeighbors = false
		private set
	/**
	 * Compared against the exact text Hex + Dec (20 + 8-bit). Any other value, including the
	 * default, shows the plain cell id, and NR cells always show nci.
	 */
	var cellIdFormat: String? = null
		private set
	/**
	 * Dialled by the testing call menu item. An empty value only produces a toast.
	 */
	private var testNumber: String? = null
	/**
	 * Replaced whenever indoor mode changes. Every receiver and location update goes through this
	 * reference, so map calls reach whichever map is current.
	 */
	var mapFragment: MapFragmentBase? = null
		private set
	/**
	 * Null until onCreateOptionsMenu runs, so icon changes made before then are skipped by the
	 * safe calls.
	 */
	private var logMenuItem: MenuItem? = null
	private var accountMenuItem: MenuItem? = null
	private var telephonyManager: TelephonyManager? = null
	private var fusedLocationClient: FusedLocationProviderClient? = null
	/**
	 * Its indoor mode LiveData drives onIndoorModeChanged through the observer registered in
	 * onCreate.
	 */
	private val viewModel: IndoorModeViewModel by viewModels()

	// Current data network type, null when no TelephonyManager is available
	private val telephonyNetworkType: Int?
		get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) telephonyManager?.dataNetworkType else telephonyManager?.networkType

	// Receiver for getting regular cell updates
	private val cellInfoReceiver = object : BroadcastReceiver() {
		// Refreshes the SIM 1 panel, and the SIM 2 panel when dualSimMode is on, from one
		// broadcast. It picks row labels by the serving cell's class, turns the neighbour CellInfo
		// list into rows, fills the value fields, then logs a row and adds a map point. Nothing
		// happens without READ_PHONE_STATE or without a sim1parcel extra, so SIM 2 is never
		// updated on its own.
		override fun onReceive(context: Context, intent: Intent) {
			// Check permissions
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return
			}
			// One timestamp is shared by the SIM 1 and SIM 2 log rows of this broadcast.
			val date = Date()
			// Only log rows use the indoor override below; map points always use the shared
			// latitude and longitude.
			var logLatitude = latitude
			var logLongitude = longitude
			// When logging while using manual test point creator
			if (logger?.isLogging == true && indoorMode) {
				val pointLocation = mapFragment?.getScreenCenter()
				// A centre of exactly (0,0) is treated as no point, and the fix is kept. The x
				// coordinate goes to latitude and y to longitude.
				if (pointLocation != null && (pointLocation.x != 0f || pointLocation.y != 0f)) {
					logLatitude = pointLocation.x.toDouble()
					logLongitude = pointLocation.y.toDouble()
				}
			}
			// Initialize cell info arrays
			val serving1 = intent.getParcelableExtra<ServingCell>("sim1parcel")
					?: return
			// Clear on each loop
			val neighbors1: MutableList<Neighbor2> = ArrayList()
			// Example: with filterNeighbors false, both SIMs are fed the same cellListFull, so SIM
			// 2's rows repeat SIM 1's neighbours.
			val cellList1: List<CellInfo> = if (filterNeighbors) {
				intent.getParcelableArrayListExtra<CellInfo>("cellList1") ?: ArrayList()
			} else {
				intent.getParcelableArrayListExtra<CellInfo>("cellListFull") ?: ArrayList()
			}
			// gsmServing1, umtsServing1 and lteServing1 are computed once. They choose both the
			// labels here and the value branch below, while NR is tested by class directly.
			val gsmServing1 = serving1 is GsmServingCell
			// A plain ServingCell falls through every test. It gets the EARFCN, PCI, TAC and RSRP
			// labels, and its RNC row keeps the label RNC.
			binding.sim1ChannelLabel.text = if (gsmServing1) getString(R.string.names_BSIC_BCCH) else if (serving1 is UmtsServingCell) getString(R.string.names_UARFCN) else if (serving1 is NrServingCell) getString(R.string.names_NRARFCN) else getString(R.string.names_EARFCN)
			val umtsServing1 = serving1 is UmtsServingCell
			binding.sim1PscLabel.text = if (umtsServing1) getString(R.string.names_PSC) else getString(R.string.names_PCI)
			binding.sim1LacLabel.text = if (gsmServing1 || umtsServing1) getString(R.string.names_LAC) else getString(R.string.names_TAC)
			val lteServing1 = serving1 is LteServingCell
			binding.sim1RncLabel.text = if (lteServing1) "BW" else "RNC"
			binding.sim1SignalLabel.text = if (gsmServing1) getString(R.string.names_RSSI) else if (umtsServing1) getString(R.string.names_RSCP) else getString(R.string.names_RSRP)
			binding.sim1Type.text = serving1.typeLabel
			// MCC and MNC are joined by a single space. Unlike the numeric formats below, this
			// format uses the default locale.
			binding.sim1MccMnc.text = String.format("%s %s", serving1.mcc, serving1.mnc)
			binding.sim1CellName.text = servingCellName
			// Loop through list of neighbors
			for (neighbor in cellList1) {
				// Gsm
				if (neighbor is CellInfoGsm) {
					// Each neighbour type fills its own run of the ten numeric constructor slots,
					// and every other slot is zero. 2G fills the first three (BSIC, ARFCN, dBm),
					// 3G fills slots four to six (PSC, UARFCN, dBm) and 4G fills the last four
					// (PCI, EARFCN, RSRP, RSRQ). The 2G and 3G cid is masked to its low 16 bits,
					// so 70000 becomes 4464. Int.MAX_VALUE stands in for fields the SDK lacks
					// below Android N. Other CellInfo types are skipped.
					neighbors1.add(Neighbor2(
							"2G",
							neighbor.isRegistered,
							(neighbor.cellIdentity.cid and 0xFFFF).toString(),
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.bsic else Int.MAX_VALUE,
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.arfcn else Int.MAX_VALUE,
							neighbor.cellSignalStrength.dbm,
							0, 0, 0, 0, 0, 0, 0))
				} else if (neighbor is CellInfoWcdma) {
					neighbors1.add(Neighbor2(
							"3G",
							neighbor.isRegistered,
							(neighbor.cellIdentity.cid and 0xFFFF).toString(),
							0, 0, 0,
							neighbor.cellIdentity.psc,
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.uarfcn else Int.MAX_VALUE,
							neighbor.cellSignalStrength.dbm,
							0, 0, 0, 0))
				} else if (neighbor is CellInfoLte) {
					// SDK 26+
					val earfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellIdentity.earfcn else Int.MAX_VALUE
					val rsrp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellSignalStrength.rsrp else Int.MAX_VALUE
					val rsrq = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellSignalStrength.rsrq else Int.MAX_VALUE
					// Calculate string for LTE cell
					val site = neighbor.cellIdentity.ci shr 8
					// The LTE cell identity is split into a site, ci shr 8, and a three-digit
					// sector, the low 8 bits. For example, ci 25601 gives site 100 and sector 001,
					// so the row id is 100-001.
					val sector = String.format(Locale.US, "%03d", neighbor.cellIdentity.ci and 255)
					val cellId = "$site-$sector"
					// Add to array
					neighbors1.add(Neighbor2(
							"4G",
							neighbor.isRegistered,
							cellId,
							0, 0, 0, 0, 0, 0,
							neighbor.cellIdentity.pci,
							earfcn,
							rsrp,
							rsrq)
					)
				}
			}
			// Serving 1: GSM
			if (gsmServing1) {
				val gsm = serving1 as GsmServingCell
				// Channel
				val channelInfo: String
				// The channel needs both BSIC and ARFCN. If either is Int.MAX_VALUE, the panel
				// shows a dash and the log gets the text NULL. Otherwise the band is resolved from
				// the ARFCN alone.
				if (gsm.bsic != Int.MAX_VALUE && gsm.arfcn != Int.MAX_VALUE) {
					binding.sim1Channel.text = String.format(Locale.US, "%d/%d (%s)", gsm.bsic, gsm.arfcn, CellBandResolver.INSTANCE.resolveGsmBand(gsm.arfcn))
					channelInfo = "${gsm.bsic}/${gsm.arfcn}"
				} else {
					binding.sim1Channel.text = "-"
					channelInfo = "NULL"
				}
				// Cell ID
				val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") gsm.cidHex else gsm.cid.intOrDash()
				// The id chosen above is reused unchanged in the log row, so the log follows the
				// display format setting.
				binding.sim1CellId.text = cellId
				// LAC
				binding.sim1Lac.text = gsm.lac.intOrDash()
				// PSC - Not valid for GSM
				binding.sim1Psc.text = "-"
				// RNC - Not valid for GSM
				binding.sim1Rnc.text = "-"
				// Signal
				val signal = if (useOldApiServingCell) gsm.legacyRssi else gsm.rssi
				binding.sim1Signal.text = signal.intOrDash()
				// RSRQ - Not valid for GSM
				binding.sim1Quality.text = "-"
				// SNR - Not valid for GSM
				binding.sim1Snr.text = "-"
				// Add each event to log
				if (logger?.isLogging == true) {
					// GSM has no RNC, PSC, SNR or quality, so those log columns get a dash or
					// Int.MAX_VALUE. The generation comes from the device's current data network
					// type, not from the serving cell class.
					logger?.logSim1Cell(serving1.type, date, logLatitude, logLongitude, serving1.mcc, serving1.mnc, "-", gsm.lac.intOrDash(),
							CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, "-", channelInfo, Int.MAX_VALUE,
							signal, Int.MAX_VALUE, neighbors1)
				}
				// Add to map
				mapFragment?.addCell(1, serving1.type, LatLng(latitude, longitude), signal, Int.MAX_VALUE)
			} else if (umtsServing1) { // UMTS
				val umts = serving1 as UmtsServingCell
				// Channel
				val channelInfo: String
				// Only the UARFCN is needed here, and the band is resolved from it.
				if (umts.uarfcn != Int.MAX_VALUE) {
					binding.sim1Channel.text = String.format(Locale.US, "%d (%s)", umts.uarfcn, CellBandResolver.INSTANCE.resolveUmtsBand(umts.uarfcn))
					channelInfo = umts.uarfcn.toString()
				} else {
					binding.sim1Channel.text = "-"
					channelInfo = "NULL"
				}
				// Cell ID
				val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") umts.cidHex else umts.cid.intOrDash()
				binding.sim1CellId.text = cellId
				// LAC
				binding.sim1Lac.text = umts.lac.intOrDash()
				// Scrambling code
				binding.sim1Psc.text = umts.psc.intOrDash()
				// RNC
				binding.sim1Rnc.text = umts.rnc.intOrDash()
				// Signal
				val signal = if (useOldApiServingCell) umts.legacyRscp else umts.rscp
				binding.sim1Signal.text = signal.intOrDash()
				// Quality - Not valid for UMTS
				binding.sim1Quality.text = "-"
				// SNR - Not valid for UMTS
				binding.sim1Snr.text = "-"
				// Add to log
				if (logger?.isLogging == true) {
					// Unlike the GSM row, the UMTS row carries RNC and PSC; SNR and quality are
					// still Int.MAX_VALUE.
					logger?.logSim1Cell(serving1.type, date, logLatitude, logLongitude, serving1.mcc, serving1.mnc, umts.rnc.intOrDash(), umts.lac.intOrDash(),
							CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, umts.psc.intOrDash(), channelInfo, Int.MAX_VALUE,
							signal, Int.MAX_VALUE, neighbors1)
				}
				// Add to map
				mapFragment?.addCell(1, serving1.type, LatLng(latitude, longitude), signal, Int.MAX_VALUE)
			} else if (lteServing1) { // LTE
				val lte = serving1 as LteServingCell
				// Channel, with the bands appended when available
				val channelInfo: String
				// The bands are appended in brackets only when the list is non-empty, and
				// joinToString separates them with a comma and a space. The log column keeps only
				// the EARFCN.
				if (lte.earfcn != Int.MAX_VALUE) {
					val bands = lte.bands
					if (bands.isNotEmpty()) {
						binding.sim1Channel.text = "${lte.earfcn} (${CellBandResolver.INSTANCE.resolveLteBand(lte.earfcn)}) [${bands.joinToString()}]"
					} else {
						binding.sim1Channel.text = "${lte.earfcn} (${CellBandResolver.INSTANCE.resolveLteBand(lte.earfcn)})"
					}
					channelInfo = lte.earfcn.toString()
				} else {
					binding.sim1Channel.text = "-"
					channelInfo = "NULL"
				}
				// Cell ID
				val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") lte.cidHex else lte.cid
				// LTE's plain id is lte.cid used as is, with no intOrDash call, unlike the GSM and
				// UMTS branches.
				binding.sim1CellId.text = cellId
				// TAC
				binding.sim1Lac.text = lte.tac.intOrDash()
				// PCI
				binding.sim1Psc.text = lte.pci.intOrDash()
				// Bandwidth
				binding.sim1Rnc.text = lte.bandwidth.intOrDash()
				// Signal
				val signal = if (useOldApiServingCell) lte.legacyRsrp else lte.rsrp
				binding.sim1Signal.text = signal.intOrDash()
				// Quality
				val quality = if (useOldApiServingCell) lte.legacyRsrq else lte.rsrq
				binding.sim1Quality.text = quality.intOrDash()
				// SNR
				binding.sim1Snr.text = lte.snr.intOrDash()
				// Add to log
				if (logger?.isLogging == true) {
					// Unlike GSM and UMTS, the LTE row logs SNR and the chosen RSRQ, and the map
					// point receives that quality as well.
					logger?.logSim1Cell(serving1.type, date, logLatitude, logLongitude, serving1.mcc, serving1.mnc, "-", lte.tac.intOrDash(),
							CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, lte.pci.intOrDash(), channelInfo,
							lte.snr, signal, quality, neighbors1)
				}
				// Add to map
				mapFragment?.addCell(1, serving1.type, LatLng(latitude, longitude), signal, quality)
			} else if (serving1 is NrServingCell) { // 5G/NR
				// Channel, with the bands appended when available
				val bands = serving1.bands
				val channelInfo: String
				// NR ignores useOldApiServingCell and cellIdFormat. It always uses the SS-RSRP,
				// SS-RSRQ and SS-SINR fields and the nci.
				if (serving1.nrarfcn != Int.MAX_VALUE) {
					if (bands.isNotEmpty()) {
						binding.sim1Channel.text = "${serving1.nrarfcn} (${CellBandResolver.INSTANCE.resolveNrBand(serving1.nrarfcn)}) [${bands.joinToString()}]"
					} else {
						binding.sim1Channel.text = "${serving1.nrarfcn} (${CellBandResolver.INSTANCE.resolveNrBand(serving1.nrarfcn)})"
					}
					channelInfo = serving1.nrarfcn.toString()
				} else {
					binding.sim1Channel.text = "-"
					channelInfo = "NULL"
				}
				// Cell ID
				binding.sim1CellId.text = serving1.nci.longOrDash()
				// TAC
				binding.sim1Lac.text = serving1.tac.intOrDash()
				// PCI
				binding.sim1Psc.text = serving1.pci.intOrDash()
				// RNC - Not valid for NR
				binding.sim1Rnc.text = "-"
				// Signal
				binding.sim1Signal.text = serving1.ssRsrp.intOrDash()
				// Quality
				binding.sim1Quality.text = serving1.ssRsrq.intOrDash()
				// SNR
				binding.sim1Snr.text = serving1.ssSinr.intOrDash()
				// Add to log
				if (logger?.isLogging == true) {
					// nci goes through longOrDash for both the panel and the log column.
					logger?.logSim1Cell(serving1.type, date, logLatitude, logLongitude, serving1.mcc, serving1.mnc, "-", serving1.tac.intOrDash(),
							CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), serving1.nci.longOrDash(), serving1.pci.intOrDash(), channelInfo,
							serving1.ssSinr, serving1.ssRsrp, serving1.ssRsrq, neighbors1)
				}
				// Add to map
				mapFragment?.addCell(1, serving1.type, LatLng(latitude, longitude), serving1.ssRsrp, serving1.ssRsrq)
			} else {
				// Remove previous serving cell data
				servingCellName = ""
				// Zero other fields
				binding.sim1Channel.text = "-"
			}

			// Same thing for SIM2
			val serving2 = intent.getParcelableExtra<ServingCell>("sim2parcel")
					?: ServingCell()
			// SIM 2 builds DualNeighbor2 rows with the same slot layout as SIM 1. The rows are
			// built only in dualSimMode; otherwise the extras are read and dropped.
			val neighbors2: MutableList<DualNeighbor2> = ArrayList()
			val cellList2: List<CellInfo> = if (filterNeighbors) {
				intent.getParcelableArrayListExtra<CellInfo>("cellList2") ?: ArrayList()
			} else {
				intent.getParcelableArrayListExtra<CellInfo>("cellListFull") ?: ArrayList()
			}
			// Without dualSimMode nothing for SIM 2 is shown, logged or mapped. A missing
			// sim2parcel becomes a plain ServingCell, which reaches the final branch and only
			// resets the channel field.
			if (dualSimMode) {
				val gsmServing2 = serving2 is GsmServingCell
				binding.sim2ChannelLabel.text = if (gsmServing2) getString(R.string.names_BSIC_BCCH) else if (serving2 is UmtsServingCell) getString(R.string.names_UARFCN) else if (serving2 is NrServingCell) getString(R.string.names_NRARFCN) else getString(R.string.names_EARFCN)
				val umtsServing2 = serving2 is UmtsServingCell
				binding.sim2PscLabel.text = if (umtsServing2) getString(R.string.names_PSC) else getString(R.string.names_PCI)
				binding.sim2LacLabel.text = if (gsmServing2 || umtsServing2) getString(R.string.names_LAC) else getString(R.string.names_TAC)
				binding.sim2RncLabel.text = if (serving2 is LteServingCell) "BW" else "RNC"
				binding.sim2SignalLabel.text = if (gsmServing2) getString(R.string.names_RSSI) else if (umtsServing2) getString(R.string.names_RSCP) else getString(R.string.names_RSRP)
				// The SIM 2 type row shows type, whereas SIM 1 shows typeLabel.
				binding.sim2Type.text = serving2.type
				binding.sim2MccMnc.text = String.format("%s %s", serving2.mcc, serving2.mnc)
				// Serving 2: Specific blocks begin here
				for (neighbor in cellList2) {
					// Gsm
					if (neighbor is CellInfoGsm) {
						neighbors2.add(DualNeighbor2(
								"2G",
								neighbor.isRegistered,
								(neighbor.cellIdentity.cid and 0xFFFF).toString(),
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.bsic else Int.MAX_VALUE,
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.arfcn else Int.MAX_VALUE,
								neighbor.cellSignalStrength.dbm,
								0, 0, 0, 0, 0, 0, 0))
					} else if (neighbor is CellInfoWcdma) {
						neighbors2.add(DualNeighbor2(
								"3G",
								neighbor.isRegistered,
								(neighbor.cellIdentity.cid and 0xFFFF).toString(),
								0, 0, 0,
								neighbor.cellIdentity.psc,
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) neighbor.cellIdentity.uarfcn else Int.MAX_VALUE,
								neighbor.cellSignalStrength.dbm,
								0, 0, 0, 0))
					} else if (neighbor is CellInfoLte) {
						// SDK 26+
						val earfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellIdentity.earfcn else Int.MAX_VALUE
						val rsrp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellSignalStrength.rsrp else Int.MAX_VALUE
						val rsrq = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) neighbor.cellSignalStrength.rsrq else Int.MAX_VALUE
						// Calculate string for LTE cell
						val site = neighbor.cellIdentity.ci shr 8
						val sector = String.format(Locale.US, "%03d", neighbor.cellIdentity.ci and 255)
						val cellId = "$site-$sector"
						// Add to array
						neighbors2.add(DualNeighbor2(
								"4G",
								neighbor.isRegistered,
								cellId,
								0, 0, 0, 0, 0, 0,
								neighbor.cellIdentity.pci,
								earfcn,
								rsrp,
								rsrq)
						)
					}
				}
				// Serving 2: GSM
				if (serving2 is GsmServingCell) {
					// Channel
					val channelInfo: String
					if (serving2.bsic != Int.MAX_VALUE && serving2.arfcn != Int.MAX_VALUE) {
						binding.sim2Channel.text = String.format(Locale.US, "%d/%d (%s)", serving2.bsic, serving2.arfcn, CellBandResolver.INSTANCE.resolveGsmBand(serving2.arfcn))
						channelInfo = "${serving2.bsic}/${serving2.arfcn}"
					} else {
						binding.sim2Channel.text = "-"
						channelInfo = "NULL"
					}
					// Cell ID
					val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") serving2.cidHex else serving2.cid.intOrDash()
					binding.sim2CellId.text = cellId
					// LAC
					binding.sim2Lac.text = serving2.lac.intOrDash()
					// PSC - Not valid for GSM
					binding.sim2Psc.text = "-"
					// RNC - Not valid for GSM
					binding.sim2Rnc.text = "-"
					// Signal
					val signal = if (useOldApiServingCell) serving2.legacyRssi else serving2.rssi
					binding.sim2Signal.text = signal.intOrDash()
					// RSRQ - Not valid for GSM
					binding.sim2Quality.text = "-"
					// SNR - Not valid for GSM
					binding.sim2Snr.text = "-"
					// Add each event to log
					if (logger?.isLogging == true) {
						// SIM 2 rows go to logSim2Cell and to map layer 2, with the same column
						// rules as the SIM 1 branches.
						logger?.logSim2Cell(serving2.type, date, logLatitude, logLongitude, serving2.mcc, serving2.mnc, "-", serving2.lac.intOrDash(),
								CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, "-", channelInfo, Int.MAX_VALUE,
								signal, Int.MAX_VALUE, neighbors2)
					}
					// Add to map
					mapFragment?.addCell(2, serving2.type, LatLng(latitude, longitude), signal, Int.MAX_VALUE)
				} else if (serving2 is UmtsServingCell) { // UMTS
					// Channel
					val channelInfo: String
					if (serving2.uarfcn != Int.MAX_VALUE) {
						binding.sim2Channel.text = String.format(Locale.US, "%d (%s)", serving2.uarfcn, CellBandResolver.INSTANCE.resolveUmtsBand(serving2.uarfcn))
						channelInfo = serving2.uarfcn.toString()
					} else {
						binding.sim2Channel.text = "-"
						channelInfo = "NULL"
					}
					// Cell ID
					val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") serving2.cidHex else serving2.cid.intOrDash()
					binding.sim2CellId.text = cellId
					// LAC
					binding.sim2Lac.text = serving2.lac.intOrDash()
					// Scrambling code
					binding.sim2Psc.text = serving2.psc.intOrDash()
					// RNC
					binding.sim2Rnc.text = serving2.rnc.intOrDash()
					// Signal
					val signal = if (useOldApiServingCell) serving2.legacyRscp else serving2.rscp
					binding.sim2Signal.text = signal.intOrDash()
					// Quality - Not valid for UMTS
					binding.sim2Quality.text = "-"
					// SNR - Not valid for UMTS
					binding.sim2Snr.text = "-"
					// Add to log
					if (logger?.isLogging == true) {
						logger?.logSim2Cell(serving2.type, date, logLatitude, logLongitude, serving2.mcc, serving2.mnc, serving2.rnc.intOrDash(), serving2.lac.intOrDash(),
								CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, serving2.psc.intOrDash(), channelInfo, Int.MAX_VALUE,
								signal, Int.MAX_VALUE, neighbors2)
					}
					// Add to map
					mapFragment?.addCell(2, serving2.type, LatLng(latitude, longitude), signal, Int.MAX_VALUE)
				} else if (serving2 is LteServingCell) { // LTE
					// Channel, with the bands appended when available
					val channelInfo: String
					if (serving2.earfcn != Int.MAX_VALUE) {
						val bands = serving2.bands
						if (bands.isNotEmpty()) {
							binding.sim2Channel.text = "${serving2.earfcn} (${CellBandResolver.INSTANCE.resolveLteBand(serving2.earfcn)}) [${bands.joinToString()}]"
						} else {
							binding.sim2Channel.text = "${serving2.earfcn} (${CellBandResolver.INSTANCE.resolveLteBand(serving2.earfcn)})"
						}
						channelInfo = serving2.earfcn.toString()
					} else {
						binding.sim2Channel.text = "-"
						channelInfo = "NULL"
					}
					// Cell ID
					val cellId = if (cellIdFormat == "Hex + Dec (20 + 8-bit)") serving2.cidHex else serving2.cid
					binding.sim2CellId.text = cellId
					// TAC
					binding.sim2Lac.text = serving2.tac.intOrDash()
					// PCI
					binding.sim2Psc.text = serving2.pci.intOrDash()
					// Bandwidth
					binding.sim2Rnc.text = serving2.bandwidth.intOrDash()
					// Signal
					val signal = if (useOldApiServingCell) serving2.legacyRsrp else serving2.rsrp
					// Quality
					val quality = if (useOldApiServingCell) serving2.legacyRsrq else serving2.rsrq
					binding.sim2Signal.text = signal.intOrDash()
					binding.sim2Quality.text = quality.intOrDash()
					// SNR
					binding.sim2Snr.text = serving2.snr.intOrDash()
					// Add to log
					if (logger?.isLogging == true) {
						logger?.logSim2Cell(serving2.type, date, logLatitude, logLongitude, serving2.mcc, serving2.mnc, "-", serving2.tac.intOrDash(),
								CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), cellId, serving2.pci.intOrDash(), channelInfo,
								serving2.snr, signal, quality, neighbors2)
					}
					// Add to map
					mapFragment?.addCell(2, serving2.type, LatLng(latitude, longitude), signal, quality)
				} else if (serving2 is NrServingCell) {
					// Channel, with the bands appended when available
					val bands = serving2.bands
					val channelInfo: String
					if (serving2.nrarfcn != Int.MAX_VALUE) {
						if (bands.isNotEmpty()) {
							binding.sim2Channel.text = "${serving2.nrarfcn} (${CellBandResolver.INSTANCE.resolveNrBand(serving2.nrarfcn)}) [${bands.joinToString()}]"
						} else {
							binding.sim2Channel.text = "${serving2.nrarfcn} (${CellBandResolver.INSTANCE.resolveNrBand(serving2.nrarfcn)})"
						}
						channelInfo = serving2.nrarfcn.toString()
					} else {
						binding.sim2Channel.text = "-"
						channelInfo = "NULL"
					}
					// Cell ID
					binding.sim2CellId.text = serving2.nci.longOrDash()
					// TAC
					binding.sim2Lac.text = serving2.tac.intOrDash()
					// PCI
					binding.sim2Psc.text = serving2.pci.intOrDash()
					// RNC - Not valid for NR
					binding.sim2Rnc.text = "-"
					// Signal
					binding.sim2Signal.text = serving2.ssRsrp.intOrDash()
					// Quality
					binding.sim2Quality.text = serving2.ssRsrq.intOrDash()
					// SNR
					binding.sim2Snr.text = serving2.ssSinr.intOrDash()
					// Add to log
					if (logger?.isLogging == true) {
						logger?.logSim2Cell(serving2.type, date, logLatitude, logLongitude, serving2.mcc, serving2.mnc, "-", serving2.tac.intOrDash(),
								CellBandResolver.INSTANCE.resolveNetworkGeneration(telephonyNetworkType), serving2.nci.longOrDash(), serving2.pci.intOrDash(), channelInfo,
								serving2.ssSinr, serving2.ssRsrp, serving2.ssRsrq, neighbors2)
					}
					// Add to map
					mapFragment?.addCell(2, serving2.type, LatLng(latitude, longitude), serving2.ssRsrp, serving2.ssRsrq)
				} else {
					// Also reached when the broadcast carried no sim2parcel.
					binding.sim2Channel.text = "-"
				}
			}
		}
	}
	// Receiver for serving cell updates
	private val servingCellReceiver = object : BroadcastReceiver() {
		// Handles a serving cell change. It updates SIM 1's cell id and name and logs a serving
		// row. Outdoors it also logs confirmation and handover lines and a reselection event. It
		// then moves or clears the drawn cell site. A missing string extra becomes a dash, and a
		// missing site position or azimuth becomes 0.
		override fun onReceive(context: Context, intent: Intent) {
			// Check permissions
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return
			}
			val ci = intent.getStringExtra("newCI") ?: "-"
			val oldServingCellName = intent.getStringExtra("oldServingCellName") ?: "-"
			servingCellName = intent.getStringExtra("newServingCellName") ?: "-"
			val oldCi = intent.getStringExtra("oldCI") ?: "-"
			val psc = intent.getStringExtra("PSC") ?: "-"
			val channel = intent.getStringExtra("channel") ?: "-"
			// The network type is read from the device when the broadcast arrives. It is written
			// both as the technology and as the last column of the serving row.
			val curNetworkType = CellBandResolver.INSTANCE.resolveNetworkType(telephonyNetworkType)
			// Position and direction of the serving cell site
			val reselLatitude = intent.getDoubleExtra("latitude", 0.0)
			val reselLongitude = intent.getDoubleExtra("longitude", 0.0)
			val azimuth = intent.getIntExtra("azimuth", 0)

			// Cell reselection stuff
			if (logger?.isLogging == true) {
				val date = Date()
				// Indoors, only the serving row is logged, and only when the map centre is not
				// (0,0). Lines and the reselection event are written only outdoors.
				if (indoorMode) {
					val pointLocation = mapFragment?.getScreenCenter()
					if (pointLocation != null && (pointLocation.x != 0f || pointLocation.y != 0f)) {
						logger?.logServingCell("SERVING", date, pointLocation.x.toDouble(), pointLocation.y.toDouble(), curNetworkType, ci, psc, channel, curNetworkType)
					}
				} else {
					logger?.logServingCell("SERVING", date, latitude, longitude, curNetworkType, ci, psc, channel, curNetworkType)
					// Add confirmation and handover lines
					val drawnPoints = mapFragment?.getServingLine()?.points
					if (drawnPoints != null) {
						val oldPoint = drawnPoints[0]
						val newPoint = drawnPoints[1]
						// The confirmation line runs from the current fix to the point that
						// destinationPoint derives from the new site, distance argument 20 and
						// azimuth. The site position comes from the latitude and longitude extras.
						val handoverPoint = MapTabFragment.destinationPoint(LatLng(reselLatitude, reselLongitude), 20, azimuth)

						// Confirmation line
						logger?.logLine("To: $ci ($servingCellName)", latitude, longitude, handoverPoint.latitude, handoverPoint.longitude)

						// Handover line
						logger?.logLine("From: $oldCi ($oldServingCellName)", oldPoint.latitude, oldPoint.longitude, newPoint.latitude, newPoint.longitude)
					}

					logger?.logEvent("Cell Reselection", "From: $oldCi ($oldServingCellName)\nTo: $ci ($servingCellName)", "C832FA32", longitude, latitude)
				}
			}
			// A throughput marker is added at the current fix on every serving cell change,
			// whether or not logging is on.
			mapFragment?.addThroughputMarker(6, LatLng(latitude, longitude), 0f)
			binding.sim1CellId.text = ci
			binding.sim1CellName.text = servingCellName
			// Only an empty name clears the line. A missing extra yields "-", which is not empty,
			// so the site is redrawn at the received position, or at 0,0 when the position is
			// absent.
			if ("" == servingCellName) {
				// Reset cell site
				mapFragment?.clearServingLine()
			} else {
				// Refresh cell site
				mapFragment?.setServingPoint(reselLatitude, reselLongitude, azimuth)
				mapFragment?.updateServingLine()
			}
		}
	}

	/**
	 * Registered as a field initialiser, so it exists before the activity is started, as the
	 * result API requires. A cancelled save delivers a null Uri, which writeDebugFile ignores.
	 */
	private val fileSaveLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
		writeDebugFile(uri)
	}

	/**
	 * Back never finishes the activity directly; it always asks through the exit dialog.
	 */
	@Suppress("DEPRECATION")
	override fun onBackPressed() {
		showExitDialog()
	}

	/**
	 * The set-up order matters. Amplify is configured before onCreateOptionsMenu queries the auth
	 * session. Preferences are loaded before indoorMode picks the map fragment, and the pager is
	 * built after that. Cell services are not started here; they wait for CellUpdater's license
	 * callback. Saved state is restored last.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// UI basics
		binding = MainBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Keeps the screen on while this activity's window is visible.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		// Initial AWS Amplify libraries setup.
		try {
			// Plugins are added before configure. Any AmplifyException is only logged, and
			// start-up carries on.
			Amplify.addPlugin(AWSCognitoAuthPlugin()) // Auth
			Amplify.addPlugin(AWSApiPlugin()) // API
			Amplify.addPlugin(AWSS3StoragePlugin()) // S3
			val config = AmplifyConfiguration.builder(applicationContext)
					.devMenuEnabled(false)
					.build()
			Amplify.configure(config, applicationContext)
		} catch (error: AmplifyException) {
			Log.w("MainActivity", "Could not initialize AWS Amplify", error)
		}

		// LiveData hands its current value to a new active observer. If the view model already
		// holds a value, onIndoorModeChanged runs once the activity starts, stopping logging and
		// replacing the map.
		viewModel.indoorModeLiveData.observe(this) { indoor ->
			onIndoorModeChanged(indoor)
		}

		// Configure toolbar
		supportActionBar?.setDisplayShowHomeEnabled(true)
		supportActionBar?.setIcon(R.mipmap.ic_launcher)
		supportActionBar?.setDisplayShowTitleEnabled(false)

		telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
		notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
		// The logger must exist before the notification below and onCreateOptionsMenu read
		// isLogging.
		logger = Logger(this)

		// Get the default preferences
		loadPreferences()

		// Load correct map fragment based on indoor mode
		mapFragment = if (indoorMode) AppConfig.indoorMapTab() else AppConfig.mapTab()

		// Detect and handle bottom navigation bar item changes
		binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
			onBottomNavItemSelected(item)
		}

		// Load ViewPager and disable swiping manually
		mainPagerAdapter = MainPagerAdapter(this)
		binding.viewPager.apply {
			// Swiping is off, so pages change only through the bottom navigation in
			// onBottomNavItemSelected.
			isUserInputEnabled = false
			adapter = mainPagerAdapter
			// A limit equal to the tab count keeps every page alive off screen, so no tab is torn
			// down when switching.
			offscreenPageLimit = AppConfig.getTabs().size
			// Detect ViewPager changes and show the SIM panels the tab uses
			registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				// tab.enabled governs the main SIM panels and tab.visible the secondary ones. SIM
				// 2 panels are shown only in dualSimMode but are always hidden together with SIM
				// 1's.
				override fun onPageSelected(position: Int) {
					val tab = AppConfig.getTabs()[position]
					if (tab.enabled) {
						binding.sim1Panel.visibility = View.VISIBLE
						if (dualSimMode) binding.sim2Panel.visibility = View.VISIBLE
					} else {
						binding.sim1Panel.visibility = View.GONE
						binding.sim2Panel.visibility = View.GONE
					}
					if (tab.visible) {
						binding.sim1SecondaryPanel.visibility = View.VISIBLE
						if (dualSimMode) binding.sim2SecondaryPanel.visibility = View.VISIBLE
					} else {
						binding.sim1SecondaryPanel.visibility = View.GONE
						binding.sim2SecondaryPanel.visibility = View.GONE
					}
				}
			})
		}

		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
		// Every delivered location overwrites the shared coordinates, so in a batch the last one
		// wins. The map is told about each one.
		mLocationCallback = object : LocationCallback() {
			override fun onLocationResult(result: LocationResult?) {
				if (result == null) {
					return
				}
				for (location in result.locations) {
					latitude = location.latitude
					longitude = location.longitude
					mapFragment?.updateLocation(latitude, longitude)
				}
			}
		}

		// Tapping the notification reopens MainActivity. FLAG_UPDATE_CURRENT makes a matching
		// existing PendingIntent take this intent's extras.
		pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
		// The text and colour follow the logging state at creation. startLogging and stopLogging
		// rebuild the notification later.
		notification = if (logger?.isLogging == true) {
			NotificationCompat.Builder(this, "my_channel_id_01").setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.app_name) + " is logging...")
					.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_notif)
					.setColor(Color.RED)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true).build()
		} else {
			NotificationCompat.Builder(this, "my_channel_id_01").setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.app_name) + " is running...")
					.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_notif).setContentIntent(pendingIntent)
					.setAutoCancel(true).build()
		}

		// This check needs both location permissions, while onResume needs only one. When they are
		// missing, startLocationUpdates runs later from onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocationUpdates()
		}

		// License check, services start once it is granted
		cellUpdater = CellUpdater(this, LicenseCallback())
		// The license result arrives in LicenseCallback.a, which either asks for permissions or
		// starts the services.
		cellUpdater?.start()
		// Restore state when the activity is recreated
		if (savedInstanceState != null) {
			// These keys match onSaveInstanceState. latitude and longitude are companion values,
			// so restoring them also changes what every other reader of MainActivity.latitude
			// sees.
			cellId = savedInstanceState.getString("com.ixdenia.state.current.cellid")
			servingCellName = savedInstanceState.getString("com.ixdenia.state.current.cellname")
			latitude = savedInstanceState.getDouble("com.ixdenia.state.current.latitude")
			longitude = savedInstanceState.getDouble("com.ixdenia.state.current.longitude")
		}
	}

	/**
	 * The account icon is tinted asynchronously from the current auth session. A failed fetch
	 * leaves the icon as inflated.
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_main, menu)
		logMenuItem = menu.findItem(R.id.action_logfile)
		accountMenuItem = menu.findItem(R.id.action_account_signinout)
		// Change the account menu icon...
		Amplify.Auth.fetchAuthSession(
				{ result -> updateAccountMenuIcon(result) },
				{ }
		)
		// Update logging icon if starting with logging already enabled
		if (logger?.isLogging == true) {
			logMenuItem?.setIcon(R.drawable.ic_logging_on)
		}
		return true
	}

	/**
	 * Runs both when finishing and on recreation. When finishing, onStop has already unbound and
	 * cleared the flag, so the unbind here happens only on recreation and never twice.
	 */
	override fun onDestroy() {
		super.onDestroy()
		// Unregister receivers
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cellInfoReceiver)
		LocalBroadcastManager.getInstance(this).unregisterReceiver(servingCellReceiver)
		// Dismiss all previously shown dialogs
		if (dialogs.size > 0) {
			for (dialog in dialogs) {
				if (dialog.isShowing) {
					dialog.dismiss()
				}
			}
		}
		cellUpdater?.destroy()
		cellUpdater = null
		// The service connection and the location callback belong to this instance; a recreated
		// activity binds and requests its own.
		if (cellInfoServiceBound) {
			unbindService(cellInfoConnection)
			cellInfoServiceBound = false
		}
		stopLocationUpdates()
	}

	/**
	 * Each handled item returns true to end menu dispatch; unknown ids go to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Handle item selection
		return when (item.itemId) {
			R.id.action_account_signinout -> {
				if ("pro" == "lite") {
					Amplify.Auth.fetchAuthSession(
							{ result -> onAuthSessionResult(result) },
							{ error -> logAuthError(error) }
					)
				}
				true
			}
			// Call the test number set in the settings page
			R.id.action_testing_call -> {
				// Only an empty test number is rejected at this point.
				if (testNumber == "") {
					Toast.makeText(this, "No phone number specified!", Toast.LENGTH_SHORT).show()
				} else {
					val callIntent = Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:$testNumber")
					)
					// ACTION_CALL needs CALL_PHONE at run time. Without it, a dialog explains the
					// problem and no call is placed.
					if (ContextCompat.checkSelfPermission(
							this,
							Manifest.permission.CALL_PHONE
						) != PackageManager.PERMISSION_GRANTED
					) {
						MaterialAlertDialogBuilder(this)
							.setTitle(
								R.string.info_missing_permission_title
							).setMessage(
								R.string.info_missing_call_permission
							)
							.setCancelable(false)
							.setPositiveButton(
								"OK",
								null
							).show()
						return true
					}
					startActivity(callIntent)
				}
				true
			}
			// Display the about pro dialog
			R.id.menu_about_pro -> {
				if ("lite" == "lite") {
					val builder = MaterialAlertDialogBuilder(this)
					val message = TextView(this)
					val lp = LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
					// setMargins takes raw pixels, not dp.
					lp.setMargins(65, 30, 65, 30)
					message.apply {
						layoutParams = lp
						textSize = 16.0f
						// LinkMovementMethod makes links in the HTML string clickable.
						text = HtmlCompat.fromHtml(getString(R.string.info_about_pro), 0)
						movementMethod = LinkMovementMethod.getInstance()
					}
					val layout = LinearLayout(this)
					layout.addView(message)
					builder.setTitle(getString(R.string.info_about_pro_title))
							.setView(layout)
							.setCancelable(false)
							.setPositiveButton(
									getString(R.string.info_ok),
									null
							)
					val dialog = builder.create()
					// Tracked so that onDestroy can dismiss it.
					dialogs.add(dialog)
					dialog.show()
				}
				true
			}
			// Enable or disable data logging
			R.id.action_logfile -> {
				// startLogging may refuse, when indoors without a floorplan, and logging then
				// stays off with the icon unchanged.
				if (logger?.isLogging == true) {
					stopLogging() // Turn off data captures
				} else {
					startLogging() // Turn on data captures
				}
				true
			}
			// Select and upload a logfile
			R.id.action_logfile_upload_ftp -> {
				if ("pro" == "lite") {
					showLogfilePicker()
				}
				true
			}
			// Go to Android System change RAT settings
			R.id.menu_change_rat -> {
				// Some devices have no activity for this settings action, and the toast covers
				// that case.
				try {
					startActivity(
						Intent(
							Settings.ACTION_DATA_ROAMING_SETTINGS
						)
					)
				} catch (e: ActivityNotFoundException) {
					Toast.makeText(this, getString(R.string.error_not_supported), Toast.LENGTH_SHORT).show()
				}
				true
			}
			// Display debug information
			R.id.menu_debug_info -> {
				// The debug text is built when the dialog opens. Save to File builds it again at
				// save time, so the file can differ from what was shown.
				val builder = MaterialAlertDialogBuilder(this)
				builder.setTitle(
					getString(R.string.app_name)
				).setMessage(buildDebugInfo())
					.setCancelable(false)
					.setPositiveButton(
						getString(R.string.info_ok),
						null
					)
					.setNeutralButton("Save to File") { _, _ ->
						val fileName = "debuginfo_" + SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + ".txt"
						// The suggested name is debuginfo_ followed by a yyyyMMdd_HHmmssSSS
						// timestamp. The US locale keeps the digits ASCII, and the user picks the
						// location in the system picker.
						fileSaveLauncher.launch(fileName)
					}
				val dialog = builder.create()
				dialogs.add(dialog)
				dialog.show()
				true
			}
			// Manually quit from the menu
			R.id.menu_exit -> {
				showExitDialog()
				true
			}
			// Display help and about info
			R.id.menu_help_about -> {
				val message = TextView(this)
				val lp = LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
				lp.setMargins(65, 30, 65, 0)
				val helpText = getText(R.string.info_help_about).toString()
				message.apply {
					layoutParams = lp
					text = HtmlCompat.fromHtml(helpText, 0)
					movementMethod = LinkMovementMethod.getInstance()
				}
				val layout = LinearLayout(this)
				layout.addView(message)
				MaterialAlertDialogBuilder(this)
						.setTitle(
								getString(R.string.app_name) + " 2.0.8"
						).setView(layout)
						.setCancelable(false)
						.setPositiveButton(
								getString(R.string.info_ok),
								null
						).show()
				true
			}
			// Start settings activity
			R.id.menu_settings -> {
				startActivity(
					Intent(
						this,
						SettingsActivity::class.java
					)
				)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	/**
	 * The ongoing notification appears whenever the activity leaves the foreground without
	 * finishing. onResume cancels the same id, 0.
	 */
	override fun onPause() {
		// Call the superclass method first
		super.onPause()
		// Show the notification only when the activity is not being closed
		if (!isFinishing) {
			notificationManager?.notify(0, notification)
		}
	}

	/**
	 * Handles the result of requestAppPermissions, which uses request code 0. Location and phone
	 * permissions are counted separately. For example, granting both location permissions but
	 * denying CALL_PHONE starts location updates, leaves phoneStuffGranted at 1 and shows the
	 * permissions dialog again.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 0) {
			var locationGranted = 0
			var phoneStuffGranted = 0
			for (x in permissions.indices) {
				when (permissions[x]) {
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
						if (grantResults[x] == PackageManager.PERMISSION_GRANTED) {
							locationGranted++
						}
					}
					Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE -> {
						if (grantResults[x] == PackageManager.PERMISSION_GRANTED) {
							phoneStuffGranted++
						}
					}
				}
			}
			if (locationGranted == 2) { // All good - 2 permissions
				startLocationUpdates()
			}
			if (phoneStuffGranted == 2) { // All good - 2 permissions
				// Posted to the main looper, so the SIM info and services start after this
				// callback returns.
				Handler(Looper.getMainLooper()).post {
					updateSimInfo()
					startServices()
				}
			} else {
				// The user is asked again until both phone permissions are granted or EXIT is
				// chosen.
				showPermissionsDialog()
			}
		}
	}

	/**
	 * Re-requests location updates with the stored request. Before startLocationUpdates has stored
	 * one, locationRequest is null and nothing is requested. Requesting again with the same
	 * callback replaces its earlier request rather than adding a second one.
	 */
	override fun onResume() {
		// Call the superclass method first
		super.onResume()
		// Remove the notification
		notificationManager?.cancel(0)
		// Start location updates
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationRequest?.let { fusedLocationClient?.requestLocationUpdates(it, mLocationCallback, Looper.getMainLooper()) }
		}
	}

	/**
	 * These keys are read back at the end of onCreate.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString("com.ixdenia.state.current.cellid", cellId)
		outState.putString("com.ixdenia.state.current.cellname", servingCellName)
		outState.putDouble("com.ixdenia.state.current.latitude", latitude)
		outState.putDouble("com.ixdenia.state.current.longitude", longitude)
		super.onSaveInstanceState(outState)
	}

	override fun onStop() {
		super.onStop()
		// Cleanup runs only when the activity is finishing. When backgrounded, the service,
		// location updates and logging keep running; on a configuration change onDestroy releases
		// the service and the location updates.
		if (isFinishing) {
			// Only a bound service can be unbound
			if (cellInfoServiceBound) {
				unbindService(cellInfoConnection)
			}
			// Clearing the flag here keeps onDestroy from calling unbindService a second time,
			// which would throw.
			cellInfoServiceBound = false
			// Cancel the notification
			notificationManager?.cancel(0)
			stopLocationUpdates()
			// If still logging, stop
			if (logger?.isLogging == true) {
				// Stopping also rebuilds the notification and refreshes the files tab list.
				stopLogging()
			}
		}
	}

	// "Private" helper methods
	private fun loadPreferences() {
		// Initiate prefs
		val prefs = PreferenceManager.getDefaultSharedPreferences(this)
		// Save parameters as class fields
		useOldApiServingCell = prefs.getBoolean("pref_key_use_old_api_serving_cell", false)
		// indoorMode must be known before onCreate picks the map fragment.
		indoorMode = prefs.getBoolean("pref_key_indoor_mode", false)
		prefs.getBoolean("pref_key_auto_map_follow", true)
		prefs.getBoolean("pref_key_servingcell_line", true)
		prefs.getBoolean("pref_key_handover_lines", true)
		Integer.parseInt(prefs.getString("pref_key_max_markers", "3600") ?: "3600")
		// cellIdFormat
		cellIdFormat = prefs.getString("pref_key_cellid_format", "Dec (20 + 8-bit)")
		prefs.getString("pref_key_point_style", "Circle")
		prefs.getString("pref_key_height_info", "DL Throughput")
		// Filter neighbors
		filterNeighbors = prefs.getBoolean(getString(R.string.pref_key_filter_neighbors), false)
		// Test parameters
		pingServer = prefs.getString("pref_key_ping_server", "www.google.no")
		uploadPath = prefs.getString("pref_key_upload_path", "http://ipv4.ikoula.testdebit.info/")
		downloadPath = prefs.getString("pref_key_download_path", "http://ipv4.ikoula.testdebit.info/100M.iso")
		// The default is an empty string, which the call menu treats as no number set.
		testNumber = prefs.getString("pref_key_test_number", "")
		prefs.getString("pref_key_ftp_server_path", "ftp.example.com")
		prefs.getString("pref_key_ftp_server_username", "Username")
		prefs.getString("pref_key_ftp_server_password", "Password")
	}

	/**
	 * When at least one provider is on, builds and stores a 500 ms high-accuracy request and
	 * checks the device location settings. It does not request updates itself; onResume does that
	 * from the stored request. With both providers off, it only shows a dialog and leaves
	 * locationRequest unchanged.
	 */
	private fun startLocationUpdates() {
		// Check if GPS or Network is enabled
		val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
		val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
		val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
		if (!gpsEnabled && !networkEnabled) {
			MaterialAlertDialogBuilder(this)
					.setTitle(getString(R.string.info_no_gps_title))
					.setMessage(getString(R.string.info_no_gps))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.info_ok),
							null)
					.show()
		} else {
			// Create the location request to start receiving updates
			val request = LocationRequest.create()
			// Both intervals are 500 ms, so fixes may come as often as twice a second.
			request.interval = 500L
			request.fastestInterval = 500L
			request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
			locationRequest = request

			// Create LocationSettingsRequest object using location request
			val builder = LocationSettingsRequest.Builder()
			locationRequest?.let { builder.addLocationRequest(it) }
			val locationSettingsRequest = builder.build()

			// Check whether location settings are satisfied
			val settingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest)
			// On success the position is seeded from the last known fix. A failed settings check
			// is ignored, so no seed happens.
			settingsTask.addOnSuccessListener(this) { onLocationSettingsSatisfied() }
			settingsTask.addOnFailureListener(this) { }
		}
	}

	/**
	 * Returns only when both location permissions are missing; either one is enough to read the
	 * last fix.
	 */
	private fun onLocationSettingsSatisfied() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return
		}
		// Start from the last known position
		fusedLocationClient?.lastLocation?.addOnSuccessListener(this) { location: Location? ->
			if (location != null) {
				latitude = location.latitude
				longitude = location.longitude
				// Called only with a real fix. A null last location leaves both the coordinates
				// and the map unchanged.
				mapFragment?.setInitialPosition(latitude, longitude)
			}
		}
	}

	/**
	 * Removing by the same callback object ends every request registered for it.
	 */
	private fun stopLocationUpdates() {
		fusedLocationClient?.removeLocationUpdates(mLocationCallback)
	}

	/**
	 * Writes freshly built debug text, closes the stream and then shows the toast.
	 */
	private fun writeDebugFile(uri: Uri?) {
		uri?.let {
			val writer = PrintStream(contentResolver.openOutputStream(uri))
			writer.print(buildDebugInfo())
			writer.close()
			Toast.makeText(this, "Debug file saved successfully!", Toast.LENGTH_LONG).show()
		}
	}

	/**
	 * Logging is stopped first, so each log is recorded in one mode only. Each switch replaces the
	 * fragment in root_frame, updates mapFragment and persists pref_key_indoor_mode, which
	 * loadPreferences reads on the next onCreate. A null tab from AppConfig skips only the
	 * transaction.
	 */
	private fun onIndoorModeChanged(indoor: Boolean) {
		// Must make sure no logging is active
		if (logger?.isLogging == true) {
			stopLogging()
		}
		if (indoor) {
			stopLocationUpdates()
			// Switch to indoor map
			val indoorMap = AppConfig.indoorMapTab()
			mapFragment = indoorMap
			if (indoorMap != null) {
				val transaction = supportFragmentManager.beginTransaction()
				transaction.replace(R.id.root_frame, indoorMap)
				transaction.commit()
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_key_indoor_mode", true).apply()
			indoorMode = true
		} else {
			startLocationUpdates()
			// Switch to default map
			val outdoorMap = AppConfig.mapTab()
			mapFragment = outdoorMap
			if (outdoorMap != null) {
				val transaction = supportFragmentManager.beginTransaction()
				transaction.replace(R.id.root_frame, outdoorMap)
				transaction.commit()
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_key_indoor_mode", false).apply()
			indoorMode = false
		}
	}

	/**
	 * All four permissions are asked at once. Request code 0 is the value
	 * onRequestPermissionsResult checks.
	 */
	private fun requestAppPermissions() {
		val permissions = arrayOf(
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE
		)
		ActivityCompat.requestPermissions(this, permissions, 0)
	}

	// True when any of the needed permissions is missing
	private fun isMissingPermissions(): Boolean {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
	}

	/**
	 * Registers both receivers before binding, so updates sent once the service starts find a
	 * listener. The action strings must match the ones the senders use.
	 */
	private fun startServices() {
		updateSimInfo()
		LocalBroadcastManager.getInstance(this).registerReceiver(cellInfoReceiver, IntentFilter("com.ixdenia.accentnetwork.services.CellInfoUpdate"))
		LocalBroadcastManager.getInstance(this).registerReceiver(servingCellReceiver, IntentFilter("com.ixdenia.accentnetwork.services.ServingCellUpdate"))
		bindService(Intent(this, CellInfoService::class.java), cellInfoConnection, Context.BIND_AUTO_CREATE)
	}

	/**
	 * From Android N, fills operator names from active subscriptions by slot. Example: with a
	 * single SIM in slot 1, a list of size 1 first stores dual SIM false. The slot 1 entry then
	 * sets dualSimMode, stores true and shows the SIM 2 panels. Slots past 1 are ignored. Before
	 * N, only SIM 1's operator name is filled, from TelephonyManager.
	 */
	private fun updateSimInfo() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Update SIM info in UI
			val sm = getSystemService(SubscriptionManager::class.java)
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				Log.e("Accent", "Missing permissions")
				return
			} else {
				val activeSubscriptionInfoList = sm?.activeSubscriptionInfoList
				if (activeSubscriptionInfoList != null) {
					if (activeSubscriptionInfoList.size < 2) {
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.pref_dualsim_mode), false).apply()
					}
					for (subscriptionInfo in activeSubscriptionInfoList) {
						when (subscriptionInfo.simSlotIndex) {
							0 -> {
								binding.sim1Operator.text = subscriptionInfo.carrierName
							}
							1 -> {
								dualSimMode = true
								PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.pref_dualsim_mode), true).apply()
								binding.sim2Operator.text = subscriptionInfo.carrierName
								// Make second info box appear
								binding.sim2Panel.visibility = View.VISIBLE
								binding.sim2SecondaryPanel.visibility = View.VISIBLE
								// enableSecondSim and setupSimButton run on every call that sees
								// slot 1.
								AppConfig.driveTab().enableSecondSim()
								// And the extra icons on the map
								AppConfig.mapTab().setupSimButton()
							}
							else -> {
								// Only two SIM slots are shown
							}
						}
					}
				}
			}
		} else {
			binding.sim1Operator.text = telephonyManager?.networkOperatorName
		}
	}

	/**
	 * Requires READ_PHONE_STATE. Before cellInfoService is connected, the signal lines read
	 * "No info", as the service gives without a reading.
	 */
	private fun buildDebugInfo(): String {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "Missing permissions"
		}
		val networkType = telephonyNetworkType
		val network = "${CellBandResolver.INSTANCE.resolveNetworkGeneration(networkType)} ($networkType)"
		// getCellLocation is used only below Android O; from O onward this line always reads N/A.
		val cellLocationInfo: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			val cellLocation = telephonyManager?.cellLocation
			if (cellLocation != null) {
				if (cellLocation is GsmCellLocation) {
					"cellLocation: [lac=${cellLocation.lac},ci=${cellLocation.cid},psc=${cellLocation.psc}]"
				} else {
					"cellLocation: $cellLocation"
				}
			} else {
				"cellLocation: N/A"
			}
		} else {
			"cellLocation: N/A"
		}
		// isInitialized becomes true at the first connection and stays true, even after
		// onServiceDisconnected.
		val bound = ::cellInfoService.isInitialized
		val signalStrength1 = "SignalStrength 1: ${if (bound) cellInfoService.getSignalStrength(0) else "No info"}"
		val signalStrength2 = if (dualSimMode) {
			"SignalStrength 2: ${if (bound) cellInfoService.getSignalStrength(1) else "No info"}"
		} else {
			"SignalStrength 2: Not Dual SIM"
		}
		val returnString = StringBuilder()
		returnString.append("Version 2.0.8 lite\n\n")
		returnString.append("License status: $licenseStatus\n\n")
		returnString.append("Network: $network\n\n")
		returnString.append(signalStrength1 + "\n\n")
		returnString.append(signalStrength2 + "\n\n")
		returnString.append(cellLocationInfo + "\n\n")
		var allCellInfo: List<CellInfo>? = null
		// getAllCellInfo can throw SecurityException or return null, and both cases print N/A.
		try {
			allCellInfo = telephonyManager?.allCellInfo
		} catch (e: SecurityException) {
			Log.e("AccentNetwork", "getAllCellInfo failed!")
		}
		if (allCellInfo == null) {
			returnString.append("allCellInfo: N/A")
		} else {
			returnString.append("allCellInfo: $allCellInfo")
		}
		return returnString.toString()
	}

	/**
	 * The FloorplanViewModel comes from this activity's view model store. Indoor logging is
	 * refused until a floorplan is set. On start, the notification is rebuilt for the logging
	 * state but is not posted until onPause.
	 */
	private fun startLogging() {
		val floorplanViewModel: FloorplanViewModel by viewModels()
		// Indoor logging needs a floorplan
		if (indoorMode && floorplanViewModel.floorplan == null) {
			MaterialAlertDialogBuilder(this)
					.setTitle(R.string.no_floorplan_title)
					.setMessage(R.string.no_floorplan_dialog)
					.setPositiveButton("OK") { _, _ -> }
					.show()
		} else {
			// Update icon
			logMenuItem?.setIcon(R.drawable.ic_logging_on)
			// Update notification description
			notification = NotificationCompat.Builder(this, "my_channel_id_01").setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.app_name) + " is logging...")
					.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_notif)
					.setColor(Color.RED)
					.setContentIntent(pendingIntent)
					.setAutoCancel(true).build()
			mapFragment?.setIndoorEnabled(true)
			logger?.start()
		}
	}

	/**
	 * YES finishes the activity, and onStop then does the finishing cleanup.
	 */
	private fun showExitDialog() {
		// Ask before exit: This will only close the activity, not the whole application
		MaterialAlertDialogBuilder(this)
				.setTitle(R.string.info_exit_title)
				.setMessage(R.string.info_exit)
				.setNegativeButton("NO") { _, _ -> } // Do nothing
				.setPositiveButton("YES") { _, _ ->
					finish() // Activity end
				}
				.show()
	}

	/**
	 * Reverses startLogging. It runs even when logging is already off, so each caller here checks
	 * isLogging first.
	 */
	private fun stopLogging() {
		// Update icon
		logMenuItem?.setIcon(R.drawable.ic_logging_off)
		// Remove notification description
		notification = NotificationCompat.Builder(this, "my_channel_id_01").setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.app_name) + " is running...")
				.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_notif).setContentIntent(pendingIntent)
				.setAutoCancel(true).build()
		mapFragment?.setIndoorEnabled(false)
		logger?.stop()
		AppConfig.filesTab().refreshLogfileAdapter()
	}

	/**
	 * Not cancelable, so the user must choose. EXIT finishes the activity, and OK asks for all
	 * four permissions again.
	 */
	private fun showPermissionsDialog() {
		MaterialAlertDialogBuilder(this)
				.setTitle(R.string.permissions_needed)
				.setMessage(R.string.permissions_text)
				.setNegativeButton("EXIT") { _, _ -> finish() }
				.setPositiveButton("OK") { _, _ ->
					// User clicked OK button
					requestAppPermissions()
				}.setCancelable(false).show()
	}

	// Upload the chosen logfile
	private fun onLogfileChosen(directory: File, names: Array<String>, dialog: DialogInterface, which: Int) {
		// Uploads on the shared thread pool, off the UI thread. which indexes names, whose order
		// matches the sorted file list.
		UploadTask(this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, directory.absolutePath + "/" + names[which])
		dialog.dismiss()
	}

	/**
	 * The match is case-sensitive, so a file named LOG.CSV is skipped.
	 */
	private fun isCsvFile(dir: File?, name: String): Boolean {
		return name.endsWith(".csv", false)
	}

	/**
	 * Sorts newest first. A file modified at 2000 ms compared with one at 1000 ms returns -1, so
	 * the newer file comes first.
	 */
	private fun compareByLastModified(object1: File, object2: File): Int {
		return if (object1.lastModified() == object2.lastModified()) 0 else if (object1.lastModified() < object2.lastModified()) 1 else -1 // Descending
	}

	/**
	 * Does nothing when external storage is not mounted. The logfile folder is created if needed,
	 * and a failed mkdirs is only logged. listFiles then returns null, which shows the no-logfiles
	 * toast.
	 */
	private fun showLogfilePicker() {
		// Access storage and choose a logfile to upload
		if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
			// Create logfiles directory if not already existing
			val externalDirectory = Environment.getExternalStorageDirectory()
			val directory = File(externalDirectory.absolutePath + getString(R.string.folder_logfiles))
			if (!directory.exists() && !directory.mkdirs()) {
				Log.w("AccentNetwork", "Logfiles directory not created")
			}
			// Get all logfiles in directory
			val files = directory.listFiles { dir, name -> isCsvFile(dir, name) }
			if (files != null && files.isNotEmpty()) {
				// Sort by time modified
				Arrays.sort(files) { o1, o2 -> compareByLastModified(o1, o2) }
				val fileStrings = Array(files.size) { i -> files[i].name }
				val builder = MaterialAlertDialogBuilder(this)
				builder.setTitle("Choose file...")
						.setCancelable(false)
				builder.setNegativeButton("Cancel", null)
				// Picking an entry starts the upload at once. The -1 means no item is preselected.
				builder.setSingleChoiceItems(fileStrings, -1) { dialog, which ->
					onLogfileChosen(
						directory,
						fileStrings,
						dialog,
						which
					)
				}
				builder.show()
			} else {
				Toast.makeText(this, "No logfiles found!", Toast.LENGTH_SHORT).show()
			}
		}
	}

	// Help methods
	private fun onBottomNavItemSelected(item: MenuItem): Boolean {
		// Pager positions 0 to 4 must match the order of AppConfig.getTabs(). Returning false
		// leaves the tapped item unselected.
		when (item.itemId) {
			R.id.bottom_item_info -> binding.viewPager.setCurrentItem(0)
			R.id.bottom_item_data -> binding.viewPager.setCurrentItem(1)
			R.id.bottom_item_map -> binding.viewPager.setCurrentItem(2)
			R.id.bottom_item_files -> {
				binding.viewPager.setCurrentItem(3)
				// The files tab reloads its list every time it is chosen.
				AppConfig.filesTab().reloadLogfiles()
			}
			R.id.bottom_item_drive -> binding.viewPager.setCurrentItem(4)
			else -> return false
		}
		return true
	}

	// Green account icon when signed in, white otherwise
	private fun updateAccountMenuIcon(session: AuthSession) {
		if (session.isSignedIn) {
			accountMenuItem?.icon?.setTint(Color.rgb(0, 180, 0))
		} else {
			accountMenuItem?.icon?.setTint(Color.rgb(255, 255, 255))
		}
	}

	// Show the account dialog when signed in, otherwise the sign in dialog
	private fun onAuthSessionResult(session: AuthSession) {
		// Amplify callbacks may arrive off the main thread, so dialogs are posted to the main
		// looper. The username is read before posting.
		if (session.isSignedIn) {
			val username = Amplify.Auth.currentUser.username
			Handler(Looper.getMainLooper()).post {
				showAccountDialog(username)
			}
		} else {
			Handler(Looper.getMainLooper()).post {
				showSignInDialog()
			}
		}
	}

	/**
	 * On dismiss, the session is fetched again. The icon tint follows the result, and the files
	 * tab reloads or clears its list. A fetch error changes nothing.
	 */
	private fun showAccountDialog(username: String) {
		val dialog: Dialog = AccountDialog(this, username)
		dialog.setOnDismissListener {
			Amplify.Auth.fetchAuthSession(
					{ result ->
						if (result.isSignedIn) {
							accountMenuItem?.icon?.setTint(Color.rgb(0, 180, 0))
							AppConfig.filesTab().reloadLogfiles()
						} else {
							accountMenuItem?.icon?.setTint(Color.rgb(255, 255, 255))
							AppConfig.filesTab().clearLogfileList()
						}
					},
					{ }
			)
		}
		dialog.show()
	}

	/**
	 * Uses the same dismiss handling as showAccountDialog, applied after the sign in dialog
	 * closes.
	 */
	private fun showSignInDialog() {
		val dialog: Dialog = SignInDialog(this)
		dialog.setOnDismissListener {
			Amplify.Auth.fetchAuthSession(
					{ result ->
						if (result.isSignedIn) {
							accountMenuItem?.icon?.setTint(Color.rgb(0, 180, 0))
							AppConfig.filesTab().reloadLogfiles()
						} else {
							accountMenuItem?.icon?.setTint(Color.rgb(255, 255, 255))
							AppConfig.filesTab().clearLogfileList()
						}
					},
					{ }
			)
		}
		dialog.show()
	}

	private fun logAuthError(error: AuthException) {
		Log.e("Amplify", error.toString())
	}

	/**
	 * Returns the tab instances held by AppConfig rather than new fragments, and takes the count
	 * from the same list, so pager positions follow that list's order.
	 */
	class MainPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
		override fun createFragment(position: Int): Fragment {
			return AppConfig.getTabs()[position]
		}

		override fun getItemCount(): Int {
			return AppConfig.getTabs().size
		}
	}

	// Starts the services once the license is granted
	private inner class LicenseCallback : y3.b_2 {
		/**
		 * Records the grant and its reason code for the debug info. Then, unless the activity is
		 * finishing, it shows the permissions dialog or posts startServices to the main looper. On
		 * the dialog path, services start later from onRequestPermissionsResult, once both phone
		 * permissions are granted.
		 */
		override fun a(reason: Int) {
			licenseStatus = "Granted ($reason)"
			Log.d("MainActivity", "License allowed: $reason")
			if (isFinishing) {
				return
			}
			val handler = Handler(Looper.getMainLooper())
			if (isMissingPermissions()) {
				showPermissionsDialog()
			} else {
				handler.post {
					startServices()
				}
			}
		}
	}
}
