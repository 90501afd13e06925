/*
 * Stores access levels, cards, schedules, devices, holidays, DST rules and floors in SQLite
 * through Room, and answers the access checks that read them. Writes go through one insertion
 * adapter per table, whose bind methods pass values to bindAll, and insert runs a whole array in
 * one transaction. Deletes go through execute. Reads go through queryTexts, and queryLong and
 * queryText reduce its first row to a number or a string. The yes/no checks join access_level to
 * access_device, access_schedule, schedule_time, holiday_time and holiday_access_time. The shared
 * gson writes floor lists as JSON text and reads them back.
 */
package access.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import records.AccessRecord;
import records.ArrayRecord;
import records.Card;
import records.CounterRecord;
import records.CredentialRecord;
import records.DeviceRecord;
import records.Dst;
import records.Holiday;
import records.HolidayTime;
import records.SiteRecord;
import records.TokenRecord;
import records.UserRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The access-level tables of IntelligentDatabase. AccessControlManager passes the card list's site
 * key where a parameter says did and the device serial where it says siteId; the SQL follows the
 * values. Lookups of a count give 1 or 0, and a missing number reads as 0.
 */
@SuppressWarnings("unchecked")
public final class DataStoreImpl implements DataStore {
    public final RoomDatabase database;
    /**
     * Used by floorAdapter to write each record's items as JSON text, and by
     * queryAccessLevelIdList to parse that text back into a list.
     */
    public final Gson gson = new Gson();

    /**
     * Each adapter pairs its table's INSERT with a bind method that fills the placeholders in the
     * order the columns are listed.
     */
    public final EntityInsertionAdapter<SiteRecord> accessLevelAdapter;
    public final EntityInsertionAdapter<Card> cardAdapter;
    public final EntityInsertionAdapter<TokenRecord> scheduleAdapter;
    public final EntityInsertionAdapter<AccessRecord> scheduleTimeAdapter;
    public final EntityInsertionAdapter<CredentialRecord> deviceAdapter;
    public final EntityInsertionAdapter<Holiday> holidayAdapter;
    public final EntityInsertionAdapter<HolidayTime> holidayTimeAdapter;
    public final EntityInsertionAdapter<UserRecord> holidayAccessTimeAdapter;
    public final EntityInsertionAdapter<Dst> dstAdapter;
    public final EntityInsertionAdapter<DeviceRecord> dstTimeAdapter;
    public final EntityInsertionAdapter<ArrayRecord> floorAdapter;

    public DataStoreImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: a row that conflicts on a primary or unique key is deleted and the
        // new row is written whole, so saving the same access level again overwrites it.
        this.accessLevelAdapter = new EntityInsertionAdapter<SiteRecord>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `access_level` (`id`,`holiday_id`,`last_modified_at`,`type`,`week_limitation`,`site_id`,`component`,`start_date`,`end_date`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, SiteRecord value) {
                // The values bind by position: the n-th argument fills the n-th column named in
                // createQuery. The argument order here and the column order in the SQL must change
                // together.
                bindAll(statement, value.getSiteId(), value.getSiteName(), value.getStartTime(), value.getEndTime(),
                        value.getAccessLevel(), value.getAddress(), value.getRegion(), value.getMaxUsers(), value.getFlags());
            }
        };
        this.cardAdapter = new EntityInsertionAdapter<Card>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `card` (`access_level_id`,`card_id`,`last_modified_at`) VALUES (?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, Card value) {
                bindAll(statement, value.accessLevelId, value.cardId, value.lastModifiedAt);
            }
        };
        // Plain INSERT: each call adds a row, and a key conflict throws instead of replacing.
        // deleteAccessSchedules removes an access level's rows.
        this.scheduleAdapter = new EntityInsertionAdapter<TokenRecord>(database) {
            public String createQuery() {
                return "INSERT INTO `access_schedule` (`access_level_id`,`day_of_week`,`limitation`) VALUES (?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, TokenRecord value) {
                bindAll(statement, value.getTokenValue(), value.getTokenType(), value.getExpiry());
            }
        };
        // Plain INSERT as well. Rows are removed per schedule through deleteScheduleTimes.
        this.scheduleTimeAdapter = new EntityInsertionAdapter<AccessRecord>(database) {
            public String createQuery() {
                return "INSERT INTO `schedule_time` (`schedule_id`,`start_time`,`end_time`,`limitation`) VALUES (?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, AccessRecord value) {
                bindAll(statement, value.getGrantedTime(), value.getAccessName(), value.getAccessCode(), value.getDuration());
            }
        };
        // Replacing insert, so a device row that conflicts on a key is overwritten.
        // deleteAccessDevices clears an access level's devices.
        this.deviceAdapter = new EntityInsertionAdapter<CredentialRecord>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `access_device` (`access_level_id`,`serial`,`model`,`name`,`time_zone`,`device_id`,`public_key`) VALUES (?,?,?,?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, CredentialRecord value) {
                bindAll(statement, value.getUserId(), value.getUserName(), value.getUserToken(), value.getUserRole(),
                        value.getUserStatus(), value.getUserEmail(), value.getUserGroup());
            }
        };
        this.holidayAdapter = new EntityInsertionAdapter<Holiday>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `holiday` (`id`,`name`,`site_id`) VALUES (?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, Holiday value) {
                bindAll(statement, value.holidayId, value.name, value.siteId);
            }
        };
        this.holidayTimeAdapter = new EntityInsertionAdapter<HolidayTime>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `holiday_time` (`id`,`holiday_id`,`name`,`start_date`,`end_date`) VALUES (?,?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, HolidayTime value) {
                bindAll(statement, value.id, value.holidayId, value.name, value.startDate, value.endDate);
            }
        };
        // Plain INSERT. deleteHolidayAccessTimes removes a holiday's rows by holiday_id.
        this.holidayAccessTimeAdapter = new EntityInsertionAdapter<UserRecord>(database) {
            public String createQuery() {
                return "INSERT INTO `holiday_access_time` (`holiday_id`,`holiday_time_id`,`start_time`,`end_time`) VALUES (?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, UserRecord value) {
                bindAll(statement, value.getFirstName(), value.getLastName(), value.getPhone(), value.getDepartment());
            }
        };
        this.dstAdapter = new EntityInsertionAdapter<Dst>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dst` (`id`,`time_zone`,`site_id`,`offset_minutes`) VALUES (?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, Dst value) {
                bindAll(statement, value.id, value.timeZone, value.siteId, value.offsetMinutes);
            }
        };
        // Plain INSERT. deleteDstTimes removes a DST rule's rows.
        this.dstTimeAdapter = new EntityInsertionAdapter<DeviceRecord>(database) {
            public String createQuery() {
                return "INSERT INTO `dst_time` (`dst_id`,`type`,`year`,`month`,`week`,`day_of_week`,`time`) VALUES (?,?,?,?,?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, DeviceRecord value) {
                bindAll(statement, value.getDeviceName(), value.getFirstSeen(), value.getLastSeen(), value.getRssi(),
                        value.getSequence(), value.getModel(), value.getSerial());
            }
        };
        this.floorAdapter = new EntityInsertionAdapter<ArrayRecord>(database) {
            public String createQuery() {
                return "INSERT INTO `access_floor` (`access_level_id`,`device_id`,`floors`) VALUES (?,?,?)";
            }
            public void bind(SupportSQLiteStatement statement, ArrayRecord value) {
                // The third column holds the items as JSON text, for example a list of 3 and 5 is
                // stored as "[3,5]".
                bindAll(statement, value.getKey(), value.getValue(), gson.toJson(value.getItems()));
            }
        };
    }

    // Binds Strings as text, numbers as integers and null as NULL, from index 1 on.
    public static void bindAll(SupportSQLiteProgram statement, Object... values) {
        // Placeholders are 1-based, hence i + 1. For example, bindAll(s, "A", 5, null) binds text
        // "A" at 1, the integer 5 at 2 and NULL at 3.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                statement.bindNull(i + 1);
            } else if (values[i] instanceof Number) {
                // Any Number goes through longValue, so a Double 2.7 binds as 2 and an Integer
                // binds unchanged.
                statement.bindLong(i + 1, ((Number) values[i]).longValue());
            } else {
                // Anything else binds its toString text, so a Boolean true binds as "true".
                statement.bindString(i + 1, values[i].toString());
            }
        }
    }

    // Batch arrays may end in null slots (see AccessControlManager); those are skipped.
    public final <T> void insert(EntityInsertionAdapter<T> adapter, T[] values) {
        // Room's check that no suspending transaction is open on this thread; it throws if one is.
        database.assertNotSuspendingTransaction();
        // The whole array shares one transaction. If any adapter.insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every earlier row of
        // the batch.
        database.beginTransaction();
        try {
            for (T value : values) {
                if (value != null) {
                    adapter.insert(value);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void execute(String sql, Object... args) {
        database.assertNotSuspendingTransaction();
        // The statement is compiled and bound before the transaction starts, so only the update
        // itself runs inside it.
        SupportSQLiteStatement statement = database.compileStatement(sql);
        bindAll(statement, args);
        database.beginTransaction();
        try {
            // The count of changed rows is discarded. A DELETE that matches nothing changes 0 rows
            // and is not an error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Any exception from close is dropped, so a failure while closing never replaces the
            // outcome of the update.
            try {
                statement.close();
            } catch (Exception ignore) {
            }
        }
    }

    // Each row's first column as text.
    public final List<String> queryTexts(String sql, Object... args) {
        // The pooled query is sized to args.length placeholders, and bindAll then fills exactly
        // that many.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(statement, args);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            List<String> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                // A NULL value becomes a null element. An integer column comes back as its decimal
                // text, which is what queryLong parses.
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return result;
        } finally {
            // The cursor is closed before the query goes back to Room's pool through release, even
            // when reading throws.
            cursor.close();
            statement.release();
        }
    }

    public final long queryLong(String sql, Object... args) {
        List<String> values = queryTexts(sql, args);
        // No row and a NULL value both give 0. For example, MAX over zero rows returns one row
        // holding NULL, so the result is 0, and EXISTS returns "1" or "0". Text that is not an
        // integer makes Long.parseLong throw NumberFormatException.
        return values.isEmpty() || values.get(0) == null ? 0 : Long.parseLong(values.get(0));
    }

    public final String queryText(String sql, Object... args) {
        List<String> values = queryTexts(sql, args);
        // Only the first row counts. No row and a NULL value both give null.
        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void deleteCardData(String cardId) {
        execute("DELETE FROM card WHERE card_id = ?", cardId);
    }

    @Override
    public void deleteHolidayTimes(String holidayId) {
        execute("DELETE FROM holiday_time WHERE holiday_id = ?", holidayId);
    }

    @Override
    public void deleteHolidayAccessTimes(String holidayId) {
        execute("DELETE FROM holiday_access_time WHERE holiday_id = ?", holidayId);
    }

    @Override
    public void deleteHoliday(String holidayId) {
        // Removes only the holiday row itself. Its holiday_time and holiday_access_time rows are
        // cleared by their own delete methods.
        execute("DELETE FROM holiday WHERE id = ?", holidayId);
    }

    @Override
    public CounterRecord queryAccessLevelPeriod(String accessLevelId) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT start_date, end_date FROM access_level WHERE id = ?", 1);
        bindAll(statement, accessLevelId);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Returns null when the access level is absent, not an empty record.
            if (!cursor.moveToFirst()) {
                return null;
            }
            CounterRecord record = new CounterRecord();
            // Columns are read by position: start_date goes into count and end_date into limit.
            // The SELECT order must stay as it is.
            record.count = cursor.getLong(0);
            record.limit = cursor.getLong(1);
            return record;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public String[] queryHolidayIds(String siteId) {
        // Gives an empty array, never null, when the site has no holidays.
        return queryTexts("SELECT id FROM holiday WHERE site_id = ?", siteId).toArray(new String[0]);
    }

    @Override
    public String[] queryDstIds(String siteId) {
        return queryTexts("SELECT id FROM dst WHERE site_id = ?", siteId).toArray(new String[0]);
    }

    // The schedule inserted last for the access level.
    @Override
    public long queryScheduleId(String accessLevelId) {
        // When the access level has no schedules, MAX yields NULL, so the result is 0.
        return queryLong("SELECT MAX(id) FROM access_schedule WHERE access_level_id = ?", accessLevelId);
    }

    @Override
    public String[] queryAccessLevelIds(String siteId) {
        return queryTexts("SELECT id FROM access_level WHERE site_id = ?", siteId).toArray(new String[0]);
    }

    @Override
    public void deleteAccessLevel(String accessLevelId) {
        execute("DELETE FROM access_level WHERE id = ?", accessLevelId);
    }

    @Override
    public void deleteAccessSchedules(String accessLevelId) {
        execute("DELETE FROM access_schedule WHERE access_level_id = ?", accessLevelId);
    }

    @Override
    public void insertAccessLevel(SiteRecord record) {
        // Wrapping the single record in a one-element array lets it use the same transaction path
        // as the batch inserts.
        insert(accessLevelAdapter, new SiteRecord[]{record});
    }

    @Override
    public void insertSchedule(TokenRecord record) {
        insert(scheduleAdapter, new TokenRecord[]{record});
    }

    @Override
    public void insertCard(Card card) {
        insert(cardAdapter, new Card[]{card});
    }

    @Override
    public void insertDst(Dst dst) {
        insert(dstAdapter, new Dst[]{dst});
    }

    @Override
    public void insertDstTime(DeviceRecord record) {
        insert(dstTimeAdapter, new DeviceRecord[]{record});
    }

    @Override
    public void insertHoliday(Holiday holiday) {
        insert(holidayAdapter, new Holiday[]{holiday});
    }

    @Override
    public void insertDevices(CredentialRecord[] records) {
        // The caller's whole array is written in one transaction, so a failing device rolls back
        // the devices before it.
        insert(deviceAdapter, records);
    }

    @Override
    public void insertAccessFloors(ArrayRecord[] records) {
        insert(floorAdapter, records);
    }

    @Override
    public void insertScheduleTimes(AccessRecord[] records) {
        insert(scheduleTimeAdapter, records);
    }

    @Override
    public void insertHolidayAccessTimes(UserRecord[] records) {
        insert(holidayAccessTimeAdapter, records);
    }

    @Override
    public void insertHolidayTimes(HolidayTime[] records) {
        insert(holidayTimeAdapter, records);
    }

    @Override
    public void deleteAccessDevices(String accessLevelId) {
        execute("DELETE FROM access_device WHERE access_level_id = ?", accessLevelId);
    }

    @Override
    public String[] queryScheduleAccessLevelIds(String siteKey, String serial) {
        // Delegates with the arguments unchanged, so both methods always return the same ids.
        return queryDeviceAccessLevelIds(siteKey, serial);
    }

    // 1 when the access level's holiday has an entry covering the date ("yyyy-MM-dd").
    @Override
    public long queryHoliday(String accessLevelId, String date) {
        // The dates are compared as text. This orders correctly only because "yyyy-MM-dd" is
        // fixed-width and zero-padded. date is passed twice because each ? binds separately.
        return queryLong("SELECT EXISTS (SELECT 1 FROM access_level a JOIN holiday_time h ON h.holiday_id = a.holiday_id"
                + " WHERE a.id = ? AND h.start_date <= ? AND h.end_date >= ?)", accessLevelId, date, date);
    }

    // The access levels of the site key that hold the device.
    @Override
    public String[] queryDeviceAccessLevelIds(String siteKey, String serial) {
        // DISTINCT collapses an access level that lists the same serial more than once into a
        // single id.
        return queryTexts("SELECT DISTINCT a.id FROM access_level a JOIN access_device d ON d.access_level_id = a.id"
                + " WHERE a.site_id = ? AND d.serial = ?", siteKey, serial).toArray(new String[0]);
    }

    @Override
    public long queryHolidayExists(String holidayId) {
        return queryLong("SELECT EXISTS (SELECT 1 FROM holiday WHERE id = ?)", holidayId);
    }

    @Override
    public long queryDeviceAccess(String serial, String siteKey) {
        // Here the serial comes first and the site key second, the reverse of
        // queryDeviceAccessLevelIds. The bind order follows this SQL.
        return queryLong("SELECT EXISTS (SELECT 1 FROM access_level a JOIN access_device d ON d.access_level_id = a.id"
                + " WHERE d.serial = ? AND a.site_id = ?)", serial, siteKey);
    }

    @Override
    public String queryDstId(String timeZone, String siteId) {
        // When several rows share the time zone and site, only the first row returned is used.
        return queryText("SELECT id FROM dst WHERE time_zone = ? AND site_id = ?", timeZone, siteId);
    }

    // The floors of the access level for the device with this serial, as the list Gson reads
    // (numbers as Double); an empty list when there are none.
    @Override
    public ArrayList queryAccessLevelIdList(String accessLevelId, String serial) {
        // The join needs both the access level and device_id to match the device that has this
        // serial. When several rows match, only the first row's floors are used.
        String floors = queryText("SELECT f.floors FROM access_floor f JOIN access_device d"
                + " ON d.access_level_id = f.access_level_id AND d.device_id = f.device_id"
                + " WHERE f.access_level_id = ? AND d.serial = ?", accessLevelId, serial);
        // No matching row and a NULL floors value both give a new empty list.
        return floors == null ? new ArrayList() : gson.fromJson(floors, ArrayList.class);
    }

    @Override
    public void deleteDst(String dstId) {
        execute("DELETE FROM dst WHERE id = ?", dstId);
    }

    @Override
    public void deleteDstTimes(String dstId) {
        execute("DELETE FROM dst_time WHERE dst_id = ?", dstId);
    }

    // The last-modified time of the access level (SupremaAc.getAccessLevelsLastUpdatedAt).
    @Override
    public long deleteAccessLevelRecord(String accessLevelId) {
        // Reads the single column through queryLong, so an absent access level gives 0.
        return queryLong("SELECT last_modified_at FROM access_level WHERE id = ?", accessLevelId);
    }

    @Override
    public long queryDstOffsetMinutes(String timeZone, String siteId) {
        // A missing rule and a stored offset of 0 both return 0, so a caller cannot tell them
        // apart.
        return queryLong("SELECT offset_minutes FROM dst WHERE time_zone = ? AND site_id = ?", timeZone, siteId);
    }

    @Override
    public long[] queryScheduleIds(String accessLevelId) {
        // There is no ORDER BY, so the ids come in whatever order SQLite returns them. No
        // schedules gives a zero-length array.
        List<String> ids = queryTexts("SELECT id FROM access_schedule WHERE access_level_id = ?", accessLevelId);
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Long.parseLong(ids.get(i));
        }
        return result;
    }

    // The device's public key text, which the APB scan response carries.
    @Override
    public String queryDstInfo(String deviceId, String serial) {
        // Both device_id and serial must match, and only the first row's key is returned.
        return queryText("SELECT public_key FROM access_device WHERE device_id = ? AND serial = ?", deviceId, serial);
    }

    @Override
    public String queryTimeZone(String serial) {
        // Filters on serial only. A device listed under several access levels yields the first
        // row's time_zone.
        return queryText("SELECT time_zone FROM access_device WHERE serial = ?", serial);
    }

    @Override
    public void deleteAccessFloors(String accessLevelId) {
        execute("DELETE FROM access_floor WHERE access_level_id = ?", accessLevelId);
    }

    // 1 when a holiday entry covering the date has an access time covering the time ("HH:mm").
    @Override
    public long queryHolidayAccessTime(String accessLevelId, String date, String time) {
        // Matching t.holiday_time_id to h.id ties each access time to the very holiday entry that
        // covers the date. Times compare as "HH:mm" text, for example "08:00" <= "09:15" <=
        // "18:00" gives 1.
        return queryLong("SELECT EXISTS (SELECT 1 FROM access_level a JOIN holiday_time h ON h.holiday_id = a.holiday_id"
                + " JOIN holiday_access_time t ON t.holiday_id = h.holiday_id AND t.holiday_time_id = h.id"
                + " WHERE a.id = ? AND h.start_date <= ? AND h.end_date >= ? AND t.start_time <= ? AND t.end_time >= ?)",
                accessLevelId, date, date, time, time);
    }

    @Override
    public void deleteScheduleTimes(long scheduleId) {
        // The long id binds through the Number branch of bindAll.
        execute("DELETE FROM schedule_time WHERE schedule_id = ?", scheduleId);
    }

    // 1 when a schedule of the device's access levels in the site key covers the day name
    // ("MONDAY") and the time ("HH:mm"); end times are stored one minute early, so both ends count.
    @Override
    public long queryTimeAndDay(String day, String time, String siteKey, String serial) {
        // UPPER is applied only to the stored day, so the caller must pass day already in upper
        // case. For example, a range of "08:00" to "17:59" gives 1 for "17:59" and 0 for "18:00".
        return queryLong("SELECT EXISTS (SELECT 1 FROM access_level a JOIN access_device d ON d.access_level_id = a.id"
                + " JOIN access_schedule s ON s.access_level_id = a.id JOIN schedule_time t ON t.schedule_id = s.id"
                + " WHERE UPPER(s.day_of_week) = ? AND t.start_time <= ? AND t.end_time >= ? AND a.site_id = ? AND d.serial = ?)",
                day, time, time, siteKey, serial);
    }

    // 1 when an access level of the site key has the given week limitation (0: not limited).
    @Override
    public long checkAlwaysAccessible(String siteKey, int weekLimitation) {
        // The int week limitation binds as an integer through the Number branch of bindAll.
        return queryLong("SELECT EXISTS (SELECT 1 FROM access_level WHERE site_id = ? AND week_limitation = ?)",
                siteKey, weekLimitation);
    }

    // The latest last-modified time among the site's access levels
    // (SupremaAc.getAccessLevelLastUpdatedAt).
    @Override
    public long deleteAccessLevelData(String siteId) {
        // A site with no access levels makes MAX yield NULL, which gives 0.
        return queryLong("SELECT MAX(last_modified_at) FROM access_level WHERE site_id = ?", siteId);
    }

    @Override
    public DeviceRecord queryDstTime(String dstId, long type) {
        // The SELECT lists the columns in the constructor's argument order, because the row is
        // read by position below.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "SELECT dst_id, type, year, month, week, day_of_week, time FROM dst_time WHERE dst_id = ? AND type = ?", 2);
        bindAll(statement, dstId, type);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the first matching row is used. dst_id, day_of_week and time are read as text
            // and the other four as longs.
            return new DeviceRecord(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3),
                    cursor.getLong(4), cursor.getString(5), cursor.getString(6));
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
