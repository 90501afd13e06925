/*
 * Keeps reader devices in an insertion-ordered map keyed by address string, starting unsorted.
 */
package app.devicecache;

import android.content.Context;

import card.ReaderDevice;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LinkedDeviceCache extends BaseCache {
    public LinkedHashMap devices;
    public SortOrder sortOrder;

    public String tag = this.getClass().getSimpleName();
    public LinkedDeviceCache(Context context) {
        super(context);
        sortOrder = SortOrder.SORT_NONE;
        devices = new LinkedHashMap(100);
    }

    /**
     * Returns the live map itself, so changes made through it affect this cache.
     */
    public HashMap getDevices() {
        return devices;
    }

    public void removeDevice(String addressStr) {
        if(devices != null) {
            devices.remove(addressStr);
        }
    }

    public ReaderDevice getDevice(String addressStr) {
        // Absent addresses give null; a stored value that is not a ReaderDevice throws
        // ClassCastException.
        return (ReaderDevice) devices.get(addressStr);
    }
}
