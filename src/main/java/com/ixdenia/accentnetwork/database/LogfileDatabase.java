/*
 * Gives callers one shared Room database with a single DAO, built on the first request and reused
 * afterward. The static getDatabase passes through to the nested Companion, which checks the
 * volatile instance, then locks and checks again so threads racing on the first call build it only
 * once.
 */
package com.ixdenia.accentnetwork.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.pelvara.db.PelvaRaDao;

public abstract class LogfileDatabase extends RoomDatabase {

    private static volatile LogfileDatabase instance;
    public static final Companion Companion = new Companion();
    private static final Object lock = new Object();

    public abstract PelvaRaDao logfileDao();

    /**
     * The way in for Kotlin callers, which see the nested Companion class where Java sees the
     * field.
     */
    public static LogfileDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public LogfileDatabase getDatabase(Context context) {
            LogfileDatabase database = instance;
            if (database == null) {
                synchronized (lock) {
                    // Read again under the lock, since another thread may have built the database
                    // after the unlocked check.
                    database = instance;
                    if (database == null) {
                        database = buildDatabase(context);
                        instance = database;
                    }
                }
            }
            return database;
        }

        private LogfileDatabase buildDatabase(Context context) {
            // When the schema version changes without a migration, Room drops and rebuilds the
            // tables, so stored rows are lost.
            return Room.databaseBuilder(context, LogfileDatabase.class, "logfile-database.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
    }
}
