/*
 * Saves and reads CacheEntry rows in the ac_log table. Each entry's info map is stored as text
 * through HashMapConverter. Each insert and update runs a single adapter call inside its own
 * transaction. Every read acquires a pooled query, maps the cursor, and closes the cursor and
 * releases the query in finally.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CacheEntry;

import com.belrevo.android.libsupremaac.db.room.HashMapConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CacheEntryDaoImpl implements CacheEntryDao {
    public final RoomDatabase database;
    /**
     * Turns info into text with mapToString on writes and back into a map with stringToMap on
     * reads, so the map round-trips through one text column.
     */
    public final HashMapConverter converter = new HashMapConverter();
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public CacheEntryDaoImpl(final RoomDatabase database) {
        this.database = database;
        // A log id saved again replaces the earlier row.
        this.insertAdapter = new EntityInsertionAdapter<CacheEntry>(database) {

            public String createQuery() {
                // The limit column is backquoted because LIMIT is an SQL keyword.
                return "INSERT OR REPLACE INTO `ac_log` (`id`,`info`,`timestamp`,`update_time`,`limit`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, CacheEntry value) {
                statement.bindLong(1, value.getId());
                // bindText binds NULL when the converter returns null, since bindString takes no
                // null.
                CardEntryDaoImpl.bindText(statement, 2, converter.mapToString(value.getInfo()));
                statement.bindLong(3, value.getTimestamp());
                statement.bindLong(4, value.getUpdateTime());
                statement.bindLong(5, value.getLimit());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CacheEntry>(database) {

            public String createQuery() {
                // UPDATE OR ABORT: an id with no row changes nothing and inserts nothing. A
                // constraint conflict aborts the statement and throws.
                return "UPDATE OR ABORT `ac_log` SET `info` = ?,`timestamp` = ?,`update_time` = ?,`limit` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, CacheEntry value) {
                CardEntryDaoImpl.bindText(statement, 1, converter.mapToString(value.getInfo()));
                statement.bindLong(2, value.getTimestamp());
                statement.bindLong(3, value.getUpdateTime());
                statement.bindLong(4, value.getLimit());
                // The id binds last because it fills the WHERE placeholder that follows the four
                // SET values.
                statement.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public void insertEntry(CacheEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateEntry(CacheEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of changed rows, which is discarded here. A missing id is
            // silent.
            updateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CacheEntry getEntry(int id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ac_log WHERE id = ?", 1);
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            CacheEntry result = null;
            if (cursor.moveToFirst()) {
                // SELECT * is resolved by column name, so the table's column order does not
                // matter. A missing column makes getColumnIndexOrThrow throw.
                final int columnInfo = CursorUtil.getColumnIndexOrThrow(cursor, "info");
                result = new CacheEntry(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                        converter.stringToMap(cursor.isNull(columnInfo) ? null : cursor.getString(columnInfo)),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "timestamp")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "update_time")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "limit")));
            }
            // null when no row has this id.
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public HashMap[] getAllInfo() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT info FROM ac_log", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            List<HashMap> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                // A NULL info value reaches stringToMap as null. The array gets one slot per
                // ac_log row.
                result.add(converter.stringToMap(cursor.isNull(0) ? null : cursor.getString(0)));
            }
            return result.toArray(new HashMap[0]);
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public int count() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ac_log", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // COUNT(*) always returns one row, so the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
