/*
 * Tracks reader devices found while scanning, keyed by the string from getLocale(), plus the last
 * device set. Both the map and the last device are static, so every instance shares them. Each new
 * instance replaces the shared map with an empty one.
 */
package app.devicecache;

import android.content.Context;

import card.ReaderDevice;

import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;

public class ScanDeviceCache extends BaseCache {
    public static HashMap devices;
    public SortOrder sortOrder;
    public String tag = this.getClass().getSimpleName();
    public final Integer timeout = 60000;
    public static ReaderDevice lastDevice;

    public String filter;

    public ScanDeviceCache(Context context) {
        super(context);
        sortOrder = SortOrder.SORT_NONE;
        filter = "";
        devices = new HashMap(100);
    }

    public ReaderDevice getDevice(String addressStr) {
        if(devices != null && devices != null) {
            return (ReaderDevice) devices.get(addressStr);
        }
        return null;
    }

    public void setLastDevice(ReaderDevice device) {
        // Setting this through any instance changes the value every instance reads.
        lastDevice = device;
    }

    public void clearDevices() {
        // The size is read after clearing, so the logged count is always 0.
        devices.clear();
        Logger.logError(this.tag, "AcP ++remove All scanning devices." + devices.size());
    }

    public ReaderDevice getLastDevice() {
        return lastDevice;
    }

    public HashMap getDevices() {
        return devices;
    }

    public void addDevice(ReaderDevice device) {
        // keyed by MAC address, as getDevice reads it; a null device is not added
        if(device != null) {
            // A device whose key matches an existing entry replaces it.
            devices.put(device.getLocale(), device);
        }
    }

    public void removeDevice(String addressStr) {
        if(devices != null) {
            devices.remove(addressStr);
        }
    }
}
