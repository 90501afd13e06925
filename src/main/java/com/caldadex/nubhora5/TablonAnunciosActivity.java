/*
 * Shows a notice board screen with three tabs that all draw on one notification list loaded from a
 * web service. onCreate binds the views and tints them with the app color held by the shared
 * Rutinas instance. It leaves at once if the stored user config is incomplete, then wires the
 * drawer, the bottom bar and the card button and starts the load. serviceListaNotificaciones
 * rebuilds datalistNotificaciones from the JSON reply, hides the wait overlay and calls leer,
 * which refreshes the fragment of the selected tab. Selecting a tab also calls leer, and onResume
 * reloads only when the shared reload flag is set.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.model.Notificaciones;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TablonAnunciosActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    /**
     * Each entry that the options loop hides lowers this bar's weight sum by one, so the entries
     * still visible share its full width.
     */
    private LinearLayout botNav;

    private ViewPager viewPager;
    /**
     * Built with the tab count from the layout; pages 0, 1 and 2 are cast in leer to the avisos,
     * comunicados and tareas fragments.
     */
    private TablonAnunciosTabAdapter adapterTab;

    private Toolbar toolbar;

    // Drawnermenu
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    // Otros elementos
    private ConstraintLayout clInicio;
    private ConstraintLayout clSolicitudes;
    private ConstraintLayout clEmpleado;
    private ConstraintLayout clEquipo;
    private ConstraintLayout clDocumentos;
    private TextView tvNumero;
    private ImageView imgBadge;

    /**
     * The spinner and the dimmed view behind it are shown in onCreate. Every path of the two
     * String callbacks of the service hides them again.
     */
    public ProgressBar wait;
    public View waitFondo;

    private ConstraintLayout clLogout;
    private ConstraintLayout clAccesos;

    private Button btnTarjeta;

    private TextView tvNombreUser;
    private TextView tvPuesto;
    private TextView tvEmpresa;
    private ImageView imgUsuario;

    private TextView tvNumeroDocumento;
    private ImageView imgBadgeDocumento;

    private LinearLayout drawerHeader;

    // Rutinas
    private Rutinas rutinas = Rutinas.getInstance();

    /**
     * Filled only by serviceListaNotificaciones, which clears it before each load. A malformed
     * reply leaves it empty, while a network error leaves the earlier contents in place.
     */
    public ArrayList<Notificaciones> datalistNotificaciones = new ArrayList<>();

    /**
     * Set to true in onCreate and again in onResume each time a reload is started.
     */
    public boolean isFirst;
    /**
     * Holds the "tipo" extra of the launching intent, or 0 when the extra is absent.
     */
    public int tipo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablon_anuncios);

        botNav = findViewById(R.id.botNav);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.ptr);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout_solicitudes);

        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);

        btnTarjeta = findViewById(R.id.btnTarjeta);

        clInicio = findViewById(R.id.clInicio);
        clSolicitudes = findViewById(R.id.clSolicitudes);
        clEmpleado = findViewById(R.id.clEmpleado);
        clEquipo = findViewById(R.id.clEquipo);
        clDocumentos = findViewById(R.id.clDocumentos);
        tvNumero = findViewById(R.id.tvNumeroEquipo);
        imgBadge = findViewById(R.id.imgBadge);

        clLogout = findViewById(R.id.clCerrarSesion);
        clAccesos = findViewById(R.id.clSeguridad);

        tvNombreUser = findViewById(R.id.tvNombre);
        imgUsuario = findViewById(R.id.imgUsuario);
        tvPuesto = findViewById(R.id.tvPuesto);
        tvEmpresa = findViewById(R.id.tvEmpresa);

        tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);

        // The overlay stays up from the start until the service answers.
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        drawerHeader = findViewById(R.id.linearLayout);
        // If the stored color fails to parse, the first parseColor throws and none of the four
        // views are tinted in this run. The fallback stored below is what the tab listener and the
        // inset listener parse later.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e) {
                // The fallback is saved on the shared Rutinas instance, so later calls to
                // getColorApp return a color that parses.
                rutinas.setColorApp("#66BBFF");
            }
        }

        // Lista de tabs
        adapterTab = new TablonAnunciosTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // The page change listener added next moves the tab indicator when the user swipes. The
        // tab listener sets the pager page when the user taps, so tabs and pages stay in step both
        // ways.
        viewPager.setAdapter(adapterTab);

        // Para que se vaya modificando su valor cuando cambie el tab
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Refresco
        isFirst = true;

        // Navegación externa
        Bundle datos = this.getIntent().getExtras();
        if (datos != null) {
            // A missing "tipo" extra leaves the value at 0. A push's tipo 1 to 3 opens tab 0 to 2.
            tipo = datos.getInt("tipo", 0);
            // Example: a push with tipo 2 opens page 1, which leer treats as the comunicados tab.
            viewPager.setCurrentItem(tipo - 1);
        }

        // Creo boton de hamburguesa y titulo
        setSupportActionBar(toolbar);

        // Si la config es null
        if (rutinas.getConfig() == null) {
            // finish only schedules the close, so the return is what stops onCreate. The code
            // after these checks calls getUser without further null checks.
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

        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());
        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());
        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());

        Bitmap imagenEmpleado = null;

        try {
            // decodeByteArray gives null for bytes it cannot decode, and an OutOfMemoryError is
            // caught here. In both cases imagenEmpleado stays null and setImageBitmap clears the
            // avatar.
            imagenEmpleado = BitmapFactory.decodeByteArray(rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length, null);
        } catch (OutOfMemoryError e) {
            System.out.println("HOLA");
        }

        imgUsuario.setImageBitmap(imagenEmpleado);

        // Abro y cierro menu sandwitch
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // An empty onDrawerSlide keeps the toggle from animating its icon while the drawer is
            // dragged. The icon then changes only when the drawer finishes opening or closing.
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Sin comportamiento al deslizar
            }
        };

        // Esta es la del listener
        drawer.addDrawerListener(toggle);

        // Activo el DrawnerMenú
        Utils.setDrawnerEnabled(true, drawer, toggle);

        // Sincroniza estado entre listener añadido con addDrawerListener() y flecha/sandwitch. Para que giren
        toggle.syncState();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tints the indicator again on each selection, falling back to R.color.enterprise
                // when no color is stored or the stored one does not parse.
                if (rutinas.getColorApp() != null) {
                    try {
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                    } catch (IllegalArgumentException e) {
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                    }
                } else {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                }

                viewPager.setCurrentItem(tab.getPosition());
                invalidateOptionsMenu();
                // leer reads the selected tab position, so it refreshes the fragment of the tab
                // just chosen.
                leer();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Inicio only finishes, returning to whichever activity lies below in the back stack. The
        // other entries finish and then start their target without a transition animation.
        clInicio.setOnClickListener(view -> {
            finish();

        });

        clSolicitudes.setOnClickListener(view -> {
            finish();

            Intent navigationMenu = new Intent(getApplicationContext(), SolicitudesActivity.class);
            navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(navigationMenu);

        });

        clEmpleado.setOnClickListener(view -> {
            // Sets seguridad to 3 on the shared Rutinas before opening EmpleadoActivity. The other
            // entries leave that value as it is.
            rutinas.setSeguridad(3);

            finish();

            Intent navigationMenu = new Intent(getApplicationContext(), EmpleadoActivity.class);
            navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(navigationMenu);

        });

        clEquipo.setOnClickListener(view -> {

            finish();

            Intent navigationMenu = new Intent(getApplicationContext(), EquipoActivity.class);
            navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(navigationMenu);

        });

        clDocumentos.setOnClickListener(view -> {

            finish();

            Intent navigationMenu = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(navigationMenu);

        });

        User usuario = null;
        if (rutinas.getConfig() != null) {
            usuario = rutinas.getConfig().getUser();
        }

        if (usuario != null) {
            tvNumeroDocumento.setText(String.valueOf(usuario.getDocumentosPendientesFirma()));
        } else {
            tvNumeroDocumento.setText("0");
        }

        // The badge and its icon use the same visibility from Utils, while the number is the count
        // of documents pending signature.
        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // Reviso opciones
        for (Opcion opcion : rutinas.getListaOpciones()) {

            // Codes 2000, 3000, 4000 and 5000 map to Solicitudes, Empleado, Equipo and Documentos.
            // An option marked visible, or one with any other code, changes nothing. Hiding two
            // entries lowers the weight sum by two.
            if (opcion.getOpcion() == 2000) {

                if (!opcion.getVisible()) {
                    clSolicitudes.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }

            }

            if (opcion.getOpcion() == 3000) {

                if (!opcion.getVisible()) {
                    clEmpleado.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }

            }

            if (opcion.getOpcion() == 4000) {

                if (!opcion.getVisible()) {
                    clEquipo.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }

            }

            if (opcion.getOpcion() == 5000) {

                if (!opcion.getVisible()) {
                    clDocumentos.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }

            }

        }

        // Runs after the options loop, so an Equipo entry hidden there also skips its badge.
        // Example: getResponsable 4 shows "4", while 0 or less hides both the number and the icon.
        if (clEquipo.getVisibility() == View.VISIBLE) {

            if (rutinas.getConfig().getUser().getResponsable() > 0) {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            } else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }

        }

        // Called after all views are bound. The overlay shown earlier stays visible until a
        // callback hides it.
        serviceListaNotificaciones();

        btnTarjeta.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three permissions are granted. One denial gives -1 and takes the request
                // branch.
                int permisoConnect = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
                int permisoScan = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
                int permisoAdvertise = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE);

                // Compruebo permiso
                if (permisoConnect + permisoScan + permisoAdvertise == PackageManager.PERMISSION_GRANTED) {

                    Intent navigationMenu = new Intent(getApplicationContext(), TarjetaActivity.class);
                    navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(navigationMenu);

                } else {

                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_ADVERTISE);

                    // Asks for all three Bluetooth permissions with request code 50. This handler
                    // opens TarjetaActivity only on a later tap when the check passes.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE}, 50);

                }

            } else {

                // Below Android 12 these Bluetooth permissions are not runtime permissions, so the
                // card screen opens directly.
                Intent navigationMenu = new Intent(getApplicationContext(), TarjetaActivity.class);
                navigationMenu.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(navigationMenu);

            }

        });

        // On Android 15 and later, the listener pads the decor view by the status bar top inset
        // and the system bar bottom inset. It also paints the view in the app color, so that color
        // shows behind the system bars.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                    if (rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e) {
                            // Uses the same fallback as onCreate, then parses again so that the
                            // background is still set in this call.
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }

                    int statusBarHeight = 0;
                    int bottomInset = 0;

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }

                    // Aplica los insets al padding
                    v.setPadding(0, statusBarHeight, 0, bottomInset);

                    // Returns the insets unconsumed, so the child views still receive them.
                    return insets;
                }
            });

        }

        // Logging out sets the shared reload flag before finishing, leaving it set for the next
        // onResume that reads getRecargar.
        clLogout.setOnClickListener(view -> logOut());

        clAccesos.setOnClickListener(view -> {

            // The Seguridad entry only shows the not-purchased message.
            noComprado();

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so one request yields one service call. While the
        // flag is false, the list from the previous load stays.
        if (rutinas.getRecargar()) {
            rutinas.setRecargar(false);

            serviceListaNotificaciones();

            isFirst = true;

        }

    }

    public void serviceListaNotificaciones() {

        // Relies on getConfig and getUser being non-null, which onCreate ensures before its first
        // call here.
        String idUsuario = rutinas.encode(rutinas.getConfig().getUser().getToken());
        String urlBase = rutinas.getServer();
        String empresa = rutinas.encode(rutinas.getEmpresa());
        String idEmpleadoEncriptado = rutinas.encode(rutinas.getEmpleado());

        // The token, the company and the employee go through rutinas.encode. The server is sent
        // as returned by Rutinas.
        String postData = "token=" + idUsuario + "&server=" + urlBase + "&bdd=" + empresa + "&empleado=" + idEmpleadoEncriptado;

        // Only the two String callbacks do any work; the JSONObject variants are empty.
        Utils.getResponse(this, "GetNotificacionesAvisos", postData, new VolleyResponseListener() {

            @Override
            public void onResponse(String response, Context context) {

                // Any missing or mistyped field raises JSONException and stops the loop. The list
                // is then emptied, the overlay hidden and the tab refreshed.
                try {

                    JSONObject respuestaJson = new JSONObject(response);

                    // The reply is read as an object whose GetNotificacionesAvisosResult key holds
                    // an Avisos array.
                    JSONObject valorJson = respuestaJson.getJSONObject("GetNotificacionesAvisosResult");

                    // The list is cleared first, so it is fully replaced on each load, even by
                    // a null or empty Avisos array.
                    datalistNotificaciones.clear();

                    // Avisos
                    if (!valorJson.isNull("Avisos")) {

                        // Items are appended in array order, so the list keeps the order of the
                        // reply.
                        JSONArray arrayJSON = valorJson.getJSONArray("Avisos");
                        if (arrayJSON.length() > 0) {

                            for (int i = 0; i < arrayJSON.length(); i++) {

                                JSONObject aux = arrayJSON.getJSONObject(i);

                                // OnBoarding
                                if (aux.getBoolean("OnBoarding")) {

                                    // OnBoarding items get 129 as the tipo argument and all others
                                    // get 128. The two constructor calls differ only in that
                                    // value.
                                    datalistNotificaciones.add(new Notificaciones(
                                            aux.getInt("Numero"), // int
                                            aux.getString("FechaHora"), // String
                                            aux.getString("Descripcion"), // String
                                            aux.getString("Usuario"), // String
                                            aux.getString("Mensaje"), // String
                                            aux.getString("FechaLectura"), // String
                                            aux.getString("FechaAceptacion"), // String
                                            aux.getBoolean("Tipo"), // Boolean
                                            aux.getInt("NDocumentos"), // int
                                            aux.getBoolean("Leida"), // Boolean
                                            aux.getBoolean("Aceptada"), // Boolean
                                            aux.getInt("Estado"), // Estado
                                            aux.getString("Comentario"), // String
                                            aux.getBoolean("OnBoarding"), // Boolean
                                            129, // Tipo
                                            aux.getInt("idOnBoarding"), // int
                                            aux.getInt("idTarea")));// int

                                } else {

                                    datalistNotificaciones.add(new Notificaciones(
                                            aux.getInt("Numero"), // int
                                            aux.getString("FechaHora"), // String
                                            aux.getString("Descripcion"), // String
                                            aux.getString("Usuario"), // String
                                            aux.getString("Mensaje"), // String
                                            aux.getString("FechaLectura"), // String
                                            aux.getString("FechaAceptacion"), // String
                                            aux.getBoolean("Tipo"), // Boolean
                                            aux.getInt("NDocumentos"), // int
                                            aux.getBoolean("Leida"), // Boolean
                                            aux.getBoolean("Aceptada"), // Boolean
                                            aux.getInt("Estado"), // Estado
                                            aux.getString("Comentario"), // String
                                            aux.getBoolean("OnBoarding"), // Boolean
                                            128, // Tipo
                                            aux.getInt("idOnBoarding"), // int
                                            aux.getInt("idTarea")));// int

                                }

                                wait.setVisibility(View.GONE);
                                waitFondo.setVisibility(View.GONE);

                            }

                        }

                    }

                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);

                    // leer runs only after the list is rebuilt, so the selected tab's fragment is
                    // refreshed against the new contents.
                    leer();

                } catch (JSONException e) {
                    // Items added before the failing field are dropped as well, so a half-read
                    // reply never reaches the tabs.
                    datalistNotificaciones.clear();
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    leer();
                    // The dialog is skipped when the activity is already finishing as the reply
                    // arrives.
                    if (!isFinishing()) {
                        Utils.messageBox(context);
                    }
                }

            }

            @Override
            public void onError(String error, Context context) {
                // A network error leaves the list untouched and does not call leer, so the tabs
                // keep what the previous load gave them.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);

                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject error, Context context) {

            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }

        });

    }

    private void leer() {

        // getSelectedTabPosition returns -1 when no tab is selected. The switch acts only for 0 to
        // 2 and does nothing for any other value.
        int selectedTabPosition = tabLayout.getSelectedTabPosition();

        // The fragment for this position comes from the pager adapter, and each case's cast
        // assumes the adapter's order: avisos, comunicados, tareas.
        Fragment fragment = (Fragment) adapterTab.instantiateItem(viewPager, selectedTabPosition);

        switch (selectedTabPosition) {
            case 0:

                TablonAnunciosTabAvisos tabAvisos = (TablonAnunciosTabAvisos) fragment;
                tabAvisos.leer();

                break;
            case 1:

                TablonAnunciosTabComunicados tabComunicados = (TablonAnunciosTabComunicados) fragment;
                tabComunicados.leer();

                break;
            case 2:

                TablonAnunciosTabTareas tabTareas = (TablonAnunciosTabTareas) fragment;
                tabTareas.leer();

                break;
            default:

                break;
        }

    }

    private void logOut() {
        rutinas.setRecargar(true);
        finish();
    }

    private void noComprado() {

        // Shows a dialog titled with the app name, with the not-purchased string as its text.
        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado));

    }

}
