/*
 * Builds the SQLite file behind IntelligentDatabase through Room, with twelve tables at schema
 * version 1. The TABLES array drives dropping, clearing and invalidation tracking, while
 * createAllTables spells out each table, so a table that is added or renamed has to change in both
 * places. The two DAO getters create their implementations lazily, once per database instance.
 */
package com.belrevo.android.libsupremaac.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import access.db.DataStore;
import access.db.DataStoreImpl;

import app.storage.CacheEntryDao;
import app.storage.CacheEntryDaoImpl;

/**
 * The implementation Room.databaseBuilder looks up by name for IntelligentDatabase.
 */
public final class IntelligentDatabase_Impl extends IntelligentDatabase {
    /**
     * Table names in creation order; each name must match a CREATE statement below, because the
     * loops build their SQL from this array.
     */
    public static final String[] TABLES = {"access_level", "card", "access_schedule", "schedule_time", "access_device",
            "holiday", "holiday_time", "holiday_access_time", "dst", "dst_time", "access_floor", "ac_log"};

    /**
     * Null until the matching getter first runs; volatile lets a value set under the lock be seen
     * by threads that read without it.
     */
    public volatile DataStore dataStore;
    public volatile CacheEntryDao cacheEntryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is the number Room compares with the one recorded in the file when it opens
        // it.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `access_level` (`id` TEXT NOT NULL, `holiday_id` TEXT, `last_modified_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `week_limitation` INTEGER NOT NULL, `site_id` TEXT, `component` TEXT, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // A row links one card to one access level, and the pair is the key, so a card can
                // belong to several levels but appears only once in each.
                db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`access_level_id` TEXT NOT NULL, `card_id` TEXT NOT NULL, `last_modified_at` INTEGER NOT NULL, PRIMARY KEY(`access_level_id`, `card_id`))");
                // AUTOINCREMENT ids are assigned by SQLite and are not reused after a row is
                // deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `access_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_level_id` TEXT, `day_of_week` TEXT, `limitation` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `schedule_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schedule_id` INTEGER NOT NULL, `start_time` TEXT, `end_time` TEXT, `limitation` INTEGER NOT NULL)");
                // Keyed by level and device together, so a device listed under two access levels
                // gets two rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `access_device` (`access_level_id` TEXT NOT NULL, `serial` TEXT, `model` TEXT, `name` TEXT, `time_zone` TEXT, `device_id` TEXT NOT NULL, `public_key` TEXT, PRIMARY KEY(`access_level_id`, `device_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` TEXT NOT NULL, `name` TEXT, `site_id` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_time` (`id` TEXT NOT NULL, `holiday_id` TEXT NOT NULL, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`, `holiday_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_access_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `holiday_id` TEXT, `holiday_time_id` TEXT, `start_time` TEXT, `end_time` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `dst` (`id` TEXT NOT NULL, `time_zone` TEXT, `site_id` TEXT, `offset_minutes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `dst_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dst_id` TEXT, `type` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `day_of_week` TEXT, `time` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `access_floor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_level_id` TEXT, `device_id` TEXT, `floors` TEXT)");
                // limit is an SQL keyword, so the backticks around it are required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ac_log` (`id` INTEGER NOT NULL, `info` TEXT, `timestamp` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `limit` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every name in TABLES; a table created above but missing from the array
                // would survive a destructive reset.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // Attaches the tracker to the newly opened handle, so observers of any table in
                // TABLES are told about writes.
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The identity string that Room stores in the file and checks on later opens.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, "supremaac-intelligent-db-1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The deletes share one transaction, so a failure part-way rolls back the tables already
        // emptied when endTransaction runs without setTransactionSuccessful.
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
    public DataStore accessDao() {
        // Double-checked creation: the outer test avoids the lock after first use, and the inner
        // one stops two threads from each creating a DataStoreImpl.
        if (dataStore == null) {
            synchronized (this) {
                if (dataStore == null) {
                    dataStore = new DataStoreImpl(this);
                }
            }
        }
        return dataStore;
    }

    @Override
    public CacheEntryDao intelligentDao() {
        if (cacheEntryDao == null) {
            synchronized (this) {
                if (cacheEntryDao == null) {
                    cacheEntryDao = new CacheEntryDaoImpl(this);
                }
            }
        }
        return cacheEntryDao;
    }
}
