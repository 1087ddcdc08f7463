/*
 * Declares the logfile database's operations: inserts for logfiles, single and dual measurements,
 * neighbours and throughput results, and updates and deletes only for logfiles and throughput.
 * Single-row inserts return a long, while list inserts return nothing.
 */
package app.pelvara.db;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.DualMeasurement2;
import model.DualNeighbor2;
import model.Logfile2;
import model.LogfileAndMeasurements;
import model.Measurement2;
import model.Neighbor2;
import speedtest.SpeedtestMeasurement;

/** The logfile database's queries; PelvaRaDaoImpl runs them. */
public abstract class PelvaRaDao {
  public abstract long insertLogfile(Logfile2 logfile);

  public abstract long insertMeasurement(Measurement2 measurement);

  public abstract void insertNeighbors(List<Neighbor2> neighbors);

  public abstract long insertDualMeasurement(DualMeasurement2 dualMeasurement);

  public abstract void insertDualNeighbors(List<DualNeighbor2> neighbors);

  public abstract void insertThroughput(SpeedtestMeasurement measurement);

  public abstract void deleteLogfile(Logfile2 logfile);

  public abstract void deleteThroughput(SpeedtestMeasurement measurement);

  public abstract void updateLogfile(Logfile2 logfile);

  public abstract void updateThroughput(SpeedtestMeasurement measurement);

  /**
   * Both all-row reads return LiveData, unlike getLogfileById.
   */
  public abstract LiveData<List<LogfileAndMeasurements>> getAllLogfiles();

  public abstract LiveData<List<SpeedtestMeasurement>> getAllThroughputMeasurements();

  /**
   * Returns the logfile with its measurements directly rather than through LiveData.
   */
  public abstract LogfileAndMeasurements getLogfileById(long logfileId);
}
