/*
 * Sets up the Room database: the open helper creates the six tables from fixed SQL, the
 * invalidation tracker watches the same six names, and the DAO is made once on demand. Measurement
 * and DualMeasurement share one column list, and so do Neighbor and DualNeighbor. TABLES drives
 * dropping, clearing and tracking, so a table added to CREATE_TABLES needs its name in TABLES too.
 */
package com.ixdenia.accentnetwork.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.pelvara.db.PelvaRaDao;
import app.pelvara.db.PelvaRaDaoImpl;

/**
 * What Room's compiler makes for LogfileDatabase: the six tables that PelvaRaDaoImpl's SQL names,
 * the invalidation tracker behind its LiveData queries, and the DAO.
 */
public final class LogfileDatabase_Impl extends LogfileDatabase {
  /**
   * Shared by Measurement and DualMeasurement. measurementId is the autoincrement key, and
   * logfileCreatorId is a nullable integer with no foreign-key constraint.
   */
  private static final String MEASUREMENT_COLUMNS = "(`systemValueShort` TEXT, `currentTimeStamp` INTEGER, "
      + "`currentLatitude` REAL NOT NULL, `currentLongitude` REAL NOT NULL, `MCCValue` TEXT, `MNCValue` TEXT, "
      + "`RNCValue` TEXT, `LACValue` TEXT, `networkType` TEXT, `cellIDValue` TEXT, `PSCValue` TEXT, "
      + "`logfileChannelValue` TEXT, `currentSNR` INTEGER NOT NULL, `currentRSSI` INTEGER NOT NULL, "
      + "`currentRSRQ` INTEGER NOT NULL, `measurementId` INTEGER PRIMARY KEY AUTOINCREMENT, `logfileCreatorId` INTEGER)";

  /**
   * Shared by Neighbor and DualNeighbor. neighborId is the autoincrement key, and
   * measurementCreatorId is a nullable integer with no foreign-key constraint.
   */
  private static final String NEIGHBOR_COLUMNS = "(`system` TEXT, `serving` INTEGER NOT NULL, `cellid` TEXT, "
      + "`bsic` INTEGER NOT NULL, `bcch` INTEGER NOT NULL, `rssi` INTEGER NOT NULL, `psc` INTEGER NOT NULL, "
      + "`uarfcn` INTEGER NOT NULL, `rscp` INTEGER NOT NULL, `pci` INTEGER NOT NULL, `earfcn` INTEGER NOT NULL, "
      + "`rsrp` INTEGER NOT NULL, `rsrq` INTEGER NOT NULL, `neighborId` INTEGER PRIMARY KEY AUTOINCREMENT, "
      + "`measurementCreatorId` INTEGER)";

  private static final String[] TABLES = {"Logfile", "Measurement", "Neighbor", "DualMeasurement",
      "DualNeighbor", "ThroughputMeasurement"};

  private static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `Logfile` (`indoor` INTEGER NOT NULL, `dual` INTEGER NOT NULL, `name` TEXT, "
          + "`floorplan` TEXT, `floorplan_database` TEXT, `date` INTEGER, `isUploaded` INTEGER NOT NULL, "
          + "`noUnknown` INTEGER NOT NULL, `noGsm` INTEGER NOT NULL, `noWcdma` INTEGER NOT NULL, "
          + "`noLte` INTEGER NOT NULL, `no5G` INTEGER NOT NULL, `logfileId` INTEGER PRIMARY KEY AUTOINCREMENT)",
      "CREATE TABLE IF NOT EXISTS `Measurement` " + MEASUREMENT_COLUMNS,
      "CREATE TABLE IF NOT EXISTS `Neighbor` " + NEIGHBOR_COLUMNS,
      "CREATE TABLE IF NOT EXISTS `DualMeasurement` " + MEASUREMENT_COLUMNS,
      "CREATE TABLE IF NOT EXISTS `DualNeighbor` " + NEIGHBOR_COLUMNS,
      "CREATE TABLE IF NOT EXISTS `ThroughputMeasurement` (`isUploaded` INTEGER NOT NULL, `date` INTEGER, "
          + "`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `latency` INTEGER NOT NULL, "
          + "`upload` REAL NOT NULL, `download` REAL NOT NULL, `throughputId` INTEGER PRIMARY KEY AUTOINCREMENT)"};

  // Room keeps this in its master table and rebuilds the tables when it changes.
  private static final String SCHEMA_HASH = "logfile-database-1";

  private volatile PelvaRaDao logfileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves tables that are already there untouched, and no table refers to
        // another, so the order of the statements does not matter.
        for (String sql : CREATE_TABLES) {
          db.execSQL(sql);
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Uses the same TABLES list as the tracker and clearAllTables; Room calls this together
        // with createAllTables when it rebuilds the schema destructively.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened database for RoomDatabase, then starts change tracking on it; without
        // the tracker call, observed queries would not be told about writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Every open passes validation, so columns that differ from these CREATE statements are
        // not detected here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, SCHEMA_HASH, SCHEMA_HASH);
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context).name(configuration.name).callback(openHelper).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty; the tracker observes exactly the six names in
    // TABLES.
    return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), TABLES);
  }

  @Override
  public void clearAllTables() {
    SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    // The six deletes run in one transaction, so an exception leaves every table as it was. The
    // AUTOINCREMENT keys keep counting from their highest value afterwards, because
    // sqlite_sequence is not cleared.
    beginTransaction();
    try {
      for (String table : TABLES) {
        db.execSQL("DELETE FROM `" + table + "`");
      }
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public PelvaRaDao logfileDao() {
    // Double-checked locking on the volatile field: the first caller builds one PelvaRaDaoImpl,
    // and later callers get the same one without taking the lock.
    if (logfileDao == null) {
      synchronized (this) {
        if (logfileDao == null) {
          logfileDao = new PelvaRaDaoImpl(this);
        }
      }
    }
    return logfileDao;
  }
}
