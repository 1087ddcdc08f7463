/*
 * Provides one shared SQLiteOpenHelper for the site database, which holds a single table, cells,
 * with one row per cell: its site name, position, identifiers, system and azimuth.
 */
package app.drive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SiteDatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "SiteDatabase.db";
    private static SiteDatabaseHelper instance;

    /**
     * Holding the application context stops the singleton from retaining whichever Activity first
     * asked for it.
     */
    private SiteDatabaseHelper(Context context) { super(context.getApplicationContext(), DB_NAME, null, DB_VERSION); }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers over the same
     * file.
     */
    public static synchronized SiteDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SiteDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String DATABASE_CREATE = "CREATE TABLE "
                + "cells"
                + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "sitename" + " TEXT,"
                + "latitude" + " REAL,"
                + "longitude" + " REAL,"
                + "cellid" + " TEXT,"
                + "cellcode" + " INTEGER,"
                + "cellname" + " TEXT,"
                + "cellsystem" + " TEXT,"
                + "azimuth" + " INTEGER"
                + " )";

        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored data and recreates the table
        db.execSQL("DROP TABLE IF EXISTS " + "cells");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so routing to onUpgrade lets a lower
        // DB_VERSION open the file by rebuilding the table.
        onUpgrade(db, oldVersion, newVersion);
    }

}
