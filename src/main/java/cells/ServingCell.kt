/*
 * Carries one SIM's serving cell across a Parcel, with one subclass per radio type. writeToParcel
 * writes the runtime class name, then the text values, then the int values. CREATOR reads the
 * name, builds that class through its no-argument constructor and hands the two arrays to
 * readTexts and readInts. Each subclass appends its own values after the base ones, so its ints
 * and texts must list values in exactly the order its readInts and readTexts take them back.
 */
package cells

import android.os.Parcel
import android.os.Parcelable

/**
 * The serving cell of one SIM, as CellInfoService sends it in "sim1parcel" and "sim2parcel".
 * type is "2G", "3G", "4G" or "5G"; a plain ServingCell means no serving cell. Int.MAX_VALUE
 * marks a value that is not available. The legacy values come from the old signal-strength API.
 */
open class ServingCell(var type: String = "", var typeLabel: String = "", var mcc: String = "-", var mnc: String = "-") : Parcelable {

    /**
     * The base class has no int values; each subclass returns its own in the order its readInts
     * indexes them.
     */
    protected open fun ints(): IntArray = IntArray(0)

    protected open fun readInts(values: IntArray) {}

    /**
     * The base texts fill slots 0 to 3, so every subclass's own texts start at index 4.
     */
    protected open fun texts(): Array<String> = arrayOf(type, typeLabel, mcc, mnc)

    protected open fun readTexts(values: Array<String>) {
        type = values[0]
        typeLabel = values[1]
        mcc = values[2]
        mnc = values[3]
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The class name lets CREATOR rebuild the same subclass; each of the four subclasses gets
        // the needed no-argument constructor from its default arguments.
        dest.writeString(javaClass.name)
        dest.writeStringArray(texts())
        dest.writeIntArray(ints())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServingCell> {
            override fun createFromParcel(source: Parcel): ServingCell {
                // A missing name fails the !!, and a class that has no no-argument constructor or
                // is not a ServingCell throws here.
                val cell = Class.forName(source.readString()!!).getDeclaredConstructor().newInstance() as ServingCell
                // Texts are read before ints, the same order in which writeToParcel wrote them.
                cell.readTexts(source.createStringArray()!!)
                cell.readInts(source.createIntArray()!!)
                return cell
            }

            override fun newArray(size: Int) = arrayOfNulls<ServingCell>(size)
        }
    }
}

class GsmServingCell : ServingCell("2G", "GSM") {
    var cid = Int.MAX_VALUE
    var cidHex = "-"
    var lac = Int.MAX_VALUE
    var arfcn = Int.MAX_VALUE
    var bsic = Int.MAX_VALUE
    var rssi = Int.MAX_VALUE
    var legacyRssi = Int.MAX_VALUE

    /**
     * Six values at fixed indexes 0 to 5, matched one to one by readInts.
     */
    override fun ints() = intArrayOf(cid, lac, arfcn, bsic, rssi, legacyRssi)

    override fun readInts(values: IntArray) {
        cid = values[0]; lac = values[1]; arfcn = values[2]; bsic = values[3]; rssi = values[4]; legacyRssi = values[5]
    }

    /**
     * cidHex is the fifth text, index 4, right after the base four.
     */
    override fun texts() = super.texts() + cidHex

    override fun readTexts(values: Array<String>) {
        super.readTexts(values)
        cidHex = values[4]
    }
}

class UmtsServingCell : ServingCell("3G", "UMTS") {
    var cid = Int.MAX_VALUE
    var cidHex = "-"
    var lac = Int.MAX_VALUE
    var psc = Int.MAX_VALUE
    var rnc = Int.MAX_VALUE
    var uarfcn = Int.MAX_VALUE
    var rscp = Int.MAX_VALUE
    var ecNo = Int.MAX_VALUE
    var legacyRscp = Int.MAX_VALUE
    var legacyEcNo = Int.MAX_VALUE

    override fun ints() = intArrayOf(cid, lac, psc, rnc, uarfcn, rscp, ecNo, legacyRscp, legacyEcNo)

    override fun readInts(values: IntArray) {
        cid = values[0]; lac = values[1]; psc = values[2]; rnc = values[3]; uarfcn = values[4]
        rscp = values[5]; ecNo = values[6]; legacyRscp = values[7]; legacyEcNo = values[8]
    }

    override fun texts() = super.texts() + cidHex

    override fun readTexts(values: Array<String>) {
        super.readTexts(values)
        cidHex = values[4]
    }
}

class LteServingCell : ServingCell("4G", "LTE") {
    /** eNodeB and sector in decimal, "123456-007". */
    var cid = "-"
    var cidHex = "-"
    var tac = Int.MAX_VALUE
    var pci = Int.MAX_VALUE
    var earfcn = Int.MAX_VALUE
    var bandwidth = Int.MAX_VALUE
    var bands = IntArray(0)
    var rsrp = Int.MAX_VALUE
    var rsrq = Int.MAX_VALUE
    var snr = Int.MAX_VALUE
    var legacyRsrp = Int.MAX_VALUE
    var legacyRsrq = Int.MAX_VALUE

    /**
     * The nine fixed values come first and the bands follow, so any number of bands fits. readInts
     * takes everything from index 9 on as bands; for example, 11 values give two bands and 9 give
     * none.
     */
    override fun ints() = intArrayOf(tac, pci, earfcn, bandwidth, rsrp, rsrq, snr, legacyRsrp, legacyRsrq) + bands

    override fun readInts(values: IntArray) {
        tac = values[0]; pci = values[1]; earfcn = values[2]; bandwidth = values[3]; rsrp = values[4]
        rsrq = values[5]; snr = values[6]; legacyRsrp = values[7]; legacyRsrq = values[8]
        bands = values.copyOfRange(9, values.size)
    }

    override fun texts() = super.texts() + cid + cidHex

    override fun readTexts(values: Array<String>) {
        super.readTexts(values)
        cid = values[4]
        cidHex = values[5]
    }
}

class NrServingCell : ServingCell("5G", "NR") {
    /**
     * Kept as a Long so it can hold a full NR cell identity; the not-available marker is
     * Int.MAX_VALUE widened, not Long.MAX_VALUE.
     */
    var nci = Int.MAX_VALUE.toLong()
    var tac = Int.MAX_VALUE
    var pci = Int.MAX_VALUE
    var nrarfcn = Int.MAX_VALUE
    var bands = IntArray(0)
    var ssRsrp = Int.MAX_VALUE
    var ssRsrq = Int.MAX_VALUE
    var ssSinr = Int.MAX_VALUE

    /**
     * Same layout as LTE with six fixed values, so the bands start at index 6.
     */
    override fun ints() = intArrayOf(tac, pci, nrarfcn, ssRsrp, ssRsrq, ssSinr) + bands

    override fun readInts(values: IntArray) {
        tac = values[0]; pci = values[1]; nrarfcn = values[2]; ssRsrp = values[3]; ssRsrq = values[4]; ssSinr = values[5]
        bands = values.copyOfRange(6, values.size)
    }

    /**
     * nci is a Long, so it travels as text instead of in the int array, and readTexts parses it
     * back with toLong.
     */
    override fun texts() = super.texts() + nci.toString()

    override fun readTexts(values: Array<String>) {
        super.readTexts(values)
        nci = values[4].toLong()
    }
}
