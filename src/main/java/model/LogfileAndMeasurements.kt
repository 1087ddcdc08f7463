package model

/** A SIM 1 measurement with its neighbours. */
class Sample(val measurement: Measurement2, val neighbors: List<Neighbor2>)

/** A SIM 2 measurement with its neighbours. */
class CellRecord(val measurement: DualMeasurement2, val neighbors: List<DualNeighbor2>)

/** A logfile with the measurements of both SIMs, as the database reads it back. */
class LogfileAndMeasurements(val logfile: Logfile2, val samples: List<Sample>, val cellRecords: List<CellRecord>)
