package com.caldadex.nubhora5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.SessionLifecycleService;

import host.keystore.AndroidKeyStoreStandIn;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.QTempoServer;

/**
 * Runs the app as Android would against the server stand-in on this machine: a fresh process
 * (empty Rutinas), the phone's keystore, Firebase started, and the settings pointing at the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidor {
    protected QTempoServer servidor;

    @Before
    public void arrancar() throws Exception {
        // One JVM hosts every test: a background thread left failing by a test (Firebase's, the SDK's) is
        // reported, not allowed to end the run through Crashlytics' handler, which chains to this one.
        Thread.setDefaultUncaughtExceptionHandler((hilo, error) -> error.printStackTrace());
        AndroidKeyStoreStandIn.install();
        // Android binds Firebase's session service when the library asks; Robolectric needs to be told.
        Application app = RuntimeEnvironment.getApplication();
        IBinder sesiones = Robolectric.setupService(SessionLifecycleService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SessionLifecycleService.class), sesiones);
        FirebaseApp.initializeApp(app);
        // A new process: the shared Rutinas (which other classes keep in static fields) starts empty.
        Constructor<Rutinas> nuevo = Rutinas.class.getDeclaredConstructor();
        nuevo.setAccessible(true);
        Rutinas vacio = nuevo.newInstance();
        for (Field campo : Rutinas.class.getDeclaredFields()) {
            if (Modifier.isStatic(campo.getModifiers())) continue;
            campo.setAccessible(true);
            campo.set(Rutinas.getInstance(), campo.get(vacio));
        }
        // FileProvider keeps the files folder it resolved in a static cache, and each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        servidor = QTempoServer.start(0);
    }

    @After
    public void parar() {
        servidor.stop();
    }

    /** What the settings screen stores for domain 127.0.0.1:port and company "#demo". */
    protected void ajustes() {
        Credenciales c = Credenciales.getInstance(RuntimeEnvironment.getApplication());
        c.putString("IP", "127.0.0.1:" + servidor.port());
        c.putString("Server", "PERSEO");
        c.putBoolean("Http", true);
        c.putString("Empresa", "demo_Tempo");
        c.putString("Privacy", "1");
        c.putInt("LoginAPP", 0);
        c.putString("ColorApp", "#3F7FBF");
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out; dialog: " + mensaje());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static <T extends Activity> ActivityController<T> siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(clase.getName())) {
            intent = shadowOf(desde).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("not started: " + clase.getSimpleName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /** The text of the dialog on screen: the app's message boxes use dialog_custom_alert or a plain message. */
    protected static String mensaje() {
        android.app.Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo == null) return null;
        TextView descripcion = dialogo.findViewById(R.id.tvDescripcion);
        if (descripcion != null) return descripcion.getText().toString();
        if (dialogo instanceof AlertDialog) return shadowOf((AlertDialog) dialogo).getMessage().toString();
        return null;
    }

    /** The main screen that {@link #entrar} opened, to move it through its lifecycle as other screens cover it. */
    protected ActivityController<MainActivity> principal;

    /** Logs in through the login screen on top of the main screen, and returns the main screen once it shows the user. */
    protected MainActivity entrar(String usuario, String password) {
        ajustes();
        ActivityController<MainActivity> main = principal = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<LoginActivity> login = siguiente(main.get(), LoginActivity.class);
        main.pause().stop();
        ((TextView) login.get().findViewById(R.id.edtUsuario)).setText(usuario);
        ((TextView) login.get().findViewById(R.id.edtPassword)).setText(password);
        login.get().findViewById(R.id.btnGuardar).performClick();
        esperar(() -> login.get().isFinishing());
        login.pause().stop().destroy();
        main.restart().start().resume();
        esperar(() -> rutinas().getConfig().getUser() != null && !rutinas().getConfig().getUser().getNombre().isEmpty());
        return main.get();
    }

    protected static Rutinas rutinas() {
        return Rutinas.getInstance();
    }
}
