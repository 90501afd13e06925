/*
 * Shows either a just-taken photo or a stored document, and lets the user queue or upload the
 * photo, delete a stored attachment, or open a signing link. Data comes from the Rutinas singleton
 * (app color, photo bytes, request number, consulted document) and from intent extras (title,
 * type, mode flags). With no request number the photo is appended to a JSON list kept in
 * Credenciales under "listaDocumentos". Otherwise serviceAddFotoSolicitud posts an add or delete
 * payload, chosen by nueva, to the "AddFotoSolicitud" service. On leaving, the shown file is
 * deleted unless download was tapped, and onDestroy clears the consulted document from Rutinas.
 */
package com.caldadex.nubhora5;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualizarActivity extends AppCompatActivity {

    /**
     * Full-screen backdrop shown together with the progress bar while a request is running.
     */
    public View waitFondo;

    /**
     * Shared singleton; this screen reads its color, photo, request and document values and clears
     * the consulted document in onDestroy.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    private Toolbar toolbar;
    private TextView toolbarTv;
    private PhotoView imgVisualizar;
    private PDFView pdfVisualizar;
    private ConstraintLayout clDatosFirma;
    private TextView tvSolicitanteFirma, tvEnviadoEl;

    /**
     * True when showing photo bytes from Rutinas instead of a stored file; it also makes
     * serviceAddFotoSolicitud send an add payload rather than a delete one.
     */
    private boolean nueva;
    private boolean download;
    private String titulo, tipo;
    /**
     * Set once the download menu item is tapped; it stops the home and back handlers from deleting
     * the shown file.
     */
    private boolean userPressDownload;
    private ProgressBar wait;

    private FloatingActionButton fab;
    private Button fabFirma;

    /**
     * Pending photos for a request that has no number yet. It is replaced by whatever Gson parses
     * from "listaDocumentos", which is null when nothing was stored, so the fab handler rebuilds
     * it before adding.
     */
    private List<SendAddFotoSolicitud> datalistSendAddFotoSolicitud = new ArrayList<>();

    private boolean isFirma = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visualizar);
        toolbar = findViewById(R.id.toolbar);
        toolbarTv = findViewById(R.id.toolbarTextView);
        imgVisualizar = findViewById(R.id.imgVisualizar);
        pdfVisualizar = findViewById(R.id.pdfVisualizar);
        clDatosFirma = findViewById(R.id.clDatosFirma);
        tvSolicitanteFirma = findViewById(R.id.tvSolicitanteFirma);
        tvEnviadoEl = findViewById(R.id.tvEnviadoEl);
        fab = findViewById(R.id.fab);
        fabFirma = findViewById(R.id.fabFirma);
        wait = (ProgressBar) findViewById(R.id.progressBar);
        waitFondo = (View) findViewById(R.id.fondo);

        // Color.parseColor throws IllegalArgumentException on an unparseable string. The fallback
        // is then saved for later readers, but views not yet colored in this block keep their
        // default colors.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
                fabFirma.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }
        toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
        setSupportActionBar(toolbar);

        // Without extras, titulo and tipo stay null and all the mode flags stay false.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            titulo = extras.getString("nombre");
            tipo = extras.getString("tipo");
            nueva = extras.getBoolean("nueva");
            download = extras.getBoolean("download");
            isFirma = extras.getBoolean("isFirma");

            toolbarTv.setText(titulo);
        }

        // The signing banner shows who requested the signature and the date and time it was sent,
        // taken from the consulted document in Rutinas. It uses the app color, which by now may be
        // the fallback.
        if (isFirma){
            clDatosFirma.setVisibility(View.VISIBLE);
            clDatosFirma.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
            tvSolicitanteFirma.setText(getString(R.string.solicitado_por) + " " + rutinas.getDocumentoConsulta().getSolicitadoNombre());
            tvEnviadoEl.setText(getString(R.string.enviado_el) + " " + Utils.fechaAndroid(rutinas.getDocumentoConsulta().getFechaHora(), false) + " " + Utils.horaAndroid(rutinas.getDocumentoConsulta().getFechaHora()));
        } else {
            clDatosFirma.setVisibility(View.GONE);
        }

        // A new photo is decoded straight from Rutinas' byte array, so getFoto must be non-null
        // here.
        if (nueva) {
            imgVisualizar.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            fabFirma.setVisibility(View.GONE);
            Bitmap bmp = BitmapFactory.decodeByteArray(rutinas.getFoto(), 0, rutinas.getFoto().length);
            imgVisualizar.setImageBitmap(bmp);

        } else {
            // For documents to sign, the upload button is swapped for the signing button.
            if (isFirma) {
                fab.setVisibility(View.GONE);
                fabFirma.setVisibility(View.VISIBLE);
            }
            // The stored file is looked up by the title passed in the extras, the same name the
            // exit handlers later delete.
            File docSeguro = DocumentosHelper.getDocumentoSeguro(this, titulo);
            // Only the exact strings "pdf" and "PDF" go to the PDF viewer; anything else, e.g.
            // "Pdf" or "jpg", is decoded as a bitmap.
            if (tipo.equals("pdf") || tipo.equals("PDF")) {
                pdfVisualizar.setVisibility(View.VISIBLE);
                pdfVisualizar.fromFile(docSeguro).load();
            } else {
                imgVisualizar.setVisibility(View.VISIBLE);
                // Try-with-resources closes the stream. If the file is missing or unreadable the
                // image view is left empty.
                try (FileInputStream inputStream = new FileInputStream(docSeguro)) {
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                    imgVisualizar.setImageBitmap(bmp);
                } catch (FileNotFoundException fileNotFoundException) {
                } catch (IOException ioException) {
                }
            }
        }

        // The saved queue only matters while there is no request number, because queued photos are
        // not yet tied to a request.
        if (rutinas.getNumeroSolicitud() == null || rutinas.getNumeroSolicitud().isEmpty()) {
            Gson gson = new Gson();
            Credenciales credenciales = Credenciales.getInstance(this);
            datalistSendAddFotoSolicitud = gson.fromJson(credenciales.getString("listaDocumentos", ""), new TypeToken<List<SendAddFotoSolicitud>>() {
            }.getType());
        }

        // With no request number, the photo is appended to the queue, the whole list is rewritten
        // as JSON and the screen closes. With a number, it is uploaded right away.
        fab.setOnClickListener((View view) -> {
            if (rutinas.getNumeroSolicitud() == null || rutinas.getNumeroSolicitud().isEmpty()) {
                if (datalistSendAddFotoSolicitud == null) {
                    datalistSendAddFotoSolicitud = new ArrayList<>();
                }
                datalistSendAddFotoSolicitud.add(sendAddFotoSolicitud());
                Credenciales credenciales = Credenciales.getInstance(this);
                Credenciales credencialesPrivadas = Credenciales.getInstance(this);
                Gson gson = new Gson();
                String json = gson.toJson(datalistSendAddFotoSolicitud);
                // The old entry is removed, then the full list, including earlier items, is
                // written back under the same key.
                credencialesPrivadas.remove("listaDocumentos");
                credencialesPrivadas.putString("listaDocumentos", json);
                finish();
            } else {
                serviceAddFotoSolicitud();
            }
        });

        // Opens the document's signing URL in a Custom Tab using the app color.
        fabFirma.setOnClickListener((View view) -> {
            openCustomTab(this, rutinas.getDocumentoConsulta().getLinkFirma());
        });

        // Runs after the earlier visibility choices and overrides them: an empty link hides the
        // button even for documents to sign, and a non-empty one shows it even in photo mode. It
        // needs a consulted document with a non-null link.
        fabFirma.setVisibility(rutinas.getDocumentoConsulta().getLinkFirma().isEmpty() ? View.GONE : View.VISIBLE);
        
        // On Android 15 and later, where apps draw edge to edge, the decor view is painted in the
        // app color and padded by the bar insets, so the bars show that color and the content is
        // not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e){
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }
                    // Padding stays 0 unless the insets can be read. The top uses the status bar
                    // height and the bottom uses the system bars.
                    int topInset = 0;
                    int bottomInset = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        topInset = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    v.setPadding(0, topInset, 0, bottomInset);
                    return insets;
                }
            });
        }

        // Colors the toolbar and status bar again after the window setup. On a parse failure only
        // the stored color is replaced.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared consulted document, which the signing button and MyUndoListener read,
        // so they only work while this activity exists.
        rutinas.deleteDocumentoConsulta();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_visualizar, menu);
        // Items are picked by position in menu_visualizar. The first is hidden for new photos and
        // downloads, and the second is shown only for downloads.
        if (nueva || download)
            menu.getItem(0).setVisible(false);
        if (!download)
            menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case (R.id.action_borrar):
                // For a stored document (nueva false) this sends the delete payload, and the
                // screen closes only if the server answers OK.
                serviceAddFotoSolicitud();
                break;

            case (R.id.action_download):
                // Nothing is copied here: the flag only keeps the file on exit, and the snackbar
                // action opens it through DocumentosHelper.
                userPressDownload = true;
                Snackbar snackbar = Snackbar
                        .make(toolbar, getString(R.string.download_folder), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.ir), view -> DocumentosHelper.abrirDocumentoSeguro(this, titulo));
                snackbar.show();
                break;

            case android.R.id.home:
                // Without a download tap, the temporary copy of the document is deleted before
                // closing.
                if (!userPressDownload) {
                    File docSeguro = DocumentosHelper.getDocumentoSeguro(this, titulo);
                    docSeguro.delete();
                }
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same cleanup as the toolbar back arrow, so both exits drop the undownloaded file.
        if (!userPressDownload) {
            File docSeguro = DocumentosHelper.getDocumentoSeguro(this, titulo);
            docSeguro.delete();
        }
        finish();
    }

    private void serviceAddFotoSolicitud() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Gson gsonOut = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
        JSONObject paramsSend = null;
        try {
            paramsSend = nueva ? new JSONObject(gsonOut.toJson(sendAddFotoSolicitud())) : new JSONObject(gsonOut.toJson(sendDeleteFotoSolicitud()));
            Utils.setResponse(this, "AddFotoSolicitud", paramsSend, new VolleyResponseListener() {
                @Override
                public void onError(String response, Context ctx) {
                    // Shows the error dialog only if the activity is still alive.
                    if (!isFinishing())
                        Utils.messageBox(ctx);
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }

                @Override
                public void onError(JSONObject response, Context ctx) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(String myResponse, Context ctx) {
                }

                @Override
                public void onResponse(JSONObject myResponse, Context ctx) {
                    try {
                        // The screen closes only when "OK" is true. A false value or a missing key
                        // leaves it open with the overlay hidden.
                        if (myResponse.getBoolean("OK")) {
                            finish();
                        }
                    } catch (JSONException e) {
                    }
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Delete request: same session and request fields as an add, but with an empty photo and the
     * document identified by the shown title and Rutinas' document number.
     */
    private SendAddFotoSolicitud sendDeleteFotoSolicitud() {
        SendAddFotoSolicitud sendAddFotoSolicitud = new SendAddFotoSolicitud();
        sendAddFotoSolicitud.setToken(rutinas.getConfig().getUser().getToken());
        sendAddFotoSolicitud.setServer(rutinas.getServer());
        sendAddFotoSolicitud.setBDD(rutinas.getEmpresa());
        sendAddFotoSolicitud.setEmpleado(rutinas.getEmpleado());
        sendAddFotoSolicitud.setAndroid_iOS("Android");
        sendAddFotoSolicitud.setSolicitud(rutinas.getNumeroSolicitud());
        sendAddFotoSolicitud.setContador(rutinas.getContador());
        sendAddFotoSolicitud.setFoto(new byte[0]);
        sendAddFotoSolicitud.setNombreDocumento(titulo);
        sendAddFotoSolicitud.setNumDocumento(rutinas.getNumeroDocumento());

        return sendAddFotoSolicitud;
    }

    /**
     * Add request: the photo is sent Base64-encoded with number 0. Its name is the "solicitud"
     * string, then the request number, then ".JPG"; for a string "S" and number "12" that gives
     * "S12.JPG".
     */
    private SendAddFotoSolicitud sendAddFotoSolicitud() {
        SendAddFotoSolicitud sendAddFotoSolicitud = new SendAddFotoSolicitud();
        sendAddFotoSolicitud.setToken(rutinas.getConfig().getUser().getToken());
        sendAddFotoSolicitud.setServer(rutinas.getServer());
        sendAddFotoSolicitud.setBDD(rutinas.getEmpresa());
        sendAddFotoSolicitud.setEmpleado(rutinas.getEmpleado());
        sendAddFotoSolicitud.setAndroid_iOS("Android");
        sendAddFotoSolicitud.setSolicitud(rutinas.getNumeroSolicitud());
        sendAddFotoSolicitud.setContador(rutinas.getContador());
        sendAddFotoSolicitud.setFoto(Base64.encode(rutinas.getFoto(), Base64.DEFAULT));
        sendAddFotoSolicitud.setNombreDocumento("" + getString(R.string.solicitud) + rutinas.getNumeroSolicitud() + ".JPG");
        sendAddFotoSolicitud.setNumDocumento(0);

        return sendAddFotoSolicitud;
    }

    /**
     * Hides the URL bar on scroll and shows the page title, with sharing, bookmarks and the
     * download button turned off. parseColor throws if the stored color cannot be parsed.
     */
    public void openCustomTab(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().setToolbarColor(Color.parseColor(rutinas.getColorApp()));
        CustomTabsIntent customTabsIntent = builder
                .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                .setBookmarksButtonEnabled(false)
                .setDownloadButtonEnabled(false)
                .setUrlBarHidingEnabled(true)
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }


    /**
     * Writes the bytes into the DocumentosHelper folder under fileName, replacing any file with
     * that name. On failure it shows a short error toast.
     */
    public void guardarArchivo(byte[] fileBytes, String fileName, String mimeType) {
        File carpetaSegura = DocumentosHelper.getCarpetaSegura(this);
        File localFile = new File(carpetaSegura, fileName);
        try (OutputStream outputStream = new FileOutputStream(localFile)) {
            outputStream.write(fileBytes);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Toast.makeText(this, "Error al guardar el archivo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts a Downloads entry through MediaStore, which needs Android 10. Below that, fileUri
     * stays null and the method writes nothing and shows no toast.
     */
    public void guardarArchivoEnDescargas(byte[] fileBytes, String fileName, String mimeType) {
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        }

        if (fileUri != null) {
            try (OutputStream outputStream = resolver.openOutputStream(fileUri)) {
                outputStream.write(fileBytes);
                outputStream.close();
                Toast.makeText(this, "Archivo guardado en Descargas", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, "Error al guardar el archivo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the consulted document as soon as it is built, through MediaStore on Android 10 and
     * later or into the DocumentosHelper folder before that. A click then opens the system
     * downloads list.
     */
    public class MyUndoListener implements View.OnClickListener {
        private String url;

        public MyUndoListener(String myUrl) {
            this.url = myUrl;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                guardarArchivoEnDescargas(rutinas.getDocumentoConsulta().getDocumento(), rutinas.getDocumentoConsulta().getNombreDocumento(), rutinas.getDocumentoConsulta().getTipo());
            } else {
                guardarArchivo(rutinas.getDocumentoConsulta().getDocumento(), rutinas.getDocumentoConsulta().getNombreDocumento(), rutinas.getDocumentoConsulta().getTipo());
            }
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }
    }
}
