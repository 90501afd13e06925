/*
 * Android service that runs the library as a foreground service and keeps its status notification
 * up to date. Static fields hold the notification setup (app name, icon, custom views, init
 * argument), which the configure methods write before the service starts. onCreate registers the
 * framework-created instance and initialises SupremaAc with the stored argument. onStartCommand
 * either posts the foreground notification or updates its text. showNotification limits how often
 * the text changes: messages that arrive inside a delay window are held, and a background thread
 * shows the latest one once the window has passed.
 */
package com.belrevo.android.libsupremaac;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belrevo.android.libsupremaac.utils.Logger;

public class SupremaAcService extends Service {
    public String logTag = "SupremaAcService";
    /**
     * These static fields are shared by every instance and by every object getInstance returns, so
     * the configure methods write them through this but later reads see one global value.
     */
    public static Context appContext = null;
    public static String appName = "";
    public static String message = "";
    public static String action = "";
    public static int iconResId = 0;
    public static int notificationColor = 0;
    public static NotificationManager notificationManager = null;
    public static NotificationCompat.Builder notificationBuilder = null;
    public static SupremaAcService instance = null;
    public static Notification foregroundNotification = null;
    public static RemoteViews remoteViews = null;
    public static NotificationChannel notificationChannel = null;
    public static Intent contentIntent = null;
    public static String initArg = "";

    /**
     * Epoch milliseconds until which new messages are held rather than shown; 0 means no window is
     * open.
     */
    public long nextUpdateTime = 0;
    /**
     * Latest message held back during a delay window; an empty string means nothing is waiting to
     * be shown.
     */
    public String reservedMessage = "";

    /**
     * Stores the given context on every call and creates an instance with the constructor only if
     * onCreate has not already set one.
     */
    public static SupremaAcService getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SupremaAcService();
        }
        return instance;
    }

    /**
     * Reuses whatever context the last getInstance call or onCreate stored.
     */
    public static SupremaAcService getDefaultInstance() {
        return SupremaAcService.getInstance(appContext);
    }

    /**
     * With a delay of 0 the window closes at the current millisecond, so a later call is held only
     * if it lands in that same millisecond.
     */
    public void updateNotification(final String message) {
        showNotification(message, 0);
    }

    /**
     * buildNotification returns null when no icon or app name is configured or below Android O, so
     * the service is then not moved to the foreground; any exception is logged and swallowed.
     */
    public final void showForegroundNotification() {
        try {
            foregroundNotification = buildNotification();

            if (foregroundNotification != null) {
                startForeground(notificationId, foregroundNotification);
                Logger.logError(logTag, "start foreground noti");
            } else {
                Logger.logInfo(logTag, "falied show, get foreground noti " + foregroundNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(logTag, "catch, get foreground noti " + foregroundNotification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        Logger.logError(logTag, "Service On Bind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any instance created by getInstance, so later getInstance calls return the
        // service the framework actually runs.
        instance = this;

        appContext = getApplicationContext();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try {
            if (appContext != null) {
                Logger.logInfo(logTag, "Context is not null start init(context)");
                // initArg must already be set by setNotificationViews or
                // configureNotificationWithMessage before the service starts, or init receives the
                // empty default.
                SupremaAc.getInstance().init(appContext, initArg);
            } else {
                Logger.logInfo(logTag, "Service Context is null");
                // Without a context the library cannot initialise, so the whole process is ended
                // here.
                System.exit(0);
            }
            Logger.logError(logTag, "Service onCreate. context:" + appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(logTag, "Service Destory");
        // Notification channels exist only from Android O, matching where buildNotification
        // creates this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(channelId);
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            Logger.logError(logTag, "Service command start. intent:" + intent + " flags: " + flags + " startId: " + startId);

            // A null intent throws here; the exception is caught below and the method still
            // returns its result.
            action = intent.getAction();
            if (appContext == null) {
                appContext = getApplicationContext();
            } else {
                Logger.logInfo(logTag, "mContext is not null");
            }

            String extraString = intent.getStringExtra("service");
            Logger.logError(logTag, "extraString : " + extraString);
            // The "SupremaAc_init" extra marks the start request that posts the notification; any
            // other start only updates the text to the intent's action, and only when custom views
            // were set.
            if (extraString != null && (extraString.equals("SupremaAc_init"))) {
                Logger.logError(logTag, "call showForegroundNoti");
                showForegroundNotification();
            } else if (remoteViews != null) {
                Logger.logError(logTag, "call updateNotificationMessage");
                updateNotification(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            // Returning from finally gives START_NOT_STICKY in every case, so the system does not
            // recreate the service after killing it.
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Shared by startForeground, notify and cancel, so they all act on the same notification, and
     * by the channel created in buildNotification.
     */
    public int notificationId = 999;
    public String channelId = "SUPREMA_FOREGROUND_SERVICE";

    /**
     * Dropping the builder makes later showNotification calls log a failure instead of posting
     * again; stopSelf runs even when no context is set.
     */
    public void clearNotification() {
        Logger.logError(logTag, "clear notification");
        if (appContext != null) {
            try {
                notificationManager.cancel(notificationId);
                notificationBuilder = null;
            } catch (Exception e) {
                Logger.logInfo(logTag, "### clearNotification: " + e.getMessage());
                e.printStackTrace();
            }
        }

        stopSelf();
    }

    /**
     * Waits delay plus 100 ms so the window set by showNotification has surely passed before it
     * re-checks. Example: a message with delay 3000 at t=0 sets nextUpdateTime 3000, and "B"
     * arriving at t=1000 is held. The thread wakes at 3100 and shows "B", because 3100 is past
     * 3000.
     */
    public final void scheduleReservedNotification(final long delay) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay + 100);

                    // Reads the field when it wakes, so only the latest held message is shown and
                    // earlier ones are dropped.
                    final String router = reservedMessage;

                    if (router.length() > 0) {
                        Logger.logError(logTag, "Delay Done : show reserved noti message : " + router);
                        updateNotification(router);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void showNotification(final String msg, final long delay) {
        Logger.logError(logTag, "updateNoti....... msg : " + msg + ", delay : " + delay);

        // Updates within the delay window are held back and shown once it has passed
        final long currentTs = System.currentTimeMillis();
        // Only the message is kept while the window is open; the delay passed with a held call is
        // discarded.
        if (nextUpdateTime != 0 && nextUpdateTime > currentTs) {
            reservedMessage = msg;
            Logger.logError(logTag, "reserved foreground noti message : " + reservedMessage);
            return;
        }

        // Opens a new window and clears anything held, because this message supersedes it.
        nextUpdateTime = currentTs + delay;
        reservedMessage = "";
        updateNotificationText(msg);

        // The builder stays null until buildNotification has run, and again after
        // clearNotification.
        if (notificationBuilder != null) {
            Logger.logError(logTag, "!!!!! update foreground noti msg : " + msg + ", delay : " + delay);
            try {
                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (Exception e) {
                Logger.logInfo(logTag, "Error: " + e.getMessage());
            }

            // 다음 딜레이를 지난 다음 재시도
            scheduleReservedNotification(delay);
        } else {
            Logger.logInfo(logTag, "falied update, get foreground noti Builder :" + notificationBuilder);
        }
    }

    /**
     * Passes an empty initArg, which replaces any argument stored earlier.
     */
    public void configureNotification(String appName, String message, int iconResId) {
        configureNotificationWithMessage(appName, message, iconResId, "");
    }

    /**
     * Leaves the message untouched; the custom views make later updates use the custom layout
     * instead of plain text.
     */
    public void setNotificationViews(String appName, int iconResId, RemoteViews remoteViews, String initArg) {
        this.appName = appName;
        this.iconResId = iconResId;
        this.remoteViews = remoteViews;
        this.initArg = initArg;
    }

    /**
     * Must run before the service starts, because onCreate reads initArg and buildNotification
     * reads the name and icon.
     */
    public void configureNotificationWithMessage(String appName, String message, int iconResId, String initArg) {
        this.appName = appName;
        this.message = message;
        this.iconResId = iconResId;
        this.initArg = initArg;
        Logger.logVerbose(logTag, appName + " " + message + " " + iconResId);
    }

    /**
     * Builds a new channel and builder on every call, replacing the shared builder that
     * updateNotificationText later edits. Returns null when the icon is 0, the name is null, or
     * the device is below Android O.
     */
    public final Notification buildNotification() {
        if (iconResId == 0 || appName == null) {
            Logger.logInfo(logTag, "noti build failed icon: " + iconResId + " color: " + notificationColor + " app name: " + appName + " message: " + message);
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(appContext, channelId);

            if (appContext != null) {
                // The tap action restarts this same service with request code 0.
                contentIntent = new Intent(appContext, SupremaAcService.class);

                // From API 31 a PendingIntent must declare whether it is mutable, so FLAG_MUTABLE
                // is given there; older versions update an existing matching intent instead.
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent pendingIntent = PendingIntent.getService(appContext, 0,
                            contentIntent, PendingIntent.FLAG_MUTABLE);
                    notificationBuilder.setContentIntent(pendingIntent);
                } else {
                    PendingIntent pendingIntent = PendingIntent.getService(appContext, 0,
                            contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentIntent(pendingIntent);
                }
            }

            Logger.logError(logTag, "Success make noti Text: " + message);
            notificationBuilder.setPriority(4);
            notificationBuilder.setOnlyAlertOnce(false);

            if (remoteViews != null) {
                notificationBuilder.setCustomContentView(remoteViews);
            }

            notificationBuilder.setSmallIcon(iconResId);
            notificationBuilder.setContentTitle(appName)
                    .setContentText(message);
        } else {
            Logger.logInfo(logTag, "Oreo version required");
            return null;
        }

        return notificationBuilder.build();
    }

    /**
     * Changes only the shared builder; the change is shown only when showNotification then calls
     * notify. Text equal to the current message is ignored, and null is stored as an empty string.
     */
    public final void updateNotificationText(String noti_text) {
        try {
            // A null stored message throws here; the exception is caught and logged below.
            if (!message.equals(noti_text)) {
                message = noti_text;
                if (noti_text == null) {
                    message = "";
                }

                if (notificationBuilder != null && iconResId != 0 && appName != null) {
                    // Without custom views the text goes on the builder; with them only the layout
                    // is set, so the text is not displayed.
                    if (remoteViews == null) {
                        notificationBuilder.setSmallIcon(iconResId)
                                .setContentTitle(appName)
                                .setContentText(message)
                                .setOnlyAlertOnce(true)
                                .setAutoCancel(false);
                    } else {
                        // From API 31 the views are set as the expanded layout, and below that as
                        // the normal layout.
                        if (Build.VERSION.SDK_INT >= 31) {
                            notificationBuilder.setCustomBigContentView(remoteViews);
                        } else {
                            notificationBuilder.setCustomContentView(remoteViews);
                        }
                        notificationBuilder.setSmallIcon(iconResId)
                                .setOnlyAlertOnce(true)
                                .setAutoCancel(false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, "updateForegroundNoti: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
