/*
 * Shows the serving cell of SIM 1, and of SIM 2 once enableSecondSim has run, on the drive page,
 * updating from each local broadcast with the CellInfoUpdate action. The receiver is registered
 * from onCreate to onDestroy, longer than the view exists. It writes only while onCreateView's
 * binding is held, so broadcasts between onDestroyView and the next onCreateView are dropped. For
 * each SIM a Section groups the views, and show fills one from a ServingCell, choosing titles,
 * channel text and levels by the cell's subclass. The separate NR row always follows SIM 1.
 */
package app.drive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.databinding.DriveTabBinding
import app.telephony.CellBandResolver
import app.telephony.intOrDash
import app.telephony.longOrDash
import cells.GsmServingCell
import cells.LteServingCell
import cells.NrServingCell
import cells.ServingCell
import cells.UmtsServingCell
import com.ixdenia.accentlite.R
import com.ixdenia.accentnetwork.uicomponents.HorisontalBarView
import signal.SignalIcons

/**
 * The drive page: the serving cell of SIM 1 in large text with level bars, and of SIM 2 once
 * enableSecondSim has been called, from each CellInfoUpdate broadcast.
 */
class DriveTabFragment : TabFragment() {

    /** The views of one SIM's section. */
    private class Section(
        val carrier: TextView, val type: TextView, val info: TextView, val cellId: TextView,
        val channelTitle: TextView, val channel: TextView, val lacTitle: TextView, val lac: TextView,
        val pscTitle: TextView, val psc: TextView, val rncTitle: TextView, val rnc: TextView, val snr: TextView,
        val signalTitle: TextView, val signal: TextView, val signalBar: HorisontalBarView,
        val quality: TextView, val qualityBar: HorisontalBarView
    )

    /**
     * Set in onCreateView and cleared in onDestroyView. The receiver returns early while it is
     * null.
     */
    private var binding: DriveTabBinding? = null
    /**
     * Only enableSecondSim sets this and nothing resets it. onCreateView reads it, so a recreated
     * view keeps the SIM 2 section.
     */
    private var secondSim = false

    private val cellInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val views = binding ?: return
            // A missing extra gives null and leaves that section's views as they were.
            val sim1 = intent.getParcelableExtra<ServingCell>("sim1parcel")
            sim1?.let { show(it, mainSection(views)) }
            if (secondSim) {
                intent.getParcelableExtra<ServingCell>("sim2parcel")?.let { show(it, dualSection(views)) }
            }
            // The NR row uses SIM 1's cell only. For any other type, or no SIM 1 extra, the texts
            // show dashes and both bars get Int.MAX_VALUE.
            val nr = sim1 as? NrServingCell
            views.nrSignalStrengthValue.text = nr?.ssRsrp?.intOrDash() ?: "-"
            views.nrSignalQualityValue.text = nr?.ssRsrq?.intOrDash() ?: "-"
            views.nrCellSnrValue.text = nr?.ssSinr?.intOrDash() ?: "-"
            views.nrSignalStrengthBar.setCurrentValue((nr?.ssRsrp ?: Int.MAX_VALUE).toFloat())
            views.nrSignalQualityBar.setCurrentValue((nr?.ssRsrq ?: Int.MAX_VALUE).toFloat())
        }
    }

    init {
        setTitle("Drive")
    }

    /** Shows the SIM 2 section from now on. */
    fun enableSecondSim() {
        // The flag is stored so a view created later also shows the section; an existing view is
        // updated at once.
        secondSim = true
        binding?.dualDriveLayout?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the application context for the fragment's whole life, so the receiver
        // survives view recreation. onDestroy removes it.
        LocalBroadcastManager.getInstance(requireContext().applicationContext).registerReceiver(
            cellInfoReceiver, IntentFilter("com.ixdenia.accentnetwork.services.CellInfoUpdate"))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext().applicationContext).unregisterReceiver(cellInfoReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewPager2 gives no container, which DriveTabBinding.inflate requires.
        val views = DriveTabBinding.bind(inflater.inflate(R.layout.fragment_drivetab, container, false))
        // Restores the SIM 2 section from the flag, since enableSecondSim may have run while no
        // view existed.
        views.dualDriveLayout.visibility = if (secondSim) View.VISIBLE else View.GONE
        // The three quality bars share a fixed scale of -30 to 0 with levels at -10, -15 and -20.
        // Signal bars get their levels per cell in show.
        for (bar in arrayOf(views.signalQualityBar, views.dualSignalQualityBar, views.nrSignalQualityBar)) {
            bar.setMinValue(-30)
            bar.setMaxValue(0)
            bar.setLevel1(-10)
            bar.setLevel2(-15)
            bar.setLevel3(-20)
        }
        binding = views
        return views.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without a view the receiver now ignores broadcasts instead of writing to released views.
        binding = null
    }

    /**
     * Built anew on each broadcast. The arguments must follow Section's constructor order, because
     * every field has the same type.
     */
    private fun mainSection(v: DriveTabBinding) = Section(v.carrierName, v.networkType, v.networkInfo, v.cellId,
        v.driveChannelTitle, v.driveChannelValue, v.cellLac, v.cellLacValue, v.cellPsc, v.cellPscValue, v.cellRnc,
        v.cellRncValue, v.cellSnrValue, v.signalStrengthLabel, v.signalStrengthValue, v.signalStrengthBar,
        v.signalQualityValue, v.signalQualityBar)

    private fun dualSection(v: DriveTabBinding) = Section(v.dualCarrierName, v.dualNetworkType, v.dualNetworkInfo,
        v.dualCellidValue, v.dualChannelTitle, v.dualChannelValue, v.dualCellLac, v.dualCellLacValue, v.dualCellPsc,
        v.dualCellPscValue, v.dualCellRnc, v.dualCellRncValue, v.dualCellSnrValue, v.dualRsrpTitle,
        v.dualSignalStrengthValue, v.dualSignalStrengthBar, v.dualSignalQualityValue, v.dualSignalQualityBar)

    /**
     * Works in two passes: the when branch sets the type-specific texts through set and picks the
     * levels, then the shared code writes levels and bars. A level the type lacks stays
     * Int.MAX_VALUE. GSM, for example, sets only signal, so quality and SNR keep it.
     */
    private fun show(cell: ServingCell, s: Section) {
        s.carrier.text = "${cell.mcc} ${cell.mnc}"
        s.type.text = cell.typeLabel
        s.info.text = cell.type
        var signal = Int.MAX_VALUE
        var quality = Int.MAX_VALUE
        var snr = Int.MAX_VALUE
        when (cell) {
            is GsmServingCell -> {
                set(s, "RSSI", "BSIC/BCCH", channel(cell.arfcn, "${cell.bsic}/${cell.arfcn}", CellBandResolver.INSTANCE.resolveGsmBand(cell.arfcn)),
                    cell.cid.intOrDash(), "LAC", cell.lac.intOrDash(), "-", "-")
                // RSSI is GSM's only level. The channel text puts BSIC before the ARFCN, matching
                // the BSIC/BCCH title.
                signal = cell.rssi
            }
            is UmtsServingCell -> {
                set(s, "RSCP", "UARFCN", channel(cell.uarfcn, "${cell.uarfcn}", CellBandResolver.INSTANCE.resolveUmtsBand(cell.uarfcn)),
                    cell.cid.intOrDash(), "LAC", cell.lac.intOrDash(), cell.psc.intOrDash(), cell.rnc.intOrDash())
                signal = cell.rscp
            }
            is LteServingCell -> {
                set(s, "RSRP", "EARFCN", channel(cell.earfcn, "${cell.earfcn}", CellBandResolver.INSTANCE.resolveLteBand(cell.earfcn)),
                    cell.cid, "TAC", cell.tac.intOrDash(), cell.pci.intOrDash(), cell.bandwidth.intOrDash())
                // LTE passes cid without intOrDash, and its RNC slot carries the bandwidth,
                // retitled BW below.
                signal = cell.rsrp
                quality = cell.rsrq
                snr = cell.snr
            }
            is NrServingCell -> {
                set(s, "SS-RSRP", "NRARFCN", channel(cell.nrarfcn, "${cell.nrarfcn}", CellBandResolver.INSTANCE.resolveNrBand(cell.nrarfcn)),
                    cell.nci.longOrDash(), "TAC", cell.tac.intOrDash(), cell.pci.intOrDash(), "-")
                // NR shows nci through longOrDash. Its RNC slot has no value and shows a dash.
                signal = cell.ssRsrp
                quality = cell.ssRsrq
                snr = cell.ssSinr
            }
            else -> set(s, "RSRP", "Channel", "-", "-", "LAC", "-", "-", "-")
        }
        // Only UMTS titles this slot PSC. Every other type, the fallback included, shows PCI.
        s.pscTitle.text = if (cell is UmtsServingCell) "PSC" else "PCI"
        s.rncTitle.text = if (cell is LteServingCell) "BW" else "RNC"
        s.signal.text = signal.intOrDash()
        s.quality.text = quality.intOrDash()
        s.snr.text = snr.intOrDash()
        // The map's levels: yellow and orange follow 10 dB below green.
        val good = SignalIcons.getGoodLevel(cell.type)
        s.signalBar.setLevel1(good)
        s.signalBar.setLevel2(good - 10)
        s.signalBar.setLevel3(good - 20)
        // A missing level reaches the bar as Int.MAX_VALUE converted to float.
        s.signalBar.setCurrentValue(signal.toFloat())
        s.qualityBar.setCurrentValue(quality.toFloat())
    }

    /** "-" when the channel is not available, as on the SIM panels. */
    private fun channel(number: Int, text: String, band: String) = if (number == Int.MAX_VALUE) "-" else "$text ($band)"

    /**
     * Called once from each when branch, so all eight slots are rewritten and no text from an
     * earlier cell type remains.
     */
    private fun set(s: Section, signalTitle: String, channelTitle: String, channel: String, cellId: String,
                    lacTitle: String, lac: String, psc: String, rnc: String) {
        s.signalTitle.text = signalTitle
        s.channelTitle.text = channelTitle
        s.channel.text = channel
        s.cellId.text = cellId
        s.lacTitle.text = lacTitle
        s.lac.text = lac
        s.psc.text = psc
        s.rnc.text = rnc
    }
}
