/*
 * Drives DocumentosCarpetasActivity and VisualizarActivity through Robolectric after logging in as
 * jlopez. Each test reaches the screen through pantallaDocumentos, reads list rows with textos,
 * taps a row through abrir and picks the launched intent out with vista. textos forces a measure
 * and layout at a fixed size, so RecyclerView rows exist without a real window. The expected names
 * and counts are what the test server returns for that user: three documents, two folders and one
 * document pending signature.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Documents: my documents and folders, search and filter, the viewer, opening elsewhere, signing. */
public class DocumentosTest extends ConServidor {

    /** Logs in as jlopez and opens the documents screen from the bottom bar, once its list has loaded. */
    private DocumentosCarpetasActivity documentos() {
        return pantallaDocumentos().get();
    }

    /**
     * This is kept apart from documentos so a test can hold the controller and recreate the
     * activity. The wait for the wait view to hide makes sure the document list has arrived before
     * any row is read.
     */
    private ActivityController<DocumentosCarpetasActivity> pantallaDocumentos() {
        MainActivity main = entrar("jlopez", "Demo1234");
        main.findViewById(R.id.clDocumentos).performClick();
        ActivityController<DocumentosCarpetasActivity> c = siguiente(main, DocumentosCarpetasActivity.class);
        esperar(() -> c.get().wait.getVisibility() == View.GONE);
        return c;
    }

    /** The texts of a list's rows, read from the given view of each row. */
    private static List<String> textos(RecyclerView lista, int id) {
        // A RecyclerView only creates its children on layout, and nothing lays it out here on its
        // own. The tall 5000 px height lets every row of these short lists be bound at once.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 5000);
        List<String> l = new ArrayList<>();
        // Reads the laid-out children rather than the adapter's data, so the result reflects what
        // search and filters leave on screen, in row order.
        for (int i = 0; i < lista.getChildCount(); i++)
            l.add(((TextView) lista.getChildAt(i).findViewById(id)).getText().toString());
        return l;
    }

    @Test
    public void misDocumentosYMisCarpetas() {
        DocumentosCarpetasActivity a = documentos();

        RecyclerView docs = a.findViewById(R.id.listaMisDocumentos);
        assertEquals(List.of("Nomina.pdf", "Contrato.pdf", "Foto_credencial.jpg"), textos(docs, R.id.tvDescripcionDocumento));

        ((ViewPager2) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView carpetas = a.findViewById(R.id.listaMisCarpetas);
        assertEquals(List.of("Contratos", "Nóminas"), textos(carpetas, R.id.tvDescripcionNivel));
        // Each folder holds its own documents.
        RecyclerView contratos = carpetas.getChildAt(0).findViewById(R.id.recyclerDocumentos);
        assertEquals(List.of("Contrato.pdf", "Foto_credencial.jpg"), textos(contratos, R.id.tvDescripcionDocumento));

        ((SearchView) a.findViewById(R.id.svBuscador)).setQuery("FOTO", false);
        assertEquals(List.of("Foto_credencial.jpg"), textos(docs, R.id.tvDescripcionDocumento));
        assertEquals(List.of("Contratos"), textos(carpetas, R.id.tvDescripcionNivel));

        ((SearchView) a.findViewById(R.id.svBuscador)).setQuery("", false);
        // The two filters split the three documents: pending signature keeps Contrato.pdf, and the
        // unsigned filter keeps the other two.
        filtro(a, R.string.filtro_pendiente_firma);
        assertEquals(List.of("Contrato.pdf"), textos(docs, R.id.tvDescripcionDocumento));
        filtro(a, R.string.filtro_sin_firma);
        assertEquals(List.of("Nomina.pdf", "Foto_credencial.jpg"), textos(docs, R.id.tvDescripcionDocumento));
    }

    @Test
    public void abrirImagenYPdfYAlSalirSeBorraLaCopia() {
        DocumentosCarpetasActivity a = documentos();

        // abrir waits for the download, then returns the viewer. The local copy sits at
        // getDocumentoSeguro's path while the viewer is open, and leaving with back removes it.
        VisualizarActivity imagen = abrir(a, "Foto_credencial.jpg").get();
        File copia = DocumentosHelper.getDocumentoSeguro(imagen, "Foto_credencial.jpg");
        assertTrue(copia.exists());
        assertEquals(View.VISIBLE, imagen.findViewById(R.id.imgVisualizar).getVisibility());
        assertNotNull(((ImageView) imagen.findViewById(R.id.imgVisualizar)).getDrawable());
        imagen.onBackPressed();
        assertFalse(copia.exists());

        // A PDF shows the pdf view instead of the image view, and the toolbar title is the file
        // name.
        VisualizarActivity pdf = abrir(a, "Nomina.pdf").get();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfVisualizar).getVisibility());
        assertEquals("Nomina.pdf", ((TextView) pdf.findViewById(R.id.toolbarTextView)).getText().toString());
        assertTrue(DocumentosHelper.getDocumentoSeguro(pdf, "Nomina.pdf").exists());
    }

    @Test
    public void guardarYAbrirEnOtraAplicacion() throws Exception {
        DocumentosCarpetasActivity a = documentos();
        // The viewer accepts content URIs of any type, so the open-in-another-app intent can
        // resolve whatever the file type.
        ComponentName visor = new ComponentName("org.visor", "org.visor.Visor");
        IntentFilter ver = new IntentFilter(Intent.ACTION_VIEW);
        ver.addCategory(Intent.CATEGORY_DEFAULT);
        ver.addDataScheme("content");
        ver.addDataType("*/*");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(visor);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(visor, ver);

        VisualizarActivity v = abrir(a, "Foto_credencial.jpg").get();
        Menu menu = ((Toolbar) v.findViewById(R.id.toolbar)).getMenu();
        // For this document the download action is offered and delete is hidden.
        assertTrue(menu.findItem(R.id.action_download).isVisible());
        assertFalse(menu.findItem(R.id.action_borrar).isVisible());
        // Download shows a snackbar, and idling lets it appear. Its action button is what opens
        // the saved file elsewhere.
        shadowOf(v).clickMenuItem(R.id.action_download);
        shadowOf(Looper.getMainLooper()).idle();
        v.findViewById(com.google.android.material.R.id.snackbar_action).performClick();

        // The opening intent carries the FileProvider URI under the nubhora path, plus a read
        // grant.
        Intent abrir = vista(v);
        assertEquals("content://com.caldadex.nubhora5.fileprovider/nubhora/Foto_credencial.jpg", abrir.getDataString());
        assertTrue((abrir.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Plain viewing deletes the copy on back, but here the file was downloaded, so it is still
        // there after leaving.
        v.onBackPressed();
        assertTrue(DocumentosHelper.getDocumentoSeguro(v, "Foto_credencial.jpg").exists());
    }

    @Test
    public void firmarAbreElEnlaceDeFirma() {
        DocumentosCarpetasActivity a = documentos();
        // One document awaits signature, so the pending banner is shown and both counters read 1.
        assertEquals(View.VISIBLE, a.findViewById(R.id.clDocumentosPendientes).getVisibility());
        assertEquals("1", ((TextView) a.findViewById(R.id.tvNumeroPendientesFirmar)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNumeroDocumento).getVisibility());
        assertEquals("1", ((TextView) a.findViewById(R.id.tvNumeroDocumento)).getText().toString());

        VisualizarActivity v = abrir(a, "Contrato.pdf").get();
        // The requester's name follows the localized solicitado_por text.
        assertEquals(a.getString(R.string.solicitado_por) + " Recursos Humanos", ((TextView) v.findViewById(R.id.tvSolicitanteFirma)).getText().toString());
        // The signature button opens the signing link of document 2. EXTRA_SESSION, which
        // CustomTabsIntent.Builder adds, shows it went out as a Custom Tab rather than a plain
        // view intent.
        v.findViewById(R.id.fabFirma).performClick();

        Intent pestana = vista(v);
        assertEquals("https://firma.demo.example/documento/2", pestana.getDataString());
        assertTrue(pestana.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /** A stored colour the viewer can't parse is replaced with one it can, and a document to sign still opens. */
    @Test
    public void colorIlegibleEnElVisor() {
        DocumentosCarpetasActivity a = documentos();
        // An unparsable colour is stored before the viewer opens. Afterwards the stored value
        // reads #66BBFF, and the signature block of Contrato.pdf is still shown.
        rutinas().setColorApp("azul");

        VisualizarActivity v = abrir(a, "Contrato.pdf").get();
        assertEquals(View.VISIBLE, v.findViewById(R.id.clDatosFirma).getVisibility());
        assertEquals("#66BBFF", rutinas().getColorApp());
    }

    /** With the server gone, a tapped document and the screen's own list end their wait instead of blocking the screen. */
    @Test
    public void sinServidorTerminaLaEspera() {
        DocumentosCarpetasActivity a = documentos();
        // The server stops only after the list has loaded, so both the tap's download and the next
        // screen's own load fail.
        servidor.stop();

        RecyclerView docs = a.findViewById(R.id.listaMisDocumentos);
        // The result is unused; the call only lays the list out so that row 0 exists to tap.
        textos(docs, R.id.tvDescripcionDocumento);
        docs.getChildAt(0).findViewById(R.id.clDocumento).performClick();
        esperar(() -> a.wait.getVisibility() == View.GONE);

        // principal is the main screen from the login. Opening documents again starts a fresh
        // load, which must end with both wait and waitFondo hidden.
        principal.get().findViewById(R.id.clDocumentos).performClick();
        DocumentosCarpetasActivity otra = siguiente(principal.get(), DocumentosCarpetasActivity.class).get();
        esperar(() -> otra.wait.getVisibility() == View.GONE && otra.waitFondo.getVisibility() == View.GONE);
    }

    /** After the screen is recreated (a turn), search and filter still reach the lists that the pager shows. */
    @Test
    public void trasGirarLaPantallaElBuscadorFiltra() {
        ActivityController<DocumentosCarpetasActivity> c = pantallaDocumentos();
        // recreate destroys and rebuilds the activity as a rotation would. The new instance's
        // search must reach the lists its pager rebuilt.
        c.recreate();
        DocumentosCarpetasActivity a = c.get();
        RecyclerView docs = a.findViewById(R.id.listaMisDocumentos);
        // The rebuilt screen loads its list again, so the wait is for its three rows rather than
        // for the wait view.
        esperar(() -> textos(docs, R.id.tvDescripcionDocumento).size() == 3);

        ((SearchView) a.findViewById(R.id.svBuscador)).setQuery("FOTO", false);
        assertEquals(List.of("Foto_credencial.jpg"), textos(docs, R.id.tvDescripcionDocumento));
    }

    /** The next ACTION_VIEW intent started (earlier screens may have asked for other things first). */
    private static Intent vista(VisualizarActivity v) {
        // Started intents are queued. This drains the queue up to the first ACTION_VIEW,
        // discarding the intents before it, and fails if none is left.
        Intent i = shadowOf(v).getNextStartedActivity();
        while (i != null && !Intent.ACTION_VIEW.equals(i.getAction())) i = shadowOf(v).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Taps a document in "Mis documentos" and opens the viewer once it has downloaded. */
    private static ActivityController<VisualizarActivity> abrir(DocumentosCarpetasActivity a, String nombre) {
        RecyclerView docs = a.findViewById(R.id.listaMisDocumentos);
        // The row is found by its position among the rows textos read, so the name must be one of
        // them.
        int i = textos(docs, R.id.tvDescripcionDocumento).indexOf(nombre);
        docs.getChildAt(i).findViewById(R.id.clDocumento).performClick();
        esperar(() -> a.wait.getVisibility() == View.GONE);
        return siguiente(a, VisualizarActivity.class);
    }

    /** Picks a signature-state filter from the screen's filter menu. */
    private static void filtro(DocumentosCarpetasActivity a, int titulo) {
        // The filter menu opens as a popup in its own window. After idling, the newest window that
        // WindowManagerGlobal lists is taken as the popup and searched for its ListView.
        a.findViewById(R.id.imgMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> ventanas = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = buscar(ventanas.get(ventanas.size() - 1), ListView.class);
        // Each adapter item is a MenuItem. The item whose title equals the given string resource
        // is clicked, with its position passed as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(a.getString(titulo)))
                menu.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first view of
     * the class, or null if there is none.
     */
    private static <T extends View> T buscar(View v, Class<T> clase) {
        if (clase.isInstance(v)) return clase.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = buscar(((ViewGroup) v).getChildAt(i), clase);
                if (t != null) return t;
            }
        return null;
    }
}
