/*
 * Maps logfiles, measurements, neighbors (each kind in a plain and a dual table) and throughput
 * measurements onto SQLite tables through Room. The constructor builds one prepared adapter per
 * write operation, and each public write method runs one adapter call inside its own transaction.
 * Reads rebuild a tree of objects. Logfile rows are read first and their ids collected. Batched IN
 * queries then fill each logfile's measurement lists, and each measurement's neighbor lists are
 * filled one level below. All work shares the one RoomDatabase and the two converter instances;
 * the list reads return LiveData that reruns when a watched table changes, while the
 * single-logfile lookup runs at once on the caller's thread.
 */
package app.pelvara.db;

import android.database.Cursor;
import android.net.Uri;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import model.CellRecord;
import model.DualMeasurement2;
import model.DualNeighbor2;
import model.Logfile2;
import model.LogfileAndMeasurements;
import model.Measurement2;
import model.Neighbor2;
import model.Sample;
import speedtest.SpeedtestMeasurement;

/**
 * Implements PelvaRaDao. Each public method either runs one adapter call inside a transaction or
 * reads rows and assembles them into model objects, keeping no state beyond the adapters and
 * converters fixed at construction.
 */
public final class PelvaRaDaoImpl extends PelvaRaDao {
  /**
   * The database that every adapter, query and transaction in this class runs against. Because all
   * begin/end pairs are issued on it, the nested relation queries see the same state as the outer
   * read.
   */
  private final RoomDatabase __db;

  /**
   * Prepared INSERT for Logfile rows; insertLogfile uses it to get back the id of the new row.
   */
  private final EntityInsertionAdapter<Logfile2> __insertionAdapterOfLogfile2;

  /**
   * Measurement inserts. The read path attaches Neighbor rows whose measurementCreatorId equals a
   * measurement's measurementId, so that id is the link between the two tables.
   */
  private final EntityInsertionAdapter<Measurement2> __insertionAdapterOfMeasurement2;

  /**
   * Inserts Neighbor rows; insertNeighbors passes it a whole list inside one transaction.
   */
  private final EntityInsertionAdapter<Neighbor2> __insertionAdapterOfNeighbor2;

  /**
   * Same column layout as the Measurement adapter, but writes to the DualMeasurement table.
   */
  private final EntityInsertionAdapter<DualMeasurement2> __insertionAdapterOfDualMeasurement2;

  /**
   * Same column layout as the Neighbor adapter, writing to DualNeighbor.
   */
  private final EntityInsertionAdapter<DualNeighbor2> __insertionAdapterOfDualNeighbor2;

  /**
   * Inserts into the ThroughputMeasurement table; insertThroughput does not return the new id.
   */
  private final EntityInsertionAdapter<SpeedtestMeasurement> __insertionAdapterOfSpeedtestMeasurement;

  /**
   * Deletes one Logfile row chosen only by its logfileId; no other field of the passed object is
   * used.
   */
  private final EntityDeletionOrUpdateAdapter<Logfile2> __deletionAdapterOfLogfile2;

  /**
   * Deletes one ThroughputMeasurement row, matched on throughputId alone.
   */
  private final EntityDeletionOrUpdateAdapter<SpeedtestMeasurement> __deletionAdapterOfSpeedtestMeasurement;

  /**
   * Rewrites every Logfile column of the row whose logfileId equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<Logfile2> __updateAdapterOfLogfile2;

  /**
   * Rewrites every ThroughputMeasurement column of the row matched by throughputId.
   */
  private final EntityDeletionOrUpdateAdapter<SpeedtestMeasurement> __updateAdapterOfSpeedtestMeasurement;

  /**
   * Shared by the Logfile bind methods and by both logfile readers to turn the floorplan Uri into
   * text and back.
   */
  private final UriConverter __uriConverter = new UriConverter();

  /**
   * Turns Date fields into the Long values stored in the date and currentTimeStamp columns and
   * back again. Every adapter and reader that touches those columns uses this one instance.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Builds every adapter once against the given database. The adapters only hold their SQL text
   * and bind logic, so constructing this object issues no SQL of its own.
   */
  public PelvaRaDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogfile2 = new EntityInsertionAdapter<Logfile2>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders are bound by bind below in exactly this column order, so
        // adding a column means changing both the list and the bind indices. OR ABORT makes a
        // constraint violation throw, and the surrounding transaction then rolls back.
        return "INSERT OR ABORT INTO `Logfile` (`indoor`,`dual`,`name`,`floorplan`,`floorplan_database`,`date`,`isUploaded`,`noUnknown`,`noGsm`,`noWcdma`,`noLte`,`no5G`,`logfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Logfile2 value) {
        // Booleans are stored as 1 or 0; the readers turn any non-zero value back into true.
        stmt.bindLong(1, value.isIndoor() ? 1L : 0L);
        stmt.bindLong(2, value.isDual() ? 1L : 0L);
        // Nullable text fields bind SQL NULL when the getter returns null, not an empty string.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The Uri is stored as text. A null result from the converter becomes NULL in the
        // floorplan column.
        final String _tmp = __uriConverter.uriToString(value.getFloorplan());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getFloorplanDatabase() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFloorplanDatabase());
        }
        // The Date is stored as the Long the converter returns. A null binds NULL, and the readers
        // pass that NULL back through timestampToDate.
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.isUploaded() ? 1L : 0L);
        // The five per-system counters go into columns 8 to 12 as integers, in the same order as
        // the query's column list.
        stmt.bindLong(8, value.getNoUnknown());
        stmt.bindLong(9, value.getNoGsm());
        stmt.bindLong(10, value.getNoWcdma());
        stmt.bindLong(11, value.getNoLte());
        stmt.bindLong(12, value.getNo5G());
        // The id is bound last. A null id is written as NULL, and insertAndReturnId reports the
        // row id SQLite records for the new row.
        if (value.getLogfileId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLogfileId());
        }
      }
    };
    this.__insertionAdapterOfMeasurement2 = new EntityInsertionAdapter<Measurement2>(__db) {
      @Override
      public String createQuery() {
        // Seventeen columns in the order bind follows. measurementId and logfileCreatorId come
        // last; logfileCreatorId is the key the logfile readers search on.
        return "INSERT OR ABORT INTO `Measurement` (`systemValueShort`,`currentTimeStamp`,`currentLatitude`,`currentLongitude`,`MCCValue`,`MNCValue`,`RNCValue`,`LACValue`,`networkType`,`cellIDValue`,`PSCValue`,`logfileChannelValue`,`currentSNR`,`currentRSSI`,`currentRSRQ`,`measurementId`,`logfileCreatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Measurement2 value) {
        if (value.getSystemValueShort() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystemValueShort());
        }
        // currentTimeStamp is converted from Date to Long; a null stays NULL.
        final Long _tmp = __dateConverter.dateToTimestamp(value.getCurrentTimeStamp());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Coordinates are written with bindDouble and read back with getDouble, so they keep
        // double precision both ways.
        stmt.bindDouble(3, value.getCurrentLatitude());
        stmt.bindDouble(4, value.getCurrentLongitude());
        // The identifier fields from MCCValue through logfileChannelValue are all stored as text,
        // each one NULL when absent.
        if (value.getMCCValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMCCValue());
        }
        if (value.getMNCValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMNCValue());
        }
        if (value.getRNCValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRNCValue());
        }
        if (value.getLACValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLACValue());
        }
        if (value.getNetworkType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNetworkType());
        }
        if (value.getCellIDValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellIDValue());
        }
        if (value.getPSCValue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPSCValue());
        }
        if (value.getLogfileChannelValue() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLogfileChannelValue());
        }
        // The three signal values are bound as integers and read back with getInt.
        stmt.bindLong(13, value.getCurrentSNR());
        stmt.bindLong(14, value.getCurrentRSSI());
        stmt.bindLong(15, value.getCurrentRSRQ());
        // A null measurementId binds NULL; insertMeasurement returns the id SQLite records for the
        // row.
        if (value.getMeasurementId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMeasurementId());
        }
        // logfileCreatorId ties this row to a Logfile. Rows left NULL here never show up when
        // logfiles are loaded, because the loader only matches non-null keys.
        if (value.getLogfileCreatorId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getLogfileCreatorId());
        }
      }
    };
    this.__insertionAdapterOfNeighbor2 = new EntityInsertionAdapter<Neighbor2>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns. The last one, measurementCreatorId, holds a measurementId and is the
        // column that __fetchRelationshipNeighbor filters on.
        return "INSERT OR ABORT INTO `Neighbor` (`system`,`serving`,`cellid`,`bsic`,`bcch`,`rssi`,`psc`,`uarfcn`,`rscp`,`pci`,`earfcn`,`rsrp`,`rsrq`,`neighborId`,`measurementCreatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Neighbor2 value) {
        if (value.getSystem() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystem());
        }
        // serving is stored as 1 or 0 and read back as true for any non-zero value.
        final int _tmp = value.isServing() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getCellid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCellid());
        }
        // The eleven numeric radio fields are bound as integers in the order the query lists them.
        stmt.bindLong(4, value.getBsic());
        stmt.bindLong(5, value.getBcch());
        stmt.bindLong(6, value.getRssi());
        stmt.bindLong(7, value.getPsc());
        stmt.bindLong(8, value.getUarfcn());
        stmt.bindLong(9, value.getRscp());
        stmt.bindLong(10, value.getPci());
        stmt.bindLong(11, value.getEarfcn());
        stmt.bindLong(12, value.getRsrp());
        stmt.bindLong(13, value.getRsrq());
        if (value.getNeighborId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getNeighborId());
        }
        // A NULL here leaves the neighbor out of every loaded measurement, since the fetch only
        // matches non-null keys.
        if (value.getMeasurementCreatorId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMeasurementCreatorId());
        }
      }
    };
    this.__insertionAdapterOfDualMeasurement2 = new EntityInsertionAdapter<DualMeasurement2>(__db) {
      @Override
      public String createQuery() {
        // The column list is identical to the Measurement insert and only the table differs. The
        // DualMeasurement reader depends on this same ordering.
        return "INSERT OR ABORT INTO `DualMeasurement` (`systemValueShort`,`currentTimeStamp`,`currentLatitude`,`currentLongitude`,`MCCValue`,`MNCValue`,`RNCValue`,`LACValue`,`networkType`,`cellIDValue`,`PSCValue`,`logfileChannelValue`,`currentSNR`,`currentRSSI`,`currentRSRQ`,`measurementId`,`logfileCreatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DualMeasurement2 value) {
        if (value.getSystemValueShort() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystemValueShort());
        }
        final Long _tmp = __dateConverter.dateToTimestamp(value.getCurrentTimeStamp());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getCurrentLatitude());
        stmt.bindDouble(4, value.getCurrentLongitude());
        if (value.getMCCValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMCCValue());
        }
        if (value.getMNCValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMNCValue());
        }
        if (value.getRNCValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRNCValue());
        }
        if (value.getLACValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLACValue());
        }
        if (value.getNetworkType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNetworkType());
        }
        if (value.getCellIDValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellIDValue());
        }
        if (value.getPSCValue() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPSCValue());
        }
        if (value.getLogfileChannelValue() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLogfileChannelValue());
        }
        stmt.bindLong(13, value.getCurrentSNR());
        stmt.bindLong(14, value.getCurrentRSSI());
        stmt.bindLong(15, value.getCurrentRSRQ());
        if (value.getMeasurementId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMeasurementId());
        }
        if (value.getLogfileCreatorId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getLogfileCreatorId());
        }
      }
    };
    this.__insertionAdapterOfDualNeighbor2 = new EntityInsertionAdapter<DualNeighbor2>(__db) {
      @Override
      public String createQuery() {
        // Same columns and order as the Neighbor insert, written into DualNeighbor.
        // __fetchRelationshipDualNeighbor reads them back by positions 0 to 14.
        return "INSERT OR ABORT INTO `DualNeighbor` (`system`,`serving`,`cellid`,`bsic`,`bcch`,`rssi`,`psc`,`uarfcn`,`rscp`,`pci`,`earfcn`,`rsrp`,`rsrq`,`neighborId`,`measurementCreatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DualNeighbor2 value) {
        if (value.getSystem() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystem());
        }
        // serving is stored as 1 or 0, as in the Neighbor adapter.
        final int _tmp = value.isServing() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getCellid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCellid());
        }
        stmt.bindLong(4, value.getBsic());
        stmt.bindLong(5, value.getBcch());
        stmt.bindLong(6, value.getRssi());
        stmt.bindLong(7, value.getPsc());
        stmt.bindLong(8, value.getUarfcn());
        stmt.bindLong(9, value.getRscp());
        stmt.bindLong(10, value.getPci());
        stmt.bindLong(11, value.getEarfcn());
        stmt.bindLong(12, value.getRsrp());
        stmt.bindLong(13, value.getRsrq());
        if (value.getNeighborId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getNeighborId());
        }
        if (value.getMeasurementCreatorId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getMeasurementCreatorId());
        }
      }
    };
    this.__insertionAdapterOfSpeedtestMeasurement = new EntityInsertionAdapter<SpeedtestMeasurement>(__db) {
      @Override
      public String createQuery() {
        // Eight columns, with throughputId last to match the order bind follows.
        return "INSERT OR ABORT INTO `ThroughputMeasurement` (`isUploaded`,`date`,`latitude`,`longitude`,`latency`,`upload`,`download`,`throughputId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpeedtestMeasurement value) {
        // isUploaded is stored as 1 or 0; the reader treats any non-zero value as true.
        stmt.bindLong(1, value.isUploaded() ? 1L : 0L);
        final Long _tmp = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        // Latency is bound as an integer and read back with getLong.
        stmt.bindLong(5, value.getLatency());
        // Upload and download are bound with bindDouble but read back with getFloat, so only float
        // precision survives a round trip.
        stmt.bindDouble(6, value.getUpload());
        stmt.bindDouble(7, value.getDownload());
        // A null throughputId binds NULL into the last column.
        if (value.getThroughputId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getThroughputId());
        }
      }
    };
    this.__deletionAdapterOfLogfile2 = new EntityDeletionOrUpdateAdapter<Logfile2>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters here; its single parameter comes from getLogfileId.
        return "DELETE FROM `Logfile` WHERE `logfileId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Logfile2 value) {
        // A null id binds NULL. A comparison with NULL is never true in SQL, so the DELETE then
        // removes no row.
        if (value.getLogfileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLogfileId());
        }
      }
    };
    // The following four deletion adapters are created but never kept or used
    new EntityDeletionOrUpdateAdapter<Measurement2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Measurement` WHERE `measurementId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Measurement2 value) {
        if (value.getMeasurementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMeasurementId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Neighbor2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Neighbor` WHERE `neighborId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Neighbor2 value) {
        if (value.getNeighborId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getNeighborId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<DualMeasurement2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DualMeasurement` WHERE `measurementId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DualMeasurement2 value) {
        if (value.getMeasurementId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMeasurementId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<DualNeighbor2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DualNeighbor` WHERE `neighborId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DualNeighbor2 value) {
        if (value.getNeighborId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getNeighborId());
        }
      }
    };
    this.__deletionAdapterOfSpeedtestMeasurement = new EntityDeletionOrUpdateAdapter<SpeedtestMeasurement>(__db) {
      @Override
      public String createQuery() {
        // The row to delete is chosen by throughputId only.
        return "DELETE FROM `ThroughputMeasurement` WHERE `throughputId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpeedtestMeasurement value) {
        // As with logfiles, a null id makes the WHERE clause match nothing.
        if (value.getThroughputId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getThroughputId());
        }
      }
    };
    this.__updateAdapterOfLogfile2 = new EntityDeletionOrUpdateAdapter<Logfile2>(__db) {
      @Override
      public String createQuery() {
        // Fourteen parameters: the thirteen SET values followed by the WHERE key, so bind supplies
        // logfileId twice.
        return "UPDATE OR ABORT `Logfile` SET `indoor` = ?,`dual` = ?,`name` = ?,`floorplan` = ?,`floorplan_database` = ?,`date` = ?,`isUploaded` = ?,`noUnknown` = ?,`noGsm` = ?,`noWcdma` = ?,`noLte` = ?,`no5G` = ?,`logfileId` = ? WHERE `logfileId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Logfile2 value) {
        stmt.bindLong(1, value.isIndoor() ? 1L : 0L);
        stmt.bindLong(2, value.isDual() ? 1L : 0L);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final String _tmp = __uriConverter.uriToString(value.getFloorplan());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getFloorplanDatabase() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFloorplanDatabase());
        }
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.isUploaded() ? 1L : 0L);
        stmt.bindLong(8, value.getNoUnknown());
        stmt.bindLong(9, value.getNoGsm());
        stmt.bindLong(10, value.getNoWcdma());
        stmt.bindLong(11, value.getNoLte());
        stmt.bindLong(12, value.getNo5G());
        if (value.getLogfileId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getLogfileId());
        }
        // The WHERE key is the same id bound as the thirteenth SET value, so the row keeps its id.
        // A null id matches no row, and nothing is updated.
        if (value.getLogfileId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLogfileId());
        }
      }
    };
    this.__updateAdapterOfSpeedtestMeasurement = new EntityDeletionOrUpdateAdapter<SpeedtestMeasurement>(__db) {
      @Override
      public String createQuery() {
        // Nine parameters: the eight SET values, then throughputId again for the WHERE clause.
        return "UPDATE OR ABORT `ThroughputMeasurement` SET `isUploaded` = ?,`date` = ?,`latitude` = ?,`longitude` = ?,`latency` = ?,`upload` = ?,`download` = ?,`throughputId` = ? WHERE `throughputId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpeedtestMeasurement value) {
        stmt.bindLong(1, value.isUploaded() ? 1L : 0L);
        final Long _tmp = __dateConverter.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getLatency());
        stmt.bindDouble(6, value.getUpload());
        stmt.bindDouble(7, value.getDownload());
        if (value.getThroughputId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getThroughputId());
        }
        // The WHERE clause reuses the id; a null value updates no row.
        if (value.getThroughputId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getThroughputId());
        }
      }
    };
  }

  /**
   * Returns an empty list because both converters this class uses are created directly as its own
   * fields, not supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts one logfile in its own transaction and returns the row id from insertAndReturnId. A
   * constraint failure throws before setTransactionSuccessful, so endTransaction rolls the insert
   * back.
   */
  @Override
  public long insertLogfile(final Logfile2 logfile) {
    // Fails fast if called inside a suspending Room transaction, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    // Android's SQLite transactions nest. If a caller already holds one, this insert becomes part
    // of it and commits only with the outer transaction.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLogfile2.insertAndReturnId(logfile);
      // Reached only when the insert returned normally. Without this mark, endTransaction would
      // roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs: it commits if the transaction was marked successful and rolls back otherwise,
      // including when the insert threw.
      __db.endTransaction();
    }
  }

  /**
   * Same single-insert transaction as insertLogfile, returning the new Measurement row id.
   * Neighbor rows need that id in measurementCreatorId to appear under this measurement when read
   * back.
   */
  @Override
  public long insertMeasurement(final Measurement2 measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMeasurement2.insertAndReturnId(measurement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction. Either every neighbor is stored or, if one row
   * violates a constraint, none are.
   */
  @Override
  public void insertNeighbors(final List<Neighbor2> neighbors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs one insert per element and reuses the compiled statement. An empty list
      // inserts nothing and the transaction still commits.
      __insertionAdapterOfNeighbor2.insert(neighbors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one DualMeasurement and returns its id, which DualNeighbor rows reference through
   * measurementCreatorId.
   */
  @Override
  public long insertDualMeasurement(final DualMeasurement2 dualMeasurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDualMeasurement2.insertAndReturnId(dualMeasurement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All-or-nothing insert of a DualNeighbor list, using the same pattern as insertNeighbors.
   */
  @Override
  public void insertDualNeighbors(final List<DualNeighbor2> neighbors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDualNeighbor2.insert(neighbors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one throughput row; unlike the measurement inserts, it returns no id.
   */
  @Override
  public void insertThroughput(final SpeedtestMeasurement measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeedtestMeasurement.insert(measurement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the logfile row whose logfileId matches. The affected-row count from handle is
   * dropped, so deleting a row that does not exist is a silent no-op.
   */
  @Override
  public void deleteLogfile(final Logfile2 logfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only logfileId; none of the other fields of the passed object take part in the
      // delete.
      __deletionAdapterOfLogfile2.handle(logfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one throughput row by throughputId; finding no match is not an error.
   */
  @Override
  public void deleteThroughput(final SpeedtestMeasurement measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpeedtestMeasurement.handle(measurement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the logfile with the same id. If no row has that id, nothing is
   * inserted in its place.
   */
  @Override
  public void updateLogfile(final Logfile2 logfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the fourteen values and runs the UPDATE; its row count is discarded.
      __updateAdapterOfLogfile2.handle(logfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the throughput row with a matching throughputId; an unknown id updates nothing.
   */
  @Override
  public void updateThroughput(final SpeedtestMeasurement measurement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSpeedtestMeasurement.handle(measurement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an observable list of every logfile, highest id first. Each logfile comes with its
   * measurement and dual measurement lists already filled, along with their neighbors. The query
   * reruns whenever any of the five watched tables changes.
   */
  @Override
  public LiveData<List<LogfileAndMeasurements>> getAllLogfiles() {
    // Sorting by logfileId DESC puts the highest id first: with ids 3 and 7, the result lists 7
    // and then 3.
    final String _sql = "SELECT * FROM logfile ORDER BY logfileId DESC";
    // Takes no arguments. The pooled statement lives as long as the LiveData and is only handed
    // back in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the child tables as well means a new measurement or neighbor row refreshes the list
    // even when the Logfile table itself has not changed. The true flag runs the query on Room's
    // transaction executor, which suits the transaction that call opens.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Neighbor",
        "Measurement","DualNeighbor","DualMeasurement","logfile"}, true, new Callable<List<LogfileAndMeasurements>>() {
      @Override
      public List<LogfileAndMeasurements> call() {
        // One transaction spans the logfile query and every nested relation query, so the lists
        // match the logfile rows read at the same moment.
        __db.beginTransaction();
        try {
          // true allows the rows to be copied into memory first. This matters because the cursor
          // is walked twice, with further queries run between the two passes.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column positions are looked up by name because SELECT * fixes no order. A missing
            // column throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfIndoor = CursorUtil.getColumnIndexOrThrow(_cursor, "indoor");
            final int _cursorIndexOfDual = CursorUtil.getColumnIndexOrThrow(_cursor, "dual");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfFloorplan = CursorUtil.getColumnIndexOrThrow(_cursor, "floorplan");
            final int _cursorIndexOfFloorplanDatabase = CursorUtil.getColumnIndexOrThrow(_cursor, "floorplan_database");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfNoUnknown = CursorUtil.getColumnIndexOrThrow(_cursor, "noUnknown");
            final int _cursorIndexOfNoGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "noGsm");
            final int _cursorIndexOfNoWcdma = CursorUtil.getColumnIndexOrThrow(_cursor, "noWcdma");
            final int _cursorIndexOfNoLte = CursorUtil.getColumnIndexOrThrow(_cursor, "noLte");
            final int _cursorIndexOfNo5G = CursorUtil.getColumnIndexOrThrow(_cursor, "no5G");
            final int _cursorIndexOfLogfileIdOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "logfileId");
            // Two maps keyed by logfileId, one per relation. Each holds the list that will become
            // that logfile's measurements or dual measurements, and LongSparseArray keeps the keys
            // sorted.
            final LongSparseArray<ArrayList<Sample>> _collectionMeasurements = new LongSparseArray<ArrayList<Sample>>();
            final LongSparseArray<ArrayList<CellRecord>> _collectionDualMeasurements = new LongSparseArray<ArrayList<CellRecord>>();
            // First pass: register an empty list for every non-null logfileId. The fetch methods
            // use these keys to know which ids to query and where to put what they find.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
                // A repeated id reuses its existing list instead of replacing it.
                ArrayList<Sample> _tmpRelation = _collectionMeasurements.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<Sample>();
                  _collectionMeasurements.put(_tmpKey, _tmpRelation);
                }
              }
              // Same registration for the dual relation, using the same key.
              if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
                ArrayList<CellRecord> _tmpRelation_1 = _collectionDualMeasurements.get(_tmpKey_1);
                if (_tmpRelation_1 == null) {
                  _tmpRelation_1 = new ArrayList<CellRecord>();
                  _collectionDualMeasurements.put(_tmpKey_1, _tmpRelation_1);
                }
              }
            }
            // Rewinds to before the first row so the second pass starts again at row 0. Without
            // it, the next loop would see no rows at all.
            _cursor.moveToPosition(-1);
            // Fills the registered lists in place. They must be complete before the second pass
            // hands them to LogfileAndMeasurements.
            __fetchRelationshipMeasurement(_collectionMeasurements);
            __fetchRelationshipDualMeasurement(_collectionDualMeasurements);
            // getCount sizes the result for one entry per logfile row.
            final List<LogfileAndMeasurements> _result = new ArrayList<LogfileAndMeasurements>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Logfile2 _tmpLogfile;
              // The Logfile2 is left null only when all thirteen columns are NULL; any single
              // non-null value creates the object.
              if (!(_cursor.isNull(_cursorIndexOfIndoor) && _cursor.isNull(_cursorIndexOfDual) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFloorplan) && _cursor.isNull(_cursorIndexOfFloorplanDatabase) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfIsUploaded) && _cursor.isNull(_cursorIndexOfNoUnknown) && _cursor.isNull(_cursorIndexOfNoGsm) && _cursor.isNull(_cursorIndexOfNoWcdma) && _cursor.isNull(_cursorIndexOfNoLte) && _cursor.isNull(_cursorIndexOfNo5G) && _cursor.isNull(_cursorIndexOfLogfileIdOwn))) {
                final boolean _tmpIndoor;
                final int _tmp;
                // Boolean column: 0 reads as false, and any other integer reads as true.
                _tmp = _cursor.getInt(_cursorIndexOfIndoor);
                _tmpIndoor = _tmp != 0;
                final boolean _tmpDual;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDual);
                _tmpDual = _tmp_1 != 0;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Uri _tmpFloorplan;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFloorplan)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfFloorplan);
                }
                // stringToUri receives null for a NULL column; what it returns in that case is up
                // to the converter.
                _tmpFloorplan = __uriConverter.stringToUri(_tmp_2);
                final String _tmpFloorplanDatabase;
                if (_cursor.isNull(_cursorIndexOfFloorplanDatabase)) {
                  _tmpFloorplanDatabase = null;
                } else {
                  _tmpFloorplanDatabase = _cursor.getString(_cursorIndexOfFloorplanDatabase);
                }
                final Date _tmpDate;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfDate);
                }
                // A NULL date reaches the converter as a null Long.
                _tmpDate = __dateConverter.timestampToDate(_tmp_3);
                final boolean _tmpIsUploaded;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
                _tmpIsUploaded = _tmp_4 != 0;
                final int _tmpNoUnknown;
                _tmpNoUnknown = _cursor.getInt(_cursorIndexOfNoUnknown);
                final int _tmpNoGsm;
                _tmpNoGsm = _cursor.getInt(_cursorIndexOfNoGsm);
                final int _tmpNoWcdma;
                _tmpNoWcdma = _cursor.getInt(_cursorIndexOfNoWcdma);
                final int _tmpNoLte;
                _tmpNoLte = _cursor.getInt(_cursorIndexOfNoLte);
                final int _tmpNo5G;
                _tmpNo5G = _cursor.getInt(_cursorIndexOfNo5G);
                // The id is not a constructor argument, so setLogfileId applies it after
                // construction.
                _tmpLogfile = new Logfile2(_tmpIndoor,_tmpDual,_tmpName,_tmpFloorplan,_tmpFloorplanDatabase,_tmpDate,_tmpIsUploaded,_tmpNoUnknown,_tmpNoGsm,_tmpNoWcdma,_tmpNoLte,_tmpNo5G);
                final Long _tmpLogfileId;
                if (_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
                  _tmpLogfileId = null;
                } else {
                  _tmpLogfileId = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
                }
                _tmpLogfile.setLogfileId(_tmpLogfileId);
              } else {
                _tmpLogfile = null;
              }
              final ArrayList<Sample> _tmpMeasurementsCollection;
              // Looks up the list registered in the first pass; a NULL id has no list.
              if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
                _tmpMeasurementsCollection = _collectionMeasurements.get(_tmpKey_2);
              } else {
                _tmpMeasurementsCollection = null;
              }
              final ArrayList<Sample> _tmpMeasurementsInstance;
              // A logfile without a usable id still gets an empty, non-null list, so callers never
              // receive a null measurements list.
              if (_tmpMeasurementsCollection == null) {
                _tmpMeasurementsInstance = new ArrayList<Sample>();
              } else {
                _tmpMeasurementsInstance = _tmpMeasurementsCollection;
              }
              final ArrayList<CellRecord> _tmpDualMeasurementsCollection;
              if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
                _tmpDualMeasurementsCollection = _collectionDualMeasurements.get(_tmpKey_3);
              } else {
                _tmpDualMeasurementsCollection = null;
              }
              final ArrayList<CellRecord> _tmpDualMeasurementsInstance;
              if (_tmpDualMeasurementsCollection == null) {
                _tmpDualMeasurementsInstance = new ArrayList<CellRecord>();
              } else {
                _tmpDualMeasurementsInstance = _tmpDualMeasurementsCollection;
              }
              // Each item pairs the logfile with its two lists. A logfile with no measurement rows
              // keeps the empty list registered for it in the first pass.
              final LogfileAndMeasurements _item = new LogfileAndMeasurements(_tmpLogfile,_tmpMeasurementsInstance,_tmpDualMeasurementsInstance);
              _result.add(_item);
            }
            // Nothing was written, so marking success simply ends the read transaction normally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement is reused by every rerun of call, so it can only return to the pool once the
      // callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of throughput rows, highest throughputId first, rerun whenever
   * throughputmeasurement changes. No related rows are loaded.
   */
  @Override
  public LiveData<List<SpeedtestMeasurement>> getAllThroughputMeasurements() {
    final String _sql = "SELECT * FROM throughputmeasurement ORDER BY throughputId DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only this one table is watched, since the read touches no other table.
    return __db.getInvalidationTracker().createLiveData(new String[] {"throughputmeasurement"}, true, new Callable<List<SpeedtestMeasurement>>() {
      @Override
      public List<SpeedtestMeasurement> call() {
        __db.beginTransaction();
        try {
          // false: no copy is needed, because the cursor is read in a single pass with no other
          // queries in between.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatency = CursorUtil.getColumnIndexOrThrow(_cursor, "latency");
            final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
            final int _cursorIndexOfDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            final int _cursorIndexOfThroughputIdOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "throughputId");
            // Sized for one item per row.
            final List<SpeedtestMeasurement> _result = new ArrayList<SpeedtestMeasurement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SpeedtestMeasurement _item;
              final boolean _tmpIsUploaded;
              final int _tmp;
              // isUploaded: any non-zero value reads as true.
              _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
              _tmpIsUploaded = _tmp != 0;
              final Date _tmpDate;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
              }
              // A null timestamp stays null through the converter.
              _tmpDate = __dateConverter.timestampToDate(_tmp_1);
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              final long _tmpLatency;
              _tmpLatency = _cursor.getLong(_cursorIndexOfLatency);
              final float _tmpUpload;
              // Upload and download come back through getFloat, matching the float parameters of
              // the constructor.
              _tmpUpload = _cursor.getFloat(_cursorIndexOfUpload);
              final float _tmpDownload;
              _tmpDownload = _cursor.getFloat(_cursorIndexOfDownload);
              // throughputId is not a constructor argument, so setThroughputId applies it
              // afterwards.
              _item = new SpeedtestMeasurement(_tmpIsUploaded,_tmpDate,_tmpLatitude,_tmpLongitude,_tmpLatency,_tmpUpload,_tmpDownload);
              final Long _tmpThroughputId;
              if (_cursor.isNull(_cursorIndexOfThroughputIdOwn)) {
                _tmpThroughputId = null;
              } else {
                _tmpThroughputId = _cursor.getLong(_cursorIndexOfThroughputIdOwn);
              }
              // A NULL id stays null on the item.
              _item.setThroughputId(_tmpThroughputId);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Same deferred release as in getAllLogfiles, because every rerun reuses the statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads one logfile by id, using the same two-pass assembly as getAllLogfiles but synchronously
   * on the calling thread. Returns null when no row has that id.
   */
  @Override
  public LogfileAndMeasurements getLogfileById(final long logfileId) {
    final String _sql = "SELECT * FROM logfile WHERE logfileId = ?";
    // One bound argument: the id being looked up.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, logfileId);
    // This is a blocking read, so it must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Copying is allowed because the cursor is read twice, around the relation queries.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfIndoor = CursorUtil.getColumnIndexOrThrow(_cursor, "indoor");
        final int _cursorIndexOfDual = CursorUtil.getColumnIndexOrThrow(_cursor, "dual");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfFloorplan = CursorUtil.getColumnIndexOrThrow(_cursor, "floorplan");
        final int _cursorIndexOfFloorplanDatabase = CursorUtil.getColumnIndexOrThrow(_cursor, "floorplan_database");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
        final int _cursorIndexOfNoUnknown = CursorUtil.getColumnIndexOrThrow(_cursor, "noUnknown");
        final int _cursorIndexOfNoGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "noGsm");
        final int _cursorIndexOfNoWcdma = CursorUtil.getColumnIndexOrThrow(_cursor, "noWcdma");
        final int _cursorIndexOfNoLte = CursorUtil.getColumnIndexOrThrow(_cursor, "noLte");
        final int _cursorIndexOfNo5G = CursorUtil.getColumnIndexOrThrow(_cursor, "no5G");
        final int _cursorIndexOfLogfileIdOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "logfileId");
        final LongSparseArray<ArrayList<Sample>> _collectionMeasurements = new LongSparseArray<ArrayList<Sample>>();
        final LongSparseArray<ArrayList<CellRecord>> _collectionDualMeasurements = new LongSparseArray<ArrayList<CellRecord>>();
        // Even for a single row, the same register-then-fetch passes run, so the relation helpers
        // receive a map keyed by this id.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
            ArrayList<Sample> _tmpRelation = _collectionMeasurements.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<Sample>();
              _collectionMeasurements.put(_tmpKey, _tmpRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
            ArrayList<CellRecord> _tmpRelation_1 = _collectionDualMeasurements.get(_tmpKey_1);
            if (_tmpRelation_1 == null) {
              _tmpRelation_1 = new ArrayList<CellRecord>();
              _collectionDualMeasurements.put(_tmpKey_1, _tmpRelation_1);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipMeasurement(_collectionMeasurements);
        __fetchRelationshipDualMeasurement(_collectionDualMeasurements);
        final LogfileAndMeasurements _result;
        // Only the first row is read. An empty cursor leads to the null result in the else branch.
        if(_cursor.moveToFirst()) {
          final Logfile2 _tmpLogfile;
          if (!(_cursor.isNull(_cursorIndexOfIndoor) && _cursor.isNull(_cursorIndexOfDual) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfFloorplan) && _cursor.isNull(_cursorIndexOfFloorplanDatabase) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfIsUploaded) && _cursor.isNull(_cursorIndexOfNoUnknown) && _cursor.isNull(_cursorIndexOfNoGsm) && _cursor.isNull(_cursorIndexOfNoWcdma) && _cursor.isNull(_cursorIndexOfNoLte) && _cursor.isNull(_cursorIndexOfNo5G) && _cursor.isNull(_cursorIndexOfLogfileIdOwn))) {
            final boolean _tmpIndoor;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIndoor);
            _tmpIndoor = _tmp != 0;
            final boolean _tmpDual;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDual);
            _tmpDual = _tmp_1 != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Uri _tmpFloorplan;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFloorplan)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFloorplan);
            }
            _tmpFloorplan = __uriConverter.stringToUri(_tmp_2);
            final String _tmpFloorplanDatabase;
            if (_cursor.isNull(_cursorIndexOfFloorplanDatabase)) {
              _tmpFloorplanDatabase = null;
            } else {
              _tmpFloorplanDatabase = _cursor.getString(_cursorIndexOfFloorplanDatabase);
            }
            final Date _tmpDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = __dateConverter.timestampToDate(_tmp_3);
            final boolean _tmpIsUploaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsUploaded);
            _tmpIsUploaded = _tmp_4 != 0;
            final int _tmpNoUnknown;
            _tmpNoUnknown = _cursor.getInt(_cursorIndexOfNoUnknown);
            final int _tmpNoGsm;
            _tmpNoGsm = _cursor.getInt(_cursorIndexOfNoGsm);
            final int _tmpNoWcdma;
            _tmpNoWcdma = _cursor.getInt(_cursorIndexOfNoWcdma);
            final int _tmpNoLte;
            _tmpNoLte = _cursor.getInt(_cursorIndexOfNoLte);
            final int _tmpNo5G;
            _tmpNo5G = _cursor.getInt(_cursorIndexOfNo5G);
            _tmpLogfile = new Logfile2(_tmpIndoor,_tmpDual,_tmpName,_tmpFloorplan,_tmpFloorplanDatabase,_tmpDate,_tmpIsUploaded,_tmpNoUnknown,_tmpNoGsm,_tmpNoWcdma,_tmpNoLte,_tmpNo5G);
            final Long _tmpLogfileId;
            if (_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
              _tmpLogfileId = null;
            } else {
              _tmpLogfileId = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
            }
            _tmpLogfile.setLogfileId(_tmpLogfileId);
          } else {
            _tmpLogfile = null;
          }
          final ArrayList<Sample> _tmpMeasurementsCollection;
          if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
            _tmpMeasurementsCollection = _collectionMeasurements.get(_tmpKey_2);
          } else {
            _tmpMeasurementsCollection = null;
          }
          final ArrayList<Sample> _tmpMeasurementsInstance;
          if (_tmpMeasurementsCollection == null) {
            _tmpMeasurementsInstance = new ArrayList<Sample>();
          } else {
            _tmpMeasurementsInstance = _tmpMeasurementsCollection;
          }
          final ArrayList<CellRecord> _tmpDualMeasurementsCollection;
          if (!_cursor.isNull(_cursorIndexOfLogfileIdOwn)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfLogfileIdOwn);
            _tmpDualMeasurementsCollection = _collectionDualMeasurements.get(_tmpKey_3);
          } else {
            _tmpDualMeasurementsCollection = null;
          }
          final ArrayList<CellRecord> _tmpDualMeasurementsInstance;
          if (_tmpDualMeasurementsCollection == null) {
            _tmpDualMeasurementsInstance = new ArrayList<CellRecord>();
          } else {
            _tmpDualMeasurementsInstance = _tmpDualMeasurementsCollection;
          }
          // Same pairing as in the list read. The relation lists are empty, not null, when the
          // logfile has no child rows.
          _result = new LogfileAndMeasurements(_tmpLogfile,_tmpMeasurementsInstance,_tmpDualMeasurementsInstance);
        } else {
          // With no matching row, null is returned rather than an empty wrapper.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Unlike the LiveData queries, this statement is used only once, so it goes back to the
        // pool as soon as the cursor closes.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each list in _map with Sample objects for the Measurement rows whose logfileCreatorId
   * equals that list's key, loading each measurement's neighbors first. The lists are filled in
   * place. Keys with no matching rows keep their empty lists.
   */
  private void __fetchRelationshipMeasurement(
      final LongSparseArray<ArrayList<Sample>> _map) {
    // With no keys there is nothing to load, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are processed in batches of 999
    if (_map.size() > 999) {
      // Example with 2500 keys: the loop below fills an inner map to 999 entries and recurses,
      // does so a second time, and passes the remaining 502 to the final call. No single statement
      // therefore binds more than 999 parameters. The inner maps hold the same list objects, so
      // rows added in the recursive calls land in the caller's lists.
      LongSparseArray<ArrayList<Sample>> _tmpInnerMap = new LongSparseArray<ArrayList<Sample>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is sent off and a fresh inner map is started.
        if (_tmpIndex == 999) {
          __fetchRelationshipMeasurement(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Sample>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder batch. When the size is an exact multiple of 999 the counter is 0 here
      // and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipMeasurement(_tmpInnerMap);
      }
      // The batched calls have already done all the work, so the single-query path below must not
      // run again for the whole map.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are named explicitly so that the fixed positions 0 to 16 below match them.
    _stringBuilder.append("SELECT `systemValueShort`,`currentTimeStamp`,`currentLatitude`,`currentLongitude`,`MCCValue`,`MNCValue`,`RNCValue`,`LACValue`,`networkType`,`cellIDValue`,`PSCValue`,`logfileChannelValue`,`currentSNR`,`currentRSSI`,`currentRSRQ`,`measurementId`,`logfileCreatorId` FROM `Measurement` WHERE `logfileCreatorId` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, separated by commas.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in the map's sorted order; all that matters is that their count equals the number
    // of placeholders.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Copying is allowed because this cursor is also read in two passes, with the neighbor query
    // run between them.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Finds the column used to match rows back to keys. A result of -1 means no row could be
      // matched, so the method returns with the lists untouched.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "logfileCreatorId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT list order exactly, so reordering that SELECT means
      // changing these indices with it.
      final int _cursorIndexOfSystemValueShort = 0;
      final int _cursorIndexOfCurrentTimeStamp = 1;
      final int _cursorIndexOfCurrentLatitude = 2;
      final int _cursorIndexOfCurrentLongitude = 3;
      final int _cursorIndexOfMCCValue = 4;
      final int _cursorIndexOfMNCValue = 5;
      final int _cursorIndexOfRNCValue = 6;
      final int _cursorIndexOfLACValue = 7;
      final int _cursorIndexOfNetworkType = 8;
      final int _cursorIndexOfCellIDValue = 9;
      final int _cursorIndexOfPSCValue = 10;
      final int _cursorIndexOfLogfileChannelValue = 11;
      final int _cursorIndexOfCurrentSNR = 12;
      final int _cursorIndexOfCurrentRSSI = 13;
      final int _cursorIndexOfCurrentRSRQ = 14;
      final int _cursorIndexOfMeasurementId = 15;
      final int _cursorIndexOfLogfileCreatorId = 16;
      // Maps each measurementId to the list its neighbors will fill.
      final LongSparseArray<ArrayList<Neighbor2>> _collectionNeighbors = new LongSparseArray<ArrayList<Neighbor2>>();
      // First pass: register a list for every non-null measurementId.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfMeasurementId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfMeasurementId);
          ArrayList<Neighbor2> _tmpRelation = _collectionNeighbors.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<Neighbor2>();
            _collectionNeighbors.put(_tmpKey, _tmpRelation);
          }
        }
      }
      // Rewinds so the second pass rereads every measurement row.
      _cursor.moveToPosition(-1);
      // Neighbors are loaded before any Sample exists, so each Sample is built around its final,
      // filled list.
      __fetchRelationshipNeighbor(_collectionNeighbors);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // Finds the logfile list this row belongs to; a row whose key is not in the map is
          // skipped.
          final ArrayList<Sample> _tmpRelation_1 = _map.get(_tmpKey_1);
          if (_tmpRelation_1 != null) {
            final Measurement2 _item_1;
            // A null Measurement2 would result only if all 17 columns were NULL. The IN filter
            // guarantees logfileCreatorId is set on every returned row, so each row yields an
            // object.
            if (!(_cursor.isNull(_cursorIndexOfSystemValueShort) && _cursor.isNull(_cursorIndexOfCurrentTimeStamp) && _cursor.isNull(_cursorIndexOfCurrentLatitude) && _cursor.isNull(_cursorIndexOfCurrentLongitude) && _cursor.isNull(_cursorIndexOfMCCValue) && _cursor.isNull(_cursorIndexOfMNCValue) && _cursor.isNull(_cursorIndexOfRNCValue) && _cursor.isNull(_cursorIndexOfLACValue) && _cursor.isNull(_cursorIndexOfNetworkType) && _cursor.isNull(_cursorIndexOfCellIDValue) && _cursor.isNull(_cursorIndexOfPSCValue) && _cursor.isNull(_cursorIndexOfLogfileChannelValue) && _cursor.isNull(_cursorIndexOfCurrentSNR) && _cursor.isNull(_cursorIndexOfCurrentRSSI) && _cursor.isNull(_cursorIndexOfCurrentRSRQ) && _cursor.isNull(_cursorIndexOfMeasurementId) && _cursor.isNull(_cursorIndexOfLogfileCreatorId))) {
              final String _tmpSystemValueShort;
              if (_cursor.isNull(_cursorIndexOfSystemValueShort)) {
                _tmpSystemValueShort = null;
              } else {
                _tmpSystemValueShort = _cursor.getString(_cursorIndexOfSystemValueShort);
              }
              final Date _tmpCurrentTimeStamp;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCurrentTimeStamp)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCurrentTimeStamp);
              }
              // A null timestamp stays null.
              _tmpCurrentTimeStamp = __dateConverter.timestampToDate(_tmp);
              final double _tmpCurrentLatitude;
              _tmpCurrentLatitude = _cursor.getDouble(_cursorIndexOfCurrentLatitude);
              final double _tmpCurrentLongitude;
              _tmpCurrentLongitude = _cursor.getDouble(_cursorIndexOfCurrentLongitude);
              final String _tmpMCCValue;
              if (_cursor.isNull(_cursorIndexOfMCCValue)) {
                _tmpMCCValue = null;
              } else {
                _tmpMCCValue = _cursor.getString(_cursorIndexOfMCCValue);
              }
              final String _tmpMNCValue;
              if (_cursor.isNull(_cursorIndexOfMNCValue)) {
                _tmpMNCValue = null;
              } else {
                _tmpMNCValue = _cursor.getString(_cursorIndexOfMNCValue);
              }
              final String _tmpRNCValue;
              if (_cursor.isNull(_cursorIndexOfRNCValue)) {
                _tmpRNCValue = null;
              } else {
                _tmpRNCValue = _cursor.getString(_cursorIndexOfRNCValue);
              }
              final String _tmpLACValue;
              if (_cursor.isNull(_cursorIndexOfLACValue)) {
                _tmpLACValue = null;
              } else {
                _tmpLACValue = _cursor.getString(_cursorIndexOfLACValue);
              }
              final String _tmpNetworkType;
              if (_cursor.isNull(_cursorIndexOfNetworkType)) {
                _tmpNetworkType = null;
              } else {
                _tmpNetworkType = _cursor.getString(_cursorIndexOfNetworkType);
              }
              final String _tmpCellIDValue;
              if (_cursor.isNull(_cursorIndexOfCellIDValue)) {
                _tmpCellIDValue = null;
              } else {
                _tmpCellIDValue = _cursor.getString(_cursorIndexOfCellIDValue);
              }
              final String _tmpPSCValue;
              if (_cursor.isNull(_cursorIndexOfPSCValue)) {
                _tmpPSCValue = null;
              } else {
                _tmpPSCValue = _cursor.getString(_cursorIndexOfPSCValue);
              }
              final String _tmpLogfileChannelValue;
              if (_cursor.isNull(_cursorIndexOfLogfileChannelValue)) {
                _tmpLogfileChannelValue = null;
              } else {
                _tmpLogfileChannelValue = _cursor.getString(_cursorIndexOfLogfileChannelValue);
              }
              final int _tmpCurrentSNR;
              _tmpCurrentSNR = _cursor.getInt(_cursorIndexOfCurrentSNR);
              final int _tmpCurrentRSSI;
              _tmpCurrentRSSI = _cursor.getInt(_cursorIndexOfCurrentRSSI);
              final int _tmpCurrentRSRQ;
              _tmpCurrentRSRQ = _cursor.getInt(_cursorIndexOfCurrentRSRQ);
              // measurementId and logfileCreatorId are not constructor arguments, so setters apply
              // them next.
              _item_1 = new Measurement2(_tmpSystemValueShort,_tmpCurrentTimeStamp,_tmpCurrentLatitude,_tmpCurrentLongitude,_tmpMCCValue,_tmpMNCValue,_tmpRNCValue,_tmpLACValue,_tmpNetworkType,_tmpCellIDValue,_tmpPSCValue,_tmpLogfileChannelValue,_tmpCurrentSNR,_tmpCurrentRSSI,_tmpCurrentRSRQ);
              final Long _tmpMeasurementId;
              if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
                _tmpMeasurementId = null;
              } else {
                _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
              }
              _item_1.setMeasurementId(_tmpMeasurementId);
              final Long _tmpLogfileCreatorId;
              if (_cursor.isNull(_cursorIndexOfLogfileCreatorId)) {
                _tmpLogfileCreatorId = null;
              } else {
                _tmpLogfileCreatorId = _cursor.getLong(_cursorIndexOfLogfileCreatorId);
              }
              _item_1.setLogfileCreatorId(_tmpLogfileCreatorId);
            } else {
              _item_1 = null;
            }
            final ArrayList<Neighbor2> _tmpRelationCollection;
            // A row with a NULL measurementId gets an empty neighbor list, since no list could be
            // registered for it.
            if (!_cursor.isNull(_cursorIndexOfMeasurementId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMeasurementId);
              _tmpRelationCollection = _collectionNeighbors.get(_tmpKey_2);
            } else {
              _tmpRelationCollection = null;
            }
            final ArrayList<Neighbor2> _tmpNeighborsInstance;
            if (_tmpRelationCollection == null) {
              _tmpNeighborsInstance = new ArrayList<Neighbor2>();
            } else {
              _tmpNeighborsInstance = _tmpRelationCollection;
            }
            // Sample pairs the measurement with its neighbors and is appended to the logfile's
            // list in cursor order, which the query, having no ORDER BY, leaves unspecified.
            final Sample _item = new Sample(_item_1,_tmpNeighborsInstance);
            _tmpRelation_1.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same two-level fill as __fetchRelationshipMeasurement, except that it reads DualMeasurement,
   * builds CellRecord items and loads neighbors from DualNeighbor.
   */
  private void __fetchRelationshipDualMeasurement(
      final LongSparseArray<ArrayList<CellRecord>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are processed in batches of 999
    if (_map.size() > 999) {
      // Batching works as in __fetchRelationshipMeasurement: 1500 keys become calls of 999 and
      // then 501, all sharing the caller's list objects.
      LongSparseArray<ArrayList<CellRecord>> _tmpInnerMap = new LongSparseArray<ArrayList<CellRecord>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDualMeasurement(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CellRecord>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDualMeasurement(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same column list as the Measurement query; the positions 0 to 16 below depend on it.
    _stringBuilder.append("SELECT `systemValueShort`,`currentTimeStamp`,`currentLatitude`,`currentLongitude`,`MCCValue`,`MNCValue`,`RNCValue`,`LACValue`,`networkType`,`cellIDValue`,`PSCValue`,`logfileChannelValue`,`currentSNR`,`currentRSSI`,`currentRSRQ`,`measurementId`,`logfileCreatorId` FROM `DualMeasurement` WHERE `logfileCreatorId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Copying is allowed because of the two-pass read with the neighbor query in between.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // A result of -1 would leave every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "logfileCreatorId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSystemValueShort = 0;
      final int _cursorIndexOfCurrentTimeStamp = 1;
      final int _cursorIndexOfCurrentLatitude = 2;
      final int _cursorIndexOfCurrentLongitude = 3;
      final int _cursorIndexOfMCCValue = 4;
      final int _cursorIndexOfMNCValue = 5;
      final int _cursorIndexOfRNCValue = 6;
      final int _cursorIndexOfLACValue = 7;
      final int _cursorIndexOfNetworkType = 8;
      final int _cursorIndexOfCellIDValue = 9;
      final int _cursorIndexOfPSCValue = 10;
      final int _cursorIndexOfLogfileChannelValue = 11;
      final int _cursorIndexOfCurrentSNR = 12;
      final int _cursorIndexOfCurrentRSSI = 13;
      final int _cursorIndexOfCurrentRSRQ = 14;
      final int _cursorIndexOfMeasurementId = 15;
      final int _cursorIndexOfLogfileCreatorId = 16;
      // Keyed by the DualMeasurement measurementId and filled from DualNeighbor, not from
      // Neighbor.
      final LongSparseArray<ArrayList<DualNeighbor2>> _collectionNeighbors = new LongSparseArray<ArrayList<DualNeighbor2>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfMeasurementId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfMeasurementId);
          ArrayList<DualNeighbor2> _tmpRelation = _collectionNeighbors.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<DualNeighbor2>();
            _collectionNeighbors.put(_tmpKey, _tmpRelation);
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Fills the dual neighbor lists before any CellRecord is built.
      __fetchRelationshipDualNeighbor(_collectionNeighbors);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // Looks up the target logfile list; a key that is not in the map is skipped.
          final ArrayList<CellRecord> _tmpRelation_1 = _map.get(_tmpKey_1);
          if (_tmpRelation_1 != null) {
            final DualMeasurement2 _item_1;
            // The object is null only if all 17 columns are NULL; the IN filter keeps
            // logfileCreatorId set, so each row builds one.
            if (!(_cursor.isNull(_cursorIndexOfSystemValueShort) && _cursor.isNull(_cursorIndexOfCurrentTimeStamp) && _cursor.isNull(_cursorIndexOfCurrentLatitude) && _cursor.isNull(_cursorIndexOfCurrentLongitude) && _cursor.isNull(_cursorIndexOfMCCValue) && _cursor.isNull(_cursorIndexOfMNCValue) && _cursor.isNull(_cursorIndexOfRNCValue) && _cursor.isNull(_cursorIndexOfLACValue) && _cursor.isNull(_cursorIndexOfNetworkType) && _cursor.isNull(_cursorIndexOfCellIDValue) && _cursor.isNull(_cursorIndexOfPSCValue) && _cursor.isNull(_cursorIndexOfLogfileChannelValue) && _cursor.isNull(_cursorIndexOfCurrentSNR) && _cursor.isNull(_cursorIndexOfCurrentRSSI) && _cursor.isNull(_cursorIndexOfCurrentRSRQ) && _cursor.isNull(_cursorIndexOfMeasurementId) && _cursor.isNull(_cursorIndexOfLogfileCreatorId))) {
              final String _tmpSystemValueShort;
              if (_cursor.isNull(_cursorIndexOfSystemValueShort)) {
                _tmpSystemValueShort = null;
              } else {
                _tmpSystemValueShort = _cursor.getString(_cursorIndexOfSystemValueShort);
              }
              final Date _tmpCurrentTimeStamp;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfCurrentTimeStamp)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfCurrentTimeStamp);
              }
              _tmpCurrentTimeStamp = __dateConverter.timestampToDate(_tmp);
              final double _tmpCurrentLatitude;
              _tmpCurrentLatitude = _cursor.getDouble(_cursorIndexOfCurrentLatitude);
              final double _tmpCurrentLongitude;
              _tmpCurrentLongitude = _cursor.getDouble(_cursorIndexOfCurrentLongitude);
              final String _tmpMCCValue;
              if (_cursor.isNull(_cursorIndexOfMCCValue)) {
                _tmpMCCValue = null;
              } else {
                _tmpMCCValue = _cursor.getString(_cursorIndexOfMCCValue);
              }
              final String _tmpMNCValue;
              if (_cursor.isNull(_cursorIndexOfMNCValue)) {
                _tmpMNCValue = null;
              } else {
                _tmpMNCValue = _cursor.getString(_cursorIndexOfMNCValue);
              }
              final String _tmpRNCValue;
              if (_cursor.isNull(_cursorIndexOfRNCValue)) {
                _tmpRNCValue = null;
              } else {
                _tmpRNCValue = _cursor.getString(_cursorIndexOfRNCValue);
              }
              final String _tmpLACValue;
              if (_cursor.isNull(_cursorIndexOfLACValue)) {
                _tmpLACValue = null;
              } else {
                _tmpLACValue = _cursor.getString(_cursorIndexOfLACValue);
              }
              final String _tmpNetworkType;
              if (_cursor.isNull(_cursorIndexOfNetworkType)) {
                _tmpNetworkType = null;
              } else {
                _tmpNetworkType = _cursor.getString(_cursorIndexOfNetworkType);
              }
              final String _tmpCellIDValue;
              if (_cursor.isNull(_cursorIndexOfCellIDValue)) {
                _tmpCellIDValue = null;
              } else {
                _tmpCellIDValue = _cursor.getString(_cursorIndexOfCellIDValue);
              }
              final String _tmpPSCValue;
              if (_cursor.isNull(_cursorIndexOfPSCValue)) {
                _tmpPSCValue = null;
              } else {
                _tmpPSCValue = _cursor.getString(_cursorIndexOfPSCValue);
              }
              final String _tmpLogfileChannelValue;
              if (_cursor.isNull(_cursorIndexOfLogfileChannelValue)) {
                _tmpLogfileChannelValue = null;
              } else {
                _tmpLogfileChannelValue = _cursor.getString(_cursorIndexOfLogfileChannelValue);
              }
              final int _tmpCurrentSNR;
              _tmpCurrentSNR = _cursor.getInt(_cursorIndexOfCurrentSNR);
              final int _tmpCurrentRSSI;
              _tmpCurrentRSSI = _cursor.getInt(_cursorIndexOfCurrentRSSI);
              final int _tmpCurrentRSRQ;
              _tmpCurrentRSRQ = _cursor.getInt(_cursorIndexOfCurrentRSRQ);
              _item_1 = new DualMeasurement2(_tmpSystemValueShort,_tmpCurrentTimeStamp,_tmpCurrentLatitude,_tmpCurrentLongitude,_tmpMCCValue,_tmpMNCValue,_tmpRNCValue,_tmpLACValue,_tmpNetworkType,_tmpCellIDValue,_tmpPSCValue,_tmpLogfileChannelValue,_tmpCurrentSNR,_tmpCurrentRSSI,_tmpCurrentRSRQ);
              final Long _tmpMeasurementId;
              if (_cursor.isNull(_cursorIndexOfMeasurementId)) {
                _tmpMeasurementId = null;
              } else {
                _tmpMeasurementId = _cursor.getLong(_cursorIndexOfMeasurementId);
              }
              _item_1.setMeasurementId(_tmpMeasurementId);
              final Long _tmpLogfileCreatorId;
              if (_cursor.isNull(_cursorIndexOfLogfileCreatorId)) {
                _tmpLogfileCreatorId = null;
              } else {
                _tmpLogfileCreatorId = _cursor.getLong(_cursorIndexOfLogfileCreatorId);
              }
              _item_1.setLogfileCreatorId(_tmpLogfileCreatorId);
            } else {
              _item_1 = null;
            }
            final ArrayList<DualNeighbor2> _tmpRelationCollection;
            if (!_cursor.isNull(_cursorIndexOfMeasurementId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMeasurementId);
              _tmpRelationCollection = _collectionNeighbors.get(_tmpKey_2);
            } else {
              _tmpRelationCollection = null;
            }
            final ArrayList<DualNeighbor2> _tmpNeighborsInstance;
            if (_tmpRelationCollection == null) {
              _tmpNeighborsInstance = new ArrayList<DualNeighbor2>();
            } else {
              _tmpNeighborsInstance = _tmpRelationCollection;
            }
            // Wraps the dual measurement and its neighbors, then appends the result to the
            // logfile's list.
            final CellRecord _item = new CellRecord(_item_1,_tmpNeighborsInstance);
            _tmpRelation_1.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends Neighbor2 objects to the list in _map whose key equals each row's
   * measurementCreatorId. This is the bottom level of the relation tree, so it runs no further
   * queries.
   */
  private void __fetchRelationshipNeighbor(
      final LongSparseArray<ArrayList<Neighbor2>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are processed in batches of 999
    if (_map.size() > 999) {
      // Same batching of up to 999 keys per query, with each recursive call issuing its own
      // SELECT.
      LongSparseArray<ArrayList<Neighbor2>> _tmpInnerMap = new LongSparseArray<ArrayList<Neighbor2>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipNeighbor(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Neighbor2>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipNeighbor(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Naming the columns explicitly keeps the positions 0 to 14 below valid.
    _stringBuilder.append("SELECT `system`,`serving`,`cellid`,`bsic`,`bcch`,`rssi`,`psc`,`uarfcn`,`rscp`,`pci`,`earfcn`,`rsrp`,`rsrq`,`neighborId`,`measurementCreatorId` FROM `Neighbor` WHERE `measurementCreatorId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false: a single pass with no nested queries, so no copy is needed.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The column used for matching; -1 would stop the method with nothing added.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "measurementCreatorId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT list order.
      final int _cursorIndexOfSystem = 0;
      final int _cursorIndexOfServing = 1;
      final int _cursorIndexOfCellid = 2;
      final int _cursorIndexOfBsic = 3;
      final int _cursorIndexOfBcch = 4;
      final int _cursorIndexOfRssi = 5;
      final int _cursorIndexOfPsc = 6;
      final int _cursorIndexOfUarfcn = 7;
      final int _cursorIndexOfRscp = 8;
      final int _cursorIndexOfPci = 9;
      final int _cursorIndexOfEarfcn = 10;
      final int _cursorIndexOfRsrp = 11;
      final int _cursorIndexOfRsrq = 12;
      final int _cursorIndexOfNeighborId = 13;
      final int _cursorIndexOfMeasurementCreatorId = 14;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A row whose key has no list is skipped.
          final ArrayList<Neighbor2> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpSystem;
            if (_cursor.isNull(_cursorIndexOfSystem)) {
              _tmpSystem = null;
            } else {
              _tmpSystem = _cursor.getString(_cursorIndexOfSystem);
            }
            final boolean _tmpServing;
            final int _tmp;
            // serving: any non-zero value reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfServing);
            _tmpServing = _tmp != 0;
            final String _tmpCellid;
            if (_cursor.isNull(_cursorIndexOfCellid)) {
              _tmpCellid = null;
            } else {
              _tmpCellid = _cursor.getString(_cursorIndexOfCellid);
            }
            final int _tmpBsic;
            _tmpBsic = _cursor.getInt(_cursorIndexOfBsic);
            final int _tmpBcch;
            _tmpBcch = _cursor.getInt(_cursorIndexOfBcch);
            final int _tmpRssi;
            _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
            final int _tmpPsc;
            _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
            final int _tmpUarfcn;
            _tmpUarfcn = _cursor.getInt(_cursorIndexOfUarfcn);
            final int _tmpRscp;
            _tmpRscp = _cursor.getInt(_cursorIndexOfRscp);
            final int _tmpPci;
            _tmpPci = _cursor.getInt(_cursorIndexOfPci);
            final int _tmpEarfcn;
            _tmpEarfcn = _cursor.getInt(_cursorIndexOfEarfcn);
            final int _tmpRsrp;
            _tmpRsrp = _cursor.getInt(_cursorIndexOfRsrp);
            final int _tmpRsrq;
            _tmpRsrq = _cursor.getInt(_cursorIndexOfRsrq);
            final Neighbor2 _item_1;
            // The ids are not constructor arguments, so setters apply them afterwards.
            _item_1 = new Neighbor2(_tmpSystem,_tmpServing,_tmpCellid,_tmpBsic,_tmpBcch,_tmpRssi,_tmpPsc,_tmpUarfcn,_tmpRscp,_tmpPci,_tmpEarfcn,_tmpRsrp,_tmpRsrq);
            final Long _tmpNeighborId;
            if (_cursor.isNull(_cursorIndexOfNeighborId)) {
              _tmpNeighborId = null;
            } else {
              _tmpNeighborId = _cursor.getLong(_cursorIndexOfNeighborId);
            }
            _item_1.setNeighborId(_tmpNeighborId);
            final Long _tmpMeasurementCreatorId;
            if (_cursor.isNull(_cursorIndexOfMeasurementCreatorId)) {
              _tmpMeasurementCreatorId = null;
            } else {
              _tmpMeasurementCreatorId = _cursor.getLong(_cursorIndexOfMeasurementCreatorId);
            }
            _item_1.setMeasurementCreatorId(_tmpMeasurementCreatorId);
            // Appends in cursor order; several rows with the same key simply add several neighbors
            // to the same list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Dual counterpart of __fetchRelationshipNeighbor, reading DualNeighbor rows into DualNeighbor2
   * objects.
   */
  private void __fetchRelationshipDualNeighbor(
      final LongSparseArray<ArrayList<DualNeighbor2>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are processed in batches of 999
    if (_map.size() > 999) {
      // Same batching of up to 999 keys per query.
      LongSparseArray<ArrayList<DualNeighbor2>> _tmpInnerMap = new LongSparseArray<ArrayList<DualNeighbor2>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDualNeighbor(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<DualNeighbor2>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDualNeighbor(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order matches indices 0 to 14 below.
    _stringBuilder.append("SELECT `system`,`serving`,`cellid`,`bsic`,`bcch`,`rssi`,`psc`,`uarfcn`,`rscp`,`pci`,`earfcn`,`rsrp`,`rsrq`,`neighborId`,`measurementCreatorId` FROM `DualNeighbor` WHERE `measurementCreatorId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // A single pass, so no copy is needed.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A result of -1 returns without adding anything.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "measurementCreatorId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfSystem = 0;
      final int _cursorIndexOfServing = 1;
      final int _cursorIndexOfCellid = 2;
      final int _cursorIndexOfBsic = 3;
      final int _cursorIndexOfBcch = 4;
      final int _cursorIndexOfRssi = 5;
      final int _cursorIndexOfPsc = 6;
      final int _cursorIndexOfUarfcn = 7;
      final int _cursorIndexOfRscp = 8;
      final int _cursorIndexOfPci = 9;
      final int _cursorIndexOfEarfcn = 10;
      final int _cursorIndexOfRsrp = 11;
      final int _cursorIndexOfRsrq = 12;
      final int _cursorIndexOfNeighborId = 13;
      final int _cursorIndexOfMeasurementCreatorId = 14;
      while (_cursor.moveToNext()) {
        // Rows with a NULL key are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<DualNeighbor2> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpSystem;
            if (_cursor.isNull(_cursorIndexOfSystem)) {
              _tmpSystem = null;
            } else {
              _tmpSystem = _cursor.getString(_cursorIndexOfSystem);
            }
            final boolean _tmpServing;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfServing);
            _tmpServing = _tmp != 0;
            final String _tmpCellid;
            if (_cursor.isNull(_cursorIndexOfCellid)) {
              _tmpCellid = null;
            } else {
              _tmpCellid = _cursor.getString(_cursorIndexOfCellid);
            }
            final int _tmpBsic;
            _tmpBsic = _cursor.getInt(_cursorIndexOfBsic);
            final int _tmpBcch;
            _tmpBcch = _cursor.getInt(_cursorIndexOfBcch);
            final int _tmpRssi;
            _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
            final int _tmpPsc;
            _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
            final int _tmpUarfcn;
            _tmpUarfcn = _cursor.getInt(_cursorIndexOfUarfcn);
            final int _tmpRscp;
            _tmpRscp = _cursor.getInt(_cursorIndexOfRscp);
            final int _tmpPci;
            _tmpPci = _cursor.getInt(_cursorIndexOfPci);
            final int _tmpEarfcn;
            _tmpEarfcn = _cursor.getInt(_cursorIndexOfEarfcn);
            final int _tmpRsrp;
            _tmpRsrp = _cursor.getInt(_cursorIndexOfRsrp);
            final int _tmpRsrq;
            _tmpRsrq = _cursor.getInt(_cursorIndexOfRsrq);
            final DualNeighbor2 _item_1;
            // The constructor takes the thirteen data fields; the ids follow through setters.
            _item_1 = new DualNeighbor2(_tmpSystem,_tmpServing,_tmpCellid,_tmpBsic,_tmpBcch,_tmpRssi,_tmpPsc,_tmpUarfcn,_tmpRscp,_tmpPci,_tmpEarfcn,_tmpRsrp,_tmpRsrq);
            final Long _tmpNeighborId;
            if (_cursor.isNull(_cursorIndexOfNeighborId)) {
              _tmpNeighborId = null;
            } else {
              _tmpNeighborId = _cursor.getLong(_cursorIndexOfNeighborId);
            }
            _item_1.setNeighborId(_tmpNeighborId);
            final Long _tmpMeasurementCreatorId;
            if (_cursor.isNull(_cursorIndexOfMeasurementCreatorId)) {
              _tmpMeasurementCreatorId = null;
            } else {
              _tmpMeasurementCreatorId = _cursor.getLong(_cursorIndexOfMeasurementCreatorId);
            }
            _item_1.setMeasurementCreatorId(_tmpMeasurementCreatorId);
            // Appended to the list of the dual measurement whose id matches.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
