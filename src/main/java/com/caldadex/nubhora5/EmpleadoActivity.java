/*
 * Runs an employee's screen, either for the signed-in user or, when an EquipoEstado arrives in the
 * intent extras, for a team member. The screen has three pager tabs (clock-ins, work-day calendar,
 * balances), a bottom navigation bar, a drawer, a floating button that fans out request buttons
 * and a slide-up selector list. onCreate binds the views, hides the tabs, nav entries and buttons
 * whose option codes in the Rutinas singleton are marked not visible, and calls serviceCalendario.
 * That call fills datalistDias and datalistSolicitudMes, picks the start tab and calls the tab
 * fragment's leer; the window ignores touches until it answers or fails. The public llamada
 * methods and mostrarPeriodo serve the balances tab by sending requests or filling the selector
 * list, then writing results into rows of the EmpleadoTabSaldos fragment's datalist and calling
 * its refresh.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.IntervaloResponsable;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmpleadoActivity extends AppCompatActivity {

    /**
     * Static, so it outlives a single instance; it is replaced each time the selector list is
     * built by llamadaIntervaloResponsable or mostrarPeriodo, and set to null in onDestroy. Each
     * adapter wraps arrayIntervaloResponsable itself, so clearing the adapter empties that same
     * list.
     */
    private static ArrayAdapter<String> arrayAdapter;
    /**
     * fab opens and closes the request menu; fab1 to fab4 and fabTeletrabajo are the menu's
     * buttons, each paired with the label TextView of the same number in the next field line.
     */
    public FloatingActionButton fab, fab1, fab2, fab3, fab4, fabTeletrabajo;
    public TextView tvFab1, tvFab2, tvFab3, tvfab4, tvTeletrabajo;
    private Animation animOpen, animClose, slide_up, slide_down;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EmpleadoTabAdapter adapterTab;
    private ImageView fondo, imgUsuario, imgBadge, imgBadgeDocumento;
    private Button btnTarjeta;
    /**
     * Shared singleton that supplies the config and user, the option list with visibility flags,
     * the app colour, server, company and the recargar flag read by other screens.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    private BlurLayout blurLayout, blurLayoutGeneral;
    /**
     * isOpen is true while either the floating menu or the selector panel is open, because fab's
     * handler, animacionCerrar, animAbrirCl and animacionCerrarCl all write it. isFirst stays true
     * until the first onResume. When isPeriodos is true, a tap on the selector list is handled as
     * a period choice; animacionCerrarCl resets it to false.
     */
    public boolean isOpen, isFirst;
    public boolean isPeriodos;
    private ConstraintLayout clSelector, clInicio, clSolicitudes, clEmpleado, clEquipo, clDocumentos, clLogout, clGestionHoraria, clAccesos;
    public ListView listView;
    public ProgressBar wait;
    public View waitFondo;
    private Toolbar toolbar, toolbar2;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    public TextView tvEmpresa, tvNombreUser, tvNumero, tvNumeroDocumento, tvGestionHoraria, tvPuesto;
    /**
     * Set to the current moment just before the first calendar request; its date is what that
     * request sends.
     */
    public Calendar cal;
    /**
     * Non-null only when the intent carries the "equipoEstado" extra; its presence switches the
     * screen to team-member view in onCreate, the tab listener and every request method.
     */
    public EquipoEstado equipoEstado;
    /**
     * Tab to select on resume and in the first calendar response. It comes from the "select"
     * extra, which Bundle.getInt reads as 0 when absent, and is then overwritten in onResume
     * (after the first) and in leer.
     */
    private int selectedTab;
    private LinearLayout drawerHeader, botNav;
    /**
     * Filled by serviceCalendario: one CalendarioDias per day with that day's requests nested
     * inside it.
     */
    public ArrayList<CalendarioDias> datalistDias = new ArrayList<>();
    /**
     * Filled by serviceCalendario with optional heading rows (types 112 and 118) followed by the
     * month's request rows of type 116.
     */
    public ArrayList<com.caldadex.nubhora5.model.CalendarioSolicitud> datalistSolicitudMes = new ArrayList<>();
    /**
     * Parallel to arrayIntervaloResponsable: the same order and length, built in one loop, so a
     * list position picks both the label and its interval object.
     */
    public ArrayList<IntervaloResponsable> datalistIntervaloResponsable = new ArrayList<>();
    /**
     * Backing list of the selector ListView. It holds interval descriptions after
     * llamadaIntervaloResponsable and the seven period labels after mostrarPeriodo.
     */
    public ArrayList<String> arrayIntervaloResponsable = new ArrayList<>();
    /**
     * Last period range seen: set by llamadaSaldoPeriodo and llamadaCalculoIntervalo, and sent as
     * inicioperiodo and finperiodo by llamadaIntervaloResponsable.
     */
    private String desdeF, hastaF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empleado);

        // Blocks every touch while the first calendar load runs; only serviceCalendario's error
        // and response paths clear this flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        botNav = findViewById(R.id.botNav);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.ptr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
        drawer = findViewById(R.id.drawer_layout_solicitudes);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) findViewById(R.id.fab3);
        fab4 = (FloatingActionButton) findViewById(R.id.fab4);
        fabTeletrabajo = (FloatingActionButton) findViewById(R.id.fabTeletrabajo);
        tvFab1 = (TextView) findViewById(R.id.tvFab1);
        tvFab2 = (TextView) findViewById(R.id.tvFab2);
        tvFab3 = (TextView) findViewById(R.id.tvFab3);
        tvfab4 = (TextView) findViewById(R.id.tvfab4);
        tvTeletrabajo = (TextView) findViewById(R.id.tvTeletrabajo);
        fondo = (ImageView) findViewById(R.id.btnFlotante);
        blurLayout = (BlurLayout) findViewById(R.id.blurLayout);
        clSelector = (androidx.constraintlayout.widget.ConstraintLayout) findViewById(R.id.clSelector);
        listView = (ListView) findViewById(R.id.list2);
        wait = (ProgressBar) findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        blurLayoutGeneral = (BlurLayout) findViewById(R.id.blurLayoutGeneral);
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
        drawerHeader = findViewById(R.id.linearLayout);

        // Color.parseColor throws IllegalArgumentException for text it can't parse. The catch
        // skips the colour steps still left and stores "#66BBFF" so later colour reads in this
        // screen parse.
        if(rutinas.getColorApp() != null){
            try{
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
            } catch (IllegalArgumentException e){
                rutinas.setColorApp("#66BBFF");
            }
        }

        // Adds the underline flag with a bitwise OR so the paint flags the view already has are
        // kept.
        tvGestionHoraria.setPaintFlags(tvGestionHoraria.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG );
        btnTarjeta = findViewById(R.id.btnTarjeta);

        animClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        animOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Spinner and dimmed background stay up until the calendar response or a parse failure
        // hides them.
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        // Each option pairs a numeric code with a visible flag; a code not marked invisible leaves
        // its view as the layout made it. The tab strip is child 0 of the TabLayout, and its
        // children sit in tab order: 0 Marcajes, 1 Mi jornada, 2 Saldos.
        for(Opcion q : rutinas.getListaOpciones()){
            if (q.getOpcion()==3100 && q.getVisible()==false){ //Mi jornada
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View vgTab = vg.getChildAt(1);
                vgTab.setVisibility(View.GONE);
            }

            if (q.getOpcion()==3200 && q.getVisible()==false){ //Marcajes
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View vgTab = vg.getChildAt(0);
                vgTab.setVisibility(View.GONE);
            }

            if (q.getOpcion()==3300 && q.getVisible()==false){ //Saldos
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                View vgTab = vg.getChildAt(2);
                vgTab.setVisibility(View.GONE);
            }

            // Each hidden nav entry lowers the bar's weight sum by one so the remaining entries
            // share the full width; for example a sum of 5 with two entries hidden ends at 3.
            if (q.getOpcion()==2000 && q.getVisible()==false){  //Solicitudes
                clSolicitudes.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }

            if (q.getOpcion()==3000 && q.getVisible()==false){  //Empleado
                clEmpleado.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }

            if (q.getOpcion()==4000 && q.getVisible()==false){  //Equipo
                clEquipo.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }

            if (q.getOpcion()==5000 && q.getVisible()==false){  //Documentos
                clDocumentos.setVisibility(View.GONE);
                botNav.setWeightSum(botNav.getWeightSum() - 1);
            }

            // Codes 3140 to 3144 govern the floating button and its first four menu buttons; the
            // tab listener applies the same codes again whenever tab 1 is selected.
            if (q.getOpcion()==3140 && q.getVisible()==false){
                fab.hide();
            }
            if (q.getOpcion()==3141 && q.getVisible()==false){
                fab1.setVisibility(View.GONE);
                tvFab1.setVisibility(View.GONE);
            }
            if (q.getOpcion()==3142 && q.getVisible()==false){
                fab2.setVisibility(View.GONE);
                tvFab2.setVisibility(View.GONE);
            }
            if (q.getOpcion()==3143 && q.getVisible()==false){
                fab3.setVisibility(View.GONE);
                tvFab3.setVisibility(View.GONE);
            }
            if (q.getOpcion()==3144 && q.getVisible()==false){
                fab4.setVisibility(View.GONE);
                tvfab4.setVisibility(View.GONE);
            }
            // The teleworking button hides when option 2250 is marked invisible or the user's
            // teletrabajo value is 0. Because the test sits inside the loop, it runs only when the
            // option list has at least one entry.
            if ((q.getOpcion()==2250 && q.getVisible()==false) || (rutinas.getConfig() != null && rutinas.getConfig().getUser() != null && rutinas.getConfig().getUser().getTeletrabajo()==0)){
                fabTeletrabajo.setVisibility(View.GONE);
                tvTeletrabajo.setVisibility(View.GONE);
            }
        }

        // The adapter is told how many tabs the layout defines; hidden tabs are only made GONE, so
        // positions 0 to 2 keep their meaning.
        adapterTab = new EmpleadoTabAdapter(getSupportFragmentManager(),tabLayout.getTabCount());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            equipoEstado = (EquipoEstado) extras.getSerializable("equipoEstado");
            selectedTab=extras.getInt("select");
            // Team-member view: the toolbar shows a back arrow (wired to finish below), and the
            // bottom bar and floating button are removed.
            if(equipoEstado!=null){
                toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
                botNav.setVisibility(View.GONE);
                fab.hide();
            }
        }

        viewPager.setAdapter(adapterTab);
        // Marks the coming onResume as the first one, so it selects the tab from the extra instead
        // of the current one.
        isFirst = true;

        setSupportActionBar(toolbar);

        // Config, user and both name parts are required below; if any is null the screen closes
        // before a user field is read.
        if(rutinas.getConfig() == null){
            finish();
            return;
        }
        if(rutinas.getConfig().getUser() == null){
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

        // A null photo array makes the length read throw NullPointerException, and an undecodable
        // array makes decodeByteArray return null. Either way the bitmap stays null and the image
        // view is cleared instead of the screen failing.
        Bitmap imageBitmap = null;
        try{
            imageBitmap = BitmapFactory.decodeByteArray(
                    rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length,null);
        }catch (OutOfMemoryError | RuntimeException e){
            System.out.println("HOLA");
        }
        imgUsuario.setImageBitmap(imageBitmap);

        // The second toolbar's navigation icon closes the selector panel.
        toolbar2.setNavigationOnClickListener(view -> animacionCerrarCl());

        // Own view gets a drawer toggle on the toolbar; team-member view instead gets the back
        // arrow set above.
        if(equipoEstado == null) {
            //Añade funcionalidad del Drawer Layout creado
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                // Any non-zero slide offset means the drawer is at least partly open: the floating
                // menu is closed first so it doesn't float over the drawer, and the full-screen
                // blur is shown. An offset of 0 (fully closed) hides the blur again.
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    if (slideOffset!=0) {
                        if (isOpen) {
                            animacionCerrar();
                        }
                        blurLayoutGeneral.setVisibility(View.VISIBLE);
                    }
                    else{
                        blurLayoutGeneral.setVisibility(View.GONE);
                    }
                }
            };
            drawer.addDrawerListener(toggle);
            Utils.setDrawnerEnabled(true, drawer, toggle);
            toggle.syncState();
        }
        else {
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        // The selector list serves two purposes. In period mode (isPeriodos) the tapped label goes
        // into the balances rows; otherwise the label is matched to an interval. The handler
        // treats the selected tab's fragment as EmpleadoTabSaldos.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int selectedTab = tabLayout.getSelectedTabPosition();
            Fragment tab = (Fragment) adapterTab.instantiateItem(viewPager, selectedTab);
            // Period mode: the row titled with the periodo string shows the chosen label. Any row
            // in state 119 takes the label as its ID, its calendar reset to now and its A flag
            // set. One refresh follows, and the return skips the interval matching below.
            if(isPeriodos){
                for (Data data : ((EmpleadoTabSaldos) tab).datalist) {
                    if (data.getTitulo().equals(getString(R.string.periodo))) {
                        data.setDato(arrayIntervaloResponsable.get(position));
                        animacionCerrarCl();
                    } else if (data.getEstado() == 119) {
                        data.setID(arrayIntervaloResponsable.get(position));
                        data.setCalendar(Calendar.getInstance());
                        data.setA(true);
                    }
                }
                ((EmpleadoTabSaldos) tab).refresh();
                return;
            }

            // Interval mode, first pass: finds the interval whose description equals the tapped
            // label and writes its description and code into the request-type row. If two
            // intervals share a description, both match and the later one's code is the one kept.
            for(IntervaloResponsable q : datalistIntervaloResponsable){
                if(arrayIntervaloResponsable.get(position).equals(q.getDescripcion())){
                    for (Data data : ((EmpleadoTabSaldos) tab).datalist) {
                        if (data.getTitulo().equals(getString(R.string.tipo_solicitud))) {
                            data.setDato(q.getDescripcion());
                            data.setID(q.getIntervalo());
                            animacionCerrarCl();
                            ((EmpleadoTabSaldos) tab).refresh();
                        }
                    }
                }
            }

            // Second pass, after the request-type row holds the chosen code, because
            // llamadaCalculoIntervalo reads that code from the row. Each state-119 row supplies
            // its own date range for one calculation request.
            for(IntervaloResponsable q : datalistIntervaloResponsable) {
                if (arrayIntervaloResponsable.get(position).equals(q.getDescripcion())) {
                    Calendar calendar = Calendar.getInstance();

                    String f1 = "", f2 = "";
                    for (Data data : ((EmpleadoTabSaldos) tab).datalist) {
                        if (data.getEstado() == 119) {
                            f1 = data.getDato1();
                            f2 = data.getDato2();
                            llamadaCalculoIntervalo(data.getDato1(), data.getDato2());
                        }
                    }
                    // When no state-119 row supplied dates (both still empty), one request is sent
                    // for today as both start and end.
                    if (f1.isEmpty() && f2.isEmpty()) {
                        String fecha = Utils.fecha(calendar);
                        llamadaCalculoIntervalo(fecha, fecha);
                    }
                }
            }
        });

        // Runs on tab taps and, through the page listener added below, on swipes too. It reapplies
        // the indicator colour, falling back to the enterprise colour when the app colour is
        // missing or unparseable, and sets which floating buttons show for the new tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(rutinas.getColorApp() != null){
                    try{
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                    } catch (IllegalArgumentException e){
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                    }
                } else {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                }

                viewPager.setCurrentItem(tab.getPosition());
                // Tab 2 has no floating button; tab 1 shows it, unless the screen is in
                // team-member view or option 3140 is hidden.
                if(tab.getPosition()==2){
                    fab.hide();
                }

                else if(tab.getPosition()==1){
                    fab.show();
                    if(equipoEstado!=null){
                        fab.hide();
                    }

                    // Re-applies each menu button's visibility from options 3141 to 3145 in both
                    // directions, so a button hidden earlier is shown again when its option is
                    // visible.
                    for(Opcion q : rutinas.getListaOpciones()){
                        if (q.getOpcion()==3140 && q.getVisible()==false){
                            fab.hide();
                        }
                        if (q.getOpcion()==3141 && q.getVisible()==false){
                            fab1.setVisibility(View.GONE);
                            tvFab1.setVisibility(View.GONE);
                        }
                        else if (q.getOpcion()==3141 && q.getVisible()==true){
                            fab1.setVisibility(View.VISIBLE);
                            tvFab1.setVisibility(View.VISIBLE);
                        }
                        if (q.getOpcion()==3142 && q.getVisible()==false){
                            fab2.setVisibility(View.GONE);
                            tvFab2.setVisibility(View.GONE);
                        }
                        else if (q.getOpcion()==3142 && q.getVisible()==true){
                            fab2.setVisibility(View.VISIBLE);
                            tvFab2.setVisibility(View.VISIBLE);
                        }
                        if (q.getOpcion()==3143 && q.getVisible()==false){
                            fab3.setVisibility(View.GONE);
                            tvFab3.setVisibility(View.GONE);
                        }
                        else if (q.getOpcion()==3143 && q.getVisible()==true){
                            fab3.setVisibility(View.VISIBLE);
                            tvFab3.setVisibility(View.VISIBLE);
                        }
                        if (q.getOpcion()==3144 && q.getVisible()==false){
                            fab4.setVisibility(View.GONE);
                            tvfab4.setVisibility(View.GONE);
                        }
                        else if (q.getOpcion()==3144 && q.getVisible()==true){
                            fab4.setVisibility(View.VISIBLE);
                            tvfab4.setVisibility(View.VISIBLE);
                        }
                        if (q.getOpcion()==3145 && q.getVisible()==false){
                            fabTeletrabajo.setVisibility(View.GONE);
                            tvTeletrabajo.setVisibility(View.GONE);
                        }
                        else if (q.getOpcion()==3145 && q.getVisible()==true && !teletrabajoOculto()){
                            fabTeletrabajo.setVisibility(View.VISIBLE);
                            tvTeletrabajo.setVisibility(View.VISIBLE);
                        }
                    }

                    // Resets the menu to its closed state for the new tab, since the open and
                    // close animations differ per tab.
                    animacionCerrar();
                }
                else{
                    // Tab 0 shows the button unless the screen is in team-member view or option
                    // 3230 is hidden.
                    fab.show();
                    if(equipoEstado!=null){
                        fab.hide();
                    }
                    for(Opcion q : rutinas.getListaOpciones()) {
                        if (q.getOpcion()==3230 && q.getVisible()==false){
                            fab.hide();
                        }
                    }
                }

                // Asks the system to rebuild the options menu for the newly selected tab.
                invalidateOptionsMenu();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tabs in step with pager swipes, which in turn fires the tab listener above.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Home closes this screen and sets recargar to false; logOut sets it to true instead
        // before closing.
        clInicio.setOnClickListener(view -> {
            rutinas.setRecargar(false);
            EmpleadoActivity.this.finish();
        });

        // Each nav entry closes this screen and opens its target screen without a transition
        // animation.
        clSolicitudes.setOnClickListener(view -> {
            EmpleadoActivity.this.finish();
            Intent solicitudes = new Intent(getApplicationContext(), SolicitudesActivity.class);
            solicitudes.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(solicitudes);
        });

        clEquipo.setOnClickListener(view -> {
            EmpleadoActivity.this.finish();
            Intent equipo = new Intent(getApplicationContext(), EquipoActivity.class);
            equipo.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(equipo);
        });

        clDocumentos.setOnClickListener(view -> {
            EmpleadoActivity.this.finish();
            Intent documentos = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            documentos.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(documentos);
        });

        // Document-badge count: the user's documents pending signature, or "0" when there is no
        // config or user. Its visibility comes from Utils.visibilidadDocumentosPendientes and
        // applies to both the number and its badge.
        User user;
        if (rutinas.getConfig() != null)
            user = rutinas.getConfig().getUser();
        else
            user = null;

        if(user != null)
            tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        else
            tvNumeroDocumento.setText("0");

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // The team badge counts getResponsable's value and is shown only when that is above 0. The
        // check runs only while the Equipo nav entry is visible; onResume repeats it without that
        // condition.
        if(clEquipo.getVisibility()==View.VISIBLE) {
            if (rutinas.getConfig().getUser().getResponsable() > 0) {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            }
            else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }

        if (rutinas.getConfig() != null)
            user = rutinas.getConfig().getUser();
        else
            user = null;

        if(user != null)
            tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        else
            tvNumeroDocumento.setText("0");

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());


        // Toggles the floating menu. The fragment is obtained from the adapter for the selected
        // position, giving the same fragment the pager shows.
        fab.setOnClickListener(view -> {
            int selectedTab = tabLayout.getSelectedTabPosition();
            Fragment tab = (Fragment) adapterTab.instantiateItem(viewPager, selectedTab);

            // Closing: re-enables every tab, and restores scrolling by giving the list a touch
            // listener that returns false so events pass through. It also unlocks the calendar on
            // the clock-in and calendar tabs; on the balances tab only scrolling is restored.
            if(isOpen){
                animacionCerrar();
                LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
                tabStrip.setEnabled(true);
                for(int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setClickable(true);
                }

                if(tab instanceof EmpleadoTabMarcajes) {
                    ((EmpleadoTabMarcajes) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> false);
                    ((EmpleadoTabMarcajes) tab).calendar.unlock();
                } else if(tab instanceof EmpleadoTabCalendario) {
                    ((EmpleadoTabCalendario) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> false);
                    ((EmpleadoTabCalendario) tab).calendar.unlock();
                } else if(tab instanceof EmpleadoTabSaldos) {
                    ((EmpleadoTabSaldos) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> false);
                }
                return;
            }

            // On tab 0 the menu holds only fab2; on the other tabs all five buttons and their
            // labels animate in and become clickable.
            if(tabLayout.getSelectedTabPosition()==0){
                tvFab2.startAnimation(animOpen);
                fab2.startAnimation(animOpen);
                fab2.setClickable(true);
            }
            else{
                tvFab1.startAnimation(animOpen);
                tvFab2.startAnimation(animOpen);
                tvFab3.startAnimation(animOpen);
                tvfab4.startAnimation(animOpen);
                tvTeletrabajo.startAnimation(animOpen);
                fab1.startAnimation(animOpen);
                fab2.startAnimation(animOpen);
                fab3.startAnimation(animOpen);
                fab4.startAnimation(animOpen);
                fabTeletrabajo.startAnimation(animOpen);
                fab1.setClickable(true);
                fab2.setClickable(true);
                fab3.setClickable(true);
                fab4.setClickable(true);
                fabTeletrabajo.setClickable(true);
            }

            // invalidate before startBlur so the blur is taken from the current screen content;
            // the backdrop image sits behind the menu while it is open.
            blurLayout.invalidate();
            blurLayout.startBlur();
            blurLayout.setVisibility(View.VISIBLE);
            fondo.setVisibility(View.VISIBLE);

            // Grey tint marks the button as "close"; animacionCerrar restores the app colour.
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grisMedio)));

            // While the menu is open the tabs ignore taps, and the list's touch listener returns
            // true, consuming every touch so the content can't scroll. The calendars are also
            // blocked, so the selected tab is frozen until the menu closes.
            LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for(int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(false);
            }

            if(tab instanceof EmpleadoTabMarcajes) {
                ((EmpleadoTabMarcajes) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> true);
                ((EmpleadoTabMarcajes) tab).calendar.block();
            } else if(tab instanceof EmpleadoTabCalendario) {
                ((EmpleadoTabCalendario) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> true);
                ((EmpleadoTabCalendario) tab).calendar.block();
            } else if(tab instanceof EmpleadoTabSaldos) {
                ((EmpleadoTabSaldos) tab).recyclerView.setOnTouchListener((view1, motionEvent) -> true);
            }

            isOpen = true;
        });

        // Each menu button opens the request screen with a new Solicitudes built from a fixed
        // number: fab1 passes 0, fab2 4, fab3 2, fab4 7 and the teleworking button 11.
        fab1.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(0);

            Intent  mainIntent = new Intent(EmpleadoActivity.this, SolicitudActivity.class);
            mainIntent.putExtra("solicitud", solicitud);
            startActivity(mainIntent);
        });

        fab2.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(4);

            Intent  mainIntent = new Intent(EmpleadoActivity.this, SolicitudActivity.class);
            mainIntent.putExtra("solicitud", solicitud);
            startActivity(mainIntent);
        });

        fab3.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(2);

            Intent  mainIntent = new Intent(EmpleadoActivity.this, SolicitudActivity.class);
            mainIntent.putExtra("solicitud", solicitud);
            startActivity(mainIntent);
        });

        fab4.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(7);

            Intent  mainIntent = new Intent(EmpleadoActivity.this, SolicitudActivity.class);
            mainIntent.putExtra("solicitud", solicitud);
            startActivity(mainIntent);
        });

        // Besides type 11, the teleworking request is marked as teleworking, and recargar is set
        // to true before the request screen opens.
        fabTeletrabajo.setOnClickListener(view -> {
            Solicitudes solicitud = new Solicitudes(11);
            Intent  mainIntent = new Intent(EmpleadoActivity.this, SolicitudActivity.class);
            solicitud.setTeletrabajo(true);
            rutinas.setRecargar(true);
            mainIntent.putExtra("solicitud", solicitud);
            startActivity(mainIntent);
        });

        btnTarjeta.setOnClickListener(view -> {
            // From Android 12 (API S) the three Bluetooth permissions are runtime permissions.
            // Below that level the card screen opens with no check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Comprueba si tienes permisos a Bluetooth conectado
                int resultConnect = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);
                // Comprueba si tienes permisos a Bluetooth escaneo
                int resultScan = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
                // Comprueba si tienes permisos a Bluetooth
                int resultAdvertise = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE);

                // Si tenemos todos los permisos abrimos la actividad de TarjetaActivity
                if(resultConnect + resultScan + resultAdvertise == PackageManager.PERMISSION_GRANTED) {
                    Intent tarjeta = new Intent(getApplicationContext(), TarjetaActivity.class);
                    tarjeta.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(tarjeta);
                } else {
                    // Records each permission's rationale state before asking for all three again
                    // with request code 50.
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                    Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_ADVERTISE);
                    // Si no tenemos todos o alguno de los permisos necesarios, pedimos que el usuario los ponga
                    ActivityCompat.requestPermissions(this, new String[]
                            {
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_ADVERTISE
                            }, 50);
                }
            } else {
                Intent tarjeta = new Intent(getApplicationContext(), TarjetaActivity.class);
                tarjeta.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(tarjeta);
            }
        });

        clLogout.setOnClickListener(view -> logOut());

        // The security entry shows only an app-name titled message with the no_comprado text.
        clAccesos.setOnClickListener(view -> noComprado());

        // First calendar request: today's date with an empty place, so the response takes the full
        // path that picks the start tab, calls leer and hides the spinner.
        cal = Calendar.getInstance();
        serviceCalendario(Utils.fecha(cal), "", null);

        // On API 35 and above the layout is padded by hand: the decor view is given the status bar
        // height on top and the system bars' bottom inset below, and painted with the app colour
        // so the bar areas match the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Same fallback as onCreate: an unparseable colour is replaced by "#66BBFF" in
                    // Rutinas before painting.
                    if(rutinas.getColorApp() != null){
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e) {
                            String color = "#66BBFF";
                            rutinas.setColorApp(color);
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }
                    // Heights stay 0 below Android 10, where these inset types don't exist, giving
                    // no padding.
                    int statusBarHeight = 0;
                    int navBarHeight = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        navBarHeight = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    v.setPadding(0, statusBarHeight, 0, navBarHeight);
                    return insets;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume keeps the tab the "select" extra names.
        if(!isFirst) selectedTab=tabLayout.getSelectedTabPosition();
        isFirst = false;
        // getTabAt returns null for a position outside 0 to 2, so selectedTab must stay within the
        // tab count.
        tabLayout.getTabAt(selectedTab).select();

        // Refreshes the team badge each time the screen returns, hiding it when the count is 0 or
        // less.
        if (rutinas.getConfig().getUser().getResponsable() > 0) {
            tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
        }
        else {
            tvNumero.setVisibility(View.GONE);
            imgBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static adapter so it no longer holds the list of a closed screen.
        arrayAdapter = null;
    }

    /**
     * Tells the selected tab's fragment to load its data, casting by position: 0 to
     * EmpleadoTabMarcajes, 1 to EmpleadoTabCalendario, 2 to EmpleadoTabSaldos. It also records
     * that position in selectedTab. The position goes through a string for the switch; -1 (no tab
     * selected) matches no case and nothing is read.
     */
    private void leer() {
        String currentTabTag = String.valueOf(((TabLayout)findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        Fragment tab = (Fragment) adapterTab.instantiateItem(viewPager, ((TabLayout)findViewById(R.id.sliding_tabs)).getSelectedTabPosition());

        switch(currentTabTag){
            case "0":
                ((EmpleadoTabMarcajes) tab).leer();
                selectedTab = Integer.parseInt(currentTabTag);
                break;
            case "1":
                ((EmpleadoTabCalendario) tab).leer();
                selectedTab = Integer.parseInt(currentTabTag);
                break;
            case "2":
                ((EmpleadoTabSaldos) tab).leer();
                selectedTab = Integer.parseInt(currentTabTag);
                break;
        }
    }


    /**
     * Closes the floating menu, mirroring fab's open step. On tab 0 only fab2 and its label play
     * the close animation and fab2 stops taking taps; the other buttons only have leftover
     * animations cleared. On other tabs all five buttons animate out and stop taking taps.
     */
    public void animacionCerrar() {
        if(tabLayout.getSelectedTabPosition()==0){
            tvFab1.clearAnimation();
            tvFab2.startAnimation(animClose);
            tvFab3.clearAnimation();
            tvfab4.clearAnimation();
            tvTeletrabajo.clearAnimation();
            fab1.clearAnimation();
            fab2.startAnimation(animClose);
            fab3.clearAnimation();
            fab2.setClickable(false);
            fab4.clearAnimation();
            fabTeletrabajo.clearAnimation();
        }
        else{
            tvFab1.startAnimation(animClose);
            tvFab2.startAnimation(animClose);
            tvFab3.startAnimation(animClose);
            tvfab4.startAnimation(animClose);
            tvTeletrabajo.startAnimation(animClose);
            fab1.startAnimation(animClose);
            fab2.startAnimation(animClose);
            fab3.startAnimation(animClose);
            fab4.startAnimation(animClose);
            fabTeletrabajo.startAnimation(animClose);
            fab1.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);
            fab4.setClickable(false);
            fabTeletrabajo.setClickable(false);
        }

        // Removes the backdrop and blur, then restores the button tint: the app colour when it
        // parses, else the enterprise colour. It finishes by clearing isOpen.
        fondo.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        if(rutinas.getColorApp() != null){
            try{
                fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
            } catch (IllegalArgumentException e){
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.enterprise)));
            }
        } else {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.enterprise)));
        }
        isOpen = false;
    }


    /**
     * Slides the selector panel up and makes it tappable. It sets the same isOpen flag the
     * floating menu uses, so the drawer slide handler also sees the panel as open.
     */
    public void animAbrirCl() {
        clSelector.startAnimation(slide_up);
        clSelector.setClickable(true);
        clSelector.setVisibility(View.VISIBLE);
        isOpen = true;
    }


    /**
     * Hides the selector panel and leaves period mode, so the next list fill starts in interval
     * mode unless isPeriodos is set again.
     */
    public void animacionCerrarCl() {
        isPeriodos = false;
        clSelector.startAnimation(slide_down);
        clSelector.setClickable(false);
        clSelector.setVisibility(View.GONE);
        isOpen = false;
    }


    /**
     * Requests the month calendar around fecha and rebuilds the day and request lists. With lugar
     * "Marcajes" it only redraws the month in the selected tab's fragment using calendar. With any
     * other lugar it picks the start tab, calls leer and hides the spinner. In both cases it
     * restores touch input on the window.
     */
    public void serviceCalendario(String fecha, String lugar, Calendar calendar) {
        String user;
        String empleado;

        // Team-member view sends the member's encoded name and its code as given; own view
        // encodes the signed-in user and employee's code.
        if(equipoEstado!=null){
            user = Uri.encode(equipoEstado.getNombre());
            empleado = equipoEstado.getEmpleado();
        }
        else{
            user = Uri.encode(rutinas.getUser());
            empleado = rutinas.encode(rutinas.getEmpleado());
        }

        // The token and employee code go through rutinas.encode and the company through
        // Uri.encode; the server, date and language are appended as they are.
        Utils.getResponse(EmpleadoActivity.this, "GetCalendarioEmpleado",
                "token="+ rutinas.encode(rutinas.getConfig().getUser().getToken()) +"&server="+
                        rutinas.getServer()+"&bdd="+Uri.encode(rutinas.getEmpresa())+"&user="+user+"&empleado="+empleado+"&Fecha="+fecha +
                        "&idioma=" + getString(R.string.idioma), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                // The message is shown only while the screen is not closing, since a closing
                // screen would fail to show it. Touch is restored so the window isn't left frozen.
                if(!EmpleadoActivity.this.isFinishing()) {
                    Utils.messageBox(context);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            @Override
            public void onResponse(String response, Context context) {
                try {
                    JSONObject result = new JSONObject(response);
                    JSONObject json = result.getJSONObject("GetCalendarioEmpleadoResult");

                    // A null or empty Dias array leaves both lists as they were. Otherwise both
                    // are cleared and rebuilt from this response.
                    if(!json.isNull("Dias")){
                        JSONArray jsonMainNode = json.getJSONArray("Dias");
                        if(jsonMainNode.length()>0) {
                            datalistDias.clear();
                            datalistSolicitudMes.clear();

                            // When option 3110 is visible, a work-day heading row of type 112 goes
                            // first, with four parts joined by "@": description, theoretical
                            // hours, colour as an integer, and centre. A null or empty colour
                            // becomes "0"; for example description A, hours 8:00, no colour and
                            // centre C gives "<jornada> A@<teorico> 8:00@0@C".
                            for(Opcion q : rutinas.getListaOpciones()) {
                                if (q.getOpcion()==3110 && q.getVisible()){
                                    datalistSolicitudMes.add(new com.caldadex.nubhora5.model.CalendarioSolicitud(getString(R.string.jornada) + " " + rutinas.getConfig().getUser().getJornadaDescripcion() + "@" +
                                            getString(R.string.teorico) + " " + rutinas.getConfig().getUser().getJornadaHorasTeoricas()+ "@" +
                                            Integer.parseInt(rutinas.getConfig().getUser().getJornadaColor() != null && !rutinas.getConfig().getUser().getJornadaColor().isEmpty() ? rutinas.getConfig().getUser().getJornadaColor() : "0") + "@" +
                                            rutinas.getConfig().getUser().getCentro(), 112));
                                }
                            }

                            // Each day nests its own requests, type 116. The last four fields fall
                            // back to false, 0, false and "" when absent. Any other missing key
                            // throws JSONException, ending the whole parse in the catch below with
                            // the lists partly rebuilt.
                            for (int i = 0; i < jsonMainNode.length(); i++) {
                                JSONObject dia = jsonMainNode.getJSONObject(i);

                                ArrayList<com.caldadex.nubhora5.model.CalendarioSolicitud> subDatalistSolicitudMes = new ArrayList<>();

                                JSONArray solicitudes = dia.getJSONArray("Solicitudes");

                                for (int z = 0; z < solicitudes.length(); z++) {
                                    JSONObject solicitud = solicitudes.getJSONObject(z);

                                    subDatalistSolicitudMes.add(new com.caldadex.nubhora5.model.CalendarioSolicitud(
                                            solicitud.getInt("Numero"),
                                            solicitud.getString("Fecha"),
                                            solicitud.getString("Intervalo"),
                                            solicitud.getString("DescripcionIntervalo"),
                                            solicitud.getString("Jornada"),
                                            solicitud.getString("DescripcionJornada"),
                                            solicitud.getString("Responsable"),
                                            solicitud.getString("NombreResponsable"),
                                            solicitud.getString("Inicio"),
                                            solicitud.getString("Fin"),
                                            solicitud.getInt("UnidadMedidaTiempo"),
                                            solicitud.getInt("Duracion"),
                                            solicitud.getInt("Estado"),
                                            solicitud.getString("ObservacionesEmpleado"),
                                            solicitud.getString("ObservacionesResponsable"),
                                            solicitud.getString("MotivoDenegacion"),
                                            solicitud.getString("DescripcionDenegacion"),
                                            solicitud.getString("FechaUltimaGestion"),
                                            solicitud.getString("Convenio"),
                                            solicitud.getInt("EstadoWS"),
                                            solicitud.getString("ResponsableAprobacion"),
                                            solicitud.getString("NombreResponsableAprobacion"),
                                            solicitud.getString("FechaAutorizacion"),
                                            solicitud.getBoolean("MarcaOlvidada"),
                                            solicitud.getInt("ES"),
                                            solicitud.getBoolean("MarcaAnulada"),
                                            solicitud.getString("Empleado"),
                                            solicitud.getInt("DuraciónDías"),
                                            solicitud.getInt("DuraciónHoras"),
                                            solicitud.getInt("DuraciónMinutos"),
                                            solicitud.getInt("AsignadoDías"),
                                            solicitud.getString("AsignadoHoras"),
                                            solicitud.getInt("ConsumidoDías"),
                                            solicitud.getString("ConsumidoHoras"),
                                            solicitud.getInt("DisponibleDías"),
                                            solicitud.getString("DisponibleHoras"),
                                            solicitud.getString("JornadaTeórico"),
                                            116,
                                            solicitud.getString("Información1"),
                                            solicitud.getString("Información2"),
                                            solicitud.getString("Información3"),
                                            solicitud.getInt("NDocumentos"),
                                            solicitud.getString("TipoDoc"),
                                            solicitud.getString("IntercambioDias"),
                                            solicitud.getString("TipoIntercambio"),
                                            solicitud.getString("EmpleadoIntercambio"),
                                            solicitud.getString("EmpleadoIntercambioNombre"),
                                            solicitud.getString("DesdeFecha"),
                                            solicitud.getString("HastaFecha"),
                                            solicitud.getString("Proyecto"),
                                            solicitud.getString("SubProyecto"),
                                            solicitud.getBoolean("Teletrabajo"),
                                            solicitud.has("EmpleadoModificaSolicitud") ? solicitud.getBoolean("EmpleadoModificaSolicitud") : false,
                                            solicitud.has("DiasAutocompletarFechaFinSolicitud") ? solicitud.getInt("DiasAutocompletarFechaFinSolicitud") : 0,
                                            solicitud.has("IncidenciaMarcaje") ? solicitud.getBoolean("IncidenciaMarcaje") : false,
                                            solicitud.has("IntervaloOtrasAnotaciones") ? solicitud.getString("IntervaloOtrasAnotaciones") : ""));
                                }

                                // The day row carries its work-day colour as separate red, green
                                // and blue integers, and its day type.
                                datalistDias.add(new CalendarioDias(dia.getString("Fecha"), dia.getString("Jornada"),
                                        dia.getString("HorasTeóricas"), dia.getInt("JornadaR"),
                                        dia.getInt("JornadaG"), dia.getInt("JornadaB"),
                                        dia.getString("Centro"), subDatalistSolicitudMes, dia.getInt("TipoDia")));
                            }

                            // When option 3120 is visible, a type 118 heading row is added,
                            // followed by the month's requests parsed with the same fields as the
                            // daily ones.
                            for(Opcion q : rutinas.getListaOpciones()) {
                                if(q.getOpcion()==3120 && q.getVisible()){
                                    JSONArray solicitudesMes = json.getJSONArray("SolicitudesMes");
                                    datalistSolicitudMes.add(new CalendarioSolicitud(getString(R.string.solicitudes),118));
                                    // The month's requests start after the heading rows already in the list.
                                    int cabecera = datalistSolicitudMes.size();

                                    for (int i = 0; i < solicitudesMes.length(); i++) {
                                        JSONObject solicitud = solicitudesMes.getJSONObject(i);

                                        datalistSolicitudMes.add(new com.caldadex.nubhora5.model.CalendarioSolicitud(
                                                solicitud.getInt("Numero"),
                                                solicitud.getString("Fecha"),
                                                solicitud.getString("Intervalo"),
                                                solicitud.getString("DescripcionIntervalo"),
                                                solicitud.getString("Jornada"),
                                                solicitud.getString("DescripcionJornada"),
                                                solicitud.getString("Responsable"),
                                                solicitud.getString("NombreResponsable"),
                                                solicitud.getString("Inicio"),
                                                solicitud.getString("Fin"),
                                                solicitud.getInt("UnidadMedidaTiempo"),
                                                solicitud.getInt("Duracion"),
                                                solicitud.getInt("Estado"),
                                                solicitud.getString("ObservacionesEmpleado"),
                                                solicitud.getString("ObservacionesResponsable"),
                                                solicitud.getString("MotivoDenegacion"),
                                                solicitud.getString("DescripcionDenegacion"),
                                                solicitud.getString("FechaUltimaGestion"),
                                                solicitud.getString("Convenio"),
                                                solicitud.getInt("EstadoWS"),
                                                solicitud.getString("ResponsableAprobacion"),
                                                solicitud.getString("NombreResponsableAprobacion"),
                                                solicitud.getString("FechaAutorizacion"),
                                                solicitud.getBoolean("MarcaOlvidada"),
                                                solicitud.getInt("ES"),
                                                solicitud.getBoolean("MarcaAnulada"),
                                                solicitud.getString("Empleado"),
                                                solicitud.getInt("DuraciónDías"),
                                                solicitud.getInt("DuraciónHoras"),
                                                solicitud.getInt("DuraciónMinutos"),
                                                solicitud.getInt("AsignadoDías"),
                                                solicitud.getString("AsignadoHoras"),
                                                solicitud.getInt("ConsumidoDías"),
                                                solicitud.getString("ConsumidoHoras"),
                                                solicitud.getInt("DisponibleDías"),
                                                solicitud.getString("DisponibleHoras"),
                                                solicitud.getString("JornadaTeórico"),
                                                116,
                                                solicitud.getString("Información1"),
                                                solicitud.getString("Información2"),
                                                solicitud.getString("Información3"),
                                                solicitud.getInt("NDocumentos"),
                                                solicitud.getString("TipoDoc"),
                                                solicitud.getString("IntercambioDias"),
                                                solicitud.getString("TipoIntercambio"),
                                                solicitud.getString("EmpleadoIntercambio"),
                                                solicitud.getString("EmpleadoIntercambioNombre"),
                                                solicitud.getString("DesdeFecha"),
                                                solicitud.getString("HastaFecha"),
                                                solicitud.getString("Proyecto"),
                                                solicitud.getString("SubProyecto"),
                                                solicitud.getBoolean("Teletrabajo"),
                                                solicitud.has("EmpleadoModificaSolicitud") ? solicitud.getBoolean("EmpleadoModificaSolicitud") : false,
                                                solicitud.has("DiasAutocompletarFechaFinSolicitud") ? solicitud.getInt("DiasAutocompletarFechaFinSolicitud") : 0,
                                                solicitud.has("IncidenciaMarcaje") ? solicitud.getBoolean("IncidenciaMarcaje") : false,
                                                solicitud.has("IntervaloOtrasAnotaciones") ? solicitud.getString("IntervaloOtrasAnotaciones") : ""));

                                        //Inicio de calculo de Tipo de Solicitud
                                        if(datalistSolicitudMes.get(cabecera + i).getFecha()!=null) {
                                            if ((!datalistSolicitudMes.get(cabecera + i).getDescripcionJornada().isEmpty())) { //Solicitud de cambio de jornada
                                                datalistSolicitudMes.get(cabecera + i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_JORNADA);
                                            } else if (datalistSolicitudMes.get(cabecera + i).isMarcaOlvidada() || datalistSolicitudMes.get(cabecera + i).isMarcaAnulada()) { //Marcaje olvidado
                                                datalistSolicitudMes.get(cabecera + i).setTipoSolicitud(Utils.SOLICITUD_MARCA_MANUAL);
                                            } else if ((datalistSolicitudMes.get(cabecera + i).getIntercambioDias().equals("1"))) { //Intercambio de Dias
                                                datalistSolicitudMes.get(cabecera + i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_DIA);
                                            } else if (datalistSolicitudMes.get(cabecera + i).getTeletrabajo()) { //Teletrabajo
                                                datalistSolicitudMes.get(cabecera + i).setTipoSolicitud(Utils.SOLICITUD_TELETRABAJO);
                                            } else { //Solicitud
                                                datalistSolicitudMes.get(cabecera + i).setTipoSolicitud(Utils.SOLICITUD_CONSULTA);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The "Marcajes" path only redraws the month on tab 0 or 1; it neither calls
                    // leer nor hides the spinner.
                    if(lugar.equals("Marcajes")){
                        int selectedTab = ((TabLayout)findViewById(R.id.sliding_tabs)).getSelectedTabPosition();
                        Fragment tab = (Fragment) adapterTab.instantiateItem(viewPager, ((TabLayout)findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
                        switch (selectedTab) {
                            case 0:
                                ((EmpleadoTabMarcajes) tab).mostrarCalendarioActualizadoMes(calendar);
                                break;
                            case 1:
                                ((EmpleadoTabCalendario) tab).mostrarCalendarioActualizadoMes(calendar);
                                break;
                        }
                    }
                    else {
                        // Start-tab choice applies only in own view. Each option counts toward a
                        // single flag, because the tests are chained with else-if.
                        if(equipoEstado == null) {
                            boolean marcajes = false;
                            boolean calendario = false;
                            boolean saldos = false;

                            for(Opcion q : rutinas.getListaOpciones()){
                                if (q.getOpcion()==3200 && q.getVisible())
                                    marcajes = true;
                                else if (q.getOpcion()==3100 && q.getVisible())
                                    calendario = true;
                                else if (q.getOpcion()==3300 && q.getVisible())
                                    saldos = true;
                            }

                            // The start tab is the one the "select" extra named (0 by default);
                            // from Marcajes (0) it moves to the first visible of Mi jornada (1)
                            // and Saldos (2) when Marcajes is hidden. This happens only in own
                            // view; team-member view keeps the current tab.
                            int pos=selectedTab;

                            // Example: Marcajes and Mi jornada hidden, Saldos visible and no
                            // "select" extra: pos starts at 0, calendario is false, saldos is
                            // true, so pos becomes 2. With all three hidden pos stays 0.
                            if(!marcajes && pos==0){
                                if(calendario){
                                    pos=1;
                                }
                                else if(saldos){
                                    pos=2;
                                }
                            }

                            ((TabLayout)findViewById(R.id.sliding_tabs)).getTabAt(pos).select();
                        }

                        // leer runs after the tab has been selected, so it reads the tab now on
                        // screen.
                        leer();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    // Reached on both paths, so the touch block set in onCreate ends once the
                    // first response has been parsed.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (JSONException e) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void onError(JSONObject message, Context context) {

            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }
        });
    }


    /**
     * Fetches theoretical hours, worked hours and balance for the range desde to hasta. It stores
     * the range in desdeF and hastaF first, so a later llamadaIntervaloResponsable uses the same
     * period.
     */
    public void llamadaSaldoPeriodo(String desde, String hasta) {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        desdeF = desde;
        hastaF = hasta;

        String empleado;
        if(equipoEstado!=null){
            empleado = equipoEstado.getEmpleado();
        }
        else{
            empleado = rutinas.encode(rutinas.getEmpleado());
        }

        Utils.getResponse(EmpleadoActivity.this, "GetSaldoPeriodo",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())+"&server="+
                        rutinas.getServer()+"&bdd="+Uri.encode(rutinas.getEmpresa()) +
                        "&empleado=" + empleado +
                        "&desde=" + desde +
                        "&hasta=" + hasta, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if(!EmpleadoActivity.this.isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onResponse(String response, Context context) {
                try {
                    JSONObject result = new JSONObject(response);
                    JSONObject json = result.getJSONObject("GetSaldoPeriodoResult");

                    int selectedTab = tabLayout.getSelectedTabPosition();
                    TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
                    // Rows are updated only when the selected tab's label is the saldos string, so
                    // a response arriving after the user has left that tab changes nothing.
                    if (String.valueOf(tab.getText()).equals(getString(R.string.saldos))) {
                        Fragment tabx = (Fragment) adapterTab.instantiateItem(viewPager, selectedTab);
                        for (Data data : ((EmpleadoTabSaldos) tabx).datalist) {
                            // Only the state 101 row changes: title gets theoretical hours, Dato
                            // gets hours worked, and ID gets the balance, each prefixed with its
                            // label.
                            if (data.getEstado() == 101) {
                                data.setTitulo(getString(R.string.teorico) + " " + json.getString("HorasTeoricas"));
                                data.setDato(getString(R.string.realizado) + ": " + json.getString("HorasRealizadas"));
                                data.setID(getString(R.string.saldo) + ": " + json.getString("Saldo"));
                                ((EmpleadoTabSaldos) tabx).refresh();
                            }
                        }
                    }

                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                } catch (Exception e) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(JSONObject message, Context context) {

            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }
        });
    }


    /**
     * Fetches the request intervals available for the stored period and opens them in the selector
     * list. In team-member view, when the member's code differs from the signed-in employee's, the
     * signed-in employee is sent as responsable; otherwise responsable is empty.
     */
    public void llamadaIntervaloResponsable() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        String empleado;
        String responsable = "";
        if(equipoEstado!=null){
            empleado = equipoEstado.getEmpleado();
            if(!empleado.equals(rutinas.encode(rutinas.getEmpleado()))){
                responsable = rutinas.encode(rutinas.getEmpleado());
            }
        }
        else{
            empleado = rutinas.encode(rutinas.getEmpleado());
        }

        // desdeF and hastaF come from the last llamadaSaldoPeriodo or llamadaCalculoIntervalo
        // call; before either sets them they are null and Java concatenation sends them as the
        // text "null". The request type is fixed at 7.
        Utils.getResponse(EmpleadoActivity.this, "GetIntervaloResponsableSaldo",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())+"&server="+
                        rutinas.getServer()+"&bdd="+Uri.encode(rutinas.getEmpresa()) +
                        "&empleado=" + empleado +
                        "&convenio=" + rutinas.encode(rutinas.getConfig().getUser().getConvenio()) +
                        "&idioma=" + getString(R.string.idioma) +
                        "&responsable=" + responsable +
                        "&inicioperiodo=" + desdeF +
                        "&finperiodo=" + hastaF +
                        "&tiposolicitud=7", new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if(!EmpleadoActivity.this.isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onResponse(String response, Context context) {
                try {
                    JSONObject result = new JSONObject(response);
                    JSONObject json = result.getJSONObject("GetIntervaloResponsableSaldoResult");

                    // A null IntervalosResponsable changes nothing and the panel stays closed.
                    // Otherwise both parallel lists are emptied, so an empty array still opens an
                    // empty panel.
                    if(!json.isNull("IntervalosResponsable")) {
                        JSONArray intervalosResponsable = json.getJSONArray("IntervalosResponsable");
                        datalistIntervaloResponsable.clear();
                        arrayIntervaloResponsable.clear();

                        if (intervalosResponsable.length() > 0) {
                            // The old adapter wraps arrayIntervaloResponsable, so clearing it
                            // empties the same list it shows.
                            if (arrayAdapter != null)
                                arrayAdapter.clear();

                            arrayIntervaloResponsable.clear();

                            for (int i = 0; i < intervalosResponsable.length(); i++) {
                                JSONObject ir = intervalosResponsable.getJSONObject(i);

                                arrayIntervaloResponsable.add(ir.getString("Descripcion"));
                                // Description goes to the label list and the full interval to the
                                // parallel list, keeping positions aligned for the tap handler.
                                // Missing optional keys fall back to false, 0 and 0.
                                datalistIntervaloResponsable.add(new IntervaloResponsable(ir.getString("Intervalo"), ir.getString("Descripcion"), ir.getInt("Medida"),
                                        ir.has("EmpleadoModificaSolicitud") ? ir.getBoolean("EmpleadoModificaSolicitud") : false,
                                        ir.has("DiasAutocompletarFechaFinSolicitud") ? ir.getInt("DiasAutocompletarFechaFinSolicitud") : 0,
                                        ir.has("Origen") ? ir.getInt("Origen") : 0));
                            }
                        }

                        // A fresh adapter over the rebuilt labels replaces the static one before
                        // the panel opens.
                        arrayAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);

                        animAbrirCl();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {

                }

                // Reached after success, after a swallowed parse failure, and after a null array,
                // so the spinner always ends hidden once a response arrives.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onError(JSONObject message, Context context) {

            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }
        });
    }


    /**
     * Sends one balance calculation for the interval chosen in the request-type row. When desde
     * and hasta are both empty, the range is taken from the state-119 row. The range used is
     * stored in desdeF and hastaF.
     */
    public void llamadaCalculoIntervalo(String desde, String hasta) {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        String intervalo="", empleado;

        int selectedTab = tabLayout.getSelectedTabPosition();
        Fragment tab = (Fragment) adapterTab.instantiateItem(viewPager, selectedTab);

        try {
            // The interval code is the request-type row's ID. That row is never read as a
            // state-119 row because of the else-if. The selector is closed if it is still showing.
            for (Data data : ((EmpleadoTabSaldos) tab).datalist) {
                if (data.getTitulo().equals(getString(R.string.tipo_solicitud))) {
                    intervalo = data.getID();

                    if(clSelector.getVisibility()==View.VISIBLE){
                        animacionCerrarCl();
                    }
                    ((EmpleadoTabSaldos) tab).refresh();
                } else if (data.getEstado() == 119 && desde.isEmpty() && hasta.isEmpty()) {
                    desde = data.getDato1();
                    hasta = data.getDato2();
                }
            }

            desdeF = desde;
            hastaF = hasta;
        } catch (Exception e) {
        }

        if(equipoEstado!=null){
            empleado = equipoEstado.getEmpleado();
        }
        else{
            empleado = rutinas.encode(rutinas.getEmpleado());
        }

        // No request goes out while the row holds no code or still shows the "select a request
        // type" placeholder.
        if(!intervalo.isEmpty() && !intervalo.equals(getString(R.string.sel_tipo_solicitud))) {
            Utils.getResponse(EmpleadoActivity.this, "GetCalculoIntervalo",
                    "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" +
                            rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                            "&empleado=" + empleado +
                            "&convenio=" + rutinas.encode(rutinas.getConfig().getUser().getConvenio()) +
                            "&intervalo=" + intervalo +
                            "&inicioperiodo=" + desde +
                            "&finperiodo=" + hasta, new VolleyResponseListener() {
                @Override
                public void onError(String message, Context context) {
                    if(!EmpleadoActivity.this.isFinishing()) {
                        Utils.messageBox(context);
                    }
                }

                @Override
                public void onResponse(String response, Context context) {
                    try {
                        JSONObject result = new JSONObject(response);
                        JSONObject json = result.getJSONObject("GetCalculoIntervaloResult");

                        int selectedTab = tabLayout.getSelectedTabPosition();
                        Fragment tabx = (Fragment) adapterTab.instantiateItem(viewPager, selectedTab);

                        for (Data data : ((EmpleadoTabSaldos) tabx).datalist) {
                            // Only state 106 rows change. org.json returns the text "null" for a
                            // JSON null, so each hours field is checked against that text.
                            // Assigned and consumed become formatted days-and-hours text;
                            // available days and hours are stored raw in ID and Dato1.
                            if (data.getEstado() == 106) {
                                if (!json.getString("AsignadoHoras").equals("null"))
                                    data.setTitulo(Utils.fechaDiasHorasString(json.getInt("AsignadoDías"), json.getString("AsignadoHoras"), getApplicationContext()));
                                if (!json.getString("ConsumidoHoras").equals("null"))
                                    data.setDato(Utils.fechaDiasHorasString(json.getInt("ConsumidoDías"), json.getString("ConsumidoHoras"), getApplicationContext()));
                                if (!json.getString("DisponibleHoras").equals("null")) {
                                    data.setID(String.valueOf(json.getInt("DisponibleDías")));
                                    data.setDato1(json.getString("DisponibleHoras"));
                                }
                                ((EmpleadoTabSaldos) tabx).refresh();
                            }
                        }

                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    } catch (JSONException | ClassCastException e) {
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(JSONObject message, Context context) {

                }

                @Override
                public void onResponse(JSONObject response, Context context) {

                }
            });
        }
    }

    /**
     * Fills the selector with seven period labels in fixed order: current balance, day, week,
     * month, four months, six months, year. It then opens the panel. Taps on it are read as
     * periods only when isPeriodos is true.
     */
    public void mostrarPeriodo(){
        arrayIntervaloResponsable.clear();

        if (arrayAdapter != null)
            arrayAdapter.clear();

        arrayIntervaloResponsable.add(getString(R.string.saldo_actual));
        arrayIntervaloResponsable.add(getString(R.string.dia));
        arrayIntervaloResponsable.add(getString(R.string.semana));
        arrayIntervaloResponsable.add(getString(R.string.mes));
        arrayIntervaloResponsable.add(getString(R.string.cuatrimestre));
        arrayIntervaloResponsable.add(getString(R.string.semestre));
        arrayIntervaloResponsable.add(getString(R.string.any));

        // The new adapter is built over the same label list that was cleared above, replacing the
        // static one.
        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
        listView.setAdapter(arrayAdapter);

        animAbrirCl();
        wait.setVisibility(View.GONE);
        waitFondo.setVisibility(View.GONE);
    }

    /**
     * Sets recargar to true before closing, unlike the home entry, which sets it to false.
     */
    private void logOut() {
        this.rutinas.setRecargar(true);
        EmpleadoActivity.this.finish();
    }

    private void noComprado() {
        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado));
    }

    /**
     * Hidden when the user's teletrabajo value is 0 or option 2250 is marked invisible, the same
     * test onCreate uses for the teleworking button. An empty option list only checks the user
     * value.
     */
    private boolean teletrabajoOculto() {
        if (rutinas.getConfig().getUser().getTeletrabajo()==0) return true;
        for (Opcion q : rutinas.getListaOpciones()) {
            if (q.getOpcion()==2250 && q.getVisible()==false) return true;
        }
        return false;
    }
}
