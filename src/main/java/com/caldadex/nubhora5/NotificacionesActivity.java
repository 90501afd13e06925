/*
 * Shows the signed-in user's notifications in three swipeable tabs, inside a drawer with a bottom
 * navigation bar that leads to the app's other screens. onCreate checks the shared Rutinas config,
 * fills the drawer header, hides the navigation entries that the option list marks invisible, and
 * starts serviceListaNotificaciones. That request fills the public datalistNotificaciones, and
 * leer() then hands it to the fragment of the selected tab; the fragments read the list and the
 * public spinner views straight from this activity. Selecting a tab, by tap or by swipe, re-runs
 * leer(), and onResume reloads from the server when the Rutinas reload flag is set.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class NotificacionesActivity extends AppCompatActivity {

    /**
     * Public so the tab fragments can hide the spinner and its backdrop once they have filled
     * their lists.
     */
    public ProgressBar wait;
    public View waitFondo;
    private Toolbar toolbar;
    private DrawerLayout drawer;

    private ActionBarDrawerToggle toggle;
    private LinearLayout botNav;
    private Button btnTarjeta;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NotificacionesTabAdapter adapterTab;
    private Rutinas rutinas;
    /**
     * Set true on create and on reload; NotificacionesTabLeidas sets it false when it finds at
     * least one read notification.
     */
    public boolean isFirst;

    private ConstraintLayout clInicio;
    private ConstraintLayout clSolicitudes;
    private ConstraintLayout clEmpleado;
    private ConstraintLayout clEquipo;
    private ConstraintLayout clDocumentos;

    private TextView tvNumero;
    private ImageView imgBadge;

    private ConstraintLayout clLogout;
    private ConstraintLayout clAccesos;
    private TextView tvNombreUser;
    private ImageView imgUsuario;
    private TextView tvPuesto;
    private TextView tvEmpresa;

    /**
     * Takes the Rutinas instance from getInstance() at construction, before onCreate, so every
     * method here can use it.
     */
    public NotificacionesActivity() {
        rutinas = Rutinas.getInstance();
    }

    /**
     * Full server list shared by all tabs, which filter it in their own leer(); each successful
     * response clears and refills it.
     */
    public ArrayList<Notificaciones> datalistNotificaciones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);
        botNav = findViewById(R.id.botNav);
        tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.ptr);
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

        // The spinner shows from the start and is hidden when parsing yields records, on a parse
        // error, or by the read and accepted tabs' leer().
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        adapterTab = new NotificacionesTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapterTab);
        // Swiping the pager selects the matching tab, which fires onTabSelected below and so
        // re-runs leer().
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        isFirst = true;
        setSupportActionBar(toolbar);
        // Each missing piece of the user config finishes the activity and returns before any later
        // line dereferences it; the spinner and pager are already set up by then, but no listener
        // is attached and no request is started.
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

        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());
        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());
        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());
        // If decoding runs out of memory the bitmap stays null, and setImageBitmap(null) leaves
        // the photo view empty.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length, null);
        } catch (OutOfMemoryError error) {
            System.out.println("HOLA");
        }
        imgUsuario.setImageBitmap(bitmap);

        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            // Overriding without calling super stops the toggle from animating its icon while the
            // drawer slides.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        };
        drawer.addDrawerListener(toggle);
        Utils.setDrawnerEnabled(true, drawer, toggle);
        toggle.syncState();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The indicator colour is reapplied on each selection; then the pager moves, the
                // options menu is rebuilt and the newly selected tab re-filters the list.
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                viewPager.setCurrentItem(tab.getPosition());
                invalidateOptionsMenu();
                leer();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Home just closes this screen; the other entries close it and then open their screen
        // without a transition animation, so this activity does not stay behind them.
        clInicio.setOnClickListener(v -> {
            finish();
        });
        clSolicitudes.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), SolicitudesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
        clEmpleado.setOnClickListener(v -> {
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
        clDocumentos.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        // Option codes 2000, 3000, 4000 and 5000 map to the requests, employee, team and documents
        // entries. Each hidden entry lowers the bar's weight sum by one so the visible ones
        // stretch to fill it; for example, a sum of 5 with two entries hidden becomes 3.
        // getOpcion() and getVisible() are unboxed here, so these entries need non-null values.
        for (Opcion opcion : rutinas.getListaOpciones()) {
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

        // The team badge is only touched when the team entry is visible: a positive
        // getResponsable() is shown as the count, while zero or less hides both the number and the
        // badge image.
        if (clEquipo.getVisibility() == View.VISIBLE) {
            if (rutinas.getConfig().getUser().getResponsable() > 0) {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            } else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }

        // Returns at once; the list fills and the selected tab refreshes later, from the response
        // callback.
        serviceListaNotificaciones();
        btnTarjeta.setOnClickListener(v -> {
            // From Android 12 (API S) both Bluetooth runtime permissions must be granted before
            // the card screen opens; older versions open it directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // both are granted; one denied gives -1, both denied give -2.
                if(!(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)+
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == 0)){
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                    // Request code 50 tags this request in the permission result callback. This
                    // click does not open the card screen; a later tap with both permissions
                    // granted does.
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                            50
                    );
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        // Logout only sets the Rutinas reload flag and closes this screen.
        clLogout.setOnClickListener(v -> {
            logOut();
        });
        clAccesos.setOnClickListener(v -> {
            noComprado();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so a later resume does not fetch again; isFirst is reset at
        // once, while the list itself changes only when the response arrives.
        if (rutinas.getRecargar()) {
            rutinas.setRecargar(false);
            serviceListaNotificaciones();
            isFirst = true;
        }
    }

    // Cargar informacion de avisos o notificaciones
    private void serviceListaNotificaciones() {
        // Token, database and employee are encoded; the server name is sent unchanged. The call
        // is asynchronous, so the list keeps its old content until a response arrives.
        String token = rutinas.encode(rutinas.getConfig().getUser().getToken());
        String server = rutinas.getServer();
        String bdd = rutinas.encode(rutinas.getEmpresa());
        String empleado = rutinas.encode(rutinas.getEmpleado());


        String parameters = "token=" + token + "&server=" + server + "&bdd=" + bdd + "&empleado=" + empleado;

        // Sent under the operation name GetNotificacionesAvisos; the reply wraps its data in a
        // GetNotificacionesAvisosResult object.
        Utils.getResponse(this, "GetNotificacionesAvisos", parameters, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                // Skipped while the activity is finishing so no dialog opens on a closing screen.
                if (!NotificacionesActivity.this.isFinishing()) {
                    Utils.messageBox(ctx);
                }
            }

            @Override
            public void onResponse(String response, Context ctx) {
                // Snapshot taken before clearing, so a malformed response can put the previous
                // list back in the catch block.
                final ArrayList<Notificaciones> anterior = new ArrayList<>(datalistNotificaciones);
                try {
                    JSONObject res = new JSONObject(response);
                    JSONObject mainObject = res.getJSONObject("GetNotificacionesAvisosResult");
                    // A null or empty Avisos empties the list. A missing or mistyped field restores
                    // the previous list, hides the spinner and shows an error.
                    datalistNotificaciones.clear();
                    if (!mainObject.isNull("Avisos")) {
                        JSONArray avisos = mainObject.getJSONArray("Avisos");
                        if (avisos.length() > 0) {
                            for (int i = 0; i < avisos.length(); i++) {
                                JSONObject record = avisos.getJSONObject(i);
                                // Both branches build the same Notificaciones from the record and
                                // differ only in the fifteenth argument: 129 for onboarding
                                // records, 128 otherwise.
                                if (record.getBoolean("OnBoarding")) {
                                    datalistNotificaciones.add(new Notificaciones(
                                            record.getInt("Numero"),
                                            record.getString("FechaHora"),
                                            record.getString("Descripcion"),
                                            record.getString("Usuario"),
                                            record.getString("Mensaje"),
                                            record.getString("FechaLectura"),
                                            record.getString("FechaAceptacion"),
                                            record.getBoolean("Tipo"),
                                            record.getInt("NDocumentos"),
                                            record.getBoolean("Leida"),
                                            record.getBoolean("Aceptada"),
                                            record.getInt("Estado"),
                                            record.getString("Comentario"),
                                            record.getBoolean("OnBoarding"),
                                            129,
                                            record.getInt("idOnBoarding"),
                                            record.getInt("idTarea")
                                    ));
                                } else {
                                    datalistNotificaciones.add(new Notificaciones(
                                            record.getInt("Numero"),
                                            record.getString("FechaHora"),
                                            record.getString("Descripcion"),
                                            record.getString("Usuario"),
                                            record.getString("Mensaje"),
                                            record.getString("FechaLectura"),
                                            record.getString("FechaAceptacion"),
                                            record.getBoolean("Tipo"),
                                            record.getInt("NDocumentos"),
                                            record.getBoolean("Leida"),
                                            record.getBoolean("Aceptada"),
                                            record.getInt("Estado"),
                                            record.getString("Comentario"),
                                            record.getBoolean("OnBoarding"),
                                            128,
                                            record.getInt("idOnBoarding"),
                                            record.getInt("idTarea")
                                    ));
                                }
                                // Inside the loop, so the spinner is hidden here only when at
                                // least one record was parsed; with no records, hiding is left to
                                // a tab's leer().
                                wait.setVisibility(View.GONE);
                                waitFondo.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Refreshes only the selected tab; the others re-filter when they are selected
                    // or resumed.
                    leer();
                } catch (JSONException ignored) {
                    datalistNotificaciones.clear();
                    datalistNotificaciones.addAll(anterior);
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    if (!NotificacionesActivity.this.isFinishing()) {
                        Utils.messageBox(ctx);
                    }
                }
            }

            // The JSONObject callbacks do nothing; this request's data and errors come through the
            // String overloads above.
            @Override
            public void onError(JSONObject message, Context ctx) {

            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {

            }
        });
    }

    /**
     * Gets the selected tab's fragment through the adapter and calls its leer(). Positions 0, 1
     * and 2 are cast to the pending, read and accepted tab classes, so the adapter must return
     * them in that order; any other index does nothing. The read and accepted tabs need their view
     * created first, since their leer() uses its RecyclerView.
     */
    private void leer() {
        int index = tabLayout.getSelectedTabPosition();
        Fragment currentFragment = (Fragment) adapterTab.instantiateItem(viewPager, index);
        switch (index) {
            case 0:
                NotificacionesTabPendiente tabPendiente = (NotificacionesTabPendiente) currentFragment;
                tabPendiente.leer();
                break;
            case 1:
                NotificacionesTabLeidas tabLeidas = (NotificacionesTabLeidas) currentFragment;
                tabLeidas.leer();
                break;
            case 2:
                NotificacionesTabAceptadas tabAceptadas = (NotificacionesTabAceptadas) currentFragment;
                tabAceptadas.leer();
                break;
        }
    }

    private void logOut() {
        rutinas.setRecargar(true);
        finish();
    }

    private void noComprado() {
        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado));
    }
}
