/*
 * Drives SolicitudesActivity and the forms and attachment screens it opens, then checks each
 * result twice: on screen, and on the local server queried directly by consultar with the same GET
 * calls the app uses. The helpers chain in a fixed order. solicitudes logs in and opens the list;
 * filas or abrir select a tab and lay out its RecyclerView; nueva or formulario open a blank form
 * from the FAB menu; dia, hora, elegir and guardar then work the form's dialogs and pickers. Rows
 * only have holders after colocar has measured and laid out their RecyclerView, so every row
 * lookup goes through it. Each creating test expects the server to file the new request under
 * number 8.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The requests screen: list by state, open and edit, delete, create each kind, attach photos. */
public class SolicitudesTest extends ConServidor {

    /** Opens the requests screen from the main screen's bottom bar, once the list has arrived. */
    private SolicitudesActivity solicitudes() {
        // jlopez is the default user; the server queries in these tests treat that user as
        // employee E002.
        return solicitudes("jlopez");
    }

    private SolicitudesActivity solicitudes(String usuario) {
        MainActivity main = entrar(usuario, "Demo1234");
        main.findViewById(R.id.clSolicitudes).performClick();
        SolicitudesActivity s = siguiente(main, SolicitudesActivity.class).get();
        // Returns only once the list has data and the wait view is hidden, so reading a tab sees
        // the loaded requests.
        esperar(() -> !s.datalistSolicitudes.isEmpty() && s.wait.getVisibility() == View.GONE);
        return s;
    }

    /** The first line of each row the tab at this position shows. */
    private static List<String> filas(SolicitudesActivity s, int tab) {
        ((ViewGroup) ((TabLayout) s.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(tab).performClick();
        // The tab strip is the TabLayout's first child, and the click on its child at this index
        // selects the tab; esperar(() -> true) is then given a turn before the rows are read.
        esperar(() -> true);
        List<String> l = new ArrayList<>();
        RecyclerView lista = lista(s, tab);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            // Rows whose clPrincipal is not visible are left out, so only rows that show a request
            // are listed.
            if (fila.findViewById(R.id.clPrincipal).getVisibility() == View.VISIBLE)
                l.add(((TextView) fila.findViewById(R.id.tvSolicitud)).getText().toString());
        }
        return l;
    }

    private static RecyclerView lista(SolicitudesActivity s, int tab) {
        ViewPager pager = s.findViewById(R.id.ptr);
        // instantiateItem returns the fragment the ViewPager's adapter holds for that tab, so the
        // list read is that tab's own.
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return colocar(f.getView().findViewById(R.id.list), 1920);
    }

    /** Lays the list out on a phone-wide screen of this height, so that its rows exist. */
    private static RecyclerView colocar(RecyclerView r, int alto) {
        // EXACTLY specs at 1080 wide, followed by a layout, bind every row that fits in the given
        // height; a taller height binds more rows.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, alto);
        return r;
    }

    /** Asks the server directly (GET, as the app does) and returns the call's result. */
    private JSONObject consultar(String funcion, String params) throws Exception {
        // The token is URL-encoded because it goes into the query string; the path, server and bdd
        // values are fixed for the demo company.
        String token = java.net.URLEncoder.encode(rutinas().getConfig().getUser().getToken(), "UTF-8");
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + servidor.port() + "/App/App_APP_5/wcfQTempo.svc/" + funcion
                + "?token=" + token + "&server=PERSEO&bdd=demo_Tempo&" + params);
        try (java.io.InputStream in = url.openStream()) {
            // The reply is read fully as UTF-8, and its payload sits under funcion + "Result"; for
            // example, GetListaSolicitudes answers in GetListaSolicitudesResult.
            return new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONObject(funcion + "Result");
        }
    }

    /** The numbers of my requests on the server. */
    private List<Integer> numeros() throws Exception {
        // Always queries employee E002, the default user.
        JSONArray l = consultar("GetListaSolicitudes", "empleado=E002&idioma=1").getJSONArray("Solicitudes");
        List<Integer> n = new ArrayList<>();
        for (int i = 0; i < l.length(); i++) n.add(l.getJSONObject(i).getInt("Numero"));
        return n;
    }

    /** The view of the form's row at this position, laid out as on a phone. */
    private static View fila(SolicitudActivity a, int posicion) {
        // The list is 8000 pixels high so that even the lowest rows of the form, such as position
        // 6, get a holder.
        return colocar(a.findViewById(R.id.list), 8000).findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Taps the row of the tab's list at this position and opens the request it starts. */
    private static SolicitudActivity abrir(SolicitudesActivity s, int tab, int posicion) {
        // filas runs first to select the tab and lay out its list, so the position has a holder to
        // tap.
        filas(s, tab);
        lista(s, tab).findViewHolderForAdapterPosition(posicion).itemView.performClick();
        return siguiente(s, SolicitudActivity.class).get();
    }

    /** Presses the confirm button of the dialog on screen. */
    private static void confirmar() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmar).performClick();
    }

    @Test
    public void listaMisSolicitudesPorEstado() {
        SolicitudesActivity s = solicitudes();

        // Tabs 0 to 3 each list their own requests; tab 2 is empty for this user.
        assertEquals(List.of("Marcaje olvidado (salida)", "Asuntos propios"), filas(s, 0));
        assertEquals(List.of("Vacaciones"), filas(s, 1));
        assertEquals(List.of(), filas(s, 2));
        assertEquals(List.of("Permiso retribuido"), filas(s, 3));
    }

    @Test
    public void unAvisoDeTipo44AbreLaPestanaDeAutorizadas() {
        entrar("jlopez", "Demo1234");
        // As FirebaseService sends it: the push's "tipo" as an Integer extra.
        Intent aviso = new Intent(RuntimeEnvironment.getApplication(), SolicitudesActivity.class).putExtra("tipo", Integer.valueOf(44));
        SolicitudesActivity s = Robolectric.buildActivity(SolicitudesActivity.class, aviso).setup().get();
        esperar(() -> !s.datalistSolicitudes.isEmpty() && s.wait.getVisibility() == View.GONE);

        // A push of type 44 must open on tab 3 in both the TabLayout and the ViewPager, showing
        // that tab's single request.
        assertEquals(3, ((TabLayout) s.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertEquals(3, ((ViewPager) s.findViewById(R.id.ptr)).getCurrentItem());
        assertEquals(List.of("Permiso retribuido"), filas(s, 3));
    }

    @Test
    public void deslizarUnaPendienteLaBorra() throws Exception {
        SolicitudesActivity s = solicitudes();
        assertEquals(List.of("Marcaje olvidado (salida)", "Asuntos propios"), filas(s, 0));
        RecyclerView lista = lista(s, 0);
        // The pending tab's fragment is the listener handed to RecyclerItemTouchHelper, whose
        // onSwiped is then called directly instead of simulating the gesture.
        SolicitudesTabPendiente pendientes = (SolicitudesTabPendiente) ((ViewPager) s.findViewById(R.id.ptr)).getAdapter().instantiateItem(s.findViewById(R.id.ptr), 0);

        // Swiping left on position 1, "Asuntos propios", first asks for confirmation; only after
        // confirmar does the deletion reach the server, which then no longer lists number 2.
        new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, pendientes, 1).onSwiped(lista.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        assertEquals(s.getString(R.string.alert_borrar_solicitud), mensaje());
        confirmar();
        esperar(() -> s.getString(R.string.solicitud_borrada).equals(mensaje()));

        assertEquals(List.of("Marcaje olvidado (salida)"), filas(s, 0));
        assertTrue(!numeros().contains(2));
    }

    @Test
    public void abrirUnaPendienteEditarlaYGuardarla() throws Exception {
        SolicitudesActivity s = solicitudes();
        // Position 1 of the pending tab opens in consultation mode, as the toolbar title shows.
        SolicitudActivity a = abrir(s, 0, 1);
        assertEquals(s.getString(R.string.consulta_solicitud), ((TextView) a.findViewById(R.id.toolbarTextView)).getText().toString());

        ((TextView) fila(a, 4).findViewById(R.id.edtCampo)).setText("Boda de mi hermana");
        a.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> s.getString(R.string.sol_actualizada).equals(mensaje()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        assertTrue(a.isFinishing());

        // The server lists request 2 at index 2 of E002's list, which the assertion on Numero
        // confirms.
        JSONObject guardada = consultar("GetListaSolicitudes", "empleado=E002&idioma=1").getJSONArray("Solicitudes").getJSONObject(2);
        assertEquals(2, guardada.getInt("Numero"));
        assertEquals("Boda de mi hermana", guardada.getString("ObservacionesEmpleado"));
    }

    @Test
    public void unaAprobadaSeAbreSinGuardar() {
        SolicitudActivity a = abrir(solicitudes(), 1, 0);

        // An approved request opens with the save button hidden, so it cannot be saved.
        assertEquals(View.GONE, a.findViewById(R.id.btnGuardar).getVisibility());
    }

    /** Opens the FAB menu and starts the form that this button opens. */
    private static SolicitudActivity nueva(SolicitudesActivity s, int boton) {
        // Hands back only the activity; formulario keeps the controller for tests that must pause
        // and resume the form.
        return formulario(s, boton).get();
    }

    private static ActivityController<SolicitudActivity> formulario(SolicitudesActivity s, int boton) {
        s.findViewById(R.id.fab).performClick();
        s.findViewById(boton).performClick();
        ActivityController<SolicitudActivity> c = siguiente(s, SolicitudActivity.class);
        // The form is ready once its list has an adapter and the wait view is hidden.
        esperar(() -> ((RecyclerView) c.get().findViewById(R.id.list)).getAdapter() != null && c.get().wait.getVisibility() == View.GONE);
        return c;
    }

    @Test
    public void unaSolicitudGeneralSinFechasMuestraElMensajeDelServidor() {
        SolicitudActivity a = nueva(solicitudes(), R.id.fab1);
        // Row 6 arrives already filled with the logged-in employee's full name.
        assertEquals("María García Ruiz", ((TextView) fila(a, 6).findViewById(R.id.edtCampo)).getText().toString());

        fila(a, 0).findViewById(R.id.edtCampo).performClick();
        // Tapping row 0 loads the options into arrayIntervaloResponsable and shows clSelector; the
        // option is clicked by its index in that array, so the array must match the picker's
        // order.
        esperar(() -> a.arrayIntervaloResponsable.contains("Asuntos propios") && a.findViewById(R.id.clSelector).getVisibility() == View.VISIBLE);
        android.widget.ListView picker = a.findViewById(R.id.list2);
        picker.performItemClick(null, a.arrayIntervaloResponsable.indexOf("Asuntos propios"), 0);
        esperar(() -> a.wait.getVisibility() == View.GONE);
        // "Asuntos propios" is kept on the request being built as intervalo "AP".
        assertEquals("AP", a.sendSolicitud.getIntervalo());

        a.findViewById(R.id.btnGuardar).performClick();
        // Without a start date the request still goes to the server, and the server's own text is
        // shown.
        esperar(() -> "Debe indicar la fecha de inicio.".equals(mensaje()));
    }

    @Test
    public void unMarcajeManualSinFechaSeRechaza() {
        SolicitudActivity a = nueva(solicitudes(), R.id.fab2);

        a.findViewById(R.id.btnGuardar).performClick();
        // A manual mark without a date is refused in the app: the message is present straight
        // after the click, with no wait.
        assertEquals(a.getString(R.string.sel_fecha_primero), mensaje());
    }

    /** Taps this day in the calendar dialog on screen and confirms it. */
    private static void dia(java.time.LocalDate d) {
        android.app.Dialog dialogo = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = dialogo.findViewById(R.id.calendar_grid);
        // The calendar grid's items are Dates, compared as local dates in the system zone, so the
        // time of day of each item does not matter.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            java.util.Date x = (java.util.Date) grid.getAdapter().getItem(i);
            if (x.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(d)) {
                grid.performItemClick(null, i, 0);
                // The day is tapped, and then the dialog's confirm button closes it.
                dialogo.findViewById(R.id.tvConfirmar).performClick();
                return;
            }
        }
        // Fails the test when the day is not in the grid.
        throw new AssertionError("no day " + d);
    }

    /** A working day of this month clear of the seed's requests, of today and of holidays. */
    private static java.time.LocalDate laborable() {
        return laborable(java.time.LocalDate.now().withDayOfMonth(1));
    }

    /** The first such working day from this one on. */
    private static java.time.LocalDate laborable(java.time.LocalDate d) {
        java.time.LocalDate hoy = java.time.LocalDate.now();
        // Accepts only Mondays to Thursdays (getDayOfWeek 1 to 4) and rejects the listed month-day
        // codes, any day from 30 to 28 days before today, today itself, and the days 10, 20 and 21
        // days after today. For example, from a first of the month that falls on a Friday, the
        // loop moves on three days to the Monday, unless that Monday is excluded as well.
        while (d.getDayOfWeek().getValue() > 4 || java.util.List.of("0101", "0106", "0501", "0815", "1012", "1101", "1206", "1208", "1225").contains(d.format(java.time.format.DateTimeFormatter.ofPattern("MMdd")))
                || !d.isAfter(hoy.minusDays(28)) && !d.isBefore(hoy.minusDays(30)) || d.equals(hoy) || d.equals(hoy.plusDays(10)) || d.equals(hoy.plusDays(20)) || d.equals(hoy.plusDays(21)))
            d = d.plusDays(1);
        return d;
    }

    /** Confirms the time dialog on screen at this hour. */
    private static void hora(int h) {
        // The minute is always set to 0, so hora(0) confirms 00:00, as the saved Inicio values
        // show.
        android.app.Dialog dialogo = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) dialogo.findViewById(R.id.npHoras)).setValue(h);
        ((android.widget.NumberPicker) dialogo.findViewById(R.id.npMinutos)).setValue(0);
        dialogo.findViewById(R.id.tvConfirmar).performClick();
    }

    @Test
    public void crearUnaSolicitudGeneral() throws Exception {
        SolicitudActivity a = nueva(solicitudes(), R.id.fab1);
        fila(a, 0).findViewById(R.id.edtCampo).performClick();
        esperar(() -> a.arrayIntervaloResponsable.contains("Asuntos propios") && a.findViewById(R.id.clSelector).getVisibility() == View.VISIBLE);
        ((android.widget.ListView) a.findViewById(R.id.list2)).performItemClick(null, a.arrayIntervaloResponsable.indexOf("Asuntos propios"), 0);
        esperar(() -> a.wait.getVisibility() == View.GONE);

        java.time.LocalDate d = laborable();
        fila(a, 2).findViewById(R.id.llInicio).performClick();
        // The same day is tapped in two calendar dialogs in turn, so the request starts and ends
        // on that day.
        dia(d);
        dia(d);
        esperar(() -> a.wait.getVisibility() == View.GONE);

        a.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> a.getString(R.string.sol_creada).equals(mensaje()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        assertTrue(a.isFinishing());
        JSONArray l = consultar("GetListaSolicitudes", "empleado=E002&idioma=1").getJSONArray("Solicitudes");
        JSONObject nueva = null;
        // The new request is looked up by its number, 8, rather than by its position.
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getInt("Numero") == 8) nueva = l.getJSONObject(i);
        assertEquals("AP", nueva.getString("Intervalo"));
        // A whole-day request has an Inicio of the date in yyyyMMdd followed by a space and no
        // hour; Estado 1 is the state this new general request receives.
        assertEquals(d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " ", nueva.getString("Inicio"));
        assertEquals(1, nueva.getInt("Estado"));
    }

    /** Opens the picker of the form's row at this position and chooses this entry. */
    private static void elegir(SolicitudActivity a, int fila, String opcion) {
        fila(a, fila).findViewById(R.id.edtCampo).performClick();
        esperar(() -> a.arrayIntervaloResponsable.contains(opcion) && a.findViewById(R.id.clSelector).getVisibility() == View.VISIBLE);
        ((android.widget.ListView) a.findViewById(R.id.list2)).performItemClick(null, a.arrayIntervaloResponsable.indexOf(opcion), 0);
        esperar(() -> a.wait.getVisibility() == View.GONE);
    }

    /** The request the server holds under this number. */
    private JSONObject guardada(String empleado, int numero) throws Exception {
        JSONArray l = consultar("GetListaSolicitudes", "empleado=" + empleado + "&idioma=1").getJSONArray("Solicitudes");
        // Returns null when no request carries that number, and the caller's next getter call on
        // it then throws.
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getInt("Numero") == numero) return l.getJSONObject(i);
        return null;
    }

    /** Saves the form and accepts the "created" message. */
    private static void guardar(SolicitudActivity a) {
        guardar(a, R.string.sol_creada);
    }

    private static void guardar(SolicitudActivity a, int texto) {
        a.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> a.getString(texto).equals(mensaje()));
        // The result dialog's cancel button must close the form, which isFinishing confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void crearUnMarcajeManualConIncidenciaYProyecto() throws Exception {
        // lsanchez is employee E003 on the server, and fab2 opens the manual mark form.
        SolicitudActivity a = nueva(solicitudes("lsanchez"), R.id.fab2);
        fila(a, 1).findViewById(R.id.llMarcajes).performClick();
        dia(java.time.LocalDate.now());
        fila(a, 3).findViewById(R.id.llHora).performClick();
        hora(0);
        // Row 3 sets the hour to 00:00; rows 4 to 6 pick incidence, project and subproject, which
        // are saved as "03", "P01" and "S01".
        elegir(a, 4, "Trabajo en cliente");
        elegir(a, 5, "Implantación ERP");
        elegir(a, 6, "Análisis");

        guardar(a);
        JSONObject marca = guardada("E003", 8);
        assertTrue(marca.getBoolean("MarcaOlvidada"));
        assertEquals(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " 00:00", marca.getString("Inicio"));
        assertEquals("03", marca.getString("Intervalo"));
        assertEquals("P01", marca.getString("Proyecto"));
        assertEquals("S01", marca.getString("SubProyecto"));
    }

    @Test
    public void crearUnCambioDeJornada() throws Exception {
        SolicitudActivity a = nueva(solicitudes(), R.id.fab3);
        java.time.LocalDate d = laborable();
        fila(a, 1).findViewById(R.id.llInicio).performClick();
        dia(d);
        dia(d);
        esperar(() -> a.wait.getVisibility() == View.GONE);
        // The shift row opens its own picker from cvJornada; "de tarde" is saved as Jornada "J3".
        fila(a, 3).findViewById(R.id.cvJornada).performClick();
        esperar(() -> a.arrayIntervaloResponsable.contains("de tarde") && a.findViewById(R.id.clSelector).getVisibility() == View.VISIBLE);
        ((android.widget.ListView) a.findViewById(R.id.list2)).performItemClick(null, a.arrayIntervaloResponsable.indexOf("de tarde"), 0);

        guardar(a);
        JSONObject cambio = guardada("E002", 8);
        assertEquals("J3", cambio.getString("Jornada"));
        assertEquals(d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " ", cambio.getString("Inicio"));
    }

    @Test
    public void crearUnTeletrabajo() throws Exception {
        SolicitudActivity a = nueva(solicitudes("lsanchez"), R.id.fab5);
        java.time.LocalDate d = laborable();
        fila(a, 1).findViewById(R.id.llInicio).performClick();
        dia(d);
        // Teleworking asks for a day and an hour for both start and end, so dia and hora alternate
        // twice.
        hora(0);
        dia(d);
        hora(0);
        esperar(() -> a.wait.getVisibility() == View.GONE);

        // For this user, teleworking is approved at once: the message is sol_creada_aprobada and
        // the server's Estado is 2 rather than 1.
        guardar(a, R.string.sol_creada_aprobada);
        JSONObject tele = guardada("E003", 8);
        assertTrue(tele.getBoolean("Teletrabajo"));
        assertEquals(2, tele.getInt("Estado"));
        assertEquals(d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " 00:00", tele.getString("Inicio"));
    }

    @Test
    public void crearUnIntercambioDeDiaConUnCompanero() throws Exception {
        SolicitudActivity a = nueva(solicitudes(), R.id.fab4);
        elegir(a, 0, "Intercambio de un día con un compañero");
        // A day of next month, tapped in this month's grid: the day tapped is the day kept.
        java.time.LocalDate d = laborable(java.time.LocalDate.now().plusMonths(1).withDayOfMonth(1));
        fila(a, 1).findViewById(R.id.llMarcajes).performClick();
        dia(d);
        // The colleague chosen here is sent as EmpleadoIntercambio "E003".
        elegir(a, 2, "Laura Sánchez Gil");
        fila(a, 3).findViewById(R.id.llMarcajes).performClick();
        dia(d.plusDays(1));

        guardar(a);
        JSONObject cambio = guardada("E002", 8);
        assertEquals("1", cambio.getString("IntercambioDias"));
        assertEquals("4", cambio.getString("TipoIntercambio"));
        assertEquals("E003", cambio.getString("EmpleadoIntercambio"));
        assertEquals(d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " ", cambio.getString("Inicio"));
        // The first day is sent as Inicio with a trailing space, and the colleague's day as
        // DesdeFecha without one.
        assertEquals(d.plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), cambio.getString("DesdeFecha"));
        assertTrue(!cambio.getBoolean("Teletrabajo"));
    }

    /** A small real JPEG (16 x 16), as the phone's camera would hand it over. */
    private static final byte[] JPEG = java.util.Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCAAQABADASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwClXf1wFd/XJxZ/y5/7e/8AbTTh7/l58v1P/9k=");

    /** Opens the form's attachments row at this position, once DocumentosActivity shows this many rows. */
    private static ActivityController<DocumentosActivity> adjuntos(SolicitudActivity a, int fila, int filas) {
        // The row itself is tapped, and the wait counts DocumentosActivity's rows: 6 for the
        // existing request and 1 for a new request with no photos.
        fila(a, fila).performClick();
        ActivityController<DocumentosActivity> c = siguiente(a, DocumentosActivity.class);
        esperar(() -> ((RecyclerView) c.get().findViewById(R.id.list)).getAdapter() != null && ((RecyclerView) c.get().findViewById(R.id.list)).getAdapter().getItemCount() == filas);
        return c;
    }

    /** The attachment row at this position, laid out as on a phone. */
    private static View documento(DocumentosActivity d, int posicion) {
        return colocar(d.findViewById(R.id.list), 1920).findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Taps the add slot at this position, takes the picture and opens the viewer on it. */
    private static VisualizarActivity fotografiar(DocumentosActivity d, int posicion) {
        // CAMERA is granted first so that tapping the slot goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        documento(d, posicion).findViewById(R.id.cvDocumento).performClick();
        // The started intent is peeked, not removed, because receiveResult needs it later to match
        // the result to this request.
        Intent alaCamara = shadowOf(d).peekNextStartedActivityForResult().intent;
        CameraActivity camara = siguiente(d, CameraActivity.class).get();
        // The camera screen receives the JPEG bytes through its own callback and must then finish
        // itself.
        camara.jpegCallback.onPictureTaken(JPEG, null);
        assertTrue(camara.isFinishing());
        // The camera result is delivered by hand, with RESULT_OK and action "camera", and
        // DocumentosActivity answers by opening the viewer.
        shadowOf(d).receiveResult(alaCamara, android.app.Activity.RESULT_OK, new Intent().putExtra("action", "camera"));
        return siguiente(d, VisualizarActivity.class).get();
    }

    @Test
    public void adjuntarAbrirYBorrarUnaFoto() throws Exception {
        SolicitudActivity a = abrir(solicitudes(), 0, 1);
        ActivityController<DocumentosActivity> c = adjuntos(a, 5, 6);
        DocumentosActivity d = c.get();

        VisualizarActivity v = fotografiar(d, 0);
        // The viewer's FAB sends the picture; once the viewer finishes, the server lists one photo
        // for request 2, named Solicitud2.JPG.
        v.findViewById(R.id.fab).performClick();
        esperar(v::isFinishing);
        JSONArray fotos = consultar("GetFotosSolicitud", "numero=2").getJSONArray("Datos");
        assertEquals(1, fotos.length());
        assertEquals("Solicitud2.JPG", fotos.getJSONObject(0).getString("NombreDocumento"));

        // Back on the list, the photo is the first row; opening it downloads it into the viewer.
        c.pause().resume();
        esperar(() -> d.wait.getVisibility() == View.GONE);
        assertEquals("Solicitud2.JPG", ((TextView) documento(d, 0).findViewById(R.id.tvTitulo)).getText().toString());
        documento(d, 0).findViewById(R.id.cvDocumento).performClick();
        esperar(() -> d.wait.getVisibility() == View.GONE);
        VisualizarActivity abierta = siguiente(d, VisualizarActivity.class).get();
        assertNotNull(((android.widget.ImageView) abierta.findViewById(R.id.imgVisualizar)).getDrawable());

        // Deleting from the viewer's menu closes the viewer and removes the photo from the server.
        shadowOf(abierta).clickMenuItem(R.id.action_borrar);
        esperar(abierta::isFinishing);
        assertEquals(0, consultar("GetFotosSolicitud", "numero=2").getJSONArray("Datos").length());
    }

    @Test
    public void unaFotoDeUnaSolicitudNuevaSeEnviaAlGuardarla() throws Exception {
        ActivityController<SolicitudActivity> f = formulario(solicitudes(), R.id.fab1);
        SolicitudActivity a = f.get();
        elegir(a, 0, "Asuntos propios");
        java.time.LocalDate dia = laborable();
        fila(a, 2).findViewById(R.id.llInicio).performClick();
        dia(dia);
        dia(dia);
        esperar(() -> a.wait.getVisibility() == View.GONE);

        // Not saved yet: the photo waits in the phone's list, and the form counts it.
        ActivityController<DocumentosActivity> c = adjuntos(a, 5, 1);
        fotografiar(c.get(), 0).findViewById(R.id.fab).performClick();
        // After the pause and resume, the list shows the photo as Solicitud.JPG, still without a
        // request number.
        c.pause().resume();
        assertEquals("Solicitud.JPG", ((TextView) documento(c.get(), 0).findViewById(R.id.tvTitulo)).getText().toString());
        // The attachments screen is torn down and the form paused and resumed, after which row 5
        // counts one document.
        c.pause().stop().destroy();
        f.pause().resume();
        assertEquals("1", ((TextView) fila(a, 5).findViewById(R.id.tvNumeroDocumentos)).getText().toString());

        a.findViewById(R.id.btnGuardar).performClick();
        esperar(() -> a.getString(R.string.sol_creada).equals(mensaje()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        esperar(a::isFinishing);
        // Saving the request also sends the waiting photo, now stored under the new number as
        // Solicitud8.JPG.
        JSONArray fotos = consultar("GetFotosSolicitud", "numero=8").getJSONArray("Datos");
        assertEquals(1, fotos.length());
        assertEquals("Solicitud8.JPG", fotos.getJSONObject(0).getString("NombreDocumento"));
    }

    /** A camera the app has never asked for (all granted at login, taken back later) is asked for, not sent to settings. */
    @Test
    public void laCamaraNuncaPedidaSePide() {
        String[] todos = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.FOREGROUND_SERVICE, android.Manifest.permission.BLUETOOTH_CONNECT,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.POST_NOTIFICATIONS};
        // Every permission is granted before login, and CAMERA alone is denied once the request is
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(todos);
        SolicitudActivity a = abrir(solicitudes(), 0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        DocumentosActivity d = adjuntos(a, 5, 6).get();

        documento(d, 0).findViewById(R.id.cvDocumento).performClick();
        // The tap must request CAMERA and nothing else, and must not show the alert_permiso_camara
        // message.
        assertEquals(List.of(android.Manifest.permission.CAMERA), List.of(shadowOf(d).getLastRequestedPermission().requestedPermissions));
        assertNotEquals(a.getString(R.string.alert_permiso_camara), mensaje());
    }
}
