/*
 * Persists keyed info maps through the shared AppDatabase and its timestampDao. Every public
 * method wraps its DAO work in a Callable and runs it on a fresh single-thread executor. It then
 * shuts that executor down so its thread ends after the task, and blocks on the Future. Calls
 * therefore stay synchronous for the caller while the database work runs on another thread.
 * Failures are printed and turned into a default result: nothing, false or null.
 */
package app.dbaccess;

import android.content.Context;

import app.entity.KeyedInfo;

import com.belrevo.android.libsupremaac.db.room.AppDatabase;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CacheStore {
    public AppDatabase database;
    public String tag = "CacheStore";

    public CacheStore(Context context) {
        database = AppDatabase.getInstance(context);
    }

    /**
     * Replaces any row for the id and key by deleting the old row before inserting the new one.
     * exists() is called from inside the worker, so it starts and waits on a second executor of
     * its own.
     */
    public void replaceInfo(final int id, final String key, final HashMap info) {
        Callable makeEntry = new Callable() {
            @Override
            public Void call() {
                if(database != null) {
                    if(exists(id, key)) {
                        database.timestampDao().deleteByTypeAndSite(id, key);
                    }
                    KeyedInfo entry = new KeyedInfo(id, key, info);
                    database.timestampDao().insertBugReport(entry);
                }
                return null;
            }
        };

        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(makeEntry);
        singlePool.shutdown();
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A database that failed to load gives false, as does any exception or interruption while
     * waiting.
     */
    public boolean exists(final int id, final String key) {
        Callable getCount = new Callable() {
            @Override
            public Boolean call() {
                if(database != null) {
                    return database.timestampDao().existsBugReport(id, key);
                }
                return Boolean.FALSE;
            }
        };

        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(getCount);
        singlePool.shutdown();
        try {
            return (boolean)future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts or updates depending on whether a row for the entry's id and key exists. The long id
     * is cast to int for that check, so ids above Integer.MAX_VALUE wrap.
     */
    public void insertEntry(final KeyedInfo entry) {
        Callable insert = new Callable() {
            @Override
            public Void call() {
                if(database != null) {
                    if (database.timestampDao().existsBugReport((int) entry.getId(), entry.getKey())) {
                        database.timestampDao().updateBugReport(entry);
                    } else {
                        database.timestampDao().insertBugReport(entry);
                    }
                }
                return null;
            }
        };
        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(insert);
        singlePool.shutdown();
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored map for id and key, or null when the database is missing or the lookup
     * fails.
     */
    public HashMap loadInfo(final int id, final String key) {
        Callable getInfo = new Callable() {
            @Override
            public HashMap call() {
                if(database != null) {
                    return database.timestampDao().getBugReportLog(id, key);
                }
                return null;
            }
        };

        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(getInfo);
        singlePool.shutdown();
        try {
            return (HashMap)future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
