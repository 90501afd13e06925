/*
 * Row for the user-scoped store: an id, an info map, a creation timestamp, an update time and a
 * limit value. Only the info and the update time have setters. IntelligentStore uses them to
 * change an entry loaded by id before writing it back.
 */
package app.entity;

import java.util.HashMap;

public class CacheEntry {

    public long id;
    public HashMap info;
    public long timestamp;
    public long updateTime;
    public long limit;

    public CacheEntry(long id, HashMap info, long timestamp, long updateTime, long limit) {
        this.id = id;
        this.info = info;
        this.timestamp = timestamp;
        this.updateTime = updateTime;
        this.limit = limit;
    }

    public void setInfo(HashMap info) {
        this.info = info;
    }

    public long getId() {
        return id;
    }

    public HashMap getInfo() {
        return info;
    }

    public long getLimit() {
        return limit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
