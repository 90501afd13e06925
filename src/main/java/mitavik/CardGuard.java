/*
 * Keeps two kinds of guard state and notifies the start and stop listeners as they change. The
 * first is a global guarding flag: startGuard sets it, and the static releaseAction clears it
 * through stopGuard 3000 ms later on the main thread. The second is a set of per-tag flags in
 * guardStates: startTimeout sets a tag's flag, and a TimeoutTask clears it through release when
 * its delay ends. logCardEvent and logCardEventOnce read the card list stored under SecureStore's
 * current key and send a log through BleLogManager when the first entry's cardType is "2". The
 * Once variant sends nothing while the global flag is set, and it starts the guard after every
 * call.
 */
package mitavik;

import android.os.Handler;
import android.os.Looper;

import com.belrevo.android.libsupremaac.log.BleLogManager;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.TimeUtils;

import java.util.HashMap;
import java.util.Objects;

public class CardGuard {

    public static final String TAG = "CardGuard";

    /**
     * Created by the first getInstance call and shared by releaseAction and TimeoutTask.
     */
    public static CardGuard instance;
    /**
     * Built once in the static initializer. startGuard posts it to the main looper, and it calls
     * stopGuard on the shared instance.
     */
    public static Runnable releaseAction;

    /**
     * Set on the background thread that startGuard starts, and cleared by stopGuard. While it is
     * true, logCardEventOnce skips sending.
     */
    public static boolean guarding;
    /**
     * Static, so calling the setter on any instance replaces the one listener that every instance
     * uses. Both listeners receive both onGuardStart and onGuardStop.
     */
    public static GuardListener startListener;
    public static GuardListener stopListener;
    public long timeoutMillis = 3000;
    public GuardTask timeoutTask = null;
    public Handler handler =null;
    /**
     * Tag to guarded flag. A released tag is stored as false rather than removed, and a tag that
     * was never started reads as false through isGuarded.
     */
    public static HashMap<String,Boolean> guardStates =new HashMap<String,Boolean>();

    public interface GuardListener {
        void onGuardStart();
        void onGuardStop();
    }

    /**
     * Connection info is sent and the log flushed only if the flag was still set, so a second
     * release in a row sends nothing. The flag is cleared and both listeners are told onGuardStop
     * in every case.
     */
    public static void stopGuard() {
        if (isGuarding()) {
            BleLogManager bleLogManager = BleLogManager.getInstance();
            AcNFCService.getInstance();
            bleLogManager.sendConnectionInfo(AcNFCService.cardCache);
            BleLogManager.getInstance().flush();
        }
        guarding = false;
        if (stopListener != null) {
            stopListener.onGuardStop();
        }

        if (startListener !=null) {
            startListener.onGuardStop();
        }

    }

    public void setStartListener(GuardListener startListener) {
        this.startListener = startListener;
    }

    public void setStopListener(GuardListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * Each call posts its own releaseAction and removes none. With calls at 0 ms and 1000 ms,
     * stopGuard runs at 3000 ms and again at 4000 ms, and the second run finds the flag already
     * false.
     */
    public void startGuard() {
        new Thread(new Runnable() {
            public void run() {
                guarding = true;
                Logger.logDebug(TAG, "call startGuard");
                // A Handler on the main looper, so stopGuard and the listeners' onGuardStop run on
                // the main thread, not on this worker thread.
                new Handler(Looper.getMainLooper()).postDelayed(releaseAction, 3000L);
                if (startListener != null) {
                    startListener.onGuardStart();
                }

                if (stopListener != null) {
                    stopListener.onGuardStart();
                }
            }
        }).start();
    }

    static {
        releaseAction = new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(TAG, "call releaseGuard");
                getInstance().stopGuard();
            }
        };
    }

    public static CardGuard getInstance() {
        if (instance == null) {
            instance = new CardGuard();
        }
        return instance;
    }


    /**
     * The log is flushed only when this tag was guarded. The tracked timeout task is dropped
     * only when it belongs to this tag, before the tag is marked false.
     */
    public void release(String tag) {
        if (isGuarded(tag)) {
            BleLogManager.getInstance().flush();
        }
        if (handler!=null && timeoutTask!=null
                && Objects.equals(tag, timeoutTask.tag)) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask=null;
        }
        // Runs after the flush check above, so the flush sees whether the tag was still guarded.
        guardStates.put(tag,false);
        // Only startListener is told here. stopListener receives nothing from the per-tag path.
        if (startListener != null) {
            startListener.onGuardStop();
        }
    }

    public static boolean isGuarded(String tag) {
        // The containsKey check avoids unboxing a null Boolean for an unknown tag, which would
        // throw.
        if (guardStates.containsKey(tag)) {
            return guardStates.get(tag);
        }
        return false;
    }
    /**
     * A non-static inner class, so each subclass must be built with an enclosing CardGuard, as
     * TimeoutTask does through a qualified super call.
     */
    public abstract class GuardTask implements Runnable{
        public String tag;
        public GuardTask(String in) {
            tag=in;
        }
    }

    /**
     * Any failure is caught and logged at info level. This includes a null list from loadList when
     * no record exists under the key, and an empty list, where [0] throws. Either way nothing is
     * sent.
     */
    public void logCardEvent(String cardID, String deviceType, String deviceSerial){
        try {
            String dbkey = SecureStore.getInstance().getKey();
            HashMap[] cardmap = SecureStore.getInstance().loadList(dbkey);
            String cardType= ValueUtils.asString(cardmap[0].get("cardType"));
            if ("2".equals(cardType) ){
                BleLogManager bleLogManager= BleLogManager.getInstance();
                bleLogManager.startLog();
                long time = TimeUtils.getInstance().getServerTime();
                bleLogManager.addLogField("cardId",cardID);
                bleLogManager.addLogField("timestamp",time);
                bleLogManager.addLogField("deviceType",deviceType);
                bleLogManager.addLogField("deviceSerial",deviceSerial);
                bleLogManager.sendErrorLog(820);
            }
        }catch (Exception e){
            Logger.logInfo(TAG, e.toString());
        }
    }

    /**
     * Only one timeout task is tracked at a time. A pending task of the same tag is dropped first;
     * another tag's task stays posted. When it fires it calls release with the tag it was created
     * with.
     */
    public void startTimeout(long time, String tag){
        guardStates.put(tag,true);
        if (startListener != null) {
            startListener.onGuardStart();
        }
        // Created once on the main looper and reused, so removeCallbacks in release and
        // restartTimeout act on the same queue the tasks were posted to.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (handler!=null && timeoutTask!=null
                && Objects.equals(tag, timeoutTask.tag)) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask=null;
        }
        // Overwrites the tracked reference. If tag A's task is still posted and tag B starts, A's
        // task still fires and releases A, but release(A) no longer matches the tracked task, so
        // B's pending task stays in place.
        timeoutTask = new TimeoutTask(this, tag);
        handler.postDelayed(timeoutTask, time);
    }

    public void restartTimeout(long time, String tag) {
        if (handler!=null) {
            // Clears every pending callback on this handler, including other tags' tasks. Those
            // tags then stay true in guardStates until something calls release for them.
            handler.removeCallbacksAndMessages(null);
        }
        startTimeout(time,tag);
    }

    public static boolean isGuarding() {
        return guarding;
    }

    /**
     * Returns the server time put in the log, or 0 when nothing was sent or an exception came
     * before the time was read. Because the return sits in finally, startGuard runs and a value
     * comes back even after an exception. For example: a call at 0 ms sends and sets the guard; a
     * call at 1000 ms returns 0; at 3000 ms the flag clears; a call at 3500 ms sends again.
     */
    public long logCardEventOnce(String cardID, String deviceType, String deviceSerial){
        long time = 0;
        try {
            String dbkey = SecureStore.getInstance().getKey();
            HashMap[] cardmap = SecureStore.getInstance().loadList(dbkey);
            String cardType= ValueUtils.asString(cardmap[0].get("cardType"));
            if (!isGuarding() && "2".equals(cardType) ){
                BleLogManager bleLogManager= BleLogManager.getInstance();
                bleLogManager.startLog();
                time = TimeUtils.getInstance().getServerTime();
                bleLogManager.addLogField("cardId",cardID);
                bleLogManager.addLogField("timestamp",time);
                bleLogManager.addLogField("deviceType",deviceType);
                bleLogManager.addLogField("deviceSerial",deviceSerial);
                bleLogManager.sendErrorLog(820);
            }
        }catch (Exception e){
            Logger.logInfo(TAG, e.toString());
        }finally {
            startGuard();
            return time;
        }
    }
}
