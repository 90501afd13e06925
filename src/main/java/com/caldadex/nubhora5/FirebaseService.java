package com.caldadex.nubhora5;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives FCM messages and shows each as a single notification that replaces the last one; where
 * a tap leads depends on the "tipo" data field.
 */
public class FirebaseService extends FirebaseMessagingService {
    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "nh-nubhora-channel-id";
    public static final String NOTIFICATION_CHANNEL_NAME = "Notification Hubs Nubhora Channel";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Notification Hubs Nubhora Channel";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private String TAG = "FirebaseService";
    /**
     * Shared across instances. createChannelAndHandleNotifications sets it; if it is still null,
     * the first notification fills it from the application context.
     */
    static Context ctx;

    public FirebaseService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message;
        boolean send;

        // Both checks run before anything is shown. The second parses "tipo" and throws
        // NumberFormatException when it is missing or not numeric, so later code can treat "tipo"
        // as a number.
        if (isNotificationAllowed() && isNotificationAprovAllowed(remoteMessage)) {

            if (remoteMessage.getNotification() != null ) {
                // Recoger el cuerpo del mensaje
                message = remoteMessage.getNotification().getBody();
            }
            else {
                // Recoger datos del mensaje
                String value = remoteMessage.getData().values().iterator().next();
                for (String v : remoteMessage.getData().values()) {
                    if (v.contains(":")) {
                        value = v;
                        break;
                    }
                }
                // Data-only messages need a value containing a colon, the first such value is
                // used, and only the text after the
                // first colon is shown. For example, "x:Hola: ya" shows "Hola: ya". With no colon,
                // arrParts[1] throws.
                String[] arrParts = value.split(":", 2);
                message = arrParts[1];
            }

            // Even with the preference on, nothing is posted if the system blocks the app or any
            // one of its channels.
            if (!areNotificationsEnabled()) send = false;
            else send = true;
            if (send) sendNotification(message, remoteMessage);
        }
    }

    /** A new device token is kept and registered with the server for the signed-in user. */
    @Override
    public void onNewToken(String token) {
        Credenciales.getInstance(this).putString("TokenFirebase", token);
        MainActivity.enviarTokenPush(this, token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    // ================================================================================================================

    private void sendNotification(String msg, RemoteMessage rMessage) {

        if (ctx == null) {
            ctx = this.getApplicationContext();
        }

        Intent intent;
        Intent i = new Intent(ctx, MainActivity.class);

        Integer iTipo = 0;

        // Recoger el tipo de la notificación a partir de la información extra introducida en el mensaje
        Map<String, String> hash = new HashMap<>();
        for (Map.Entry<String, String> e : rMessage.getData().entrySet()) {
            hash.put(e.getKey(), e.getValue());
        }

        // Establecer el destino en función del tipo de notificación
        iTipo = Integer.parseInt(hash.get("tipo"));
        // Types 1 to 3 open the board, 5 the notifications and 6 documents. Types 4 and 41 to 45 pick a screen
        // from "resp", where a missing value or anything but "true" counts as false. Every other
        // type opens the main screen.
        switch (iTipo) {
            case 1: // Tablón
            case 2:
            case 3:
                intent = new Intent(this.ctx, TablonAnunciosActivity.class);
                break;
            case 4:
                // Destino depende de Respuesta
                if (Boolean.parseBoolean(hash.get("resp"))) {
                    intent = new Intent(this.ctx, EquipoActivity.class);
                } else {
                    intent = new Intent(this.ctx, SolicitudesActivity.class);
                }
                break;
            case 5:
                intent = new Intent(this.ctx, NotificacionesActivity.class);
                break;
            case 6:
                intent = new Intent(this.ctx, DocumentosCarpetasActivity.class);
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                // Destino depende de Respuesta
                if (Boolean.parseBoolean(hash.get("resp"))) {
                    intent = new Intent(this.ctx, EquipoActivity.class);
                } else {
                    intent = new Intent(this.ctx, SolicitudesActivity.class);
                }
                break;
            default:
                intent = new Intent(this.ctx, MainActivity.class);
        }

        // Asignar el tipo como información extra al Intent para recogerla en la actividad de destino
        intent.putExtra("tipo", iTipo );

        // The back stack is built from the manifest parents of the target, so Back goes to a
        // parent screen rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras with the latest
        // tipo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Construir lo visible de la notificación (imagen, textos, ...)
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID)
                .setContentText(msg)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_logo_nubhora_transparente)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Mostrar la notificación sólo si se ha concedido el permiso para notificaciones
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // The fixed ID makes each new message replace the previous notification instead of
            // stacking.
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    /**
     * On Android 8+ this must run before anything is posted, because a notification aimed at a
     * channel that doesn't exist is dropped. Recreating an existing channel keeps the importance
     * the user chose. The context is stored for sendNotification.
     */
    public static void createChannelAndHandleNotifications(Context context) {

        ctx = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    importance);
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            channel.setShowBadge(true);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }

    // Comprobar en las Preferencias si se permite al usuario recibir notificaciones
    private boolean isNotificationAllowed() {

        // Defaults to true when "Notificaciones" has never been saved.
        boolean result = true;
        final SharedPreferences prefs = Credenciales.getInstance(this);

        result = prefs.getBoolean("Notificaciones", true);

        return result;
    }

    // Siempre permite la notificación; solo exige que el mensaje traiga un "tipo" numérico
    private boolean isNotificationAprovAllowed(RemoteMessage rm) {

        boolean result = true;

        int tipo = Integer.parseInt(rm.getData().get("tipo"));
        rm.getData();

        return result;
    }

    /**
     * On Android 8+ this is stricter than NotificationManagerCompat: one channel set to
     * IMPORTANCE_NONE makes it false for every message.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (!manager.areNotificationsEnabled()) {
                return false;
            }
            List<NotificationChannel> channels = manager.getNotificationChannels();
            for (NotificationChannel channel: channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        } else {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
    }



}
