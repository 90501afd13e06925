package app.storage;

import entity.CardEntry;

/**
 * Access to stored CardEntry rows. A lookup pairs an auth token with an int time value, so both
 * must match what was stored.
 */
public interface CardEntryDao {

    void insertCardEntry(CardEntry entry);

    void updateCardEntry(CardEntry entry);

    void deleteCardEntry(CardEntry entry);

    CardEntry[] listCardEntries(int count);

    CardEntry findCardEntry(String authToken, int lastUpdateTime);
}
