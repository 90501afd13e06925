/*
 * Implements BugReportDao with Room over table ac_bug_report, whose rows are keyed by type and
 * site_id and carry a log column holding a HashMap stored as a string. The constructor builds
 * every statement and adapter once; writes run them inside a transaction begun and ended on the
 * shared database, and reads acquire a pooled RoomSQLiteQuery, run it through DBUtil.query, and
 * release cursor and query in finally. A KeyedInfo's id goes to type, its key to site_id and its
 * info map to log, so callers pass the same type and site id on each method to reach one row.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.KeyedInfo;

import com.belrevo.android.libsupremaac.db.room.HashMapConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BugReportDaoImpl implements BugReportDao {
    /**
     * Every method first calls assertNotSuspendingTransaction, Room's guard against running these
     * blocking calls inside a coroutine transaction.
     */
    public final RoomDatabase database;
    /**
     * Converts the log map to its string column form and back; the insert and update binders and
     * getBugReportLog all go through this one instance.
     */
    public final HashMapConverter converter = new HashMapConverter();
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Compiled once and reused: each call must acquire it, bind, execute and then release it, as
     * deleteByTypeAndSite does in its finally block.
     */
    public final SharedSQLiteStatement deleteByKeyStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public BugReportDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<KeyedInfo>(database) {

            public String createQuery() {
                // With OR ABORT a constraint conflict makes the statement fail, and the exception
                // leaves insertBugReport before its transaction is marked successful, so nothing
                // is written.
                return "INSERT OR ABORT INTO `ac_bug_report` (`type`,`site_id`,`log`) VALUES (?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, KeyedInfo value) {
                // KeyedInfo's id fills the type column and its key the site_id column; a null key
                // is stored as SQL NULL.
                statement.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }

                // The map is stored as whatever string the converter returns; a null string
                // becomes a NULL log column.
                final String hashmapTostring =
                        BugReportDaoImpl.this.converter.mapToString(value.getInfo());
                if (hashmapTostring == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, hashmapTostring);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<KeyedInfo>(database) {

            public String createQuery() {
                return "DELETE FROM `ac_bug_report` WHERE `type` = ? AND `site_id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, KeyedInfo value) {
                statement.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<KeyedInfo>(database) {

            public String createQuery() {
                // The SET and WHERE take the same type and site_id, so only the log of an existing
                // row changes; an info with no matching row updates nothing and raises no error.
                return "UPDATE OR ABORT `ac_bug_report` SET `type` = ?,`site_id` = ?,`log` = ? WHERE `type` = ? AND `site_id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, KeyedInfo value) {
                statement.bindLong(1, value.getId());
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
                final String hashmapTostring =
                        BugReportDaoImpl.this.converter.mapToString(value.getInfo());
                if (hashmapTostring == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, hashmapTostring);
                }
                // Positions 4 and 5 repeat the type and site_id bound at 1 and 2 for the WHERE
                // clause.
                statement.bindLong(4, value.getId());
                if (value.getKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getKey());
                }
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "delete from ac_bug_report where type = ? and site_id = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            public String createQuery() {
                return "delete from ac_bug_report";
            }
        };
    }

    @Override
    public void insertBugReport(KeyedInfo info) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(info);
            // Reached only if the insert returned; if it threw, endTransaction in finally rolls
            // the transaction back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateBugReport(KeyedInfo info) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(info);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public HashMap getBugReportLog(int type, String siteId) {
        final String sql = "select log from ac_bug_report where type = ? and site_id = ?";
        // The 2 is the number of bind arguments; the query comes from Room's shared pool, so it
        // must be released in finally.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int argIndex = 1;
        statement.bindLong(argIndex, type);
        // A null siteId binds SQL NULL, and site_id = NULL is never true in SQL, so a null siteId
        // matches no row here or in the delete and exists queries.
        if (siteId == null) {

            statement.bindNull(2);
        } else {
            statement.bindString(2, siteId);
        }

        this.database.assertNotSuspendingTransaction();
        HashMap _result = null;
        // false asks DBUtil not to copy the cursor into memory; null passes no cancellation
        // signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Only the first row is read; if several rows share a type and site_id, which one is
            // returned depends on SQLite's row order.
            if (cursor.moveToFirst()) {

                final String hashmapTostring = !cursor.isNull(0) ? cursor.getString(0) : null;
                _result = this.converter.stringToMap(hashmapTostring);
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();

    }}

    @Override
    public void deleteByTypeAndSite(int type, String siteId) {
        this.database.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction starts; release happens in finally after
        // endTransaction so the statement returns for reuse even when the delete throws.
        SupportSQLiteStatement statement = this.deleteByKeyStatement.acquire();
        int argIndex = 1;
        statement.bindLong(argIndex, type);
        if (siteId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, siteId);
        }

        this.database.beginTransaction();
        try {
            // The count of deleted rows is discarded; deleting a key with no row succeeds
            // silently.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByKeyStatement.release(statement);
        }
    }

    @Override
    public boolean existsBugReport(int type, String siteId) {
        // SELECT EXISTS always yields one row holding 1 or 0, so the false default below is only a
        // fallback.
        String stmt = "select exists (select * from ac_bug_report where type = ? and site_id = ?)";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(stmt, 2);
        int index = 1;
        statement.bindLong(index, type);
        if (siteId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, siteId);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            boolean _result = false;
            if (cursor.moveToFirst()) {
                final int colValue = cursor.getInt(0);
                _result = colValue != 0;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();

    }}

    /**
     * Returns the shared immutable empty list from Collections; adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        return Collections.emptyList();
}}
