package com.belrevo.android.libsupremaac;

import accesslevel.AccessControlManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import ble.BleController;

import card.CardData2;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.installreferrer.InstallReferrerHandler;
import com.belrevo.android.libsupremaac.model.CardData;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;
import com.belrevo.android.libsupremaac.rest.RestApiRequest;
import com.belrevo.android.libsupremaac.rest.UserManagement;
import com.belrevo.android.libsupremaac.utils.CardAccessChecker;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.NetworkMonitor;
import com.belrevo.android.libsupremaac.utils.TimeUtils;
import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.log.SdkLogger;

import mitavik.ContextHolder;
import mitavik.RestCallback;
import mitavik.SdkConfig;
import mitavik.SdkInfo;
import mitavik.SecureStore;
import mitavik.StatusListener;

import app.devicecache.CacheBuffer;
import app.devicecache.LinkedDeviceCache;
import app.devicecache.ScanDeviceCache;
import app.devicecache.StateHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Main entry point of the access-control SDK.
 * <p>
 * {@code SupremaAc} manages BLE and NFC authentication state, card storage,
 * access levels, notifications and SDK configuration.
 * It is a singleton reached through {@link #getInstance()}.
 *
 * @see BleController
 * @see AcNFCService
 * @see SecureStore
 */
public class SupremaAc extends ContextHolder {
    public static String appName = "";

    /**
     * Listener for Bluetooth Low Energy (BLE) events.
     */
    public static class BleEventListener {
        /**
         * Called when the BLE scan state changes.
         */
        public void onScanResultStatus(int scan_state) {
        }

        /**
         * Called when a TOM status is received.
         */
        public void onTomStatus(byte[] macAddress, int error) {
        }

        /**
         * Called with the result of a BLE operation.
         */
        public void onResult(int result) {
        }

        /**
         * Called when a BLE error occurs.
         */
        public void onError(int error) {
        }

        /**
         * Called when the guard time has started.
         */
        public void onGuardTimeStarted(int seconds) {
        }

        /**
         * Called while the guard time is in progress.
         */
        public void onGuardTiming() {
        }

        /**
         * Called when the guard time has finished.
         */
        public void onGuardTimeFinished() {
        }

        /**
         * Called when a device ready to receive a badge is discovered.
         */
        public void discoveredReadyToSendBadge(String macAddress) {
        }
    }

    /**
     * Listener for NFC events.
     */
    public static class NfcEventListener {
        /**
         * Called when a TOM enrollment completes.
         */
        public void onEnrollTom(int error) {
        }

        /**
         * Called to report the progress of data being sent over NFC.
         */
        public void onSendData(int total, int seek) {
        }

        /**
         * Called when an NFC error occurs.
         */
        public void onError(int error) {
        }
    }

    /**
     * Listener for authentication state changes.
     * The state is -1 when no card is available, otherwise the sum of the BLE and NFC states.
     */
    public interface AuthStateEventListener {
        /**
         * Called when the authentication state changes.
         *
         * @param state the new authentication state code
         */
        void onReceived(int state);
    }

    /**
     * Listener for BLE / NFC module state changes reported by the preferences.
     */
    public interface ModuleStateListener {
        void onModuleStateChanged(String moduleName, int what);
    }

    /**
     * Chosen by the init overload used. When true, notification calls go to the foreground service
     * instead of the local manager.
     */
    public static boolean useService = false;

    /**
     * Set only by the init overloads that take notification settings. The notification methods do
     * nothing until then.
     */
    public static boolean notificationReady = false;
    public StateHolder userInfo;
    public final String tag = "SupremaAc";
    /**
     * These are static and shared by every instance: bleState is 0, 1 or 4, nfcState is 0 or 2,
     * and authState is their sum as last computed.
     */
    public static int bleState;
    public static int nfcState;
    public static int authState;
    public boolean inBackground = false;
    public CacheBuffer deviceMonitor;
    public static SupremaAc instance;
    public AuthStateEventListener authStateListener;
    public AcInitListener initCallback;
    public boolean active = false;
    public static NotificationManager notificationManager;
    public static Notification.Builder notificationBuilder;
    public IntentFilter intentFilter = new IntentFilter();
    /**
     * One fixed ID, so each notify replaces the notification instead of adding another.
     */
    public int notificationId = 999;
    public static int notificationIcon = 0;
    public static String notificationMessage = "";
    public Intent serviceIntent;
    public static LinkedDeviceCache authTracker;
    public boolean autoCheck = true;
    public static ScanDeviceCache bleScanner;
    public boolean receiverRegistered = false;
    public boolean sdkValid = false;
    public static CardData2 currentCard;
    public static int BLE_MODE_USER = 1;
    public static int BLE_MODE_DISABLE = 2;
    public String packageName = "";
    public long lastServerTime = 0;

    // mode in which scanning starts without checking BLE state and cards
    public static int expectedBleMode;

    public AcLogStatusListener logStatusListener = null;

    /**
     * Returns the singleton instance of {@code SupremaAc}.
     * Creates the instance on first call.
     *
     * @return the shared {@code SupremaAc} instance
     */
    public static SupremaAc getInstance() {

        if (instance == null) {
            instance = new SupremaAc();
        }
        return instance;
    }

    /**
     * Initializes the SDK with BLE startup enabled.
     * Equivalent to calling {@link #init(Context, String, boolean)} with {@code true}.
     *
     * @param context   the application or activity context
     * @param sdkKey    the key used to check SDK validity
     * @return {@code true} if initialization succeeded
     */
    public boolean init(Context context, String sdkKey) {
        return init(context, sdkKey, true);
    }

    /**
     * Initializes the SDK with a callback listener.
     *
     * @param context       the application or activity context
     * @param sdkKey        the key used to check SDK validity
     * @param initListener  callback invoked on init completion
     * @return {@code true} if initialization succeeded
     */
    public boolean init(Context context, String sdkKey, AcInitListener initListener) {
        setInitCallback(initListener);
        return init(context, sdkKey);
    }

    /**
     * Initializes the SDK with explicit control over BLE startup.
     *
     * @param context      the application or activity context
     * @param sdkKey       the key used to check SDK validity
     * @param shouldStartBLE {@code true} to set up BLE and start scanning
     * @return {@code true} if initialization succeeded
     */
    public boolean init(Context context, String sdkKey, boolean shouldStartBLE) {
        if (context != null) {
            Logger.logError(tag, "init start");
            setContext(context);

            // A failed key pair stops init before preferences, receivers or services are touched,
            // and the init callback is never invoked.
            if (CryptoUtil.initKeyPair(getSavedContext()) == false) {
                Logger.logInfo(tag, "Fail to initialize suprema module.");
                return false;
            }

            // Preferences must be ready before the validity check, which reads the last site ID
            // from them when the key is empty. They must also be ready before the module state
            // listener is attached to them.
            SupremaPreferences.getInstance().init(getSavedContext());

            checkSdkValidity(sdkKey);
            registerModuleStateListener();

            // A BLE setup failure is printed and ignored, so NFC and card handling still
            // initialize.
            if (shouldStartBLE) {
                try {
                    BleController.getInstance().init(getSavedContext());
                    BleController.getInstance().setMode(BLE_MODE_USER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These must exist before validateCardState and syncUsingCardInfo below, which read
            // userInfo.
            userInfo = new StateHolder(getSavedContext());
            deviceMonitor = new CacheBuffer(getSavedContext());
            SupremaAc.authTracker = new LinkedDeviceCache(getSavedContext());
            SupremaAc.bleScanner = new ScanDeviceCache(getSavedContext());

            // SecureStore must be initialized before validateCardState reads it. A failure in this
            // block is only printed, and init still goes on to return true.
            try {
                RestApiRequest.getInstance().initialize((RestCallback) null);
                SecureStore.getInstance().initialize(getSavedContext());
                BleLogManager.getInstance().init(getSavedContext());
                NetworkMonitor.getInstance().init(getSavedContext());
                NetworkMonitor.getInstance().registerReceiver();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (validateCardState()) {
                syncUsingCardInfo();
            }

            // The version is written only when none is stored. A stored version that differs from
            // this one is left as it was.
            if (SupremaPreferences.getInstance().getSdkVersion() == null) {
                SupremaPreferences.getInstance().setSdkVersion(getSDKVersion());

            } else if (SupremaPreferences.getInstance().getSdkVersion().equalsIgnoreCase(getSDKVersion())) {
                SupremaPreferences.getInstance().setSdkVersion(getSDKVersion());
            }

            // This is a one-time reset of the trigger RSSI list. The flag set afterwards keeps
            // later inits from wiping values saved since.
            if (SupremaPreferences.getInstance().isKeyNeedRssiUpdate() == false) {
                HashMap reservedKey = new HashMap<>();
                SupremaPreferences.getInstance().setTriggerRssiList(reservedKey);
                SupremaPreferences.getInstance().setKeyNeedRssiUpdate(true);
            }

            // First-run defaults turn on both NFC and BLE with background BLE off. Clearing the
            // flag keeps later inits from overriding the user's settings.
            if (SupremaPreferences.getInstance().isFirstRun()) {
                SupremaPreferences.getInstance().setNfcEnabled(true);
                SupremaPreferences.getInstance().setBleEnabled(true);
                SupremaPreferences.getInstance().setBackgroundFlag(false);
                SupremaPreferences.getInstance().setFirstRun(false);
            }

            // Moves any name and department still held under the old card keys into the user
            // fields.
            confirmCryptData(SupremaPreferences.getInstance());

            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);

            // From Android 14 a context-registered receiver must be declared exported or not
            // exported, otherwise registration throws. The Bluetooth and NFC state broadcasts come
            // from the system and still reach a non-exported receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                getSavedContext().registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

            } else {
                getSavedContext().registerReceiver(stateReceiver, intentFilter);
            }

            // Until this flag is set, notification updates are ignored. clear() unregisters only
            // while it is true.
            receiverRegistered = true;

            // The callback reports success before the NFC service and the BLE scan start, so it
            // does not mean scanning has begun.
            if (initCallback != null) {
                initCallback.initCallback(true);
            }

            startNfcService();

            if (shouldStartBLE) {
                BleController.getInstance().startScanTimer();
            }

            AccessControlManager.getInstance(getSavedContext());
            SdkLogger.getInstance().init(getSavedContext());
            // Runs last so the listener gets the initial state once adapters, preferences and
            // stores are all set up.
            refreshAuthStates();

            return true;
        }

        return false;
    }

    /**
     * Initializes the SDK and either starts a foreground service or posts an authentication-state notification.
     *
     * @param context       the application or activity context
     * @param sdkKey        the key used to check SDK validity
     * @param startService  {@code true} to start the foreground service
     * @param appName       the application name shown in the notification
     * @param iconId        the drawable resource ID for the notification icon
     * @param message       the initial notification message
     * @param initListener  callback invoked on init completion
     * @return {@code true} if initialization succeeded
     */
    public boolean init(Context context, String sdkKey, boolean startService, String appName, int iconId,
                        String message, AcInitListener initListener) {
        useService = startService;
        // This is set even if building the notification fails. The notification methods check only
        // this flag and useService.
        notificationReady = true;
        setInitCallback(initListener);
        setContext(context);
        // In service mode this returns true at once. The plain init is not run here, and the SDK
        // key goes to the service along with the notification settings.
        if (startService) {
            startService(appName, iconId, message, sdkKey);
            Logger.logError(tag, "init: start foreground service");
            return true;
        }

        try {
            // The manager must be set first, because createNotification uses it to create the
            // channel.
            SupremaAc.notificationManager = (NotificationManager) getSavedContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // createNotification returns null for icon 0 or a null app name. The exception that
            // follows is caught, and init still runs without a notification.
            Notification.Builder mBuilder = createNotification(appName, iconId, message);
            notificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {
            Logger.logInfo(tag, "Error: " + e.getMessage());
        }
        Logger.logError(tag, "init: try init");
        return init(context, sdkKey);
    }

    /**
     * Initializes the SDK with a foreground service using RemoteViews for a custom notification layout.
     *
     * @param context       the application or activity context
     * @param sdkKey        the key used to check SDK validity
     * @param appName       the application name shown in the notification
     * @param iconResId     the drawable resource ID for the notification icon
     * @param views         custom RemoteViews for the notification
     * @param initListener  callback invoked on init completion
     * @return always {@code true}
     */
    public boolean init(Context context, String sdkKey, String appName, int iconResId, RemoteViews views,
                        AcInitListener initListener) {
        useService = true;
        notificationReady = true;
        setInitCallback(initListener);
        setContext(context);
        startService(appName, iconResId, views, sdkKey);
        Logger.logError(tag, "init: start foreground service");
        return true;
    }

    /**
     * Retrieves a value from the access level configuration.
     */
    public String getAccessLevelValue(String dst, String superType) {
        String value = AccessControlManager.initInstance().getDstInfo(dst, superType);
        return value;
    }

    /**
     * Builds a byte array of access level IDs for a given device and super type.
     * IDs outside the signed byte range (-128 to 127) are skipped.
     *
     * @return a byte array of valid access level IDs
     */
    public byte[] buildAccessLevelBytes(String reverserId, String superType) {
        // Server time, not device time, decides which access levels are current.
        long today = TimeUtils.getInstance().getServerTime();
        ArrayList<Long> list = AccessControlManager.initInstance().getAccessLevelsForDevice(reverserId, superType,
                today);
        // The LinkedHashSet drops duplicate IDs and keeps the order of first appearance. The array
        // is sized before the range check and then trimmed to the IDs kept: IDs 5, 300,
        // 5, 7 give the set 5, 300, 7 and the bytes 5, 7.
        Set<Long> accessSet = new LinkedHashSet<>(list);
        byte[] bytes = new byte[accessSet.size()];
        int idx = 0;
        for (Long id : accessSet) {
            if (id >= -128 && id < 128) {

                bytes[idx] = id.byteValue();
                idx++;
            }
        }

        return Arrays.copyOf(bytes, idx);
    }

    /**
     * The constructor is public, so instances besides the singleton can exist, and the static
     * state fields are shared among them all.
     */
    public SupremaAc() {
        active = false;
        intentFilter = new IntentFilter();
        autoCheck = true;
        packageName = "";
        lastServerTime = 0;
        logStatusListener = null;
    }

    public void setLastServerTime(long lastTime) {
        lastServerTime = lastTime;
    }

    private static final String AC_STATE_CHANEL_ID = "AC_STATE_SERVICE";

    public String getSDKVersion() {
        return "2.5.38";
    }

    public final void checkSdkValidity(String sdkKey) {
        String key = sdkKey;
        // A missing or empty key falls back to the last site ID that passed the expiry check.
        if (key == null || key.isEmpty()) {
            key = SupremaPreferences.getInstance().getCheckSdkValiditySiteId();
        }
        final String resolvedSiteId = key;
        addStateListener(new StatusListener() {
            @Override
            public void onStatus(int state) {
                // Only state 1 from the network monitor starts an expiry check. Any other state
                // marks the SDK invalid, and usability then rests on the grace period.
                if (state == 1) {
                    checkSdkExpiry(resolvedSiteId);
                } else {
                    sdkValid = false;
                }
            }
        }, "SupremaACSDK");
    }

    public final void checkSdkExpiry(final String sdkKey) {
        RestApiRequest.getInstance().fetchLicenseExpiry(sdkKey, new RestApiRequest.RestApiResultExpirySDKListener() {
            @Override
            public void onProcess(long startTime, long endTime) {
                long serverTime = TimeUtils.getInstance().getServerTime();
                // Both bounds are inclusive and are compared with server time. Only a passing
                // check records the key and the check time, and the grace period is measured from
                // that time.
                sdkValid = startTime <= serverTime && serverTime <= endTime;
                if (sdkValid) {
                    SupremaPreferences.getInstance().setCheckSdkValiditySiteId(sdkKey);
                    SupremaPreferences.getInstance().setLastSdkValidityCheckingTime(serverTime);
                }
            }
        });
    }

    public final boolean isGraceTimeValid() {
        try {
            long lastCheckTime = SupremaPreferences.getInstance().getLastSdkValidityCheckingTime();
            // 0 means no expiry check has ever passed, so there is no grace period.
            if (lastCheckTime > 0) {
                long serverTime = TimeUtils.getInstance().getServerTime();
                // The absolute difference also counts a server time earlier than the last check.
                long timeAfterDisconnecting = Math.abs(serverTime - lastCheckTime);
                Logger.logVerbose(tag, "sdk Grace time after disconnecting network: " + timeAfterDisconnecting);
                long expireSdkValidityGraceTime = SupremaPreferences.getInstance().getSdkValidityGraceTime();
                // The grace period is capped at one day, 86,400,000 ms. If the last check was 30
                // minutes ago, 1,800,000 ms is under the cap, so the SDK stays usable when the
                // stored grace time is at least that long.
                if (expireSdkValidityGraceTime > (24 * 3600 * 1000)) { //one day
                    expireSdkValidityGraceTime = 24 * 3600 * 1000;
                }
                return timeAfterDisconnecting < expireSdkValidityGraceTime;
            }
        } catch (Exception e) {
            Logger.logInfo(tag, "Failed to is validate sdk grace time" + e.getLocalizedMessage());
        }
        return false;
    }

    public boolean isSdkUsable() {
        // Any one of these suffices: the fixed package name, a passing expiry check, or a grace
        // period still running. The grace check runs only when the first two fail.
        return packageName.equals("com.belrevo.android.mc") || sdkValid || isGraceTimeValid();
    }

    public boolean isSupportedHCE() {
        if (getSavedContext() != null) {
            PackageManager pm = getSavedContext().getPackageManager();
            if (pm != null) {
                return pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
            }
        }
        return false;
    }

    public void setInitCallback(AcInitListener l) {
        Logger.logError(tag, "save callback");
        initCallback = l;
    }

    public AcInitListener getInitCallback() {
        return initCallback;
    }

    public final SupremaPreferences getPrefs() {
        return SupremaPreferences.getInstance();
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    public boolean isActive() {
        return active;
    }

    public ServiceConnection serviceConnection = null;
    public Context savedContext;

    public Context getSavedContext() {
        return savedContext;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.savedContext = context;
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Falls back to the context saved by this class when the base holder has none.
        if (context == null) {
            if (savedContext != null) {
                return savedContext;
            }
        }
        return context;
    }

    //Network state
    public int getNotificationState() {
        return NetworkMonitor.getInstance().getConnectionType();
    }

    public void addStateListener(StatusListener l, String who) {
        NetworkMonitor.getInstance().addListener(l, who);
    }

    public void startBleScan() {
        // In the expected mode the scan starts without these checks. In any other mode, scanning
        // needs both BLE ready with the SDK flag set and a stored card.
        if (BleController.getInstance().getMode() != expectedBleMode) {
            if (getBLEState() == false) {
                Logger.logInfo(tag, "ble status not ready, can not start scan");
                return;
            }
            if (checkCard() == false) {
                Logger.logInfo(tag, "Card is null. no need scan");
                return;
            }
        }
        BleController.getInstance().startScanTimer();
    }

    public void startService(String appName, int iconId, String contentText, String sdkKey) {
        try {
            // The notification is configured before the service starts, so the service has it when
            // it comes up. On API 26 and above, a service started with startForegroundService must
            // call startForeground within a few seconds.
            SupremaAcService.getDefaultInstance().configureNotificationWithMessage(appName, contentText, iconId,
                    sdkKey);
            Intent serviceIntent = new Intent(getContext(), SupremaAcService.class);
            serviceIntent.putExtra("service", tag + "_init");
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(getContext(), serviceIntent);
            } else {
                getSavedContext().startService(serviceIntent);
            }
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    Logger.logInfo(tag, "onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    Logger.logInfo(tag, "onServiceDisconnected");
                }
            };
            // Bound through the application context, so the binding is not tied to an activity's
            // lifetime.
            getSavedContext().getApplicationContext().bindService(serviceIntent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.logInfo(tag, "startService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void startService(String appName, int iconId, RemoteViews views, String sdkKey) {
        try {
            SupremaAcService.getDefaultInstance().setNotificationViews(appName, iconId, views, sdkKey);
            Intent serviceIntent = new Intent(getContext(), SupremaAcService.class);
            serviceIntent.putExtra("service", tag + "_init");
            if (Build.VERSION.SDK_INT >= 26) {
                ContextCompat.startForegroundService(getContext(), serviceIntent);
            } else {
                getSavedContext().startService(serviceIntent);
            }
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    Logger.logInfo(tag, "onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName arg0) {
                    Logger.logInfo(tag, "onServiceDisconnected");
                }
            };
            getSavedContext().getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.logInfo(tag, "startService: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setNFCKeepAlive(boolean isOn) {
        getPrefs().setNfcKeepAlive(isOn);
    }

    public boolean getNFCKeepAlive() {
        return getPrefs().isNfcKeepAliveFlag();
    }

    public void setVibrationAtCertification(long endTimeAt, long guardTimeSeconds) {

        getPrefs().setVibrationTimes(endTimeAt, guardTimeSeconds);
    }

    public final void setInBackground(boolean flag) {
        inBackground = flag;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public final void confirmCryptData(SupremaPreferences cardData) {
        try {
            String cardUserName = cardData.getCardName();
            String cardUserDepartment = cardData.getCardDepartment();
            // Non-empty old values are copied to the user fields and then cleared, so the move
            // happens only once. Null or empty values are left alone.
            if (cardUserName != null && cardUserName.isEmpty() == false) {
                cardData.setCardUserName(cardUserName);
                cardData.clearCardName();
            }

            if (cardUserDepartment != null && cardUserDepartment.isEmpty() == false) {
                cardData.setCardUserDepartment(cardUserDepartment);
                cardData.clearCardDepartment();
            }

        } catch (Exception e) {
            Logger.logError(tag, "confirmCryptData " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final Boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) getSavedContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        // A failed provider check counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled;
    }

    public final void registerUserForDevice(final String deviceApiToken) {
        // Runs on its own thread so stored card data is read off the caller's thread. Each call
        // starts a new thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The token is expected as "apiToken,siteId". With fewer than two parts nothing
                // happens, and parts after the second are ignored.
                String[] tokenArray = deviceApiToken.split(",");
                if (tokenArray.length > 1) {
                    String apiToken = tokenArray[0];
                    String siteId = tokenArray[1];
                    HashMap cardData = getCardData(apiToken);
                    if (cardData != null) {
                        String holderId = ValueUtils.asString(cardData.get("userId"));
                        // Cards without a user ID are skipped. The lookup's result and failure are
                        // both ignored.
                        if (holderId.isEmpty() == false) {
                            UserManagement.getInstance().getNeighbors(holderId, siteId,
                                    new UserManagement.UserManagementListenerAdapter() {
                                        @Override
                                        public void onResult() {
                                        }

                                        @Override
                                        public void onFailure(String reason) {
                                        }
                                    });
                        }
                    }
                }

            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }

    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    // Bluetooth turning off stops the scan and marks BLE inactive. Turning on
                    // registers the callbacks again before scanning. Transitional states are
                    // ignored.
                    case BluetoothAdapter.STATE_OFF: {

                        BleController.getInstance().stopScan();

                        SupremaAc.getInstance().updateAuthState(1, 0);
                        Logger.logError(tag, "ble status - off");
                        break;
                    }
                    case BluetoothAdapter.STATE_ON: {
                        BleController.getInstance().registerCallbacks();
                        BleController.getInstance().startScan();
                        Logger.logError(tag, "ble status - on");
                        break;
                    }
                }
            } else if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE,
                        NfcAdapter.STATE_OFF);
                switch (state) {
                    case NfcAdapter.STATE_OFF: {
                        SupremaAc.getInstance().updateAuthState(2, 0);
                        Logger.logError(tag, "nfc status - off");
                        break;
                    }
                    case NfcAdapter.STATE_ON: {
                        SupremaAc.getInstance().updateAuthState(2, 1);
                        Logger.logError(tag, "nfc status - on");
                        break;
                    }
                    // The value 5 is handled like off; its log line names it card mode. NFC values
                    // other than off, on and 5 are ignored.
                    case 5: {
                        SupremaAc.getInstance().updateAuthState(2, 0);
                        Logger.logError(tag, "nfc status - card mode");
                        break;
                    }
                }
            }
        }
    };

    public void setEventListener(final BleEventListener bleEventListener, NfcEventListener nfcEventListener) {
        // The app's listener is wrapped, so bleEventListener must not be null.
        // discoveredReadyToSendBadge is not forwarded to it; the reader ID goes to
        // registerUserForDevice instead.
        BleController.getInstance().setEventListener(new BleEventListener() {
            @Override
            public void onScanResultStatus(int scan_state) {
                bleEventListener.onScanResultStatus(scan_state);
            }

            @Override
            public void onTomStatus(byte[] macAddress, int error) {
                bleEventListener.onTomStatus(macAddress, error);
            }

            @Override
            public void onResult(int result) {
                bleEventListener.onResult(result);
            }

            @Override
            public void onError(int error) {
                bleEventListener.onError(error);
            }

            @Override
            public void onGuardTimeStarted(int seconds) {
                bleEventListener.onGuardTimeStarted(seconds);
            }

            @Override
            public void onGuardTiming() {
                bleEventListener.onGuardTiming();
            }

            @Override
            public void onGuardTimeFinished() {
                bleEventListener.onGuardTimeFinished();
            }

            @Override
            public void discoveredReadyToSendBadge(String readerId) {
                registerUserForDevice(readerId);
            }
        });

        AcNFCService.setEventListener(nfcEventListener);
    }

    public SdkInfo getSdkInfo() {
        return null;
    }

    public SdkConfig getSdkConfig() {
        return null;
    }

    public final void refreshAuthStates() {
        if (getSavedContext() != null) {
            // BLE reports 1 and NFC reports 2, the values updateAuthState expects. Each needs its
            // SDK flag and an adapter that is present and switched on, or the module is set to 0.
            // Nothing happens without a context.
            if (getPrefs().isBleEnabled() && BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                updateAuthState(1, 1);
            } else {
                updateAuthState(1, 0);
            }
            if (getPrefs().isNfcEnabled() && NfcAdapter.getDefaultAdapter(getSavedContext()) != null && NfcAdapter.getDefaultAdapter(getSavedContext()).isEnabled()) {
                updateAuthState(2, 2);
            } else {
                updateAuthState(2, 0);
            }
        }
    }

    /**
     * Sets the application name, icon and message of the authentication-state notification.
     *
     * @param appName the application name to display
     * @param iconId  the drawable resource ID for the notification icon
     * @param message the notification message
     */
    public void setAuthStateNoti(String appName, int iconId, String message) {
        Logger.logVerbose(tag, "setAuthStateNoti: start");
        // Works only after one of the init overloads that take notification settings. In service
        // mode the service owns the notification.
        if (notificationReady) {
            if (useService) {
                SupremaAcService.getDefaultInstance().configureNotification(appName, message, iconId);
                return;
            }

            try {
                notificationIcon = iconId;
                notificationMessage = message;
                SupremaAc.appName = appName;
                Notification.Builder mBuilder = buildNotification(appName, iconId, message);
                if (mBuilder != null) {
                    SupremaAc.notificationManager.notify(notificationId, mBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(tag, "setAuthStateNoti: " + e.getMessage());
            }
        } else {
            Logger.logInfo(tag, "setAuthStateNoti: Need init(ctx, boolean, ...)");
        }
    }

    public final Notification.Builder buildNotification(String appName, int iconId, String message) {
        Notification.Builder mBuilder = null;
        // Returns null until createNotification has made the shared builder. Each call changes
        // that builder in place.
        if (notificationBuilder != null) {
            Class<?> c = getSavedContext().getClass();
            Intent intentActivity = new Intent(getSavedContext(), c);
            PendingIntent pendintent = null;
            // From Android 12 a PendingIntent must state whether it is mutable, or creating it
            // throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendintent = PendingIntent.getActivity(getSavedContext(), 0, intentActivity, PendingIntent.FLAG_MUTABLE);
            } else {
                pendintent = PendingIntent.getActivity(getSavedContext(), 0, intentActivity, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            notificationBuilder.setContentIntent(pendintent);
            mBuilder = notificationBuilder.setSmallIcon(iconId).setContentTitle(appName).setContentText(message).setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true);
        }

        return mBuilder;
    }

    public final Notification.Builder createNotification(String appName, int iconId, String message) {
        Notification.Builder mBuilder = null;
        // A zero icon or a null app name gives null without changing the stored values. The log
        // shows the values kept from before.
        if (iconId == 0 || appName == null) {
            Logger.logInfo(tag, "noti build failed icon: " + notificationIcon + " app name: " + SupremaAc.appName + " message: " + notificationMessage);
            return null;
        }
        notificationIcon = iconId;
        SupremaAc.appName = appName;
        notificationMessage = message;
        // From Android 8 a notification needs a channel. Creating one with an existing ID leaves
        // that channel in place.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel serviceChannel = new NotificationChannel(AC_STATE_CHANEL_ID, SupremaAc.appName, NotificationManager.IMPORTANCE_DEFAULT);
            serviceChannel.setShowBadge(false);
            SupremaAc.notificationManager.createNotificationChannel(serviceChannel);
            notificationBuilder = new Notification.Builder(getSavedContext(), AC_STATE_CHANEL_ID);
        } else {
            notificationBuilder = new Notification.Builder(getSavedContext());
        }

        mBuilder = buildNotification(appName, iconId, message);
        return mBuilder;
    }

    /**
     * Updates the message text of the authentication-state notification.
     *
     * @param message the new notification message
     */
    public void updateAuthStateNoti(String message) {
        updateAuthStateNotiWithTime(message, 0);
    }

    /**
     * Updates the message of the authentication-state notification.
     *
     * @param message the new notification message
     * @param afterMs time passed on to the foreground service
     */
    public void updateAuthStateNotiWithTime(String message, long afterMs) {
        // Does nothing before init has registered the state receiver, or after that registration
        // is cleared.
        if (!receiverRegistered) {
            return;
        }
        Logger.logVerbose(tag, "updateAuthStateNoti: start");
        if (notificationReady) {
            if (useService) {
                SupremaAcService.getDefaultInstance().showNotification(message, afterMs);
                return;
            }

            try {
                notificationMessage = message;
                // Reuses the icon and app name stored by the last successful create or set call.
                // afterMs is used only in service mode.
                Notification.Builder mBuilder = buildNotification(appName, notificationIcon, message);
                if (mBuilder != null) {
                    SupremaAc.notificationManager.notify(notificationId, mBuilder.build());
                } else {
                    Logger.logInfo(tag, "mBuilder is null");
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(tag, "updateAuthStateNoti: " + e.getMessage());
            }
        } else {
            Logger.logInfo(tag, "updateAuthStateNoti: Need init(ctx, boolean, ...)");
        }
    }

    /**
     * Clears the authentication-state notification.
     */
    public void clearAuthStateNoti() {
        Logger.logVerbose(tag, "clearAuthStateNoti: start");
        if (notificationReady) {

            if (useService) {
                SupremaAcService.getDefaultInstance().clearNotification();
                return;
            }

            // cancelAll removes every notification this app posted, not just the
            // authentication-state one.
            SupremaAc.notificationManager.cancelAll();
            return;
        } else {
            Logger.logInfo(tag, "clearAuthStateNoti: Need init(ctx, boolean, ...)");
        }
    }

    /**
     * Updates the authentication state for a module (1 = BLE, 2 = NFC)
     * and notifies the {@link AuthStateEventListener}.
     *
     * @param module 1 for BLE, 2 for NFC
     * @param state  the state reported by the module
     */
    public void updateAuthState(int module, int state) {
        // Any exception, such as a device with no Bluetooth or NFC adapter, leaves the stored
        // states as they were and skips the listener call.
        try {
            if (getSavedContext() != null) {
                switch (module) {
                    case 1: {
                        // Only state 1 can turn BLE on, and only while the SDK flag is set and the
                        // adapter is switched on. The stored value is 1, the module number, not
                        // the argument.
                        if (state == 1) {
                            if (getPrefs().isBleEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                bleState = module;
                            } else {
                                bleState = 0;
                                BleController.globalScanMode = 0;
                                Logger.logError(tag, "ble AuthState: flag: " + getPrefs().isBleEnabled() + " enabled " + BluetoothAdapter.getDefaultAdapter().isEnabled());
                            }
                        } else if (state == 4) {
                            bleState = state;
                        } else {
                            bleState = 0;
                        }
                        Logger.logError(tag, "type: " + (module == 1 ? "BLE" : "OTHER") + " IS BLE WORKED SCAN: " + (state == 1 ? "WORK" : "NO") + " mBleState: " + bleState);
                        break;
                    }
                    case 2: {
                        // Any non-zero state counts as on for NFC. Callers pass 2, and the stored
                        // value is the module number 2, not the argument.
                        if (state != 0) {
                            if (getPrefs().isNfcEnabled() && NfcAdapter.getDefaultAdapter(getSavedContext()).isEnabled()) {
                                nfcState = module;
                            } else {
                                nfcState = 0;
                                Logger.logError(tag, "nfc AuthState: flag: " + getPrefs().isNfcEnabled() + " enabled " + NfcAdapter.getDefaultAdapter(getSavedContext()).isEnabled());
                            }
                        } else {
                            nfcState = 0;
                        }
                        Logger.logError(tag, "AuthState NFC: " + state + " mNFCState: " + nfcState);
                        break;
                    }
                }

                if (checkCard()) {
                    // bleState is 0, 1 or 4 and nfcState is 0 or 2, so the sum tells the modules
                    // apart: 1 is BLE only, 2 is NFC only, 3 is both and 0 is neither, while a BLE
                    // state of 4 gives 4 or 6. When all three are already 0 the sum is not
                    // recomputed, which leaves the same 0.
                    if (authState != 0 || bleState != 0 || nfcState != 0) {
                        authState = bleState + nfcState;
                        Logger.logError(tag, "mAuthState: " + authState);
                    }
                    if (authStateListener != null) {
                        authStateListener.onReceived(authState);
                    }
                } else {
                    // Without any card the listener always receives -1, whatever the module
                    // states. The stored states are still updated above.
                    if (authStateListener != null) {
                        authStateListener.onReceived(-1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(tag, "setAuthState: " + e.getMessage());
        }
    }

    public final boolean validateCardState() {
        boolean cardLoaded = getPrefs().isCardDataLoaded();
        boolean hasStoredCards = SecureStore.getInstance().hasEntries();
        // A card left in preferences is migrated only while the secure store is empty. Once the
        // store holds cards, the preference card is dropped, and returning false keeps
        // syncUsingCardInfo from copying it over them.
        if (hasStoredCards && cardLoaded) {
            SupremaPreferences.getInstance().setCardData((CardData2) null);
            cardLoaded = false;
        }

        return cardLoaded;
    }

    /**
     * Stops BLE scanning and clears the discovered device list.
     */
    public void stopBleScan() {
        BleController.getInstance().stopScan();
        if (bleScanner != null) {
            getBleScanner().clearDevices();
        }
    }

    public ScanDeviceCache getBleScanner() {
        return bleScanner;
    }

    public LinkedDeviceCache getAuthTracker() {
        return authTracker;
    }

    /**
     * Checks whether BLE credential detection is enabled.
     *
     * @return {@code true} if BLE is enabled for authentication
     */
    public boolean getBleFlag() {
        return getPrefs().isBleEnabled();
    }

    /**
     * Sets whether BLE credential detection is enabled.
     *
     * @param enabled {@code true} to enable BLE authentication
     */
    public void setBleFlag(boolean enabled) {
        getPrefs().setBleEnabled(enabled);
    }

    /**
     * Sets whether BLE should stay active while the app is in the background.
     *
     * @param enabled {@code true} to keep BLE active in the background
     */
    public void setBleBackgroundFlag(boolean enabled) {
        getPrefs().setBackgroundFlag(enabled);
    }

    /**
     * Returns whether BLE stays active in the background.
     *
     * @return {@code true} if BLE stays active in the background
     */
    public boolean getBleBackgroundFlag() {
        return getPrefs().isBackgroundFlag();
    }

    /**
     * Checks whether NFC credential detection is enabled.
     *
     * @return {@code true} if NFC is enabled for authentication
     */
    public boolean getNFCFlag() {
        return getPrefs().isNfcEnabled();
    }

    /**
     * Sets whether NFC credential detection is enabled.
     *
     * @param enabled {@code true} to enable NFC authentication
     */
    public void setNFCFlag(boolean enabled) {
        getPrefs().setNfcEnabled(enabled);
    }

    /**
     * Sets whether NFC should stay active while the app is in the background.
     *
     * @param enabled {@code true} to keep NFC active in the background
     */
    public void setNFCBackgroundFlag(boolean enabled) {
        getPrefs().setUsingNfcBackground(enabled);
    }

    /**
     * Returns whether NFC stays active in the background.
     *
     * @return {@code true} if NFC stays active in the background
     */
    public boolean getNFCBackgroundFlag() {
        return getPrefs().isUsingNfcBackground();
    }

    /**
     * Checks whether the device has an NFC adapter and NFC is enabled in the SDK.
     *
     * @return {@code true} if NFC can be used
     */
    public boolean getNFCState() {
        boolean state = false;
        try {
            NfcManager manager = (NfcManager) getSavedContext().getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            // Only an adapter and the SDK flag are needed for true, so NFC switched off in system
            // settings still gives true.
            state = adapter != null;
            if (state) {
                state = getPrefs().isNfcEnabled();
            }
        } catch (Exception e) {
            Logger.logVerbose(tag, e.getMessage());
            return false;
        }
        return state;
    }

    /**
     * Checks whether BLE is ready and enabled in the SDK.
     *
     * @return {@code true} if BLE can be used
     */
    public boolean getBLEState() {
        try {
            boolean isReady = BleController.getInstance().isBleReady();
            return isReady && getPrefs().isBleEnabled();
        } catch (Exception e) {
            Logger.logInfo(tag, e.getMessage());
        }
        return false;
    }

    /**
     * Checks whether the BLE adapter of the device is ready.
     *
     * @return {@code true} if the BLE adapter is ready
     */
    public boolean getDeviceBleState() {
        return BleController.getInstance().isBleReady();
    }

    public boolean connectNearestDevice() {
        return BleController.getInstance().startReservedConnect();
    }

    public void initBLE() {
        try {
            BleController.getInstance().registerCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the foreground service, BLE scanning and the NFC service,
     * and clears all service state.
     */
    public void stopService() {
        try {
            if (getSavedContext() != null) {
                Logger.logError(tag, "called StopService()");
                SupremaAcService.getDefaultInstance().clearNotification();
                Intent serviceIntent = new Intent(getContext(), SupremaAcService.class);
                getSavedContext().stopService(serviceIntent);
                if (serviceConnection != null) {
                    getSavedContext().getApplicationContext().unbindService(serviceConnection);
                }
                clear();
            }
            receiverRegistered = false;
            if (BleController.getInstance().isScanWorked()) {
                BleController.getInstance().stopScan();
            }

            BleController.getInstance().stopService();

            Intent intent = new Intent(getContext(), AcNFCService.class);
            getSavedContext().stopService(intent);
        } catch (Exception e) {
            Logger.logInfo(tag, e.toString());
        }
    }

    /**
     * Re-enables BLE when the app returns to the foreground and BLE is enabled.
     */
    public void onResumeEvent() {
        Logger.logError(tag, "onResumeEvent ble flag enabled ? :" + SupremaPreferences.getInstance().isBleEnabled());
        setInBackground(false);
        if (SupremaPreferences.getInstance().isBleEnabled()) {
            Logger.logError(tag, "onResumeEvent do ble enabled");
            bleActionEnable();
        }
    }

    /**
     * Disables BLE when the app goes to the background, unless background BLE is allowed.
     */
    public void onPauseEvent() {
        Logger.logError(tag, "onPauseEvent > background ble flag : " + getInstance().getPrefs().isBackgroundFlag());
        setInBackground(true);
        if (getInstance().getPrefs().isBackgroundFlag() == false) {
            Logger.logError(tag, "onPauseEvent > set disable mode");
            bleActionDisable();
        }
    }

    /**
     * Switches the BLE controller to disable mode.
     */
    public void bleActionDisable() {
        setBleMode(BLE_MODE_DISABLE);
    }

    /**
     * Restores the BLE controller's mode.
     */
    public void bleActionEnable() {
        BleController.getInstance().enableAdapter();
        BleController.getInstance().restoreMode();
    }

    /**
     * Sets the BLE mode: 0 admin, 1 user, 2 disable. Larger values fall back to disable.
     */
    public void setBleMode(int mode) {
        // Only the upper bound is checked: 5 becomes 2, while a negative value is passed on
        // unchanged.
        if (mode > BLE_MODE_DISABLE) {
            Logger.logInfo(tag, "Wrong Set mode number");
            mode = BLE_MODE_DISABLE;
        }
        Logger.logError(tag, "Set BLE Mode : ".concat(mode == 2 ? "DISABLE MODE" : mode == 0 ? "ADMIN MODE" : "USER MODE"));
        BleController.getInstance().setMode(mode);
    }

    /**
     * Returns whether the BLE scanner is currently active.
     *
     * @return {@code true} if BLE scan is in progress
     */
    public boolean isBleOn() {
        return BleController.getInstance().isScanWorked();
    }

    /**
     * Returns whether there is any stored card or card data in preferences.
     *
     * @return {@code true} if at least one card is available
     */
    public boolean checkCard() {
        try {
            boolean loaded = getPrefs().isCardDataLoaded();
            // The preference flag alone is not trusted. If the stored card cannot be loaded, the
            // secure store decides.
            if (loaded) {
                CardData2 data = SupremaPreferences.getInstance().loadCardData(false);
                if (data == null) {
                    loaded = false;
                }
            }
            if (loaded == false) {
                return SecureStore.getInstance().hasEntries();
            }
            return loaded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure counts as no card.
        return false;
    }

    public boolean checkActivated() {
        // Any missing link in the chain gives false.
        if (getInstance() != null && getInstance().getUserInfo() != null
                && getInstance().getUserInfo().getState() != null) {
            return getInstance().getUserInfo().getState().isCardActivated();
        }
        return false;
    }

    /**
     * Sets the callback notified when the BLE and NFC states change.
     *
     * @param l The callback to notify the application of BLE/NFC state changes.
     */
    public void setAuthStateEventListener(AuthStateEventListener l) {
        authStateListener = l;
    }

    /**
     * Sets the card activated code.
     *
     * @param enabled {@code true} sets code 1, {@code false} sets code 0
     */
    public void setCardActivated(boolean enabled) {
        CardAccessChecker.setDefaultCode(enabled ? 1 : 0);
    }

    /**
     * Enables or disables SDK log output.
     *
     * @param enabled  {@code true} to enable logging
     * @param listener callback to receive log status updates
     */
    public void setLogEnable(boolean enabled, AcLogStatusListener listener) {
        BleLogManager.getInstance().registerStatusListener(listener);
        BleLogManager.getInstance().setEnabled(enabled);
    }

    /**
     * Sets the server URL for sending log data.
     *
     * @param url the server endpoint URL
     */
    public void setLogServerURL(String url) {
        BleLogManager.getInstance().setLogUrl(url);
    }

    /**
     * Records a key-value pair to the SDK log.
     *
     * @param logLevel the log level for this entry
     * @param message  the log message
     * @param key      the log entry key
     * @param value    the log entry value
     */
    public void recordKeyValueLog(int logLevel, String message, String key, String value) {
        try {
            HashMap<String, String> details = new HashMap<String, String>();
            details.put(key, value);
            SdkLogger.getInstance().writeLog(logLevel, message, details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordLog(int logLevel, String message, HashMap details) {
        try {
            SdkLogger.getInstance().writeLog(logLevel, message, details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the current BLE, NFC, network, location and card status to the details and sends the log.
     */
    public void recordStatusLog(int type, String message, HashMap details) {
        try {
            String bleStatus = "" + isBleOn();
            String nfcStatus = "" + getNFCState();
            String networkStatus = "" + getNotificationState();
            String locationStatus = "" + isGpsEnabled();
            String cardCount = "" + SecureStore.getInstance().loadKeys().length;
            // details must be non-null and writable. These keys overwrite any of the same name the
            // caller set.
            details.put("bleStatus", bleStatus);
            details.put("nfcStatus", nfcStatus);
            details.put("networkStatus", networkStatus);
            details.put("locationStatus", locationStatus);
            details.put("cardCount", cardCount);
            details.put("type", "" + type);
            BleController.getInstance();
            details.put("bleLastConnectSequence", BleController.bleStatusMap);
            AcNFCService.getInstance();
            details.put("nfcLastConnectSequence", AcNFCService.cardCache);
            SdkLogger.getInstance().log(type, message, details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the email address of the administrator.
     *
     * @param email the administrator email address
     */
    public void setSaveAdminEmail(String email) {
        getPrefs().setAdminUserEmail(email);
    }

    /**
     * Returns the stored administrator email.
     *
     * @return the administrator email address
     */
    public String getSaveAdminEmail() {
        return getPrefs().getAdminUserEmail();
    }

    public final void registerModuleStateListener() {
        SupremaPreferences.getInstance().setStatusListener(new ModuleStateListener() {
            @Override
            public void onModuleStateChanged(String moduleName, int what) {
                try {
                    if (getSavedContext() == null) {
                        Logger.logInfo(tag, "mContext Null!!!!!!!!!!!!!!!!!!!");
                        return;
                    }
                    // Only "NFC" and "BLE" are handled, and other names are ignored. A module
                    // whose adapter is missing or off is reported as 0, whatever value arrives.
                    switch (moduleName) {
                        case "NFC": {
                            if (NfcAdapter.getDefaultAdapter(getSavedContext()) != null && NfcAdapter.getDefaultAdapter(getSavedContext()).isEnabled()) {
                                updateAuthState(2, what);
                            } else {
                                updateAuthState(2, 0);
                            }
                            break;
                        }
                        case "BLE": {
                            if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                updateAuthState(1, what);
                            } else {
                                updateAuthState(1, 0);
                            }
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the card kept in preferences and its holder info into the secure store.
     */
    public final void syncUsingCardInfo() {
        userInfo.getState().refreshCardData();
        // Expects userInfo to exist and a card in preferences. init calls this only after
        // validateCardState has found one.
        CardData2 card = getPrefs().loadCardData(false);
        HashMap userData = new HashMap<>();
        userData.put("department", userInfo.getState().getCardLabel());
        userData.put("name", userInfo.getState().getCardHolderName());
        userData.put("siteName", userInfo.getState().getCardType());
        userData.put("startDate", userInfo.getState().getCardIssuer());
        userData.put("endDate", userInfo.getState().getExpiryTime());
        userData.put("email", userInfo.getState().getEmail());
        userData.put("format", userInfo.getState().getCardRegion());
        LinkedTreeMap cardValues = new LinkedTreeMap<>();
        cardValues.put("cardNumber", card.getField("CARD_DATA"));
        // Numbers go in as Double, the type Gson gives JSON numbers in a LinkedTreeMap, so this
        // entry matches cards parsed from JSON. A non-numeric value throws here.
        cardValues.put("startDate", Double.valueOf(card.getField("START_DATE_EPOCH")));
        cardValues.put("endDate", Double.valueOf(card.getField("END_DATE_EPOCH")));
        cardValues.put("refresh", Double.valueOf(card.getField("REFRESH")));
        cardValues.put("formatCode", card.getField("FORMAT_CODE"));
        cardValues.put("signature", card.getField("SIGNATURE"));
        cardValues.put("cardNumberBit", Double.valueOf(card.getField("CARD_DATA_BIT")));
        cardValues.put("encType", card.getField("CARD_ENCODING_TYPE"));
        HashMap cardMap = new HashMap<>();
        cardMap.put("cardData", cardValues);
        cardMap.put("cardType", "0");
        addCardToSite(cardMap);
        saveUserData(userData);
    }

    public final void saveUserData(HashMap userData) {
        // Adds siteId to the caller's map, so the map passed in is changed.
        userData.put("siteId", "0");
        SecureStore.getInstance().saveMapType2(userData, "0");
    }

    /**
     * Stores access levels in the SDK local database.
     */
    public void setAccessLevels(ArrayList<HashMap<String, Object>> data) {
        AccessControlManager.initInstance().setAccessLevels(data);
    }

    /**
     * Stores extra card information for an access level in the SDK local database.
     */
    public void setAccessLevelsExtraInfo(String acessLevelId, String cardId, long handleId) {
        AccessControlManager.initInstance().setCardData(acessLevelId, cardId, handleId);
    }

    /**
     * Returns the last updated time of the access levels from the SDK local database.
     */
    public long getAccessLevelsLastUpdatedAt(String acessLevelId) {
        return AccessControlManager.initInstance().removeAccessLevelRecord(acessLevelId);
    }

    /**
     * Returns the access level IDs from the SDK local database.
     */
    public String[] getAccessLevelIds(String superType) {
        return AccessControlManager.initInstance().getAccessLevelIds(superType);
    }

    /**
     * Removes the access levels stored under the given key from the SDK local database.
     */
    public void removeAccessLevelsExtraInfo(String acessLevelId) {
        AccessControlManager.initInstance().removeAccessLevels(acessLevelId);
    }

    /**
     * Returns the last updated time of an access level from the SDK local database.
     */
    public long getAccessLevelLastUpdatedAt(String superType) {
        return AccessControlManager.initInstance().removeAccessLevelData(superType);
    }

    /**
     * Removes the access levels stored under the given key from the SDK local database.
     */
    public boolean removeAccessLevels(String acessLevelId) {
        return AccessControlManager.initInstance().removeAccessLevels(acessLevelId);
    }

    /**
     * @return card data of the card in use
     */
    public HashMap getUsingCardData() {
        return getCardData(getUsingCard());
    }

    public String[] getCardIdList() {
        return SecureStore.getInstance().loadKeys();
    }

    /**
     * Stores the card used for authentication.
     *
     * @param cardId the ID of the card to use
     */
    public void setUsingCard(String cardId) {
        SecureStore.getInstance().setKey(cardId);
        refreshNfcService();
    }

    /**
     * Returns the card used for authentication.
     *
     * @return the card ID
     */
    public String getUsingCard() {
        return SecureStore.getInstance().getKey();
    }

    public void handleDeepLink(Context context, Intent intent, HashSet<String> values, Consumer<String> onSuccess,
                               Consumer<Exception> onFailure) {
        InstallReferrerHandler.getInstance().getLink(context, intent, values).addOnSuccessListener(link -> {
            Logger.logVerbose(tag, "handleDeepLink success: " + link);
            // Exceptions thrown by the app's callbacks are swallowed so they cannot reach the
            // listener chain. Null callbacks are allowed.
            if (onSuccess != null) {
                try {
                    onSuccess.accept(link);
                } catch (Throwable ignored) {
                }
            }
            return null;
        }).addOnFailureListener(error -> {
            Logger.logVerbose(tag, "handleDeepLink failure: " + error.getMessage());
            if (onFailure != null) {
                try {
                    onFailure.accept(error);
                } catch (Throwable ignored) {
                }
            }
            return null;
        });
    }

    /**
     * Stores the card data for certification under site "0".
     *
     * @param cardData container of card data for certification
     */
    public void setCardDataCustom(final CardData cardData) {

        setCardDataCustom(cardData, true, "0");
    }

    public void setCardDataCustom(CardData cardData, boolean signin) {
        setCardDataCustom(cardData, signin, "0");
    }

    /**
     * Stores the card data for certification under the given site.
     * A {@code null} card data removes the site's cards.
     */
    public void setCardDataCustom(CardData cardData, boolean signin, String siteId) {
        // A null card removes the site's card list and the cached NFC card. The finally block
        // clears the current card even when clearing the cache fails.
        if (cardData == null) {
            SecureStore.getInstance().removeList(siteId);
            try {
                AcNFCService.getInstance().clearCachedCard();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setCurrentCard(null, true);
            }
        } else {
            Logger.logError(tag, "set card data." + cardData.toString());
            // All eight fields are required. If any one is missing nothing is stored, but auth
            // states are still refreshed below.
            if (cardData.getCardData() != null && cardData.getStartTime() != null && cardData.getEndTime() != null
                    && cardData.getRefresh() != null && cardData.getCardDataBit() != null
                    && cardData.getCardEncType() != null && cardData.getFormatCode() != null
                    && cardData.getSignature() != null) {
                LinkedTreeMap cardValues = new LinkedTreeMap<>();
                cardValues.put("cardNumber", cardData.getCardData());
                cardValues.put("startDate", Double.valueOf(cardData.getStartTime()));
                cardValues.put("endDate", Double.valueOf(cardData.getEndTime()));
                cardValues.put("refresh", Double.valueOf(cardData.getRefresh()));
                cardValues.put("formatCode", cardData.getFormatCode());
                cardValues.put("signature", cardData.getSignature());
                cardValues.put("cardNumberBit", Double.valueOf(cardData.getCardDataBit()));
                cardValues.put("encType", cardData.getCardEncType());
                HashMap cardMap = new HashMap<>();
                cardMap.put("cardData", cardValues);
                cardMap.put("cardType", "0");
                addCardToSite(cardMap, siteId);
                boolean check = SupremaPreferences.getInstance().isNfcEnabled();
                SupremaPreferences.getInstance().setNfcEnabled(check);
            } else {
                Logger.logError(tag, "fail to set card- please check the card data : " + cardData);
            }
        }
        refreshAuthStates();
    }

    public void setCardDataCustom(HashMap<String, Object> cardMap) {
        setCardDataCustom(cardMap, "0");
    }

    /**
     * Stores the Base64-encoded card list found under "credential" and the holder info of the card.
     */
    public void setCardDataCustom(HashMap<String, Object> cardMap, String siteId) {
        if (cardMap == null) {
            Logger.logInfo(tag, "Card data NULL");
            return;
        }
        if (siteId == null) {
            Logger.logInfo(tag, "site data NULL");
            return;
        }
        // credential and cardType must be Strings, or the cast throws. holderId and holderPw may
        // be of any type.
        String credential = (String) cardMap.get("credential");
        String cardType = (String) cardMap.get("cardType");
        String cardId = (String) cardMap.get("cardId");
        String holderId = ValueUtils.asString(cardMap.get("holderId"));
        String holderPw = ValueUtils.asString(cardMap.get("holderPw"));
        if (credential != null && credential.length() > 0 && cardType != null && cardType.length() > 0) {
            Logger.logError(tag, "Object Card Data.\n" + cardType + "\n" + cardId);
            // credential holds Base64 of a JSON array of card maps, and bad Base64 throws out of
            // this method. new String uses the platform default charset, which is UTF-8 on
            // Android.
            String strCardData = new String(Base64.decode(credential, Base64.DEFAULT));
            ObjectMapper mapper = new ObjectMapper();
            ArrayList<HashMap> cardDataes = null;
            try {
                cardDataes = mapper.readValue(strCardData, ArrayList.class);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logInfo(tag, "Failed download cards");
            }
            try {
                // If parsing failed, cardDataes is null and size throws. The catch logs it, and no
                // card is stored.
                int cardCount = cardDataes.size();
                HashMap[] cards = new HashMap[cardCount];
                for (int i = 0; i < cardCount; i++) {
                    cards[i] = cardDataes.get(i);
                    // cardType from the outer map overrides any value inside each card.
                    cards[i].put("cardType", cardType);
                }
                addCards(cards, siteId);
                boolean check = SupremaPreferences.getInstance().isNfcEnabled();
                SupremaPreferences.getInstance().setNfcEnabled(check);
            } catch (Exception e) {
                Logger.logInfo(tag, "failed Data store " + e.toString());
            }
            // Holder info is saved whenever cardId is present, even if the card list failed to
            // store. holderKey, siteAccessId and userId are always saved empty here.
            if (cardId != null) {
                try {
                    HashMap baseInfo = new HashMap<>();
                    baseInfo.put("cardId", cardId);
                    baseInfo.put("siteId", siteId);
                    baseInfo.put("holderPw", holderPw);
                    baseInfo.put("holderId", holderId);
                    baseInfo.put("holderKey", "");
                    baseInfo.put("siteAccessId", "");
                    baseInfo.put("userId", "");
                    SecureStore.getInstance().saveMap(siteId, baseInfo);
                } catch (Exception e) {
                    Logger.logInfo(tag, e.toString());
                }
            }
            return;
        }
        Logger.logInfo(tag, "wrong object Card data");
    }

    /**
     * Returns the registered user information.
     */
    public StateHolder getUserInfo() {
        return userInfo;
    }

    /**
     * Returns the card data stored in preferences.
     */
    public CardData2 getCard(boolean store) {
        return SupremaPreferences.getInstance().loadCardData(store);
    }

    /**
     * Syncs the server time with the device.
     *
     * @param timeMillis server time in milliseconds
     */
    public void setServerTime(long timeMillis) {
        TimeUtils.getInstance().syncServerTime(timeMillis);
    }

    public boolean loadCard() {
        // The secure store is checked first, and preferences only when it is empty. The NFC
        // service is refreshed and started only when a card was found and a context exists.
        boolean status = SecureStore.getInstance().hasEntries();
        if (!status) {
            status = getPrefs().isCardDataLoaded();
        }
        if (getSavedContext() != null) {
            if (status) {
                refreshNfcService();
                startNfcService();
            }
        }
        return status;
    }

    public void refreshNfcService() {
        try {
            AcNFCService.getInstance().loadCachedCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentCard(CardData2 currentCard, boolean doSave) {
        SupremaAc.currentCard = currentCard;
        // With doSave, a null card clears the card saved in preferences. userInfo must already
        // exist, so this needs init to have run.
        if (doSave) {
            SupremaPreferences.getInstance().setCardData(currentCard);
            getUserInfo().getState().refreshCardData();
        }

        // pack runs on the card even when it is not saved.
        if (currentCard != null) {
            currentCard.pack();
        }
    }

    public void clearSDKValidityGraceTime() {
        SupremaPreferences.getInstance().clearSdkValidityGraceTime();
    }

    public void setSDKValidityGraceTime(long time) {
        SupremaPreferences.getInstance().setSdkValidityGraceTime(time);
    }

    /**
     * Unregisters the state receivers and cancels the BLE alarm.
     */
    public void clear() {
        Logger.logError(tag, "clear suprema ac");
        if (receiverRegistered) {
            if (getSavedContext() != null) {
                try {
                    getSavedContext().unregisterReceiver(stateReceiver);
                    NetworkMonitor.getInstance().unregisterReceiver();
                    BleController.getInstance().cancelAlarm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reset even when unregistering failed or no context was set. While it is false this
        // method never unregisters, which matters because unregistering a receiver twice throws.
        receiverRegistered = false;
    }

    public void removeAcCard() {
        removeAcCard("0");
    }

    /**
     * Removes a card credential and its holder.
     */
    public void removeAcCard(final String cardKey) {
        try {
            // Only key "0" also clears the card kept in preferences.
            if (cardKey.equals("0")) {
                SupremaPreferences.getInstance().setCardData((CardData2) null);
            }
        } catch (Exception e) {
            Logger.logInfo(tag, e.toString());
        }


        HashMap cardInfo = getCardInfo(cardKey);
        if (cardInfo != null) {
            String cardID = ValueUtils.asString(cardInfo.get("cardId"));
            SecureStore.getInstance().removeRecord(cardID);
        }

        SecureStore.getInstance().removeList(cardKey);
        SecureStore.getInstance().removeMap(cardKey);
        SecureStore.getInstance().trimOldest(cardKey);
        SecureStore.getInstance().removeAlt(cardKey);

        SupremaPreferences.getInstance().clearLastCardStatus(cardKey);
        SupremaPreferences.getInstance().clearLastSiteStatus(cardKey);
        SupremaPreferences.getInstance().clearCardTemplates(cardKey);

        // Access-level cleanup runs on a separate thread and may still be running when this method
        // returns.
        Runnable task = new Runnable() {
            @Override
            public void run() {

                AccessControlManager.initInstance().removeAccessLevels(cardKey);
                AccessControlManager.initInstance().removeCardData(cardKey);

            }
        };
        Thread thread = new Thread(task);
        thread.start();

        // Once the last stored card is gone, BLE is switched to disable mode and the 2FA usage is
        // cleared.
        if (SecureStore.getInstance().hasEntries() == false) {
            Logger.logError(tag, "remove card");
            getInstance().bleActionDisable();
            SupremaPreferences.getInstance().clearUsage2fa();
        }

        // The listener receives -1 when no card remains in either store.
        if (checkCard() == false) {
            if (authStateListener != null) {
                authStateListener.onReceived(-1);
            }
        }
    }

    /**
     * Refreshes the auth states and returns the cards stored under the given key.
     *
     * @param cardKey key of the stored cards
     * @return the cards
     */
    public HashMap[] findCards(String cardKey) {
        // Every lookup also refreshes the auth states.
        refreshAuthStates();
        return SecureStore.getInstance().loadList(cardKey);
    }

    public HashMap[] getUsingCardList() {
        return findCards(SecureStore.getInstance().getKey());
    }

    /**
     * Saves a card map under site "0".
     */
    public void addCardToSite(HashMap cardData) {
        addCardToSite(cardData, "0");
    }

    /**
     * Saves a card map under the given site.
     */
    public void addCardToSite(HashMap cardData, String site) {

        SecureStore.getInstance().saveKeyedMap(cardData, site);

    }

    /**
     * Returns the information of a card.
     */
    public HashMap getCardInfo(String cardAdId) {
        return SecureStore.getInstance().loadMap(cardAdId);
    }

    /**
     * Returns the card data of a card.
     */
    public HashMap getCardData(String cardAdId) {
        return SecureStore.getInstance().loadMapAlt(cardAdId);
    }

    /**
     * Stores a Base64-encoded card list under site "0".
     *
     * @param cardData Base64-encoded JSON array of cards
     */
    public void setCardDataCustom(final String cardData) {
        String site = "0";
        setCardDataCustom(cardData, site);
    }

    /**
     * Stores a Base64-encoded card list under the given site.
     *
     * @param cardData Base64-encoded JSON array of cards
     * @param siteId   the site the cards belong to
     */
    public void setCardDataCustom(final String cardData, final String siteId) {
        // Cards stored through this path always get card type "0".
        String cardType = "0";

        // Bad Base64 throws out of this method. A JSON parse failure leaves cardDataes null, so
        // size throws below and the catch logs it with nothing stored.
        String strCardData = new String(android.util.Base64.decode(cardData, android.util.Base64.DEFAULT));
        ObjectMapper mapper = new ObjectMapper();
        ArrayList<HashMap> cardDataes = null;

        try {
            cardDataes = mapper.readValue(strCardData, ArrayList.class);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logInfo(tag, "Failed download AccessLevels");
        }

        try {
            int cardCount = cardDataes.size();
            HashMap[] cards = new HashMap[cardCount];

            for (int i = 0; i < cardCount; i++) {
                HashMap data = cardDataes.get(i);
                cards[i] = data;
                cards[i].put("cardType", cardType);
            }
            addCards(cards, siteId);
            boolean check = SupremaPreferences.getInstance().isNfcEnabled();
            SupremaPreferences.getInstance().setNfcEnabled(check);
        } catch (Exception e) {
            Logger.logInfo(tag, "failed Data store " + e.toString());
        }
    }

    public final void startNfcService() {
        // The intent is created once and reused. From Android 8, startService throws when the app
        // is in the background, and that failure is only printed here.
        if (serviceIntent == null) {
            serviceIntent = new Intent(getSavedContext(), AcNFCService.class);
        }
        try {
            getSavedContext().startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a series of card maps under the given site.
     *
     * @param cards  the card maps
     * @param siteId the site the cards belong to
     */
    public void addCards(HashMap[] cards, String siteId) {
        SecureStore.getInstance().saveKeyedList(cards, siteId);
    }

}
