/*
 * Fills each neighbour row from a NeighborCell: the colour swatch gets the cell's graph colour.
 * Four text columns show cell id, level, second level, and system, frequency and site together,
 * bold for the serving cell.
 */
package app.neighbor

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.telephony.intOrDash
import com.ixdenia.accentlite.R

/** Rows of the neighbour list, the serving cell in bold, each marked with its graph colour. */
class NeighborCellAdapter(context: Context?, cells: List<NeighborCell>) :
    ArrayAdapter<NeighborCell>(context!!, R.layout.item_neighbor_row, cells) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given. The swatch and all four columns are rewritten below, so
        // nothing from the previous row remains.
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_neighbor_row, parent, false)
        val cell = getItem(position)!!
        row.findViewById<View>(R.id.neighbor_color)!!.setBackgroundColor(cell.color)
        val columns = intArrayOf(R.id.neighbor_cell, R.id.neighbor_level, R.id.neighbor_quality, R.id.neighbor_site)
        // A null site name shows as a dash at the end of the last column.
        val texts = arrayOf(cell.cellId, cell.rssi.intOrDash(), cell.physInfo.intOrDash(), "${cell.system} ${cell.frequency} ${cell.siteName ?: "-"}")
        for (i in columns.indices) {
            val column = row.findViewById<TextView>(columns[i])!!
            column.text = texts[i]
            column.setTypeface(null, if (cell.serving) Typeface.BOLD else Typeface.NORMAL)
        }
        return row
    }
}
