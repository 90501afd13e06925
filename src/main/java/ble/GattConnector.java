/*
 * Manages one GATT connection to a BLE device, guarded by a watchdog timer. connect opens an LE
 * connection, tunes priority and PHY unless BleController's apbMode is set, and arms a 10-second
 * timeout. restartTimeout re-arms that timeout with a listener. When the timeout fires, it
 * notifies the listener, disconnects if the controller is not yet disconnected, and tells the
 * controller the connection is finished. The gatt handle and timeout handler are static, so all
 * instances share them.
 */
package ble;

import mitavik.CardGuard;
import mitavik.SecureStore;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;

public class GattConnector {
    /**
     * Static, so a connect on any instance replaces it, and disconnectDevice closes it and sets it
     * to null.
     */
    public static BluetoothGatt gatt;
    public BluetoothDevice device = null;
    public BluetoothGattCallback gattCallback = null;
    public Context context = null;
    public Thread thread = null;
    public String logTag = "GattConnector";
    /**
     * Static like gatt, so a connect on a new instance cancels the timeout an earlier one started.
     */
    public static Handler timeoutHandler;
    public TimeoutListener timeoutListener;
    public static GattConnector instance;

    public static GattConnector getInstance() {
        if (instance == null) {
            instance = new GattConnector();
        }
        return instance;
    }

    /**
     * Opens with autoConnect false and the LE transport. Errors, such as a null device, are logged
     * and the instance is still returned.
     */
    public GattConnector connect(BluetoothDevice device, Context context, BluetoothGattCallback gattCallback) {
        try {
            this.context = context;
            this.device = device;
            this.gattCallback = gattCallback;
            int osVer = Build.VERSION.SDK_INT;
            Logger.logError(logTag, "try connect " + device.getAddress());
            gatt = device.connectGatt(this.context, false, this.gattCallback, 2); // TRANSPORT_LE : 2
            if (!BleController.getInstance().apbMode) {
                // CONNECTION_PRIORITY_HIGH : 1, CONNECTION_PRIORITY_BALANCED : 0
                if (osVer >= 26) {
                    gatt.requestConnectionPriority(1);
                } else {
                    gatt.requestConnectionPriority(0);
                }
                if (osVer >= 26) {
                    // Requests the LE 1M PHY for both transmit and receive with no coding
                    // preference.
                    gatt.setPreferredPhy(1, 1, 0);
                }
            }
            // Clears any pending timeout left by an earlier connect before arming a new 10 000 ms
            // one.
            cancelTimeout();
            startTimeout(this.device.getAddress(), 10 * 1000);
        } catch (Exception e) {
            Logger.logError(logTag, "connectDevice: " + e.getMessage());
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Removes every pending runnable on the current handler; because startTimeout replaces the
     * handler, only the newest one is reached.
     */
    public void cancelTimeout() {
        try {
            if (timeoutHandler != null) {
                Logger.logInfo(logTag, "Btimeout cancel");
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "Btimeout error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Clears the listener and arms a fresh handler on the main looper, so any listener must be set
     * afterwards. The runnable uses the mac captured when it was armed.
     */
    public void startTimeout(final String mac, int duration) {
        try {
            timeoutListener = null;
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timeoutListener != null) {
                        timeoutListener.onTimeout();
                    }
                    // A connection still open at expiry is forced down with guard cleanup;
                    // finishConnection runs whether or not a disconnect was needed.
                    if (BleController.getInstance().getConnectionState() != BleController.ConnectionState.DISCONNECTED) {
                        Logger.logError(logTag, "Btimeout after 10sec not disconnect ble Status: " + BleController.getInstance().getConnectionState().toString());
                        disconnectDevice(true, mac);
                    }
                    timeoutListener = null;
                    BleController.getInstance().finishConnection();
                }
            }, duration);
        } catch (Exception e) {
            Logger.logInfo(logTag, "startRegisterTimeout: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Marks the controller disconnected and records the flag before teardown. With isDeleteGuard,
     * connection info is sent only when the first stored entry's cardType is "2" and addr is not
     * guarded. The guard for addr is then released after the GATT is closed.
     */
    public void disconnectDevice(boolean isDeleteGuard, String addr) {
        try {
            BleController.getInstance().setDisconnectedStatus();
            BleController.getInstance().bleStatusMap.put("BLE_DISCONNECTED", 1);
            if (isDeleteGuard) {
                String key = SecureStore.getInstance().getKey();
                HashMap[] hashMaps = SecureStore.getInstance().loadList(key);
                if (hashMaps != null) {
                    String cardType = ValueUtils.asString(hashMaps[0].get("cardType"));
                    if (!CardGuard.isGuarded(addr) && "2".equals(cardType)) {
                        BleLogManager.getInstance().sendConnectionInfo(BleController.getInstance().bleStatusMap);
                    }
                }
            }
            // Cancelled before teardown so a pending timeout runnable cannot call back into this
            // method.
            cancelTimeout();
            if (gatt != null) {
                Logger.logError(logTag, "Try disconnect this device mBlueGatt is not null");
                gatt.disconnect();
                // disconnect comes before close, which releases the client; afterwards getGatt
                // returns null.
                gatt.close();
            }
            gatt = null;
            if (isDeleteGuard) {
                CardGuard.getInstance().release(addr);
            }


        } catch (Exception e) {
            Logger.logError(logTag, "disconnectDevice: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reuses the address from the last connect; before any connect, device is null and the
     * exception is only printed.
     */
    public void restartTimeout(int millis, TimeoutListener listener) {
        try {
            cancelTimeout();
            startTimeout(device.getAddress(), millis);
            // set after startTimeout, which clears it
            timeoutListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
