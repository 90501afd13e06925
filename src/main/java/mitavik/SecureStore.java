/*
 * Stores maps and map lists in the configDao table of AppDatabase, keyed by id and record type.
 * Each payload is JSON from AcConverter, encrypted with CryptoUtil AES, Base64-encoded and kept in
 * the record's name field, and decodeRecord reverses these steps. initialize must run first. Until
 * it does, each read returns null or false and each write or delete does nothing. The key field
 * names the current card list: saveKeyedList and saveKeyedMap set it and also store it in
 * SupremaPreferences, and ensureKey restores it from there.
 */
package mitavik;

import android.content.Context;
import android.util.Base64;

import app.entity.DeviceRecord;
import app.entity.NameValuePair;

import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.db.room.AppDatabase;
import com.belrevo.android.libsupremaac.utils.AcConverter;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps encrypted JSON in the configDao table, kept apart by record type: 0 for single maps, 1 for
 * card lists, plus types 2 and 3. Each call runs its query on a shared background executor and blocks
 * on get(), because Room rejects queries on the main thread by default.
 */
public class SecureStore {

    /**
     * Created by the first getInstance call; the synchronized getter stops two threads from each
     * creating one.
     */
    public static SecureStore instance = null;
    public String TAG = "SecureStore";
    /**
     * The id of the type-1 list that was saved last or restored. CardGuard passes it to loadList
     * to find the card type.
     */
    public String key;

    /**
     * Null until initialize runs. Each task checks it first and returns null, false or nothing
     * instead of querying.
     */
    public AppDatabase database;

    /**
     * exists is called from inside tasks already running on this pool and blocks on a nested task.
     * A cached pool makes a new thread when none is idle, so the outer task does not starve the
     * inner one.
     */
    private static final ExecutorService queryExecutor = Executors.newCachedThreadPool();

    public static synchronized SecureStore getInstance() {
        if (instance == null) {
            instance = new SecureStore();
        }
        return instance;
    }

    /**
     * Must be called before any other method. ensureKey then fills key from preferences if no key
     * has been set yet.
     */
    public void initialize(Context context) {
        database = AppDatabase.getInstance(context);
        ensureKey();
    }

    /**
     * Returns the ids (getAddress) of all type-1 records in the order the DAO gives them. Returns
     * null when there is no database, when the DAO returns null, or when the wait fails.
     */
    public String[] loadKeys() {
        Callable<String[]> query = new Callable<String[]>() {
            @Override
            public String[] call() {
                if (database == null) return null;
                DeviceRecord[] devices = database.configDao().listCardEntries(1);
                if (devices == null) return null;
                String[] keys = new String[devices.length];
                for (int i = 0; i < devices.length; i++) {
                    keys[i] = devices[i].getAddress();
                }
                return keys;
            }
        };
        try {
            return queryExecutor.submit(query).get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }

    /**
     * Uses only the first type-0 record the DAO returns. Returns null when there are none or when
     * decryption fails.
     */
    public HashMap loadProfile() {
        Callable<HashMap> query = new Callable<HashMap>() {
            @Override
            public HashMap call() {
                if (database == null) return null;
                DeviceRecord[] items = database.configDao().listCardEntries(0);
                if (items.length > 0) {
                    String payload = decodeRecord(items[0]);
                    if (payload != null) {
                        return AcConverter.getInstance().fromJson(payload);
                    }
                }
                return null;
            }
        };
        Future<HashMap> future = queryExecutor.submit(query);
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            // A failure inside the task reaches here wrapped in an ExecutionException. It is
            // printed and turned into a null result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the type-0 record with this key only while more than one type-0 record exists, so
     * the last one is kept. With one record stored, nothing is deleted even if the key matches.
     */
    public void trimOldest(String recordKey) {
        Callable<Object> executor = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                DeviceRecord[] all = database.configDao().listCardEntries(0);
                if (all.length <= 1) return null;
                DeviceRecord found = database.configDao().findCardEntry(recordKey, 0);
                if (found != null) {
                    database.configDao().deleteCardEntry(found);
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(executor);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the type-1 record for this key and decodes it as an array of maps. Returns null when
     * the record is missing, decryption fails or the wait fails.
     */
    public HashMap[] loadList(String recordKey) {
        Callable<HashMap[]> query = new Callable<HashMap[]>() {
            @Override
            public HashMap[] call() {
                if (database == null) return null;
                DeviceRecord record = database.configDao().findCardEntry(recordKey, 1);
                if (record == null) return null;
                String data = decodeRecord(record);
                return data != null ? AcConverter.getInstance().fromJsonArray(data) : null;
            }
        };
        try {
            return queryExecutor.submit(query).get();
        } catch (ExecutionException | InterruptedException e) {
            return null;
        }
    }

    public boolean hasEntries() {
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True when at least one type-1 record exists. With no database the &&
                // short-circuits before any query.
                return database != null && database.configDao().listCardEntries(1).length > 0;
            }
        };
        try {
            return queryExecutor.submit(task).get();
        } catch (ExecutionException | InterruptedException e) {
            return false;
        }
    }

    /**
     * Like loadList, but reads a type-0 record and decodes it as a single map.
     */
    public HashMap loadMap(String recordKey) {
        Callable<HashMap> task = new Callable<HashMap>() {
            @Override
            public HashMap call() {
                if (database == null) return null;
                DeviceRecord record = database.configDao().findCardEntry(recordKey, 0);
                if (record == null) return null;
                String data = decodeRecord(record);
                return data != null ? AcConverter.getInstance().fromJson(data) : null;
            }
        };
        Future<HashMap> future = queryExecutor.submit(task);
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64.DEFAULT adds line breaks to long output, and decodeRecord decodes with the same flag.
     * A null result means failure, and every save then skips the write.
     */
    public final String encrypt(String text) {
        try {
            byte[] encrypted = CryptoUtil.encryptAesString(text);
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(TAG, "Failed to encrypt data: " + e.getMessage());
            return null;
        }
    }

    /**
     * Also stores the value as the last used card, so ensureKey can restore it after a restart.
     */
    public void setKey(String value) {
        key = value;
        SupremaPreferences.getInstance().setLastUsedCard(value);
    }

    /**
     * Writes a type-0 record: it inserts when exists reports no record with this id, and updates
     * otherwise. When encoding returns null, nothing is written.
     */
    public void saveMap(String id, HashMap map) {
        Callable<Object> saver = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                String encoded = encodeMap(map);
                if (encoded != null) {
                    DeviceRecord record = new DeviceRecord(id, encoded, 0);
                    if (!exists(id, 0)) {
                        database.configDao().insertCardEntry(record);
                    } else {
                        database.configDao().updateCardEntry(record);
                    }
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(saver);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the type-2 record with this id, the type that saveMapType2 writes.
     */
    public void removeMap(String id) {
        Callable<Object> remover = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                DeviceRecord product = database.configDao().findCardEntry(id, 2);
                if (product != null) {
                    database.configDao().deleteCardEntry(product);
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(remover);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a type-3 record and decodes it as one map. Returns null when the record is missing or
     * decryption fails.
     */
    public HashMap loadMapAlt(String id) {
        Callable<HashMap> task = new Callable<HashMap>() {
            @Override
            public HashMap call() {
                if (database == null) return null;
                DeviceRecord record = database.configDao().findCardEntry(id, 3);
                if (record == null) return null;
                String data = decodeRecord(record);
                return data != null ? AcConverter.getInstance().fromJson(data) : null;
            }
        };
        Future<HashMap> future = queryExecutor.submit(task);
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works on bugReportDao, not configDao: it deletes the NameValuePair found for this card id,
     * if there is one.
     */
    public void removeRecord(String key) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                NameValuePair entryMatching = database.bugReportDao().getTemplateByCardId(key);
                if (entryMatching != null) {
                    database.bugReportDao().deleteTemplate(entryMatching);
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getKey() {
        return this.key;
    }

    public void removeAlt(String id) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                DeviceRecord entry = database.configDao().findCardEntry(id, 3);
                if (entry != null) {
                    database.configDao().deleteCardEntry(entry);
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the network disconnect time from SupremaPreferences. setTimeout writes it and reset
     * clears it.
     */
    public long getTimeout() {
        return SupremaPreferences.getInstance().getNetworkDisconnectTime();
    }

    /**
     * Fills key only when it is null or empty, so a key already set through setKey is kept.
     */
    public final void ensureKey() {
        if (key == null || key.isEmpty()) {
            key = SupremaPreferences.getInstance().getLastUsedCard();
        }
    }

    public void saveKeyedMap(HashMap map, String keyName) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                // stored as a single-element list, same format as saveKeyedList
                String payload = encodeList(new HashMap[]{map});
                if (payload != null) {
                    // Runs on the executor thread and only after encoding succeeded. The key and
                    // preference change even if the insert or update below then fails.
                    setKey(keyName);
                    DeviceRecord entry = new DeviceRecord(keyName, payload, 1);
                    if (!exists(keyName, 1)) {
                        database.configDao().insertCardEntry(entry);
                    } else {
                        database.configDao().updateCardEntry(entry);
                    }
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a type-2 record: it inserts when none exists for this name, and updates otherwise. It
     * stores a single map, not a list.
     */
    public void saveMapType2(HashMap map, String keyName) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                String payload = encodeMap(map);
                if (payload != null) {
                    DeviceRecord entry = new DeviceRecord(keyName, payload, 2);
                    if (!exists(keyName, 2)) {
                        database.configDao().insertCardEntry(entry);
                    } else {
                        database.configDao().updateCardEntry(entry);
                    }
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveKeyedMap, but stores the whole array as the type-1 list and makes its id
     * the current key.
     */
    public void saveKeyedList(HashMap[] data, String recordKey) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                String payload = encodeList(data);
                if (payload != null) {
                    setKey(recordKey);
                    DeviceRecord mapped = new DeviceRecord(recordKey, payload, 1);
                    if (!exists(recordKey, 1)) {
                        database.configDao().insertCardEntry(mapped);
                    } else {
                        database.configDao().updateCardEntry(mapped);
                    }
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the type-1 list record with this id. The key field is not changed.
     */
    public void removeList(String id) {
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() {
                if (database == null) return null;
                DeviceRecord record = database.configDao().findCardEntry(id, 1);
                if (record != null) {
                    database.configDao().deleteCardEntry(record);
                }
                return null;
            }
        };
        Future<Object> future = queryExecutor.submit(task);
        try {
            future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setTimeout(long value) {
        SupremaPreferences.getInstance().setNetworkDisconnectTime(value);
    }

    public void reset() {
        SupremaPreferences.getInstance().clearNetworkDisconnectTime();
    }

    /**
     * Returns null when AcConverter gives no JSON or when encryption fails.
     */
    public final String encodeMap(HashMap map) {
        String json = AcConverter.getInstance().toJson(map);
        return json != null ? encrypt(json) : null;
    }

    /**
     * Same as encodeMap, for an array of maps serialized as a JSON array.
     */
    public final String encodeList(HashMap[] data) {
        String json = AcConverter.getInstance().toJsonArray(data);
        return json != null ? encrypt(json) : null;
    }

    public final String decodeRecord(DeviceRecord record) {
        // Base64.decode runs before the try, so only decryption errors are caught and turned into
        // null here.
        byte[] buffer = Base64.decode(record.getName(), Base64.DEFAULT);
        try {
            return CryptoUtil.decryptAesString(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(TAG, "Failed to decrypted data: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true or false from the query, or null when waiting for it fails. The save methods
     * call it from their own tasks to choose between insert and update.
     */
    public final Boolean exists(String idToCheck, int type) {
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return database != null && database.configDao().findCardEntry(idToCheck, type) != null;
            }
        };
        Future<Boolean> future = queryExecutor.submit(task);
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
