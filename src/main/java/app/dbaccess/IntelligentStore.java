/*
 * Stores timestamped info maps for one user through IntelligentDatabase's intelligentDao. The user
 * id is fixed at construction and written into every new entry. Each method builds a Callable,
 * submits it to a new single-thread executor, shuts the executor down and then blocks on the
 * result. Callers so get synchronous behaviour while the DAO work runs on another thread. Errors
 * are printed and mapped to defaults: null for loads, 0 for the count, and nothing returned for
 * writes.
 */
package app.dbaccess;

import android.content.Context;

import com.belrevo.android.libsupremaac.db.room.IntelligentDatabase;

import app.entity.CacheEntry;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class IntelligentStore {
    public IntelligentDatabase database;
    /**
     * Written into the fifth CacheEntry constructor slot, which CacheEntry keeps as limit.
     */
    public int userId;

    public IntelligentStore(Context context, int id) {
        this.userId = id;
        database = IntelligentDatabase.getInstance(context);
    }

    public void saveRecord(final int id, final HashMap info, final long timestamp) {
        Callable insert = new Callable() {
            @Override
            public Void call() {
                if(database != null) {
                    // New entries start with an updateTime of 0; updateTime() sets it later.
                    CacheEntry entry = new CacheEntry(id, info, timestamp, 0, userId);
                    database.intelligentDao().insertEntry(entry);
                }

                return null;
            }
        };
        // shutdown() does not cancel the submitted task; it only refuses new submissions and lets
        // the thread exit once the task is done.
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
     * Null when the database is missing or the query fails, so callers must check before
     * iterating.
     */
    public HashMap[] loadAll() {
        Callable load = new Callable() {
            @Override
            public HashMap[] call() {
                if(database != null) {
                    return database.intelligentDao().getAllInfo();
                }
                return null;
            }
        };
        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(load);
        singlePool.shutdown();
        try {
            return (HashMap[]) future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Read-modify-write on the worker thread: the entry is loaded by id, its info replaced whole,
     * and written back. An unknown id leaves the database untouched and reports nothing.
     */
    public void updateInfo(final int id, final HashMap info) {
        Callable update = new Callable() {
            @Override
            public Void call() {
                if(database != null) {
                    CacheEntry entry = database.intelligentDao().getEntry(id);
                    if(entry != null) {
                        entry.setInfo(info);
                        database.intelligentDao().updateEntry(entry);
                    }
                }
                return null;
            }
        };
        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(update);
        singlePool.shutdown();
        try {
            future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-modify-write as updateInfo, but only the update time changes; the info, timestamp
     * and limit are kept as loaded.
     */
    public void updateTime(final int id, final long time) {
        Callable update = new Callable() {
            @Override
            public Void call() {
                if(database != null) {
                    CacheEntry entry = database.intelligentDao().getEntry(id);
                    if(entry != null) {
                        entry.setUpdateTime(time);
                        database.intelligentDao().updateEntry(entry);
                    }
                }
                return null;
            }
        };
        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(update);
        singlePool.shutdown();
        try {
            future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The unboxing cast relies on the Callable's Integer result. A missing database, a failure or
     * an interruption all give 0, which callers cannot tell apart from an empty table.
     */
    public int count() {
        Callable count = new Callable() {
            @Override
            public Integer call() {
                if(database != null) {
                    return database.intelligentDao().count();
                }
                return 0;
            }
        };
        ExecutorService singlePool = Executors.newSingleThreadExecutor();
        Future future = singlePool.submit(count);
        singlePool.shutdown();
        try {
            return (int) future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
