/*
 * Drives the team screen end to end under Robolectric against the local test server from
 * ConServidor. Each test logs in, opens EquipoActivity from the main screen's team entry, and
 * works its tabs through real views. It then checks what the lists show and, through servidor,
 * what the server stored. Helpers find a tab's fragment by walking fragment managers recursively,
 * read list rows by binding every adapter position into a fresh holder, and simulate swipes with a
 * chain of touch events. A swipe or a request button raises a confirmation dialog, so tests wait
 * until mensaje() shows its text before pulsar taps it.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My team (logged in as the team leader mgarcia): requests to approve or deny, status, roster, a member's card. */
public class EquipoTest extends ConServidor {

    /**
     * The team leader is the default login; the one-argument form lets the final-approver tests
     * log in as someone else.
     */
    private EquipoActivity equipo() {
        return equipo("mgarcia");
    }

    private EquipoActivity equipo(String usuario) {
        // Every seeded user shares this password, so only the user name varies between tests.
        MainActivity main = entrar(usuario, "Demo1234");
        main.findViewById(R.id.clEquipo).performClick();
        // The EquipoActivity is taken from the controller siguiente returns for the screen the
        // click started.
        return siguiente(main, EquipoActivity.class).get();
    }

    /** The fragment of that class on screen (also inside another fragment), or null. */
    private static <T extends Fragment> T pestana(EquipoActivity equipo, Class<T> clase) {
        return buscar(equipo.getSupportFragmentManager(), clase);
    }

    /**
     * Depth-first search that returns the first match in fragment-list order, or null when none is
     * found. A match must be resumed and have a view, so a fragment that is still held but not on
     * screen is passed over. Without a match, the search goes into the fragment's child manager.
     * That happens only for an added fragment, because getChildFragmentManager throws for a
     * fragment with no host.
     */
    private static <T extends Fragment> T buscar(FragmentManager fm, Class<T> clase) {
        for (Fragment f : fm.getFragments()) {
            if (clase.isInstance(f) && f.isResumed() && f.getView() != null) return clase.cast(f);
            T dentro = f.isAdded() ? buscar(f.getChildFragmentManager(), clase) : null;
            if (dentro != null) return dentro;
        }
        return null;
    }

    /** What each shown row of the tab's list says in that view (every row bound, as when scrolling). */
    private static List<String> filas(Fragment pestana, int id) {
        // A null tab gives an empty list, so esperar conditions can be checked before the tab
        // exists and simply read as not yet true.
        List<String> l = new ArrayList<>();
        if (pestana == null) return l;
        RecyclerView lista = pestana.getView().findViewById(R.id.list);
        // The unchecked cast is needed because getAdapter returns a wildcard adapter, while
        // createViewHolder and bindViewHolder need the holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lista.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Each position is bound into its own new holder of that position's view type, so rows
            // beyond the viewport are counted too, in adapter order.
            RecyclerView.ViewHolder h = a.createViewHolder(lista, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            View fila = h.itemView.findViewById(id);
            if (fila == null) continue; // a row of the other list (daily or weekly) still shown
            View padre = (View) fila.getParent();
            // The view and its direct parent must both be VISIBLE, so a row hidden at either level
            // is left out. A visible view with no text still adds an empty string.
            if (fila.getVisibility() == View.VISIBLE && padre.getVisibility() == View.VISIBLE) l.add(((TextView) fila).getText().toString());
        }
        return l;
    }

    /** Swipes the list's row at that position across the screen, as a finger would. */
    /** Waits for the pending "Visita médica" request and swipes its row; returns the pending tab. */
    private static Fragment deslizarVisitaMedica(EquipoActivity equipo, boolean aLaDerecha) {
        // The pending list loads after the screen opens, so this polls. The fragment is looked up
        // again afterwards because pestana may have returned null during the wait.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabPendiente.class), R.id.tvJornada).contains("Visita médica"));
        Fragment pendientes = pestana(equipo, EquipoTabSolicitudesTabPendiente.class);
        // The index from filas is the adapter position, which is what findViewByPosition in
        // deslizar takes; the row must already be laid out on screen.
        deslizar(pendientes, filas(pendientes, R.id.tvJornada).indexOf("Visita médica"), aLaDerecha);
        return pendientes;
    }

    /**
     * All events share downTime t0, so they form one gesture along the row's vertical middle.
     * There is a DOWN, then ten MOVE steps 30 ms apart, then an UP at t0 + 330. For a 1000 px wide
     * list, a right swipe moves x from 100 to 900 in steps of 80, and a left swipe goes from 900
     * to 100. The spread of event times gives whatever handles swipes on the list a velocity as
     * well as a distance.
     */
    private static void deslizar(Fragment pestana, int posicion, boolean aLaDerecha) {
        RecyclerView lista = pestana.getView().findViewById(R.id.list);
        View fila = lista.getLayoutManager().findViewByPosition(posicion);
        float y = fila.getTop() + fila.getHeight() / 2f, w = lista.getWidth();
        float desde = aLaDerecha ? w * 0.1f : w * 0.9f, hasta = aLaDerecha ? w * 0.9f : w * 0.1f;
        long t0 = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, desde, y, 0));
        for (int i = 1; i <= 10; i++) {
            lista.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 30, MotionEvent.ACTION_MOVE, desde + (hasta - desde) * i / 10, y, 0));
        }
        lista.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 330, MotionEvent.ACTION_UP, hasta, y, 0));
    }

    /** Scrolls the list to the row whose view with that id says texto, and returns the row. */
    private static View fila(RecyclerView lista, int id, String texto) {
        // Positions are scrolled to one at a time because findViewByPosition only returns rows
        // that are laid out. The first row whose view with that id has exactly that text wins.
        // When none matches, the AssertionError names the missing text.
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            lista.scrollToPosition(i);
            esperar(() -> true);
            View v = lista.getLayoutManager().findViewByPosition(i);
            TextView t = v == null ? null : v.findViewById(id);
            if (t != null && texto.equals(t.getText().toString())) return v;
        }
        throw new AssertionError("no row " + texto);
    }

    /** Opens the request in that tab's row as SolicitudActivity, the screen Android would show. */
    private static SolicitudActivity abrir(EquipoActivity equipo, Fragment pestana, String jornada) {
        // The row is matched by its jornada text rather than by position, since several rows can
        // share a member's name.
        fila(pestana.getView().findViewById(R.id.list), R.id.tvJornada, jornada).performClick();
        SolicitudActivity s = siguiente(equipo, SolicitudActivity.class).get();
        // Returns only once the request screen's progress bar is no longer visible, so its buttons
        // and form can be used by the caller.
        esperar(() -> s.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return s;
    }

    /** A team member clocks in from their own phone: the login and mark calls the app sends. */
    private void fichaEntrada(String usuario) throws Exception {
        // This bypasses the app under test and talks to the server directly. The token and
        // employee id in SetLogin's reply feed AddMarcaje, and getString throws if the reply lacks
        // either key.
        JSONObject login = post("SetLogin", new JSONObject().put("Server", "PERSEO").put("BDD", "demo_Tempo")
                .put("Usuario", usuario).put("Password", "Demo1234"));
        post("AddMarcaje", new JSONObject().put("Token", login.getString("Token")).put("Server", "PERSEO")
                .put("BDD", "demo_Tempo").put("Empleado", login.getString("Empleado")).put("ES", "E").put("Offline", false));
    }

    private JSONObject post(String funcion, JSONObject cuerpo) throws Exception {
        // The request goes to the test server's local port, on the same service path the app
        // calls.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.port() + "/App/App_APP_5/wcfQTempo.svc/" + funcion).openConnection();
        // With doOutput set, HttpURLConnection sends a POST once the output stream is written.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException for an error status, so a failing server call fails
        // the test instead of returning a body.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Taps the filter chip at that position (Estado: ausentes, presentes, todos; Cuadrante: diario, semanal). */
    private static void filtro(Fragment pestana, int i) {
        // The chips are their own RecyclerView, so the chip is scrolled to and awaited until laid
        // out before it is clicked.
        RecyclerView chips = pestana.getView().findViewById(R.id.list2);
        chips.scrollToPosition(i);
        esperar(() -> chips.getLayoutManager().findViewByPosition(i) != null);
        chips.getLayoutManager().findViewByPosition(i).performClick();
    }

    private static void pulsar(int id) {
        // Clicks in whichever dialog was shown last, so callers first wait for the expected
        // dialog's message. Otherwise an older dialog, or none at all, would receive the click.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void subpestana(EquipoActivity equipo, int i) {
        // This is the Solicitudes tab's own TabLayout, not the screen's main tabLayout. The tests
        // use 0 for pending, 1 approved, 2 denied and 3 authorised, matching the fragment classes
        // they then look for.
        TabLayout tabs = pestana(equipo, EquipoTabSolicitudes.class).getView().findViewById(R.id.sliding_tabs);
        tabs.getTabAt(i).select();
    }

    private JSONObject solicitud(int numero) throws Exception {
        // The request is read back from the test server's store for the demo company, so
        // assertions check what the server recorded, not the screen.
        return new JSONObject(servidor.solicitudJson("demo", numero));
    }

    @Test
    public void listaLasSolicitudesDelEquipoPorEstado() {
        EquipoActivity equipo = equipo();
        // The list fills in asynchronously, so the test waits for all three rows before reading
        // them.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabPendiente.class), R.id.tvNombre).size() == 3);
        Fragment pendientes = pestana(equipo, EquipoTabSolicitudesTabPendiente.class);
        // The same member appears twice, and the expected order is the adapter's order.
        assertEquals(List.of("Juan López Martín", "Laura Sánchez Gil", "Juan López Martín"), filas(pendientes, R.id.tvNombre));
        assertEquals(List.of("Marcaje olvidado (salida)", "Visita médica", "Asuntos propios"), filas(pendientes, R.id.tvJornada));

        subpestana(equipo, 1);
        // Each sub-tab loads its own list when selected, so its contents are awaited rather than
        // asserted at once.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAprobada.class), R.id.tvJornada).equals(List.of("Teletrabajo", "Vacaciones")));
        subpestana(equipo, 2);
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabDenegada.class), R.id.tvNombre).equals(List.of("Pedro Navarro Díaz")));
        subpestana(equipo, 3);
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAutorizada.class), R.id.tvJornada).equals(List.of("Permiso retribuido")));
    }

    @Test
    public void apruebaUnaPendienteDeslizando() throws Exception {
        EquipoActivity equipo = equipo();
        // A right swipe asks to approve, shown by the alert_aprobar_solicitud message.
        Fragment pendientes = deslizarVisitaMedica(equipo, true);
        esperar(() -> equipo.getString(R.string.alert_aprobar_solicitud).equals(mensaje()));
        pulsar(R.id.tvConfirmar);
        esperar(() -> !filas(pendientes, R.id.tvJornada).contains("Visita médica"));
        // Request 3 is the Visita médica one, and approval must leave it with Estado 2 on the
        // server.
        assertEquals(2, solicitud(3).getInt("Estado"));
    }

    /** The connection drops once the approval is confirmed: the screen is usable again and the request still pending. */
    @Test
    public void sinConexionAlAprobarSigueLaPendiente() throws Exception {
        EquipoActivity equipo = equipo();
        Fragment pendientes = deslizarVisitaMedica(equipo, true);
        esperar(() -> equipo.getString(R.string.alert_aprobar_solicitud).equals(mensaje()));
        // The server stops only after the dialog is up, so the login and list loads succeed and
        // only the approval call meets a dead connection.
        servidor.stop();
        pulsar(R.id.tvConfirmar);
        // Waiting for the activity's wait overlay to go GONE shows that the failed call released
        // the screen.
        esperar(() -> equipo.wait.getVisibility() == View.GONE);
        RecyclerView lista = pendientes.getView().findViewById(R.id.list);
        // fila scrolls back to the swiped row, whose clUsuario part must be visible again.
        assertEquals(View.VISIBLE, fila(lista, R.id.tvJornada, "Visita médica").findViewById(R.id.clUsuario).getVisibility());
    }

    @Test
    public void cancelarLaAprobacionLaDejaPendiente() throws Exception {
        EquipoActivity equipo = equipo();
        Fragment pendientes = deslizarVisitaMedica(equipo, true);
        esperar(() -> equipo.getString(R.string.alert_aprobar_solicitud).equals(mensaje()));
        pulsar(R.id.tvCancelar);

        // The approved tab is checked first, so an approval sent despite the cancel would show up
        // there as a third row.
        subpestana(equipo, 1);
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAprobada.class), R.id.tvJornada).size() == 2);
        assertEquals(List.of("Teletrabajo", "Vacaciones"), filas(pestana(equipo, EquipoTabSolicitudesTabAprobada.class), R.id.tvJornada));
        subpestana(equipo, 0);
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabPendiente.class), R.id.tvJornada).contains("Visita médica"));
        // Estado 1 is the value the pending seed request keeps when nothing was sent.
        assertEquals(1, solicitud(3).getInt("Estado"));
    }

    @Test
    public void apruebaDesdeLaSolicitud() throws Exception {
        EquipoActivity equipo = equipo();
        // Approving from the request's own screen rather than by swiping. The button raises the
        // same confirmation, and success is then reported with sol_aprobada.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabPendiente.class), R.id.tvJornada).contains("Asuntos propios"));
        SolicitudActivity s = abrir(equipo, pestana(equipo, EquipoTabSolicitudesTabPendiente.class), "Asuntos propios");
        s.findViewById(R.id.btnAprobar).performClick();
        pulsar(R.id.tvConfirmar);
        esperar(() -> s.getString(R.string.sol_aprobada).equals(mensaje()));
        // Request 2 is the Asuntos propios request opened above.
        assertEquals(2, solicitud(2).getInt("Estado"));
    }

    /** cortega is the final approver of the "PR" request mgarcia already authorised: swiping it asks to approve it. */
    private EquipoActivity aprobarLaAutorizada() {
        EquipoActivity equipo = equipo("cortega");
        // The Solicitudes tab's sub-tab layout must exist before subpestana can find it, so the
        // pending tab is awaited first.
        esperar(() -> pestana(equipo, EquipoTabSolicitudesTabPendiente.class) != null);
        subpestana(equipo, 3);
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAutorizada.class), R.id.tvJornada).contains("Permiso retribuido"));
        // The authorised list holds only that one request, so position 0 is the row to swipe.
        deslizar(pestana(equipo, EquipoTabSolicitudesTabAutorizada.class), 0, true);
        esperar(() -> equipo.getString(R.string.alert_aprobar_solicitud).equals(mensaje()));
        return equipo;
    }

    @Test
    public void apruebaUnaAutorizadaComoAprobadorFinal() throws Exception {
        EquipoActivity equipo = aprobarLaAutorizada();
        pulsar(R.id.tvConfirmar);
        // Once confirmed, the request leaves the authorised list entirely.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAutorizada.class), R.id.tvJornada).isEmpty());
        assertEquals(2, solicitud(4).getInt("Estado"));
    }

    @Test
    public void cancelarLaAprobacionFinalLaDejaAutorizada() throws Exception {
        EquipoActivity equipo = aprobarLaAutorizada();
        pulsar(R.id.tvCancelar);

        subpestana(equipo, 1);
        // The wait uses >= 2 and the exact list is asserted after it, so an extra approved row
        // fails the assertion instead of stalling the wait.
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabAprobada.class), R.id.tvJornada).size() >= 2);
        assertEquals(List.of("Teletrabajo", "Vacaciones"), filas(pestana(equipo, EquipoTabSolicitudesTabAprobada.class), R.id.tvJornada));
        // Estado 5 is what the server keeps for the still-authorised request when nothing was
        // sent.
        assertEquals(5, solicitud(4).getInt("Estado"));
    }

    @Test
    public void deniegaConMotivo() throws Exception {
        EquipoActivity equipo = equipo();
        esperar(() -> filas(pestana(equipo, EquipoTabSolicitudesTabPendiente.class), R.id.tvJornada).contains("Asuntos propios"));
        SolicitudActivity s = abrir(equipo, pestana(equipo, EquipoTabSolicitudesTabPendiente.class), "Asuntos propios");
        RecyclerView formulario = s.findViewById(R.id.list);
        // Tapping the reason field, found by its row title, opens a ListView of reasons on the
        // request screen.
        fila(formulario, R.id.tvTitulo, s.getString(R.string.motivo_denegacion)).findViewById(R.id.edtCampo).performClick();
        android.widget.ListView motivos = s.findViewById(R.id.list2);
        esperar(() -> motivos.getAdapter() != null && motivos.getAdapter().getCount() == 3);
        // The item at position 1 is picked, and the test expects the server to record reason 2
        // together with its description.
        motivos.performItemClick(null, 1, 1);
        s.findViewById(R.id.btnDenegar).performClick();
        esperar(() -> s.getString(R.string.sol_denegada).equals(mensaje()));
        JSONObject r = solicitud(2);
        assertEquals(3, r.getInt("Estado"));
        assertEquals(2, r.getInt("MotivoDenegacion"));
        assertEquals("Necesidades del servicio", r.getString("DescripcionDenegacion"));
    }

    /** mgarcia's profile lets her deny without a reason: a left swipe and a confirmation. */
    @Test
    public void deniegaSinMotivoDeslizando() throws Exception {
        EquipoActivity equipo = equipo();
        Fragment pendientes = deslizarVisitaMedica(equipo, false);
        // A left swipe asks the deny question instead of the approve one.
        esperar(() -> equipo.getString(R.string.alert_denegar_solicitud_pregunta).equals(mensaje()));
        pulsar(R.id.tvConfirmar);
        esperar(() -> !filas(pendientes, R.id.tvJornada).contains("Visita médica"));
        JSONObject r = solicitud(3);
        assertEquals(3, r.getInt("Estado"));
        // With no reason chosen, the server is expected to store reason 99.
        assertEquals(99, r.getInt("MotivoDenegacion"));
    }

    @Test
    public void estadoDeHoyConFiltro() throws Exception {
        // One member clocks in first, so today's status differs across the three members.
        fichaEntrada("jlopez");
        EquipoActivity equipo = equipo();
        equipo.tabLayout.getTabAt(1).select();
        // The status list starts on the first chip, so only the two members who have not clocked
        // in appear.
        esperar(() -> filas(pestana(equipo, EquipoTabEstado.class), R.id.tvNombre).equals(List.of("Laura Sánchez Gil", "Pedro Navarro Díaz")));
        Fragment estado = pestana(equipo, EquipoTabEstado.class);
        filtro(estado, 1);
        // The chip result is asserted right after the click, without waiting.
        assertEquals(List.of("Juan López Martín"), filas(estado, R.id.tvNombre));
        assertEquals(List.of("Presente"), filas(estado, R.id.tvDescripcion));
        filtro(estado, 2);
        assertEquals(List.of("Juan López Martín", "Laura Sánchez Gil", "Pedro Navarro Díaz"), filas(estado, R.id.tvNombre));
    }

    /** With the Solicitudes tab hidden by the company's options the screen opens on Estado, loaded. */
    @Test
    public void estadoSinLaPestanaSolicitudes() {
        servidor.opcionVisible("demo", 4300, false);
        EquipoActivity equipo = equipo();
        esperar(() -> filas(pestana(equipo, EquipoTabEstado.class), R.id.tvNombre).size() == 3);
        // With the first tab hidden, the screen must have selected the Estado tab, position 1.
        assertEquals(1, equipo.tabLayout.getSelectedTabPosition());
        // The tabLayout's first child is its strip of tab views, and the first tab view inside it
        // must be GONE.
        assertEquals(View.GONE, ((android.view.ViewGroup) equipo.tabLayout.getChildAt(0)).getChildAt(0).getVisibility());
    }

    /** The daily roster of the day before (the seed's marks of Juan and Laura), then the weekly roster. */
    @Test
    public void cuadranteDiarioYSemanal() {
        EquipoActivity equipo = equipo();
        equipo.tabLayout.getTabAt(2).select();
        esperar(() -> filas(pestana(equipo, EquipoTabCuadrante.class), R.id.tvNombre).size() == 3);
        Fragment cuadrante = pestana(equipo, EquipoTabCuadrante.class);
        // Today's daily roster has no terminal text for anyone, though each row's terminal view is
        // shown.
        assertEquals(List.of("", "", ""), filas(cuadrante, R.id.tvDescripcionTerminal));
        // The previous-day button loads the day that holds the seeded marks made from the mobile
        // app.
        cuadrante.getView().findViewById(R.id.calendar_prev_button).performClick();
        esperar(() -> filas(cuadrante, R.id.tvDescripcionTerminal).equals(List.of("App móvil", "App móvil", "")));

        filtro(cuadrante, 1);
        // Calendar.set with DAY_OF_WEEK resolves within the current week as the default locale
        // defines it. So when weeks start on Sunday, on a Sunday this gives the next day.
        Calendar lunes = Calendar.getInstance();
        lunes.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String dia = String.valueOf(lunes.get(Calendar.DAY_OF_MONTH));
        // Every row of the weekly layout must show that Monday's day of month in its Monday cell.
        esperar(() -> filas(cuadrante, R.id.tvDiaL).equals(List.of(dia, dia, dia)));
        assertEquals(List.of("Juan López Martín", "Laura Sánchez Gil", "Pedro Navarro Díaz"), filas(cuadrante, R.id.tvNombre));
    }

    /** The user opens the roster tab and leaves the team screen before it has loaded. */
    @Test
    public void salirMientrasCargaElCuadrante() {
        // Logs in and opens the team screen by hand, because the test needs the controller to
        // drive the lifecycle, not just the activity.
        MainActivity main = entrar("mgarcia", "Demo1234");
        main.findViewById(R.id.clEquipo).performClick();
        ActivityController<EquipoActivity> equipo = siguiente(main, EquipoActivity.class);
        esperar(() -> pestana(equipo.get(), EquipoTabSolicitudesTabPendiente.class) != null);
        equipo.get().tabLayout.getTabAt(2).select();
        // The activity is torn down right after the roster tab is selected, while its load may
        // still be running.
        equipo.pause().stop().destroy();
        long fin = System.currentTimeMillis() + 3000;
        // Keeps the test alive for three seconds, so work still pending after destroy runs here.
        // The test passes if nothing throws.
        esperar(() -> System.currentTimeMillis() > fin);
    }

    /** From today's status: Juan's card, and a call to his phone (CALL_PHONE granted). */
    @Test
    public void fichaDesdeElEstadoYLlamada() {
        // The permission is granted up front, so confirming the call can start ACTION_CALL
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        EquipoActivity equipo = equipo();
        equipo.tabLayout.getTabAt(1).select();
        esperar(() -> filas(pestana(equipo, EquipoTabEstado.class), R.id.tvNombre).size() == 3);
        Fragment estado = pestana(equipo, EquipoTabEstado.class);
        // The card is opened by tapping the member's row in the status list.
        fila(estado.getView().findViewById(R.id.list), R.id.tvNombre, "Juan López Martín").performClick();
        DetalleEmpleadoActivity ficha = siguiente(equipo, DetalleEmpleadoActivity.class).get();
        assertEquals("Juan López Martín", ((TextView) ficha.findViewById(R.id.tvNombre)).getText().toString());
        assertEquals("915550002", ((TextView) ficha.findViewById(R.id.tvTelefono)).getText().toString());

        ficha.findViewById(R.id.clTlf).performClick();
        // The phone row asks for confirmation first, and pulsar taps tvConfirmar in that dialog.
        pulsar(R.id.tvConfirmar);
        // getNextStartedActivity returns the intent the card started, which must be a direct call
        // to the number shown on the card.
        Intent llamada = shadowOf(ficha).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:915550002", llamada.getDataString());
    }

    /** From the daily roster: Laura's card, and an e-mail to her. */
    @Test
    public void fichaDesdeElCuadranteYCorreo() {
        EquipoActivity equipo = equipo();
        equipo.tabLayout.getTabAt(2).select();
        esperar(() -> filas(pestana(equipo, EquipoTabCuadrante.class), R.id.tvNombre).size() == 3);
        Fragment cuadrante = pestana(equipo, EquipoTabCuadrante.class);
        // The same card opens from a roster row as from a status row.
        fila(cuadrante.getView().findViewById(R.id.list), R.id.tvNombre, "Laura Sánchez Gil").performClick();
        DetalleEmpleadoActivity ficha = siguiente(equipo, DetalleEmpleadoActivity.class).get();

        ficha.findViewById(R.id.clEmail).performClick();
        // Unlike the phone row, the e-mail row starts its intent without any confirmation dialog.
        Intent correo = shadowOf(ficha).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:laura.sanchez@demo.example", correo.getDataString());
    }
}
