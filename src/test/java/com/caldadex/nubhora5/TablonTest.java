/*
 * Drives the notices board and the notifications screen through their UI under Robolectric. Each
 * test logs in and reaches a list either from the main screen's card or from the intent a push
 * notification would launch, then reads and taps rows by their title text. The private helpers
 * keep no shared state: they find the current pager page's RecyclerView, collect titles, tap a
 * row, switch tabs, run a detail's floating action and pick out the started viewer intent. Tests
 * that open a detail pause and stop the list's controller first, then restart and resume it before
 * checking the list's data.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.caldadex.nubhora5.model.Notificaciones;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The bulletin board and the notifications screen, from the main screen or a push, against the server stand-in. */
public class TablonTest extends ConServidor {

    /** The main screen's notice card opens the board once its notices have arrived. */
    private ActivityController<TablonAnunciosActivity> tablon() {
        MainActivity main = entrar("jlopez", "Demo1234");
        esperar(() -> main.findViewById(R.id.cvAvisos) != null);
        // The click waits for the card to exist, because findViewById returns null until the main
        // screen's layout holds it.
        main.findViewById(R.id.cvAvisos).performClick();
        ActivityController<TablonAnunciosActivity> tablon = siguiente(main, TablonAnunciosActivity.class);
        // The method returns only once the list's data is non-empty, so callers can read rows
        // without a wait of their own.
        esperar(() -> !tablon.get().datalistNotificaciones.isEmpty());
        return tablon;
    }

    /** A push of this tipo goes through FirebaseService; its notification's tap opens the screen it names. */
    private Intent push(String tipo) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant comes before anything is posted, so the notification can reach the
        // notification manager that is read below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FirebaseService.createChannelAndHandleNotifications(app);
        Bundle datos = new Bundle();
        datos.putString("tipo", tipo);
        // In Firebase's data keys, gcm.n.e set to "1" marks the bundle as carrying a notification,
        // with gcm.n.body as its text, so the service handles it as a displayed push.
        datos.putString("gcm.n.e", "1");
        datos.putString("gcm.n.body", "Tiene un aviso nuevo");
        Robolectric.setupService(FirebaseService.class).onMessageReceived(new RemoteMessage(datos));
        List<Notification> avisos = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last posted notification is the one this push produced. Its PendingIntent may hold a
        // stack of intents, and only the last one is the screen the tap shows. For example, a
        // stack of [main, board] returns the board intent.
        Intent[] pila = shadowOf(avisos.get(avisos.size() - 1).contentIntent).getSavedIntents();
        return pila[pila.length - 1];
    }

    /** The list on the pager's current page. */
    private static RecyclerView lista(Activity activity) {
        esperar(() -> true);
        ViewPager pager = activity.findViewById(R.id.ptr);
        // The pager's adapter is asked for the fragment at the current position, so the list read
        // is the selected tab's page.
        Fragment pagina = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // requireView throws if that page's view has not been created yet.
        return pagina.requireView().findViewById(R.id.list);
    }

    /** The titles the selected tab's list shows. */
    private static List<String> titulos(Activity activity) {
        RecyclerView lista = lista(activity);
        List<String> titulos = new ArrayList<>();
        // Only the rows laid out as children are read, in on-screen order, so a list longer than
        // the screen would yield only its visible titles.
        for (int i = 0; i < lista.getChildCount(); i++) {
            titulos.add(((TextView) lista.getChildAt(i).findViewById(R.id.tvSolicitud)).getText().toString());
        }
        return titulos;
    }

    /** Taps the row of the selected tab's list with this title. */
    private static void tocar(Activity activity, String titulo) {
        RecyclerView lista = lista(activity);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (((TextView) fila.findViewById(R.id.tvSolicitud)).getText().toString().equals(titulo)) {
                fila.performClick();
                return;
            }
        }
        // If no row matches, the caller fails here instead of silently tapping nothing.
        throw new AssertionError("no row " + titulo);
    }

    /**
     * Tab positions are 0-based. On the board, 0, 1 and 2 hold the notices, the communiqués and
     * the tasks, as the first test's titles show.
     */
    private static void pestana(Activity activity, int i) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(i).select();
        esperar(() -> true);
    }

    @Test
    public void tablonMuestraAvisosComunicadosYTareas() {
        TablonAnunciosActivity tablon = tablon().get();

        assertEquals(List.of("Revisión médica", "Cierre de la oficina"), titulos(tablon));
        pestana(tablon, 1);
        assertEquals(List.of("Nueva política de vacaciones"), titulos(tablon));
        pestana(tablon, 2);
        assertEquals(List.of("Firma del contrato"), titulos(tablon));
    }

    @Test
    public void pushDelTablonAbreSuPestana() {
        entrar("jlopez", "Demo1234");
        // The intent from push("3") is passed in directly, so this test checks that the board
        // picks its tab from the intent rather than from a click.
        Intent intent = push("3");

        TablonAnunciosActivity tablon = Robolectric.buildActivity(TablonAnunciosActivity.class, intent).setup().get();
        esperar(() -> !tablon.datalistNotificaciones.isEmpty());

        // Tipo "3" lands on position 2, the tasks tab, which holds "Firma del contrato".
        assertEquals(2, ((TabLayout) tablon.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertEquals(List.of("Firma del contrato"), titulos(tablon));
    }

    /** Opens the detail's floating menu, taps one action and accepts the message; the detail closes. */
    private static String accion(Activity detalle, int boton) {
        detalle.findViewById(R.id.fab).performClick();
        detalle.findViewById(boton).performClick();
        // The result message is read only once a dialog is showing, so the text of an earlier
        // dialog is not returned.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String texto = mensaje();
        // tvCancelar closes the message, and the detail must then be finishing, which the next
        // line asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancelar).performClick();
        assertTrue(detalle.isFinishing());
        return texto;
    }

    /**
     * Finds an entry by numero. A missing entry throws instead of returning null, so a wait fails
     * with a clear message rather than a NullPointerException.
     */
    private static com.caldadex.nubhora5.model.Notificaciones entrada(List<com.caldadex.nubhora5.model.Notificaciones> l, int numero) {
        for (com.caldadex.nubhora5.model.Notificaciones n : l) if (n.getNumero() == numero) return n;
        throw new AssertionError("no entry " + numero);
    }

    @Test
    public void avisoSeMarcaLeidoYComunicadoSeAcepta() {
        ActivityController<TablonAnunciosActivity> c = tablon();
        TablonAnunciosActivity tablon = c.get();

        tocar(tablon, "Cierre de la oficina");
        TablonAnuncioActivity aviso = siguiente(tablon, TablonAnuncioActivity.class).get();
        // The board is paused and stopped while the detail is in front, as Android would do when
        // the detail covers it. The restart below brings it back to the resumed state before its
        // data is checked.
        c.pause().stop();
        // fab1 marks read, fab2 accepts.
        assertEquals(tablon.getString(R.string.notificacion_leida), accion(aviso, R.id.fab1));
        c.restart().start().resume();
        // Entry 1 is "Cierre de la oficina", the notice just marked read.
        esperar(() -> entrada(tablon.datalistNotificaciones, 1).isLeida());

        pestana(tablon, 1);
        tocar(tablon, "Nueva política de vacaciones");
        TablonAnuncioActivity comunicado = siguiente(tablon, TablonAnuncioActivity.class).get();
        c.pause().stop();
        assertEquals(tablon.getString(R.string.notificacion_aceptada), accion(comunicado, R.id.fab2));
        c.restart().start().resume();
        // Entry 2 is "Nueva política de vacaciones". After acceptance it must still be the only
        // row on tab 1.
        esperar(() -> entrada(tablon.datalistNotificaciones, 2).isAceptada());
        assertEquals(List.of("Nueva política de vacaciones"), titulos(tablon));
    }

    @Test
    public void tareaMuestraSusDocumentosYAbreUno() {
        TablonAnunciosActivity tablon = tablon().get();
        pestana(tablon, 2);
        tocar(tablon, "Firma del contrato");
        TablonAnuncioActivity tarea = siguiente(tablon, TablonAnuncioActivity.class).get();

        // Tapping the task detail's documents row opens the documents screen.
        documentos(tarea).performClick();
        DocumentosActivity documentos = siguiente(tarea, DocumentosActivity.class).get();
        // The wait is for both rows to be laid out, so the names below are read in screen order.
        esperar(() -> ((RecyclerView) documentos.findViewById(R.id.list)).getChildCount() == 2);
        assertEquals(List.of("demo.pdf", "demo.jpg"), nombres(documentos));

        ((RecyclerView) documentos.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.cvDocumento).performClick();
        Intent visor = visor(documentos);
        assertEquals("demo.pdf", visor.getStringExtra("nombre"));
        assertEquals("pdf", visor.getStringExtra("tipo"));
        // File.length returns 0 for a missing file, so this checks that the opened pdf exists in
        // the secure folder and has content.
        assertTrue(new File(DocumentosHelper.getCarpetaSegura(documentos), "demo.pdf").length() > 0);
    }

    @Test
    public void tareaHechaGuardaSuComentario() {
        ActivityController<TablonAnunciosActivity> c = tablon();
        TablonAnunciosActivity tablon = c.get();
        pestana(tablon, 2);
        tocar(tablon, "Firma del contrato");
        TablonAnuncioActivity tarea = siguiente(tablon, TablonAnuncioActivity.class).get();
        c.pause().stop();

        RecyclerView filas = tarea.findViewById(R.id.list);
        ((TextView) filas.getChildAt(filas.getChildCount() - 1).findViewById(R.id.edtCampo)).setText("Contrato firmado");
        assertEquals(tablon.getString(R.string.notificacion_leida), accion(tarea, R.id.fab1));
        c.restart().start().resume();
        esperar(() -> entrada(tablon.datalistNotificaciones, 3).isLeida());
        esperar(() -> true);
        // The task is the first row on the tasks tab. Its tvComentario must show the text saved
        // before the action.
        assertEquals("Contrato firmado", ((TextView) lista(tablon).getChildAt(0).findViewById(R.id.tvComentario)).getText().toString());
    }

    /** A task row that the list reuses for a done task without comment or documents drops the first task's icon and comment. */
    @Test
    public void filaReusadaNoGuardaElAdjuntoNiElComentario() {
        Notificaciones hecha = new Notificaciones(3, "", "Bienvenida - Firma del contrato", "", "Tarea - Revise su contrato", "", "", false, 2, true, false, 0, "Contrato firmado", true, 129, 1, 1);
        Notificaciones otra = new Notificaciones(6, "", "Formación - Gestión de equipos", "", "Tarea - Complete el curso", "", "", false, 0, true, false, 0, "", true, 129, 2, 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataListNotificacionesAdapter adapter = new DataListNotificacionesAdapter(new ArrayList<>(List.of(hecha, otra)), null, null, activity);
        // Both entries carry 129 at the same constructor position as the view type requested here.
        // One holder is then bound to each entry in turn, as a recycled row would be.
        DataListNotificacionesAdapter.MyViewHolder fila = adapter.onCreateViewHolder(new android.widget.FrameLayout(activity), 129);
        // The first binding is the done task with a comment, so tvComentario is shown. The second
        // binding must hide both it and the attachment icon.
        adapter.onBindViewHolder(fila, 0);
        assertEquals(View.VISIBLE, fila.tvComentario.getVisibility());
        adapter.onBindViewHolder(fila, 1);
        assertEquals(View.GONE, fila.tvComentario.getVisibility());
        assertEquals(View.GONE, fila.imgAdjunto.getVisibility());
    }

    @Test
    public void notificacionesPorEstadoSeAceptanYAbrenSuDocumento() {
        entrar("jlopez", "Demo1234");
        // The intent from push("5") is the one that opens the notifications screen.
        ActivityController<NotificacionesActivity> c = Robolectric.buildActivity(NotificacionesActivity.class, push("5")).setup();
        NotificacionesActivity notificaciones = c.get();
        esperar(() -> !notificaciones.datalistNotificaciones.isEmpty());
        // Tab 0 lists three entries and tab 1 lists "Revisión médica", so the screen groups
        // entries by state rather than by kind.
        assertEquals(List.of("Firma del contrato", "Nueva política de vacaciones", "Cierre de la oficina"), titulos(notificaciones));
        pestana(notificaciones, 1);
        assertEquals(List.of("Revisión médica"), titulos(notificaciones));

        pestana(notificaciones, 0);
        tocar(notificaciones, "Nueva política de vacaciones");
        NotificacionActivity detalle = siguiente(notificaciones, NotificacionActivity.class).get();
        c.pause().stop();
        assertEquals(notificaciones.getString(R.string.notificacion_aceptada), accion(detalle, R.id.fab2));
        c.restart().start().resume();
        esperar(() -> entrada(notificaciones.datalistNotificaciones, 2).isAceptada());
        // Once accepted, "Nueva política de vacaciones" moves to tab 2.
        pestana(notificaciones, 2);
        assertEquals(List.of("Nueva política de vacaciones"), titulos(notificaciones));

        tocar(notificaciones, "Nueva política de vacaciones");
        NotificacionActivity aceptada = siguiente(notificaciones, NotificacionActivity.class).get();
        documentos(aceptada).performClick();
        DocumentosActivity documentos = siguiente(aceptada, DocumentosActivity.class).get();
        esperar(() -> ((RecyclerView) documentos.findViewById(R.id.list)).getChildCount() > 0);
        assertEquals("demo.pdf", nombres(documentos).get(0));
        ((RecyclerView) documentos.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.cvDocumento).performClick();
        assertEquals("demo.pdf", visor(documentos).getStringExtra("nombre"));
    }

    /** A notice's detail that Android brings back in a new process, before any login, opens and shows the notice. */
    @Test
    public void detalleSinSesionSeAbre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificacionActivity.class);
        intent.putExtra("notificacion", new com.caldadex.nubhora5.model.Notificaciones(1, "", "Cierre de la oficina", "Recursos Humanos",
                "La oficina permanecerá cerrada.", "", "", true, 0, false, false, 0, "", false, 128, 0, 0));
        // No login precedes this, so the detail opens with nothing but the entry passed in its
        // intent.
        NotificacionActivity detalle = Robolectric.buildActivity(NotificacionActivity.class, intent).setup().get();
        // Title, message and the read/accepted dates.
        assertEquals(3, ((RecyclerView) detalle.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** The viewer the documents screen opens once the document has arrived. */
    private static Intent visor(Activity documentos) {
        Intent[] visto = new Intent[1];
        esperar(() -> {
            // Each started intent is consumed when read, so the one-element array keeps a match
            // across repeated checks. Starts aimed at other classes, and implicit intents without
            // a component, are skipped. The last VisualizarActivity start is kept.
            for (Intent i = shadowOf(documentos).getNextStartedActivity(); i != null; i = shadowOf(documentos).getNextStartedActivity())
                if (i.getComponent() != null && i.getComponent().getClassName().equals(VisualizarActivity.class.getName())) visto[0] = i;
            return visto[0] != null;
        });
        return visto[0];
    }

    /** The detail's documents row. */
    private static View documentos(Activity detalle) {
        RecyclerView lista = detalle.findViewById(R.id.list);
        esperar(() -> true);
        for (int i = 0; i < lista.getChildCount(); i++)
            if (lista.getChildAt(i).findViewById(R.id.tvNumeroDocumentos) != null) return lista.getChildAt(i);
        throw new AssertionError("no documents row");
    }

    /**
     * The titles of the laid-out document rows, in screen order.
     */
    private static List<String> nombres(Activity documentos) {
        RecyclerView lista = documentos.findViewById(R.id.list);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) l.add(((TextView) lista.getChildAt(i).findViewById(R.id.tvTitulo)).getText().toString());
        return l;
    }
}
