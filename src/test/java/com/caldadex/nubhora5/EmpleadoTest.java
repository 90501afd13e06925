/*
 * Tests EmpleadoActivity's three tabs after logging in as jlopez: marks at pager position 0,
 * calendar at 1 and balances at 2. Tests move through days and months with the calendar widget's
 * buttons and grid. Each step waits for waitFondo to hide and for texts in the tab's RecyclerView,
 * which textos collects from visible views only. Changes to marks and incidences are confirmed in
 * the latest dialog, then checked by the message shown and by reading the day again. servidor
 * queries the server's HTTP API with the session token, so expected balances come from the same
 * server rather than fixed values.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;
import com.caldadex.nubhora5.model.Solicitudes;
import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My time sheet: EmpleadoActivity and its tabs, against the server stand-in. */
/* A phone-sized screen, so a day's marks row is laid out without scrolling. */
@Config(qualifiers = "w411dp-h891dp")
public class EmpleadoTest extends ConServidor {

    /** The main screen's bottom bar opens the time sheet; returns it once the first load is shown. */
    private EmpleadoActivity abrir() {
        MainActivity main = entrar("jlopez", "Demo1234");
        main.findViewById(R.id.clEmpleado).performClick();
        EmpleadoActivity a = siguiente(main, EmpleadoActivity.class).get();
        // waitFondo hiding marks the end of the first month's load that the tabs read.
        esperar(() -> a.waitFondo.getVisibility() == View.GONE);
        return a;
    }

    private static <T extends Fragment> T pestana(EmpleadoActivity a, int posicion) {
        // The unchecked cast means the caller must name the type of the tab at that position:
        // EmpleadoTabMarcajes at 0, EmpleadoTabCalendario at 1, EmpleadoTabSaldos at 2.
        ViewPager pager = a.findViewById(R.id.ptr);
        @SuppressWarnings("unchecked")
        T t = (T) ((EmpleadoTabAdapter) pager.getAdapter()).instantiateItem(pager, posicion);
        return t;
    }

    /** Every text shown under v, in order. */
    private static List<String> textos(View v) {
        List<String> l = new ArrayList<>();
        // A view that is not visible is skipped together with everything under it, so collapsed
        // rows add nothing; empty texts are dropped as well.
        if (v.getVisibility() != View.VISIBLE) return l;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(textos(((ViewGroup) v).getChildAt(i)));
        }
        return l;
    }

    private static boolean muestra(View v, String texto) {
        // Only a whole text counts: "14:00" does not match a view showing "14:00 - 15:00".
        return textos(v).contains(texto);
    }

    /** The row of a day's marks showing that time. */
    private static View fila(View raiz, String hora) {
        // A row is a view with id swipe holding tvEntrada whose entry or exit text equals the
        // time. Checking both columns lets a mark still be found after its direction is swapped.
        // The first match in depth-first order is returned, or null if there is none.
        if (raiz.getId() == R.id.swipe && raiz.findViewById(R.id.tvEntrada) != null
                && (hora.equals(((TextView) raiz.findViewById(R.id.tvEntrada)).getText().toString())
                || hora.equals(((TextView) raiz.findViewById(R.id.tvSalida)).getText().toString()))) return raiz;
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = fila(((ViewGroup) raiz).getChildAt(i), hora);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Steps the marks tab back to yesterday, whose seed marks are 08:02, 14:00, 15:00 and 17:05. */
    private static EmpleadoTabMarcajes ayer(EmpleadoActivity a) {
        EmpleadoTabMarcajes t = pestana(a, 0);
        // One step back from today. The wait for 17:05, the last of yesterday's marks, ensures the
        // day has loaded.
        t.calendar.findViewById(R.id.calendar_prev_button).performClick();
        esperar(() -> muestra(t.recyclerView, "17:05"));
        return t;
    }

    private static void confirmar() {
        // Clicks tvConfirmar in the most recently shown dialog; a dialog must already be open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmar).performClick();
    }

    /** What the server answers to a GET for this session, read straight from it. */
    private JSONObject servidor(String funcion, String query) throws Exception {
        // The token is URL-encoded because it goes in the query string. The answer is the object
        // under funcion + "Result": GetSaldoPeriodo is read from GetSaldoPeriodoResult.
        String token = java.net.URLEncoder.encode(rutinas().getConfig().getUser().getToken(), "UTF-8");
        URL url = new URL("http://127.0.0.1:" + servidor.port() + "/App/App_APP_5/wcfQTempo.svc/" + funcion + "?token=" + token + "&" + query);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(funcion + "Result");
        }
    }

    /**
     * Today shifted by dias days and formatted by Utils.fecha. The tests compare the first six
     * characters of these strings to decide whether two days fall in the same month.
     */
    private static String hoy(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dias);
        return Utils.fecha(c);
    }

    @Test
    public void hojaDeMarcajesPasaDiaYMes() {
        EmpleadoActivity a = abrir();
        EmpleadoTabMarcajes t = pestana(a, 0);
        // The sheet opens on the marks tab, and the day shows one of three working-day texts; the
        // assertion message lists the texts found if none matches.
        assertEquals(0, ((TabLayout) a.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertTrue(textos(t.recyclerView).toString(), textos(t.recyclerView).contains("Jornada partida")
                || textos(t.recyclerView).contains("Jornada intensiva") || textos(t.recyclerView).contains("Jornada Libre"));

        ayer(a);
        // Worked 08:02-14:00 and 15:00-17:05; the balance row follows GetSaldoPeriodo for that day.
        esperar(() -> muestra(t.recyclerView, "8:03"));

        // The open grid steps a month: the month is read again from the server.
        t.calendar.findViewById(R.id.calendar_date_display).performClick();
        // With the month grid open, the prev button steps a whole month rather than a day.
        t.calendar.findViewById(R.id.calendar_prev_button).performClick();
        // The reload is over when datalistDias starts on day 1 of the month before yesterday's and
        // waitFondo is hidden.
        Calendar mes = Calendar.getInstance();
        mes.add(Calendar.DATE, -1);
        mes.add(Calendar.MONTH, -1);
        mes.set(Calendar.DAY_OF_MONTH, 1);
        esperar(() -> a.datalistDias.get(0).getFecha().equals(Utils.fecha(mes)) && a.waitFondo.getVisibility() == View.GONE);
        // Yesterday's marks belong to the previous month's view, so 17:05 is no longer listed.
        assertFalse(muestra(t.recyclerView, "17:05"));
    }

    @Test
    public void anularYCambiarDeSentidoUnMarcaje() {
        EmpleadoActivity a = abrir();
        EmpleadoTabMarcajes t = ayer(a);

        View entrada = fila(t.recyclerView, "08:02");
        // The direction swap needs a confirmation. The 08:02 mark then shows in the exit column of
        // its row.
        entrada.findViewById(R.id.imageViewCambioPaso).performClick();
        confirmar();
        esperar(() -> "Cambio de paso realizado.".equals(mensaje()));
        assertEquals("08:02", ((TextView) fila(t.recyclerView, "08:02").findViewById(R.id.tvSalida)).getText().toString());

        // Annulling asks for no confirmation here; the message alone shows it is done.
        fila(t.recyclerView, "17:05").findViewById(R.id.imageViewBorrar).performClick();
        esperar(() -> "Marcaje anulado.".equals(mensaje()));

        // Read again from the server: the swapped mark is an exit and the annulled one is gone.
        t.calendar.findViewById(R.id.calendar_next_button).performClick();
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && !muestra(t.recyclerView, "14:00"));
        t.calendar.findViewById(R.id.calendar_prev_button).performClick();
        esperar(() -> muestra(t.recyclerView, "14:00"));
        assertFalse(muestra(t.recyclerView, "17:05"));
        assertEquals("08:02", ((TextView) fila(t.recyclerView, "08:02").findViewById(R.id.tvSalida)).getText().toString());
    }

    /** Picks the incidence with that description in the dialog on screen and confirms it. */
    private static void elegirIncidencia(String descripcion) {
        // The index in the displayed values is used as the picker's value, which assumes the
        // picker starts at 0. setValue does not notify the change listener, so the listener is
        // called by hand before confirming.
        NumberPicker np = ShadowDialog.getLatestDialog().findViewById(R.id.npIncidencia);
        int i = java.util.Arrays.asList(np.getDisplayedValues()).indexOf(descripcion);
        np.setValue(i);
        shadowOf(np).getOnValueChangeListener().onValueChange(np, 0, i);
        confirmar();
    }

    @Test
    public void incidenciaEnUnMarcaje() {
        EmpleadoActivity a = abrir();
        EmpleadoTabMarcajes t = ayer(a);

        // The edit button opens the incidence dialog. The wait covers the picker being created,
        // which may come after the dialog itself.
        fila(t.recyclerView, "15:00").findViewById(R.id.imageViewEditar).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.npIncidencia) != null);
        elegirIncidencia("Formación externa");
        // the month's reload (no wait views) brings the sheet back to today, which has no 17:05
        esperar(() -> "Incidencia actualizada.".equals(mensaje()) && !muestra(t.recyclerView, "17:05"));

        // Back to yesterday, to check that the 15:00 row now shows the chosen incidence.
        ayer(a);
        assertEquals("Formación externa", ((TextView) fila(t.recyclerView, "15:00").findViewById(R.id.tvIncidencia)).getText().toString());
    }

    @Test
    public void incidenciaTrasRecargarElMes() {
        EmpleadoActivity a = abrir();
        // A profile without the day's working-day rows (option 3210): nothing rebuilds the list after the month's reload.
        for (Opcion o : rutinas().getListaOpciones()) if (o.getOpcion() == 3210) o.setVisible(false);
        EmpleadoTabMarcajes t = ayer(a);
        // A month back and forth reloads the month; the day's marks are listed again from it.
        t.calendar.findViewById(R.id.calendar_date_display).performClick();
        t.calendar.findViewById(R.id.calendar_prev_button).performClick();
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && !muestra(t.recyclerView, "17:05"));
        t.calendar.findViewById(R.id.calendar_next_button).performClick();
        esperar(() -> muestra(t.recyclerView, "17:05"));

        // This edit comes after the month's reload, so the row's mark must still be usable.
        // Success is shown only by the "Incidencia actualizada." message.
        fila(t.recyclerView, "08:02").findViewById(R.id.imageViewEditar).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.npIncidencia) != null);
        elegirIncidencia("Visita médica");
        esperar(() -> "Incidencia actualizada.".equals(mensaje()));
    }

    @Test
    public void solicitudDeDosDiasUnaVezEnSuDia() {
        EmpleadoActivity a = abrir();
        // Without the day's working-day rows (option 3210) the requests come first in the day's list.
        for (Opcion o : rutinas().getListaOpciones()) if (o.getOpcion() == 3210) o.setVisible(false);
        EmpleadoTabMarcajes t = pestana(a, 0);
        // Request 4 covers the days in twenty and twenty-one days; its first day is picked in the open grid.
        String dia = hoy(20);
        t.calendar.findViewById(R.id.calendar_date_display).performClick();
        if (!dia.substring(0, 6).equals(hoy(0).substring(0, 6))) {
            t.calendar.findViewById(R.id.calendar_next_button).performClick();
        }
        // The month is loaded once datalistDias starts in the target month and waitFondo is
        // hidden.
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && a.datalistDias.get(0).getFecha().startsWith(dia.substring(0, 6)));
        GridView grid = t.calendar.findViewById(R.id.calendar_grid);
        // Clicks the grid cell whose date, formatted by Utils.fechaDate, equals the target day.
        for (int i = 0; i < grid.getCount(); i++) {
            if (Utils.fechaDate((Date) grid.getItemAtPosition(i)).equals(dia)) grid.performItemClick(null, i, 0);
        }
        // The wait ends when the day's requests include an entry with estado 117 titled with the
        // day. Request 4 spans two days yet must then appear once, not once per day.
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && t.datalistSolicitudMesSeleccionado.stream()
                .anyMatch(s -> s.getEstadoLugar() == 117 && dia.equals(s.getTitulo())));
        assertEquals(1, t.datalistSolicitudMesSeleccionado.stream().filter(s -> s.getNumero() == 4).count());
    }

    @Test
    public void mesSinSolicitudesNoDejaLaPantallaBloqueada() {
        EmpleadoActivity a = abrir();
        // A profile without the jornada and requests rows (options 3110 and 3120): the month's list comes back empty.
        for (Opcion o : rutinas().getListaOpciones()) if (o.getOpcion() == 3110 || o.getOpcion() == 3120) o.setVisible(false);
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Idling lets the tab switch settle before the calendar tab's fragment is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EmpleadoTabCalendario t = pestana(a, 1);
        t.calendar.findViewById(R.id.calendar_next_button).performClick();
        // The test passes only if waitFondo hides even though the month's list is empty.
        esperar(() -> a.waitFondo.getVisibility() == View.GONE);
    }

    /** The month shown in the calendar tab is where the marks tab opens, with that day's balance. */
    @Test
    public void mesDelCalendarioConSuSaldoEnMarcajes() throws Exception {
        EmpleadoActivity a = abrir();
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        EmpleadoTabCalendario c = pestana(a, 1);
        c.calendar.findViewById(R.id.calendar_prev_button).performClick();
        // The step is over when the loaded days no longer start with today's month.
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && !a.datalistDias.get(0).getFecha().startsWith(hoy(0).substring(0, 6)));
        // a.cal holds the date the calendar tab reached; the marks tab is expected to open on this
        // day.
        String dia = Utils.fecha(a.cal);

        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        EmpleadoTabMarcajes t = pestana(a, 0);
        // That single day's balance, with desde equal to hasta, prefixed with ": " as the row
        // shows it.
        String saldo = ": " + servidor("GetSaldoPeriodo", "server=PERSEO&bdd=demo_Tempo&empleado=E002&desde=" + dia + "&hasta=" + dia).getString("Saldo");
        esperar(() -> muestra(t.recyclerView, saldo));
        // The marks header ends with the calendar header's text, so both show the same month.
        assertTrue(textos(t.calendar).get(0).endsWith(textos(c.calendar).get(0)));
    }

    /** The next activity this one started, with its class checked. */
    private static Intent pedida(EmpleadoActivity a, Class<?> clase) {
        // An activity must have been started; the intent's component names the class that was
        // launched.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void calendarioDelMesConColoresYSolicitudes() {
        EmpleadoActivity a = abrir();
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        EmpleadoTabCalendario t = pestana(a, 1);
        // Request 2 (Asuntos propios, pending) is in ten days; move to its month when it is the next one.
        String dia = hoy(10);
        if (!dia.substring(0, 6).equals(hoy(0).substring(0, 6))) {
            t.calendar.findViewById(R.id.calendar_next_button).performClick();
        }
        esperar(() -> a.waitFondo.getVisibility() == View.GONE && a.datalistDias.get(0).getFecha().startsWith(dia.substring(0, 6)));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        GridView grid = t.calendar.findViewById(R.id.calendar_grid);
        // pos is the target day's cell. libre is the first cell whose day has a tipoDia other than
        // 1, and its number is expected in the error colour.
        int pos = -1, libre = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            String f = Utils.fechaDate((Date) grid.getItemAtPosition(i));
            if (f.equals(dia)) pos = i;
            for (CalendarioDias d : a.datalistDias) if (libre < 0 && d.getFecha().equals(f) && d.getTipoDia() != 1) libre = i;
        }
        // The grid's children are only its visible cells, so adapter positions are shifted by
        // getFirstVisiblePosition.
        View celda = grid.getChildAt(pos - grid.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, celda.findViewById(R.id.imgSolicitud).getVisibility());
        assertEquals(View.VISIBLE, celda.findViewById(R.id.imgCirculo).getVisibility());
        assertEquals(a.getResources().getColor(R.color.error),
                ((TextView) grid.getChildAt(libre - grid.getFirstVisiblePosition()).findViewById(R.id.tvDia)).getCurrentTextColor());

        // Selecting the day lists its requests. Tapping the Asuntos propios row starts
        // SolicitudActivity with request 2 as the serializable "solicitud" extra.
        grid.performItemClick(celda, pos, 0);
        esperar(() -> muestra(t.recyclerView, "Asuntos propios"));
        for (int i = 0; i < t.recyclerView.getChildCount(); i++) {
            if (textos(t.recyclerView.getChildAt(i)).contains("Asuntos propios")) t.recyclerView.getChildAt(i).performClick();
        }
        Solicitudes s = (Solicitudes) pedida(a, SolicitudActivity.class).getSerializableExtra("solicitud");
        assertEquals(2, s.getNumero());
        assertEquals(1, s.getTipoSolicitud());
    }

    @Test
    public void tiposDeLasSolicitudesDelMes() {
        EmpleadoActivity a = abrir();
        int filas = 0;
        for (CalendarioSolicitud s : a.datalistSolicitudMes) {
            // Only entries with estado 116 are checked: each must be type 5 when isMarcaOlvidada
            // holds and 1 otherwise. info1 labels a failure, and at least one such entry must
            // exist.
            if (s.getEstadoLugar() != 116) continue;
            filas++;
            assertEquals(s.getInfo1(), s.isMarcaOlvidada() ? 5 : 1, s.getTipoSolicitud());
        }
        assertTrue(filas > 0);
    }

    /** The Saldos rows with that estado. */
    private static Data fila(EmpleadoTabSaldos t, int estado) {
        // Returns the first row with that estado, or null if none has it.
        for (Data d : t.datalist) if (d.getEstado() == estado) return d;
        return null;
    }

    /** Taps the field with that title (Periodo, Tipo de solicitud) and then the entry at that place of the list it opens. */
    private static void elegir(EmpleadoActivity a, EmpleadoTabSaldos t, String campo, String entrada) {
        // Taps the field of the visible row whose title equals campo. Then it waits for the
        // activity's arrayIntervaloResponsable to hold the entry and for loading to end. The entry
        // is clicked in list2 at the same index, so list2 must list the array in its order.
        for (int i = 0; i < t.recyclerView.getChildCount(); i++) {
            View v = t.recyclerView.getChildAt(i);
            if (v.findViewById(R.id.tvTitulo) != null && ((TextView) v.findViewById(R.id.tvTitulo)).getText().toString().equals(campo)) {
                v.findViewById(R.id.edtCampo).performClick();
            }
        }
        esperar(() -> a.arrayIntervaloResponsable.contains(entrada) && a.waitFondo.getVisibility() == View.GONE);
        ListView lista = a.findViewById(R.id.list2);
        lista.performItemClick(null, a.arrayIntervaloResponsable.indexOf(entrada), 0);
    }

    private EmpleadoTabSaldos saldos(EmpleadoActivity a) {
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        EmpleadoTabSaldos t = pestana(a, 2);
        // The tab has loaded once rows exist and the 101 row's title no longer ends with "-".
        esperar(() -> t.recyclerView.getChildCount() > 0 && !fila(t, 101).getTitulo().endsWith("-"));
        return t;
    }

    @Test
    public void saldosPorPeriodoYPorTipo() throws Exception {
        EmpleadoActivity a = abrir();
        EmpleadoTabSaldos t = saldos(a);

        elegir(a, t, a.getString(R.string.tipo_solicitud), "Vacaciones");
        // Choosing Vacaciones puts "22 Días" in the 106 row's title.
        esperar(() -> "22 Días".equals(fila(t, 106).getTitulo()));

        String[] periodos = {"Día", "Semana", "Mes", "Cuatrimestre", "Semestre", "Año"};
        for (String periodo : periodos) {
            // For each period, the 119 row carries the range start in dato1, the end in dato2 and
            // the period name as its ID. The balance and the VAC interval are fetched for that
            // same range. The 101 row must show "Teórico " plus HorasTeoricas as title and "Saldo:
            // " plus Saldo as ID, and the 106 row's ID must equal DisponibleDías.
            elegir(a, t, a.getString(R.string.periodo), periodo);
            // Waiting for the layout and the load to finish keeps the 119 row from being read from
            // the previous period.
            esperar(() -> !t.recyclerView.isLayoutRequested() && a.waitFondo.getVisibility() == View.GONE);
            Data rango = fila(t, 119);
            JSONObject saldo = servidor("GetSaldoPeriodo", "empleado=E002&desde=" + rango.getDato1() + "&hasta=" + rango.getDato2());
            JSONObject tipo = servidor("GetCalculoIntervalo", "empleado=E002&intervalo=VAC&inicioperiodo=" + rango.getDato1() + "&finperiodo=" + rango.getDato2());
            esperar(() -> fila(t, 101).getTitulo().equals("Teórico " + saldo.optString("HorasTeoricas"))
                    && fila(t, 101).getID().equals("Saldo: " + saldo.optString("Saldo"))
                    && fila(t, 106).getID().equals(String.valueOf(tipo.optInt("DisponibleDías"))));
            assertEquals(periodo, rango.getID());
        }
    }

    @Test
    public void elSaldoDelDiaEsElDeHoy() {
        EmpleadoActivity a = abrir();
        String horas = null;
        // Today's theoretical hours come from the month loaded on opening. If today is missing
        // from datalistDias, horas stays null and the expected title becomes "Teórico null".
        for (CalendarioDias d : a.datalistDias) if (d.getFecha().equals(hoy(0))) horas = d.getHorasTeóricas();
        EmpleadoTabSaldos t = saldos(a);

        elegir(a, t, a.getString(R.string.periodo), "Día");
        String esperado = "Teórico " + horas;
        esperar(() -> fila(t, 101).getTitulo().equals(esperado) && a.waitFondo.getVisibility() == View.GONE);
        // Nothing has been marked today in this data, so the time worked reads 0:00.
        assertEquals("Realizado: 0:00", fila(t, 101).getDato());
    }

    @Test
    public void botonesDeNuevaSolicitud() {
        EmpleadoActivity a = abrir();
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The main fab expands the request buttons. Each button starts SolicitudActivity with its
        // own request type, and only fabTeletrabajo sets teletrabajo. pedida takes one started
        // intent per click.
        a.fab.performClick();
        int[] botones = {R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4, R.id.fabTeletrabajo};
        int[] tipos = {0, 4, 2, 7, 11};
        for (int i = 0; i < botones.length; i++) {
            a.findViewById(botones[i]).performClick();
            Solicitudes s = (Solicitudes) pedida(a, SolicitudActivity.class).getSerializableExtra("solicitud");
            assertEquals(tipos[i], s.getTipoSolicitud());
            assertEquals(botones[i] == R.id.fabTeletrabajo, s.getTeletrabajo());
        }
    }

    @Test
    public void tarjetaDeMarcajesAbreMiJornada() {
        MainActivity main = entrar("jlopez", "Demo1234");
        // The marks card exists only after the main screen has loaded, so the wait is for the view
        // itself.
        esperar(() -> main.findViewById(R.id.imgAbrirMarcas) != null);
        main.findViewById(R.id.imgAbrirMarcas).performClick();
        EmpleadoActivity a = siguiente(main, EmpleadoActivity.class).get();
        esperar(() -> a.waitFondo.getVisibility() == View.GONE);

        // Opened from the card, the activity starts on tab 1, the calendar, whose list shows the
        // requests heading.
        assertEquals(1, ((TabLayout) a.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        EmpleadoTabCalendario t = pestana(a, 1);
        esperar(() -> muestra(t.recyclerView, a.getString(R.string.solicitudes)));
        // the balances tab next to it loads when it is selected
        saldos(a);
    }
}
