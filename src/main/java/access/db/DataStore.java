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

/**
 * Key-based storage for access-control records. The long-returning lookups can report a missing
 * key only through whatever value an implementation picks.
 */
public interface DataStore {
	void clearLock(String key);
	void clearName(String key);
	void clearTag(String key);
	void clearCode(String key);
	CounterRecord getLockRecord(String key);
	String[] getStringArrayByCode(String key);
	String[] getStringArrayByName(String key);
	long getLongByKey(String key);
	String[] getStringArrayByKey(String key);
	void resetKey(String key);
	void resetName(String key);

	void saveSiteRecord(SiteRecord record);

	void saveTokenRecord(TokenRecord record);

	void saveScanRecord(Card card);

	void savePolicyRecord(Dst dst);

	void saveDeviceRecord(DeviceRecord record);

	void saveProfileRecord(Holiday holiday);

	/**
	 * Batch saves take arrays, so one call covers a whole set of records.
	 */
	void saveCredentialRecords(CredentialRecord[] records);

	void saveArrayRecords(ArrayRecord[] records);

	void saveAccessRecords(AccessRecord[] records);

	void saveUserRecords(UserRecord[] records);

	void saveVisitorRecords(HolidayTime[] records);

	void deleteByKey(String key);

	/**
	 * Overloads differ only by how many String keys identify the entry. Argument order matters
	 * because every key has the same type.
	 */
	String[] getStringArrayByTwoKeys(String key1, String key2);

	long getLongByTwoKeysAlt(String key1, String key2);

    String[] getStringArrayByPair(String key1, String key2);
    long getLongByName(String key);
    long getLongByNamePair(String key1, String key2);
    String getStringByKey(String key1, String key2);
    ArrayList getRecordList(String key1, String key2);
    void removeKey(String key);
    void removeTag(String key);
    long getLongByLabel(String key);
	long getLongByLabelPair(String key1, String key2);
	long[] getLongArrayByKey(String key);
	String getStringByPair(String key1, String key2);
    String getStringByName(String key);
    void removeName(String key);

	long getLongByThreeKeys(String key1, String key2, String key3);

	/**
	 * Takes a raw long; the unit is whatever callers and the implementation agree on.
	 */
	void setTimestamp(long timestamp);

	long getLongByTwoKeys(String key1, String key2, String key3, String key4);

	long getLongByKeyAndIndex(String key, int index);

	long getLongByCode(String key);

	/**
	 * Picks a DeviceRecord by key plus a long time value.
	 */
	DeviceRecord findEntryByTime(String key, long time);
}
