/*
 * Keeps info maps keyed by timestamp and log type in a CacheStore for a shared singleton. init
 * must run first: it reads the app version and creates the storage both writers use. writeLog
 * merges new info into whatever is stored under that key, while log replaces the entry with a
 * payload wrapping info in app, SDK, OS and device metadata.
 */
package com.belrevo.android.libsupremaac.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.dbaccess.CacheStore;
import app.entity.KeyedInfo;
import com.belrevo.android.libsupremaac.utils.DeviceInfo;

import java.util.HashMap;

public class SdkLogger {
    public static SdkLogger me = null;
    public String libId = "a";
    public String appVersion = "";
    public String deviceModel = "";
    public CacheStore storage;

    public static SdkLogger getInstance() {
        if (me == null)
            me = new SdkLogger();
        return me;
    }

    /**
     * The loaded map is wrapped in a KeyedInfo, info is merged in by mergeInfo, and the result is
     * inserted, so existing keys are extended rather than dropped.
     */
    public void writeLog(int timestamp, String logtype, HashMap info) {
        HashMap map = storage.loadInfo(timestamp, logtype);

        KeyedInfo entry = new KeyedInfo(timestamp, logtype, map);
        entry.mergeInfo(info);

        storage.insertEntry(entry);
    }

    public void init(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName + "." + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        storage = new CacheStore(context);
    }

    public void log(int timestamp, String logtype, HashMap info) {
        HashMap entry = buildPayload(logtype, timestamp, info);
        storage.replaceInfo(timestamp, logtype, entry);
    }

    /**
     * logtype is stored under "siteId", and issuedAt is the current wall-clock time in
     * milliseconds as text, independent of the timestamp argument.
     */
    public final HashMap buildPayload(String logtype, int timestamp, HashMap info) {
        HashMap map = new HashMap<>();
        map.put("appVersion", appVersion);
        map.put("sdkVersion", "2.5.38");
        map.put("osVersion", DeviceInfo.getAndroidVersion());
        map.put("model", DeviceInfo.getDeviceModel());
        map.put("issuedAt", "" + System.currentTimeMillis());
        map.put("siteId", logtype);
        map.put("info", info);
        return map;
    }

}
