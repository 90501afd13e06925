package app.storage;

import app.entity.CacheEntry;

import java.util.HashMap;

/**
 * Log records kept by IntelligentStore, one row per log id.
 */
public interface CacheEntryDao {

    void insertEntry(CacheEntry entry);

    void updateEntry(CacheEntry entry);

    CacheEntry getEntry(int id);

    HashMap[] getAllInfo();

    int count();
}
