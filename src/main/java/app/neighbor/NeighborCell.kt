package app.neighbor

/**
 * One row of the neighbour list. color is the row's graph line colour; physInfo is the second
 * level (RSRQ, or Ec/No for a 3G serving cell), Int.MAX_VALUE when there is none.
 */
data class NeighborCell(
    val system: String,
    val serving: Boolean,
    val frequency: String,
    val cellId: String,
    val siteName: String?,
    val color: Int,
    val physInfo: Int,
    val rssi: Int
)
