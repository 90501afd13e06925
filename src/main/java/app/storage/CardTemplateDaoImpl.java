/*
 * Implements CardTemplateDao with Room over table card_templates, where a NameValuePair's name is
 * the card_id column and its value the template column. The constructor builds insert, delete and
 * update adapters once; deleteTemplate runs the delete adapter inside a transaction, and
 * getTemplateByCardId reads through a pooled query that it releases, together with its cursor, in
 * finally. A null name or value is stored and read back as SQL NULL.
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

import app.entity.NameValuePair;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CardTemplateDaoImpl implements CardTemplateDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public CardTemplateDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<NameValuePair>(database) {

            public String createQuery() {
                // The insert aborts on a constraint conflict rather than replacing the row.
                return "INSERT OR ABORT INTO `card_templates` (`card_id`,`template`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement statement, NameValuePair value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                if (value.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getValue());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NameValuePair>(database) {

            public String createQuery() {
                // Matches on card_id alone, so the template held in the pair plays no part in
                // choosing the row.
                return "DELETE FROM `card_templates` WHERE `card_id` = ?";
            }
            public void bind(SupportSQLiteStatement statement, NameValuePair value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NameValuePair>(database) {
            public String createQuery() {
                // SET and WHERE take the same card_id, so this only replaces the template of a row
                // that already exists.
                return "UPDATE OR ABORT `card_templates` SET `card_id` = ?,`template` = ? WHERE `card_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NameValuePair value) {
                if (value.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getName());
                }
                if (value.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getValue());
                }
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
            }
        };
    }

    @Override
    public void deleteTemplate(NameValuePair template) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is ignored; a card id with no row
            // deletes nothing and raises no error.
            deleteAdapter.handle(template);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public NameValuePair getTemplateByCardId(String cardId) {
        final String sql = "SELECT * FROM card_templates WHERE card_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (cardId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cardId);
        }
        this.database.assertNotSuspendingTransaction();
        NameValuePair result = null;
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // SELECT * fixes no column order, so indexes are looked up by name;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
            final int columnCardId = CursorUtil.getColumnIndexOrThrow(
                    cursor, "card_id");
            final int columnTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "template");
            if (cursor.moveToFirst()) {
                // A NULL column stays null in the returned pair instead of becoming an empty
                // string.
                final String colCardId = cursor.isNull(columnCardId)
                        ? null : cursor.getString(columnCardId);
                final String colTemplate = !cursor.isNull(columnTemplate) ? cursor.getString(columnTemplate) : null;
                result = new NameValuePair(colCardId, colTemplate);
            }
            return result;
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
