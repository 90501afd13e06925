/*
 * Runs the team screen: three tabs (Solicitudes, Estado, Cuadrante) in a ViewPager, plus a
 * navigation drawer and a bottom navigation bar. onCreate binds the views and tints them with the
 * color kept by the Rutinas singleton. It then hides tabs and bottom entries according to the
 * numeric option codes in rutinas.getListaOpciones(), and closes the screen if the config or user
 * data is missing. Tab selection and the deferred start on Estado both go through leer(), which
 * calls the loading method of the fragment behind the selected tab. The team lists and flags are
 * public fields, so other classes can read or fill them.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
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
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

public class EquipoActivity extends AppCompatActivity {
    private Rutinas rutinas = Rutinas.getInstance();
    TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private EquipoTabAdapter adapterTab;
    private ActionBarDrawerToggle toggle;
    private ConstraintLayout clInicio, clSolicitudes, clEmpleado, clEquipo, clDocumentos,clGestionHoraria,clAccesos;
    private BlurLayout blurLayoutGeneral;
    private ImageView imgUsuario,imgBadge,imgBadgeDocumento;
    private LinearLayout drawerHeader;
    private TextView tvNombreUser,tvPuesto,tvEmpresa,tvNumero,tvNumeroDocumento,tvGestionHoraria;
    private ConstraintLayout clLogout;
    private DrawerLayout drawer;
    /**
     * True until the Estado tab's data has been requested once; it is set before the tab listener
     * exists, so the first selection of tab 1 triggers a load.
     */
    public boolean isFirst;
    /**
     * Public buffers for the Estado, Cuadrante and Solicitudes team data; this class only creates
     * them empty and never reads or fills them.
     */
    public ArrayList<EquipoEstado> datalistEstado = new ArrayList<>();
    public ArrayList<EquipoEstado> datalistCuadrante = new ArrayList<>();
    public ArrayList<Solicitudes> datalistEquipoSolicitudes = new ArrayList<>();
    /**
     * Set while the Solicitudes or Estado tab is hidden by its option code, so other code can tell
     * which tabs the user can reach.
     */
    public boolean solicitudesEscondido = false;
    public boolean estadoEscondido = false;
    private LinearLayout botNav;
    public ProgressBar wait;
    public View waitFondo;
    private Button btnTarjeta;
    /**
     * Read from the "tipo" extra of the starting Intent and left at 0 when there are no extras or
     * no such key.
     */
    public int tipo = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipo);
        botNav = findViewById(R.id.botNav);
        tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.ptr);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout_solicitudes);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        blurLayoutGeneral = findViewById(R.id.blurLayoutGeneral);
        tvGestionHoraria = findViewById(R.id.tvGestionHoraria);
        clLogout = findViewById(R.id.clCerrarSesion);
        clGestionHoraria = findViewById(R.id.clGestionHoraria);
        clAccesos = findViewById(R.id.clSeguridad);
        btnTarjeta = findViewById(R.id.btnTarjeta);
        clInicio = (ConstraintLayout) findViewById(R.id.clInicio);
        clSolicitudes = (ConstraintLayout) findViewById(R.id.clSolicitudes);
        clEmpleado = (ConstraintLayout) findViewById(R.id.clEmpleado);
        clEquipo = (ConstraintLayout) findViewById(R.id.clEquipo);
        clDocumentos = (ConstraintLayout) findViewById(R.id.clDocumentos);
        tvNumero = (TextView)findViewById(R.id.tvNumeroEquipo);
        imgBadge = (ImageView)findViewById(R.id.imgBadge);
        tvNombreUser = (TextView) findViewById(R.id.tvNombre);
        imgUsuario = (ImageView) findViewById(R.id.imgUsuario);
        tvPuesto = (TextView) findViewById(R.id.tvPuesto);
        tvEmpresa = (TextView) findViewById(R.id.tvEmpresa);
        tvNumeroDocumento = (TextView) findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = (ImageView)findViewById(R.id.imgBadgeDocumento);
        // ORs the underline flag into the existing paint flags, so the text keeps its other flags
        // and only gains an underline.
        tvGestionHoraria.setPaintFlags(tvGestionHoraria.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        drawerHeader = (LinearLayout) findViewById(R.id.linearLayout);
        // All four parses use the same string; if any of them throws, the remaining views keep
        // their layout colors and the stored color is replaced with a fallback that later code
        // (the tab listener and the inset listeners) will parse.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException ignored) {
                rutinas.setColorApp("#66BBFF");
            }
        }
        // The progress bar and its backdrop are shown here, and nothing in this class hides them
        // again.
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        // The page count is taken from the tabs declared in the layout, so pager pages and tabs
        // line up by index: 0 Solicitudes, 1 Estado, 2 Cuadrante, the same order leer() switches
        // on.
        adapterTab = new EquipoTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapterTab);
        //El método setCurrentItem cambia automáticamente de Tab (y del color del indicador)con el método addOnTabSelectedListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //Opciones
        for(Opcion o : rutinas.getListaOpciones()){
            // Tabs hidden here keep their index: a hidden tab view is set to GONE inside the tab
            // strip (the first child of the TabLayout), and positions 0–2 still map to the same
            // pages.
            if(o.getOpcion() ==  4100){//Estado
                if(!(o.getVisible())){
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    vg.getChildAt(1).setVisibility(View.GONE);
                    estadoEscondido = true;
                }
            }
            // Hiding Cuadrante does not set a flag, unlike the other two tabs.
            if(o.getOpcion() ==  4200){//Cuadrante

                if(!(o.getVisible())){
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    vg.getChildAt(2).setVisibility(View.GONE);

                }
            }
            if(o.getOpcion() ==  4300){//Solicitudes

                if(!(o.getVisible())){
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    vg.getChildAt(0).setVisibility(View.GONE);
                    // With Solicitudes hidden, the pager would still open on page 0, so it starts
                    // on Estado instead, once its pages and the tab listener below exist (the
                    // selection loads the tab).
                    viewPager.post(() -> viewPager.setCurrentItem(1));
                    solicitudesEscondido = true;

                }
            }
        }
        // Must be true before the listener below is registered and before the posted
        // setCurrentItem(1) runs, otherwise Estado would not load on its first selection.
        isFirst = true;
        setSupportActionBar(toolbar);


        // Extras are read before the guards below, so tipo is set even if the screen closes right
        // away.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            tipo = bundle.getInt("tipo",0);
        }

        // Each guard closes the screen before the drawer header, the listeners and the badges are
        // set up; the user fields used later (name, surnames, photo, responsable count) are only
        // touched after these checks pass.
        if(rutinas.getConfig()==null){
            finish();
            return;
        }
        if(rutinas.getConfig().getUser()==null){
            finish();
            return;
        }
        if (rutinas.getConfig().getUser().getNombre()==null || rutinas.getConfig().getUser().getApellidos()==null) {
            finish();
            return;
        }
        tvNombreUser.setText(rutinas.getConfig().getUser().getNombre() + " " + rutinas.getConfig().getUser().getApellidos());
        tvEmpresa.setText(rutinas.getConfig().getUser().getEmpresa());
        tvPuesto.setText(rutinas.getConfig().getUser().getCategoria());
        Bitmap bmp = null;
        try {
            // decodeByteArray returns null for data it cannot decode, and an OutOfMemoryError also
            // leaves bmp null, so the image view is simply cleared in both cases.
            bmp = BitmapFactory.decodeByteArray(rutinas.getConfig().getUser().getFotoEmpleo(), 0, rutinas.getConfig().getUser().getFotoEmpleo().length,null);
        }
        catch (OutOfMemoryError outOfMemoryError){
            System.out.println("HOLA");
        }

        imgUsuario.setImageBitmap(bmp);

        // BlurKit is initialised before the drawer can slide, because that is when the blur layout
        // first becomes visible.
        BlurKit.init(this);

        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerSlide (View drawerView, float slideOffset) {
                // A slide offset of 0 means fully closed, so the blur covers the content at any
                // other position, including fully open (offset 1).
                if (slideOffset != 0) {
                    blurLayoutGeneral.setVisibility(View.VISIBLE);
                }
                else {
                    blurLayoutGeneral.setVisibility(View.GONE);
                }

            }
        };

        drawer.addDrawerListener(toggle);
        Utils.setDrawnerEnabled(true, drawer, toggle);
        // syncState after adding the listener makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        toggle.syncState();


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //ESTO CAMBIA EL COLOR DEL INDICADOR SEGUN EMPRESA
                if (rutinas.getColorApp() != null) {
                    try {
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(rutinas.getColorApp()));
                    } catch (IllegalArgumentException ignored) {
                       tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                    }
                }
                else {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                }
                // Keeps the pager in step when a tab is tapped; pager swipes reach this listener
                // through the page-change listener registered above.
                viewPager.setCurrentItem(tab.getPosition());
                invalidateOptionsMenu();
                // Estado loads only on its first selection, Cuadrante reloads on every selection,
                // and Solicitudes never loads from here; for example, choosing tabs 1, 2, 1, 2
                // makes three leer() calls.
                if(tab.getPosition()==1 && isFirst){
                    leer();
                    isFirst = false;
                }
                if(tab.getPosition()==2){
                    leer();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        clInicio.setOnClickListener(v -> {
            finish();
        });
        // Each entry closes this screen before starting its target; REORDER_TO_FRONT brings an
        // existing instance of the target already in the task forward instead of stacking a new
        // one.
        clSolicitudes.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), SolicitudesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        clEmpleado.setOnClickListener(v -> {
            // The seguridad value is set to 3 before leaving for the employee screen, while
            // onResume sets it back to 2 whenever this screen comes to the front.
            rutinas.setSeguridad(3);
            finish();
            Intent intent = new Intent(getApplicationContext(), EmpleadoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        clDocumentos.setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        //Opciones
        for(Opcion o : rutinas.getListaOpciones()){
            // Each hidden entry lowers the bar's weight sum by one, so the sum follows the number
            // of visible entries: a sum of 5 with two hidden entries ends at 3.
            if(o.getOpcion() ==  2000){//Solicitudes
                if(!(o.getVisible())){
                    clSolicitudes.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }
            }
            if(o.getOpcion() ==  3000){//Ficha Personal
                if(!(o.getVisible())){
                    clEmpleado.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }
            }
            if(o.getOpcion() ==  4000){//Equipo
                if(!(o.getVisible())){
                    clEquipo.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }
            }
            if(o.getOpcion() ==  5000){//Fichero
                if(!(o.getVisible())){
                    clDocumentos.setVisibility(View.GONE);
                    botNav.setWeightSum(botNav.getWeightSum() - 1);
                }
            }
        }

        // The badge is only filled when the Equipo entry is still visible, that is, when option
        // 4000 did not hide it.
        if (clEquipo.getVisibility() == View.VISIBLE) {
            refreshEquipoNumber();
        }
        btnTarjeta.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= 31) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only
                // when all three are granted; one denial gives -1, and all three give -3.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) +
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) +
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                else{
                    // The rationale state of each permission is stored before the request; the
                    // request code 50 is the only way to tell this request apart in a result
                    // callback.
                    Utils.guardarEstadoRationale(EquipoActivity.this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(EquipoActivity.this, Manifest.permission.BLUETOOTH_SCAN);
                    Utils.guardarEstadoRationale(EquipoActivity.this, Manifest.permission.BLUETOOTH_ADVERTISE);
                    ActivityCompat.requestPermissions(EquipoActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_ADVERTISE}, 50);
                }
            }
            else{
                // Below API 31 these Bluetooth runtime permissions do not exist, so the card
                // screen opens without a check.
                Intent intent = new Intent(getApplicationContext(), TarjetaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        clLogout.setOnClickListener(v -> logOut());
        clAccesos.setOnClickListener(v -> noComprado());

        // The config is looked up again here, so when the config or user is missing the
        // pending-documents count shows "0".
        User usuarioDocumentos = null;
        if (rutinas.getConfig()  !=  null){
            usuarioDocumentos = rutinas.getConfig().getUser();
        }
        if (usuarioDocumentos != null) {
            tvNumeroDocumento.setText(String.valueOf(usuarioDocumentos.getDocumentosPendientesFirma()));
        }
        else {
            tvNumeroDocumento.setText("0");
        }
        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        // On API 35 and above, the first inset pass recolors the toolbar and status bar, pads the
        // decor view, and replaces this listener with the inner one; from then on each pass only
        // tints the decor view and pads it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    if (rutinas.getColorApp() != null) {
                        try {
                            toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                            getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException ignored) {
                            rutinas.setColorApp("#66BBFF");
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {


                                // If the stored color cannot be parsed, the fallback is saved and
                                // parsed straight away, so the decor view always gets a background
                                // here whenever a color string is set.
                                if (rutinas.getColorApp() != null) {
                                    try {
                                        view.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                                    } catch (IllegalArgumentException ignored) {
                                        rutinas.setColorApp("#66BBFF");
                                        view.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                                    }
                                }
                                // The decor view is padded by the status bar height on top and the
                                // system bar height at the bottom, so content stays clear of both;
                                // with a 63 px status bar and a 48 px navigation bar, the padding
                                // is (0, 63, 0, 48).
                                int paddingTop = 0;
                                int paddingBottom = 0;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    paddingTop = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                                    paddingBottom = windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom;
                                }
                                view.setPadding(0, paddingTop, 0, paddingBottom);
                                // The insets are returned unconsumed, so child views still receive
                                // them.
                                return windowInsets;
                            }
                        });
                    }
                    int paddingTop = 0;
                    int paddingBottom = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        paddingTop = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                        paddingBottom = windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    view.setPadding(0, paddingTop, 0, paddingBottom);
                    return windowInsets;
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sets seguridad to 2 each time this screen resumes, which undoes the 3 set by the
        // employee entry.
        rutinas.setSeguridad(2);
        // The team badge is only refreshed on resume while the recargar flag is set; logOut() sets
        // that flag.
        if(rutinas.getRecargar()){
            refreshEquipoNumber();
        }
    }

    /**
     * Assumes the config and its user are non-null; the badge shows the responsable count when it
     * is positive and is hidden when it is zero or negative, for example 3 shows "3" and 0 hides
     * both the text and the icon.
     */
    public void refreshEquipoNumber() {
        if (rutinas.getConfig().getUser().getResponsable() > 0) {
            tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            tvNumero.setVisibility(View.VISIBLE);
            imgBadge.setVisibility(View.VISIBLE);
        }
        else {
            tvNumero.setVisibility(View.GONE);
            imgBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment comes from the adapter for the selected tab position and is cast by that
     * position, so the tab order, the adapter's page order and these cases must stay in step; any
     * other position does nothing.
     */
    private void leer(){
        int i = tabLayout.getSelectedTabPosition();
        Fragment f = (Fragment) adapterTab.instantiateItem(viewPager, i);
        switch (i) {
            case 0:
                EquipoTabSolicitudes equipoTabSolicitudes = (EquipoTabSolicitudes)f;
                equipoTabSolicitudes.leer();
                break;
            case 1:
                EquipoTabEstado equipoTabEstado = (EquipoTabEstado) f;
                equipoTabEstado.serviceEquipoEstado();
                break;
            case 2:
                EquipoTabCuadrante equipoTabCuadrante = (EquipoTabCuadrante) f;
                equipoTabCuadrante.serviceEquipoEstado();
                break;
        }
    }

    /**
     * The recargar flag is set before finishing, so the next screen that checks it sees a reload
     * request.
     */
    private void logOut(){
        rutinas.setRecargar(true);
        finish();
    }
    /**
     * Only shows a message box with the app name as title; the security entry leads nowhere else.
     */
    private void noComprado(){
        Utils.messageBox(this,getString(R.string.app_name),getString(R.string.no_comprado));
    }
}
