/*
 * Fetches the signed-in employee's documents from the server and shows them in two tabs, documents
 * and folders, with a search box, a signature-status filter, a bottom navigation bar and either a
 * drawer or a back arrow. onCreate binds the views, applies the app colour, picks back-arrow or
 * drawer mode from the intent extras, and closes the screen if the shared config or user data is
 * incomplete. It then wires navigation and the filters, and finally starts llamadaMisDocumentos.
 * The response rebuilds the level and document lists held in the shared Rutinas singleton and
 * pushes them to the documents tab. Later filter or search changes write their criteria into
 * Rutinas and call actualizarLista, which refilters and refreshes the adapters of both tab
 * fragments.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.caldadex.nubhora5.model.Documento;
import com.caldadex.nubhora5.model.DocumentoNiveles;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentosCarpetasActivity extends AppCompatActivity {
    /**
     * Filled from intent extras in onCreate when any extras exist; otherwise left null.
     */
    public String numeroSolicitud;
    public String numeroNoti;
    /**
     * Stays "0" when there are no extras or the extras lack the isOnBoarding key, because
     * getString is given that default.
     */
    public String isOnBoarding = "0";
    /**
     * Set to true only when the activity was started with extras. onOptionsItemSelected uses it to
     * decide whether the home button finishes the screen or toggles the drawer.
     */
    private boolean backBtn;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public ProgressBar wait;
    public View waitFondo;
    private DrawerLayout drawer;
    private BlurLayout blurLayoutGeneral;
    private ConstraintLayout clLogout;
    private ConstraintLayout clAccesos;
    private TextView tvGestionHoraria;
    private ConstraintLayout clInicio, clSolicitudes, clEmpleado, clEquipo, clDocumentos, clDocumentosPendientes;
    private TextView tvNumero;
    private TextView tvNumeroDocumento;
    private ImageView imgBadge, imgUsuario, imgBadgeDocumento;
    private TextView tvNombreUser;
    private TextView tvPuesto;
    private TextView tvEmpresa;
    private AppBarLayout appBarLayout;
    private Button btnTarjeta;
    /**
     * Shared singleton that holds config, colour, filter, search text and the document and level
     * lists. This activity writes the lists and criteria into it, and actualizarLista reads the
     * filtered results back out of it.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    private LinearLayout drawerHeader;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Supplies the two tab fragments. The response handler and actualizarLista reach each
     * fragment's list adapter through it, so it must be created before the fetch in
     * llamadaMisDocumentos returns.
     */
    private DocumentosCarpetasViewPagerAdapter adapter;
    private Toolbar toolbar;
    private ImageView imgMenu;
    private SearchView svBuscador;
    private LinearLayout llBuscador;

    private ActionBarDrawerToggle toggle;
    private LinearLayout botNav;
    private TextView tvMensajeTienes, tvNumeroPendientesFirmar, tvMensajePendienteFirmar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_documentos_carpetas);

        botNav = findViewById(R.id.botNav);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.list);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        drawer = findViewById(R.id.drawer_layout_documentos);
        blurLayoutGeneral = findViewById(R.id.blurLayoutGeneral);
        tvGestionHoraria = findViewById(R.id.tvGestionHoraria);
        clLogout = findViewById(R.id.clCerrarSesion);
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
        appBarLayout = findViewById(R.id.appBarLayout);
        tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);
        imgMenu = findViewById(R.id.imgMenu);
        svBuscador = findViewById(R.id.svBuscador);
        llBuscador = findViewById(R.id.llBuscador);
        // ORs in the underline flag, so the paint flags already on the view are kept.
        tvGestionHoraria.setPaintFlags(tvGestionHoraria.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnTarjeta = findViewById(R.id.btnTarjeta);
        drawerHeader = findViewById(R.id.linearLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        clDocumentosPendientes = findViewById(R.id.clDocumentosPendientes);
        tvMensajeTienes = findViewById(R.id.tvMensajeTienes);
        tvNumeroPendientesFirmar = findViewById(R.id.tvNumeroPendientesFirmar);
        tvMensajePendienteFirmar = findViewById(R.id.tvMensajePendienteFirmar);
        rutinas.setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica.TODOS);

        // On API 35 and above the decor view is padded by the system-bar insets below. It is
        // painted in the app colour so that the padded strips under the status and navigation bars
        // match the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                if (rutinas.getColorApp() != null) {
                    try {
                        v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                    } catch (IllegalArgumentException e) {
                        // Color.parseColor throws IllegalArgumentException on an unparseable
                        // string. The fallback is stored back into Rutinas, so the retry and every
                        // later parse of the app colour succeed.
                        rutinas.setColorApp("#66BBFF");
                        v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                    }
                }

                int statusBarHeight = 0;
                int navBarHeight = 0;

                // Solo Android 10+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    // The bottom padding uses the systemBars inset, which covers the navigation
                    // bar; the top uses only the status bar height.
                    navBarHeight = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                }

                // Left and right padding are forced to 0. Only top and bottom keep the content out
                // from under the bars, and the full insets are still passed on to child views.
                v.setPadding(0, statusBarHeight, 0, navBarHeight);

                return insets; // Devolver el objeto completo
            });
        }

        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                appBarLayout.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e){
                // On a bad colour the fallback is saved for later, but these four views keep their
                // default colours for this run, since none of them is repainted here.
                rutinas.setColorApp("#66BBFF");
            }
        }

        Bundle bundle = getIntent().getExtras();

        // Any extras at all switch the screen to back-arrow mode, even if none of the three
        // expected keys is present.
        if (bundle != null){
            numeroSolicitud = bundle.getString("numeroSolicitud");
            numeroNoti = bundle.getString("numeroNoti");
            isOnBoarding = bundle.getString("isOnBoarding", "0");
            toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
            backBtn = true;
        } else {
            // Without extras the toolbar gets a drawer toggle. onDrawerSlide shows the blur
            // overlay at any nonzero offset and hides it only at 0, when the drawer is fully
            // closed.
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                    if (slideOffset != 0) {
                        blurLayoutGeneral.setVisibility(View.VISIBLE);
                    } else {
                        blurLayoutGeneral.setVisibility(View.GONE);
                    }
                }
            };
            drawer.addDrawerListener(toggle);
            Utils.setDrawnerEnabled(true, drawer, toggle);
            toggle.syncState();
        }
        // With the toolbar registered as the action bar, a tap on the back-arrow navigation icon
        // reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        // Each of these checks closes the screen before anything is shown. The early returns
        // matter because the rest of onCreate dereferences the config, the user and both name
        // parts.
        if (rutinas.getConfig() == null){
            finish();
            return;
        }

        if (rutinas.getConfig().getUser() == null){
            finish();
            return;
        }

        if (rutinas.getConfig().getUser().getNombre() == null || rutinas.getConfig().getUser().getApellidos() == null){
            finish();
            return;
        }
        // The displayed name is the first name and the surnames joined by one space.
        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());

        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());

        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());

        Bitmap f = null;

        try {
            // If the bytes are not a decodable image, decodeByteArray returns null; an
            // OutOfMemoryError also leaves f null. In either case setImageBitmap(null) leaves the
            // photo view empty instead of failing.
            f = BitmapFactory.decodeByteArray(rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length, null);
        } catch (OutOfMemoryError e) {
            System.out.println("HOLA");
        }

        Bitmap fc = f;

        imgUsuario.setImageBitmap(fc);

        BlurKit.init(this);

        // Keeps the soft keyboard hidden when the screen opens, even though it contains a search
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Inicio only finishes this screen, so the user returns to whatever screen started it.
        clInicio.setOnClickListener(v -> {
            finish();
        });

        // Each other destination finishes this screen before starting the next one, so the two are
        // swapped rather than stacked. FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
        clSolicitudes.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), SolicitudesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        clEmpleado.setOnClickListener(v -> {
            // Stores 3 in Rutinas through setSeguridad before EmpleadoActivity is opened.
            rutinas.setSeguridad(3);
            finish();
            Intent intent = new Intent(getApplicationContext(), EmpleadoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        clEquipo.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), EquipoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        // Option codes 2000, 3000, 4000 and 5000 hide the matching bottom tab when marked not
        // visible. Each hide lowers weightSum by 1 so the remaining tabs share the full width; for
        // example, a weightSum of 5 with 2000 and 4000 hidden becomes 3. A code that appears twice
        // subtracts twice.
        for (Opcion o : rutinas.getListaOpciones()) {
            if (o.getOpcion() == 2000 && o.getVisible() == false) {
                clSolicitudes.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1f);
            }

            if (o.getOpcion() == 3000 && o.getVisible() == false) {
                clEmpleado.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1f);
            }

            if (o.getOpcion() == 4000 && o.getVisible() == false) {
                clEquipo.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1f);
            }
            if (o.getOpcion() == 5000 && o.getVisible() == false) {
                clDocumentos.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1f);
            }
        }

        // Only when the team tab is still shown does the badge get the getResponsable count. A
        // count of zero or less hides both the number and the badge; a hidden team tab leaves them
        // untouched.
        if (clEquipo.getVisibility() == View.VISIBLE){
            if (rutinas.getConfig().getUser().getResponsable() > 0) {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            } else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }

        User usuario = null;

        if (rutinas.getConfig() != null) {
            usuario = rutinas.getConfig().getUser();
        }

        if (usuario != null) {
            // The badge shows the user's count of documents pending signature.
            tvNumeroDocumento.setText(String.valueOf(usuario.getDocumentosPendientesFirma()));
        } else {
            tvNumeroDocumento.setText("0");
        }

        // Whether the badge appears is decided by Utils, independently of the count shown in it.
        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        clLogout.setOnClickListener(v -> {
            logOut();
        });

        clAccesos.setOnClickListener(v -> {
            noComprado();
        });

        btnTarjeta.setOnClickListener(v -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0
                        // only when both permissions are granted. One denial gives -1 and two give
                        // -2, and either result takes the request path.
                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                                + ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN))
                                != PackageManager.PERMISSION_GRANTED) {
                            // The rationale state of each permission is saved before the request,
                            // which is sent with request code 50. The return leaves the card
                            // screen unopened on this tap.
                            Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                            Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);

                            // No tiene los permisos suficientes, se solicitan, si faltara alguno se mostrará el mensaje
                            String[] permisos = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

                            ActivityCompat.requestPermissions(this, permisos, 50);
                            return;
                        }
                        Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        return;
                    }
                    // Below API 31 these Bluetooth permissions are not requested at runtime, so
                    // the card screen opens directly.
                    Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
        );

        // The filter icon appears only for users with electronic signature enabled, because the
        // filter applies only to signature status.
        imgMenu.setVisibility(rutinas.getConfig().getUser().getFirmaElectronica() ? View.VISIBLE : View.GONE);

        imgMenu.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(DocumentosCarpetasActivity.this, v);
            MenuInflater inflater = popupMenu.getMenuInflater();

            inflater.inflate(R.menu.menu_filtros_documentos, popupMenu.getMenu());
            // Configura el listener para manejar la selección de elementos del menú
            popupMenu.setOnMenuItemClickListener(item -> {
                // Maneja el clic en elementos del menú emergente
                onOptionsItemSelected(item);
                return true;  // Indica que has manejado el evento
            });

// Muestra el menú emergente
            popupMenu.show();

            // PopupMenu keeps a single click listener, so this one is what handles taps. Each
            // known item stores its status in Rutinas and refilters through actualizarLista; any
            // other id returns false.
            popupMenu.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == R.id.filtroFirmados) {
                    rutinas.setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica.FIRMADO);
                    actualizarLista();
                    return true;
                } else if (id == R.id.sinFirmaRequerida) {
                    rutinas.setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica.NO_REQUERIDA);
                    actualizarLista();
                    return true;
                } else if (id == R.id.filtroPendienteFirma) {
                    rutinas.setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica.PENDIENTE);
                    actualizarLista();
                    return true;
                } else if (id == R.id.filtroTodos) {
                    rutinas.setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica.TODOS);
                    actualizarLista();
                    return true;
                }
                return false;
            });
        });

        // Configurar el ViewPager2 con el adaptador de fragmentos
        adapter = new DocumentosCarpetasViewPagerAdapter(this);
        // The adapter must be set before attach, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter.
        viewPager.setAdapter(adapter);

        // Vincular el TabLayout con el ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Only positions 0 and 1 get titles; any further page would be left with an
                // untitled tab.
                switch (position) {
                    case 0:
                        tab.setText(getString(R.string.mis_documentos));  // Título para "Mis Documentos"
                        break;
                    case 1:
                        tab.setText(getString(R.string.mis_carpetas));    // Título para "Mis Carpetas"
                        break;
                }
            }
        });
        tabLayoutMediator.attach();


        // Tapping the surrounding layout expands the SearchView, so the whole bar acts as the
        // search entry.
        llBuscador.setOnClickListener(v -> {
            svBuscador.setIconified(false);
        });

        svBuscador.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView handle submit with its default behaviour;
                // filtering already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the box, stores the text in Rutinas and
                // reruns the filter at once.
                rutinas.setTextoBuscador(newText);
                actualizarLista();
                return true;
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        // The fetch starts last, after the adapter exists, because the response handler
        // dereferences adapter to reach the documents fragment.
        llamadaMisDocumentos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK opens VisualizarActivity as a new JPG signature view. Its
        // name is the solicitud string, the number from Rutinas and ".JPG"; for example, number 15
        // gives the string followed by "15.JPG".
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, VisualizarActivity.class);
                Calendar calendar = Calendar.getInstance();
                intent.putExtra("nombre", getString(R.string.solicitud) + rutinas.getNumeroSolicitud() + ".JPG");
                intent.putExtra("tipo", "jpg");
                intent.putExtra("nueva", true);
                intent.putExtra("download", false);
                intent.putExtra("isFirma", true);
                startActivity(intent);
            }
        }
    }

    private boolean haCargado = false;
    /**
     * Incremented in llamadaMisDocumentos for each row whose FirmaElectronica code maps to
     * PENDIENTE. It chooses between the singular and plural banner texts and supplies the number
     * shown.
     */
    private int numeroFirmados = 0;
    private boolean hayPendientesFirma = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no options menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // In drawer mode home toggles the drawer; in back-arrow mode it closes the screen.
        if (id == android.R.id.home) {
            if (!backBtn){
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            } else {
                finish();
            }

        }

        // The keyboard is hidden after every item selection, whatever the id.
        esconderTeclado();

        return true;
    }

    /**
     * Shows the spinner and its backdrop, then calls GetDocumentosEmpleado with the token, server,
     * database and employee. The token goes through rutinas.encode and the company name through
     * Uri.encode before being placed in the query string.
     */
    private void llamadaMisDocumentos() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        Utils.getResponse(DocumentosCarpetasActivity.this, "GetDocumentosEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())+"&server="+rutinas.getServer()+"&bdd="+Uri.encode(rutinas.getEmpresa())+"&empleado="+rutinas.getEmpleado(), new VolleyResponseListener() {
            @Override
            public void onResponse(String response, Context mContext) {
                // A key read with getInt/getString/getDouble that is absent throws JSONException.
                // Parsing then stops at that row, the lists keep what was already added, no
                // adapter or banner is updated, and an error is shown.
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.getJSONObject("GetDocumentosEmpleadoResult");

                    // A null or empty Datos array is read as no documents, so the previous lists
                    // are emptied and the pending banner stays hidden.
                    JSONArray jsonArray = json.isNull("Datos") ? new JSONArray() : json.getJSONArray("Datos");
                    {
                        {
                            // Both lists are cleared before the rebuild. A root level for Carpeta
                            // 0 is then added with the generic name and app colour, so folderless
                            // documents have a level to join.
                            rutinas.limpiarListaDocumentos();
                            rutinas.limpiarListaNiveles();
                            DocumentoNiveles root = new DocumentoNiveles(
                                    0,
                                    0,
                                    "0",
                                    getString(R.string.generico),
                                    new ArrayList<>(),
                                    false,
                                    rutinas.getColorApp()
                            );
                            rutinas.agregarNivel(root);

                            if (jsonArray.length() > 0) {
                                // First pass registers one level per row, before any document is
                                // attached, so agregarDocumentoNivel in the second pass can find
                                // the level for each Carpeta.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DocumentoNiveles documentoNiveles = new DocumentoNiveles(
                                            jsonObject.getInt("Ubicacion"),
                                            jsonObject.getInt("Carpeta"),
                                            jsonObject.getString("Ruta"),
                                            jsonObject.getString("RutaNombre"),
                                            new ArrayList<>(),
                                            false,
                                            jsonObject.getString("Color")
                                    );
                                    rutinas.agregarNivel(documentoNiveles);
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The has check guards only the counting. The folder branch
                                    // below reads FirmaElectronica with getInt unconditionally, so
                                    // a folder row without that key throws.
                                    if (jsonObject.has("FirmaElectronica")) {
                                        int estadoFirmaInt = jsonObject.getInt("FirmaElectronica");
                                        Documento.EstadoFirmaElectronica estadoFirma = Documento.EstadoFirmaElectronica.fromCodigo(estadoFirmaInt);

                                        if (estadoFirma == Documento.EstadoFirmaElectronica.PENDIENTE) {
                                            numeroFirmados++;
                                            hayPendientesFirma = true;
                                        }
                                    }
                                    // A row with a nonzero Carpeta becomes a full document filed
                                    // under its folder's level.
                                    if (jsonObject.getInt("Carpeta") != 0) {
                                        Documento documentoLista = new Documento(
                                                jsonObject.getInt("Contador"),
                                                new byte[0],
                                                jsonObject.getString("NombreDocumento"),
                                                jsonObject.getString("Tipo"),
                                                jsonObject.getDouble("Tamaño"),
                                                jsonObject.getInt("NumDocumento"),
                                                jsonObject.getString("FechaHora"),
                                                jsonObject.getInt("Ubicacion"),
                                                Documento.EstadoFirmaElectronica.fromCodigo(jsonObject.getInt("FirmaElectronica")),
                                                jsonObject.getString("FechaFirma"),
                                                jsonObject.getString("SolicitudFirma"),
                                                jsonObject.getString("SolicitadoNombre"),
                                                jsonObject.getString("MotivoDisconformidad"),
                                                jsonObject.getString("LinkFirma"),
                                                jsonObject.getInt("NivelCarpeta"),
                                                jsonObject.getInt("Carpeta"),
                                                jsonObject.getString("Ruta"),
                                                jsonObject.getString("RutaNombre"),
                                                jsonObject.getString("Color"));
                                        rutinas.agregarDocumentoNivel(jsonObject.getInt("Carpeta"), documentoLista);
                                    } else {
                                        if (jsonObject.getInt("Carpeta") == 0) {
                                            // Root documents keep only their basic fields.
                                            // Signature status is forced to fromCodigo(0) and
                                            // every signature string is blank, yet a pending code
                                            // on such a row was still counted above.
                                            Documento documentoLista = new Documento(
                                                    jsonObject.getInt("Contador"),
                                                    new byte[0],
                                                    jsonObject.getString("NombreDocumento"),
                                                    jsonObject.getString("Tipo"),
                                                    jsonObject.getDouble("Tamaño"),
                                                    jsonObject.getInt("NumDocumento"),
                                                    jsonObject.getString("FechaHora"),
                                                    0,
                                                    Documento.EstadoFirmaElectronica.fromCodigo(0),
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    0,
                                                    0,
                                                    "",
                                                    getString(R.string.generico),
                                                    "");
                                            rutinas.agregarDocumentoNivel(0, documentoLista);
                                        }
                                    }
                                }
                            }

                            // These three Rutinas calls run only after every row has been added,
                            // so they see the complete level and document lists.
                            rutinas.setListaDocumentosBase();
                            rutinas.eliminarNivelesVacios();
                            rutinas.getListaNivelesFiltrados();

                            // The documents fragment's view may not have been created yet. In that
                            // case nothing is pushed here; the fragment takes the list when it is.
                            if (adapter.getDocumentosCarpetasMisFragment().documentoCarpetaAdapter != null) {
                                adapter.getDocumentosCarpetasMisFragment().documentoCarpetaAdapter.actualizarLista(rutinas.getListaDocumentosBase());
                            }

                            // The banner appears only when at least one pending row was found. A
                            // count of exactly 1 picks the singular texts; for example, 3 pending
                            // shows the plural texts with "3".
                            if (hayPendientesFirma) {
                                tvMensajeTienes.setText(numeroFirmados == 1 ? getString(R.string.tiene) : getString(R.string.tienes));
                                tvMensajePendienteFirmar.setText(numeroFirmados == 1 ? getString(R.string.documento_pendiente_firma) : getString(R.string.documentos_pendiente_firma));
                                tvNumeroPendientesFirmar.setText(String.valueOf(numeroFirmados));
                                clDocumentosPendientes.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The error box appears only while the screen is not finishing, so no dialog
                    // is raised on a closing window.
                    if (!isFinishing()) {
                        Utils.messageBox(mContext);
                    }
                }
                // The spinner is hidden after both a successful parse and a JSONException.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context mContext) {
            }

            @Override
            public void onError(String message, Context mContext) {
                // On a network error the spinner is hidden and the lists keep whatever they held
                // before the call.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
                if (!isFinishing()) {
                    Utils.messageBox(mContext);
                }
            }

            @Override
            public void onError(JSONObject message, Context mContext) {
            }
        });
    }

    private void logOut() {
        // Stores the recargar flag in Rutinas and closes this screen; no session data is cleared
        // here.
        rutinas.setRecargar(true);
        finish();
    }

    private void noComprado() {
        // The security-access entry shows only a message box with the app name and the
        // not-purchased text.
        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado));
    }

    private void mostrarTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(svBuscador, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void esconderTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search view's window token, which hides the keyboard even when the search
            // view has no focus.
            imm.hideSoftInputFromWindow(svBuscador.getWindowToken(), 0);
        }
    }

    private void actualizarLista() {
        // Refilters in Rutinas first, so both tabs below receive lists that match the current
        // filter and search text.
        rutinas.filtrarNiveles();
        if (adapter != null) {
            DocumentosCarpetasMisFragment fragmentMisDocumentos =
                    adapter.getDocumentosCarpetasMisFragment();

            if (fragmentMisDocumentos != null && fragmentMisDocumentos.documentoCarpetaAdapter != null) {
                // Unlike the response handler, which pushes the base list, this pushes the
                // filtered document list. A fragment whose view is not yet created is skipped with
                // a warning.
                fragmentMisDocumentos.documentoCarpetaAdapter.actualizarLista(rutinas.getListaDocumentos());
            } else {
                Log.w("DocumentosCarpetas", "Fragment o su adapter es null al actualizar documentos");
            }

            DocumentosCarpetasMisCarpetasFragment fragmentMisCarpetas =
                    adapter.getDocumentosCarpetasMisCarpetasFragment();

            // The folders tab is updated only when its fragment, its adapter and the filtered
            // levels all exist; otherwise it is skipped without a log entry.
            if (fragmentMisCarpetas != null && fragmentMisCarpetas.documentosCarpetasAdapter != null && rutinas.getListaNivelesFiltrados() != null) {
                fragmentMisCarpetas.documentosCarpetasAdapter.actualizarLista(rutinas.getListaNivelesFiltrados());
            }

        } else {
            Log.w("DocumentosCarpetas", "adapter es null al actualizar lista");
        }
    }

}
