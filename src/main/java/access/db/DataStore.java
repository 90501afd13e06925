/*
 * Declares a storage contract whose operations are addressed by string keys: inserts that take
 * single objects or arrays of the types from the records package, deletes by key, and lookups that
 * return ids as string or long arrays, single longs, one string, a CounterRecord, a DeviceRecord
 * or a raw ArrayList. Which rows a key selects and what each returned long holds are fixed by the
 * class that implements it, so callers must read that class before relying on a value.
 */
package access.db;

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

public interface DataStore {
	void deleteCardData(String key);
	void deleteHolidayTimes(String key);
	void deleteHolidayAccessTimes(String key);
	void deleteHoliday(String key);
	CounterRecord queryAccessLevelPeriod(String key);
	String[] queryHolidayIds(String key);
	String[] queryDstIds(String key);
	long queryScheduleId(String key);
	String[] queryAccessLevelIds(String key);
	void deleteAccessLevel(String key);
	void deleteAccessSchedules(String key);

	void insertAccessLevel(SiteRecord record);

	void insertSchedule(TokenRecord record);

	void insertCard(Card card);

	void insertDst(Dst dst);

	void insertDstTime(DeviceRecord record);

	void insertHoliday(Holiday holiday);

	/**
	 * The array-taking inserts from here on take a whole batch per call, unlike the single-object
	 * inserts above.
	 */
	void insertDevices(CredentialRecord[] records);

	void insertAccessFloors(ArrayRecord[] records);

	void insertScheduleTimes(AccessRecord[] records);

	void insertHolidayAccessTimes(UserRecord[] records);

	void insertHolidayTimes(HolidayTime[] records);

	void deleteAccessDevices(String key);

	String[] queryScheduleAccessLevelIds(String key1, String key2);

	long queryHoliday(String key1, String key2);

    String[] queryDeviceAccessLevelIds(String key1, String key2);
    long queryHolidayExists(String key);
    long queryDeviceAccess(String key1, String key2);
    String queryDstId(String key1, String key2);
    /**
     * The raw ArrayList return type fixes no element type, so callers must cast each element
     * themselves.
     */
    ArrayList queryAccessLevelIdList(String key1, String key2);
    void deleteDst(String key);
    void deleteDstTimes(String key);
    /**
     * Unlike most deletes here, which return void, this one and deleteAccessLevelData return a
     * long.
     */
    long deleteAccessLevelRecord(String key);
	long queryDstOffsetMinutes(String key1, String key2);
	long[] queryScheduleIds(String key);
	String queryDstInfo(String key1, String key2);
    String queryTimeZone(String key);
    void deleteAccessFloors(String key);

	long queryHolidayAccessTime(String key1, String key2, String key3);

	/**
	 * Takes the generated id of the schedule whose times are deleted.
	 */
	void deleteScheduleTimes(long timestamp);

	long queryTimeAndDay(String key1, String key2, String key3, String key4);

	/**
	 * Mixes a string key with an int index, unlike the other lookups, which take only strings.
	 */
	long checkAlwaysAccessible(String key, int index);

	long deleteAccessLevelData(String key);

	/**
	 * Picks a DST rule by DST id and type: 1 the start rule, 0 the end rule.
	 */
	DeviceRecord queryDstTime(String key, long time);
}
