/*
 * Stores documents in a "Nubhora" folder under the app's private files directory and opens them in
 * another app. abrirDocumentoSeguro gets the file through getDocumentoSeguro, which calls
 * getCarpetaSegura and so creates the folder if it is missing. It then turns the file into a
 * content URI with the app's FileProvider and guesses a MIME type. If no activity can view that
 * URI, the file is copied to the public Downloads directory, media-scanned, and the scanned URI is
 * opened instead. Failures are reported with toasts and logs, not thrown.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Helper para documentos seguros: almacenamiento privado de la app y apertura
 * mediante FileProvider.
 */
public class DocumentosHelper {

    /**
     * The folder object is returned whether or not mkdirs succeeded; a failed creation is only
     * logged as a warning.
     */
    public static File getCarpetaSegura(Context context) {
        File dir = new File(context.getFilesDir(), "Nubhora");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w("DocumentosHelper", context.getString(R.string.carpeta_no_creada));
        }
        return dir;
    }

    /**
     * The name is appended to the folder as given, and nothing checks that the file exists;
     * abrirDocumentoSeguro does that check itself.
     */
    public static File getDocumentoSeguro(Context context, String nombreArchivo) {
        return new File(getCarpetaSegura(context), nombreArchivo);
    }

    public static void abrirDocumentoSeguro(Context context, String nombreArchivo) {
        File archivo = getDocumentoSeguro(context, nombreArchivo);
        // A missing file stops here with a short toast, before any URI or intent is built.
        if (!archivo.exists()) {
            Toast.makeText(context, R.string.archivo_no_encontrado, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for the app. getUriForFile throws IllegalArgumentException for a
            // file outside the provider's configured paths, and the outer catch then shows the
            // error toast.
            Uri uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    archivo);

            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            if (mime == null) {
                mime = "*/*";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            // The read grant lets the receiving app open the private content URI. NEW_TASK is
            // needed because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A null result means no installed activity handles this URI and MIME type pair, so
            // the Downloads copy path is taken.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // Alternativa: guardar en Downloads y abrir con Intent
                try {
                    File downloadsDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS);
                    File copia = new File(downloadsDir, nombreArchivo);
                    // Files.copy needs API 26. Older devices copy by hand through an 8 KB buffer,
                    // replacing an existing copy because FileOutputStream truncates it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Files.copy(archivo.toPath(), copia.toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        try (InputStream in = new FileInputStream(archivo);
                             OutputStream out = new FileOutputStream(copia)) {
                            byte[] buffer = new byte[8192];
                            int leidos;
                            // The loop ends when read returns -1 at end of stream.
                            while ((leidos = in.read(buffer)) > 0) {
                                out.write(buffer, 0, leidos);
                            }
                        }
                    }
                    // The lambda below needs an effectively final copy of mime.
                    String mimeCopia = mime;
                    // The callback runs after scanning and opens the media URI the scanner
                    // returns, not the FileProvider URI. If that start fails, the Downloads folder
                    // itself is opened.
                    MediaScannerConnection.scanFile(context,
                            new String[] { copia.getAbsolutePath() }, null,
                            (path, uriMedia) -> {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setDataAndType(uriMedia, mimeCopia);
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                } catch (Exception ex) {
                                    Log.e("DocumentosHelper",
                                            context.getString(R.string.error_abrir_archivo_descargado), ex);
                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        // This is a documents-provider URI for the primary
                                        // Downloads folder, opened with the directory MIME type.
                                        Uri uriDescargas = Uri.parse(
                                                "content://com.android.externalstorage.documents/document/primary:Download");
                                        i.setDataAndType(uriDescargas,
                                                "vnd.android.document/directory");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                    } catch (Exception exc) {
                                        Log.e("DocumentosHelper",
                                                context.getString(R.string.error_abrir_carpeta_descargas), exc);
                                    }
                                }
                            });
                    // This toast is shown as soon as the scan is requested, without waiting for
                    // the callback.
                    Toast.makeText(context,
                            context.getString(R.string.archivo_guardado_descargas, nombreArchivo),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // A failed copy, for example when public storage can't be written, shows the
                    // exception message.
                    Toast.makeText(context,
                            context.getString(R.string.error_guardar_archivo, e.getMessage()),
                            Toast.LENGTH_LONG).show();
                    Log.e("DocumentosHelper",
                            context.getString(R.string.error_copiar_descargas), e);
                }
            }
        } catch (Exception e) {
            // This catch covers URI creation and the first startActivity; the message is appended
            // straight after the resource text.
            Toast.makeText(context,
                    context.getString(R.string.error_abrir_archivo) + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
