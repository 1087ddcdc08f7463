/*
 * Runs a one-second loop on the main thread from onCreate to onDestroy. Each pass needs
 * phone-state and fine-location permission. It reads all cells through the default
 * TelephonyManager and, for SIM slots 0 and 1, through a manager for that slot, turns the
 * registered cell into a ServingCell subclass, and packs the lists and cells into one
 * CellInfoUpdate intent. A SignalStateListener per slot supplies the legacy values. Slot 0's cell
 * id is compared with the last one sent to decide whether a ServingCellUpdate with the site from
 * the cells table goes out.
 */
package com.ixdenia.accentnetwork.services

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.drive.SignalStateListener
import app.drive.SiteDatabaseHelper
import cells.GsmServingCell
import cells.LteServingCell
import cells.NrServingCell
import cells.ServingCell
import cells.UmtsServingCell
import java.util.Locale

/**
 * Bound service that reads the cells of each active SIM once a second and sends them to the
 * pages as a local "CellInfoUpdate" broadcast, and a "ServingCellUpdate" when SIM 1's serving
 * cell changes, with the cell's name and site from the imported "cells" table.
 */
class CellInfoService : Service() {

    /**
     * Lets a client in the same process get the service object itself from onBind and call
     * getSignalStrength on it.
     */
    inner class LocalBinder : Binder() {
        val service: CellInfoService
            get() = this@CellInfoService
    }

    private val binder = LocalBinder()
    /**
     * Bound to the main looper, so update, listener registration and both broadcasts run on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Indexed by SIM slot, 0 or 1; listenForSignal always sets a slot's manager and listener
     * together.
     */
    private val telephonyManagers = arrayOfNulls<TelephonyManager>(2)
    private val signalListeners = arrayOfNulls<SignalStateListener>(2)
    /**
     * Starts as "-", so the first pass whose cell id text differs from "-" sends a
     * ServingCellUpdate. An LTE cell without an id also gives "-" and sends nothing.
     */
    private var servingCi = "-"
    private var servingCellName = "-"
    private val updater = object : Runnable {
        override fun run() {
            update()
            // Rescheduled after the pass, so passes start about a second after the previous one
            // ends; a pass that returns early for missing permissions still keeps the loop going.
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        // The only place that starts the loop; the first pass runs as soon as the main thread is
        // free.
        handler.post(updater)
    }

    override fun onDestroy() {
        // The loop stops first, so no pass can register a listener again after they are removed
        // below.
        handler.removeCallbacks(updater)
        // Each slot's listener is unregistered from the same manager it was registered on.
        for (slot in 0..1) {
            signalListeners[slot]?.let { telephonyManagers[slot]?.listen(it, PhoneStateListener.LISTEN_NONE) }
        }
        super.onDestroy()
    }

    /** The old API's signal text of a SIM slot, 0 or 1. */
    fun getSignalStrength(slot: Int): String = signalListeners[slot]?.signalInfo ?: "No info"

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun update() {
        // Without both permissions the pass sends no broadcast and registers no listener.
        if (!granted(Manifest.permission.READ_PHONE_STATE) || !granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }
        val telephony = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // A null subscription list, as with no SIM, becomes empty, and then only slot 0 goes on,
        // with the default manager.
        val subscriptions = (getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager)
            .activeSubscriptionInfoList.orEmpty()
        val intent = Intent("com.ixdenia.accentnetwork.services.CellInfoUpdate")
        // All cells seen by the default manager, whichever slot they belong to.
        intent.putParcelableArrayListExtra("cellListFull", ArrayList(telephony.allCellInfo.orEmpty()))
        for (slot in 0..1) {
            val subscription = subscriptions.firstOrNull { it.simSlotIndex == slot }
            // A slot with an active subscription gets a manager for that subscription. Slot 0
            // without one falls back to the default manager. Slot 1 without one is skipped, so its
            // extras are missing from the intent.
            val manager = when {
                subscription != null -> telephony.createForSubscriptionId(subscription.subscriptionId)
                slot == 0 -> telephony
                else -> null
            } ?: continue
            // Must come before servingCell, because the two !! below rely on this call having set
            // the slot's listener.
            listenForSignal(slot, manager, subscription?.subscriptionId)
            val cells = manager.allCellInfo.orEmpty()
            // The first registered cell counts as the serving cell. With none registered, or an
            // unlisted CellInfo type, a plain ServingCell with an empty type goes out.
            val serving = servingCell(cells.firstOrNull { it.isRegistered }, signalListeners[slot]!!)
            // Passes the radio type text to the listener, for example "4G"; a plain ServingCell
            // passes "".
            signalListeners[slot]!!.setNetworkType(serving.type)
            // Extra names count from 1: slot 0 fills cellList1 and sim1parcel, and slot 1 fills
            // cellList2 and sim2parcel.
            intent.putParcelableArrayListExtra("cellList${slot + 1}", ArrayList(cells))
            intent.putExtra("sim${slot + 1}parcel", serving)
            if (slot == 0) {
                checkServingCellChange(serving)
            }
        }
        // One broadcast per pass carries the full list and both slots.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun listenForSignal(slot: Int, manager: TelephonyManager, subscriptionId: Int?) {
        // The check is by object identity, so any manager object other than the stored one, even
        // for the same subscription, replaces the listener.
        if (telephonyManagers[slot] === manager && signalListeners[slot] != null) {
            return
        }
        // The old listener is removed from its old manager before the new one is registered, so at
        // most one listener per slot stays active.
        signalListeners[slot]?.let { telephonyManagers[slot]?.listen(it, PhoneStateListener.LISTEN_NONE) }
        // Slot 0 running on the default manager has no subscription id, so its listener uses the
        // no-argument constructor.
        val listener = if (subscriptionId == null) SignalStateListener() else SignalStateListener(subscriptionId)
        manager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        telephonyManagers[slot] = manager
        signalListeners[slot] = listener
    }

    /** Sends ServingCellUpdate when the cell id differs from the last one sent. */
    private fun checkServingCellChange(serving: ServingCell) {
        val ci: String
        val psc: Int
        val channel: Int
        // GSM sends its BSIC in the PSC extra, LTE and NR send their PCI, and a plain ServingCell
        // returns without any broadcast.
        when (serving) {
            is GsmServingCell -> { ci = serving.cid.toString(); psc = serving.bsic; channel = serving.arfcn }
            is UmtsServingCell -> { ci = serving.cid.toString(); psc = serving.psc; channel = serving.uarfcn }
            is LteServingCell -> { ci = serving.cid; psc = serving.pci; channel = serving.earfcn }
            is NrServingCell -> { ci = serving.nci.toString(); psc = serving.pci; channel = serving.nrarfcn }
            else -> return
        }
        // An unchanged id sends nothing, so a change of PSC or channel alone triggers no update.
        if (ci == servingCi) {
            return
        }
        val update = Intent("com.ixdenia.accentnetwork.services.ServingCellUpdate")
            .putExtra("oldCI", servingCi)
            .putExtra("oldServingCellName", servingCellName)
            .putExtra("newCI", ci)
            .putExtra("PSC", psc.toString())
            .putExtra("channel", channel.toString())
        // Stored before the lookup, so the next pass compares against this id even when no site is
        // found.
        servingCi = ci
        // With no matching row the name stays empty, and latitude, longitude and azimuth are left
        // out of the intent.
        servingCellName = ""
        // Looks the cell up by its id text and radio type, for example cellid "123456-007" with
        // cellsystem "4G" for LTE; only the first matching row is used, and use closes the cursor.
        SiteDatabaseHelper.getInstance(this).readableDatabase.query("cells",
            arrayOf("cellname", "latitude", "longitude", "azimuth"), "cellid = ? AND cellsystem = ?",
            arrayOf(ci, serving.type), null, null, null).use { site ->
            if (site.moveToFirst()) {
                servingCellName = site.getString(0)
                update.putExtra("latitude", site.getDouble(1))
                    .putExtra("longitude", site.getDouble(2))
                    .putExtra("azimuth", site.getInt(3))
            }
        }
        update.putExtra("newServingCellName", servingCellName)
        LocalBroadcastManager.getInstance(this).sendBroadcast(update)
    }

    /**
     * Maps the platform CellInfo subclass to the matching ServingCell; a null cell or any other
     * type gives a plain ServingCell.
     */
    private fun servingCell(cell: CellInfo?, signal: SignalStateListener): ServingCell = when (cell) {
        is CellInfoGsm -> GsmServingCell().apply {
            val identity = cell.cellIdentity
            mcc = identity.mccString ?: "-"
            mnc = identity.mncString ?: "-"
            cid = identity.cid
            // Shows the id as hex with the decimal value in brackets, so 4660 becomes "1234
            // (4660)".
            cidHex = hexAndDec(identity.cid, identity.cid.toString())
            lac = identity.lac
            arfcn = identity.arfcn
            bsic = identity.bsic
            rssi = cell.cellSignalStrength.rssi
            // The legacy values come from the slot's listener, not from this CellInfo.
            legacyRssi = signal.primaryLevel
        }
        is CellInfoWcdma -> UmtsServingCell().apply {
            val identity = cell.cellIdentity
            mcc = identity.mccString ?: "-"
            mnc = identity.mncString ?: "-"
            // The 28-bit UTRAN cell id is the RNC id above a 16-bit cell id.
            cid = if (identity.cid == Int.MAX_VALUE) Int.MAX_VALUE else identity.cid and 0xFFFF
            // Keeps the not-available marker whole in both fields instead of splitting it. For
            // example, 6558260 gives RNC 100 and cell id 4660.
            rnc = if (identity.cid == Int.MAX_VALUE) Int.MAX_VALUE else identity.cid shr 16
            // The hex part shows the whole 28-bit id and the decimal part only the 16-bit cell id,
            // so 6558260 gives "641234 (4660)".
            cidHex = hexAndDec(identity.cid, cid.toString())
            lac = identity.lac
            psc = identity.psc
            uarfcn = identity.uarfcn
            rscp = cell.cellSignalStrength.dbm
            ecNo = cell.cellSignalStrength.ecNo
            legacyRscp = signal.primaryLevel
            legacyEcNo = signal.secondaryLevel
        }
        is CellInfoLte -> LteServingCell().apply {
            val identity = cell.cellIdentity
            mcc = identity.mccString ?: "-"
            mnc = identity.mncString ?: "-"
            // 20-bit eNodeB id and 8-bit sector
            cid = if (identity.ci == Int.MAX_VALUE) "-" else
                String.format(Locale.US, "%d-%03d", identity.ci shr 8, identity.ci and 255)
            // For example, ci 31604743 is eNodeB 123456 and sector 7, so cid is "123456-007" and
            // cidHex is "1E24007 (123456-007)".
            cidHex = hexAndDec(identity.ci, cid)
            tac = identity.tac
            pci = identity.pci
            earfcn = identity.earfcn
            // The platform gives the bandwidth in kHz, and integer division stores MHz, so 20000
            // becomes 20; the not-available marker is kept as it is.
            bandwidth = if (identity.bandwidth == Int.MAX_VALUE) Int.MAX_VALUE else identity.bandwidth / 1000
            bands = identity.bands
            rsrp = cell.cellSignalStrength.rsrp
            rsrq = cell.cellSignalStrength.rsrq
            snr = cell.cellSignalStrength.rssnr
            legacyRsrp = signal.primaryLevel
            legacyRsrq = signal.secondaryLevel
        }
        is CellInfoNr -> NrServingCell().apply {
            // The casts are needed because CellInfoNr exposes only the general CellIdentity and
            // CellSignalStrength types.
            val identity = cell.cellIdentity as CellIdentityNr
            val strength = cell.cellSignalStrength as CellSignalStrengthNr
            mcc = identity.mccString ?: "-"
            mnc = identity.mncString ?: "-"
            nci = identity.nci
            tac = identity.tac
            pci = identity.pci
            nrarfcn = identity.nrarfcn
            bands = identity.bands
            ssRsrp = strength.ssRsrp
            ssRsrq = strength.ssRsrq
            ssSinr = strength.ssSinr
        }
        else -> ServingCell()
    }

    /**
     * Tests the raw id, not the decimal text, so for UMTS the marker check runs on the full 28-bit
     * id.
     */
    private fun hexAndDec(id: Int, dec: String) =
        if (id == Int.MAX_VALUE) "-" else "${Integer.toHexString(id).uppercase(Locale.US)} ($dec)"
}
