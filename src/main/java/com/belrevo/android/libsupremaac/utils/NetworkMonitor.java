/*
 * Reports whether the device has a usable network and tells registered listeners when a
 * connectivity broadcast arrives. The process-wide instance must get init with a context before
 * registerReceiver, because init supplies the ConnectivityManager and the receiver.
 * getConnectionType yields 1 when connected and 0 otherwise. On each broadcast the receiver stores
 * a server time in SecureStore when offline and no timeout is held yet, or resets SecureStore when
 * online. It then passes the status to every listener's onStatus.
 */
package com.belrevo.android.libsupremaac.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import mitavik.SecureStore;
import mitavik.StatusListener;

import java.util.HashMap;

public class NetworkMonitor {
    public static class NetworkReceiver extends BroadcastReceiver {
        public final String tag = NetworkReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            // Status is 0 for no usable network and 1 for connected.
            int status = NetworkMonitor.getInstance().getConnectionType();
            Logger.logVerbose(tag, "Network changed status: " + status);
            if (status == 0) {
                // Only the first offline broadcast after a reset stores a time; later offline
                // broadcasts keep that value.
                if (SecureStore.getInstance().getTimeout() == 0L) {
                    long timestamp = TimeUtils.getInstance().getServerTime();
                    SecureStore.getInstance().setTimeout(timestamp);
                }
            } else if (status == 1) {
                SecureStore.getInstance().reset();
            }
            notifyListeners(status);
        }

        /**
         * Each map value is cast to StatusListener, and null entries are skipped.
         */
        public void notifyListeners(int networkType) {
            HashMap listeners = NetworkMonitor.getInstance().getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (Object key : listeners.keySet()) {
                    StatusListener l = (StatusListener) listeners.get(key);
                    if (l != null) {
                        l.onStatus(networkType);
                    }
                }
            }
        }
    }

    public String tag = "NetworkMonitor";
    public ConnectivityManager connectivityManager;
    public Context context;
    public NetworkReceiver receiver;

    /**
     * Keyed by broadcastId, so adding the same id again replaces the earlier listener.
     */
    public HashMap listeners = new HashMap();
    public static NetworkMonitor instance;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public HashMap getListeners() {
        return listeners;
    }

    /**
     * When init was not called, connectivityManager is null and the result stays 0; any exception
     * also yields 0.
     */
    public int getConnectionType() {
        int result = 0;
        try {
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network network = connectivityManager.getActiveNetwork();
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    // On API 29 and above, only cellular, Wi-Fi or Ethernet transport counts as
                    // connected; other transports or null capabilities leave 0.
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            result = 1;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            result = 1;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            result = 1;
                        }
                    }
                } else {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        int networkType = activeNetwork.getType();
                        // Below API 29, any connected or connecting network yields 1, whatever its
                        // type.
                        if (activeNetwork.isConnectedOrConnecting()) {
                            result = 1;
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void registerReceiver() {
        if (context != null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 34 the receiver is registered as RECEIVER_NOT_EXPORTED, so other apps
            // cannot send broadcasts to it.
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }
    public void unregisterReceiver() {
        if (context != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; it is caught here.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calling init again replaces the receiver field, so a later unregisterReceiver targets the
     * new instance.
     */
    public void init(Context appContext) {
        this.context = appContext;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        receiver = new NetworkReceiver();
    }

    public void addListener(StatusListener l, String broadcastId) {
        listeners.put(broadcastId, l);
        int networkType = getConnectionType();
        // A listener is told at once only when offline; while online it hears nothing until the
        // next broadcast.
        if (networkType == 0)
            l.onStatus(networkType);
    }
}
