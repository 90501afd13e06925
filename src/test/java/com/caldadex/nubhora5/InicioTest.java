/*
 * Covers the program's start under Robolectric against ConServidor's local server: first-run
 * settings, login outcomes, forced password change, password recovery, logout, browser sign-in and
 * push messages. Most tests begin either with entrar, for a logged-in main screen, or with the
 * login helper at the end. That helper stores settings through ajustes and returns the
 * LoginActivity that a fresh MainActivity opens. Results are read from views, from mensaje() for
 * dialog text, from Credenciales for what was stored, and from servidor for what the server
 * received.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The program's start: settings on a first start, login, logout. */
public class InicioTest extends ConServidor {

    @Test
    public void primerInicioPideAjustesYLosGuarda() {
        // With nothing stored, a fresh MainActivity goes to the login screen, and the login screen
        // goes on to settings.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = siguiente(main.get(), LoginActivity.class).get();
        SettingsActivity ajustes = siguiente(login, SettingsActivity.class).get();

        ((TextView) ajustes.findViewById(R.id.edtEmpresa)).setText("");
        ajustes.findViewById(R.id.btnGuardar).performClick();
        // The empty-company check happens without the server, so its message is read at once.
        assertEquals(ajustes.getString(R.string.int_empresa), mensaje());

        ((TextView) ajustes.findViewById(R.id.edtDominio)).setText("127.0.0.1:" + servidor.port());
        ((TextView) ajustes.findViewById(R.id.edtEmpresa)).setText("#ferreteria");
        ((android.widget.CheckBox) ajustes.findViewById(R.id.cbPolitica)).setChecked(true);
        ajustes.findViewById(R.id.btnGuardar).performClick();
        // An unknown company code is looked up on the server and answered with alert_datos, and
        // the screen stays open.
        esperar(() -> ajustes.getString(R.string.alert_datos).equals(mensaje()));
        assertFalse(ajustes.isFinishing());

        ((TextView) ajustes.findViewById(R.id.edtEmpresa)).setText("#demo");
        ajustes.findViewById(R.id.btnGuardar).performClick();
        // A known code closes the settings screen. It stores the address and the company's
        // database name, plus the Http flag and color that the server supplied for it.
        esperar(ajustes::isFinishing);

        Credenciales c = Credenciales.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1:" + servidor.port(), c.getString("IP", ""));
        assertEquals("demo_Tempo", c.getString("Empresa", ""));
        assertTrue(c.getBoolean("Http", false));
        assertEquals("#3F7FBF", c.getString("ColorApp", ""));
    }

    @Test
    public void entrarMuestraElNombre() {
        MainActivity main = entrar("jlopez", "Demo1234");

        assertEquals("Juan López Martín", ((TextView) main.findViewById(R.id.tvNombreUser)).getText().toString());
        // the side menu's opener shows (the placeholder: this profile has no photo) and opens it
        android.widget.ImageView abrirMenu = main.findViewById(R.id.imgUsuario2);
        // The side-menu opener must have a drawable and be shown before it is tapped.
        assertTrue(abrirMenu.getDrawable() != null && abrirMenu.isShown());
        abrirMenu.performClick();
        androidx.drawerlayout.widget.DrawerLayout menu = main.findViewById(R.id.drawer_layout);
        // each frame a phone draws moves the opening menu on (nothing draws here)
        esperar(() -> {
            // computeScroll advances the drawer's open animation by hand, so the wait can see it
            // finish.
            menu.computeScroll();
            return menu.isDrawerOpen(androidx.core.view.GravityCompat.START);
        });
    }

    @Test
    public void passwordErroneaMuestraElMensaje() {
        // The seeded user with a wrong password: the server rejects it, and the screen must show
        // alert_login_2 with its spinner cleared.
        LoginActivity login = login("jlopez", "Mala1234");
        login.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> mensaje() != null);

        assertEquals(login.getString(R.string.alert_login_2), mensaje());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void sinServidorElLoginAvisaYQuitaLaEspera() {
        LoginActivity login = login("jlopez", "Demo1234");
        // The server stops after the login screen is built but before the tap, so the failure is a
        // lost connection rather than a rejection.
        servidor.stop();
        login.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> mensaje() != null);

        assertEquals(login.getString(R.string.alert_datos), mensaje());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void cambioDePasswordObligatorio() {
        // This seeded user's start password forces a change, and the change dialog is recognised
        // by its edtCampo field.
        LoginActivity login = login("pnavarro", "Inicio01");
        login.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edtCampo) != null);

        Dialog cambio = ShadowDialog.getLatestDialog();
        ((TextView) cambio.findViewById(R.id.edtCampo)).setText("Nueva2024");
        ((TextView) cambio.findViewById(R.id.edtCampo2)).setText("Nueva2024");
        // Even through tvCancelar, the typed new password is copied into the login form, and
        // logging in with it finishes the screen.
        cambio.findViewById(R.id.tvCancelar).performClick();
        esperar(() -> !cambio.isShowing());
        assertEquals("Nueva2024", ((TextView) login.findViewById(R.id.edtPassword)).getText().toString());

        login.findViewById(R.id.btnGuardar).performClick();
        esperar(login::isFinishing);
    }

    @Test
    public void passwordOlvidadaEnviaUnaProvisional() {
        LoginActivity login = login("jlopez", "");
        // With the password left empty, the forgotten-password link first asks for confirmation
        // with passwordr.
        login.findViewById(R.id.tvCambiarPass).performClick();
        assertEquals(login.getString(R.string.passwordr), mensaje());

        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmar).performClick();
        // The server's reply replaces the question, and the e-mail in it comes masked.
        esperar(() -> !login.getString(R.string.passwordr).equals(mensaje()));

        assertEquals("Se ha enviado una contraseña provisional a j*********@demo.example", mensaje());
    }

    @Test
    public void cerrarSesionVuelveAlLoginQueRecuerdaAlUsuario() {
        MainActivity main = entrar("jlopez", "Demo1234");
        main.findViewById(R.id.clCerrarSesion).performClick();
        siguiente(main, LoginActivity.class);
        // Logging out clears the stored token but keeps the user name and password, which the next
        // start fills in.
        assertEquals("", Credenciales.getInstance(main).getString("Token", ""));

        // The next start asks to log in again, with the remembered user and password filled in.
        ActivityController<MainActivity> otra = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = siguiente(otra.get(), LoginActivity.class).get();
        assertEquals("jlopez", ((TextView) login.findViewById(R.id.edtUsuario)).getText().toString());
        assertEquals("Demo1234", ((TextView) login.findViewById(R.id.edtPassword)).getText().toString());

        login.findViewById(R.id.btnGuardar).performClick();
        esperar(login::isFinishing);
        // After that second login, rutinas().IsSaved must be true.
        assertTrue(rutinas().IsSaved);
    }

    @Test
    public void entrarConAdfs() throws Exception {
        // The settings are stored before the company and LoginAPP are overridden. With LoginAPP 4,
        // the test expects the login button to open a browser instead of sending the credentials.
        ajustes();
        Credenciales.getInstance(RuntimeEnvironment.getApplication()).putString("Empresa", "sso_Tempo");
        Credenciales.getInstance(RuntimeEnvironment.getApplication()).putInt("LoginAPP", 4);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<LoginActivity> login = siguiente(main.get(), LoginActivity.class);
        // The main screen is paused and stopped, as Android would do while the browser is in
        // front.
        main.pause().stop();
        login.get().findViewById(R.id.btnGuardar).performClick();
        Intent[] abierto = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so other intents are skipped
        // until an ACTION_VIEW one appears.
        esperar(() -> {
            Intent i = shadowOf(login.get()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) abierto[0] = i;
            return abierto[0] != null;
        });

        Intent navegador = abierto[0];
        assertEquals("http://127.0.0.1:" + servidor.port() + "/adfs/sso?android=1", navegador.getDataString());
        // The login screen also goes to the background while the browser runs.
        login.pause().stop();

        // The browser: the sign-in page sends it on to the app link.
        HttpURLConnection pagina = (HttpURLConnection) new URL(navegador.getDataString() + "&usuario=usso&password=Demo1234").openConnection();
        // Redirects are not followed, so the redirect's Location header, the link back into the
        // app, stays readable; getHeaderField sends the request.
        pagina.setInstanceFollowRedirects(false);
        String enlace = pagina.getHeaderField("Location");
        // A new LoginActivity started by the app link handles the sign-in and finishes at once.
        ActivityController<LoginActivity> vuelta = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(enlace))).setup();
        assertTrue(vuelta.get().isFinishing());
        vuelta.pause().stop().destroy();
        // Resuming the first login screen must finish it too, which leaves the main screen to show
        // the signed-in user's name.
        login.restart().start().resume();
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        main.restart().start().resume();

        esperar(() -> ((TextView) main.get().findViewById(R.id.tvNombreUser)).getText().length() > 0);
        assertEquals("Sara Soto Ortiz", ((TextView) main.get().findViewById(R.id.tvNombreUser)).getText().toString());
    }

    @Test
    public void avisoPushAbreSuPantallaYElTokenSeRegistra() {
        entrar("jlopez", "Demo1234");
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are allowed so onMessageReceived can post its notice.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FirebaseService servicio = Robolectric.setupService(FirebaseService.class);

        servicio.onNewToken("dispositivo-1");
        // A new device token must reach the server under the logged-in user.
        esperar(() -> "dispositivo-1".equals(servidor.tokenFirebase("demo", "jlopez")));

        // Each case holds tipo, the optional resp value and the activity the notice must open.
        // resp decides whether some types open the team screen or the user's own requests.
        Object[][] casos = {{"1", null, TablonAnunciosActivity.class}, {"2", null, TablonAnunciosActivity.class},
                {"3", null, TablonAnunciosActivity.class}, {"4", "true", EquipoActivity.class}, {"4", "false", SolicitudesActivity.class},
                {"41", "true", EquipoActivity.class}, {"42", "false", SolicitudesActivity.class}, {"43", "true", EquipoActivity.class},
                {"44", null, SolicitudesActivity.class}, {"45", "true", EquipoActivity.class}, {"6", null, DocumentosCarpetasActivity.class},
                {"5", null, NotificacionesActivity.class}, {"7", null, MainActivity.class}};
        NotificationManager avisos = app.getSystemService(NotificationManager.class);
        for (Object[] caso : casos) {
            // The body is sent as x:Hola and only the text after the colon is expected on the
            // notice.
            RemoteMessage.Builder mensaje = new RemoteMessage.Builder("x").addData("tipo", (String) caso[0]).addData("body", "x:Hola");
            if (caso[1] != null) mensaje.addData("resp", (String) caso[1]);
            servicio.onMessageReceived(mensaje.build());

            // Every notice reuses NOTIFICATION_ID, so each pass reads the one just posted.
            Notification aviso = shadowOf(avisos).getNotification(FirebaseService.NOTIFICATION_ID);
            assertEquals("Hola", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent[] toque = shadowOf(aviso.contentIntent).getSavedIntents();
            // The content intent may carry several intents, and the last one is the screen that
            // opens.
            Intent pantalla = toque[toque.length - 1];
            assertEquals("tipo " + caso[0], ((Class<?>) caso[2]).getName(), pantalla.getComponent().getClassName());
        }
        // The text may come after the type among the message's data.
        servicio.onMessageReceived(new RemoteMessage.Builder("x").addData("tipo", "7").addData("mensaje", "x:Adiós").build());
        assertEquals("Adiós", shadowOf(avisos).getNotification(FirebaseService.NOTIFICATION_ID).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The login screen of a first start with the settings stored, with the user and password typed. */
    private LoginActivity login(String usuario, String password) {
        // Settings are stored before MainActivity is built, so the first start goes to login and
        // not on to SettingsActivity.
        ajustes();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = siguiente(main.get(), LoginActivity.class).get();
        ((TextView) login.findViewById(R.id.edtUsuario)).setText(usuario);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        return login;
    }
}
