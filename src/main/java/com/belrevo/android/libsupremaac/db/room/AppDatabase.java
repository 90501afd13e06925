/*
 * Room database holding three entity tables, with HashMapConverter for map-typed columns.
 * getInstance opens the "supremaac-db" file once and keeps that single instance. The four
 * migrations carry a file from any version 1 to 4 up to version 5 one step at a time: they add
 * timestamp columns to ac_timestamp_data and create the ac_bug_report table.
 */
package com.belrevo.android.libsupremaac.db.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.entity.DeviceRecord;
import app.entity.KeyedInfo;
import app.entity.NameValuePair;
import app.storage.BugReportDao;
import app.storage.CardTemplateDao;
import app.storage.CardEntryDao;

@Database(entities = {NameValuePair.class, DeviceRecord.class, KeyedInfo.class}, version = 5, exportSchema = false)
@TypeConverters({HashMapConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    public abstract CardTemplateDao bugReportDao();
    public abstract CardEntryDao configDao();
    public abstract BugReportDao timestampDao();

    public static AppDatabase instance;

    // synchronized so that two threads calling this for the first time cannot build two instances;
    // later calls return the cached one and ignore the context passed in.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // Room runs the registered migrations in sequence; a file at version 2 goes through
            // 2→3, 3→4 and 4→5 before it opens.
            instance = Room.databaseBuilder(context, AppDatabase.class, "supremaac-db")
                    .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5)
                    .build();
        }

        return instance;
    }

    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column, so existing rows get 0.
            database.execSQL("ALTER TABLE 'ac_timestamp_data' ADD COLUMN 'site_timestamp' INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The composite primary key allows one row per type and site.
            database.execSQL("CREATE TABLE 'ac_bug_report'" +
                    "('type' INTEGER NOT NULL," +
                    "'site_id' TEXT NOT NULL," +
                    "'log' TEXT," +
                    "PRIMARY KEY ('type', 'site_id'));");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get 0 for the new column, as in the first migration.
            database.execSQL("ALTER TABLE 'ac_timestamp_data' ADD COLUMN 'user_template_timestamp' INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing rows get 0 for the new column; the version 5 schema expects this column on
            // ac_timestamp_data.
            database.execSQL("ALTER TABLE 'ac_timestamp_data' ADD COLUMN 'config_timestamp' INTEGER NOT NULL DEFAULT 0");
        }
    };
}
