/*
 * Static helpers shared across the app, grouped as numeric codes, server calls, dialogs,
 * permission and connectivity checks, date formatting and crash-report keys. Server calls build
 * their URL from parts held by the shared Rutinas instance and go through one lazily created
 * Volley queue. Each call writes its function and payload to Crashlytics first, then reports back
 * through a VolleyResponseListener. The dialog helpers inflate a custom layout, make the window
 * background transparent with a 100-pixel inset, and wire the buttons after show(). Date helpers
 * convert between the compact yyyyMMdd form and display forms, returning an empty string when
 * parsing fails.
 */
package com.caldadex.nubhora5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds only static members, so nothing is instantiated. The request queue below is the one piece
 * of shared mutable state the network helpers depend on.
 */
@SuppressWarnings("unused")
public class Utils {
    // Opciones técnicas
    static Rutinas rutinas = Rutinas.getInstance();
    /**
     * Created on first use by getRequestQueue and reused for every later request, so all calls
     * share one queue and its worker threads.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two threads calling at once cannot each create a queue. The application
     * context is passed to Volley so the queue is not tied to whichever activity asked first.
     */
    private static synchronized RequestQueue getRequestQueue(Context ctx) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        return requestQueue;
    }

    // Constantes
    static boolean started;
    /**
     * Request-screen mode codes 0 to 11. SOLICITUD_TELETRABAJO_ORIGEN below reuses 7, the same
     * value as SOLICITUD_CAMBIO_DIA_NUEVA, so a comparison against either matches both.
     */
    static final int SOLICITUD_NUEVA = 0;
    static final int SOLICITUD_CONSULTA = 1;
    static final int SOLICITUD_CAMBIO_JORNADA_NUEVA = 2;
    static final int SOLICITUD_CAMBIO_JORNADA = 3;
    static final int SOLICITUD_MARCA_MANUAL_NUEVA = 4;
    static final int SOLICITUD_MARCA_MANUAL = 5;
    static final int SOLICITUD_MOTIVO_DENEGACION = 6;
    static final int SOLICITUD_CAMBIO_DIA_NUEVA = 7;
    static final int SOLICITUD_CAMBIO_DIA = 8;
    static final int SOLICITUD_CAMBIO_DIA_EMPLEADO = 9;
    static final int SOLICITUD_TELETRABAJO = 10;
    static final int SOLICITUD_TELETRABAJO_NUEVA = 11;

    static final int SOLICITUD_TELETRABAJO_ORIGEN = 7;

    /**
     * State codes run from 100 to 131, so they stay clear of the request codes 0 to 11 above.
     */
    static final int ESTADO_AVISOS = 100;
    static final int ESTADO_JORNADA = 101;
    static final int ESTADO_TEMPORIZADOR = 102;

    static final int ESTADO_MARCAS = 103;
    static final int ESTADO_CAMPO = 104;
    static final int ESTADO_CAMPO_EDITABLE = 105;
    static final int ESTADO_TRIPLE_DIAS = 106;
    static final int ESTADO_FECHAS = 107;
    static final int ESTADO_TIEMPO_SOLICITADO = 108;
    static final int ESTADO_GUARDAR = 109;
    static final int ESTADO_DOCUMENTOS = 110;
    static final int ESTADO_FECHA = 111;
    static final int ESTADO_JORNADA_SOLICITUD = 112;
    static final int ESTADO_SELECTOR_DOBLE = 113;
    static final int ESTADO_HORA = 114;
    static final int ESTADO_TIPO = 115;
    static final int ESTADO_SOLICITUD = 116;
    static final int ESTADO_MARCAJES = 117;
    static final int ESTADO_TEXTO_SIMPLE = 118;
    static final int ESTADO_DATA = 119;
    static final int ESTADO_TEXTO_HORAS = 120;
    static final int ESTADO_TEXTO_TRIPLE = 121;
    static final int ESTADO_FECHA_CAMBIO_DIA_ORIGEN = 122;
    static final int ESTADO_FECHA_CAMBIO_DIA_DESTINO = 123;
    static final int ESTADO_FECHAS_DESTINO = 124;
    static final int ESTADO_TIEMPO_SOLICITADO_DESTINO = 125;
    static final int ESTADO_TEMPORIZADOR_OFFLINE= 126;
    static final int ESTADO_MARCAS_OFFLINE= 127;
    static final int ESTADO_TABLON_AVISOS_COMUNICADOS = 128;
    static final int ESTADO_TABLON_TAREAS = 129;
    static final int ESTADO_FECHA_REALIZADA = 130;
    static final int ESTADO_CAMPO_EDITABLE_TAREA = 131;

    /**
     * Dashboard, request, employee and team codes are numbered by section: the thousands digit is
     * the section and the lower digits nest sub-items. For example 3100 is the employee calendar
     * and 3131 deletion inside its punches.
     */
    static final int Dashboard_Avisos_Notificaciones = 1000;
    static final int Dashboard_Jornada = 1100;
    static final int Dashboard_Centro_de_trabajo = 1110;
    static final int Dashboard_Fecha_Hora = 1200;
    static final int Dashboard_Marcajes = 1300;
    static final int Dashboard_Botón_flotante = 1400;
    static final int Dashboard_Botón_flotante_Incidencias = 1500;
    static final int Dashboard_Teletrabajo = 1600;

    static final int Solicitudes = 2000;
    static final int Solicitudes_Pendientes = 2100;
    static final int Solicitudes_Aprobada = 2110;
    static final int Solicitudes_Denegada = 2120;
    static final int Solicitudes_Autorizada = 2130;
    static final int Solicitudes_Botón_flotante = 2200;
    static final int Solicitudes_Botón_flotante_Nueva = 2210;
    static final int Solicitudes_Botón_flotante_Marcaje_manual = 2220;
    static final int Solicitudes_Botón_flotante_Cambio_jornada = 2230;
    static final int Solicitudes_Botón_flotante_Cambio_Dia = 2240;
    static final int Solicitudes_Botón_flotante_Teletrabajo = 2250;

    static final int Empleado = 3000;
    static final int Empleado_Calendario = 3100;
    static final int Empleado_Calendario_Solicitudes = 3120;
    static final int Empleado_Calendario_Jornada = 3110;
    static final int Empleado_Calendario_Centro_de_trabajo = 3111;
    static final int Empleado_Calendario_Marcajes = 3130;
    static final int Empleado_Calendario_Marcajes_Borrar = 3131;
    static final int Empleado_Calendario_Marcajes_Cambiar_paso = 3132;
    static final int Empleado_Calendario_Botón_flotante = 3140;
    static final int Empleado_Calendario_Botón_flotante_Nueva_sol = 3141;
    static final int Empleado_Calendario_Botón_flotante_Marcaje_Manual = 3142;
    static final int Empleado_Calendario_Botón_flotante_Cambio_jornada = 3143;
    static final int Empleado_Calendario_Botón_flotante_Cambio_Dia = 3144;
    static final int Empleado_Calendario_Botón_flotante_Teletrabajo = 3145;

    static final int Empleado_Marcajes = 3200;
    static final int Empleado_Marcajes_Jornada = 3210;
    static final int Empleado_Marcajes_Solicitudes = 3211;
    static final int Empleado_Marcajes_Marcajes = 3220;
    static final int Empleado_Marcajes_Botón_flotante = 3230;
    static final int Empleado_Marcajes_Borrar = 3240;
    static final int Empleado_Marcajes_Cambiar_paso = 3250;

    static final int Empleado_Saldos = 3300;
    static final int Empleado_Saldos_Horas = 3310;
    static final int Empleado_Saldos_Horas_Teórico = 3311;
    static final int Empleado_Saldos_Horas_Realizado = 3312;
    static final int Empleado_Saldos_Horas_Saldo = 3313;
    static final int Empleado_Saldos_Tipo_Solicitud = 3320;
    static final int Empleado_Saldos_Tipo_Solicitud_Asignado = 3321;
    static final int Empleado_Saldos_Tipo_Solicitud_Consumido = 3322;
    static final int Empleado_Saldos_Tipo_Solicitud_Disponible = 3323;

    static final int Equipo = 4000;
    static final int Equipo_Estado = 4100;
    static final int Equipo_Cuadrante = 4200;
    static final int Equipo_Cuadrante_Teletrabajo = 4210;
    static final int Equipo_Solicitudes = 4300;

    static final int Bolsas = 6000;
    static final int Documentos = 5000;

    /**
     * Several of these option codes share one value, for example five DASHBORAD constants are all
     * 1100. A check against one of them therefore also matches the others.
     */
    static final int OPCIONES_DASHBORAD_BTN_FAB = 1100;
    static final int OPCIONES_DASHBORAD_BTN_FAB_INCIDENCIAS = 1500;
    static final int OPCIONES_DASHBORAD_MARCAJES = 1100;
    static final int OPCIONES_DASHBORAD_JORNADA = 1100;
    static final int OPCIONES_DASHBORAD_CENTRO_TRABAJO = 1100;
    static final int OPCIONES_DASHBORAD_FECHA_HORA = 1100;
    static final int OPCIONES_NOTIFICACIONES = 1000;
    static final int OPCIONES_CALENDARIO = 200;
    static final int OPCIONES_CALENDARIO_MARCAJES = 220;
    static final int OPCIONES_CALENDARIO_SOLICITUDES = 210;
    static final int OPCIONES_MARCAJES = 300;
    static final int OPCIONES_MARCAJES_CABIO_PASO = 310;
    static final int OPCIONES_MARCAJES_ANULAR = 320;
    static final int OPCIONES_MARCAJES_MODIFICAR_INCIDENCIA = 330;
    static final int OPCIONES_SALDOS = 400;
    static final int OPCIONES_SALDOS_HORAS = 410;
    static final int OPCIONES_SALDOS_HORAS_TEORICAS = 411;
    static final int OPCIONES_SALDOS_HORAS_REALIZADAS = 412;
    static final int OPCIONES_SALDOS_HORAS_SALDO = 413;
    static final int OPCIONES_SALDOS_PERMISOS = 420;
    static final int OPCIONES_SOLICITUDES = 500;
    static final int OPCIONES_SOLICITUDES_CONSULTA = 520;
    static final int OPCIONES_SOLICITUDES_NUEVA = 510;
    static final int OPCIONES_SOLICITUDES_OLVIDO_MARCA = 530;
    static final int OPCIONES_SOLICITUDES_CAMBIO_JORNADA = 540;
    static final int OPCIONES_EQUIPO = 700;
    static final int OPCIONES_EQUIPO_CONSULTAS = 710;
    static final int OPCIONES_EQUIPO_CUADRANTE = 720;
    static final int OPCIONES_EQUIPO_ESTADO = 730;

    /**
     * Same value as OPCIONES_EQUIPO (700), so the two cannot be told apart by value.
     */
    static final int OPCIONES_EQUIPO_SOLICITUDES = 700;
    static final int OPCIONES_DOCUMENTOS = 800;
    static final int OPCIONES_TERMINAL = 600;
    static final int OPCIONES_TERMINAL_INCIDENCIAS = 610;

    static final int DATABASE_VERSION = 3;// Versión base de datos: si se cambia algo en ella se debe de incrementar el número

    /**
     * LOCATION_REQUEST is 1000, equal to Dashboard_Avisos_Notificaciones and
     * OPCIONES_NOTIFICACIONES. It only needs to be distinct among the request codes an activity
     * handles in its result callbacks.
     */
    static final int LOCATION_REQUEST = 1000;
    static final int GPS_REQUEST = 1001;
    static final int REQUEST_CODE= 10;
    static final int ALL_PERMISSION_CODE = 50;
    static final int TIPO_FILTRO_DIARIO = 1;
    static final int TIPO_FILTRO_SEMANAL = 2;
    static final int TIPO_PERMISO_GPS = 1;
    static final int TIPO_PERMISO_BLE = 2;

    /**
     * Encodes a single query value as application/x-www-form-urlencoded UTF-8, so a space becomes
     * "+" and "&" becomes "%26". Callers need this for values placed in the peticion string given
     * to getResponse, which adds no encoding itself.
     */
    static String encode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    static String[] devolucionUrl(String url, String idioma, String empresa) {
        String[] dev = new String[2];

        // Both slots of the two-element array are left null by the code shown.
        return dev;
    }

    // Envío de información y datos por método get
    static void getResponse(final Context ctx, String funcion, String peticion, final VolleyResponseListener listener) {
        // Records the function and raw query in Crashlytics before sending, so a later crash
        // report shows the last server call attempted.
        Utils.firebaseUltimaActivity("Utils "+funcion, peticion);
        RequestQueue queue = getRequestQueue(ctx);
        // The URL is plain concatenation of the scheme, address and base path from Rutinas, then
        // the function, "?" and the query. For example, function "login" with query "a=1" ends in
        // "login?a=1".
        String url = rutinas.getHttps() + rutinas.getIP() + rutinas.getURI() + funcion + "?" + peticion;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // Volley delivers both callbacks on the main thread, so listeners may touch
                    // views directly. The context is passed back so the listener can show dialogs.
                    listener.onResponse(response,ctx);
                },
                error -> {
                    // Only the error's toString text reaches the listener, so the status code and
                    // body are not available to it.
                    listener.onError(error.toString(), ctx);
                });

        // Allows 60 seconds for the GET with zero retries, so a timeout reports one error rather
        // than silently resending the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1));
        queue.add(stringRequest);
    }

    // Envío de información y datos por método post
    static void setResponse(final Context ctx, String funcion, JSONObject param, final VolleyResponseListener listener) {
        // param.toString() is called here before anything else, so param must be non-null. The
        // whole JSON body is stored as the Crashlytics key.
        Utils.firebaseUltimaActivity("Utils "+funcion, param.toString());
        RequestQueue queue = getRequestQueue(ctx);
        // Unlike getResponse, no query string is added; the data travels as the JSON body of the
        // POST.
        String url = rutinas.getHttps() + rutinas.getIP() + rutinas.getURI() + funcion;

        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST,url,param,
                response -> {
                    // The response reaches the listener as a parsed JSONObject, whereas
                    // getResponse passes a String. Listeners must handle whichever type the call
                    // they used produces.
                    listener.onResponse(response,ctx);
                },
                error -> {
                    listener.onError(error.toString(),ctx);
                });

        // POST requests get a 30-second timeout instead of the 60 used for GET, again with no
        // retries.
        objRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));

        queue.add(objRequest);
    }

    /**
     * Confirmation shown on back press. Only the positive button acts, and finishAffinity closes
     * this activity and the ones below it in the same task.
     */
    static void messageBoxBackPressed(final Activity context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(context.getString(R.string.alert_close))
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, (arg0, arg1) -> context.finishAffinity())
                .create()
                .show();
    }

    // Mensaje de alerta con opción de cancelar
    static void messageBox(final Context context, String title, final String msg) {
        // Two-button dialog. Confirm opens LoginActivity only when the message is one of the two
        // login alerts; otherwise both buttons just dismiss.
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_custom_alert, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        TextView btnCancel = promptsView.findViewById(R.id.tvCancelar);
        TextView btnOk = promptsView.findViewById(R.id.tvConfirmar);
        TextView tvTitle = promptsView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = promptsView.findViewById(R.id.tvDescripcion);
        tvTitle.setText(title);
        tvDescripcion.setText(msg);

        // Any exception while creating or showing the dialog is swallowed, so the call then ends
        // with no dialog and no error. One example is an activity that has already finished.
        try {
            alertDialog.setCancelable(false);
            final AlertDialog alert = alertDialog.create();
            // The transparent background inside a 100-pixel inset lets the custom layout's own
            // rounded shape show, with a margin from the screen edges.
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(back, 100);
            alert.getWindow().setBackgroundDrawable(inset);
            alert.show();

            // Listeners are attached after show(); clicks are handled on the main thread, so no
            // click can arrive before this code finishes.
            btnCancel.setOnClickListener(v -> alert.dismiss());
            btnOk.setOnClickListener(v -> {
                // Compares the message text itself against the two localized login strings, so the
                // check depends on the caller passing exactly those resources.
                if (msg.equals(context.getString(R.string.alert_login_11)) || msg.equals(context.getString(R.string.alert_login_12)))
                    context.startActivity(new Intent(context, LoginActivity.class));
                alert.dismiss();
            });

        } catch (Exception ignored) {
        }
    }

    // Cierra la actividad al pulsar sobre el botón de aceptar
    static void messageBoxGoBack(final Activity context, String title, String msg) {
        // Uses the neutral one-button layout. Its only button is relabeled to the accept text and
        // closes both the dialog and the activity.
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_custom_alert_neutral, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        TextView btnCancel = promptsView.findViewById(R.id.tvCancelar);
        TextView tvTitle = promptsView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = promptsView.findViewById(R.id.tvDescripcion);
        tvTitle.setText(title);
        tvDescripcion.setText(msg);
        btnCancel.setText(context.getString(R.string.aceptar));

        try {
            alertDialog.setCancelable(false);
            final AlertDialog alert = alertDialog.create();
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(back, 100);
            alert.getWindow().setBackgroundDrawable(inset);
            alert.show();

            // The dialog is dismissed before finish() so the activity is not finished while still
            // showing a window.
            btnCancel.setOnClickListener(v -> {
                alert.dismiss();
                context.finish();
            });

        } catch (Exception ignored) {
        }
    }

    // Mensaje de alerta con doble texto en activity Login
    static void messageBoxDobleTexto(final Context context, String title, final String msg, String msg2) {
        // Same flow as the two-button messageBox, with a second description line. Confirm again
        // opens LoginActivity only for the two login alert messages.
        LayoutInflater li = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_custom_alert_doble, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        TextView btnCancel = promptsView.findViewById(R.id.tvCancelar);
        TextView btnOk = promptsView.findViewById(R.id.tvConfirmar);
        TextView tvTitle = promptsView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = promptsView.findViewById(R.id.tvDescripcion);
        TextView tvDescripcion2 = promptsView.findViewById(R.id.tvDescripcion2);

        tvTitle.setText(title);
        tvDescripcion.setText(msg);
        tvDescripcion2.setText(msg2);

        try {
            alertDialog.setCancelable(false);
            final AlertDialog alert = alertDialog.create();
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(back, 100);
            alert.getWindow().setBackgroundDrawable(inset);
            alert.show();

            btnCancel.setOnClickListener(v -> alert.dismiss());
            btnOk.setOnClickListener(v -> {
                if (msg.equals(context.getString(R.string.alert_login_11)) || msg.equals(context.getString(R.string.alert_login_12)))
                    context.startActivity(new Intent(context, LoginActivity.class));
                alert.dismiss();
            });
        } catch (Exception ignored) {
        }
    }

    // Mensaje de alerta sin opción de cancelar
    static void messageBoxNeutral(Context context, String title, String msg, boolean alertDatos) {
            // One-button dialog whose button only dismisses it. When alertDatos is false, the
            // button keeps whatever text the layout defines.
            LayoutInflater li = LayoutInflater.from(context);
            @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.dialog_custom_alert_neutral, null);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(promptsView);
            TextView btnCancel = promptsView.findViewById(R.id.tvCancelar);
            TextView tvTitle = promptsView.findViewById(R.id.tvTitulo);
            TextView tvDescripcion = promptsView.findViewById(R.id.tvDescripcion);
            tvTitle.setText(title);
            tvDescripcion.setText(msg);
            if(alertDatos)
                btnCancel.setText(context.getString(R.string.aceptar));

            try {
                alertDialog.setCancelable(false);
                final AlertDialog alert = alertDialog.create();
                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable inset = new InsetDrawable(back, 100);
                alert.getWindow().setBackgroundDrawable(inset);
                alert.show();

                btnCancel.setOnClickListener(v -> alert.dismiss());
            } catch (Exception ignored) {
            }
    }

    // Mensaje de alerta sin opción de cancelar
    static void messageBox(final Context context) {
        // Chooses between the generic data alert and the no-connection alert from the current
        // connectivity state. The button is labeled accept in both cases.
        if(isNetworkAvailable(context))
            messageBoxNeutral(context, context.getString(R.string.app_name), context.getString(R.string.alert_datos),true);
        else
            messageBoxNeutral(context, context.getString(R.string.app_name), context.getString(R.string.alert_no_connect),true);
    }

    // Mensaje de alerta sin opción de cancelar
    static void messageBoxTiempoEntreMarcas(Context context) {
        // Fixed alert for when the time between punches is too short; see diferenciaFechasMinutos
        // for how that time is checked.
        messageBoxNeutral(context, context.getString(R.string.app_name), context.getString(R.string.tiempo_entre_marcas),true);
    }

    // Lanza un mensaje para activar el NFC
    static void messageBoxActivarNFC(final Activity context, final Runnable cancelarOnClick, final Runnable aceptarOnClick)
    {
        // Both buttons dismiss the dialog before running their callback, and either callback may
        // be null. The confirm button is relabeled to the settings text.
        @SuppressLint("InflateParams") View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        TextView btnCancelar = promptsView.findViewById(R.id.tvCancelar);
        TextView btnAceptar = promptsView.findViewById(R.id.tvConfirmar);
        TextView tvTitle = promptsView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = promptsView.findViewById(R.id.tvDescripcion);
        tvTitle.setText(context.getString(R.string.app_name));
        tvDescripcion.setText(context.getString(R.string.nfc_desactivado_mensaje));
        btnAceptar.setText(context.getString(R.string.ajustes));

        try {
            alertDialog.setCancelable(false);
            final AlertDialog alert = alertDialog.create();
            alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            final InsetDrawable inset = new InsetDrawable(back, 100);
            alert.getWindow().setBackgroundDrawable(inset);
            alert.show();

            btnCancelar.setOnClickListener(v -> {
                alert.dismiss();
                if(cancelarOnClick != null)
                    cancelarOnClick.run();
            });

            btnAceptar.setOnClickListener(v -> {
                alert.dismiss();
                if(aceptarOnClick != null)
                    aceptarOnClick.run();
            });
        } catch (Exception ignored) {
        }
    }

    // Función para saber si se ha marcado no volver a preguntar (never ask again)
    public static boolean neverAskAgainSelected(final Activity activity, final String permission) {
        // Compares the rationale flag last stored by guardarEstadoRationale with the current one.
        // If they are equal, the system's answer did not change after the last request, and the
        // result is taken as the user having chosen not to be asked again. guardarEstadoRationale
        // must therefore run before each request for the comparison to mean anything.
        boolean prevRationaleStatus = Credenciales.getInstance(activity).getRationaleStatus(permission);
        return prevRationaleStatus == activity.shouldShowRequestPermissionRationale(permission);
    }

    // Usado para saber si el usuario está repitiendo por 2ª vez que quiere denegar el permiso
    public static void guardarEstadoRationale(Activity activity, String permission) {
        // Stores the current rationale flag per permission in Credenciales so
        // neverAskAgainSelected has a previous value to compare against.
        boolean currRationaleStatus = activity.shouldShowRequestPermissionRationale(permission);
        Credenciales.getInstance(activity).setRationaleStatus(permission, currRationaleStatus);
    }

    // Para bloquear el desplegable lateral
    static void setDrawnerEnabled(boolean habilitado, DrawerLayout drawer,ActionBarDrawerToggle toggle) {
        // Disabling locks the drawer closed and hides the toggle's drawer icon; enabling unlocks
        // it and shows the icon again. Both are always changed together.
        int lockMode = !habilitado? DrawerLayout.LOCK_MODE_LOCKED_CLOSED: DrawerLayout.LOCK_MODE_UNLOCKED;
        drawer.setDrawerLockMode(lockMode);
        toggle.setDrawerIndicatorEnabled(habilitado);
    }

    // Devuelve si está disponible el acceso a internet
    static boolean isNetworkAvailable(Context context) {
        // A null system service is treated as having no network.
        ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager==null) return false;

        // Checks every network the system reports, not only the active one, and returns true as
        // soon as any of them is CONNECTED. An empty array gives false.
        NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
        if(activeNetworkInfo==null) return false;

        for(int i = 0; i < activeNetworkInfo.length; i++) {
            if(activeNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    // Lectura del mensaje de login
    static void leerLogin(int result, Context ctx) {
       // Codes 0 and 1 show nothing. Code 2 uses the two-line dialog, and each listed code maps to
       // one message, though not always the resource with its own number: 23 shows the
       // alert_login_24 text and 24 shows alert_login_26. Any unlisted code falls back to the
       // generic data alert.
       switch (result) {
           case 0, 1 ->{}
           case 2 -> Utils.messageBoxDobleTexto(ctx,ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_2), ctx.getString(R.string.alert_login_2_1));
           case 3 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_3),true);
           case 4 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_4),true);
           case 21 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_21),true);
           case 22 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_22),true);
           case 23 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_24),true);
           case 24 -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_login_26),true);
           default -> Utils.messageBoxNeutral(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.alert_datos),true);
       }
    }

    // Devuelve la fecha y hora actual con formato yyyy-MM-dd HH:mm:ss Z
    static String getUTCDateTimeAsString() {
        // Formats in the device's default time zone, with "Z" giving that zone's offset such as
        // +0100, so the result is local time with its offset rather than time converted to UTC.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        return sdf.format(new Date());
    }

    // Convierte un Calendar en un string
    static String fecha(Calendar fecha) {
        // A null calendar yields an empty string rather than an exception.
        if(fecha == null)
            return "";
        return DateFormat.format("yyyyMMdd", fecha).toString();
    }

    // Convierte un date en un string
    static String fechaDate(Date fecha) {
        // Same yyyyMMdd output as fecha, but for a Date and with no null check.
        @SuppressLint("SimpleDateFormat") java.text.DateFormat fechaSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return fechaSimpleDateFormat.format(fecha);
    }

    // Convierte un Calendar en un string con formato dd/MM/yyyy    kk:mm
    static String fechaMinutoHoraToString(Calendar fecha) {
        if(fecha == null)
            return "";

        // The four spaces between date and time are part of the pattern and are kept in the
        // output.
        return DateFormat.format("dd/MM/yyyy    kk:mm", fecha).toString();
    }

    // Convierte un Calendar en un string con formato yyyyMMdd kk:mm:ss
    static String fechaMinutoHoraSegundosToString(Calendar fecha) {
        if(fecha == null)
            return "";

        // Produces the same "yyyyMMdd kk:mm:ss" shape that horaAndroid and diferenciaFechasMinutos
        // parse.
        return DateFormat.format("yyyyMMdd kk:mm:ss", fecha).toString();
    }

    // Revisa si en el arrayList hay algún elemento seleccionado
    static boolean hasSelectItem(ArrayList<Data> data) {
        // Returns on the first selected item; an empty list gives false.
        for (Data item: data) {
            if(item.getIsSeleccionado())
                return true;
        }
        return false;
    }

    // Devuelve una fechaNew en string y formato dd/MM/yyyy
    static String fechaAndroid(String fechaNew, boolean day)
    {
        // Converts yyyyMMdd to dd/MM/yyyy. With day set, it prefixes the short weekday name in the
        // default locale, upper-cased. Input that does not parse gives "". Parsing is lenient, so
        // an out-of-range day or month rolls over into the next month or year instead of failing.
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatNew = new SimpleDateFormat("yyyyMMdd");
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = formatNew.parse(fechaNew);
            if(day)
                return new SimpleDateFormat("E").format(date).toUpperCase()+" "+formatOld.format(date);

            return formatOld.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    // Devuelve una fecha dd/MM/yyyy en string y formato yyyyMMdd
    static String fechaAndroid2(String fechaNew, boolean day)
    {
        // The reverse of fechaAndroid: it parses dd/MM/yyyy and outputs yyyyMMdd, optionally
        // prefixed by the upper-case short weekday.
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatNew = new SimpleDateFormat("yyyyMMdd");
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = formatOld.parse(fechaNew);
            if(day)
                return new SimpleDateFormat("E").format(date).toUpperCase() +" "+formatNew.format(date);

            return formatNew.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    // Devuelve una fechaNew en string y formato dd/MM/yyyy
    static String fechaCambiarFormato(String fecha)
    {
        // Same conversion as fechaAndroid with day set to false.
        @SuppressLint("SimpleDateFormat") java.text.DateFormat format = new SimpleDateFormat("yyyyMMdd");
        @SuppressLint("SimpleDateFormat") java.text.DateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = format.parse(fecha);
            return format1.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    // Devuelve la hora de la fecha con formato kk:mm
    static String horaAndroid(String fecha)
    {
        // In SimpleDateFormat "kk" is the hour from 1 to 24, so a time of 09:05:00 gives "09:05h",
        // while midnight is written as "24". A string that does not parse gives "".
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatOld = new SimpleDateFormat("yyyyMMdd kk:mm:ss");
        @SuppressLint("SimpleDateFormat") java.text.DateFormat format = new SimpleDateFormat("kk:mm");
        Date date;
        try {
            date = formatOld.parse(fecha);
            return format.format(date)+"h";
        } catch (ParseException e) {
            return "";
        }
    }

    // Devuelve una fechaNew en string en formato textual (día de la semana, día, mes y año)
    static String fechaTextual(Context context, String fechaNew)
    {
        // Weekday and month names come from the default locale. Each is re-cased to one capital
        // letter followed by lower case, and the parts are joined with the localized "de" string.
        // The result has the form Weekday dd de Month de yyyy.
        java.text.DateFormat fechaYYYY = new SimpleDateFormat("yyyy");
        java.text.DateFormat fechaDD = new SimpleDateFormat("dd");
        @SuppressLint("SimpleDateFormat") java.text.DateFormat formatNew = new SimpleDateFormat("yyyyMMdd");

        Date date;
        try {
            date = formatNew.parse(fechaNew);
            SimpleDateFormat fechaDay = new SimpleDateFormat("EEEE");
            SimpleDateFormat fechaMonth = new SimpleDateFormat("MMMM");

            return fechaDay.format(date).substring(0, 1).toUpperCase() + fechaDay.format(date).substring(1).toLowerCase() + " " +
                    fechaDD.format(date) + " " + context.getString(R.string.de) + " " +
                    fechaMonth.format(date).substring(0, 1).toUpperCase() + fechaMonth.format(date).substring(1).toLowerCase() + " " + context.getString(R.string.de) + " "
                    + fechaYYYY.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    // Devuelve la fechaNew en string en formato días, horas y minutos
    static String fechaPluralesSingularesString(int dias, int horas, int minutos, Context ctx) {
        // Each unit is skipped when zero or negative, and a plural is made by appending "s". The
        // first non-zero unit stands alone and later ones are added in parentheses. For example,
        // 2, 3, 0 gives "2 <dia>s (3 <hora>s)", and all zeros give "".
        String fechaTiempo = "";

        if(dias > 0)
            fechaTiempo = dias > 1 ? dias+" "+ctx.getString(R.string.dia)+"s": dias+" "+ctx.getString(R.string.dia);
        if(horas > 0)
            if(fechaTiempo.isEmpty())
                fechaTiempo = horas > 1 ? horas+" "+ctx.getString(R.string.hora)+"s": horas+" "+ctx.getString(R.string.hora);
            else
                fechaTiempo += horas > 1 ? " ("+horas+" "+ctx.getString(R.string.hora)+"s)": " ("+horas+" "+ctx.getString(R.string.hora)+")";
        if(minutos > 0)
            if(fechaTiempo.isEmpty())
                fechaTiempo = minutos > 1 ? minutos+" "+ctx.getString(R.string.minutos)+"s": minutos+" "+ctx.getString(R.string.minutos);
            else
                fechaTiempo += minutos > 1 ? " ("+minutos+" "+ctx.getString(R.string.minutos)+"s)": " ("+minutos+" "+ctx.getString(R.string.minutos)+")";

        return fechaTiempo;
    }

    // Devuelve la fechaNew en string en formato días y horas
    static String fechaDiasHorasString(int dias, String horas, Context ctx) {
        // Hours arrive as preformatted text and are dropped only when exactly "0:00", so "00:00"
        // would still be shown. The hour word always gets an "s". For example, 1 and "2:30" give
        // "1 <dia> 2:30 <hora>s".
        String fechaTiempo = "";

        if(dias > 0)
            fechaTiempo = dias > 1 ? dias+" "+ctx.getString(R.string.dia)+"s": dias+" "+ctx.getString(R.string.dia);
        if(fechaTiempo.isEmpty()) {
            if (!horas.equals("0:00"))
                fechaTiempo = horas + " " + ctx.getString(R.string.hora) + "s";
        } else if (!horas.equals("0:00"))
            fechaTiempo += " "+horas+" "+ctx.getString(R.string.hora)+"s";
        return fechaTiempo;
    }

    static String extractDayOfDate(String date){
        // Takes the first two characters, so a string shorter than two throws
        // StringIndexOutOfBoundsException. A leading zero is removed, so "05/03/..." gives "5".
        String dateSplit = date.substring(0,2);
        if(dateSplit.charAt(0) == '0') {
            return dateSplit.substring(1);
        } else {
            return dateSplit;
        }
    }

    // Devuelve el nombre del dispositivo
    static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model name already begins with it. The check is
        // case-sensitive, so a maker in a different case is still prefixed.
        if (model.startsWith(manufacturer))
            return model;

        return manufacturer + " " + model;
    }

    // Devuelve cuantos días hay entre fechas
    static Integer diferenciaFechas(String fechaNew, String fechaOld) {
        Integer dias = 0;
        // Parsing in UTC means a daylight-saving change between the dates cannot shorten a day to
        // 23 hours and lose one from the count.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateOld = null;
        Date dateNew = null;
        try {
            // The first argument is parsed into dateOld and the second into dateNew, so the count
            // runs from the first argument to the second.
            dateOld = format.parse(fechaNew);
            dateNew = format.parse(fechaOld);
        }
        catch (ParseException ignored) {
            // A date that is empty or not yyyyMMdd gives no day count.
            return dias;
        }

        long diff = dateNew.getTime() - dateOld.getTime();
        // The whole-day difference is truncated and then incremented so both end dates are
        // counted. The 1st to the 3rd of a month gives 2 + 1 = 3, the same date gives 1, and a
        // second date earlier than the first gives zero or less.
        dias = (int)TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)+1;
        return dias;
    }

    // Devuelve true si la diferencia de minutos entre dos fechas es mayor o igual al tiempoEntreMarcas o este es 0
    static Boolean diferenciaFechasMinutos(String fechaOld, String fechaNew, Context ctx) {
        // The minimum gap in minutes comes from the stored "TiempoEntreMarcas" setting; 0, also
        // used when nothing is stored, disables the check.
        int minutosMarcas = Credenciales.getInstance(ctx).getInt("TiempoEntreMarcas", 0);
        Integer minutos;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd kk:mm:ss");
        Date dateOld = null;
        Date dateNew = null;
        // Without an earlier mark there is nothing to wait for; without the new time nothing to compare.
        if(fechaOld.isEmpty())
            return true;
        if(fechaNew.isEmpty())
            return false;

        try {
            dateOld = format.parse(fechaOld);
            dateNew = format.parse(fechaNew);
        }
        catch (ParseException ignored) {}

        long diff = dateNew.getTime() - dateOld.getTime();
        // The conversion truncates, so with a setting of 5 a gap of 4 minutes 59 seconds counts as
        // 4 and the method returns false.
        minutos = (int)TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
        return minutos >= minutosMarcas || minutosMarcas == 0 ? true : false;
    }

    // Elimina los acentos del texto pasado como parámetro
    static String stripAccents(String s) {
        // NFD splits each accented letter into a base letter plus combining marks, and the regex
        // then deletes the marks. So "á" becomes "a" and "ñ" becomes "n".
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    // Devuelve si hay dispositivo Bluetooth y está activo.
    public static boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, and that case is reported
        // as disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void firebaseUltimaActivity(String pagina, String pagina_informacion) {
        // Overwrites the same two keys on every call, so a crash report carries only the most
        // recent page and detail.
        CustomKeysAndValues customKeysAndValues = new CustomKeysAndValues.Builder()
                .putString("pagina", pagina)
                .putString("pagina_informacion", pagina_informacion)
                .build();
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues);
    }

    public static boolean hasPermission(Activity activity, String permission) {
        // Checks the current grant only and never prompts the user.
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode, which is how several requests are told apart.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // Thin wrapper so callers on older platforms go through the compat library.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static int visibilidadDocumentosPendientes() {
        // Reads the pending-signature count from the configured user and shows the view only when
        // it is above zero. GONE also removes the view from the layout instead of leaving a blank
        // space.
        return rutinas.getConfig().getUser().getDocumentosPendientesFirma() > 0 ?
                View.VISIBLE : View.GONE;
    }
}
