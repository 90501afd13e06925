/*
 * Coordinates BLE scanning, outgoing GATT client links and a local GATT server for a card-tagging
 * flow, kept as one shared instance. Scan results reach handleScanResult, which throttles by
 * address and signal range and caches advertising data per address in static maps. It then either
 * picks a device to tag (handleTagScan, BLE_MODE_USER) or routes the result to registration
 * handling (dispatchScan, expectedBleMode). Connections go through connectSafely, which checks
 * guard time and card access before connectDevice opens the client link. The client and server
 * callbacks built in init carry the exchange, and resetConnection with finishConnection returns
 * the session to READY, while checker threads, alarms and a Timer keep scanning alive.
 */
package ble;

import mitavik.ApiEnvironment;
import mitavik.CardGuard;
import mitavik.DeviceInfo;
import mitavik.ProtocolConstants;
import mitavik.SecureStore;
import app.packet.Packet;
import card.ReaderDevice;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Base64;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.ble.ScanAlarmReceiver;
import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.model.BleDeviceInfo;
import com.belrevo.android.libsupremaac.model.ScannedDevice;
import com.belrevo.android.libsupremaac.rest.RestApiRequest;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CardAccessChecker;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * State lives in public fields shared by scan callbacks, GATT client and server callbacks, the
 * scan timer and two checker threads; only the body of the scan timer task takes scanLock.
 */
public class BleController {

    public final String tag = "BleController";
    public final int maxRetry = 3;
    public final int scanLimit = 50;

    /**
     * Static caches keyed by the Bluetooth address string. advDataMap holds a map of byte arrays
     * under keys such as serialNum, deviceType, storeUtcTime and reserved, written by saveAdvData,
     * storeAdvData or storeScannedDevice and read by almost every lookup below.
     */
    public static HashMap advDataMap = new HashMap();
    /**
     * Parsed AdvData for af0b and a004 adverts; it supplies the tagging threshold, guard time and
     * registration state.
     */
    public static HashMap scanRecordCache = new HashMap();
    /**
     * Progress flags for the current connection; connectDevice replaces the whole map and the
     * callbacks set individual flags to 1 as steps complete.
     */
    public static HashMap bleStatusMap = new HashMap();
    /**
     * ScannedDevice entries for adverts with one of the four apb service UUIDs, rebuilt from every
     * such advert by cacheApbDevice.
     */
    public static HashMap deviceInfoMap = new HashMap();

    /**
     * Last five RSSI samples per address for isTaggedByRssi; shouldProcessAddress drops an
     * address's list after more than a second of silence so the next sample reseeds it.
     */
    public HashMap rssiHistory = new HashMap();
    /**
     * Time of the last scan result accepted per address, used by shouldProcessAddress; rejected
     * results do not update it.
     */
    public HashMap lastSeenTimes = new HashMap();
    /**
     * Learned baseline RSSI per address, loaded from preferences in init and written back whenever
     * isTaggedByRssi or updateRssiAverage changes an entry.
     */
    public HashMap rssiMap;

    /**
     * mode selects between user tagging (BLE_MODE_USER), registration handling (expectedBleMode)
     * and the remaining disabled path; defaultMode remembers the last non-disabled mode so
     * restoreMode can undo a disable.
     */
    public int mode = SupremaAc.BLE_MODE_USER;
    public int defaultMode = SupremaAc.BLE_MODE_USER;

    /**
     * Last value pushed to updateAuthState by setGlobalScanMode; volatile because scan and checker
     * threads both write it.
     */
    public static volatile int globalScanMode = 0;
    /**
     * Reader whose kind-1 connection handleXpassAdmin waits for; cleared once that connect has
     * been issued, or after the delay started in onCharacteristicChanged.
     */
    public static ReaderDevice xpassDevice = null;
    public long lastScanCheck = 0;
    public long lastScanTimerRun;
    public long lastScanResultTime = 0;
    public long lastConnectedTime = 0;
    /**
     * Bytes per packet: negotiated MTU minus the 3-byte ATT header, updated by both onMtuChanged
     * callbacks and passed to the packet builders in GattServerManager.
     */
    public int mtuPayload = 511;
    public List pendingList = new ArrayList();
    /**
     * True when scan results are arriving; onScanResult sets it, the scan checker thread
     * recomputes it every 3 s and stopScan clears it.
     */
    public boolean scanWorked = false;

    public boolean enabled = false;
    public Thread scanCheckerThread = null;
    public Thread alarmCheckerThread = null;

    /**
     * Partial bodies written to the 2aab characteristic, keyed by the hex text of the frame type
     * byte, kept until onToMWrite sees the closing length marker; cleared at each connectDevice
     * and after each complete frame.
     */
    public HashMap fragmentBuffers = new HashMap();
    /**
     * The reserved* fields hold the strongest candidate handleTagScan has seen within a rolling
     * 3-second window so startReservedConnect can connect to it on request; reservedRssi is the
     * offset-adjusted value, not the raw RSSI.
     */
    public BluetoothDevice reservedDevice = null;
    public long reservedTime = 0;
    public double reservedRssi = 0;
    public ScanResult reservedResult = null;
    public String reservedUuid = "";
    public long reservedAt = 0;
    /**
     * Device record for an apb session in progress; read by the read and write handlers and
     * cleared by finishConnection and clearApbDevice.
     */
    public ScannedDevice apbDevice;

    /**
     * Selects the apb handlers in onReadRequest and onWriteRequest and the server layout chosen by
     * updateBleState.
     */
    public boolean apbMode = false;
    /**
     * One summary map per scan result with manufacturer data; recordScanSample prunes entries
     * older than recentWindow seconds from the front.
     */
    public List recentScans = new ArrayList();
    public long recentWindow = 30;
    /**
     * User-mode read requests answered per address; connectSafely removes the entry, so each new
     * session starts with the first-read response in onReadRequest.
     */
    public HashMap readCounts = new HashMap();
    /**
     * Bytes fetched from the server in requestAccessCheck, returned once on a later user-mode read
     * and then set back to null.
     */
    public byte[] pendingResponse = null;
    public HashMap lastSentTimes = new HashMap();
    /**
     * Time of the last finished or answered exchange; handleTagScan ignores tagging for 3 s after
     * it.
     */
    public long lastActionTime = 0;

    public Context context;
    public AlarmManager alarmManager;
    public Intent alarmIntent;
    public PendingIntent alarmPendingIntent;
    public long lastConnectTime = 0;
    /**
     * Serializes runs of the scan timer task so its stopScan/startScan pairs never interleave.
     */
    public Lock scanLock = new ReentrantLock();
    public GattConnector connection;
    public Timer scanTimer = new Timer();
    /**
     * Start times of recent scans, capacity four, appended by startScan and trimmed by
     * isScanTooFrequent.
     */
    public Queue scanTimestamps = new ArrayBlockingQueue(4);
    /**
     * Request for the session in progress. Its autoConnect flag splits kind-1 sessions (false,
     * driven by discovery and key exchange in gattCallback) from kind-2 sessions (true, driven by
     * the GATT server); finishConnection clears it.
     */
    public ConnectRequest connectRequest = null;

    public ConnectionState connectionState = ConnectionState.DISCONNECTED;
    public AdvertiseCallback advertiseCallback;
    public BluetoothGattCallback gattCallback;
    public BluetoothGattServerCallback serverCallback;
    public SupremaAc.BleEventListener eventListener;

    /**
     * When set, onWriteRequest takes its first branch, and in modes other than user or
     * expectedBleMode onReadRequest answers with this device's admin key and sets modeSent.
     */
    public ReaderDevice pendingUser;
    public boolean modeSent;

    /**
     * Static, so createScanCallback builds the listener once and every instance shares it.
     */
    public static BleScanner.ScanListener scanCallback;


    public BleController() {
    }

    /**
     * Holder's static field is created when Holder is first accessed, so the shared instance is
     * built lazily and exactly once by the class loader.
     */
    public static BleController getInstance() {
        return BleController.Holder.instance;
    }

    public enum ConnectionState {
        READY,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCOVERED,
        TIMEOUT;

        private ConnectionState() {
        }

        /**
         * Only CONNECTING, RECONNECTING and CONNECTED count as active. handleScanResult and the
         * scan timer skip work in those states, and the GATT error paths reset only from them;
         * DISCOVERED, set after service discovery, is not active.
         */
        public static boolean isActiveState(ConnectionState state) {
            switch (state) {
                case CONNECTING:
                case RECONNECTING:
                case CONNECTED:
                    return true;
            }
            return false;
        }

        /**
         * Returns a new array of all seven states in declaration order, so callers may modify it
         * freely.
         */
        public static ConnectionState[] getAllStates() {
            return new ConnectionState[]{READY, DISCONNECTED, CONNECTING, CONNECTED, RECONNECTING, DISCOVERED, TIMEOUT};
        }
    }

    public abstract static class Holder {
        public static final BleController instance = new BleController();
    }

    /**
     * Clearing scanWorked makes scanFromAlarm report no results until a fresh result arrives; the
     * stop time goes into lastScanCheck.
     */
    public void stopScan() {
        Logger.logError(tag, "bleController - stopScan()");
        scanWorked = false;
        BleScanner.getInstance().stopScan();
        lastScanCheck = System.currentTimeMillis();
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is nulled and startScanTimer always
     * builds a new Timer.
     */
    public void shutdownScanTimer() {
        try {
            stopScan();
            if (scanTimer != null)
                scanTimer.cancel();
            scanTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each checker loop tests its own thread field, so nulling the field ends the loop at its next
     * check; the interrupt cuts the current sleep short.
     */
    public void stopService() {
        Logger.logError(tag, "stopService");
        scanCheckerThread.interrupt();
        scanCheckerThread = null;

        alarmCheckerThread.interrupt();
        alarmCheckerThread = null;
    }

    public void enableAdapter() {
        BleScanner.getInstance().enableAdapter();
    }

    /**
     * Allows at most four scan starts within 30 s. With four times queued and the oldest within 30
     * 000 ms the scan is skipped; otherwise the oldest is removed to make room for the time
     * startScan adds. Example: starts at 0, 5, 10 and 15 s block one at 20 s (elapsed 20 000),
     * while at 31 s the 0 s entry is dropped and scanning proceeds.
     */
    public final boolean isScanTooFrequent() {
        long currentTime = System.currentTimeMillis();
        if (scanTimestamps.size() == 4) {
            long elapsed = currentTime - (long) scanTimestamps.peek();
            if (elapsed <= 30000) {
                Logger.logInfo(tag, "!!! Skip too frequent scanning: " + elapsed);
                return true;
            }
            scanTimestamps.remove();
        }
        return false;
    }

    /**
     * Must run before scanning or connecting. The four callbacks are built first because
     * initGattServer needs serverCallback, then the alarm intent and the two checker threads are
     * set up. Each create* method returns early if its callback exists, and context keeps the
     * value from the first call. Any exception is logged and the remaining setup is skipped.
     */
    public void init(Context context) {
        try {
            if (this.context == null) {
                this.context = context;
            }

            createScanCallback();
            createGattCallback();
            createGattServerCallback();
            createAdvertiseCallback();

            // Loaded only once; later calls keep the in-memory map that isTaggedByRssi and
            // updateRssiAverage have been changing.
            if (this.rssiMap == null){
                rssiMap = SupremaPreferences.getInstance().getTriggerRssiList();
            }

            GattServerManager.getInstance().initGattServer(this.context, serverCallback);
            BleAcDeviceHandler.getInstance().createGattService();

            alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            alarmIntent = new Intent(this.context, ScanAlarmReceiver.class);
            int sdk = Build.VERSION.SDK_INT;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is used
            // there and FLAG_UPDATE_CURRENT on older releases; scheduleAlarmScan repeats the same
            // choice.
            if (sdk >= 31) {
                alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            startScanCheckerThread();
            startAlarmCheckerThread();

            // Turns CardGuard start and stop into onGuardTimeStarted and onGuardTimeFinished
            // events; the start event carries getDeviceKind of the last reserved service UUID,
            // which is 0 while reservedUuid is empty.
            CardGuard.GuardListener listener = new CardGuard.GuardListener() {
                @Override
                public void onGuardStart() {
                    if (eventListener != null) {
                        eventListener.onGuardTimeStarted(getDeviceKind(reservedUuid));
                    } else {
                        Logger.logError(tag, "start bleEventListener null");
                    }
                }

                @Override
                public void onGuardStop() {
                    if (eventListener != null) {
                        eventListener.onGuardTimeFinished();
                    } else {
                        Logger.logError(tag, "release bleEventListener null");
                    }
                }
            };
            CardGuard.getInstance().setStartListener(listener);

        } catch (Exception e) {
            Logger.logError(tag, tag + " init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A disable leaves defaultMode alone: after setMode(BLE_MODE_USER) then
     * setMode(BLE_MODE_DISABLE), restoreMode puts BLE_MODE_USER back.
     */
    public void setMode(int mode) {
        if (mode != SupremaAc.BLE_MODE_DISABLE) {
            this.defaultMode = mode;
        }
        this.mode = mode;
    }

    /**
     * Kind-1 path: the encryption type is taken from this scan result, then the connect uses
     * autoConnect false so gattCallback runs discovery and the key exchange.
     */
    public final void connectFromScan(ScanResult result) {
        try {
            BleAcDeviceHandler.getInstance().setEncryptType(result);
            connectSafely(result.getDevice(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the raw scan record into AdvData and stores it twice: as the object in
     * scanRecordCache and flattened into advDataMap by storeAdvData for the serial and device type
     * lookups. A record that fails to parse is logged and skipped.
     */
    public final void cacheScanRecord(ScanResult result) {
        try {
            String add = result.getDevice().getAddress();
            byte[] bt = result.getScanRecord().getBytes();
            AdvData data = new AdvData(bt);
            scanRecordCache.put(add, data);
            storeAdvData(add, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every five minutes the thread calls scheduleAlarmScan. The InterruptedException catch clears
     * the interrupt flag, so the loop ends once stopService has nulled alarmCheckerThread; a
     * thread that has died is replaced through the recursive call.
     */
    public final void startAlarmCheckerThread() {
        try {
            if (this.alarmCheckerThread == null) {
                Runnable checker = new Runnable() {
                    public void run() {
                        while (!Thread.currentThread().isInterrupted() && alarmCheckerThread != null) {
                            try {
                                Thread.sleep(300000);
                                scheduleAlarmScan();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                this.alarmCheckerThread = new Thread(checker);
                this.alarmCheckerThread.start();
                Logger.logError(tag, "createAlarmCheckerThread new");
            } else if (!this.alarmCheckerThread.isAlive()) {
                this.alarmCheckerThread = null;
                startAlarmCheckerThread();
                Logger.logError(tag, "createAlarmCheckerThread start");
            }
        } catch (Exception e) {
            Logger.logError(tag, "createAlarmCheckerThread error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every 3 s the thread sets scanWorked to whether the last result is at most 3000 ms old, then
     * reports through scanFromAlarm. Example: a last result 2500 ms ago keeps it true, 3500 ms ago
     * makes it false.
     */
    public final void startScanCheckerThread() {
        try {
            if (this.scanCheckerThread == null) {
                Runnable checker = new Runnable() {
                    public void run() {
                        while (scanCheckerThread != null) {
                            try {
                                Thread.sleep(3000);
                                long currentTime = System.currentTimeMillis();
                                scanWorked = (currentTime - lastScanResultTime) <= 3000;
                                scanFromAlarm();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                this.scanCheckerThread = new Thread(checker);
                this.scanCheckerThread.start();
                Logger.logError(tag, "createScanCheckerThread new");
            } else if (!this.scanCheckerThread.isAlive()) {
                this.scanCheckerThread.start();
                Logger.logError(tag, "createScanCheckerThread start");
            }
        } catch (Exception e) {
            Logger.logError(tag, "createScanCheckerThread error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ready means a default adapter exists and is on, location is on (isLocationEnabled from API
     * 28, the GPS provider before that) and hasBlePermission holds; any exception also yields
     * false.
     */
    public boolean isBleReady() {
        boolean isGpsEnabled = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isLocationEnabled = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isLocationEnabled = lm.isLocationEnabled();
            } else {
                isLocationEnabled = isGpsEnabled();
            }

            if (BluetoothAdapter.getDefaultAdapter() == null ||
                    !BluetoothAdapter.getDefaultAdapter().isEnabled() ||
                    !isLocationEnabled ||
                    !hasBlePermission()
            ) {
                isGpsEnabled = false;
                return isGpsEnabled;
            }
            isGpsEnabled = true;
        } catch (Exception e) {
            Logger.logInfo(tag, "" + e.getMessage());
        }
        return isGpsEnabled;
    }

    public int getMode() {
        return this.mode;
    }

    public ConnectionState getConnectionState() {
        return this.connectionState;
    }

    /**
     * Built once; both callbacks only defer to the base class, so advertising results are not
     * acted on.
     */
    public final void createAdvertiseCallback() {
        if (advertiseCallback != null) return;
        this.advertiseCallback = new AdvertiseCallback() {
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
            }

            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
            }
        };
    }

    /**
     * Client callback shared by every GattConnector.connect. For autoConnect false sessions the
     * steps chain: connected, discoverServices, onServicesDiscovered requests MTU 512,
     * onMtuChanged enables notifications, onDescriptorWrite sends the init command,
     * onCharacteristicChanged answers with key data. For autoConnect true sessions it only hands
     * the gatt to GattServerManager and handles failures.
     */
    public final void createGattCallback() {
        if (gattCallback != null) {
            Logger.logVerbose(tag, "onConnectionStateChange Not NULL");
            return;
        }
        this.gattCallback = new BluetoothGattCallback() {
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);
                Logger.logVerbose(tag, "onCharacteristicChanged: ");
                // In expectedBleMode the notification is answered with public key data and
                // xpassDevice is released after 10 s; in BLE_MODE_USER it is answered with the
                // session key, lastActionTime is stamped and the release comes after 500 ms; other
                // modes write nothing but still release after 500 ms.
                if (connectRequest != null && !connectRequest.autoConnect) {
                    byte[] value = characteristic.getValue();
                    Logger.logError(tag, "Xpass onCharacteristicChanged : " + ByteUtils.bytesToHexString(value));
                    long time = 500;
                    if (mode == SupremaAc.expectedBleMode) {
                        BleAcDeviceHandler.getInstance().sendPublicKeyData(gatt, characteristic, value);
                        time = 10000;
                    } else if (mode == SupremaAc.BLE_MODE_USER) {
                        BleAcDeviceHandler.getInstance().writeSessionKey(gatt, characteristic, value);
                        lastActionTime = System.currentTimeMillis();
                    }
                    long delay = time;
                    (new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(delay);
                                Logger.logError(tag, "xpass try disconnecting");
                                xpassDevice = null;
                            } catch (Exception e) {
                                Logger.logInfo(tag, "xpassGattCallback: onCharacteristicChanged - thread: " + e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }

            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                Logger.logVerbose(tag, "onCharacteristicRead " + status);
            }

            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                Logger.logVerbose(tag, "onCharacteristicWrite " + status);
            }

            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                String address = gatt.getDevice().getAddress();
                // Without the Bluetooth permissions every state change is ignored, including
                // failures and disconnects.
                if (!hasBlePermission()) return;
                // BLE 연결 정상
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Only a connect while CONNECTING or RECONNECTING moves to CONNECTED; a
                    // successful disconnect is not handled here but by the server-side
                    // onConnectionStateChange.
                    if ((connectionState == ConnectionState.RECONNECTING || connectionState == ConnectionState.CONNECTING) &&
                            newState == BluetoothProfile.STATE_CONNECTED) {

                        Logger.logError(tag, "onConnectionStateChange CLIENT STATE_CONNECTED");
                        setConnectionState(ConnectionState.CONNECTED);
                        bleStatusMap.put("BLE_CONNECTED", 1);
                        // Kind-1 sessions continue with service discovery; kind-2 sessions record
                        // when the link came up, log the latency since lastConnectTime, and give
                        // the gatt to GattServerManager.
                        if (connectRequest != null && !connectRequest.autoConnect) {
                            gatt.discoverServices();
                            Logger.logError(tag, "Xpass GATT Connected: " + address + " GATT Status = " + status);
                        } else {
                            lastConnectedTime = System.currentTimeMillis();
                            GattServerManager.getInstance().setGatt(gatt);
                            Logger.logError(tag, "Mitavik GATT Connected: " + address + " GATT Status = " + status + ", Term : " + (lastConnectedTime - lastConnectTime));
                        }
                    }
                } else if (status != 133 && status != 62) {
                    if (ConnectionState.isActiveState(connectionState)) {
                        resetConnection();
                    }
                    // BLE 연결 실패
                } else {
                    // Statuses 133 and 62 get a retry: the failed gatt is disconnected and closed,
                    // a new link to the request's device is opened with the same callback, and the
                    // state becomes RECONNECTING so the next success moves it to CONNECTED. Card
                    // type 2 also sends the startup log.
                    Logger.logError(tag, "onConnectionStateChange CLIENT: " + address + " GATT Status = " + status);
                    if ("2".equals(CardAccessChecker.getCardType())) {
                        BleLogManager.getInstance().sendStartupLog();
                    }
                    if (ConnectionState.isActiveState(connectionState)) {
                        // 연결 정리
                        gatt.disconnect();
                        gatt.close();
                        if (connection != null) {
                            connection = GattConnector.getInstance().connect(connectRequest.getDevice(), context, gattCallback);
                            GattServerManager.getInstance().setGatt(connection.getGatt());
                        }
                        setConnectionState(ConnectionState.RECONNECTING);
                    }
                }
            }

            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                Logger.logVerbose(tag, "onDescriptorWrite: " + status);
                // For kind-1 sessions the descriptor write that turned notifications on is the cue
                // to send the init command.
                if (connectRequest != null && !connectRequest.autoConnect) {
                    BleAcDeviceHandler.getInstance().sendInitCommand(gatt);
                }
            }

            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                super.onMtuChanged(gatt, mtu, status);
                // Kind-1 sessions enable notifications once the MTU is settled; mtuPayload is
                // updated for every session, e.g. MTU 512 gives 509.
                if (connectRequest != null && !connectRequest.autoConnect) {
                    BleAcDeviceHandler.getInstance().enableNotification(gatt);
                }
                Logger.logVerbose(tag, "onMtuChanged: mtu size - " + mtu);
                mtuPayload = mtu - 3;
            }

            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (!hasBlePermission()) return;
                Logger.logVerbose(tag, "Xpass onServicesDiscovered");
                // Set directly rather than through setConnectionState; the requested MTU arrives
                // in onMtuChanged, which continues the chain.
                connectionState = ConnectionState.DISCOVERED;
                gatt.requestMtu(512);
            }
        };
    }

    /**
     * Server callback registered in init and registerCallbacks. Read requests go to onReadRequest,
     * writes to onToMWrite or onWriteRequest, and notification completions pace multi-packet
     * sends.
     */
    public final void createGattServerCallback() {
        if (serverCallback != null) return;
        this.serverCallback = new BluetoothGattServerCallback() {

            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                Logger.logError(tag, "onCharacteristicReadRequest " + characteristic.getUuid().toString());
                onReadRequest(device, requestId, offset, characteristic);
            }

            public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
                String address = device.getAddress();
                Logger.logVerbose(tag, "onCharacteristicWriteRequest: on - " + ByteUtils.bytesToHexString(value));

                // Writes to the 2aab characteristic from an address whose advertised reserved
                // bytes match CODE_B use the framed protocol in onToMWrite; every other write is a
                // result message for onWriteRequest.
                if (characteristic.getUuid().toString().equals("00002aab-0000-1000-8000-00805f9b34fb") && isReservedV(address)) {
                    onToMWrite(device, address, value);
                } else {
                    onWriteRequest(address, value);
                }
            }

            public void onConnectionStateChange(BluetoothDevice device, int requestId, int newState) {
                super.onConnectionStateChange(device, requestId, newState);
                try {
                    // Only a disconnect from the device behind the current client link, while
                    // CONNECTED, ends the session; other centrals connecting to or leaving the
                    // server are ignored.
                    if (connection != null && connection.getGatt() != null) {
                        if (device.getAddress().equals(connection.getGatt().getDevice().getAddress())) {
                            if ((connectionState == ConnectionState.CONNECTED) && (newState == BluetoothProfile.STATE_DISCONNECTED)) {
                                resetConnection();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(tag, "onConnectionStateChange SERVER error: " + e);
                }
            }

            public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
                super.onDescriptorReadRequest(device, requestId, offset, descriptor);
                Logger.logVerbose(tag, "onDescriptorReadRequest: on");
            }

            public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
                super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
                // Every descriptor write is answered with 01 00, the client characteristic
                // configuration value that enables notifications, before any other work.
                byte[] response = new byte[]{0x01, 0x00};
                GattServerManager.getInstance().sendDescriptorResponse(device, requestId, descriptor, preparedWrite, responseNeeded, offset, response);
                Logger.logVerbose(tag, "descriptor write : " + device.getAddress() + " send response: " + ByteUtils.bytesToHexString(response));

                // In expectedBleMode while not active, subscribing starts registration: queued
                // packets are dropped, the reader is looked up by the decimal serial from its
                // advert, and register data is sent over the shared gatt sized by mtuPayload,
                // synchronized on that gatt object.
                if (mode == SupremaAc.expectedBleMode && !SupremaAc.getInstance().isActive()) {
                    GattServerManager.getInstance().clearPendingPackets();
                    String address = device.getAddress();
                    HashMap advList = (HashMap) advDataMap.get(address);
                    if (advList != null) {
                        byte[] serialNumBytes = (byte[]) advList.get("serialNum");
                        long serialNum = Long.parseLong(ByteUtils.bytesToHexString(serialNumBytes), 16);

                        ReaderDevice device1 = SupremaAc.getInstance().getAuthTracker().getDevice(String.valueOf(serialNum));

                        BluetoothGatt gatt = GattServerManager.getInstance().getGatt();
                        synchronized (gatt) {
                            Logger.logVerbose(tag, "ADV data: " + ((byte[]) ((HashMap) advDataMap.get(device.getAddress())).get("utc")).toString());
                            GattServerManager.getInstance().sendRegisterData(gatt, (HashMap) advDataMap.get(device.getAddress()), device1, mtuPayload);
                        }
                    }
                }
                bleStatusMap.put("BLE_RECEIVE_REQUEST", 1);
            }

            public void onMtuChanged(BluetoothDevice device, int mtu) {
                super.onMtuChanged(device, mtu);
                Logger.logError(tag, "gatt server mtu changed");
                // The server side can settle a different MTU than the client link; whichever
                // callback fires last sets mtuPayload.
                mtuPayload = mtu - 3;
            }

            public void onNotificationSent(BluetoothDevice device, int status) {
                super.onNotificationSent(device, status);
                Logger.logVerbose(tag, "onNotificationSent: " + status);
                // GattServerManager sends queued packets one per completed notification, so each
                // completion triggers the next.
                GattServerManager.getInstance().notifyNextPacket(device);
            }

            public void onServiceAdded(int status, BluetoothGattService service) {
                super.onServiceAdded(status, service);
                // Adding any service whose UUID differs from the compared one triggers
                // addNullUuidService; adding the compared one does not, so the chain stops there.
                if (!service.getUuid().toString().equals("00000000-0000-1000-8000-00805f9b34fb")) {
                    GattServerManager.getInstance().addNullUuidService();
                }
            }
        };
    }

    /**
     * Built once and shared through the static field; results are ignored when BLE_MODE_DISABLE is
     * set, but scanWorked and lastScanResultTime still update.
     */
    public final void createScanCallback() {
        if (scanCallback != null) {
            return;
        }
        scanCallback = new BleScanner.ScanListener() {
                    public void onScanResult(ScanResult result) {
                        if (result == null) {
                            return;
                        }
                        scanWorked = true;
                        (new Thread(new Runnable() {
                            public void run() {
                                lastScanResultTime = System.currentTimeMillis();
                                if (mode != SupremaAc.BLE_MODE_DISABLE) {
                                    handleScanResult(result);
                                }
                            }
                        })).run();
                    }

                    public void onScanFailed(int errorCode) {
                        Logger.logError(tag, "onScan Adapter Failed");
                    }
                };
    }

    public boolean isScanWorked() {
        return scanWorked;
    }

    /**
     * Location check used before API 28; a provider query that throws yields false.
     */
    public final boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = false;
        try {
            isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isGpsEnabled;
    }

    /**
     * Repeats init's GATT server and service setup with the existing serverCallback, so
     * createGattServerCallback must already have run.
     */
    public void registerCallbacks() {
        GattServerManager.getInstance().initGattServer(context, serverCallback);
        BleAcDeviceHandler.getInstance().createGattService();
    }

    /**
     * Connects on demand to the device handleTagScan last reserved. It returns false when the
     * reservation is 3 s old or older, or the address is guarded, and also when GattServerManager
     * marks the address reserved, which reports error 818. Example: reserved at 10 000 ms and
     * called at 12 500 ms connects; called at 13 100 ms returns false.
     */
    public boolean startReservedConnect() {
        String add = null;
        try {
            // reservedResult is null until a tag scan reserves something; the exception then
            // leaves add null for the checks below.
            add = reservedResult.getDevice().getAddress();
        } catch (Exception e) {
            e.toString();
        }

        if (GattServerManager.getInstance().isReservedDevice(add)) {
            if (eventListener != null) {
                eventListener.onError(818);
            }
            return false;
        }

        long currentTime = System.currentTimeMillis();
        lastConnectTime = currentTime;
        CardGuard cardGuard = CardGuard.getInstance();
        if (!cardGuard.isGuarded(add)) {
            if (reservedAt > 0 && currentTime - reservedAt < 3000L) {
                // For the four apb UUIDs the cached ScannedDevice becomes apbDevice and receives
                // the stored access-level value as its scan response before connecting.
                apbMode = reservedUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || reservedUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") || reservedUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || reservedUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb");
                if (apbMode) {
                    apbDevice = (ScannedDevice) deviceInfoMap.get(add);
                    if (apbDevice != null) {
                        String accessLevel = SupremaAc.getInstance().getAccessLevelValue(apbDevice.getDeviceIdText(), apbDevice.getSerialText());
                        if (accessLevel != null && !accessLevel.isEmpty()) {
                            apbDevice.setScanResponse(ByteUtils.hexToBytes(accessLevel));
                        }
                    }
                }
                connectNearest(reservedAt / 1000, reservedResult, reservedDevice.getAddress(), reservedUuid);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports scan health to the listener: 3 when the store holds no keys, 2 while results arrive
     * (raising the global scan mode to 1 if background BLE is enabled), 0 when they do not
     * (lowering it to 0 unless a request is pending). Exceptions are swallowed.
     */
    public void scanFromAlarm() {
        Logger.logVerbose(tag, "startScanFromAlarm start scan isScanWorked : " + isScanWorked());
        try {
            if (SecureStore.getInstance().loadKeys().length > 0) {
                if (isScanWorked()) {
                    if (!scanWorked) {
                        if (eventListener != null) eventListener.onScanResultStatus(1);
                    } else {
                        if (eventListener != null) eventListener.onScanResultStatus(2);
                        boolean backgroundMode = SupremaPreferences.getInstance().isBleEnabled();
                        if (backgroundMode) {
                            setGlobalScanMode(1);
                        }
                    }
                } else {
                    if (eventListener != null) eventListener.onScanResultStatus(0);
                    if (connectRequest == null) {
                        setGlobalScanMode(0);
                    }
                }
            } else {
                if (eventListener != null) eventListener.onScanResultStatus(3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Arms an exact alarm 5 s ahead for ScanAlarmReceiver with REQUEST=ALARM_START, only while the
     * state is DISCONNECTED; READY after a finished session does not arm it. The previous alarm is
     * cancelled and the PendingIntent rebuilt so the extra is carried; type 0 is
     * AlarmManager.RTC_WAKEUP and setExactAndAllowWhileIdle fires during idle too.
     */
    public void scheduleAlarmScan() {
        int sdk = Build.VERSION.SDK_INT;
        if (this.alarmManager != null) {
            ConnectionState cs = connectionState;
            if (cs == ConnectionState.DISCONNECTED) {
                cancelAlarm();
                long time = System.currentTimeMillis() + 5000;
                Logger.logError(tag, "current : " + System.currentTimeMillis() + ", start alarm: " + time);
                alarmIntent.putExtra("REQUEST", "ALARM_START");
                if (sdk >= 31) {
                    alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, this.alarmIntent, PendingIntent.FLAG_MUTABLE);
                } else {
                    alarmPendingIntent = PendingIntent.getBroadcast(this.context, 0, this.alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                try {
                    this.alarmManager.setExactAndAllowWhileIdle(0, time, this.alarmPendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logError(tag, "scanManager not send event lastConnectionStatus:" + cs.toString());
            }
        } else {
            Logger.logError(tag, "scanManager: aMgr is null " + this.alarmManager);
        }
    }

    /**
     * Sets DISCONNECTED without going through setConnectionState; that is the only state in which
     * scheduleAlarmScan arms an alarm.
     */
    public void setDisconnectedStatus() {
        this.connectionState = ConnectionState.DISCONNECTED;
        Logger.logError(tag, "setBleDisconnectedStatus disconnectDevice :" + this.connectionState);
    }

    public void restoreMode() {
        if (this.mode == SupremaAc.BLE_MODE_DISABLE)
            this.mode = this.defaultMode;
    }

    /**
     * Starts a scan with the current mode and the shared scanCallback only when a context, the
     * permissions and an enabled adapter are present, then records the start time; startScanTimer
     * trims the queue through isScanTooFrequent before calling here.
     */
    public void startScan() {
        try {
            if (context != null && hasBlePermission()) {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                if (adapter == null || !adapter.isEnabled()) {
                    Logger.logInfo(tag, "adapter is null or not Enabled , adapter: " + adapter);
                    return;
                }
                BleScanner.getInstance().startScan(this.mode, scanCallback);
                scanTimestamps.add(System.currentTimeMillis());
            } else {
                Logger.logError(tag, "BLE Adapter : " + context + " permission: " + hasBlePermission());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier timer with one that fires at once and then every 10 s. Each run,
     * holding scanLock, skips while a connection is active or isScanTooFrequent says so, and
     * otherwise restarts scanning with stopScan followed by startScan.
     */
    public void startScanTimer() {
        try {
            shutdownScanTimer();

            // 10 seconds
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        scanLock.lock();
                        lastScanTimerRun = System.currentTimeMillis();
                        if (ConnectionState.isActiveState(connectionState)) {
                            Logger.logError(tag, "### Skip scanning " + connectionState);
                            return;
                        }

                        if (isScanTooFrequent()) {
                            return;
                        }

                        stopScan();
                        startScan();
                    } finally {
                        scanLock.unlock();
                    }
                }
            };

            this.scanTimer = new Timer();
            this.scanTimer.schedule(timerTask, 0, 10000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the current session. From API 31 it needs BLUETOOTH_SCAN granted, otherwise nothing
     * happens; it disconnects the client link if there is one, cancels the GattConnector timeout
     * and calls finishConnection, which moves the state to READY. Exceptions are swallowed.
     */
    public final void resetConnection() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this.context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
                if (this.connection != null) {
                    if (this.connection.getGatt() != null) {
                        String address = this.connection.getGatt().getDevice().getAddress();
                        this.connection.disconnectDevice(true, address);
                    }
                }
                GattConnector.getInstance().cancelTimeout();
                finishConnection();
            }
            return;
        } catch (Exception e) {
        }
    }

    public void cancelAlarm() {
        try {
            if (this.alarmManager != null) {
                PendingIntent pendingIntent = this.alarmPendingIntent;
                if (pendingIntent != null) {
                    this.alarmManager.cancel(pendingIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the address's advert entry has reserved bytes equal to CODE_B; a missing
     * entry or key gives false.
     */
    public final boolean isReservedV(String address) {
        try {
            HashMap advList = (HashMap) advDataMap.get(address);
            if (advList != null) {
                byte[] value = (byte[]) advList.get("reserved");
                return Arrays.equals(ProtocolConstants.CODE_B, value);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only for card type 2: logs a card event with the id of the card in use, the device type as
     * hex and the decimal serial from the advert. The serial stays empty without serialNum; a
     * missing advert entry falls into the catch, and a missing card map skips the log.
     */
    public final void uploadServerData(String add) {
        String val = CardAccessChecker.getCardType();
        if (val != null && val.equals("2")) {
            try {
                String sn = "";
                HashMap advList = (HashMap) advDataMap.get(add);
                byte[] serialBytes = (byte[]) advList.get("serialNum");
                if (serialBytes != null) {
                    long intData = Long.parseLong(ByteUtils.bytesToHexString(serialBytes), 16);
                    sn = String.valueOf(intData);
                }
                String deviceType = ByteUtils.bytesToHexString(getDeviceType(add));

                String cardNick = SupremaAc.getInstance().getUsingCard();
                HashMap cardMap = SecureStore.getInstance().loadMap(cardNick);

                if (cardMap != null) {
                    String cardId = ValueUtils.toStringValue(cardMap.get("cardId"));
                    CardGuard.getInstance().logCardEvent(cardId, deviceType, sn);
                }
            } catch (Exception e) {
                Logger.logInfo(tag, "Make Db Fail for server Upload");
            }
        }
    }

    /**
     * Opens the client link: the state becomes CONNECTING first so scan handling stops,
     * updateBleState prepares the server layout for apb or other sessions, and bleStatusMap starts
     * over with only BLE_CONNECTING set.
     */
    public final void connectDevice(BluetoothDevice device, boolean autoConnect) {
        setConnectionState(ConnectionState.CONNECTING);
        updateBleState();
        bleStatusMap = new HashMap();
        bleStatusMap.put("BLE_CONNECTING", 1);
        bleStatusMap.put("BLE_CONNECTED", 0);
        bleStatusMap.put("BLE_RECEIVE_REQUEST", 0);
        bleStatusMap.put("BLE_SEND_DATA", 0);
        bleStatusMap.put("BLE_RECEIVE_RESULT", 0);
        bleStatusMap.put("BLE_DISCONNECTED", 0);
        bleStatusMap.put("ACCESS_LEVEL_STATUS", 0);
        bleStatusMap.put("ACCESS_LEVEL_STATUS2", 0);

        // An existing request keeps its device and autoConnect flag; only the first connectDevice
        // of a session creates one, and finishConnection clears it.
        if (connectRequest == null) {
            connectRequest = new ConnectRequest(device, autoConnect);
        }

        Logger.logError(tag, "bleDoConnect " + getSerialNumber(device.getAddress()));
        fragmentBuffers.clear();

        // Each attempt builds a new GattConnector with the shared gattCallback; for autoConnect
        // sessions its gatt also goes to GattServerManager.
        connection = new GattConnector().connect(device, context, gattCallback);

        if (autoConnect && connection != null) {
            GattServerManager.getInstance().setGatt(connection.getGatt());
        }
    }

    /**
     * Maps an advertised service UUID to a connection kind: 2 for any UUID in xpassList, which
     * includes the four apb UUIDs, 1 for a9dd, 0 for null, empty or unknown. handleTagScan,
     * dispatchScan and connectNearest switch on it: kind 1 goes through connectFromScan or
     * handleXpassAdmin, kind 2 through connectFromCallback or handleAdminScan.
     */
    public final int getDeviceKind(String uuid) {
        if (uuid == null || uuid.isEmpty()) return 0;
        List<String> xpassList = new ArrayList<String>();
        xpassList.add("0000ffff-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000feed-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000a001-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000a002-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000cafe-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000f001-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000fffe-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000a003-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000a004-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000af0b-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000af1a-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000af1b-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000ae1a-0000-1000-8000-00805f9b34fb");
        xpassList.add("0000ae1b-0000-1000-8000-00805f9b34fb");
        if (xpassList.contains(uuid)) {
            return 2;
        } else if (uuid.equals("0000a9dd-0000-1000-8000-00805f9b34fb")) {
            return 1;
        } else if (uuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") ||
                uuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") ||
                uuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") ||
                uuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb")) {
            return 3;
        }
        return 0;
    }

    /**
     * Rejects results lacking the device, the record, its bytes, the service UUID list or
     * manufacturer data. An empty UUID list still passes; the later get(0) then throws into
     * handleScanResult's catch.
     */
    public final boolean isValidScanResult(ScanResult result) {
        if (result == null) {
            return false;
        }
        if (result.getDevice() == null) {
            return false;
        }
        if (result.getScanRecord() == null) {
            return false;
        }
        byte[] bytes =  result.getScanRecord().getBytes();
        if (bytes == null) {
            return false;
        }

        List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
        if (serviceUuids == null) {
            return false;
        }

        SparseArray mfg =  result.getScanRecord().getManufacturerSpecificData();
        if (mfg == null) {
            return false;
        }

        return true;
    }

    /**
     * Returns the advertised deviceType bytes, null when the entry lacks that key, and {-1, 1}
     * only when the lookup throws, such as with no entry for the address.
     */
    public final byte[] getDeviceType(String address) {
        try {
            HashMap advList = (HashMap) advDataMap.get(address);
            return (byte[]) advList.get("deviceType");
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[]{-1, 1};
        }
    }

    /**
     * Same test as isReservedV against CODE_EB; requestAccessCheck uses it to choose
     * CardAccessChecker.checkAccess over checkCardAccess.
     */
    public final boolean isReservedU(String address) {
        try {
            HashMap advList = (HashMap) advDataMap.get(address);
            if (advList != null) {
                byte[] value = (byte[]) advList.get("reserved");
                return Arrays.equals(ProtocolConstants.CODE_EB, value);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The serial bytes are read as one hexadecimal number and returned in decimal, e.g. bytes 00
     * 01 00 give "000100" and then "256". A missing entry or key, or a value too large for a long,
     * gives an empty string.
     */
    public final String getSerialNumber(String address) {
        try {
            HashMap advList = (HashMap) advDataMap.get(address);
            if (advList != null && advList.containsKey("serialNum")) {
                byte[] serialBytes = (byte[]) advList.get("serialNum");
                long intData = Long.parseLong(ByteUtils.bytesToHexString(serialBytes), 16);
                return String.valueOf(intData);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Closes out a session. An apb device in registration state is converted to a reader device,
     * marked active and stored as the scanner's last device; then the state goes to READY,
     * request, link and apb data are cleared, lastActionTime starts the 3 s tagging hold-off and
     * the GATT server is closed.
     */
    public void finishConnection() {
        if (apbDevice != null && apbDevice.isRegistrationState()) {
            ReaderDevice device = GattServerManager.getInstance().convertToDevice(apbDevice);
            SupremaAc.getInstance().setActive(true);
            SupremaAc.getInstance().getBleScanner().setLastDevice(device);
        }
        setConnectionState(ConnectionState.READY);
        connectRequest = null;
        connection = null;
        apbDevice = null;
        apbMode = false;
        lastActionTime = System.currentTimeMillis();
        GattServerManager.getInstance().closeGattServer();
    }

    /**
     * Moves the stored baseline 90% toward the new sample, floors it, clamps it to -32..-24 and
     * stores it only when it rises. Example: baseline -32 and sample -20 give -32 + 10.8 = -21.2,
     * floored -22, clamped -24, stored; a sample of -40 gives -39.2, floored -40, clamped -32, not
     * stored.
     */
    public final void updateRssiAverage(String address, double rssi) {
        double average = (rssiMap.containsKey(address)) ? (double) rssiMap.get(address) : -32;
        double newAverage = Math.floor(average - ((average - rssi) * 0.9));

        // Check boundaries
        if (newAverage < -32) {
            newAverage = -32;
        } else if (newAverage > -24) {
            newAverage = -24;
        }

        if (average < newAverage) {
            rssiMap.put(address, newAverage);
            SupremaPreferences.getInstance().setTriggerRssiList(rssiMap);
        }
    }

    /**
     * expectedBleMode handling of kind-1 adverts: the scan is turned into a reader device and
     * matched by serial against the devices tracked by getAuthTracker; untracked readers are
     * ignored.
     */
    public final void handleXpassAdmin(ScanResult result) {
        ReaderDevice device = BleAcDeviceHandler.getInstance().makeAcDevice(result);
        if (device != null) {
            try {
                ReaderDevice target = SupremaAc.getInstance().getAuthTracker().getDevice(device.getSerialNumber());
                if (target != null) {
                    BleAcDeviceHandler.getInstance().setEncryptType(result);
                    // A non-zero point type in the fresh advert cancels the tracked entry's
                    // pending removal and drops it from the tracker without connecting.
                    if (device.getPointType() != 0) {
                        synchronized (target) {
                            BleAcDeviceHandler.getInstance().cancelPendingRemoval(target);
                            SupremaAc.getInstance().getAuthTracker().removeDevice(target.getSerialNumber());
                            return;
                        }
                    }

                    // Only the reader held in xpassDevice is connected, on a separate thread so
                    // the scan callback returns; xpassDevice is cleared after connectSafely
                    // returns.
                    if (xpassDevice != null && device.getSerialNumber().equals(xpassDevice.getSerialNumber())) {
                        new Thread() {
                            public void run() {
                                try {
                                    connectSafely(result.getDevice(), false);
                                    xpassDevice = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(tag, "doXpassAdminAction: " + e.getMessage());
            }
        }
    }

    public final void handleScanResult(ScanResult result) {
        try {
            // No scan result is processed while a link is CONNECTING, RECONNECTING or CONNECTED.
            if (ConnectionState.isActiveState(connectionState)) return;
            String address = result.getDevice().getAddress();

            // Recorded before the throttles and validity checks, so recentScans sees results that
            // the checks below drop.
            recordScanSample(result);

            boolean backgroundMode = SupremaPreferences.getInstance().isBleEnabled();
            if (backgroundMode) {
                setGlobalScanMode(1);
            }

            double averageRssi = result.getRssi();
            // Accepts raw RSSI from -90 to -15 inclusive; e.g. -10 and -95 are dropped before the
            // address throttle.
            if (averageRssi > -15 || averageRssi < -90) {
                return;
            }

            // Check address
            if (!shouldProcessAddress(address)) {
                return;
            }

            // Check scan result
            if (!isValidScanResult(result)) {
                return;
            }

            String scanString = ByteUtils.bytesToHexString(result.getScanRecord().getBytes());
            // Only the first advertised service UUID decides the routing below.
            String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();

            // afbb adverts carry a hash id as the device name and only trigger
            // discoveredReadyToSendBadge, at most once per 10 s per address; they never reach
            // tagging.
            if (serviceUuid.contains("0000afbb-0000-1000-8000-00805f9b34fb")) {
                String hashId = result.getScanRecord().getDeviceName();
                if (shouldSendBadge(address, hashId)) {
                    eventListener.discoveredReadyToSendBadge(hashId);
                }
                return;
            }

            // af0b and a004 adverts are cached as AdvData, the four apb UUIDs as ScannedDevice
            // entries, and all others parsed from the hex record into advDataMap.
            if (serviceUuid.contains("0000af0b-0000-1000-8000-00805f9b34fb") || serviceUuid.contains("0000a004-0000-1000-8000-00805f9b34fb")) {
                cacheScanRecord(result);
            } else if (serviceUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb")) {
                cacheApbDevice(result, averageRssi);
                ScannedDevice device = (ScannedDevice) deviceInfoMap.get(address);
                if (device != null) {
                    // The apbDevice of an ongoing session takes the fresh time bytes from the
                    // matching advert before the prefix check.
                    if (apbDevice != null && apbDevice.getSerialText().equals(device.getSerialText())) {
                        apbDevice.setTimeBytes(device.getTimeBytes());
                    }

                    // Apb adverts continue only when the magic prefix is "a0"; when no
                    // ScannedDevice could be cached, such as with no manufacturer data, the advert
                    // continues.
                    if (!"a0".equals(device.getMagicPrefix())) {
                        return;
                    }
                }
            } else {
                saveAdvData(address, scanString, serviceUuid);
            }

            if (serviceUuid.equals("0000f001-0000-1000-8000-00805f9b34fb")) {
                // Adverts with service f001 get 18 added to their RSSI before tagging and
                // reservation.
                averageRssi += 18;
                Logger.logVerbose(tag, "Hyundai device: " + address + " rssi: " + averageRssi);
            }

            if (!serviceUuid.equals("0000feed-0000-1000-8000-00805f9b34fb")) {
                // feed adverts are left out of GattServerManager's device type registry.
                GattServerManager.getInstance().registerDeviceType(address, serviceUuid);
            }

            long currentTime = System.currentTimeMillis();
            long currentEpoch = currentTime / 1000;

            // Only BLE_MODE_USER and expectedBleMode act on the result; other modes stop after
            // caching.
            if (mode == SupremaAc.BLE_MODE_USER) {
                handleTagScan(address, serviceUuid, averageRssi, currentEpoch, result);
            } else if (mode == SupremaAc.expectedBleMode) {
                dispatchScan(serviceUuid, result);
            }
        } catch (Exception e) {
            Logger.logInfo(tag, "scanResult Handle Error (1056): " + e.toString());
        }
    }

    /**
     * Looked up by device address, as handleTagScan passes it; returns the cached AdvData's
     * tagging threshold, or -85 when nothing is cached.
     */
    public final int getCachedRssi(String uuid) {
        AdvData cache = (AdvData) scanRecordCache.get(uuid);
        if (cache != null) {
            return cache.getTxTagging();
        }
        return -85;
    }

    /**
     * Appends a summary of each result with manufacturer data: epoch seconds as text, the
     * concatenated hex of every manufacturer data entry, RSSI, first service UUID and the serial
     * already known for the address, which is empty before the advert is cached.
     */
    public final void recordScanSample(ScanResult result) {
        try {
            long currentEpoch = System.currentTimeMillis() / 1000;
            String address = result.getDevice().getAddress();

            int rssi = result.getRssi();
            String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();
            SparseArray manufacturerDataList = result.getScanRecord().getManufacturerSpecificData();
            String manufacturerData = "";
            String serialNumberStr = getSerialNumber(address);

            if (manufacturerDataList != null) {
                int i = 0;
                while (i < manufacturerDataList.size()) {
                    manufacturerData += ByteUtils.toHexString((byte[]) manufacturerDataList.get(manufacturerDataList.keyAt(i)));
                    i++;
                }

                HashMap newMap = new HashMap();
                newMap.put("storedTime", java.lang.Long.toString(currentEpoch));
                newMap.put("manufacturuer", manufacturerData);
                newMap.put("rssi", Integer.valueOf(rssi));
                newMap.put("serviceUUID", serviceUuid);
                newMap.put("serial", serialNumberStr);
                recentScans.add(newMap);

                // Removes stale entries from the front, stopping at the first one younger than
                // recentWindow seconds or when the loop index reaches the shrinking list size; at
                // epoch 1000 an entry stored at 970 counts as stale, one from 971 does not.
                for (int index = 0; index < recentScans.size() && currentEpoch - Long.parseLong((String) ((HashMap) recentScans.get(0)).get("storedTime")) >= recentWindow; index++) {
                    recentScans.remove(0);
                }
            }
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 31 connect, scan and advertise permissions are all needed plus fine or coarse
     * location; earlier releases need only fine or coarse location. A missing context gives false.
     */
    public final boolean hasBlePermission() {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED
                    && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ) {
                return true;
            }
        } else {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notifies updateAuthState only when the value changes, so repeated calls with the same mode
     * from every scan result cost nothing.
     */
    public static void setGlobalScanMode(int newMode) {
        if (globalScanMode != newMode) {
            globalScanMode = newMode;
            SupremaAc.getInstance().updateAuthState(1, newMode);
        }
    }

    public void setEventListener(SupremaAc.BleEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Gatekeeper for every connection. The per-address read count is reset first so the session
     * starts with the first-read response, and guard time blocks a connect only when no request is
     * active.
     */
    public final void connectSafely(BluetoothDevice device, boolean autoConnect) {
        Logger.logError(tag, "Called BleDoConnect");
        String addr = device.getAddress();
        readCounts.remove(addr);
        CardGuard cardGuard = CardGuard.getInstance();
        if (cardGuard.isGuarded(addr) && connectRequest == null) {
            Logger.logInfo(tag, "in Guard Time,reject connect request");
            return;
        }
        // The guard timeout starts before the access check, with the length from
        // getConnectTimeout.
        CardGuard.getInstance().startTimeout(getConnectTimeout(addr), addr);
        // In user mode the card must pass checkCard; requestAccessCheck then answers, possibly
        // later from a network call. Result 1 connects, anything else resets, reports the code
        // through onError and restarts the hold-off; a failed checkCard reports -1. Other modes
        // connect directly.
        if (mode == SupremaAc.BLE_MODE_USER) {
            if (SupremaAc.getInstance().checkCard()) {
                uploadServerData(addr);
                requestAccessCheck(addr, new ConnectCallback() {
                    @Override
                    public void onAccessChecked(int result) {
                        if (result == 1) {
                            connectDevice(device, autoConnect);
                            return;
                        }
                        resetConnection();
                        if (eventListener != null) {
                            eventListener.onError(result);
                        }
                        lastActionTime = System.currentTimeMillis();
                    }
                });
                return;
            }
            resetConnection();
            if (eventListener != null) {
                eventListener.onError(-1);
            }
            return;
        }
        connectDevice(device, autoConnect);
    }

    /**
     * Accepts at most one result per address every 100 ms, measured from the last accepted one:
     * seen at 0, a result at 50 ms is dropped and one at 150 ms accepted. A gap over 1000 ms also
     * drops the address's RSSI history so isTaggedByRssi reseeds it.
     */
    public final boolean shouldProcessAddress(String address) {
        long currentTime = System.currentTimeMillis();
        Long lastSeen = (Long) lastSeenTimes.get(address);
        boolean accepted = true;

        if (lastSeen != null) {
            if (lastSeen + 100 >= currentTime) {
                accepted = false;
            }
            if (currentTime - lastSeen > 1000L) {
                rssiHistory.remove(address);
            }
        }
        if (accepted) {
            lastSeenTimes.put(address, currentTime);
        }
        return accepted;
    }

    /**
     * Decides whether a device is being tagged from the adjusted RSSI and the learned baseline; a
     * new address gets baseline -32 stored at once. Every path except the guarded one ends by
     * updating the baseline through updateRssiAverage.
     */
    public final boolean isTaggedByRssi(String address, double rssi) {
        double average = (rssiMap.containsKey(address)) ? (double)rssiMap.get(address) : -32.0;
        double deltaInitial = -10.0;
        double thresholdBase = -32.0;

        if (!rssiMap.containsKey(address)) {
            rssiMap.put(address, thresholdBase);
            SupremaPreferences.getInstance().setTriggerRssiList(rssiMap);
        }
        if (!rssiHistory.containsKey(address)) {
            // A new or reset history is filled with five copies of the first sample, so the slope
            // starts at zero instead of jumping.
            List list = Arrays.asList(rssi, rssi, rssi, rssi, rssi);

            ArrayList arrayList = new ArrayList(list);
            rssiHistory.put(address, arrayList);
        }

        // Drops the oldest sample before adding, so the list always holds exactly five values,
        // oldest first.
        if (((ArrayList) rssiHistory.get(address)).size() >= 5) {
            ((ArrayList) rssiHistory.get(address)).remove(0);
        }
        ((ArrayList) rssiHistory.get(address)).add(rssi);

        // Reduces to (oldest - newest) / 4, negative while the signal strengthens: samples -70 to
        // -50 give -5.
        double newDelta = (((double) ((ArrayList) rssiHistory.get(address)).get(0)
                -(double) ((ArrayList) rssiHistory.get(address)).get(2))/2
                + ((double) ((ArrayList) rssiHistory.get(address)).get(2)
                -(double) ((ArrayList)rssiHistory.get(address)).get(4))/2)/2;

        // Log-distance estimates with a path-loss divisor from computeDistance. With baseline -32
        // (divisor 10), a sample of -40 gives 10^-0.2, about 0.63, and the slope-adjusted sample
        // -35 gives 10^-0.7, about 0.2.
        double predictedDistance = Math.pow(10, (deltaInitial + average - rssi)/computeDistance(average));
        double approachDistance = Math.pow(10, (deltaInitial + average - (rssi - newDelta))/computeDistance(average));
        // The threshold grows with approach speed and is clamped to 0.15..0.35; a slope of -5
        // gives 5/30 + 0.15, about 0.32.
        double thresholdDistance = (newDelta / (-30.0) + 0.15);

        if (thresholdDistance > 0.35) {
            thresholdDistance = 0.35;
        } else if (thresholdDistance < 0.15) {
            thresholdDistance = 0.15;
        }

        predictedDistance = ValueUtils.round(predictedDistance);
        approachDistance = ValueUtils.round(approachDistance);
        if (approachDistance > 2.5) {
            approachDistance = 2.5;
        }
        thresholdDistance = ValueUtils.round(thresholdDistance);
        average = ValueUtils.round(average);

        if (ApiEnvironment.isNotRelease) {
            Logger.logVerbose(tag, ", " + address + ", " + rssi + ", " + predictedDistance + ", " + approachDistance + ", " + thresholdDistance + ", " + average);
        }

        CardGuard cardGuard = CardGuard.getInstance();
        // Guarded addresses never tag. Otherwise an estimate under 0.15 is a static tag, and an
        // approach estimate under the threshold with an estimate under 1.0 is a slope tag; the
        // worked values 0.2 < 0.32 and 0.63 < 1.0 tag.
        if (cardGuard.isGuarded(address)) {
            Logger.logVerbose("TAGALGZ", ", " + address + ", in Guard Time");
            return false;
        } else {
            if (predictedDistance < 0.15) {
                Logger.logDebug("TAGALGZ", ", " + address + ", Static Tagged");
                updateRssiAverage(address, rssi);
                return true;
            } else {
                if (approachDistance < thresholdDistance && predictedDistance < 1.0) {
                    Logger.logDebug("TAGALGZ", ", " + address + ", Slope Tagged");
                    updateRssiAverage(address, rssi);
                    return true;
                }
            }
        }
        updateRssiAverage(address, rssi);
        return false;
    }

    /**
     * Path-loss divisor from the baseline: -32 gives 10, -24 gives (8 * 0.75 is subtracted) 4.
     */
    public final double computeDistance(double rssi) {
        return (-32.0 - rssi) * 0.75 + 10.0;
    }

    /**
     * Decides whether the card may connect to this reader, answering through conCall. The serial
     * comes from the advert as a decimal string and the time from the server clock; the card-type
     * status and an offline access rule are tried before the server.
     */
    public final void requestAccessCheck(String address, ConnectCallback conCall) {
        HashMap advList = (HashMap) advDataMap.get(address);
        byte[] serialBytes = (byte[]) advList.get("serialNum");
        String serial = "";
        if (serialBytes != null) {
            long intData = Long.parseLong(ByteUtils.bytesToHexString(serialBytes), 16);
            serial = String.valueOf(intData);
        }

        String cardType = CardAccessChecker.getCardType();
        long serverTime = TimeUtils.getInstance().getServerTime();

        // Check Card Access Level
        int statusCode = CardAccessChecker.getCardTypeCode();
        // A card-type code other than 1 is final and returned at once; card type 2 also sends an
        // error log.
        if (statusCode != 1) {
            conCall.onAccessChecked(statusCode);
            if (cardType.equals("2")) {
                BleLogManager.getInstance().sendErrorLog(statusCode);
            }
            return;
        }

        int accessStatus;
        // Readers advertising CODE_EB are checked with checkAccess, all others with
        // checkCardAccess; 1 connects without a network call.
        if (isReservedU(address)) {
            accessStatus = CardAccessChecker.checkAccess(serverTime, serial);
        } else {
            accessStatus = CardAccessChecker.checkCardAccess(serverTime, serial);
        }
        Logger.logError(tag, "BleDoConnect check connectable : " + statusCode + ", " + accessStatus);
        bleStatusMap.put("ACCESS_LEVEL_STATUS", accessStatus);
        if (accessStatus == 1) {
            conCall.onAccessChecked(accessStatus);
            return;
        }

        int finalStatusCode = accessStatus;
        // Otherwise the server is asked for the holder's permits and its answer becomes the final
        // result.
        RestApiRequest.getInstance().fetchHolderPermits(serial, new RestApiRequest.RestApiStatusListenerWithResponseData() {
            @Override
            public void onProcess(int responseCode, Object argData, String argMsg) {
                onProcess(responseCode, (byte[]) argData, argMsg);
            }

            public void onProcess(int aResultCode, byte[] data, String body) {
                // A server result of -1 is replaced by the offline accessStatus and other non-zero
                // codes pass through, each logged as failCode. Zero means success and becomes 1,
                // keeping returned data for the next read request and the hex body as the apb scan
                // response.
                if (aResultCode != 0) {
                    int r = aResultCode;
                    if (r == -1) {
                        r = finalStatusCode;
                    }
                    aResultCode = r;

                    recordStatus("failCode", "" + r);
                    if (cardType.equals("2")) {
                        BleLogManager.getInstance().sendErrorLog(aResultCode);
                    }
                } else {
                    if (data != null && data.length > 0) {
                        pendingResponse = data;
                    }

                    if (body != null && !body.isEmpty() && apbDevice != null) {
                        byte[] bodyBytes = ByteUtils.hexToBytes(body);
                        apbDevice.setScanResponse(bodyBytes);
                    }
                    aResultCode = 1;
                }
                bleStatusMap.put("ACCESS_LEVEL_STATUS2", aResultCode);
                conCall.onAccessChecked(aResultCode);
            }
        });
    }

    /**
     * 15 000 ms in expectedBleMode and 5 000 ms otherwise, replaced by the AdvData guard time
     * whenever the address has one cached.
     */
    public final int getConnectTimeout(String address) {
        int timeoutValue = mode == SupremaAc.expectedBleMode ? 15000 : 5000;
        AdvData cache = (AdvData) scanRecordCache.get(address);
        if (cache != null) {
            timeoutValue = cache.getGuardTimeMillis();
        }
        return timeoutValue;
    }

    /**
     * Receives the access decision: 1 means connect, any other value is passed on as an error
     * code.
     */
    public interface ConnectCallback {
        void onAccessChecked(int result);
    }

    public void onConnectionEvent(String address) {
        this.resetConnection();
    }

    /**
     * expectedBleMode handling of kind-2 adverts with a serial, except feed: a reader device is
     * built from the cached advert and scan data, choosing the model builder for the four apb
     * UUIDs.
     */
    public void handleAdminScan(ScanResult result) {
        String address = result.getDevice().getAddress();
        HashMap advList = (HashMap) advDataMap.get(address);
        String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();

        if (advList.get("serialNum") != null && !serviceUuid.equals("0000feed-0000-1000-8000-00805f9b34fb")) {
            ReaderDevice device;
            BluetoothDevice btDevice = result.getDevice();
            if (serviceUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb")) {
                device = GattServerManager.getInstance().createModelDevice(result, (HashMap) advDataMap.get(address), (ScannedDevice) deviceInfoMap.get(address));
            } else {
                device = GattServerManager.getInstance().createScanDevice(result, (HashMap) advDataMap.get(address));
            }
            // setDistance receives the learned baseline RSSI from rssiMap, or -32 when none is
            // stored.
            device.setDistance((rssiMap.containsKey(address)) ? (double) rssiMap.get(address) : -32);
            device.setListener((AdvData) scanRecordCache.get(address));
            device.setModel((ScannedDevice) deviceInfoMap.get(address));
            device.setBluetoothDevice(result.getDevice());

            // While active, only an advert from the scanner's last device goes on. Services ffff
            // and fffe, or an unregistered AdvData, finish at once with a successful status; apb
            // readers become an apbDevice in DELETE step and connect unless the cached entry lacks
            // a valid id; others connect without apb handling.
            if (SupremaAc.getInstance().isActive()) {
                ReaderDevice pendingDevice = SupremaAc.getInstance().getBleScanner().getLastDevice();
                if (pendingDevice != null) {
                    if (pendingDevice.getSerialNumber().equals(device.getSerialNumber())) {
                        try {
                            pendingDevice.setBluetoothDevice(result.getDevice());
                            pendingDevice.setLocale(address);

                            AdvData adv = (AdvData) scanRecordCache.get(address);
                            if (serviceUuid.equals("0000ffff-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000fffe-0000-1000-8000-00805f9b34fb") || (adv != null && !adv.isRegistered())) {
                                Logger.logInfo(tag, "Already removed");
                                GattServerManager.getInstance().handleStatusReturn(pendingDevice, true);
                            } else if (serviceUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb")) {
                                apbMode = true;
                                apbDevice = toApbDevice(pendingDevice);
                                apbDevice.setServiceUuid(serviceUuid);
                                apbDevice.setState(ScannedDevice.RegistrationStep.DELETE);

                                Logger.logError(tag, "APB removed set Admin Data");
                                ScannedDevice device1 = (ScannedDevice) deviceInfoMap.get(address);
                                if (device1 != null && !device1.hasValidId) {
                                    GattServerManager.getInstance().handleStatusReturn(pendingDevice, true);
                                } else {
                                    connectSafely(pendingDevice.getBluetoothDevice(), true);
                                }
                            } else {
                                apbMode = false;
                                connectSafely(btDevice, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // When not active, an apbDevice waiting in SET_DEVICE_TYPE for this serial is
                // connected; any other reader is added to the scanner's device list.
                if (apbDevice != null && apbDevice.getSerialText().equals(device.getSerialNumber()) && apbDevice.getState() == ScannedDevice.RegistrationStep.SET_DEVICE_TYPE) {
                    apbMode = true;
                    connectSafely(device.getBluetoothDevice(), true);
                } else {
                    device.setBluetoothDevice(btDevice);
                    SupremaAc.getInstance().getBleScanner().addDevice(device);
                }
            }
        }
    }

    /**
     * Tag connections need background BLE enabled in preferences; in the background the separate
     * background flag must also be set.
     */
    public final boolean isAdminMode() {
        if (SupremaPreferences.getInstance().isBleEnabled()) {
            if (SupremaAc.getInstance().isInBackground()) {
                return SupremaPreferences.getInstance().isBackgroundFlag();
            }
            return true;
        }
        return false;
    }

    /**
     * Needs at least two bytes: the first becomes the device type and the second the reader kind
     * as hex text, and DeviceInfo maps the pair to the priority that handleTagScan adds to RSSI.
     */
    public final int getDeviceOffset(byte[] devType) {
        String deviceType = ByteUtils.byteToHex(devType[0]);
        String readerKind = ByteUtils.byteToHex(devType[1]);
        return new DeviceInfo(deviceType, readerKind).getPriority();
    }

    public final void throwUnsupported(boolean finished) {
        throw null;
    }

    /**
     * Records a single label/value pair as log type 4 against the card in use.
     */
    public final void recordStatus(String label, String data) {
        String cardId = SupremaAc.getInstance().getUsingCard();

        HashMap hashMap = new HashMap();
        hashMap.put(label, data);
        SupremaAc.getInstance().recordLog(4, cardId, hashMap);
    }

    /**
     * Kind-2 path: connects with autoConnect true so the GATT server carries the exchange;
     * exceptions are logged.
     */
    public final void connectFromCallback(BluetoothDevice device) {
        try {
            this.connectSafely(device, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the existing entry and overlays the six known keys where the fresh parse has a value,
     * so fields missing from this advert keep their older values and other new keys are dropped.
     * Returns null when there is no existing entry, and saveAdvData then stores the fresh map.
     */
    public final HashMap mergeAdvData(String address, HashMap existingData, HashMap newData) {
        if (existingData != null) {
            HashMap updatedData = new HashMap();
            updatedData.putAll(existingData);

            if (newData.get("deviceType") != null) {
                updatedData.put("deviceType", (byte[]) newData.get("deviceType"));
            }

            if (newData.get("serialNum") != null) {
                updatedData.put("serialNum", (byte[]) newData.get("serialNum"));
            }

            if (newData.get("publicKey") != null) {
                updatedData.put("publicKey", (byte[]) newData.get("publicKey"));
            }

            if (newData.get("utc") != null) {
                updatedData.put("utc", (byte[]) newData.get("utc"));
            }

            if (newData.get("storeUtcTime") != null) {
                updatedData.put("storeUtcTime", (byte[]) newData.get("storeUtcTime"));
            }

            if (newData.get("reserved") != null) {
                updatedData.put("reserved", (byte[]) newData.get("reserved"));
            }

            return updatedData;
        }
        return null;
    }

    /**
     * Parses the hex record back into bytes and merges it into advDataMap; run() executes it on
     * the calling thread, so the entry is in place before handleScanResult continues. Parse errors
     * are logged.
     */
    public final void saveAdvData(final String address, final String scanString, final String serviceUuid) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HashMap data = AdvParser.parseAdvData(ByteUtils.hexToBytes(scanString));
                    if (data != null) {
                        HashMap existingData = (HashMap) advDataMap.get(address);
                        HashMap mergedData = mergeAdvData(address, existingData, data);
                        if (mergedData == null) {
                            advDataMap.put(address, data);
                        } else {
                            advDataMap.put(address, mergedData);
                        }
                    }
                } catch (Exception e) {
                    Logger.logInfo(tag, "SAVE ADV Data Error : " + e.toString());
                }
            }
        }).run();
    }

    /**
     * Flattens AdvData into the advDataMap layout: the hex text of getMac becomes serialNum bytes,
     * getOtp's value is kept under utc, storeUtcTime is the current epoch second as int bytes for
     * handleTagScan's 20-second freshness check, and registered is one byte. The entry replaces
     * any earlier one.
     */
    public final void storeAdvData(String address, AdvData advData) {
        HashMap data = new HashMap();
        data.put("serviceUUID", advData.getServiceUuid());
        data.put("deviceType", advData.getType());
        data.put("serialNum", ByteUtils.hexToBytes(advData.getMac()));
        data.put("utc", advData.getOtp());
        int currentEpoch = (int) (System.currentTimeMillis() / 1000);
        data.put("storeUtcTime", ByteUtils.intToBytes(currentEpoch));
        data.put("publicKey", Base64.decode("tsVmYsccpY5otjcz8IFbxVLBfq8Abdybd//8FH/erfoGJa3PoYhxTA==", Base64.DEFAULT));
        data.put("registered", ByteUtils.intToSingleByte(advData.getRegistered()));
        advDataMap.put(address, data);
    }

    /**
     * Same layout for apb adverts: deviceType is always the bytes of "A002", registered is 1 or 0
     * from isValidId and the time bytes go under random; no utc or publicKey is written.
     */
    public final void storeScannedDevice(String address, ScannedDevice device) {
        HashMap data = new HashMap();
        data.put("serviceUUID", device.getServiceUuidBytes());
        data.put("deviceType", ByteUtils.hexToBytes("A002"));
        data.put("serialNum", device.getSerialBytes());
        int currentEpoch = (int) (System.currentTimeMillis() / 1000);
        data.put("storeUtcTime", ByteUtils.intToBytes(currentEpoch));
        int valid = device.isValidId() ? 1 : 0;
        data.put("registered", ByteUtils.intToSingleByte(valid));
        data.put("random", device.getTimeBytes());
        advDataMap.put(address, data);
    }

    /**
     * Builds a ScannedDevice from the manufacturer data and the adjusted RSSI, keyed by address in
     * deviceInfoMap and flattened into advDataMap; adverts without manufacturer data are skipped.
     */
    public final void cacheApbDevice(ScanResult result, double averageRssi) {
        try {
            byte[] scanData = result.getScanRecord().getBytes();
            byte[] mfg = extractManufacturerData(scanData);
            if (mfg == null) return;
            String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();

            ScannedDevice device = new ScannedDevice(result.getDevice(), (int) averageRssi, mfg);
            device.setServiceUuid(serviceUuid);
            deviceInfoMap.put(result.getDevice().getAddress(), device);
            storeScannedDevice(result.getDevice().getAddress(), device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the length-type structures of the raw record: the byte before offset is the length,
     * which counts the type byte. Example: 02 01 06 05 FF AA BB CC DD steps from offset 1 to 4,
     * finds type FF (-1, manufacturer data) with length 5 and copies AA BB CC DD. The last FF
     * structure in the first 62 bytes wins; none gives null.
     */
    public final byte[] extractManufacturerData(byte[] scanBytes) {
        byte[] mfg = null;
        try {
            int offset = 1;
            int count = scanBytes.length;
            while (offset < 62 && offset < count) {
                byte type = scanBytes[offset];
                int length = scanBytes[offset - 1] & 0xFF;
                boolean check1 = type == 3 || type == -1;
                boolean check2 = type == 9 || type == 22;
                if (check1 || check2) {
                    if (type == -1) {
                        mfg = Arrays.copyOfRange(scanBytes, offset + 1, offset + length);
                    }
                }
                offset += length + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mfg;
    }

    public final void handleTagScan(String add, String serviceUuid, double averageRssi, long currentEpoch, ScanResult result) {
        // Runs the user-mode tagging decision for one advert. af1a and af1b adverts and guarded
        // addresses are ignored before any reservation.
        if (context == null || !hasBlePermission() || serviceUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb")) return;
        CardGuard cardGuard = CardGuard.getInstance();
        if (cardGuard.isGuarded(add)) return;

        // Scan 수신 세기 추출
        double adjustedRssi;
        // a9dd adverts carry no device type, so a fixed pair is used, its second byte set to 0
        // when the name starts with "XPD2_0"; others use the advertised deviceType, or raw RSSI
        // when absent. The priority from getDeviceOffset is added to RSSI.
        if (serviceUuid.contains("0000a9dd-0000-1000-8000-00805f9b34fb")) {
            byte[] deviceType = new byte[]{-1, 1};
            String scannedName = result.getDevice().getName();
            if (scannedName != null && scannedName.startsWith("XPD2_0")) {
                deviceType[1] = 0;
            }
            int value = getDeviceOffset(deviceType);
            adjustedRssi = value + averageRssi;
        } else {
            byte[] deviceType = (byte[]) ((HashMap) advDataMap.get(add)).get("deviceType");
            if (deviceType == null) {
                adjustedRssi = averageRssi;
            } else {
                int value = getDeviceOffset(deviceType);
                adjustedRssi = value + averageRssi;
            }
        }

        // 현재 예약된 최고 세기 장치보다 세기가 높은 경우
        if (reservedDevice == null || System.currentTimeMillis() - reservedTime > 3000L || adjustedRssi > reservedRssi) {
            reservedDevice = result.getDevice();
            if (ApiEnvironment.isNotRelease) {
                Logger.logVerbose(tag, "Reserve UUID: " + reservedDevice.getAddress() + ", RSSI : " + adjustedRssi);
            }
            reservedTime = System.currentTimeMillis();
            reservedRssi = adjustedRssi;
            reservedResult = result;
            reservedUuid = serviceUuid;
            reservedAt = System.currentTimeMillis();

        }

        // 연결 가능 여부 체크
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing connects within 3 s of the last finished exchange or when background rules
        // forbid tagging.
        if (currentTimeMillis - lastActionTime < 3000L) return;
        if (!isAdminMode()) return;
        // A strong-signal match short-circuits, so isTaggedByRssi, and with it the RSSI history
        // and baseline update, runs only when the signal test fails.
        if (!(isStrongSignal(serviceUuid, averageRssi, getCachedRssi(add)) || isTaggedByRssi(add, adjustedRssi))) return;

        reportRssi(add, adjustedRssi);

        AdvData advData = (AdvData) scanRecordCache.get(add);
        ScannedDevice device = (ScannedDevice) deviceInfoMap.get(add);
        // Readers the server marks reserved, unregistered AdvData and invalid apb ids report error
        // 818 instead of connecting.
        if (GattServerManager.getInstance().isReservedDevice(add) || (advData != null && !advData.isRegistered()) || device != null && !device.isValidId()) {
            if (eventListener != null) {
                eventListener.onError(818);
            }
        } else {
            try {
                // Except for a9dd, the cached advert must have been stored under 20 s ago: stored
                // at second 100, current second 119 passes and 120 returns.
                if (!serviceUuid.equals("0000a9dd-0000-1000-8000-00805f9b34fb")
                        && currentEpoch - ByteUtils.bytesToInt((byte[]) ((HashMap) advDataMap.get(add)).get("storeUtcTime")) >= 20) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Card Guard
            CardGuard cardGuard1 = CardGuard.getInstance();
            // Guard time is checked again because tagging and reportRssi ran since the first
            // check; here the listener is told through onGuardTiming.
            if (cardGuard1.isGuarded(add)) {
                Logger.logVerbose(tag, "onGuardTiming");
                if (eventListener != null) {
                    eventListener.onGuardTiming();
                }
                return;
            }

            // The attempt time goes to lastConnectTime, for latency logging, and to
            // setLastServerTime.
            lastConnectTime = currentTimeMillis;
            SupremaAc.getInstance().setLastServerTime(lastConnectTime);

            BluetoothDevice device1 = result.getDevice();
            switch (getDeviceKind(serviceUuid)) {
                case 1:
                    Logger.logDebug(tag, "xpass connect, " + add + ", " + System.currentTimeMillis());
                    connectFromScan(result);
                    break;
                case 2:
                    Logger.logDebug(tag, "mitavik connect, " + add + ", " + System.currentTimeMillis());
                    // Apb readers take the cached ScannedDevice with its stored access-level value
                    // as scan response; without a cached entry nothing connects.
                    if (serviceUuid.equals("0000af1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000af1b-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000ae1b-0000-1000-8000-00805f9b34fb")) {
                        apbMode = true;
                        apbDevice = (ScannedDevice) deviceInfoMap.get(add);
                        if (apbDevice == null) return;
                        String deviceId = apbDevice.getDeviceIdText();
                        String serialNumber = apbDevice.getSerialText();
                        String serviceData = SupremaAc.getInstance().getAccessLevelValue(deviceId, serialNumber);
                        if (serviceData != null && !serviceData.isEmpty()) {
                            apbDevice.setScanResponse(ByteUtils.hexToBytes(serviceData));
                        }
                    } else {
                        apbMode = false;
                    }
                    connectFromCallback(device1);
                    break;
                default:
                    Logger.logInfo(tag, "Connect Device Type Known addr: " + add);
                    break;
            }
        }
    }

    /**
     * expectedBleMode routing: kind 1 goes to handleXpassAdmin, kind 2 to handleAdminScan, kind 0
     * is ignored.
     */
    public final void dispatchScan(String serviceUuid, ScanResult result) {
        switch (getDeviceKind(serviceUuid)) {
            case 1:
                handleXpassAdmin(result);
                break;
            case 2:
                handleAdminScan(result);
                break;
        }
    }

    /**
     * Logs the RSSI as a manual connect and connects by kind, kind 1 through connectFromScan and
     * kind 2 through connectFromCallback.
     */
    public void connectNearest(long time, ScanResult result, String address, String uuid) {
        reportDeviceRssi(address, result.getRssi(), true);
        Logger.logDebug(tag, "Nearest connect, " + address + ", " + System.currentTimeMillis());
        BluetoothDevice device = result.getDevice();
        switch (getDeviceKind(uuid)) {
            case 1:
                connectFromScan(result);
                break;
            case 2:
                connectFromCallback(device);
                break;
        }
    }

    public void clearApbDevice(boolean b) {
        apbDevice = null;
    }

    /**
     * True only for cafe, a004 and af0b adverts at or above the cached threshold: -80 against the
     * default -85 passes, -90 does not.
     */
    public final boolean isStrongSignal(String serviceUuid, double averageRssi, int cachedRssi) {
        if ((serviceUuid.contains("0000cafe-0000-1000-8000-00805f9b34fb") || serviceUuid.contains("0000a004-0000-1000-8000-00805f9b34fb") || serviceUuid.contains("0000af0b-0000-1000-8000-00805f9b34fb")) && averageRssi >= cachedRssi) {
            return true;
        }
        return false;
    }

    public final void reportRssi(String address, double rssi) {
        reportDeviceRssi(address, rssi, false);
    }

    /**
     * Builds a status log of RSSI, device type hex, serial, service UUID, the manual flag and the
     * card's userKey; fields that cannot be read from the advert or card data stay empty.
     */
    public final void reportDeviceRssi(String address, double rssi, boolean isNearest) {
        String serviceUuid, deviceType = "";
        String device = serviceUuid = "";
        String cardType = device;
        String user = cardType;
        try {
            HashMap advList = (HashMap) advDataMap.get(address);
            byte[] deviceTypeBytes = (byte[]) advList.get("deviceType");
            byte[] scannedBytes = (byte[]) advList.get("serialNum");
            byte[] uuidBytes = (byte[]) advList.get("serviceUUID");
            deviceType = ByteUtils.toHexString(deviceTypeBytes);
            device = Integer.valueOf(ByteUtils.bytesToInt(scannedBytes)).toString();
            serviceUuid = ByteUtils.toHexString(uuidBytes);
            cardType = SupremaAc.getInstance().getUsingCard();
            HashMap cards = SupremaAc.getInstance().getUsingCardData();
            if (cards != null) {
                user = ValueUtils.toStringValue(cards.get("userKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap json = new HashMap();
        json.put("deviceRssi", "" + rssi);
        json.put("deviceType", deviceType);
        json.put("deviceSerial", device);
        json.put("serviceUUID", serviceUuid);
        json.put("isManual", "" + isNearest);
        json.put("userKey", "" +user);
        SupremaAc.getInstance().recordStatusLog(4, cardType, json);
    }

    /**
     * Allows one badge event per address every 10 s, counted from the last accepted one: sent at
     * 0, a result at 10 000 ms is refused and one at 10 001 ms accepted. A null or empty hash id
     * is always refused.
     */
    public final boolean shouldSendBadge(String address, String hashId) {
        long time = System.currentTimeMillis();
        Long sentTime = (Long) lastSentTimes.get(address);
        if (hashId == null || hashId.isEmpty() || (sentTime != null && time - sentTime <= 10000L)) {
            return false;
        }
        lastSentTimes.put(address, time);
        return true;
    }

    /**
     * Builds an apb record for a reader device with a valid id and its random bytes as time bytes,
     * copying device id and battery level from the scanned entry stored under the device's locale,
     * which handleAdminScan sets to the address.
     */
    public final ScannedDevice toApbDevice(ReaderDevice device) {
        ScannedDevice scannedDevice = new ScannedDevice(device);
        scannedDevice.setValidId(true);
        scannedDevice.setTimeBytes(device.getRandomBytes());

        try {
            ScannedDevice scanned = (ScannedDevice) deviceInfoMap.get(device.getLocale());
            if (scanned != null) {
                scannedDevice.setDeviceIdText(scanned.getDeviceIdText());
                scannedDevice.setBatteryLevel(scanned.getBatteryLevel());
            }
        } catch (Exception e) {
            Logger.logInfo(tag, "Failed to get search device " + e.getMessage());
        }

        return scannedDevice;
    }

    /**
     * Handles a result message written to the server. Byte 1 is the result code, with 1 meaning
     * success; every branch that does not return early ends the session through resetConnection.
     */
    public final void onWriteRequest(String address, byte[] data) {
        try {
            byte code = data[1];
            boolean success = code == 1;
            if (pendingUser != null) {
                throwUnsupported(success);
            } else if (mode == SupremaAc.expectedBleMode) {

                // Apb admin writes are handed to ApbAdminHandler and return without resetting,
                // leaving the session to that handler.
                if (apbMode) {
                    Logger.logError(tag, "onCharacteristicWriteRequest AC_ADMIN mMocaAPMDevice");
                    ApbAdminHandler.getInstance().handleWriteWithAdminMode(data, apbDevice);
                    return;
                }
                byte[] serialNumBytes = (byte[]) AdvParser.getSubMap(advDataMap, address).get("serialNum");
                long serialNum = Long.parseLong(ByteUtils.bytesToHexString(serialNumBytes), 16);
                String serial = String.valueOf(serialNum);

                ReaderDevice device = GattServerManager.getInstance().findTargetDevice(serial);
                // Not active with code 1 reports a registration with point type 1; while active
                // the reply ends a removal, point type 0 on success and 1 otherwise.
                if (!SupremaAc.getInstance().isActive() && code == 1) {
                    device.setPointType(code);
                    GattServerManager.getInstance().handleRegisterReturn(device, data, false);
                    Logger.logError(tag, "register return: " + data);
                } else if (SupremaAc.getInstance().isActive()) {
                    ReaderDevice pendingDevice = SupremaAc.getInstance().getBleScanner().getLastDevice();
                    Logger.logError(tag, "Received remove return: " + code);
                    pendingDevice.setPointType(success ? 0 : 1);
                    GattServerManager.getInstance().handleStatusReturn(pendingDevice, success);
                    Logger.logError(tag, "unregister return: " + success);
                } else {
                    Logger.logInfo(tag, "removeState: " + SupremaAc.getInstance().isActive() + " received return: " + code);
                }
            } else if (mode == SupremaAc.BLE_MODE_USER) {
                if (apbMode) {
                    byte result = data[0];
                    if (apbDevice != null) {
                        // Intermediate apb messages update apbDevice and return without resetting:
                        // -125 carries time bytes 1..4 and, at 45 bytes or more, a scan response
                        // from byte 5; any other message of 40 bytes or more is a whole scan
                        // response; -127 carries time bytes only.
                        if (result == -125) {
                            if (data.length > 5) {
                                apbDevice.setTimeBytes(Arrays.copyOfRange(data, 1, 5));
                            }
                            if (data.length < 45) {
                                return;
                            }
                            apbDevice.setScanResponse(Arrays.copyOfRange(data, 5, data.length));
                            return;
                        } else if (data.length >= 40) {
                            apbDevice.setScanResponse(data);
                            return;
                        } else if (result == -127) {
                            apbDevice.setTimeBytes(Arrays.copyOfRange(data, 1, data.length));
                            return;
                        }
                    }

                    // A final apb result takes its code from byte 0 and battery from byte 6; with
                    // -128 in byte 0 the code stays byte 1 and battery comes from byte 7. -1 means
                    // no battery byte.
                    byte batteryLevel = (byte) -1;
                    if (result != -128) {
                        if (data.length >= 7) {
                            batteryLevel = data[6];
                        }
                        code = result;
                    } else if (data.length >= 8) {
                        batteryLevel = data[7];
                    }
                    Logger.logError(tag, "register APB: " + code);
                    recordStatus("deviceReturnResult", "" + code);
                    bleStatusMap.put("BLE_RECEIVE_RESULT", 1);
                    if (CardAccessChecker.getCardType().equals("2")) {
                        BleLogManager.getInstance().sendBatteryLog(code, batteryLevel);
                    }
                } else {
                    recordStatus("deviceReturnResult", "" + code);
                    bleStatusMap.put("BLE_RECEIVE_RESULT", 1);
                    if (CardAccessChecker.getCardType().equals("2")) {
                        BleLogManager.getInstance().sendErrorLog(code);
                    }
                }

                // Codes 80, 1 and 13 count as results, every other code as an error.
                if (eventListener != null) {
                    if (code != 80 && code != 1 && code != 13) {
                        eventListener.onError(code);
                    } else {
                        eventListener.onResult(code);
                    }
                }
            }

            resetConnection();

            return;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(tag, "onCharacteristicWriteRequest: " + e.getMessage());
        }
    }

    /**
     * Answers a server read request, stamping BLE_SEND_DATA once answered.
     */
    public final void onReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        String address = device.getAddress();
        try {
            HashMap advList = (HashMap) advDataMap.get(address);

            Logger.logError(tag, "connection to read time: " + device.getAddress());
            Logger.logError(tag, "mode : " + mode + "char read request: " + (System.currentTimeMillis() - lastConnectedTime));

            if (mode == SupremaAc.BLE_MODE_USER) {
                Logger.logError(tag, "onCharacteristicReadRequest SupremaAc.AC_USER");
                // An apb session sends tagging data through ApbAdminHandler with the request
                // details stored on apbDevice.
                if (apbDevice != null) {
                    Logger.logError(tag, "onCharacteristicReadRequest USER APB serial:" + apbDevice.getScanResponse());
                    BleDeviceInfo info = new BleDeviceInfo(device, requestId, offset, characteristic);
                    apbDevice.setDeviceInfo(info);
                    ApbAdminHandler.getInstance().sendTagging(mode, advList, apbDevice);
                } else {
                    // Otherwise the first read in a session gets the user response; later reads
                    // get the server data kept by requestAccessCheck once, then the serial number
                    // response.
                    Integer count = (Integer) readCounts.get(device.getAddress());
                    if (count == null || count == 0) {
                        readCounts.put(device.getAddress(), 1);
                        GattServerManager.getInstance().sendUserReadResponse(device, advList, requestId, offset, characteristic);
                    } else if (count > 0) {
                        if (pendingResponse != null && pendingResponse.length > 0) {
                            GattServerManager.getInstance().sendReadResponse(device, pendingResponse, requestId, offset, characteristic);
                            pendingResponse = null;
                        } else {
                            GattServerManager.getInstance().sendSerialNumberResponse(device, advList, requestId, offset, characteristic);
                        }
                    }
                }
                lastActionTime = System.currentTimeMillis();
            } else if (mode == SupremaAc.expectedBleMode) {
                if (!apbMode) {
                    GattServerManager.getInstance().sendAdminReadResponse(device, advList, requestId, offset, characteristic);
                } else if (apbDevice != null) {
                    BleDeviceInfo info = new BleDeviceInfo(device, requestId, offset, characteristic);
                    apbDevice.setDeviceInfo(info);
                    ApbAdminHandler.getInstance().onCharacteristicReadRequest(mode, apbDevice);
                }
            } else {
                if (pendingUser != null && pendingUser.getListener() != null) {
                    GattServerManager.getInstance().sendAdminKeyResponse(device, advList, pendingUser.getListener(), requestId, offset, characteristic);
                    modeSent = true;
                } else {
                    Logger.logError(tag, "Disable mode ignore");
                }
            }

            bleStatusMap.put("BLE_SEND_DATA", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles framed writes: byte 0 is the type, bytes 1-2 a length marker and the rest body.
     * Bodies collect per type until the marker equals CODE_FF_ED; the last two bytes of the
     * collected message are then a checksum and the reply goes out as a notification followed by
     * onTomStatus.
     */
    public final void onToMWrite(BluetoothDevice device, String address, byte[] data) {
        try {
            // The exact message ff01 only disconnects the central.
            if (ByteUtils.toHexString(data).equals("ff01")) {
                GattServerManager.getInstance().disconnectGatt(address);
                return;
            }

            int status = 0;
            byte[] type = Arrays.copyOfRange(data, 0, 1);
            String codeS = ByteUtils.toHexString(type);
            byte[] length = Arrays.copyOfRange(data, 1, 3);
            byte[] body = Arrays.copyOfRange(data, 3, data.length);
            byte[] message;
            byte[] value = fragmentBuffers.containsKey(codeS) ? (byte[]) fragmentBuffers.get(codeS) : new byte[0];
            message = ByteUtils.concat(new byte[][]{value, body});
            fragmentBuffers.put(codeS, message);
            if (Arrays.equals(length, ProtocolConstants.CODE_FF_ED)) {
                int messageLength = message.length;

                // Example: bodies A then B plus checksum C under type T give message A+B+C and
                // payload A+B; a message under two bytes is used as it is.
                byte[] payload = message.length < 2 ? message : Arrays.copyOfRange(message, 0, messageLength - 2);
                byte[] response;
                // CODE_59 skips the checksum and answers 1 only in user mode with a card present,
                // otherwise 0; CODE_66 disconnects without a reply.
                if (Arrays.equals(type, ProtocolConstants.CODE_59)) {
                    if (mode == SupremaAc.BLE_MODE_USER && GattServerManager.getInstance().hasCard()) {
                        response = ByteUtils.concat(new byte[][]{type, {1}});
                    } else {
                        response = ByteUtils.concat(new byte[][]{type, {0}});
                    }
                } else if (Arrays.equals(type, ProtocolConstants.CODE_66)) {
                    GattServerManager.getInstance().disconnectGatt(address);
                    return;
                } else {
                    int checksumStart = messageLength - 2;
                    byte[] checksum = Arrays.copyOfRange(message, checksumStart, messageLength);
                    // A checksum mismatch answers the type followed by 2.
                    if (ValueUtils.matchChecksum(checksum, payload)) {
                        if (Arrays.equals(type, ProtocolConstants.CODE_60)) {
                            // The first four payload bytes are a timeout in seconds; above zero,
                            // and with a live link, the link and guard timeouts restart for that
                            // many milliseconds (e.g. 5 gives 5000) and the reply becomes type
                            // plus 1 with status 1, otherwise the bare type.
                            int timeout = ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 0, 4));
                            response = type;
                            if (timeout > 0) {
                                GattConnector current = connection;
                                if (current != null) {
                                    int timeoutMillis = timeout * 1000;
                                    current.restartTimeout(timeoutMillis, new GattConnector.TimeoutListener() {
                                        @Override
                                        public void onTimeout() {
                                            if (eventListener != null) {
                                                eventListener.onTomStatus(ProtocolConstants.CODE_64, 0);
                                            }
                                        }
                                    });
                                    CardGuard.getInstance().restartTimeout(timeoutMillis, address);
                                    response = ByteUtils.concat(new byte[][]{type, {1}});
                                    status = 1;
                                }
                            }
                        } else if (Arrays.equals(type, ProtocolConstants.CODE_61)) {
                            // CODE_61 answers type plus 1; its decoded value from payload bytes
                            // 1-4 is not kept.
                            ByteUtils.bytesToIntVariable(Arrays.copyOfRange(payload, 1, 5));
                            response = ByteUtils.concat(new byte[][]{type, {1}});
                        } else if (Arrays.equals(type, ProtocolConstants.CODE_64)) {
                            // The payload is checked by verifyAdminResponse, and its status is
                            // both the reply byte and the reported status.
                            byte[] rand = Arrays.copyOfRange(payload, 0, checksumStart);
                            status = GattServerManager.getInstance().verifyAdminResponse(address, rand);
                            response = ByteUtils.concat(new byte[][]{type, {(byte) status}});
                        } else if (Arrays.equals(type, ProtocolConstants.CODE_63)) {
                            // Payload bytes 6-9 are the serial and byte 11 the entry count; entry
                            // i spans bytes 12 + L*i to 12 + L*(i+1), L being the packet length.
                            // Entries that fail to parse are skipped, the rest queued for
                            // notification, and no direct reply is sent.
                            ArrayList scannedFingers = new ArrayList();
                            byte[] serial = Arrays.copyOfRange(payload, 6, 10);
                            byte count = payload[11];
                            for (int i = 0; i < count; ++i) {
                                try {
                                    byte[] chunk = Arrays.copyOfRange(payload, Packet.getPacketLength() * i + 12, (i + 1) * Packet.getPacketLength() + 12);
                                    scannedFingers.add(new Packet(chunk));
                                } catch (Exception e) {
                                    Logger.logInfo(tag, "Failed to parse template info" + e.getMessage());
                                }
                            }
                            HashMap advList = (HashMap) advDataMap.get(address);
                            GattServerManager.getInstance().prepareAdminPackets(scannedFingers, serial, advList, mtuPayload);
                            GattServerManager.getInstance().notifyNextPacket(device);
                            fragmentBuffers.clear();
                            return;
                        } else {
                            response = type;
                        }
                    } else {
                        response = ByteUtils.concat(new byte[][]{type, {2}});
                    }
                }
                // Buffers are cleared for every type once any frame is complete, so a partial
                // frame of another type is discarded.
                fragmentBuffers.clear();
                GattServerManager.getInstance().notifyData(device, response);
                if (eventListener != null) {
                    eventListener.onTomStatus(type, status);
                }
            }
            return;
        } catch (Exception e) {
            Logger.logInfo(tag, "onCharacteristicToMWriteRequest: " + e.getMessage());
        }
    }

    /**
     * Picks the server layout before a connect: an apb session with a valid id adds the registered
     * service, an apb session without one restarts the af server, and a non-apb session restarts
     * the apb server; apbMode without apbDevice leaves the server unchanged.
     */
    public final void updateBleState() {
        if (this.apbMode && this.apbDevice != null) {
            if (this.apbDevice.isValidId()) {
                GattServerManager.getInstance().addRegisteredService(this.apbDevice);
            } else {
                GattServerManager.getInstance().restartAfServer();
            }
        } else if (!this.apbMode) {
            GattServerManager.getInstance().restartApbServer();
        }
    }

    public final void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * Device and autoConnect flag of the session in progress; the flag is fixed at creation and
     * read by the GATT callbacks to pick the kind-1 or kind-2 path.
     */
    public class ConnectRequest {
        public BluetoothDevice device;
        public boolean autoConnect;

        public ConnectRequest(BluetoothDevice device, boolean autoConnect) {
            this.device = device;
            this.autoConnect = autoConnect;
        }

        public BluetoothDevice getDevice() {
            return this.device;
        }

    }
}
