/*
 * Saves, updates, deletes and lists DeviceRecord values in the card_entries table. Each record's
 * address, name and rssi map to the key, data and type columns. Each write wraps one adapter call
 * in its own transaction. Both reads bind a pooled query and hand it to query, which maps rows
 * back to DeviceRecord by column name. bindText is also used by CacheEntryDaoImpl for nullable
 * text.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.DeviceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * SecureStore's rows: address is the record key, name the encrypted data and rssi the record type.
 * A row is identified by key and type.
 */
@SuppressWarnings("unchecked")
public final class CardEntryDaoImpl implements CardEntryDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public CardEntryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<DeviceRecord>(database) {

            public String createQuery() {
                // INSERT OR ABORT: a constraint conflict makes the insert throw and leaves the
                // table as it was. Existing rows are changed through updateCardEntry.
                return "INSERT OR ABORT INTO `card_entries` (`key`,`data`,`type`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, DeviceRecord value) {
                bindText(statement, 1, value.getAddress());
                bindText(statement, 2, value.getName());
                statement.bindLong(3, value.getRssi());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DeviceRecord>(database) {

            public String createQuery() {
                // Matches on both key and type. A missing row deletes nothing and raises no error.
                return "DELETE FROM `card_entries` WHERE `key` = ? AND `type` = ?";
            }

            public void bind(SupportSQLiteStatement statement, DeviceRecord value) {
                bindText(statement, 1, value.getAddress());
                statement.bindLong(2, value.getRssi());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DeviceRecord>(database) {

            public String createQuery() {
                // Only data changes. It binds first, and key and type then fill the WHERE
                // placeholders in that order.
                return "UPDATE OR ABORT `card_entries` SET `data` = ? WHERE `key` = ? AND `type` = ?";
            }

            public void bind(SupportSQLiteStatement statement, DeviceRecord value) {
                bindText(statement, 1, value.getName());
                bindText(statement, 2, value.getAddress());
                statement.bindLong(3, value.getRssi());
            }
        };
    }

    /**
     * Binds NULL for a null value, because Android's bindString rejects null.
     */
    public static void bindText(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insertCardEntry(DeviceRecord entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A failing insert skips setTransactionSuccessful, so endTransaction rolls it back.
            insertAdapter.insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateCardEntry(DeviceRecord entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteCardEntry(DeviceRecord entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public DeviceRecord[] listCardEntries(int type) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM card_entries WHERE type = ?", 1);
        // The int type binds as a long, matching how the adapters store rssi.
        statement.bindLong(1, type);
        List<DeviceRecord> result = query(statement);
        return result.toArray(new DeviceRecord[0]);
    }

    @Override
    public DeviceRecord findCardEntry(String key, int type) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM card_entries WHERE key = ? AND type = ?", 2);
        // A null key binds NULL, and key = NULL is never true in SQL, so a null key always returns
        // null.
        bindText(statement, 1, key);
        statement.bindLong(2, type);
        List<DeviceRecord> result = query(statement);
        // If several rows match, the first one returned is used.
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Takes over the statement: it releases the statement in finally, so callers must not reuse it
     * afterwards.
     */
    public List<DeviceRecord> query(RoomSQLiteQuery statement) {
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // SELECT * is resolved by column name, so adding or reordering table columns does not
            // shift these reads.
            final int columnKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int columnData = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            final int columnType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            List<DeviceRecord> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                // The constructor gets key, data and type in that order. NULL text stays null, and
                // type is read with getInt.
                result.add(new DeviceRecord(cursor.isNull(columnKey) ? null : cursor.getString(columnKey),
                        cursor.isNull(columnData) ? null : cursor.getString(columnData), cursor.getInt(columnType)));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
