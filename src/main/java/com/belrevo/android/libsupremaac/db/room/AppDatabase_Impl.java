/*
 * Builds the SQLite file behind AppDatabase through Room: createOpenHelper supplies the schema
 * callbacks and the open helper, and three getters each create one DAO lazily on first use. The
 * same three table names appear in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables, so a table that is added or renamed has to change in all four places.
 */
package com.belrevo.android.libsupremaac.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storage.BugReportDao;
import app.storage.BugReportDaoImpl;
import app.storage.CardEntryDao;
import app.storage.CardEntryDaoImpl;
import app.storage.CardTemplateDao;
import app.storage.CardTemplateDaoImpl;

/**
 * The implementation Room.databaseBuilder looks up by name for AppDatabase. A new install gets the
 * version 5 tables at once; the migrations only run on older files.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile makes a value written inside
     * the synchronized block visible to threads that read the field without the lock.
     */
    public volatile CardTemplateDao cardTemplateDao;
    public volatile CardEntryDao cardEntryDao;
    public volatile BugReportDao bugReportDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 5 is the number Room compares with the version recorded in the file to
        // choose between creating, migrating or opening it as is.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `card_templates` (`card_id` TEXT NOT NULL, `template` TEXT, PRIMARY KEY(`card_id`))");
                // Keyed by key and type together, so the same key can hold one entry for each
                // type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `card_entries` (`key` TEXT NOT NULL, `data` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`key`, `type`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ac_bug_report` (`type` INTEGER NOT NULL, `site_id` TEXT NOT NULL, `log` TEXT, PRIMARY KEY(`type`, `site_id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `card_templates`");
                db.execSQL("DROP TABLE IF EXISTS `card_entries`");
                db.execSQL("DROP TABLE IF EXISTS `ac_bug_report`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened handle and hooks the invalidation tracker to it; without this
                // step, observers of the tables are never told about writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The third argument is the identity string that Room stores in the file and checks on
        // later opens.
        final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, "supremaac-db-5");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "card_templates", "card_entries", "ac_bug_report");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction, so if a statement throws, endTransaction in
        // finally runs without setTransactionSuccessful and rolls back the tables already emptied.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `card_templates`");
            db.execSQL("DELETE FROM `card_entries`");
            db.execSQL("DELETE FROM `ac_bug_report`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public CardTemplateDao bugReportDao() {
        // Double-checked creation: the unlocked test skips the lock once the DAO exists, and the
        // second test inside the lock stops two threads from each building one.
        if (cardTemplateDao == null) {
            synchronized (this) {
                if (cardTemplateDao == null) {
                    cardTemplateDao = new CardTemplateDaoImpl(this);
                }
            }
        }
        return cardTemplateDao;
    }

    @Override
    public CardEntryDao configDao() {
        if (cardEntryDao == null) {
            synchronized (this) {
                if (cardEntryDao == null) {
                    cardEntryDao = new CardEntryDaoImpl(this);
                }
            }
        }
        return cardEntryDao;
    }

    @Override
    public BugReportDao timestampDao() {
        if (bugReportDao == null) {
            synchronized (this) {
                if (bugReportDao == null) {
                    bugReportDao = new BugReportDaoImpl(this);
                }
            }
        }
        return bugReportDao;
    }
}
