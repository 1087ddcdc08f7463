package model

/** A neighbour row of SIM 2 (table DualNeighbor), laid out as Neighbor2. */
class DualNeighbor2(
    system: String?, serving: Boolean, cellid: String?, bsic: Int, bcch: Int, rssi: Int, psc: Int,
    uarfcn: Int, rscp: Int, pci: Int, earfcn: Int, rsrp: Int, rsrq: Int
) : Neighbor2(system, serving, cellid, bsic, bcch, rssi, psc, uarfcn, rscp, pci, earfcn, rsrp, rsrq)
