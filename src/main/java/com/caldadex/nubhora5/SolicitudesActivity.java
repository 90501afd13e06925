/*
 * Shows the user's requests in four swipeable tabs and lets them create requests, delete them and
 * move to other screens. onCreate wires the views, hides the controls that the option list in
 * rutinas marks invisible, and reads the optional tipo and equipoEstado extras. It then calls
 * serviceListaSolicitudes, which blocks touch, fetches the list from the GetListaSolicitudes
 * service, rebuilds datalistSolicitudes and calls leer so the visible tab's fragment reloads. A
 * floating button opens or closes a menu of five mini buttons, and isOpen tracks that menu.
 * Deletion runs through messageBoxBorrar, which calls serviceBorrarSolicitud on confirm, while the
 * shared recargar flag makes onResume fetch again.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolicitudesActivity extends AppCompatActivity {

    /**
     * Shared singleton that holds the config, user, colors, option list and the recargar flag that
     * the other screens also read and write.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    //Controles
    private Toolbar toolbar;
    private TabLayout tabLayout;
    /**
     * Spinner shown while a service call is running; it is hidden again on every response and
     * error path of both service methods.
     */
    public ProgressBar wait;
    /**
     * Backdrop shown together with wait during a service call.
     */
    public View waitFondo;
    /**
     * Loaded once in onCreate and reused for all ten menu views, so every menu item animates with
     * the same Animation instance.
     */
    private Animation animOpen, animClose;
    private ViewPager viewPager;
    private ImageView fondo;
    private TextView tvNuevaSolicitud, tvMarcajeManual, tvCambioJornada, tvCambioDia, tvTeletrabajo;
    private FloatingActionButton fab, fabNuevaSolicitud, fabMarcajeManual, fabCambiojornada, fabCambioDia, fabTeletrabajo;
    private DrawerLayout drawer;
    private BlurLayout blurLayout, blurLayoutGeneral;
    private TextView tvEmpresa, tvPuesto, tvNombreUser, tvNumero, tvNumeroDocumento;
    private Button btnTarjeta;
    private ImageView imgUsuario, imgBadge, imgBadgeDocumento;
    private TextView tvGestionHoraria;
    private LinearLayout botNav;
    private ConstraintLayout clLogout, clInicio, clEmpleado, clEquipo, clDocumentos, clSolicitudes,clAccesos, clGestionHoraria;
    private LinearLayout drawerHeader;
    private ActionBarDrawerToggle toggle;

    /**
     * True until the second tab is selected for the first time; onTabSelected uses it so leer runs
     * only on that first selection.
     */
    public boolean isFirst;
    /**
     * True while the floating menu is open. The fab listener sets it and animacionCerrar clears
     * it, and onResume and the drawer slide check it before closing the menu.
     */
    public boolean isOpen;

    private SolicitudesTabAdapter adapterTab;
    /**
     * Filled by serviceListaSolicitudes. It is cleared and refilled in place, never replaced, and
     * leer is called after each change so the visible tab's fragment reads it again.
     */
    public ArrayList<Solicitudes> datalistSolicitudes = new ArrayList<Solicitudes>();

    /**
     * Optional intent extra. In leer, 41 to 44 select tabs 0 to 3, and 0 means no tab is forced.
     */
    public int tipo = 0;

    /**
     * Optional intent extra. When present, the list is fetched for its getEmpleado value, and the
     * screen gets a back arrow with no bottom bar, no floating button and no drawer toggle.
     */
    public EquipoEstado equipoEstado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitudes);
        // Touch stays blocked from here until the first list response or error clears the flag in
        // serviceListaSolicitudes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        botNav = findViewById(R.id.botNav);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.ptr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout_solicitudes);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabNuevaSolicitud = (FloatingActionButton) findViewById(R.id.fab1);
        fabMarcajeManual = (FloatingActionButton) findViewById(R.id.fab2);
        fabCambiojornada = (FloatingActionButton) findViewById(R.id.fab3);
        fabCambioDia = (FloatingActionButton) findViewById(R.id.fab4);
        fabTeletrabajo = findViewById(R.id.fab5);
        tvNuevaSolicitud = (TextView) findViewById(R.id.tvNuevaSolicitud);
        tvMarcajeManual = (TextView) findViewById(R.id.tvMarcajeManual);
        tvCambioJornada = (TextView) findViewById(R.id.tvCambioJornada);
        tvCambioDia = (TextView) findViewById(R.id.tvCambioDia);
        tvTeletrabajo = findViewById(R.id.tvTeletrabajo);
        fondo = (ImageView) findViewById(R.id.btnFlotante);
        blurLayout = (BlurLayout) findViewById(R.id.blurLayout);
        blurLayoutGeneral = findViewById(R.id.blurLayoutGeneral);
        wait = (ProgressBar) findViewById(R.id.progressBar);
        waitFondo = (View) findViewById(R.id.fondo);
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
        // Sets the underline bit while keeping the paint flags already on the view.
        tvGestionHoraria.setPaintFlags(tvGestionHoraria.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnTarjeta = findViewById(R.id.btnTarjeta);
        drawerHeader = findViewById(R.id.linearLayout);




        //Animaciones
        animClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        // animOpen and animClose must exist before any fab click, drawer slide or onResume calls
        // animacionCerrar.
        animOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);

        // The same color string is parsed for each view. If the string is malformed, the views
        // colored before the failure keep that color, the rest keep their layout color, and the
        // stored color becomes the fallback so later parses in animacionCerrar and the insets
        // listener succeed.
        if(rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException ex) {
                rutinas.setColorApp("#66BBFF");
            }
        }


        // Each option whose visible flag is false hides its control. Tab options address the tab
        // strip children by index, so option 2100 hides child 0 and 2130 hides child 3.
        for(Opcion opcion : rutinas.getListaOpciones()) {
            if (opcion.getOpcion().intValue() == 2100 && !opcion.getVisible()) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                vg.getChildAt(0).setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2110 && !opcion.getVisible()) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                vg.getChildAt(1).setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2120 && !opcion.getVisible()) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                vg.getChildAt(2).setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2130 && !opcion.getVisible()) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                vg.getChildAt(3).setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 3000 && !opcion.getVisible()) {
                clEmpleado.setVisibility(View.GONE);
                // Each hidden bottom bar item lowers the bar's weight sum by one, so the remaining
                // items share the freed width instead of leaving a gap.
                botNav.setWeightSum(botNav.getWeightSum()-1);
            }
            if (opcion.getOpcion().intValue() == 4000 && !opcion.getVisible()) {
                clEquipo.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum()-1);
            }
            if (opcion.getOpcion().intValue() == 5000 && !opcion.getVisible()) {
                clDocumentos.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum()-1);
            }
            if (opcion.getOpcion().intValue() == 2200 && !opcion.getVisible()) {
                // Hiding the main button also makes the five menu buttons unreachable, whatever
                // their own options say.
                fab.hide();
            }
            if (opcion.getOpcion().intValue() == 2210 && !opcion.getVisible()) {
                fabNuevaSolicitud.setVisibility(View.GONE);
                tvNuevaSolicitud.setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2220 && !opcion.getVisible()) {
                fabMarcajeManual.setVisibility(View.GONE);
                tvMarcajeManual.setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2230 && !opcion.getVisible()) {
                fabCambiojornada.setVisibility(View.GONE);
                tvCambioJornada.setVisibility(View.GONE);
            }
            if (opcion.getOpcion().intValue() == 2240 && !opcion.getVisible()) {
                fabCambioDia.setVisibility(View.GONE);
                tvCambioDia.setVisibility(View.GONE);
            }
            // The user's teletrabajo value is checked once after the loop, so it also applies
            // with an empty option list.
            if (opcion.getOpcion().intValue() == 2250 && !opcion.getVisible()) {
                fabTeletrabajo.setVisibility(View.GONE);
                tvTeletrabajo.setVisibility(View.GONE);
            }
        }
        // A teletrabajo value of 0 on the user hides the teletrabajo menu item even when option
        // 2250 allows it.
        if (rutinas.getConfig() != null && rutinas.getConfig().getUser() != null && rutinas.getConfig().getUser().getTeletrabajo() == 0) {
            fabTeletrabajo.setVisibility(View.GONE);
            tvTeletrabajo.setVisibility(View.GONE);
        }

        //CREAMOS LOS TABS DEL VIEWPAGER
        adapterTab = new SolicitudesTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapterTab);
        // Keeps the tab indicator in step when the user swipes pages. The reverse direction is
        // handled by the tab listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing tipo extra defaults to 0, so leer forces no tab.
            tipo = extras.getInt("tipo", 0);
            equipoEstado = (EquipoEstado) extras.getSerializable("equipoEstado");
            // equipoEstado mode: the back arrow replaces the drawer icon, and its click finishes
            // the screen (set further down).
            if (equipoEstado != null){
                toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
                botNav.setVisibility(View.GONE);
                fab.hide();
            }
        }

        isFirst = true;
        setSupportActionBar(toolbar);

        // These checks finish the screen before any of the user fields below are read. Every later
        // getUser() call in this class relies on them.
        if(rutinas.getConfig() == null) {finish(); return;}
        if(rutinas.getConfig().getUser() == null) {finish(); return;}
        if(rutinas.getConfig().getUser().getNombre() == null ||rutinas.getConfig().getUser().getApellidos() == null) {finish(); return;}


        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());
        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());
        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());

        Bitmap bitmap = null;
        try {
            // If decoding runs out of memory, bitmap stays null and the image view is cleared.
            bitmap = BitmapFactory.decodeByteArray(rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length, null);
        } catch (OutOfMemoryError error) {
            System.out.println("HOLA");
        }
        imgUsuario.setImageBitmap(bitmap);

        // Must run before the fab listener calls blurLayout.startBlur.
        BlurKit.init(SolicitudesActivity.this);

        if(equipoEstado == null) {
            // The drawer is only wired when not in equipoEstado mode. In that mode the toolbar's
            // navigation click finishes instead.
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Any non-zero slide offset closes an open floating menu and shows the
                    // full-screen blur. The blur is hidden again only when the drawer is back at
                    // offset 0.
                    if (slideOffset != 0) {
                        if (isOpen) animacionCerrar();
                        blurLayoutGeneral.setVisibility(View.VISIBLE);
                    } else blurLayoutGeneral.setVisibility(View.GONE);
                }
            };
            drawer.addDrawerListener(toggle);

            Utils.setDrawnerEnabled(true, drawer, toggle);
            // Draws the toolbar icon to match the drawer's current open or closed state.
            toggle.syncState();
        } else {
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position gets its own indicator color. Only position 1 triggers a reload,
                // and only once, through isFirst.
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.pendiente));
                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.aprovada));
                        if(isFirst) {
                            leer();
                            isFirst = false;
                        }
                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.error));
                        break;
                    case 3:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.autorizada));
                        break;
                }
                // Moves the pager when a tab is tapped. The page change listener above covers the
                // opposite direction.
                viewPager.setCurrentItem(tab.getPosition());
                invalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        //Listraners del menu izquierdo
        clInicio.setOnClickListener(view -> {
            // Only closes this screen, returning to whatever screen is underneath.
            finish();
        });

        // Each navigation item finishes this screen before starting the target, so the screens
        // replace each other instead of stacking. The no-animation flag avoids a transition
        // between them.
        clEmpleado.setOnClickListener(view -> {
            rutinas.setSeguridad(3);
            finish();
            Intent intent = new Intent(getApplicationContext(), EmpleadoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        clEquipo.setOnClickListener(view -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), EquipoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        clDocumentos.setOnClickListener(view -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });

        User user = null;
        if(rutinas.getConfig() != null ) user = rutinas.getConfig().getUser();
        // Shows the pending document count, or 0 when there is no user. Utils decides whether the
        // badge is visible.
        if(user != null) tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        else tvNumeroDocumento.setText("0");

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // The team badge is only set when the team item survived the option loop. A responsable
        // count above 0 is shown as the number, otherwise the number and its badge are hidden.
        if (clEquipo.getVisibility() == View.VISIBLE) {
            if(rutinas.getConfig().getUser().getResponsable() > 0) tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }

        if(rutinas.getConfig() != null ) user = rutinas.getConfig().getUser();
        if(user != null) tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        else tvNumeroDocumento.setText("0");

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // Toggles the floating menu. Opening animates the ten views in, makes the mini buttons
        // clickable, starts the blur overlay, greys the main button and disables every tab so the
        // pages can't change under the menu.
        fab.setOnClickListener(view -> {
            // animacionCerrar does not re-enable the tabs, so this branch does that itself. When
            // the menu is closed by onResume or the drawer, the tabs come back on the next call to
            // leer.
            if (isOpen) {
                animacionCerrar();
                LinearLayout tab = (LinearLayout) tabLayout.getChildAt(0);
                tab.setEnabled(true);
                for (int i = 0; i < tab.getChildCount(); i++) {
                    tab.getChildAt(i).setClickable(true);
                }
            } else {
                tvNuevaSolicitud.startAnimation(animOpen);
                tvMarcajeManual.startAnimation(animOpen);
                tvCambioJornada.startAnimation(animOpen);
                tvCambioDia.startAnimation(animOpen);
                tvTeletrabajo.startAnimation(animOpen);
                fabNuevaSolicitud.startAnimation(animOpen);
                fabMarcajeManual.startAnimation(animOpen);
                fabCambiojornada.startAnimation(animOpen);
                fabCambioDia.startAnimation(animOpen);
                fabTeletrabajo.startAnimation(animOpen);

                fabNuevaSolicitud.setClickable(true);
                fabMarcajeManual.setClickable(true);
                fabCambiojornada.setClickable(true);
                fabCambioDia.setClickable(true);
                fabTeletrabajo.setClickable(true);

                blurLayout.invalidate();
                blurLayout.startBlur();

                blurLayout.setVisibility(View.VISIBLE);
                fondo.setVisibility(View.VISIBLE);

                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grisMedio)));
                LinearLayout tab = (LinearLayout) tabLayout.getChildAt(0);
                tab.setEnabled(false);
                for (int i = 0; i < tab.getChildCount(); i++) {
                    tab.getChildAt(i).setClickable(false);
                }
                isOpen = true;
            }
        });

        // Each menu button starts SolicitudActivity with a new Solicitudes built from a fixed type
        // code, passed under the "solicitud" extra.
        fabNuevaSolicitud.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(0);
            Intent intent = new Intent(SolicitudesActivity.this, SolicitudActivity.class);
            intent.putExtra("solicitud", solicitud);
            startActivity(intent);
        });

        fabCambiojornada.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(2);
            Intent intent = new Intent(SolicitudesActivity.this, SolicitudActivity.class);
            intent.putExtra("solicitud", solicitud);
            startActivity(intent);
        });

        fabCambioDia.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(7);
            Intent intent = new Intent(SolicitudesActivity.this, SolicitudActivity.class);
            intent.putExtra("solicitud", solicitud);
            startActivity(intent);
        });

        // Teletrabajo also sets the shared recargar flag, so the list is fetched again when this
        // screen resumes.
        fabTeletrabajo.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(11);
            Intent intent = new Intent(SolicitudesActivity.this, SolicitudActivity.class);
            solicitud.setTeletrabajo(true);
            rutinas.setRecargar(true);
            intent.putExtra("solicitud", solicitud);
            startActivity(intent);
        });

        fabMarcajeManual.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(4);
            Intent intent = new Intent(SolicitudesActivity.this, SolicitudActivity.class);
            intent.putExtra("solicitud", solicitud);
            startActivity(intent);
        });

        btnTarjeta.setOnClickListener(view -> {
            // From API 31 both Bluetooth permissions are needed. checkSelfPermission returns 0 for
            // granted and -1 for denied, so the sum equals PERMISSION_GRANTED (0) only when both
            // are granted; one denied gives -1 and both denied give -2.
            if(Build.VERSION.SDK_INT >= 31) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                        + ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    // Records the rationale state of each permission through Utils before asking
                    // for both at once with request code 50.
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                            50
                    );
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        // Logging out only sets recargar and finishes this screen. Any further logout handling is
        // left to the screen it returns to.
        clLogout.setOnClickListener(view -> logOut());
        clAccesos.setOnClickListener(view -> noComprado());

        // First load of the list. It runs after every listener is set, so the response can safely
        // call leer and touch the tabs.
        serviceListaSolicitudes();

        // From API 35 the window is laid out edge to edge. This listener paints the decor view
        // with the app color and pads it by the status bar top and the system bar bottom, so the
        // content stays out from under the bars.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if(rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException ex) {
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }
                    // Both paddings stay 0 unless the version check passes. The insets object is
                    // returned unchanged so child views still receive it.
                    int top = 0, bottom = 0;
                    if (Build.VERSION.SDK_INT >= 29) {
                        top = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        bottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    v.setPadding(0, top, 0, bottom);
                    return insets;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the event and the start and end values held in rutinas each time this screen
        // comes back to the front.
        rutinas.setEvento(null);
        rutinas.setInicio(null);
        rutinas.setFin(null);

        // A menu left open when another screen was started is closed on return.
        if (isOpen) animacionCerrar();
        // The flag is cleared before the delayed fetch, so one resume triggers at most one reload.
        // The Handler is created on the main thread, so the fetch runs 500 ms later on that same
        // thread.
        if(rutinas.getRecargar()) {
            rutinas.setRecargar(false);
            new Handler().postDelayed(this::serviceListaSolicitudes, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the system transition when this screen leaves the front.
        overridePendingTransition(0, 0);
    }

    /**
     * Blocks touch, shows the spinner and posts the list request. Every response and error path
     * below hides the spinner and restores touch.
     */
    private void serviceListaSolicitudes() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        String user;
        // The own employee name is passed through rutinas.encode, while the equipoEstado employee
        // is sent as it comes.
        if(equipoEstado == null) {
            user =  rutinas.encode(rutinas.getEmpleado());
        } else {
            user = equipoEstado.getEmpleado();
        }

        // Without a token the request is not sent. recargar is set and the screen finishes,
        // leaving the spinner and the touch block as they are.
        if(rutinas.getConfig().getUser().getToken() == null){
            rutinas.setRecargar(true);
            finish();
            return;
        }

        String token = rutinas.encode(rutinas.getConfig().getUser().getToken());
        // Form-style query string. The idioma value comes from a string resource, so it follows
        // the device locale's resources.
        String params = "token=" + token +
                "&server=" + rutinas.getServer() +
                "&bdd=" + rutinas.encode(rutinas.getEmpresa()) +
                "&empleado=" + user +
                "&idioma=" + getString(R.string.idioma);

        Utils.getResponse(this, "GetListaSolicitudes", params, new VolleyResponseListener() {

            @Override
            public void onError(String message, Context ctx) {
                // The message box is skipped once the activity is finishing, because a dialog
                // can't be shown on a finishing window.
                if(!isFinishing()) Utils.messageBox(ctx);
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onError(JSONObject message, Context ctx) {

            }

            @Override
            public void onResponse(String response, Context ctx) {
                try {

                    JSONObject jObj = new JSONObject(response);
                    // The payload is wrapped in a GetListaSolicitudesResult object. If that key is
                    // missing, a JSONException is thrown and only the spinner is hidden.
                    JSONObject jObject = jObj.getJSONObject("GetListaSolicitudesResult");

                    // A null "Solicitudes" leaves the previous list and fragments untouched. Only
                    // the spinner is hidden. An empty one clears the list and refreshes the tab.
                    if (!jObject.isNull("Solicitudes")){
                        JSONArray jArray = jObject.getJSONArray("Solicitudes");
                        if (jArray.length() > 0) {
                            // Cleared just before the loop, so index i in the loop matches each
                            // element's position in the list.
                            datalistSolicitudes.clear();
                            for(int i=0; i<jArray.length();i++) {
                                jObject =  jArray.getJSONObject(i);
                                // Every field is required except the last four, which fall back to
                                // false, 0, false and an empty string when absent. One missing
                                // required key aborts the whole parse in the catch below, which
                                // leaves the list with only the elements added so far and skips
                                // leer.
                                datalistSolicitudes.add(new Solicitudes(jObject.getInt("AsignadoD\u00edas"), jObject.getString("AsignadoHoras"), jObject.getInt("ConsumidoD\u00edas"), jObject.getString("ConsumidoHoras"), jObject.getString("Convenio"), jObject.getString("DescripcionDenegacion"), jObject.getString("DescripcionIntervalo"), jObject.getString("DescripcionJornada"), jObject.getInt("DisponibleD\u00edas"), jObject.getString("DisponibleHoras"), jObject.getInt("Duracion"), jObject.getInt("Duraci\u00f3nD\u00edas"), jObject.getInt("Duraci\u00f3nHoras"), jObject.getInt("Duraci\u00f3nMinutos"), jObject.getInt("ES"), jObject.getString("Empleado"), jObject.getInt("Estado"), jObject.getInt("EstadoWS"), jObject.getString("Fecha"), jObject.getString("FechaAutorizacion"), jObject.getString("FechaUltimaGestion"), jObject.getString("Fin"), jObject.getString("Inicio"), jObject.getString("Intervalo"), jObject.getString("Jornada"), jObject.getString("JornadaTe\u00f3rico"), jObject.getBoolean("MarcaAnulada"), jObject.getBoolean("MarcaOlvidada"), jObject.getInt("MotivoDenegacion"), jObject.getString("NombreResponsable"), jObject.getString("NombreResponsableAprobacion"), jObject.getInt("Numero"), jObject.getString("ObservacionesEmpleado"), jObject.getString("ObservacionesResponsable"), jObject.getString("Responsable"), jObject.getString("ResponsableAprobacion"), jObject.getInt("UnidadMedidaTiempo"), jObject.getInt("NDocumentos"), jObject.getInt("JornadaB"), jObject.getInt("JornadaG"), jObject.getInt("JornadaR"), jObject.getString("Informaci\u00f3n1"), jObject.getString("Informaci\u00f3n2"), jObject.getString("Informaci\u00f3n3"), jObject.getString("IntercambioDias"), jObject.getString("TipoIntercambio"), jObject.getString("EmpleadoIntercambio"), jObject.getString("EmpleadoIntercambioNombre"), jObject.getString("DesdeFecha"), jObject.getString("HastaFecha"), jObject.getString("Proyecto"), jObject.getString("SubProyecto"),jObject.getBoolean("Teletrabajo"), jObject.has("EmpleadoModificaSolicitud") ? jObject.getBoolean("EmpleadoModificaSolicitud") : false, jObject.has("DiasAutocompletarFechaFinSolicitud") ? jObject.getInt("DiasAutocompletarFechaFinSolicitud") : 0, jObject.has("IncidenciaMarcaje") ? jObject.getBoolean("IncidenciaMarcaje") : false, jObject.has("IntervaloOtrasAnotaciones") ? jObject.getString("IntervaloOtrasAnotaciones") : ""));

                                // The first rule that matches sets the type. For example, an entry
                                // with a non-empty DescripcionJornada and MarcaOlvidada true
                                // becomes a schedule change, not a manual mark. IntercambioDias
                                // must equal "1" for a day change, and anything left over is a
                                // plain request.
                                if(!datalistSolicitudes.get(i).getDescripcionJornada().isEmpty()) datalistSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_JORNADA);
                                else if(datalistSolicitudes.get(i).isMarcaOlvidada() || datalistSolicitudes.get(i).isMarcaAnulada()) datalistSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_MARCA_MANUAL);
                                else if(!datalistSolicitudes.get(i).getIntercambioDias().isEmpty() && datalistSolicitudes.get(i).getIntercambioDias().equals("1")) datalistSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_DIA);
                                else if(datalistSolicitudes.get(i).getTeletrabajo()) datalistSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_TELETRABAJO);
                                else datalistSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CONSULTA);
                            }
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Touch is restored before leer, so the fragment refresh runs on an
                            // interactive screen.
                            leer();
                        } else {
                            // An empty array still clears the list and refreshes the tab, so
                            // deleted requests disappear.
                            datalistSolicitudes.clear();
                            leer();
                        }
                    }
                    // Covers the null and empty cases. It repeats harmlessly after the non-empty
                    // branch.
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                } catch (JSONException e) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {

            }
        });
    }

    /**
     * Sends the delete for one request. In equipoEstado mode the user parameter is that object's
     * encoded name, not the encoded own user.
     */
    private void serviceBorrarSolicitud(Solicitudes solicitud) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        String user;
        // The user value is chosen here and the token is read without a null check, so this relies
        // on the screen still holding a valid config.
        if(equipoEstado != null) user = rutinas.encode(equipoEstado.getNombre());
        else user = rutinas.encode(rutinas.getUser());

        String token = rutinas.encode(rutinas.getConfig().getUser().getToken());

        String params = "token=" + token +
                "&server=" + rutinas.getServer() +
                "&bdd=" + rutinas.encode(rutinas.getEmpresa()) +
                "&solicitud=" + solicitud.getNumero() +
                "&user="+user +
                "&marcaOlvidada=" + solicitud.isMarcaOlvidada();

        Utils.getResponse(this,"DeleteSolicitud", params, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                if(!isFinishing()) Utils.messageBox(ctx);
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onError(JSONObject message, Context ctx) {

            }

            @Override
            public void onResponse(String response, Context ctx) {
                try {

                    JSONObject jObj = new JSONObject(response);
                    JSONObject jObject = jObj.getJSONObject("DeleteSolicitudResult");

                    // On success only a message is shown. The list is fetched again only when the
                    // delete is rejected.
                    if(jObject.getBoolean("OK")) {
                        Utils.messageBox(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.solicitud_borrada));
                    } else {
                        Utils.messageBox(ctx, getString(R.string.alert_borrar_solicitud_titulo), jObject.getString("Mensaje"));
                    }

                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // "OK" is read a second time here. A missing key throws before this line, and
                    // then the catch only hides the spinner.
                    if(!jObject.getBoolean("OK")) serviceListaSolicitudes();

                } catch (JSONException e) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {

            }
        });
    }

    /**
     * Tells the fragment at the selected tab to read the data again, re-enables the tab strip, and
     * then forces the tab requested by tipo.
     */
    private void leer() {
        int tab;

        tab = tabLayout.getSelectedTabPosition();

        // instantiateItem returns the fragment the adapter already holds for this position, or
        // creates it. The cast below depends on the adapter putting the same fragment class at
        // each position.
        Fragment f = (Fragment) adapterTab.instantiateItem(viewPager, tab);

        switch (tab) {
            case 0:
                ((SolicitudesTabPendiente) f).leer();
                break;
            case 1:
                ((SolicitudesTabAprobada) f).leer();
                break;
            case 2:
                ((SolicitudesTabDenegada) f).leer();
                break;
            case 3:
                ((SolicitudesTabAutorizada) f).leer();
                break;
        }
        // This is where the tabs disabled by an open floating menu become clickable again.
        LinearLayout tabs = (LinearLayout) tabLayout.getChildAt(0);
        tabs.setEnabled(true);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setClickable(true);
        }

        // tipo is never reset, so every call, including the one after each refresh, selects that
        // tab again. Selecting a tab also runs the tab listener, which for position 1 may call
        // leer once more through isFirst. Reselecting the tab that is already selected does not
        // run it again, so this stops there.
        if(tipo != 0) {
            switch (tipo) {
                case 41:
                    tabLayout.selectTab(tabLayout.getTabAt(0));
                    ((SolicitudesTabPendiente)adapterTab.instantiateItem(viewPager, 0)).leer();
                    break;

                case 42:
                    tabLayout.selectTab(tabLayout.getTabAt(1));
                    ((SolicitudesTabAprobada)adapterTab.instantiateItem(viewPager, 1)).leer();
                    break;
                case 43:
                    tabLayout.selectTab(tabLayout.getTabAt(2));
                    ((SolicitudesTabDenegada)adapterTab.instantiateItem(viewPager, 2)).leer();
                    break;
                case 44:
                    tabLayout.selectTab(tabLayout.getTabAt(3));
                    ((SolicitudesTabAutorizada)adapterTab.instantiateItem(viewPager, 3)).leer();
                    break;
            }
        }
    }

    /**
     * Confirmation dialog for deleting one request. Cancel puts the item back at position in the
     * given adapter, and confirm sends the delete for solicitud. The dialog can't be dismissed
     * without choosing either one.
     */
    public void messageBoxBorrar(final Context activity, String title, String message, int position, DataListSolicitudAdapter adapter, Solicitudes solicitud) {

        View viewInflated = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_alert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(viewInflated);

        TextView tvCancel, tvOk, tvTitulo, tvDescripcion;

        tvCancel = (TextView) viewInflated.findViewById(R.id.tvCancelar);
        tvOk = (TextView) viewInflated.findViewById(R.id.tvConfirmar);
        tvTitulo = (TextView) viewInflated.findViewById(R.id.tvTitulo);
        tvDescripcion = (TextView) viewInflated.findViewById(R.id.tvDescripcion);

        tvTitulo.setText(title);
        tvDescripcion.setText(message);

        tvCancel.setText(getString(R.string.cancel));
        tvOk.setText(getString(R.string.aceptar));

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 100 px on each side keeps the custom layout away from
        // the screen edges.
        InsetDrawable inset = new InsetDrawable(back, 100);
        dialog.getWindow().setBackgroundDrawable(inset);


        // The button listeners are attached after show(). The dialog is modal, so no click can
        // arrive before they are set.
        dialog.show();

        tvCancel.setOnClickListener(v -> {
            adapter.restoreItem( position);
            dialog.dismiss();
        });

        tvOk.setOnClickListener(v -> {
            serviceBorrarSolicitud(solicitud);
            dialog.dismiss();
        });
    }

    /**
     * The only way the floating menu closes: it runs the close animation, makes the mini buttons
     * unclickable, and hides the blur and the overlay image.
     */
    public void animacionCerrar() {
        tvNuevaSolicitud.startAnimation(animClose);
        tvMarcajeManual.startAnimation(animClose);
        tvCambioJornada.startAnimation(animClose);
        tvCambioDia.startAnimation(animClose);
        tvTeletrabajo.startAnimation(animClose);
        fabNuevaSolicitud.startAnimation(animClose);
        fabMarcajeManual.startAnimation(animClose);
        fabCambiojornada.startAnimation(animClose);
        fabCambioDia.startAnimation(animClose);
        fabTeletrabajo.startAnimation(animClose);
        fabNuevaSolicitud.setClickable(false);
        fabMarcajeManual.setClickable(false);
        fabCambiojornada.setClickable(false);
        fabCambioDia.setClickable(false);
        fabTeletrabajo.setClickable(false);

        fondo.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        // Unlike onCreate, a malformed stored color here only switches the button to the
        // enterprise color resource and leaves rutinas unchanged.
        if(rutinas.getColorApp() != null) {
            try {
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
            } catch (IllegalArgumentException ex) {
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.enterprise)));
            }
        } else fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.enterprise)));

        isOpen = false;
    }

    private void logOut() {

        rutinas.setRecargar(true);
        finish();

    }

    private void noComprado() {
        // Shown for the security item instead of opening a screen.
        Utils.messageBox(SolicitudesActivity.this, getString(R.string.app_name), getString(R.string.no_comprado));
    }
}
