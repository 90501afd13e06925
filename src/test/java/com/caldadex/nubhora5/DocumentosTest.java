package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Documents: my documents and folders, search and filter, the viewer, opening elsewhere, signing. */
public class DocumentosTest extends ConServidor {

    /** Logs in as jlopez and opens the documents screen from the bottom bar, once its list has loaded. */
    private DocumentosCarpetasActivity documentos() {
        MainActivity main = entrar("jlopez", "Demo1234");
        main.findViewById(R.id.clDocumentos).performClick();
        DocumentosCarpetasActivity a = siguiente(main, DocumentosCarpetasActivity.class).get();
        esperar(() -> a.wait.getVisibility() == View.GONE);
        return a;
    }

    /** The texts of a list's rows, read from the given view of each row. */
    private static List<String> textos(RecyclerView lista, int id) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 5000);
        List<String> l = new ArrayList<>();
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
        filtro(a, R.string.filtro_pendiente_firma);
        assertEquals(List.of("Contrato.pdf"), textos(docs, R.id.tvDescripcionDocumento));
        filtro(a, R.string.filtro_sin_firma);
        assertEquals(List.of("Nomina.pdf", "Foto_credencial.jpg"), textos(docs, R.id.tvDescripcionDocumento));
    }

    /** Picks a signature-state filter from the screen's filter menu. */
    private static void filtro(DocumentosCarpetasActivity a, int titulo) {
        a.findViewById(R.id.imgMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> ventanas = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = buscar(ventanas.get(ventanas.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(a.getString(titulo)))
                menu.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
