/*
 * Runs the app's home screen around the shared Rutinas singleton: onCreate restores a saved
 * session from Credenciales and either starts LoginActivity or calls cargarPerfil. A profile load
 * runs as a chain of callbacks: GetUsuarioAPP fills the User and the option list, mostrarPerfil
 * sets the drawer and bottom bar, the push token is registered, and leerSiguienteMarca asks for
 * today's marks before construirLista rebuilds the dashboard rows. Those rows live in datalist,
 * which the adapter reads by reference, and the public fields addMarcaje, locationActual, lat and
 * lon are shared with that adapter. Marks stored offline in Credenciales are sent one at a time,
 * each send started by the previous reply and guarded by enviandoOffline. The two small floating
 * buttons clock with an incidence picked from a server list.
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
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.caldadex.nubhora5.model.IncidenciaTerminal;
import com.caldadex.nubhora5.model.UsuarioNotificacionesPush;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's launcher and main screen. It loads the stored session into Rutinas and sends the user
 * to LoginActivity when there is none; after a login it reads the user's profile and options
 * (GetUsuarioAPP) and builds the dashboard rows that MultiViewMainTypeAdapter draws. The bottom bar
 * and the drawer open the section screens, which finish back here.
 */
public class MainActivity extends AppCompatActivity implements DrawerLocker {

    /**
     * Singleton shared with the other screens, which can also set IsSaved and the reload flag read
     * in onResume.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    /**
     * mostrarEspera shows this progress bar and waitFondo together and hides them together while a
     * request runs.
     */
    public ProgressBar wait;
    public View waitFondo;
    /** Set by comprobarUbicacion and the adapter: whether the mark may be sent. */
    public boolean addMarcaje;
    /**
     * Newest last-known fix from the GPS and network providers, or null; comprobarUbicacion clears
     * it at the start of every call.
     */
    public Location locationActual;
    /** The last fix as text, "" without one: the project screen takes lat + "," + lon ("," = none). */
    public String lat = "", lon = "";
    /**
     * Owned here and passed by reference to the adapter, so it is cleared and refilled in place
     * and never replaced; the adapter is then told the data changed.
     */
    private final ArrayList<Data> datalist = new ArrayList<>();
    private MultiViewMainTypeAdapter adapter;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private SwipeRefreshLayout ptr;
    private FloatingActionButton fab, fab1, fab2;
    private Animation animOpen, animClose;
    /**
     * True while fab1 and fab2 and their labels are expanded; every tap on fab flips it.
     */
    private boolean isOpen;
    private ConstraintLayout clInicio, clSolicitudes, clEmpleado, clEquipo, clDocumentos, clLogout, clGestionHoraria, clAccesos;
    private LinearLayout botNav, drawerHeader;
    private TextView tvNombreUser, tvNombre, tvEmpresa, tvPuesto, tvNumeroDocumento, tvFab1, tvFab2;
    private ImageView imgUsuario, imgUsuario2, imgBadgeDocumento;
    /**
     * True while a chain of offline sends is running, so onResume or construirLista cannot start a
     * second chain that would post the same marks again.
     */
    private boolean enviandoOffline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.drawer_layout);
        RecyclerView list = findViewById(R.id.list);
        ptr = findViewById(R.id.ptr);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        botNav = findViewById(R.id.botNav);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        tvFab1 = findViewById(R.id.tvFab1);
        tvFab2 = findViewById(R.id.tvFab2);
        clInicio = findViewById(R.id.clInicio);
        clSolicitudes = findViewById(R.id.clSolicitudes);
        clEmpleado = findViewById(R.id.clEmpleado);
        clEquipo = findViewById(R.id.clEquipo);
        clDocumentos = findViewById(R.id.clDocumentos);
        clLogout = findViewById(R.id.clCerrarSesion);
        clGestionHoraria = findViewById(R.id.clGestionHoraria);
        clAccesos = findViewById(R.id.clSeguridad);
        drawerHeader = findViewById(R.id.linearLayout);
        tvNombreUser = findViewById(R.id.tvNombreUser);
        tvNombre = findViewById(R.id.tvNombre);
        tvEmpresa = findViewById(R.id.tvEmpresa);
        tvPuesto = findViewById(R.id.tvPuesto);
        tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);
        imgUsuario = findViewById(R.id.imgUsuario);
        imgUsuario2 = findViewById(R.id.imgUsuario2);
        animOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        animClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        // The adapter gets this activity as well as the list, which is how it reaches the public
        // location fields and comprobarUbicacion.
        adapter = new MultiViewMainTypeAdapter(datalist, this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ptr.setOnRefreshListener(() -> {
            // The swipe spinner stops at once because cargarPerfil shows its own wait overlay for
            // the reload.
            ptr.setRefreshing(false);
            cargarPerfil();
        });

        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        imgUsuario2.setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));

        // Home and time management only close the drawer, because this screen is already the one
        // showing.
        clInicio.setOnClickListener(v -> drawer.closeDrawer(GravityCompat.START));
        clSolicitudes.setOnClickListener(v -> abrir(SolicitudesActivity.class));
        clEmpleado.setOnClickListener(v -> abrir(EmpleadoActivity.class));
        clEquipo.setOnClickListener(v -> abrir(EquipoActivity.class));
        clDocumentos.setOnClickListener(v -> abrir(DocumentosCarpetasActivity.class));
        clGestionHoraria.setOnClickListener(v -> drawer.closeDrawer(GravityCompat.START));
        // Security access opens no screen; it only shows a message.
        clAccesos.setOnClickListener(v -> Utils.messageBox(this, getString(R.string.app_name), getString(R.string.no_comprado)));
        clLogout.setOnClickListener(v -> logOut());
        findViewById(R.id.btnTarjeta).setOnClickListener(v -> abrir(TarjetaActivity.class));

        // Opening makes the views visible before the open animation starts; closing starts the
        // close animation and then hides them.
        fab.setOnClickListener(v -> {
            if (isOpen) {
                fab1.startAnimation(animClose);
                fab2.startAnimation(animClose);
                tvFab1.startAnimation(animClose);
                tvFab2.startAnimation(animClose);
                fab1.setVisibility(View.GONE);
                fab2.setVisibility(View.GONE);
                tvFab1.setVisibility(View.GONE);
                tvFab2.setVisibility(View.GONE);
            } else {
                fab1.setVisibility(View.VISIBLE);
                fab2.setVisibility(View.VISIBLE);
                tvFab1.setVisibility(View.VISIBLE);
                tvFab2.setVisibility(View.VISIBLE);
                fab1.startAnimation(animOpen);
                fab2.startAnimation(animOpen);
                tvFab1.startAnimation(animOpen);
                tvFab2.startAnimation(animOpen);
            }
            isOpen = !isOpen;
        });
        // fab1 asks for entry incidences ("E") and fab2 for exit ones ("S"); the letter is sent as
        // es and becomes the incidence's direction.
        fab1.setOnClickListener(v -> incidencias("E"));
        fab2.setOnClickListener(v -> incidencias("S"));

        FirebaseService.createChannelAndHandleNotifications(getApplicationContext());
        // leerSesion has to run before this check, because it is what puts a stored user into the
        // config. With no user, LoginActivity opens on top of this screen, and onResume picks up
        // the new session through IsSaved.
        leerSesion();
        if (rutinas.getConfig().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            cargarPerfil();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in order: a new login first, then a reload asked for by another screen,
        // and otherwise only a retry of offline marks. onResume also runs right after onCreate,
        // but datalist is still empty then, so the first flush is left to construirLista.
        if (rutinas.IsSaved) {
            // Back from a login: the new session is in Rutinas.
            rutinas.IsSaved = false;
            cargarPerfil();
        } else if (rutinas.getRecargar()) {
            rutinas.setRecargar(false);
            cargarPerfil();
        } else if (rutinas.getConfig().getUser() != null && !datalist.isEmpty()) {
            enviarMarcajesOffline();
        }
    }

    @Override
    public void setDrawnerEnabled(boolean enabled) {
        // Utils locks or unlocks the drawer and its toggle together; code that sees this activity
        // as a DrawerLocker calls this.
        Utils.setDrawnerEnabled(enabled, drawer, toggle);
    }

    /** Loads the stored session from Credenciales into Rutinas; a stored token is a session. */
    private void leerSesion() {
        Credenciales credenciales = Credenciales.getInstance(this);
        String ip = credenciales.getString("IP", "");
        // The stored IP and company replace the Rutinas values only when they are non-empty;
        // otherwise Rutinas keeps what it already holds.
        if (!ip.isEmpty()) rutinas.setIP(ip);
        String empresa = credenciales.getString("Empresa", "");
        if (!empresa.isEmpty()) rutinas.setEmpresa(empresa);
        rutinas.setLoginAPP(credenciales.getInt("LoginAPP", 0));
        // A LoginAPP of 4 sets ADFS login; a value that was never stored reads as 0.
        rutinas.setLoginADFS(rutinas.getLoginAPP() == 4);
        rutinas.setColorApp(credenciales.getString("ColorApp", "#66BBFF"));
        rutinas.setHttp(credenciales.getBoolean("Http", false));
        // Privacy is stored as text, and only "1" counts as true.
        rutinas.setPrivacy(credenciales.getString("Privacy", "").equals("1"));
        rutinas.setUser(credenciales.getString("User", ""));
        rutinas.setEmpleado(credenciales.getString("Empleado", ""));
        rutinas.setEquipo(credenciales.getBoolean("Equipo", false));
        String token = credenciales.getString("Token", "");
        rutinas.setToken(token);
        // A session needs both a token and an employee. The User carries only the token plus the
        // stored AppOffline flag, which is enough for construirLista to choose offline rows if the
        // profile request fails.
        if (!token.isEmpty() && !rutinas.getEmpleado().isEmpty()) {
            User user = new User(token);
            user.setAppOffline(credenciales.getBoolean("AppOffline", false));
            rutinas.getConfig().setUser(user);
        }
    }

    /** Reads the user's profile and options, then builds the dashboard. */
    private void cargarPerfil() {
        // Held so the token sent here is the one leerPerfil gives to the rebuilt User.
        User actual = rutinas.getConfig().getUser();
        // Without a session, for example a swipe refresh after a logout, nothing is requested.
        if (actual == null) return;
        mostrarEspera(true);
        // The company and user name go through Uri.encode and the token through rutinas.encode;
        // the server, employee and language are added as they are.
        Utils.getResponse(this, "GetUsuarioAPP",
                "token=" + rutinas.encode(actual.getToken()) + "&server=" + rutinas.getServer()
                        + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&usuario=" + Uri.encode(rutinas.getUser())
                        + "&empleado=" + rutinas.getEmpleado() + "&idioma=" + getString(R.string.idioma),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(String response, Context context) {
                        mostrarEspera(false);
                        try {
                            JSONObject result = new JSONObject(response).getJSONObject("GetUsuarioAPPResult");
                            if (!result.has("Usuario")) {
                                // The server refused the token: the session is over.
                                logOut();
                                return;
                            }
                            // Replaces the config's User with a new one built from this reply and
                            // the same token.
                            leerPerfil(result.getJSONObject("Usuario"), actual.getToken());
                            List<Opcion> opciones = new ArrayList<>();
                            JSONArray array = result.getJSONArray("Opciones");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // Opcion and Visible are required, so a missing one throws and
                                // lands in the catch below; Descripcion and Deshabilitado fall
                                // back to their defaults.
                                opciones.add(new Opcion(o.getInt("Opcion"), o.optString("Descripcion"),
                                        o.getBoolean("Visible"), o.optBoolean("Deshabilitado")));
                            }
                            // Must be set before mostrarPerfil and leerSiguienteMarca, because
                            // visible() reads this list.
                            rutinas.setListaOpciones(opciones);
                            mostrarPerfil();
                            registrarTokenPush();
                            leerSiguienteMarca();
                        } catch (JSONException e) {
                            // On a malformed reply the user sees a generic message and the
                            // dashboard is not rebuilt.
                            Utils.messageBox(MainActivity.this);
                        }
                    }

                    @Override
                    public void onError(String response, Context context) {
                        mostrarEspera(false);
                        // The dialog is skipped when the activity is already closing.
                        if (!isFinishing()) Utils.messageBox(context);
                        // With no network the dashboard still offers the offline clock rows.
                        if (!Utils.isNetworkAvailable(MainActivity.this)) {
                            construirLista(getString(R.string.entrada).toUpperCase());
                        }
                    }

                    // These GET requests come back as strings, so the JSONObject callbacks have
                    // nothing to do.
                    @Override
                    public void onResponse(JSONObject response, Context context) {
                    }

                    @Override
                    public void onError(JSONObject response, Context context) {
                    }
                });
    }

    private void leerPerfil(JSONObject u, String token) throws JSONException {
        // Missing fields get optString's "" or optInt's 0, except AceptarNotificaciones, which
        // defaults to true.
        User user = new User(token);
        user.setID(u.optString("ID"));
        user.setNombre(u.optString("Nombre"));
        user.setApellidos(u.optString("Apellidos"));
        user.setEmpresa(u.optString("Empresa"));
        user.setCategoria(u.optString("Categoria"));
        user.setConvenioDescripcion(u.optString("ConvenioDescripcion"));
        user.setConvenio(u.optString("Convenio"));
        user.setJornadaDescripcionn(u.optString("JornadaDescripcion"));
        user.setJornadaHorasTeoricas(u.optString("JornadaHorasTeoricas"));
        user.setJornadaColor(u.optString("JornadaColor"));
        user.setCentro(u.optString("Centro"));
        user.setResponsble(u.optInt("Responsable"));
        user.setSolicitudes(u.optInt("Solicitudes"));
        user.setAvisos(u.optInt("Avisos"));
        user.setMarcasProyecto(u.optInt("MarcasProyecto"));
        user.setTiempoEntreMarcas(u.optInt("TiempoEntreMarcas"));
        user.setEmpleadoModificaSolicitudSegunIntervalo(u.optBoolean("EmpleadoModificaSolicitudSegunIntervalo"));
        user.setAutoCompletaFechaFinSolicitudesSegunIntervalo(u.optBoolean("AutoCompletaFechaFinSolicitudesSegunIntervalo"));
        user.setDenegarSolicitudSinMotivo(u.optBoolean("DenegarSolicitudSinMotivo"));
        user.setTeletrabajo(u.optInt("Teletrabajo"));
        user.setHaySolicitudTeletrabajo(u.optBoolean("HaySolicitudTeletrabajo"));
        user.setAppOffline(u.optBoolean("AppOffline"));
        user.setAceptarNotificaciones(u.optBoolean("AceptarNotificaciones", true));
        user.setDocumentosPendientesFirma(u.optInt("DocumentosPendientesFirma"));
        user.setFirmaElectronica(u.optBoolean("FirmaElectronica"));
        // The photo is base64-decoded only when the field is present and not JSON null.
        if (!u.isNull("FotoEmpleo") && u.has("FotoEmpleo")) user.setFotoEmpleo(Base64.decode(u.getString("FotoEmpleo"), Base64.DEFAULT));
        rutinas.getConfig().setUser(user);
        rutinas.setLocalizacionActiva(u.optBoolean("LocalizacionActiva"));
        rutinas.setSeguridad(u.optInt("Seguridad"));
        rutinas.setAprobador(u.optBoolean("Aprobador"));
        rutinas.setCredencial(u.optString("Credencial"));
        rutinas.setCodigoTarjeta(u.optString("CodigoTarjeta"));

        // These values are kept for later launches: leerSesion reads AppOffline back, and logOut
        // removes Credencial and CodigoTarjeta again.
        Credenciales credenciales = Credenciales.getInstance(this);
        credenciales.putInt("TiempoEntreMarcas", user.getTiempoEntreMarcas());
        credenciales.putBoolean("AppOffline", user.getAppOffline());
        credenciales.putBoolean("Notificaciones", user.getAceptarNotificaciones());
        credenciales.putString("Credencial", rutinas.getCredencial());
        credenciales.putString("CodigoTarjeta", rutinas.getCodigoTarjeta());
    }

    /** Fills the header, drawer and bottom bar from the profile and the options. */
    private void mostrarPerfil() {
        User user = rutinas.getConfig().getUser();
        tvNombreUser.setText(user.getNombre() + " " + user.getApellidos());
        tvNombre.setText(user.getNombre() + " " + user.getApellidos());
        tvEmpresa.setText(user.getEmpresa());
        tvPuesto.setText(user.getCategoria());
        // A user without a photo gets a null bitmap, which clears the image left from an earlier
        // user.
        Bitmap foto = null;
        if (user.getFotoEmpleo() != null) {
            foto = BitmapFactory.decodeByteArray(user.getFotoEmpleo(), 0, user.getFotoEmpleo().length);
        }
        imgUsuario.setImageBitmap(foto);
        // A colour string that is not valid makes parseColor throw; the default replaces it for
        // later screens, but this pass keeps the colours already set.
        try {
            drawerHeader.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(rutinas.getColorApp())));
        } catch (IllegalArgumentException e) {
            rutinas.setColorApp("#66BBFF");
        }
        tvNumeroDocumento.setText(String.valueOf(user.getDocumentosPendientesFirma()));
        // Utils decides whether the badge and count for documents waiting for signature are shown.
        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // The weight sum starts at 5 and drops by one for each of the four optional buttons that
        // is hidden. For example, with Equipo and Documentos hidden it becomes 3, so the buttons
        // left fill the bar.
        float pesos = 5;
        clSolicitudes.setVisibility(visible(Utils.Solicitudes) ? View.VISIBLE : View.GONE);
        clEmpleado.setVisibility(visible(Utils.Empleado) ? View.VISIBLE : View.GONE);
        // Equipo also needs the session's team flag, which leerSesion restores from Credenciales.
        clEquipo.setVisibility(visible(Utils.Equipo) && rutinas.getEquipo() ? View.VISIBLE : View.GONE);
        clDocumentos.setVisibility(visible(Utils.Documentos) ? View.VISIBLE : View.GONE);
        for (View v : new View[]{clSolicitudes, clEmpleado, clEquipo, clDocumentos}) {
            if (v.getVisibility() == View.GONE) pesos--;
        }
        botNav.setWeightSum(pesos);
        // The button shows only when both floating-button options are visible, because the second
        // check can only hide it.
        if (visible(Utils.Dashboard_Botón_flotante)) fab.show(); else fab.hide();
        if (!visible(Utils.Dashboard_Botón_flotante_Incidencias)) fab.hide();
    }

    /**
     * Today's last mark decides the clock button: after an entry comes an exit. Then the rows are
     * built.
     */
    private void leerSiguienteMarca() {
        // Without a network the server is not asked, and the clock row offers an entry.
        if (!Utils.isNetworkAvailable(this)) {
            construirLista(getString(R.string.entrada).toUpperCase());
            return;
        }
        Utils.getResponse(this, "GetMarcajesHora",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer()
                        + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + rutinas.getEmpleado()
                        + "&fecha=" + Utils.fecha(Calendar.getInstance()) + "&orden=0&idioma=" + getString(R.string.idioma),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(String response, Context context) {
                        // Defaults to entry. It turns to exit only when the first item of Datos
                        // has Codigo "1".
                        String siguiente = getString(R.string.entrada).toUpperCase();
                        try {
                            JSONObject result = new JSONObject(response).getJSONObject("GetMarcajesHoraResult");
                            if (!result.isNull("Datos") && result.getJSONArray("Datos").length() > 0
                                    && result.getJSONArray("Datos").getJSONObject(0).getString("Codigo").equals("1")) {
                                siguiente = getString(R.string.salida).toUpperCase();
                            }
                        } catch (JSONException e) {
                        }
                        // A malformed reply keeps the default and still builds the rows.
                        construirLista(siguiente);
                    }

                    @Override
                    public void onError(String response, Context context) {
                        // Errors also build the rows, so the dashboard is never left empty after a
                        // failed lookup.
                        construirLista(getString(R.string.entrada).toUpperCase());
                    }

                    @Override
                    public void onResponse(JSONObject response, Context context) {
                    }

                    @Override
                    public void onError(JSONObject response, Context context) {
                    }
                });
    }

    /** The dashboard rows the options allow; offline rows when there is no network and the profile allows it. */
    private void construirLista(String siguienteMarca) {
        User user = rutinas.getConfig().getUser();
        // An answer that arrives after a logout has no session to draw.
        if (user == null) return;
        // Cleared in place because the adapter holds this same list.
        datalist.clear();
        if (visible(Utils.Dashboard_Avisos_Notificaciones)) {
            datalist.add(new Data(Utils.ESTADO_AVISOS, getString(R.string.mensaje), "", ""));
        }
        if (visible(Utils.Dashboard_Jornada)) {
            // A null colour becomes "", and the centre is shown only when its own option is
            // visible.
            datalist.add(new Data(Utils.ESTADO_JORNADA, user.getJornadaDescripcion(), user.getJornadaHorasTeoricas(),
                    user.getJornadaColor() == null ? "" : user.getJornadaColor(),
                    visible(Utils.Dashboard_Centro_de_trabajo) && user.getCentro() != null ? user.getCentro() : ""));
        }
        // The offline row types need both no network and a profile that allows offline use;
        // Boolean.TRUE.equals treats a null flag as false.
        boolean offline = !Utils.isNetworkAvailable(this) && Boolean.TRUE.equals(user.getAppOffline());
        if (visible(Utils.Dashboard_Fecha_Hora)) {
            // The clock row carries the label for the next mark, entry or exit, as worked out in
            // leerSiguienteMarca.
            datalist.add(new Data(offline ? Utils.ESTADO_TEMPORIZADOR_OFFLINE : Utils.ESTADO_TEMPORIZADOR, "", siguienteMarca, ""));
        }
        if (visible(Utils.Dashboard_Marcajes)) {
            datalist.add(new Data(offline ? Utils.ESTADO_MARCAS_OFFLINE : Utils.ESTADO_MARCAS, "", "", ""));
        }
        refreshList(datalist);
        // Every rebuild also tries to flush marks stored offline.
        enviarMarcajesOffline();
    }

    public void refreshList(ArrayList<Data> lista) {
        adapter.notifyDataSetChanged();
    }

    /** An option hides its part only when the list says it is not visible. */
    private boolean visible(int opcion) {
        // Options are visible by default. An empty list shows everything, a null Visible counts as
        // visible, and if the same option appears more than once, any entry marked false hides it.
        for (Opcion q : rutinas.getListaOpciones()) {
            if (q.getOpcion() != null && q.getOpcion() == opcion && Boolean.FALSE.equals(q.getVisible())) return false;
        }
        return true;
    }

    /**
     * Asks for the location permission when it is missing and reads the device's last fix into
     * locationActual, lat and lon. Returns false only when a location is required and there is
     * none, after telling the user.
     */
    public boolean comprobarUbicacion(boolean requerida) {
        // Cleared first so a fix from an earlier call is never reused.
        locationActual = null;
        lat = "";
        lon = "";
        // Without permission, the request is made with code 1 and this call goes on with no fix;
        // onRequestPermissionsResult calls again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Utils.guardarEstadoRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Either provider may return null. The fix with the later getTime wins.
            for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(proveedor);
                if (location != null && (locationActual == null || location.getTime() > locationActual.getTime())) {
                    locationActual = location;
                }
            }
        }
        if (locationActual != null) {
            lat = String.valueOf(locationActual.getLatitude());
            lon = String.valueOf(locationActual.getLongitude());
            return true;
        }
        if (requerida && !isFinishing()) {
            Utils.messageBox(this, getString(R.string.app_name), getString(R.string.alert_activar_ubicacion_marcaje));
        }
        // With no fix the result is !requerida: false after the message when a location is
        // required, and true with lat and lon left "" when it is not.
        return !requerida;
    }

    /** Sends the marks stored while offline, oldest first, each leaving the store once the server has it. */
    private void enviarMarcajesOffline() {
        // The store holds a JSON list of SendMarcaje; "" or "[]" both mean nothing is waiting.
        String json = Credenciales.getInstance(this).getString("marcajesOffline", "");
        if (enviandoOffline || json.isEmpty() || json.equals("[]") || !Utils.isNetworkAvailable(this)) return;
        List<SendMarcaje> pendientes = new Gson().fromJson(json, new TypeToken<List<SendMarcaje>>() {}.getType());
        enviandoOffline = true;
        // Starts the chain at index 0; each later send begins from the reply to the one before it.
        enviarMarcajeOffline(pendientes, 0);
    }

    private void enviarMarcajeOffline(List<SendMarcaje> pendientes, int i) {
        // Past the last item the store is emptied and the flag cleared. The next mark is read
        // again because the marks just sent may change it.
        if (i == pendientes.size()) {
            Credenciales.getInstance(this).putString("marcajesOffline", "");
            enviandoOffline = false;
            leerSiguienteMarca();
            return;
        }
        SendMarcaje marcaje = pendientes.get(i);
        // Each stored mark is sent with the current session's token, whatever token it held
        // before.
        marcaje.setToken(rutinas.getConfig().getUser().getToken());
        try {
            // Only @Expose fields are written, and null fields are written as JSON null rather
            // than left out.
            Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
            Utils.setResponse(this, "AddMarcaje", new JSONObject(gson.toJson(marcaje)), new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context context) {
                    // Only the marks not yet taken stay stored, so a later failure doesn't send this one again.
                    Credenciales.getInstance(MainActivity.this).putString("marcajesOffline", new Gson().toJson(pendientes.subList(i + 1, pendientes.size())));
                    // With three marks stored, after the first is accepted the store holds the
                    // other two, and this call sends index 1.
                    enviarMarcajeOffline(pendientes, i + 1);
                }

                @Override
                public void onError(String response, Context context) {
                    // Kept for the next time the network is back.
                    enviandoOffline = false;
                }

                @Override
                public void onResponse(String response, Context context) {
                }

                @Override
                public void onError(JSONObject response, Context context) {
                }
            });
        } catch (JSONException e) {
            // If the mark cannot be turned into JSON, the chain stops here and the marks not yet
            // sent stay stored.
            enviandoOffline = false;
        }
    }

    /** Lists the incidence types for an entry or exit and clocks with the one chosen. */
    private void incidencias(String es) {
        mostrarEspera(true);
        Utils.getResponse(this, "GetTiposIncidencia",
                "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer()
                        + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&es=" + es + "&empleado=" + rutinas.getEmpleado(),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(String response, Context context) {
                        mostrarEspera(false);
                        try {
                            JSONArray array = new JSONObject(response).getJSONObject("GetTiposIncidenciaResult").getJSONArray("Incidencias");
                            List<IncidenciaTerminal> tipos = new ArrayList<>();
                            // nombres runs parallel to tipos, so the dialog's which index picks
                            // the matching incidence.
                            String[] nombres = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                tipos.add(new IncidenciaTerminal(o.getString("Codigo"), o.getString("Descripcion"), es,
                                        o.optBoolean("ProyectoAsociado"), null, null, i));
                                nombres[i] = o.getString("Descripcion");
                            }
                            // With no incidence types, or while the activity is closing, no dialog
                            // is shown.
                            if (tipos.isEmpty() || isFinishing()) return;
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(getString(R.string.tipo_incidencia))
                                    .setItems(nombres, (dialog, which) -> marcarConIncidencia(tipos.get(which)))
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .show();
                        } catch (JSONException e) {
                            Utils.messageBox(MainActivity.this, getString(R.string.app_name), getString(R.string.error_incidencia));
                        }
                    }

                    @Override
                    public void onError(String response, Context context) {
                        mostrarEspera(false);
                        if (!isFinishing()) Utils.messageBox(context);
                    }

                    @Override
                    public void onResponse(JSONObject response, Context context) {
                    }

                    @Override
                    public void onError(JSONObject response, Context context) {
                    }
                });
    }

    private void marcarConIncidencia(IncidenciaTerminal incidencia) {
        // A location is required only when LocalizacionActiva is on; false means it was required
        // and none was found, and the user has already been told.
        boolean ubicacion = comprobarUbicacion(rutinas.getLocalizacionActiva());
        if (!ubicacion) return;
        // Sent as "0" with no fix, otherwise as "lat,lon", for example "40.4,-3.7".
        String latlon = locationActual == null ? "0" : lat + "," + lon;
        // An incidence tied to a project opens ProjectosEntradaActivity with its direction, code
        // and location instead of sending the mark from here.
        if (Boolean.TRUE.equals(incidencia.getProyectoAsociado())) {
            Intent intent = new Intent(this, ProyectosEntradaActivity.class);
            intent.putExtra("es", incidencia.getSentido());
            intent.putExtra("incidencia", incidencia.getCodigo());
            intent.putExtra("latlon", latlon);
            startActivity(intent);
            return;
        }
        SendMarcaje marcaje = new SendMarcaje();
        marcaje.setToken(rutinas.getConfig().getUser().getToken());
        marcaje.setServer(rutinas.getServer());
        marcaje.setBDD(rutinas.getEmpresa());
        marcaje.setEmpleado(rutinas.getEmpleado());
        marcaje.setFecha(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        marcaje.setES(incidencia.getSentido());
        marcaje.setIncidencia(incidencia.getCodigo());
        marcaje.setLocalizacion(latlon);
        marcaje.setUTC(Utils.getUTCDateTimeAsString());
        // The language resource must hold an integer, or parseInt throws.
        marcaje.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        marcaje.setUsuario(rutinas.getUser());
        mostrarEspera(true);
        try {
            Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
            Utils.setResponse(this, "AddMarcaje", new JSONObject(gson.toJson(marcaje)), new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context context) {
                    mostrarEspera(false);
                    if (!isFinishing()) {
                        Utils.messageBoxNeutral(context, getString(R.string.app_name), response.optString("Mensaje"), true);
                    }
                    // After a mark is accepted, the next-mark lookup runs again so the clock row
                    // switches between entry and exit.
                    leerSiguienteMarca();
                }

                @Override
                public void onError(String response, Context context) {
                    mostrarEspera(false);
                    if (!isFinishing()) Utils.messageBox(context);
                }

                @Override
                public void onResponse(String response, Context context) {
                }

                @Override
                public void onError(JSONObject response, Context context) {
                }
            });
        } catch (JSONException e) {
            // If the mark cannot be turned into JSON, only the overlay is removed; nothing is sent
            // and no message is shown.
            mostrarEspera(false);
        }
    }

    /** Registers the device's push token for this user, once it is known (FirebaseService stores it). */
    private void registrarTokenPush() {
        // A saved token is sent straight away. The current token is then fetched and stored and
        // sent only when it differs; on a first run nothing goes out until the fetch succeeds.
        String guardado = Credenciales.getInstance(this).getString("TokenFirebase", "");
        if (!guardado.isEmpty()) {
            enviarTokenPush(this, guardado);
        }
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!token.equals(guardado)) {
                Credenciales.getInstance(this).putString("TokenFirebase", token);
                enviarTokenPush(this, token);
            }
        });
    }

    /**
     * Static so it can be called with only a Context. It returns quietly with no session and
     * ignores the server's reply.
     */
    static void enviarTokenPush(Context context, String tokenFirebase) {
        Rutinas rutinas = Rutinas.getInstance();
        User user = rutinas.getConfig().getUser();
        if (user == null) return;
        UsuarioNotificacionesPush push = new UsuarioNotificacionesPush(user.getToken(), rutinas.getServer(),
                rutinas.getEmpresa(), tokenFirebase, rutinas.getUser(), context.getString(R.string.idioma));
        try {
            Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
            Utils.setResponse(context, "SetUsuarioNotificacionesPush", new JSONObject(gson.toJson(push)), new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context context) {
                }

                @Override
                public void onResponse(String response, Context context) {
                }

                @Override
                public void onError(String response, Context context) {
                }

                @Override
                public void onError(JSONObject response, Context context) {
                }
            });
        } catch (JSONException e) {
        }
    }

    private void abrir(Class<?> pantalla) {
        drawer.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(getApplicationContext(), pantalla);
        // The section screen opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void mostrarEspera(boolean mostrar) {
        wait.setVisibility(mostrar ? View.VISIBLE : View.GONE);
        waitFondo.setVisibility(mostrar ? View.VISIBLE : View.GONE);
        if (mostrar) {
            // While the overlay shows, the window ignores touches, so every path that shows it
            // must also call this with false or the screen stays frozen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /** Ends the session: the stored token goes, the remembered user and password stay. */
    private void logOut() {
        drawer.closeDrawer(GravityCompat.START);
        // With an empty token, leerSesion restores no session on the next launch.
        Credenciales.getInstance(this).putString("Token", "");
        // The card ends with the session: the next user must not present this one.
        SupremaAc.getInstance().removeAcCard();
        Credenciales.getInstance(this).remove("Credencial");
        Credenciales.getInstance(this).remove("CodigoTarjeta");
        rutinas.setToken("");
        // With no user in the config, late replies stop early in construirLista, cargarPerfil and
        // enviarTokenPush.
        rutinas.getConfig().setUser(null);
        datalist.clear();
        // The dashboard is emptied before the login screen opens, so nothing from the old session
        // shows behind it.
        refreshList(datalist);
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the location request made in comprobarUbicacion. Once it is granted, the fix
        // is read again without requiring it, so no message appears.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            comprobarUbicacion(false);
        }
    }
}
