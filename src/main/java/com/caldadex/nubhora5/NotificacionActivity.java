/*
 * Shows one notification or document notice passed in the launching intent and lets the user mark
 * it as read or accepted on the server. onCreate binds the views, reads the "notificacion" extra,
 * sets up the bottom navigation and a floating action menu, hides the actions that no longer
 * apply, and fills a list through addDatos and refresh. The two action buttons change a flag on
 * the shared notificaciones object and then call serviceListaNotificaciones, which sends the new
 * state and closes the menu when the reply arrives. isOpen records whether the menu is open and is
 * read by the main button and by finish.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldadex.nubhora5.model.Notificaciones;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionActivity extends AppCompatActivity {

    /**
     * Comes from the intent's "notificacion" extra. Most of onCreate and every action read it, so
     * the activity needs that extra.
     */
    public Notificaciones notificaciones;
    private BlurLayout blurLayout;
    private FloatingActionButton fab;
    private FloatingActionButton fab1;
    private FloatingActionButton fab2;
    private TextView tvLeida;
    private TextView tvAceptar;
    private TextView tvFechaHora;
    private ImageView fdb;

    /**
     * True while the floating menu is open. finish checks it so that leaving the screen first
     * closes the menu.
     */
    private boolean isOpen;
    private Toolbar toolbar;
    private TextView toolbarTv;
    private ConstraintLayout clInicio;
    private ConstraintLayout clSolicitudes;
    private ConstraintLayout clEmpleado;
    private ConstraintLayout clEquipo;
    private ConstraintLayout clDocumentos;
    private LinearLayout botNav;
    public View waitFondo;
    public ProgressBar wait;

    private TextView tvNumero;
    private ImageView imgBadge;
    private TextView tvNumeroDocumento;
    private ImageView imgBadgeDocumento;
    private RecyclerView recyclerView;
    private MultiViewSolicitudTypeAdapter mAdapter;
    private Rutinas rutinas = Rutinas.getInstance();
    /**
     * Rows for the list, filled once by addDatos and handed to the adapter in refresh.
     */
    ArrayList<Data> datalist = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private Animation animOpen, animClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        toolbar = findViewById(R.id.toolbar);
        toolbarTv = findViewById(R.id.toolbarTextView);
        recyclerView = findViewById(R.id.list);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        botNav = findViewById(R.id.botNav);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab2);
        fab2= findViewById(R.id.fab1);
        tvAceptar = findViewById(R.id.tvAceptar);
        tvLeida = findViewById(R.id.tvLeida);
        tvFechaHora = findViewById(R.id.tvFechaHora);
        fdb = findViewById(R.id.btnFlotante);
        blurLayout = findViewById(R.id.blurLayout);
        clInicio = findViewById(R.id.clInicio);
        clSolicitudes = findViewById(R.id.clSolicitudes);
        clEmpleado = findViewById(R.id.clEmpleado);
        clEquipo = findViewById(R.id.clEquipo);
        clDocumentos = findViewById(R.id.clDocumentos);
        tvNumero = findViewById(R.id.tvNumeroEquipo);
        imgBadge = findViewById(R.id.imgBadge);
        tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);
        animClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        animOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificaciones = (Notificaciones) bundle.getSerializable("notificacion");
        }

        toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mLayoutManager = new LinearLayoutManager(this);

        // Each navigation item calls finish, which is overridden below. If the menu is open,
        // finish only closes the menu, so this screen stays underneath the one started next.
        clInicio.setOnClickListener(v -> finish());

        clSolicitudes.setOnClickListener(v -> {
            finish();
            Intent i = new Intent(getApplicationContext(), SolicitudesActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        });

        clEmpleado.setOnClickListener(v -> {
            rutinas.setSeguridad(3);
            finish();
            Intent i = new Intent(getApplicationContext(), EmpleadoActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        });

        clEquipo.setOnClickListener(v -> {
            finish();
            Intent i = new Intent(getApplicationContext(), EquipoActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        });

        clDocumentos.setOnClickListener(v -> {
            finish();
            Intent i = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        });

        User user = null;
        if (rutinas.getConfig() != null) {
            user = rutinas.getConfig().getUser();
        }

        if (user != null){
            tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
            tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
            imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        }else {
            tvNumeroDocumento.setText("0");
        }

        // Each option code that is marked not visible hides its item and lowers the bar's weight
        // sum by one, so the remaining items share the full width. For example, a sum of 5 with
        // two hidden options ends at 3.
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

        // The team badge is only handled when the team item survived the loop above. A count of
        // zero or less, or no user, hides both the number and its badge image.
        if (clEquipo.getVisibility() == View.VISIBLE) {
            if (user != null && user.getResponsable() > 0) {
                tvNumero.setText(String.valueOf(user.getResponsable()));
            } else {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            }
        }

        // The main button toggles the menu. Opening runs the open animation on both actions and
        // their labels, makes them clickable, shows the blurred backdrop, and tints the button
        // grey. animacionCerrar reverses each of these steps.
        fab.setOnClickListener(v -> {
            if (isOpen) {
                animacionCerrar();
            } else {
                tvAceptar.startAnimation(animOpen);
                tvLeida.startAnimation(animOpen);
                fab1.startAnimation(animOpen);
                fab2.startAnimation(animOpen);
                fab1.setClickable(true);
                fab2.setClickable(true);
                fdb.setVisibility(View.VISIBLE);
                blurLayout.invalidate();
                blurLayout.startBlur();
                blurLayout.setVisibility(View.VISIBLE);
                fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grisMedio)));
                isOpen = true;
            }
        });

        // fab2 is bound to R.id.fab1 and pairs with the "read" label. The flag is changed on the
        // local object before the request, and an error reply does not undo it.
        fab2.setOnClickListener(v -> {
            notificaciones.setLeida(true);
            serviceListaNotificaciones();
        });

        // fab1 is bound to R.id.fab2 and pairs with the "accept" label, so it sets aceptada.
        fab1.setOnClickListener(v -> {
            notificaciones.setAceptada(true);
            serviceListaNotificaciones();
        });

        //0 documento 1 notificacion
        if (notificaciones.isTipo()) {
            fab1.setVisibility(View.GONE);
            tvAceptar.setVisibility(View.GONE);
        }

        //0 documento 1 notificacion
        if(notificaciones.isTipo() && notificaciones.isLeida()) {
            // If nothing is left to do, the menu button is removed. When a document is read but
            // not yet accepted, only the read action is hidden. INVISIBLE keeps its space, so the
            // accept action stays where it was.
            fab.setVisibility(View.GONE);
        }else if(!notificaciones.isTipo() && notificaciones.isLeida() && notificaciones.isAceptada()){
            fab.setVisibility(View.GONE);
        }else if(!notificaciones.isTipo() && notificaciones.isLeida() && !notificaciones.isAceptada()){

            fab2.setVisibility(View.INVISIBLE);
            tvLeida.setVisibility(View.INVISIBLE);
        }else if(!notificaciones.isTipo() && !notificaciones.isLeida() && notificaciones.isAceptada()){
            fab1.setVisibility(View.GONE);
            tvAceptar.setVisibility(View.GONE);
        }

        // The value is split on spaces and fecha[1] is used, so a non-empty value needs a date and
        // a time separated by a space. Only the date part is reformatted.
        if(!notificaciones.getFechaHora().isEmpty()){
            String[] fecha = notificaciones.getFechaHora().split(" ");
            tvFechaHora.setText(Utils.fechaAndroid(fecha[0], false) + "  " + fecha[1]);
        }

        addDatos();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        if (isOpen) {
            animacionCerrar();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** The screen's layout; the bulletin board's entry (TablonAnuncioActivity) shows its own. */
    int layout() {
        return R.layout.activity_notificacion;
    }

    /** Parameters that SetNotificacionEstado takes beyond the state; a board task adds its comment. */
    String estadoExtra() {
        return "";
    }

    /**
     * Builds the list in a fixed order: a description row, a message row, a document row for
     * documents only, and a row with the read and accepted dates. Any date that is not set shows
     * as "-".
     */
    void addDatos(){
        datalist.add(new Data(115, notificaciones.getDescripcion(), "", "", ""));
        datalist.add(new Data(104, getString(R.string.mensaje), notificaciones.getMensaje(), "", ""));
        if (!notificaciones.isTipo())
            datalist.add(new Data(110, String.valueOf(notificaciones.getNDocumentos()), String.valueOf(notificaciones.getNumero()), "Noti"));

        if (notificaciones.isLeida() && notificaciones.isAceptada()) {
            // split with limit 2 keeps everything after the first space in the time part. The
            // stored date still needs a space, or index 1 would be out of range.
            String[] leida = notificaciones.getFechaLectura().split(" ", 2);
            String[] aceptada = notificaciones.getFechaAceptacion().split(" ", 2);
            datalist.add(new Data(107, Utils.fechaAndroid(leida[0], true), leida[1],
                    Utils.fechaAndroid(aceptada[0], true), aceptada[1], 1, true));
        } else if (notificaciones.isLeida()) {
            String[] leida = notificaciones.getFechaLectura().split(" ", 2);
            datalist.add(new Data(107, Utils.fechaAndroid(leida[0], true), leida[1], "-",
                    "-", 1, true));
        } else if (notificaciones.isAceptada()) {
            String[] aceptada = notificaciones.getFechaAceptacion().split(" ", 2);
            datalist.add(new Data(107, "-", "-",
                    Utils.fechaAndroid(aceptada[0], true), aceptada[1], 1, true));
        } else {
            datalist.add(new Data(107, "-", "-", "-",
                    "-", 1, true));
        }

        refresh();
    }

    /**
     * Creates a new adapter over the whole datalist on each call, so the list is rebuilt rather
     * than updated item by item.
     */
    public void refresh() {
        mAdapter = new MultiViewSolicitudTypeAdapter(datalist, this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Does not stop the blur started when the menu opened. It only hides the blur layout, and
     * calling invalidate and startBlur again on the next open starts it afresh.
     */
    public void animacionCerrar() {
        tvAceptar.startAnimation(animClose);
        tvLeida.startAnimation(animClose);
        fab1.startAnimation(animClose);
        fab2.startAnimation(animClose);
        fab1.setClickable(false);
        fab2.setClickable(false);
        fdb.setVisibility(View.GONE);
        blurLayout.setVisibility(View.GONE);
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.enterprise)));
        isOpen = false;
    }

    /**
     * Sends the read and accepted flags that the notificaciones object holds at the moment of the
     * call. Touches on the window are blocked and a progress overlay is shown until one of the
     * string callbacks clears them.
     */
    private void serviceListaNotificaciones() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        // The token, company and employee are passed through encode. The server name is sent as
        // it is.
        String token = rutinas.encode(rutinas.getConfig().getUser().getToken());
        String server = rutinas.getServer();
        String bdd = rutinas.encode(rutinas.getEmpresa());
        String empleado = rutinas.encode(rutinas.getEmpleado());

        // Booleans are written as "true" or "false". For example, notification 12 marked read
        // sends "...&notificacion=12&leida=true&aceptada=false". Whatever estadoExtra returns is
        // appended as it is, so it has to begin with "&" when it is not empty.
        Utils.getResponse(this, "SetNotificacionEstado",
                "token=" + token + "&server=" + server +
                        "&bdd=" + bdd + "&empleado=" + empleado +
                        "&notificacion=" + notificaciones.getNumero() +
                        "&leida=" + notificaciones.isLeida() +
                        "&aceptada=" + notificaciones.isAceptada() + estadoExtra(),
                new VolleyResponseListener() {

                    // The dialog is skipped while the activity is finishing. Touch blocking and
                    // the overlay are still cleared.
                    @Override
                    public void onError(String message, Context context) {
                        if (!NotificacionActivity.this.isFinishing())
                            Utils.messageBox(context);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(JSONObject message, Context context) {

                    }

                    @Override
                    public void onResponse(JSONObject response, Context context) {

                    }

                    @Override
                    public void onResponse(String response, Context context) {
                        // A reply without "SetNotificacionEstadoResult", "OK" or "Mensaje" throws
                        // JSONException. The catch only unblocks the screen and shows no message.
                        try {
                            JSONObject jobj = new JSONObject(response);
                            JSONObject json = jobj.getJSONObject("SetNotificacionEstadoResult");

                            // setRecargar(true) signals the data to be reloaded. The menu closes
                            // on success and on refusal alike.
                            if (json.getBoolean("OK")) {
                                rutinas.setRecargar(true);
                            }
                            animacionCerrar();
                            String mensaje = "";
                            // "2" selects the read text, "3" the accepted text, and any other
                            // value a general state text. The dialog is shown whether or not OK
                            // was true.
                            if (json.getString("Mensaje").equals("2")) {
                                mensaje = getString(R.string.notificacion_leida);
                            } else if (json.getString("Mensaje").equals("3")) {
                                mensaje = getString(R.string.notificacion_aceptada);
                            } else {
                                mensaje = getString(R.string.notificacion_estado);
                            }
                            Utils.messageBoxGoBack(NotificacionActivity.this, context.getString(R.string.app_name), mensaje);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
