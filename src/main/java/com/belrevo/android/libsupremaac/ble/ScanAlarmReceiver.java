/*
 * Broadcast receiver for scan alarms. Intents whose "REQUEST" extra is "ALARM_START" log
 * BleController's current scan status to logcat and to the app log. Other request values are
 * logged as unknown, and intents without the extra are ignored.
 */
package com.belrevo.android.libsupremaac.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import ble.BleController;

import com.belrevo.android.libsupremaac.utils.Logger;

public class ScanAlarmReceiver extends BroadcastReceiver {
    private static PowerManager.WakeLock wakeLock = null;

    private final String TAG = "ScanAlarmReceiver";

    private void scanStartRequest(Context context, Intent intent) {
        Logger.logError(TAG, "Start scan (alarm) Scan status: " + BleController.getInstance().isScanWorked());
        Logger.writeAppLog(context, TAG, "scanStartRequest Scan status: " + BleController.getInstance().isScanWorked());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestType = intent.getStringExtra("REQUEST");

        if (requestType == null) {
            return;
        }

        if (requestType.equals("ALARM_START")) {
            scanStartRequest(context, intent);
        } else {
            Logger.logError(TAG, "unknown request: " + requestType);
        }
    }
}
