/*
 * Android broadcast receiver whose onReceive handler reads the action string of each delivered
 * intent.
 */
package com.belrevo.android.libsupremaac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RescheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
