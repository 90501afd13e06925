/*
 * Singleton wrapper around the platform BLE scanner. getInstance creates the object and fetches
 * the default adapter once. startScan stores a listener and calls doScan, which starts a
 * low-latency scan limited to a fixed list of service UUID filters and forwards each result to
 * that listener. The adapter, listener and callback are static, so all callers share them.
 * stopScan and restartAdapter stop the scan through the shared callback, and clearing the listener
 * turns late callbacks into no-ops.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {
    public static BleScanner instance;
    public static BluetoothAdapter adapter;
    /**
     * Set by startScan and cleared by stopScan and onScanFailed; the callback checks it before
     * forwarding, so null silences results without unregistering the scan.
     */
    public static ScanListener scanListener;
    /**
     * Built once in doScan and never cleared, so the same object reaches both startScan and
     * stopScan on the platform scanner.
     */
    public static ScanCallback scanCallback;
    public String logTag = "BleScanner";
    public int scanDuration;
    public List scanFilters;
    public ScanSettings scanSettings;

    public BleScanner() {
        scanDuration = SupremaAc.BLE_MODE_USER;
        // The fastest scan mode, with sticky matching and the maximum match count per hardware
        // filter.
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .build();
        // The fifteen filters are alternatives: a result is delivered when its advertisement
        // carries any one of these 16-bit UUIDs, written in full base-UUID form.
        scanFilters = new ArrayList();
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a9dd-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000feed-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a001-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a004-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af0b-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000cafe-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000ffff-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a002-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fffe-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a003-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000afbb-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af1a-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af1b-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000ae1a-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000ae1b-0000-1000-8000-00805f9b34fb")).build());
    }

    /**
     * The adapter is fetched only when the first instance is created; after that, only
     * restartAdapter replaces it.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        return instance;
    }

    /**
     * The listener must be stored before doScan, which refuses to start without one.
     */
    public void startScan(int scanDuration, ScanListener listener) {
        Logger.logDebug(logTag, "start ble scan");
        scanListener = listener;
        this.scanDuration = scanDuration;
        Logger.logVerbose(logTag, "ScanAdapter - startLeScan()");
        doScan();
    }

    /**
     * Stops the current scan, cancels classic discovery and re-fetches the default adapter. The
     * callback object is kept, so the next doScan reuses it. Errors, including a null adapter, are
     * only logged.
     */
    public void restartAdapter() {
        try {
            Logger.logError(logTag, "refresh Scan Adapter");
            if (scanCallback != null) {
                adapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            adapter.cancelDiscovery();
            adapter = null;
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e1) {
            Logger.logInfo(logTag, "" + e1.getMessage());
        }
    }

    /**
     * Clears the listener first so results arriving before the stop takes effect are dropped. When
     * the adapter or its LE scanner is unavailable, only the listener is cleared.
     */
    public void stopScan() {
        scanListener = null;
        if (isAdapterReady()) {
            Logger.logVerbose(logTag, "stop ble scan");
            if (scanCallback != null) {
                try {
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                } catch (Exception e) {
                    Logger.logInfo(logTag, "Error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Asks the adapter to switch on if it is off; any exception is printed and ignored.
     */
    public void enableAdapter() {
        try {
            if (adapter != null) {
                if (!adapter.isEnabled()) {
                    adapter.enable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts only when the adapter has an LE scanner and a listener is set; otherwise it logs both
     * values and does nothing.
     */
    public final void doScan() {
        if (isAdapterReady() && scanListener != null) {
            // Created once and reused so that stopScan and restartAdapter can stop it.
            if (scanCallback == null) {
                scanCallback = new ScanCallback() {
                    @Override
                    public void onScanFailed(int errorCode) {
                        super.onScanFailed(errorCode);
                        Logger.logError(logTag, "scan Failed ... " + errorCode);
                        // The listener is notified and then dropped, so results are ignored until
                        // startScan supplies a new one.
                        if (scanListener != null) {
                            scanListener.onScanFailed(errorCode);
                        }
                        scanListener = null;
                        // A registration failure triggers restartAdapter; no new scan is started
                        // from here.
                        if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                            getInstance().restartAdapter();
                        }
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        super.onScanResult(callbackType, result);
                        // A listener exception is caught and logged so it does not escape into the
                        // platform callback.
                        try {
                            if (scanListener != null) {
                                scanListener.onScanResult(result);
                            }
                        } catch (Exception e) {
                            Logger.logDebug(logTag, "onScan Failed, [" + scanListener + "] [" + result + "]" + e.getMessage());
                        }
                    }
                };
            }

            adapter.getBluetoothLeScanner().startScan(scanFilters, scanSettings, scanCallback);
            Logger.logError(logTag, "try scan start: " + scanDuration);
        } else {
            Logger.logDebug(logTag, "Scan member not init, " + adapter + ", " + scanListener);
        }
    }

    /**
     * getBluetoothLeScanner returns null while Bluetooth is off, so this also requires the adapter
     * to be switched on.
     */
    public final boolean isAdapterReady() {
        return adapter != null && adapter.getBluetoothLeScanner() != null;
    }

    /**
     * Receives forwarded scan results and the error code from onScanFailed.
     */
    public interface ScanListener {
        void onScanResult(ScanResult result);

        void onScanFailed(int err);
    }
}
