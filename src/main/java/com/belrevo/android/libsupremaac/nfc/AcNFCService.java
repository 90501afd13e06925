/*
 * Answers contactless reader commands by emulating a card on the phone. The Android framework
 * hands each command APDU to processCommandApdu, which runs a chain of gates: NFC must be allowed
 * for the current BLE and two-factor settings, the context must be an Activity or the keep-alive
 * flag must be on, the APDU must be non-empty, and the preferences must exist with their NFC flag
 * on. Any failed gate answers errorResponse. After the gates pass, a tagging event is logged and
 * the static cachedCard goes with the APDU to an NfcCommandHandler, whose bytes become the reply.
 * loadCachedCard must run first, or every command fails. onCreate and onStartCommand store the
 * result of CryptoUtil.initKeyPair in nfcEnabled, and onDestroy drops the cached card.
 */
package com.belrevo.android.libsupremaac.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;

import card.CardData2;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.HashMap;

public class AcNFCService extends HostApduService {
    /**
     * Callback handed to the NfcCommandHandler below; the implementation given here only refreshes
     * lastActivityTime.
     */
    public interface ActivityListener {
        void onActivity();
    }

    public String logTag = "AcNFCService";
    /**
     * Static so the card outlives any single service instance; loadCachedCard sets it,
     * clearCachedCard and onDestroy null it, and while it is null every command that passes the
     * gates gets errorResponse.
     */
    public static CardData2 cachedCard = null;
    public static Boolean nfcEnabled = false;
    /**
     * Receives onError(-1) on most rejections but not when the cached card is missing or an
     * exception is caught; it may be null, so every call is guarded.
     */
    public static SupremaAc.NfcEventListener eventListener = null;
    /**
     * Answer that isNfcAllowed gives when BLE is off and two-factor use is enabled.
     */
    public static boolean defaultAllowed = true;
    /**
     * elapsedRealtime of the last accepted activity; 0 means none yet, which makes the first
     * activity always count.
     */
    public long lastActivityTime = 0;
    public Vibrator vibrator;
    public Context context;
    public static AcNFCService instance;
    public final SupremaPreferences preferences = SupremaPreferences.getInstance();

    // Status word 6F00 (no precise diagnosis), answered whenever a command is not served
    public static final byte[] errorResponse = {0x6F, 0x00};
    public static HashMap cardCache = new HashMap();

    public static void setEventListener(SupremaAc.NfcEventListener eventListener) {
        AcNFCService.eventListener = eventListener;
    }

    /**
     * Returns the stored static instance, creating one with the constructor only when none was
     * stored.
     */
    public static AcNFCService getInstance() {
        if (instance == null) {
            instance = new AcNFCService();
        }
        return instance;
    }

    // Records the time of the last activity, ignoring activity within the guard time
    public NfcCommandHandler activityMonitor = new NfcCommandHandler(new ActivityListener() {
        @Override
        public void onActivity() {
            // Example: with a 1000 ms guard, activity at 5000 stores 5000; activity at 5800 is
            // within the guard and ignored, leaving 5000; activity at 6200 is 1200 later and
            // stores 6200.
            if (lastActivityTime != 0 && SystemClock.elapsedRealtime() - lastActivityTime <= preferences.getVibrationGuardTime()) {
                return;
            }
            lastActivityTime = SystemClock.elapsedRealtime();
        }
    });

    /**
     * Logs a status record of kind 4 for the card in use with taggingType=nfc; processCommandApdu
     * calls it once per command that passes every gate, before the cached card is checked.
     */
    public final void reportNfcTagging() {

        String cardId = SupremaAc.getInstance().getUsingCard();
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("taggingType", "nfc");
        SupremaAc.getInstance().recordStatusLog(4, cardId, metadata);
    }

    /**
     * With BLE on, NFC is allowed only when two-factor use is off and background NFC is enabled;
     * with BLE off it is allowed when two-factor use is off, and otherwise defaultAllowed decides.
     */
    public final boolean isNfcAllowed() {
        if(SupremaAc.getInstance().isBleOn()) {
            return (!SupremaPreferences.getInstance().isUsage2faEnabled() && SupremaPreferences.getInstance().isUsingNfcBackground());
        }
        else {
            if (SupremaPreferences.getInstance().isUsage2faEnabled()) {
                return defaultAllowed;
            }
            else {
                return true;
            }
        }
    }

    /**
     * Builds cachedCard from the first entry of the in-use card list. A null list leaves it null,
     * and so does a failing CardData2 construction or an empty array, because index 0 throws and
     * the catch resets the field.
     */
    public void loadCachedCard() {
        HashMap[] cardBuf = SupremaAc.getInstance().getUsingCardList();
        if (cardBuf == null) {
            Logger.logInfo(logTag, "card is null - skip");
            AcNFCService.cachedCard = null;
            return;
        }
        try {
            AcNFCService.cachedCard = new CardData2(cardBuf[0]);
            Logger.logError(logTag, "cached card");
        }
        catch (Exception ep) {
            ep.printStackTrace();
            AcNFCService.cachedCard = null;
            Logger.logInfo(logTag, "card null : " + ep.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logError(logTag, "NFCService onCreate()");
        context = this.getApplicationContext();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        nfcEnabled = CryptoUtil.initKeyPair(this);
    }

    @Override
    public void onDeactivated(int i) {
        Logger.logError(logTag, "NFC called - onDeactivated : " + i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(logTag, "destroy");
        // Reports state 0 under key 2, the counterpart of the 1 that onStartCommand reports when
        // the NFC adapter is enabled.
        SupremaAc.getInstance().updateAuthState(2, 0);
        cachedCard = null;
        this.stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps "unknown" only for a null intent; an intent without a CMD extra yields null
        // instead.
        String cmd = "unknown";
        if (intent != null) {
            cmd = intent.getStringExtra("CMD");
        }
        Logger.logError(logTag, "onStartCommand()" + cmd);
        // Uses the context that onCreate stored, since the framework runs onCreate before
        // onStartCommand.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            SupremaAc.getInstance().updateAuthState(2, 1);
        }
        nfcEnabled = CryptoUtil.initKeyPair(this);
        if (intent == null) {
            Logger.logError(logTag, "onStartCommand intent is null");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        try {
            Logger.logError(logTag, "NFC processCommandApdu.: " + ByteUtils.bytesToHexString(commandApdu));
            // Initialises the library with this service as context whenever no user info is
            // loaded, before any gate reads library state.
            if(SupremaAc.getInstance().getUserInfo() == null){
                SupremaAc.getInstance().init(this, "", false);
            }

            if (!isNfcAllowed()) {
                if (eventListener != null) {
                    eventListener.onError(-1);
                }
                return errorResponse;
            }

            // Without an Activity context, commands are served only while the keep-alive flag is
            // on; with an Activity context they pass this gate unconditionally.
            if (!(SupremaAc.getInstance().getSavedContext() instanceof Activity)) {
                if (!SupremaAc.getInstance().getNFCKeepAlive()) {

                    Logger.logError(logTag, "Skip nfc - nfc keep flag is off - " + SupremaAc.getInstance().getSavedContext());
                    if (eventListener != null) {
                        eventListener.onError(-1);
                    }
                    return errorResponse;
                }
                else {
                    Logger.logError(logTag, "nfc keep alive");
                }
            }
            else {
                Logger.logError(logTag, "nfc & activity alive");
            }

            if (commandApdu == null || commandApdu.length <= 0) {
                Logger.logError(logTag, "apdu is null - skip");
                if (eventListener != null) {
                    eventListener.onError(-1);
                }
                return errorResponse;
            }

            if (preferences == null) {
                Logger.logError(logTag, "pref is null - skip");
                if (eventListener != null) {
                    eventListener.onError(-1);
                }
                return errorResponse;
            }

            if(!preferences.isNfcEnabled()){
                Logger.logError(logTag, "nfc flag is off - skip"+ preferences.isNfcEnabled());
                if (eventListener != null) {
                    eventListener.onError(-1);
                }
                return errorResponse;
            }

            reportNfcTagging();
            // Starts as errorResponse so both failure returns below answer with the 6F00 status
            // word.
            byte[] response = errorResponse;

            // A missing card is logged as nfcCardError, but unlike the other rejections the event
            // listener is not told.
            if (cachedCard == null) {
                reportStatus("nfcCardError", "cached card is null");
                Logger.logError(logTag, "Not cached card");
                return response;
            }

            // The handler receives the card, the APDU, this service and the listener; a null
            // result is reported as nfcDataError and answered with 6F00.
            byte[] buf = activityMonitor.processCommand(cachedCard, commandApdu, this, eventListener);
            if (buf == null) {
                reportStatus("nfcDataError", "data is null");
                if (eventListener != null) {
                    eventListener.onError(-1);
                }
                return response;
            }
            // Logs the reply size as a decimal string, e.g. "12" for a 12-byte reply.
            reportStatus("sendDataLength", "" + buf.length);
            Logger.logError(logTag, "nfc return : " + buf.length + " bytes");
            response = buf;

            return response;
        }
        catch (Exception ep) {
            // Any exception in the chain answers 6F00 without notifying the listener or logging.
            return errorResponse;
        }
    }

    public void clearCachedCard() {
        Logger.logError(logTag, "card Clear");
        cachedCard = null;
    }

    /**
     * Sends one key/value pair as a log record of kind 4 for the card in use, through recordLog
     * rather than the recordStatusLog used by reportNfcTagging.
     */
    public final void reportStatus(String key, String value) {

        String cardId = SupremaAc.getInstance().getUsingCard();
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put(key, value);
        SupremaAc.getInstance().recordLog(4, cardId, metadata);
    }
}
