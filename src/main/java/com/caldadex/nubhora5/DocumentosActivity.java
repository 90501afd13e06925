/*
 * Shows a list of documents in a RecyclerView, taken from one of five sources: the current
 * employee's documents, the photos of a request, the documents of a notification, those of a board
 * task, or a list stored locally as JSON. onCreate reads the intent extras, checks that the shared
 * configuration holds a named user, and wires up the toolbar, side drawer, bottom bar and card
 * button. onResume then picks the source from those extras, so the list reloads every time the
 * screen comes back to the front. Each network loader shows the progress overlay, calls
 * Utils.getResponse, parses the reply into the shared datalist and builds a new adapter on the one
 * layout manager made at the end of onCreate. Most loaders also pad the list with blank rows that
 * carry the request or notification number.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentosActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ConstraintLayout clLogout, clGestionHoraria,clAccesos, clInicio, clEmpleado, clSolicitudes, clEquipo, clDocumentos;
    private TextView tvGestionHoraria, tvNombreUser, tvPuesto, tvEmpresa, tvNumero, tvNumeroDocumento;
    private ImageView imgUsuario, imgBadge, imgBadgeDocumento;
    private ActionBarDrawerToggle toggle;
    private LinearLayout botNav, drawerHeader;
    private DrawerLayout drawer;
    private BlurLayout blurLayoutGeneral;
    /**
     * Single shared instance read for the app colour, configuration, server, company, employee
     * code and option list; every loader builds its query from it.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    /**
     * Set from the extras; onResume loads request photos when numeroSolicitud is non-empty, the
     * stored list when it is empty, and notification or task documents when only numeroNoti is
     * set.
     */
    public String numeroSolicitud, numeroNoti;
    /**
     * Stays "0" unless the extras override it; with numeroNoti set, any other value loads the task
     * documents instead of the notification ones.
     */
    public String isOnBoarding = "0";
    /**
     * True only when the activity was opened with extras; then the toolbar's home button closes
     * the screen instead of toggling the drawer.
     */
    private boolean backBtn;
    /**
     * Read from the extras and passed unchanged to every DataListDocumentoAdapter built here;
     * false when no extras were given.
     */
    private boolean noAdd;
    /**
     * Replaced by the list deserialized in llenarCeldasShared.
     */
    private List<SendAddFotoSolicitud> datalistSendAddFotoSolicitud = new ArrayList<>();
    /**
     * Backing list of the adapter; each loader clears it before refilling, so repeated resumes do
     * not stack old rows on top of new ones.
     */
    private ArrayList<Data> datalist = new ArrayList<>();

    /**
     * Created once at the end of onCreate and attached to the RecyclerView again by each loader;
     * it already exists when onResume first runs.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    private DataListDocumentoAdapter mAdapter;
    /**
     * Progress spinner and its backdrop, shown together when a request starts and hidden together
     * on error or after the reply has been handled.
     */
    public ProgressBar wait;
    public View waitFondo;
    private Button btnTarjeta;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);
        botNav = findViewById(R.id.botNav);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.list);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        drawer = findViewById(R.id.drawer_layout_documentos);
        blurLayoutGeneral = findViewById(R.id.blurLayoutGeneral);
        tvGestionHoraria = findViewById(R.id.tvGestionHoraria);
        clLogout = findViewById(R.id.clCerrarSesion);
        clGestionHoraria = findViewById(R.id.clGestionHoraria);
        clAccesos = findViewById(R.id.clSeguridad);
        clInicio = findViewById(R.id.clInicio);
        clSolicitudes = findViewById(R.id.clSolicitudes);
        clEmpleado = findViewById(R.id.clEmpleado);
        clEquipo = findViewById(R.id.clEquipo);
        clDocumentos = findViewById(R.id.clDocumentos);
        tvNumero = findViewById(R.id.tvNumeroEquipo);
        imgBadge = findViewById(R.id.imgBadge);
        tvNombreUser = findViewById(R.id.tvNombre);
        imgUsuario = findViewById(R.id.imgUsuario);
        tvPuesto = findViewById(R.id.tvPuesto);
        tvEmpresa = findViewById(R.id.tvEmpresa);
        tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);
        // Underlines the drawer's time-management label.
        tvGestionHoraria.setPaintFlags(tvGestionHoraria.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnTarjeta = findViewById(R.id.btnTarjeta);
        drawerHeader = findViewById(R.id.linearLayout);

        rutinas.deleteDocumentoConsulta();

        // Applies the app colour to the toolbar, drawer header and status bar; if Color.parseColor
        // rejects the stored value, the default "#66BBFF" is saved so that later reads get a value
        // it can parse.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }

        // On API 35 and later, apps that target it are drawn edge to edge, so the decor view is
        // painted with the app colour and padded by the status bar height on top and the system
        // bar height at the bottom, which keeps the toolbar and bottom bar clear of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                    if (rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e) {
                            // Here the default is applied at once as well, so the padded area
                            // still gets a colour.
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }

                    int paddingTop = 0;
                    int paddingBottom = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        paddingTop = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        paddingBottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }

                    // Left and right padding are forced to zero; only top and bottom follow the
                    // bars.
                    v.setPadding(0, paddingTop, 0, paddingBottom);

                    // The insets are returned unchanged.
                    return insets;
                }
            });
        }

        // Any extras, even without the keys below, switch the screen to back-arrow mode; missing
        // keys leave numeroSolicitud and numeroNoti null, noAdd false and isOnBoarding "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numeroSolicitud = bundle.getString("numeroSolicitud");
            numeroNoti = bundle.getString("numeroNoti");
            isOnBoarding = bundle.getString("isOnBoarding", "0");
            noAdd = bundle.getBoolean("noAdd");
            toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
            backBtn = true;
        } else {
            // Without extras the toolbar button opens the side drawer instead of going back.
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    // Manejar el deslizamiento del drawer
                    if (slideOffset != 0) {
                        blurLayoutGeneral.setVisibility(View.VISIBLE);
                    } else {
                        blurLayoutGeneral.setVisibility(View.GONE);
                    }
                }
            };
            drawer.addDrawerListener(toggle);
            Utils.setDrawnerEnabled(true, drawer, toggle);
            // syncState makes the toolbar icon match the drawer's current open or closed state.
            toggle.syncState();
        }

        // Set before the configuration checks, so the toolbar is installed even when the screen
        // then finishes.
        setSupportActionBar(toolbar);

        // Every header field and every request token comes from the configured user, so the screen
        // closes before reaching any of them when the configuration, the user, or the first or
        // last name is missing.
        if (rutinas.getConfig() == null) {
            finish();
            return;
        }
        if (rutinas.getConfig().getUser() == null) {
            finish();
            return;
        }
        if (rutinas.getConfig().getUser().getNombre() == null || rutinas.getConfig().getUser().getApellidos() == null) {
            finish();
            return;
        }
        // First name and surnames are joined with a single space.
        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());
        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());
        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());

        Bitmap bitmap = null;
        try {
            // Decodes the stored employee photo bytes; the bitmap stays null if decoding runs out
            // of memory or the bytes are not an image, and setImageBitmap(null) leaves the view
            // empty.
            bitmap = BitmapFactory.decodeByteArray(
                    rutinas.getConfig().getUser().getFotoEmpleo(),
                    0,
                    rutinas.getConfig().getUser().getFotoEmpleo().length,
                    null);
        } catch (OutOfMemoryError e) {
            System.out.println("HOLA");
        }
        imgUsuario.setImageBitmap(bitmap);

        BlurKit.init(this);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Asigna action a la barra de menu inferior
        clInicio.setOnClickListener(v -> {
            finish();
        });
        //Asigna action a la barra de menu inferior
        clSolicitudes.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), SolicitudesActivity.class);
            //Abrir la activity sin el fade
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
        //Asigna action a la barra de menu inferior
        clEmpleado.setOnClickListener(v -> {
            rutinas.setSeguridad(3);
            finish();
            Intent intent = new Intent(getApplicationContext(), EmpleadoActivity.class);
            //Abrir la activity sin el fade
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
        //Asigna action a la barra de menu inferior
        clEquipo.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), EquipoActivity.class);
            //Abrir la activity sin el fade
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
        // Hides each bottom-bar tab whose option code is marked not visible and lowers the bar's
        // weight sum by one for each hidden tab; for example, with codes 2000 and 4000 hidden the
        // sum drops by 2.
        for (Opcion opcion : rutinas.getListaOpciones()) {
            if (opcion.getOpcion() == 2000 && !opcion.getVisible()) {
                clSolicitudes.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }
            if (opcion.getOpcion() == 3000 && !opcion.getVisible()) {
                clEmpleado.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }
            if (opcion.getOpcion() == 4000 && !opcion.getVisible()) {
                clEquipo.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }
            if (opcion.getOpcion() == 5000 && !opcion.getVisible()) {
                clDocumentos.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }
        }
        //Si el usuario es responsable lo mostramos, si no, se oculta el indicador
        if (clEquipo.getVisibility() == View.VISIBLE) {
            if (rutinas.getConfig().getUser().getResponsable() > 0) {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            } else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }
        // Pending-signature count for the documents tab, falling back to "0" without a user; the
        // count and its badge both take the visibility that Utils.visibilidadDocumentosPendientes
        // returns.
        User user = null;
        if (rutinas.getConfig() != null) {
            user = rutinas.getConfig().getUser();
        }
        if (user != null) {
            tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        } else {
            tvNumeroDocumento.setText("0");
        }
        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        //Función para el cierre de sesión
        clLogout.setOnClickListener(v -> {
            logOut();
        });
        // The access tab only shows a message box with the app name and the not-purchased text.
        clAccesos.setOnClickListener(v -> {
            noComprado();
        });
        // Opens the card screen. On API 31 and later both Bluetooth permissions must be granted
        // first: checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only
        // when both are granted, and a single denial gives -1.
        btnTarjeta.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) + ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == 0) {
                    Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                    //Abrir la activity sin el fade
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    return;
                } else {
                    // Otherwise the rationale state of each permission is saved and both are
                    // requested with request code 50; the card screen does not open on this tap.
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN
                            },
                            50);
                    return;
                }
            }
            // Below API 31 these runtime permissions do not exist, so the card screen opens
            // directly.
            Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
            //Abrir la activity sin el fade
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        // Must run before onResume, because every loader attaches this manager to the list.
        mLayoutManager = new LinearLayoutManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty request number takes the local path and no request is sent; only a non-empty
        // one calls the server for that request's photos.
        if (numeroSolicitud != null) {
            if (!numeroSolicitud.isEmpty()) {
                llamadaDocumentos();
            } else {
                llenarCeldasShared();
            }
        } else if (numeroNoti != null) {
            // A null isOnBoarding falls through to the outer else and is treated like "0".
            if (isOnBoarding != null)
                if (!isOnBoarding.equals("0")) {
                    llamadaDocumentosTarea();
                } else {
                    llamadaDocumentosNoti();
                }
            else {
                llamadaDocumentosNoti();
            }
        } else {
            llamadaMisDocumentos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only request code 10 with RESULT_OK is handled; the viewer is told to show a new JPG
        // whose name is the solicitud text, then the current request number, then ".JPG", with
        // download and signature turned off.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Intent next = new Intent(this, VisualizarActivity.class);
            Calendar calendar = Calendar.getInstance();
            next.putExtra("nombre", getString(R.string.solicitud) + rutinas.getNumeroSolicitud() + ".JPG");
            next.putExtra("tipo", "jpg");
            next.putExtra("nueva", true);
            next.putExtra("download", false);
            next.putExtra("isFirma", false);
            startActivity(next);
        }
    }

    //Link con el botón del Drawner
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //Si es el botón de modo "Hambuergesa" abre el drawner
        if (item.getItemId() == android.R.id.home) {
            // In drawer mode the home button opens or closes the drawer; in back-arrow mode it
            // closes the screen.
            if (!backBtn) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            } else {
                finish();
            }
        }
        // Every menu item is reported as handled, including items other than home.
        return true;
    }

    /**
     * Loads the photos of request numeroSolicitud. The token passes through rutinas.encode and the
     * company through Uri.encode, while the server and the number are appended as they are.
     */
    private void llamadaDocumentos() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this,
                "GetFotosSolicitud",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                        "&server=" + rutinas.getServer() +
                        "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                        "&numero=" + numeroSolicitud,
                new VolleyResponseListener() {
                    @Override
                    public void onError(String message, Context ctx) {
                        // On a failed request the overlay is hidden and an error box is shown,
                        // unless the screen is already closing.
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            Utils.messageBox(ctx);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, Context ctx) {

                    }

                    @Override
                    public void onResponse(String response, Context ctx) {
                        try {

                            JSONObject json = new JSONObject(response);
                            // A missing result object, or a missing field in any entry, throws
                            // JSONException, which shows the error box; the overlay lines after
                            // the try block still run.
                            json = json.getJSONObject("GetFotosSolicitudResult");

                            // When Datos is null or absent, the list and the adapter are left as
                            // they were.
                            if (!json.isNull("Datos")) {
                                JSONArray datos = json.getJSONArray("Datos");
                                datalist.clear();
                                if(datos.length() > 0) {
                                    for (int i = 0; i < datos.length(); i++) {
                                        JSONObject jsonObject = datos.getJSONObject(i);
                                        String nombreArchivo = jsonObject.getString("NombreDocumento");
                                        String peso = jsonObject.getString("Tamaño") + " kb";
                                        String contador = jsonObject.getString("Contador");
                                        String numeroDocumento = jsonObject.getString("NumDocumento");
                                        // Each loaded row takes its label from Contador and its
                                        // number from NumDocumento; the size gets " kb" appended,
                                        // so "120" becomes "120 kb".
                                        datalist.add(new Data(112, nombreArchivo, peso, getString(R.string.documento) + " " + contador, numeroDocumento));
                                    }
                                    // Pads the list to six rows with blank entries whose third
                                    // argument holds the slot number rather than a size; two
                                    // loaded documents add blank slots 3 to 6, each carrying
                                    // numeroSolicitud, while seven add none.
                                    if(datalist.size() < 6) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 6; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroSolicitud));
                                        }
                                    }
                                } else {
                                    // An empty Datos array gives six blank slots, numbered 1 to 6.
                                    if(datalist.size() < 6) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 6; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroSolicitud));
                                        }
                                    }
                                }
                                // A new adapter is built on every load and set together with the
                                // shared layout manager and a default item animator.
                                mAdapter = new DataListDocumentoAdapter(datalist, noAdd, ctx);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            }
                        } catch (JSONException e) {
                            if (!isFinishing()) {
                                Utils.messageBox(ctx);
                            }
                        }
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(JSONObject message, Context ctx) {

                    }
                });
    }

    /**
     * Loads the current employee's documents by employee code, encoding the token and company the
     * same way as the other loaders.
     */
    private void llamadaMisDocumentos() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this,
                "GetDocumentosEmpleado",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                        "&server=" + rutinas.getServer() +
                        "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                        "&empleado=" + rutinas.getEmpleado(),
                new VolleyResponseListener() {
                    @Override
                    public void onError(String message, Context ctx) {
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            Utils.messageBox(ctx);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, Context ctx) {

                    }

                    @Override
                    public void onResponse(String response, Context ctx) {
                        try {

                            JSONObject json = new JSONObject(response);
                            json = json.getJSONObject("GetDocumentosEmpleadoResult");
                            // The employee list is shown only when Datos is present, non-empty,
                            // and its first entry has no FirmaElectronica key; only the first
                            // entry is checked. In every other case the folders screen is opened,
                            // and this screen closes.
                            if (!json.isNull("Datos")
                                    && json.getJSONArray("Datos").length() > 0
                                    && !json.getJSONArray("Datos").getJSONObject(0).has("FirmaElectronica")
                            ) {
                                JSONArray datos = json.getJSONArray("Datos");
                                datalist.clear();
                                // Labels here use a running count from 1, so three entries get the
                                // documento text followed by 1, 2 and 3; Contador goes into the
                                // last argument instead of NumDocumento, and no blank slots are
                                // added.
                                int numerador = 0;
                                if(datos.length() > 0) {
                                    for(int i = 0; i < datos.length(); i++) {
                                        JSONObject jsonObject = datos.getJSONObject(i);
                                        String nombreArchivo = jsonObject.getString("NombreDocumento");
                                        String peso = jsonObject.getString("Tamaño") + " kb";
                                        String contador = jsonObject.getString("Contador");
                                        numerador ++;
                                        datalist.add(new Data(112, nombreArchivo, peso, getString(R.string.documento) + " " + numerador, contador));
                                    }
                                }
                                mAdapter = new DataListDocumentoAdapter(datalist, noAdd, ctx);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                //Si los documentos traen Firma electrónica o no hay documentos, lo mandamos a Carpetas
                                Intent intent = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
                                //Abrir la activity sin el fade
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            if (!isFinishing()) {
                                Utils.messageBox(ctx);
                            }
                        }
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(JSONObject message, Context ctx) {

                    }
                });
    }

    /**
     * Loads the documents attached to notification numeroNoti for the current employee; rows are
     * parsed as in llamadaDocumentos, and blank slots carry numeroNoti.
     */
    private void llamadaDocumentosNoti() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this,
                "GetDocumentosNotificacion",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                        "&server=" + rutinas.getServer() +
                        "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                        "&empleado=" + rutinas.getEmpleado() +
                        "&notificacion=" + numeroNoti,
                new VolleyResponseListener() {
                    @Override
                    public void onError(String message, Context ctx) {
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            Utils.messageBox(ctx);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, Context ctx) {

                    }

                    @Override
                    public void onResponse(String response, Context ctx) {
                        try {

                            JSONObject json = new JSONObject(response);
                            json = json.getJSONObject("GetDocumentosNotificacionResult");

                            if (!json.isNull("Datos")) {
                                JSONArray datos = json.getJSONArray("Datos");
                                datalist.clear();
                                if(datos.length() > 0) {
                                    for (int i = 0; i < datos.length(); i++) {
                                        JSONObject jsonObject = datos.getJSONObject(i);
                                        String nombreArchivo = jsonObject.getString("NombreDocumento");
                                        String peso = jsonObject.getString("Tamaño") + " kb";
                                        String contador = jsonObject.getString("Contador");
                                        String numeroDocumento = jsonObject.getString("NumDocumento");
                                        datalist.add(new Data(112, nombreArchivo, peso, getString(R.string.documento) + " " + contador, numeroDocumento));
                                    }
                                    if(datalist.size() < 6) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 1; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroNoti));
                                        }
                                    }
                                } else {
                                    // An empty Datos array gives six blank slots, numbered 1 to 6.
                                    if(datalist.size() < 6) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 6; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroNoti));
                                        }
                                    }
                                }
                                mAdapter = new DataListDocumentoAdapter(datalist, noAdd, ctx);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            }
                        } catch (JSONException e) {
                            if (!isFinishing()) {
                                Utils.messageBox(ctx);
                            }
                        }
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(JSONObject message, Context ctx) {

                    }
                });
    }

    /**
     * Loads the documents of the board task whose number arrived as numeroNoti; it is sent as the
     * tarea parameter.
     */
    private void llamadaDocumentosTarea() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this,
                "GetDocumentosTablonTarea",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                        "&server=" + rutinas.getServer() +
                        "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                        "&empleado=" + rutinas.getEmpleado() +
                        "&tarea=" + numeroNoti,
                new VolleyResponseListener() {
                    @Override
                    public void onError(String message, Context ctx) {
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            Utils.messageBox(ctx);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, Context ctx) {

                    }

                    @Override
                    public void onResponse(String response, Context ctx) {
                        try {

                            JSONObject json = new JSONObject(response);
                            json = json.getJSONObject("GetDocumentosTablonTareaResult");

                            if (!json.isNull("Datos")) {
                                JSONArray datos = json.getJSONArray("Datos");
                                datalist.clear();
                                if(datos.length() > 0) {
                                    for (int i = 0; i < datos.length(); i++) {
                                        JSONObject jsonObject = datos.getJSONObject(i);
                                        String nombreArchivo = jsonObject.getString("NombreDocumento");
                                        String peso = jsonObject.getString("Tamaño") + " kb";
                                        String contador = jsonObject.getString("Contador");
                                        String numeroDocumento = jsonObject.getString("NumDocumento");
                                        datalist.add(new Data(112, nombreArchivo, peso, getString(R.string.documento) + " " + contador, numeroDocumento));
                                    }
                                    if(datalist.size() < 2) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 1; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroNoti));
                                        }
                                    }
                                } else {
                                    // An empty Datos array gives a single blank slot, numbered 1,
                                    // carrying numeroNoti.
                                    if(datalist.size() < 2) {
                                        int cantidad = datalist.size();
                                        for(int i = cantidad; i < 1; i++) {
                                            datalist.add(new Data(112, "", String.valueOf(i+1), getString(R.string.documento) + " " + ( i + 1 ), numeroNoti));
                                        }
                                    }
                                }
                                mAdapter = new DataListDocumentoAdapter(datalist, noAdd, ctx);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            }
                        } catch (JSONException e) {
                            if (!isFinishing()) {
                                Utils.messageBox(ctx);
                            }
                        }
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(JSONObject message, Context ctx) {

                    }
                });
    }

    /**
     * Builds the list from JSON stored under listaDocumentos instead of asking the network; Gson
     * turns it into SendAddFotoSolicitud objects, and that list also replaces
     * datalistSendAddFotoSolicitud.
     */
    private void llenarCeldasShared() {

        datalist.clear();
        Credenciales credenciales = Credenciales.getInstance(this);
        Gson gson = new Gson();
        String datalistJson = credenciales.getString("listaDocumentos", "");

        if (!datalistJson.isEmpty()) {
            List<SendAddFotoSolicitud> list = gson.fromJson(datalistJson, new TypeToken<List<SendAddFotoSolicitud>>(){}.getType());
            datalistSendAddFotoSolicitud = list;
            // If Gson yields null, for example from a stored "null", the list stays empty and no
            // blank slot is added.
            if (datalistSendAddFotoSolicitud != null) {
                for (SendAddFotoSolicitud sendAddFotoSolicitud : datalistSendAddFotoSolicitud) {
                    // Size is the photo's byte count divided by 1000.0, so 250000 bytes gives
                    // "250.0 kb" and 1234 bytes gives "1.234 kb".
                    double peso = sendAddFotoSolicitud.getFoto().length / 1000.0;
                    datalist.add(new Data(
                            112,
                            sendAddFotoSolicitud.getNombreDocumento(),
                            peso + " kb",
                            getString(R.string.documento) + " " + sendAddFotoSolicitud.getContador(),
                            String.valueOf(sendAddFotoSolicitud.getNumDocumento())
                            ));
                }
                // One blank slot follows the stored entries; both size() + 1 reads happen before
                // the add, so two stored entries give slot 3 in both places.
                datalist.add(new Data(112, "", String.valueOf(datalist.size() + 1), getString(R.string.documento) + " " + ( datalist.size() + 1 ), numeroSolicitud));
            }
        } else {
            // With nothing stored, the list holds a single blank slot numbered 1.
            datalist.add(new Data(112, "", String.valueOf(1), getString(R.string.documento) + " " + 1, numeroSolicitud));
        }

        // Unlike the network loaders, this runs at once on the calling thread and never shows the
        // progress overlay.
        mAdapter = new DataListDocumentoAdapter(datalist, noAdd, this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    //Función para el cierre de sesión
    private void logOut() {
        // Sets the reload flag on the shared Rutinas instance and closes the screen; nothing else
        // is cleared here.
        rutinas.setRecargar(true);
        finish();
    }

    private void noComprado() {
        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado));
    }
}
