package app.storage;

import app.entity.DeviceRecord;

/**
 * Access to stored DeviceRecord rows. A lookup pairs a record key with its type (0 to 3), so both
 * must match what was stored.
 */
public interface CardEntryDao {

    void insertCardEntry(DeviceRecord entry);

    void updateCardEntry(DeviceRecord entry);

    void deleteCardEntry(DeviceRecord entry);

    DeviceRecord[] listCardEntries(int type);

    DeviceRecord findCardEntry(String key, int type);
}
