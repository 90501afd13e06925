/*
 * Exercises clocking in and out from MainActivity's list rows against the local server that
 * ConServidor starts. Each test logs in as a demo user, taps the clock row's button or the FAB's
 * incidence menu, and then checks both the screen and the marks the server now holds. Rows are
 * found by view type through fila, which lays the main RecyclerView out at a fixed size so that
 * holders exist. marcasDeHoy reads the server's own data by reflection rather than through the
 * app. The offline tests switch the default network off through Robolectric's ConnectivityManager
 * shadow and check the marks kept under "marcajesOffline" in Credenciales before and after the
 * network returns.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.QTempoServer;

/** Clocking in and out from the main screen's rows: online, with location, incidence, project, offline. */
public class MarcajeTest extends ConServidor {

    @Test
    public void ficharEntradaYSalida() {
        // Each test starts from a fresh login; no location permission is granted in this test, so
        // the mark below is stored with localizacion "0".
        MainActivity main = entrar("mgarcia", "Demo1234");
        String entrada = main.getString(R.string.entrada).toUpperCase(), salida = main.getString(R.string.salida).toUpperCase();
        esperar(() -> boton(main) != null);
        // The clock row offers the entry first because this employee has no mark yet today; its
        // label is the upper-cased entrada string.
        assertEquals(entrada, boton(main).tvES.getText().toString());

        boton(main).btnGuardar.performClick();
        // The button stays blocked until the server answers.
        assertEquals(View.VISIBLE, main.wait.getVisibility());
        esperar(() -> salida.equals(boton(main).tvES.getText().toString()));
        assertEquals(View.GONE, main.wait.getVisibility());
        boton(main).btnGuardar.performClick();
        esperar(() -> entrada.equals(boton(main).tvES.getText().toString()));

        // The server must hold exactly these two marks, entry first and exit second.
        List<JsonObject> marcas = marcasDeHoy("E001");
        assertEquals(2, marcas.size());
        assertEquals("E", marcas.get(0).get("es").getAsString());
        assertEquals("S", marcas.get(1).get("es").getAsString());
        assertEquals("0", marcas.get(0).get("localizacion").getAsString());
        // Today's marks: the header and one row with both hours, however often the list was refreshed.
        esperar(() -> filasDeHoy(main).size() == 2);
        // substring(9, 14) takes the five characters from index 9 of each stored fecha; both
        // pieces must appear in row 1's joined texts, since row 0 is the header.
        assertTrue(filasDeHoy(main).get(1).contains(marcas.get(0).get("fecha").getAsString().substring(9, 14)));
        assertTrue(filasDeHoy(main).get(1).contains(marcas.get(1).get("fecha").getAsString().substring(9, 14)));
    }

    @Test
    public void marcajeRechazadoMuestraElMensajeSinCambiar() {
        MainActivity main = entrar("jlopez", "Demo1234");
        String salida = main.getString(R.string.salida).toUpperCase();
        esperar(() -> boton(main) != null);
        // The first click records the entry, so the second click falls inside the server's waiting
        // time.
        boton(main).btnGuardar.performClick();
        esperar(() -> salida.equals(boton(main).tvES.getText().toString()));

        boton(main).btnGuardar.performClick();
        // The second click comes within the same minute, so the server refuses it; the test waits
        // for that text in the message and then checks that the label, the single mark on the
        // server and the wait view are all unchanged.
        esperar(() -> mensaje() != null && mensaje().startsWith("Debe esperar 1 minuto"));
        assertEquals(salida, boton(main).tvES.getText().toString());
        assertEquals(1, marcasDeHoy("E002").size());
        assertEquals(View.GONE, main.wait.getVisibility());
    }

    @Test
    public void ficharEnviaLaUltimaPosicion() {
        MainActivity main = entrar("mgarcia", "Demo1234");
        // The permission is granted and a GPS fix is injected before the click, so the mark
        // carries the last known position formatted as "latitude,longitude".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(40.4168);
        gps.setLongitude(-3.7038);
        gps.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        esperar(() -> boton(main) != null);

        boton(main).btnGuardar.performClick();
        esperar(() -> marcasDeHoy("E001").size() == 1);
        assertEquals("40.4168,-3.7038", marcasDeHoy("E001").get(0).get("localizacion").getAsString());
    }

    @Test
    public void sinUbicacionRequeridaNoSeFicha() {
        MainActivity main = entrar("cortega", "Demo1234");
        esperar(() -> boton(main) != null);

        // cortega must give a location and has no permission, so the click asks for
        // ACCESS_FINE_LOCATION and shows alert_activar_ubicacion_marcaje; nothing is stored and
        // the label stays on entrada.
        boton(main).btnGuardar.performClick();
        assertTrue(List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(main.getString(R.string.alert_activar_ubicacion_marcaje), mensaje());
        esperar(() -> main.wait.getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.entrada).toUpperCase(), boton(main).tvES.getText().toString());
        assertTrue(marcasDeHoy("E005").isEmpty());
    }

    @Test
    public void ficharConIncidencia() {
        MainActivity main = entrar("jlopez", "Demo1234");
        esperar(() -> boton(main) != null);

        // The FAB opens a small menu whose first label reads entrada. fab1 then brings up an
        // AlertDialog of incidence types, and the wait also requires its ListView so that the list
        // has been built.
        main.findViewById(R.id.fab).performClick();
        TextView etiqueta = main.findViewById(R.id.tvFab1);
        assertTrue(etiqueta.isShown() && main.findViewById(R.id.tvFab2).isShown());
        assertEquals(main.getString(R.string.entrada), etiqueta.getText().toString());
        main.findViewById(R.id.fab1).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog tipos = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Visita médica", tipos.getListView().getAdapter().getItem(0));
        // Item 0, "Visita médica", is sent at once as incidencia "01" with es "E".
        shadowOf(tipos).clickOnItem(0);
        esperar(() -> marcasDeHoy("E002").size() == 1);
        assertEquals("01", marcasDeHoy("E002").get(0).get("incidencia").getAsString());
        assertEquals("E", marcasDeHoy("E002").get(0).get("es").getAsString());
        esperar(() -> mensaje() != null && mensaje().startsWith("Entrada registrada"));

        // "Trabajo en cliente" has a project: the project screen sends the mark.
        main.findViewById(R.id.fab1).performClick();
        // The condition excludes the first dialog, because getLatestDialog can still return it
        // until the new one is shown.
        esperar(() -> ShadowDialog.getLatestDialog() != tipos && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog otra = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Trabajo en cliente", otra.getListView().getAdapter().getItem(1));
        shadowOf(otra).clickOnItem(1);
        ProyectosEntradaActivity proyectos = siguiente(main, ProyectosEntradaActivity.class).get();
        // The intent must carry the chosen code "03" and the direction "E", because it is the
        // project screen that sends the mark.
        assertEquals("03", proyectos.getIntent().getStringExtra("incidencia"));
        assertEquals("E", proyectos.getIntent().getStringExtra("es"));
    }

    @Test
    public void ficharEnUnProyecto() {
        // lsanchez's entry goes through the project screen: the plain clock button starts
        // ProyectosEntradaActivity.
        MainActivity main = entrar("lsanchez", "Demo1234");
        esperar(() -> boton(main) != null);
        boton(main).btnGuardar.performClick();
        ProyectosEntradaActivity proyectos = siguiente(main, ProyectosEntradaActivity.class).get();
        // principal is paused while the project screen is in front and resumed at the end, so the
        // main screen runs its return path as it would on a phone.
        principal.pause();

        elegir(proyectos, R.id.edtCampoProyecto, "Implantación ERP");
        // a project with subprojects: its field shows, the form with it
        esperar(() -> proyectos.findViewById(R.id.edtCampoSubproyecto).isShown());
        // "Desarrollo" under "Implantación ERP" is sent as proyecto "P01" and subproyecto "S02";
        // no location is granted, hence "0".
        elegir(proyectos, R.id.edtCampoSubproyecto, "Desarrollo");
        proyectos.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> marcasDeHoy("E003").size() == 1);

        JsonObject marca = marcasDeHoy("E003").get(0);
        assertEquals("P01", marca.get("proyecto").getAsString());
        assertEquals("S02", marca.get("subproyecto").getAsString());
        assertEquals("0", marca.get("localizacion").getAsString());
        esperar(() -> mensaje() != null && mensaje().startsWith("Entrada registrada"));

        // Back on the main screen: the new mark is listed and the button offers the exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        // Cancelling the result dialog must close the project screen.
        assertTrue(proyectos.isFinishing());
        principal.resume();
        // Both conditions must hold at once: the exit label, and two rows made up of the header
        // plus the new mark.
        esperar(() -> main.getString(R.string.salida).toUpperCase().equals(boton(main).tvES.getText().toString()) && filasDeHoy(main).size() == 2);
        assertTrue(filasDeHoy(main).get(1).contains(marca.get("fecha").getAsString().substring(9, 14)));
    }

    @Test
    public void otroProyectoDejaElSubproyectoAnterior() {
        MainActivity main = entrar("lsanchez", "Demo1234");
        esperar(() -> boton(main) != null);
        boton(main).btnGuardar.performClick();
        ProyectosEntradaActivity proyectos = siguiente(main, ProyectosEntradaActivity.class).get();

        elegir(proyectos, R.id.edtCampoProyecto, "Implantación ERP");
        elegir(proyectos, R.id.edtCampoSubproyecto, "Análisis");
        // A subproject is chosen and then another project; "Soporte a clientes" is sent as "P02"
        // with an empty subproyecto, so changing the project drops the earlier subproject.
        elegir(proyectos, R.id.edtCampoProyecto, "Soporte a clientes");
        proyectos.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> marcasDeHoy("E003").size() == 1);

        assertEquals("P02", marcasDeHoy("E003").get(0).get("proyecto").getAsString());
        assertEquals("", marcasDeHoy("E003").get(0).get("subproyecto").getAsString());
    }

    @Test
    public void sinRedSeGuardanYSeEnvianAlVolver() {
        // The network is switched off and a GPS fix is injected before login, so MainActivity
        // starts offline and shows the offline clock row.
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setDefaultNetworkActive(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(40.4168);
        gps.setLongitude(-3.7038);
        gps.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        MainActivity main = entrar("jlopez", "Demo1234");
        esperar(() -> fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE) != null);
        MultiViewMainTypeAdapter.TemporizadorOfflineViewHolder botones = fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE);

        // An offline entry is not sent. It is stored in Credenciales as a JSON array of
        // SendMarcaje with one element, and the offline marks row then lists two entries.
        botones.btnEntrada.performClick();
        String guardados = Credenciales.getInstance(main).getString("marcajesOffline", "");
        assertEquals(1, new Gson().fromJson(guardados, SendMarcaje[].class).length);
        MultiViewMainTypeAdapter.MarcajesOfflineViewHolder marcas = fila(main, Utils.ESTADO_MARCAS_OFFLINE);
        assertEquals(2, marcas.dataList.size());

        // A second mark within TiempoEntreMarcas (1 minute) is refused.
        botones = fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE);
        botones.btnSalida.performClick();
        assertEquals(main.getString(R.string.tiempo_entre_marcas), mensaje());
        // The refusal must leave the stored JSON identical and send nothing to the server.
        assertEquals(guardados, Credenciales.getInstance(main).getString("marcajesOffline", ""));
        assertTrue(marcasDeHoy("E002").isEmpty());

        // The network is back: they are sent when the screen comes back, and the server has them.
        shadowOf(red).setDefaultNetworkActive(true);
        // The pause and resume cycle is what sends the stored marks. The server records the mark
        // with offline true, the stored list is emptied, and the online clock row comes back
        // offering the exit because the entry is now on the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        esperar(() -> marcasDeHoy("E002").size() == 1);
        assertTrue(marcasDeHoy("E002").get(0).get("offline").getAsBoolean());
        esperar(() -> Credenciales.getInstance(main).getString("marcajesOffline", "").isEmpty());
        esperar(() -> boton(main) != null);
        assertEquals(main.getString(R.string.salida).toUpperCase(), boton(main).tvES.getText().toString());

        // Offline again: the next mark does not store again the entry already sent.
        shadowOf(red).setDefaultNetworkActive(false);
        rutinas().setRecargar(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        esperar(() -> fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE) != null);
        botones = fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE);
        botones.btnSalida.performClick();
        // Every mark stored now must be an exit: the entry sent earlier must not be stored a
        // second time.
        for (SendMarcaje guardado : new Gson().fromJson(Credenciales.getInstance(main).getString("marcajesOffline", ""), SendMarcaje[].class)) {
            assertEquals("S", guardado.getES());
        }
    }

    @Test
    public void sinRedAlArrancarSeOfrecenLasFilasSinConexion() {
        entrar("jlopez", "Demo1234");
        // Login happens while the server is up; the server is then stopped and the network
        // switched off before a new MainActivity is built, and that activity must still show the
        // offline clock row.
        servidor.stop();
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setDefaultNetworkActive(false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        esperar(() -> fila(main, Utils.ESTADO_TEMPORIZADOR_OFFLINE) != null);
    }

    @Test
    public void tarjetasDeJornadaYAvisos() {
        MainActivity main = entrar("jlopez", "Demo1234");
        esperar(() -> fila(main, Utils.ESTADO_JORNADA) != null);
        // The expected texts come from the user in the loaded configuration, so only the centre
        // name and the notice count are fixed values.
        User user = rutinas().getConfig().getUser();

        MultiViewMainTypeAdapter.JornadaViewHolder jornada = fila(main, Utils.ESTADO_JORNADA);
        assertFalse(user.getJornadaDescripcion().isEmpty());
        assertEquals(main.getString(R.string.jornada) + " " + user.getJornadaDescripcion(), jornada.tvJornada.getText().toString());
        assertEquals(main.getString(R.string.teorico) + " " + user.getJornadaHorasTeoricas(), jornada.tvTeorico.getText().toString());
        // jornadaColor is a decimal string; parsed with Integer.parseInt, it must equal the colour
        // of the ColorDrawable behind imgJornada.
        assertEquals(Integer.parseInt(user.getJornadaColor()), ((ColorDrawable) jornada.imgJornada.getBackground()).getColor());
        assertEquals("Oficina central", jornada.tvCentro.getText().toString());

        MultiViewMainTypeAdapter.AvisosViewHolder avisos = fila(main, Utils.ESTADO_AVISOS);
        assertEquals("3", avisos.txtNumeroAvisos.getText().toString());
        avisos.cardView.performClick();
        // Tapping the notices card must start TablonAnunciosActivity.
        assertEquals(TablonAnunciosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens a project screen selector and taps the entry with that text. */
    private static void elegir(ProyectosEntradaActivity proyectos, int campo, String texto) {
        // Tapping the field opens the clSelector panel, whose list2 ListView holds the options;
        // the wait requires the panel to be visible with at least one option loaded.
        ListView lista = proyectos.findViewById(R.id.list2);
        View selector = proyectos.findViewById(R.id.clSelector);
        proyectos.findViewById(campo).performClick();
        esperar(() -> selector.getVisibility() == View.VISIBLE && lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
        // Items are compared with String.equals, so only String items can match; the first match
        // is clicked and the method returns.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (texto.equals(lista.getAdapter().getItem(i))) {
                shadowOf(lista).performItemClick(i);
                return;
            }
        }
        // Reaching this point means no option had this text, and the test fails.
        throw new AssertionError("not listed: " + texto);
    }

    /**
     * Returns the online clock row, or null while that row is not in the list.
     */
    private static MultiViewMainTypeAdapter.TemporizadorViewHolder boton(MainActivity main) {
        return fila(main, Utils.ESTADO_TEMPORIZADOR);
    }

    /** The texts of today's marks rows (row 103), each row's texts joined. */
    private static List<String> filasDeHoy(MainActivity main) {
        MultiViewMainTypeAdapter.MarcajesViewHolder marcas = fila(main, Utils.ESTADO_MARCAS);
        List<String> filas = new ArrayList<>();
        if (marcas == null || marcas.recyclerView.getAdapter() == null) return filas;
        RecyclerView lista = marcas.recyclerView;
        // The list is laid out first so that findViewHolderForAdapterPosition can return holders.
        medir(lista);
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = lista.findViewHolderForAdapterPosition(i);
            // A position without a holder counts as an empty string, so the result's length always
            // equals the adapter's item count.
            filas.add(h == null ? "" : textos(h.itemView));
        }
        return filas;
    }

    private static String textos(View v) {
        // Walks depth first: each TextView adds its text plus a space, view groups join their
        // children in order, and any other view adds nothing. For example, a row with texts
        // "08:00" and "14:00" yields "08:00 14:00 ".
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) s.append(textos(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The holder of the main list's row of that estado, once laid out; null when there is none. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T fila(MainActivity main, int estado) {
        RecyclerView lista = main.findViewById(R.id.list);
        medir(lista);
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            // Only the first position of that view type is used; its holder can still be null if
            // that position was not laid out.
            if (lista.getAdapter().getItemViewType(i) == estado) return (T) lista.findViewHolderForAdapterPosition(i);
        }
        return null;
    }

    private static void medir(View v) {
        // Exact specs of 1080 by 4000 pixels, followed by a layout at that size, make the
        // RecyclerView bind every row that fits, even though nothing is drawn.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The marks the server stand-in holds for an employee of the demo company today, oldest first. */
    private List<JsonObject> marcasDeHoy(String empleado) {
        JsonObject datos;
        try {
            // The server keeps its data in the private field db; reflection opens it and Gson
            // turns it into a JSON tree, so the keys read below are the names Gson gives the
            // server's own fields.
            Field db = QTempoServer.class.getDeclaredField("db");
            db.setAccessible(true);
            datos = new Gson().toJsonTree(db.get(servidor)).getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test here instead of being declared by every caller.
            throw new AssertionError(e);
        }
        // A mark counts as today's when its fecha starts with Utils.fecha of the current Calendar.
        String hoy = Utils.fecha(java.util.Calendar.getInstance());
        List<JsonObject> marcas = new ArrayList<>();
        for (JsonElement c : datos.getAsJsonArray("empresas")) {
            // Only the company whose bdd is "demo" is searched; marks of any other company are
            // skipped.
            if (!c.getAsJsonObject().get("bdd").getAsString().equals("demo")) continue;
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("marcajes")) {
                JsonObject marca = m.getAsJsonObject();
                if (marca.get("empleado").getAsString().equals(empleado) && marca.get("fecha").getAsString().startsWith(hoy)) marcas.add(marca);
            }
        }
        return marcas;
    }
}
