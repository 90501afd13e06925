/*
 * Room database whose DAOs Room generates from the abstract accessors; getInstance builds it on
 * first call and hands back the same object while the static field stays set.
 */
package com.belrevo.android.libsupremaac.db.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import access.db.DataStore;

import app.storage.CacheEntryDao;

/**
 * Access-level data (accessDao) and the log records of IntelligentStore (intelligentDao).
 */
public abstract class IntelligentDatabase extends RoomDatabase {
    public abstract DataStore accessDao();
    public abstract CacheEntryDao intelligentDao();

    public static IntelligentDatabase instance;

    /**
     * Synchronized so two threads racing on the first call cannot build two databases over the
     * same file.
     */
    public static synchronized IntelligentDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, IntelligentDatabase.class, "supremaac-intelligent-db").build();
        }
        return instance;
    }
}
