/*
 * Builds one BLE-connection log at a time for a shared singleton: startLog opens a record, and the
 * send and addLogField methods add keys to logData and rewrite the whole map onto that record.
 * init must run first, since it supplies the Context and creates the store every write uses. Event
 * codes are a two-digit prefix chosen from the network connection type followed by a three-digit
 * number. When the store reports pending records, flush uploads them through AcLogManager.
 */
package com.belrevo.android.libsupremaac.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.dbaccess.IntelligentStore;
import com.google.gson.JsonObject;
import com.belrevo.android.libsupremaac.AcLogStatusListener;
import com.belrevo.android.libsupremaac.utils.DeviceInfo;
import com.belrevo.android.libsupremaac.utils.NetworkMonitor;

import java.util.HashMap;
import java.util.Objects;

public class BleLogManager extends AcLogManager {
    public static BleLogManager me = null;
    /**
     * Fields of the current record; cleared by startLog and resent in full by every append, so a
     * later value for the same key replaces the earlier one.
     */
    public HashMap logData = new HashMap();
    /**
     * Record that appends go to; after a disabled startLog it holds the record count instead, but
     * appends are ignored while disabled.
     */
    public int logId = 0;
    public Context context;

    public static BleLogManager getInstance() {
        if (me == null) {
            me = new BleLogManager();
        }
        return me;
    }

    public void init(Context context) {
        this.context = context;
        IntelligentStore store = new IntelligentStore(context, 0);
        setLogStore(store);
    }

    @Override
    public void onLogsPending() {
        flush();
    }

    /**
     * Acts only after a send method has put a "code" in logData. connectionSequence stays empty
     * for 10080, 10013, 12080 and 12013, exactly the codes sendErrorLog or sendBatteryLog produce
     * for code 80 or 13, and otherwise carries map.toString(). The JSON text is stored under
     * "info"; any exception is dropped.
     */
    public void sendConnectionInfo(HashMap map) {
        try {
            String errorCode = (String) logData.get("code");
            if (errorCode == null) {
                return;
            }
            String deviceModel = DeviceInfo.getDeviceModel();
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String appVersion = pInfo.versionName + "." + pInfo.versionCode;
            String osVersion = Integer.toString(Build.VERSION.SDK_INT);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("appVersion", appVersion);
            jsonObject.addProperty("phoneModel", deviceModel);
            jsonObject.addProperty("osVersion", osVersion);
            if (errorCode.equals("10080") ||
                    errorCode.equals("10013") ||
                    errorCode.equals("12080") ||
                    errorCode.equals("12013")) {
                jsonObject.addProperty("connectionSequence", "");
            } else {
                jsonObject.addProperty("connectionSequence", map.toString());
            }

            String info = jsonObject.toString();
            addLogField("info", info);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void flush() {
        super.flush();
    }

    /**
     * Connection type 1 gives prefix "11", anything else "13", so the stored code is "11821" or
     * "13821".
     */
    public void sendStartupLog() {
        int networkType = NetworkMonitor.getInstance().getConnectionType();
        int isWifi = 1;
        String networkPrefix = isWifi == networkType ? "11" : "13";
        int eventCode = 821;
        String eventCodeStr = String.format("%03d", eventCode);
        logData.put("code", networkPrefix + eventCodeStr);
        super.appendLog(logId, logData);
    }

    public void registerStatusListener(AcLogStatusListener listener) {
        super.setStatusListener(listener);
    }

    @Override
    public void setEnabled(Boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public int startLog() {
        // Cleared before the super call so fields from the previous record never reach the new
        // one.
        logData.clear();
        logId = super.startLog();
        Objects.toString(logData);
        logData.put("logId", "" + logId);
        return logId;
    }

    public void addLogField(String k, Object v) {
        try {
            logData.put(k, v);
            super.appendLog(logId, logData);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void sendErrorLog(int code) {
        int networkType = NetworkMonitor.getInstance().getConnectionType();
        int isWifi = 1;
        boolean isNetworkNormal = isWifi == networkType;
        String networkPrefix;
        // Codes 80 and 13 use prefixes 10 or 12, others 11 or 13, the first of each pair when the
        // connection type is 1. %03d pads but never truncates: code 5 on type 1 gives "11005",
        // code 1234 gives "111234".
        if (code == 80 || code == 13) {
            networkPrefix = isNetworkNormal ? "10" : "12";
        } else {
            networkPrefix = isNetworkNormal ? "11" : "13";
        }
        String codeStr = String.format("%03d", code);
        logData.put("code", networkPrefix + codeStr);
        super.appendLog(logId, logData);
    }

    public void sendBatteryLog(int code, int battery) {
        int networkType = NetworkMonitor.getInstance().getConnectionType();
        int isWifi = 1;
        boolean isNetworkNormal = isWifi == networkType;
        String networkPrefix;
        if (code == 80 || code == 13) {
            networkPrefix = isNetworkNormal ? "10" : "12";
        } else {
            networkPrefix = isNetworkNormal ? "11" : "13";
        }
        String codeStr = String.format("%03d", code);
        // Same code rule as sendErrorLog, with the battery value added under "batt".
        logData.put("batt", battery);
        logData.put("code", networkPrefix + codeStr);
        super.appendLog(logId, logData);
    }

    @Override
    public void setLogUrl(String url) {
        super.setLogUrl(url);
    }
}
