/*
 * Checks DocumentosHelper.abrirDocumentoSeguro against a PDF viewer registered in Robolectric's
 * package manager. A name with no stored file only shows a toast and starts nothing. A file
 * written at the path getDocumentoSeguro returns is launched as a FileProvider content URI, with
 * its MIME type and a read grant.
 */
package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A stored document opens in a viewer through the manifest's FileProvider; a missing one only shows a toast. */
public class DocumentosHelperTest extends ConServidor {
    @Test
    public void storedDocumentOpensThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName visor = new ComponentName("org.example.visor", "org.example.visor.VisorActivity");
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataScheme("content");
        filtro.addDataType("application/pdf");
        // The viewer gets a filter for content: URIs of type application/pdf, so a view intent for
        // a stored PDF has an activity to resolve to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(visor);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(visor, filtro);

        DocumentosHelper.abrirDocumentoSeguro(app, "falta.pdf");
        assertEquals("No se encuentra el archivo.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Writing bytes where getDocumentoSeguro points is what turns the second call into a
        // launch; the contents are never inspected here.
        Files.write(DocumentosHelper.getDocumentoSeguro(app, "contrato.pdf").toPath(), "%PDF-1.4".getBytes());
        DocumentosHelper.abrirDocumentoSeguro(app, "contrato.pdf");

        Intent abierto = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("content://com.caldadex.nubhora5.fileprovider/nubhora/contrato.pdf"), abierto.getData());
        assertEquals("application/pdf", abierto.getType());
        assertTrue((abierto.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
