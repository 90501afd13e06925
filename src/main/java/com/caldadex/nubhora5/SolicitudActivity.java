/*
 * Shows a single request as a form of rows, so that a user can create it, edit it, or approve or
 * deny it as an approver. The request type read from the "solicitud" extra decides which rows are
 * built. onCreate copies the request into sendSolicitud, builds the ordered row list datalist for
 * that type, and binds it to a RecyclerView through MultiViewSolicitudTypeAdapter. Every picker
 * shares one sliding panel: a loader fetches a list from the server, fills
 * arrayIntervaloResponsable and opens the panel, and one item-click handler writes the choice back
 * into datalist and sendSolicitud. Saving first runs a server validation call and only then posts
 * sendSolicitud to SetSolicitud, after which photos stored under "listaDocumentos" are uploaded.
 * Approving or denying posts the request itself to SetSolicitudAD.
 */
package com.caldadex.nubhora5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.IntervaloResponsable;
import com.caldadex.nubhora5.model.JornadasResponsable;
import com.caldadex.nubhora5.model.MotivoDenegacion;
import com.caldadex.nubhora5.model.Proyectos;
import com.caldadex.nubhora5.model.SendSolicitud;
import com.caldadex.nubhora5.model.SendSolicitudAprobarDenegar;
import com.caldadex.nubhora5.model.SendSolicitudes;
import com.caldadex.nubhora5.model.SendSolicitudesAprobarDenegar;
import com.caldadex.nubhora5.model.Solicitudes;
import com.caldadex.nubhora5.model.TipoIncidencia;
import com.caldadex.nubhora5.model.TiposCambioDia;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the request form. Much of its state is public, and refresh() passes this
 * activity to each new MultiViewSolicitudTypeAdapter along with the request and the approver flag.
 * Fields, pickers and server calls all act on the single shared datalist and sendSolicitud.
 */
public class SolicitudActivity extends AppCompatActivity {

    private Toolbar toolbar, toolbar2;
    private TextView toolbarTv, tvGuardar, tvCancelar, tvAprobar, tvDenegar, toolbarTv2, tvNumero, tvNumeroDocumento;
    private ConstraintLayout clSolicitudes, clEmpleado, clEquipo, clDocumentos, clSelector, clInicio;
    private ImageView imgBadge, imgBadgeDocumento;
    public ProgressBar wait;
    public View waitFondo;
    private View btnGuardar, btnCancelar, btnAprobar, btnDenegar;
    private EditText edtBuscar;
    private Rutinas rutinas;
    /**
     * aprobador comes from the "aprobador" extra. It swaps the bottom buttons for approve and
     * deny, and it adds a denial-reason row to every consulta layout. consulta is set to true
     * whenever any extras arrive. isOpen tracks whether the picker panel is showing, and finish()
     * and onBackPressed() read it. autorizada makes the approval path stamp the current time as
     * the authorisation date when the request has none.
     */
    private boolean aprobador, consulta, isOpen, autorizada;
    /**
     * The request being shown, read from the "solicitud" extra. getTipoSolicitud() drives nearly
     * every switch in this class. The approve and deny paths change its estado and
     * motivoDenegacion and send it directly, while saves send sendSolicitud instead. When it is
     * still null after the extras are read, onCreate finishes before building any rows.
     */
    public Solicitudes solicitud;
    /**
     * Read from the "equipoEstado" extra. When it is present, onCreate hides all four action
     * buttons, their labels and the bottom navigation bar.
     */
    public EquipoEstado equipoEstado;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private MultiViewSolicitudTypeAdapter mAdapter;
    private ListView listView;
    private LinearLayout botNav;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * datalist is the ordered row list bound to the RecyclerView. Several methods reach rows by
     * fixed index, so the order produced by the add* builders and refrescarCambioDia is a
     * contract. For example, in the layouts from addDatosNueva and addDatosConsulta, index 1 is
     * the balances row, index 3 the duration row, index 5 the document-count row and index 6 the
     * responsable row. Inserting a row ahead of these shifts every later index.
     */
    private ArrayList<Data> datalist, datalist2;
    /**
     * Hold Data(code, name) pairs from GetResponsablesEmpleado3 and GetEmpleadosIntercambio.
     * getDato() returns the code and getDato1() the name, and the name is the label the picker
     * shows and matches against.
     */
    public ArrayList<Data> datalistResponsable, datalistEmpleado;
    /**
     * Filtered copy of arrayIntervaloResponsable, rebuilt by the search-box watcher on every
     * change. While a filter is typed it is the data behind listView, so list positions then refer
     * to this list.
     */
    public ArrayList<String> arrayBuscar;
    /**
     * Backing lists for the pickers. Each loader fills its list in the same order as the labels it
     * adds to arrayIntervaloResponsable. The click handler finds the chosen entry by matching the
     * tapped label against each entry's description or name.
     */
    public ArrayList<IntervaloResponsable> datalistIntervaloResponsable;
    public ArrayList<JornadasResponsable> datalistJornadasResponsable;
    public ArrayList<TiposCambioDia> datalistTiposCambioDia;
    public ArrayList<TipoIncidencia> datalistTipoIncidencia;
    public ArrayList<MotivoDenegacion> datalistMotivoDenegacion;
    /**
     * One label list shared by every picker. Each loader clears it and refills it with the
     * descriptions from its own reply before binding it to listView, so it holds the labels of
     * whichever picker was loaded last. The click handler reads the tapped label from it by
     * position.
     */
    public ArrayList<String> arrayIntervaloResponsable;
    /**
     * Projects and subprojects for the manual-mark form. Unlike the other pickers, the click
     * handler reads their tapped label through the adapter with parent.getItemAtPosition, so a
     * pick from a filtered search list still resolves to the right entry.
     */
    public ArrayList<Proyectos> datalistProyectos, datalistSubproyectos;
    /**
     * Loaded once in onCreate and replayed by animAbrir and animacionCerrar whenever the picker
     * panel opens or closes.
     */
    private Animation slide_down, slide_up;
    /**
     * The copy of the request that this screen edits and posts. crearSendSolicitud fills it from
     * solicitud, and the pickers update it. The validation calls build their query strings from
     * it, and sendAddFotoSolicitud wraps it for SetSolicitud.
     */
    public SendSolicitud sendSolicitud;
    /**
     * Set when a day-swap type is picked. The click handler checks it after all of its loops,
     * resets it, and then rebuilds the rows once through refrescarCambioDia.
     */
    private boolean refrescar;

    /**
     * Photos waiting to be attached, reloaded from the "listaDocumentos" JSON in Credenciales on
     * resume and again when the save dialog is accepted. Its size is the target that
     * serviceAddFotoSolicitud counts successful uploads towards.
     */
    private List<SendAddFotoSolicitud> datalistSendAddFotoSolicitud = new ArrayList<>();
    /**
     * Number of AddFotoSolicitud uploads that have succeeded. Once it reaches the size of
     * datalistSendAddFotoSolicitud, the screen finishes. It starts at zero and is never reset in
     * this class.
     */
    private int count;

    public int dias = 0, diasDestino = 0;

    /**
     * Order matters here. onCreate binds views, styles the bars, reads the extras, wires the
     * picker, navigation and action listeners, checks the session, and only then builds rows. The
     * session checks and the null-request check come after the listeners are attached, so the
     * listeners exist even when the screen closes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitud);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar2 = findViewById(R.id.toolbar2);
        this.toolbarTv = findViewById(R.id.toolbarTextView);
        this.toolbarTv2 = findViewById(R.id.toolbarTextView2);
        this.recyclerView = findViewById(R.id.list);
        this.listView = findViewById(R.id.list2);
        this.clSelector = findViewById(R.id.clSelector);

        // Every list is created empty before any loader or click can run. The loaders and the
        // click handler clear, iterate and index these lists without null checks.
        this.datalist = new ArrayList<>();
        this.datalist2 = new ArrayList<>();
        this.datalistResponsable = new ArrayList<>();
        this.datalistEmpleado = new ArrayList<>();
        this.arrayBuscar = new ArrayList<>();
        this.datalistIntervaloResponsable = new ArrayList<>();
        this.datalistJornadasResponsable = new ArrayList<>();
        this.datalistTiposCambioDia = new ArrayList<>();
        this.datalistTipoIncidencia = new ArrayList<>();
        this.datalistMotivoDenegacion = new ArrayList<>();
        this.arrayIntervaloResponsable = new ArrayList<>();
        this.datalistProyectos = new ArrayList<>();
        this.datalistSubproyectos = new ArrayList<>();

        // Rutinas is a shared singleton holding the session config, user, token, server, company,
        // app colour and the selected date range. Every server call in this class reads it.
        this.rutinas = Rutinas.getInstance();

        this.btnGuardar = findViewById(R.id.btnGuardar);
        this.btnCancelar = findViewById(R.id.btnCancelar);
        this.btnAprobar = findViewById(R.id.btnAprobar);
        this.btnDenegar = findViewById(R.id.btnDenegar);
        this.tvGuardar = findViewById(R.id.tvGuardar);
        this.tvCancelar = findViewById(R.id.tvCancelar);
        this.tvAprobar = findViewById(R.id.tvAprobar);
        this.tvDenegar = findViewById(R.id.tvDenegar);
        this.wait = findViewById(R.id.progressBar);
        this.waitFondo = findViewById(R.id.fondo);
        this.botNav = findViewById(R.id.botNav);
        this.clInicio = findViewById(R.id.clInicio);
        this.clSolicitudes = findViewById(R.id.clSolicitudes);
        this.clEmpleado = findViewById(R.id.clEmpleado);
        this.clEquipo = findViewById(R.id.clEquipo);
        this.clDocumentos = findViewById(R.id.clDocumentos);
        this.tvNumero = findViewById(R.id.tvNumeroEquipo);
        this.imgBadge = findViewById(R.id.imgBadge);
        this.edtBuscar = findViewById(R.id.edtBuscar);
        this.tvNumeroDocumento = findViewById(R.id.tvNumeroDocumento);
        this.imgBadgeDocumento = findViewById(R.id.imgBadgeDocumento);

        this.slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
        this.slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);

        // Apps that target Android 15 or later are laid out edge to edge on that platform level.
        // Here the decor view is padded by the status-bar height at the top and the system-bar
        // height at the bottom, and painted with the app colour so those bands match the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                    // The stored colour is then replaced by the fallback "#66BBFF", so this parse
                    // and every later one succeed.
                    if (rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e) {
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }
                    int top;
                    int bot;
                    // Within the outer API check this branch always runs. The zero padding only
                    // covers lower levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                        top = statusBarInsets.top;
                        Insets systembar = insets.getInsets(WindowInsets.Type.systemBars());
                        bot = systembar.bottom;
                    } else {
                        top = 0;
                        bot = 0;
                    }
                    // Only the top and bottom are padded, which keeps content clear of the bars
                    // while the background colour shows behind them. The insets are returned
                    // unconsumed, so child views still receive them.
                    v.setPadding(0, top, 0, bot);
                    return insets;
                }
            });
        }
        // Both toolbars and the status bar get the same colour. If parsing fails, only the stored
        // colour is replaced; the bars keep their layout colours for this creation.
        if (rutinas.getColorApp() != null) {
            try {
                this.toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
                this.toolbar2.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }

        // Clears the date range and flag kept in Rutinas so that a range left by an earlier screen
        // is not used here. The consulta builders later set inicio and fin again from the
        // request's own dates.
        rutinas.setIsInicio(false);
        rutinas.setInicio(null);
        rutinas.setFin(null);

        // Any extras at all mark the screen as consulta. The approver flag is also copied into
        // Rutinas. The log text carries the request number, or "null" when the extra is missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.solicitud = (Solicitudes) extras.getSerializable("solicitud");
            this.equipoEstado = (EquipoEstado) extras.getSerializable("equipoEstado");
            this.aprobador = extras.getBoolean("aprobador", false);
            this.autorizada = extras.getBoolean("autorizada", false);
            this.consulta = true;
            rutinas.setAprobador(aprobador);
            Utils.firebaseUltimaActivity("SolicitudActivity_aprobador", "parametros: " + extras + " solicitud: " + (solicitud != null ? this.solicitud.getNumero() : "null"));
        }

        if (this.equipoEstado != null) {
            this.btnDenegar.setVisibility(View.GONE);
            this.btnAprobar.setVisibility(View.GONE);
            this.btnGuardar.setVisibility(View.GONE);
            this.btnCancelar.setVisibility(View.GONE);
            this.tvDenegar.setVisibility(View.GONE);
            this.tvAprobar.setVisibility(View.GONE);
            this.tvGuardar.setVisibility(View.GONE);
            this.tvCancelar.setVisibility(View.GONE);
            this.botNav.setVisibility(View.GONE);
        }

        // This block runs after the equipoEstado block, so an approver still sees approve and deny
        // even when equipoEstado is set. Save and cancel become INVISIBLE rather than GONE here,
        // so they keep their space in the bar.
        if (this.aprobador) {
            this.btnDenegar.setVisibility(View.VISIBLE);
            this.btnAprobar.setVisibility(View.VISIBLE);
            this.btnGuardar.setVisibility(View.INVISIBLE);
            this.btnCancelar.setVisibility(View.INVISIBLE);
            this.tvDenegar.setVisibility(View.VISIBLE);
            this.tvAprobar.setVisibility(View.VISIBLE);
            this.tvGuardar.setVisibility(View.INVISIBLE);
            this.tvCancelar.setVisibility(View.INVISIBLE);
        }

        // Stores the time unit of the request's interval in Rutinas, or -1 when there is no
        // request. Picking another interval later replaces it with that interval's medida.
        this.rutinas.setMedidaIntervalo(this.solicitud == null ? -1 : this.solicitud.getUnidadMedidaTiempo());

        // The back icon goes on the first toolbar, whose up action reaches onSupportNavigateUp.
        // The second toolbar belongs to the picker panel, and its navigation button only closes
        // the panel.
        this.toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
        this.toolbar2.setNavigationOnClickListener(v -> {
            animacionCerrar();

        });

        // One handler serves every picker and does not know which picker is open. It compares the
        // tapped label with each backing list in turn, so each loop acts only when that label
        // occurs in its own list. Most branches close the panel and call refresh() so the adapter
        // shows the changed row.
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            for (Data data : SolicitudActivity.this.datalistResponsable) {
                // Responsable picker. The row shows the name, sendSolicitud keeps the code
                // (getDato), and the responsable row of datalist keeps the code in dato1.
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(data.getDato1())) {
                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.responsable))) {
                            data2.setDato(data.getDato1());

                            sendSolicitud.setResponsable(data.getDato());
                            // For CONSULTA and NUEVA types, GetCalculoSolicitud is called again
                            // with the new responsable code and the current period. It reads the
                            // responsable from sendSolicitud, which is why setResponsable runs
                            // first.
                            if (solicitud.getTipoSolicitud() == Utils.SOLICITUD_CONSULTA || solicitud.getTipoSolicitud() == Utils.SOLICITUD_NUEVA) {
                                llamadaCalculoSolicitud(sendSolicitud.getResponsable(), sendSolicitud.getIntervalo(), sendSolicitud.getInicio(), sendSolicitud.getFin());
                            }
                            data2.setDato1(data.getDato());

                            animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }
                }
            }

            // Interval picker. The tipo_solicitud row shows the description and keeps the interval
            // code as its ID. sendSolicitud takes the code, and the interval's autocomplete days
            // and time unit are stored on solicitud and in Rutinas.
            for (IntervaloResponsable intervaloResponsable : SolicitudActivity.this.datalistIntervaloResponsable) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(intervaloResponsable.getDescripcion())) {

                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.tipo_solicitud))) {
                            data2.setDato(intervaloResponsable.getDescripcion());
                            data2.setID(intervaloResponsable.getIntervalo());

                            sendSolicitud.setIntervalo(intervaloResponsable.getIntervalo());
                            solicitud.setDiasAutocompletarFechaFinSolicitud(intervaloResponsable.getDiasAutocompletarFechaFinSolicitud());
                            rutinas.setMedidaIntervalo(intervaloResponsable.getMedida());
                            // The calculation runs with empty period strings, so it sends today's
                            // date as both ends of the period. datalist.get(6) is the responsable
                            // row in the addDatosNueva and addDatosConsulta layouts, and its dato1
                            // holds the responsable code. Teletrabajo types use the
                            // other-annotations calculation, which takes no responsable.
                            switch (solicitud.getTipoSolicitud()) {
                                case Utils.SOLICITUD_TELETRABAJO:
                                case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                                    llamadaCalculoSolicitudTeletrabajo(datalist.get(6).getDato1(), intervaloResponsable.getIntervalo(), "", "");
                                break;
                                default:
                                    llamadaCalculoSolicitud(datalist.get(6).getDato1(), intervaloResponsable.getIntervalo(), "", "");
                            }

                            animacionCerrar();
                        }
                    }
                }
            }

            // Shift picker. First the cambio_jornada row gets the description and the shift code.
            // Then the jornada_solicitada row gets the description, the theoretical hours as its
            // ID and the shift colour as dato1. The colour is Color.rgb packed into an int and
            // stored as text: red 255, green 0 and blue 0 give 0xFFFF0000, stored as "-65536".
            for (JornadasResponsable jornadasResponsable : SolicitudActivity.this.datalistJornadasResponsable) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(jornadasResponsable.getDescripcion())) {
                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.cambio_jornada))) {
                            data2.setDato(jornadasResponsable.getDescripcion());
                            data2.setID(jornadasResponsable.getJornada());
                        }
                    }

                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.jornada_solicitada))) {
                            data2.setDato(jornadasResponsable.getDescripcion());
                            sendSolicitud.setJornada(jornadasResponsable.getJornada());

                            data2.setID(SolicitudActivity.this.getString(R.string.teorico) + " " + jornadasResponsable.getHorasTeoricas());
                            data2.setDato1(String.valueOf(Color.rgb(jornadasResponsable.getJornadaR(), jornadasResponsable.getJornadaG(), jornadasResponsable.getJornadaB())));
                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }
                }
            }

            // Incident-type picker. The chosen code goes into sendSolicitud's intervalo, the same
            // field that the interval picker writes.
            for (TipoIncidencia tipo : SolicitudActivity.this.datalistTipoIncidencia) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(tipo.getDescripcion())) {

                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.tipo_incidencia))) {
                            data2.setDato(tipo.getDescripcion());
                            sendSolicitud.setIntervalo(tipo.getIntervalo());

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }
                }
            }

            // Day-swap type picker. It stores the type, clears both destination dates and the swap
            // employee, and marks the request as a swap with "1". It then only sets refrescar: the
            // rows are rebuilt after all the loops, so the rebuild happens once.
            for (TiposCambioDia tipos : SolicitudActivity.this.datalistTiposCambioDia) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(tipos.getDescripcion())) {
                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.cambio_dia))) {
                            data2.setDato(tipos.getDescripcion());
                            sendSolicitud.setTipoIntercambio(tipos.getTipo());
                            sendSolicitud.setDesdeFecha("");
                            sendSolicitud.setHastaFecha("");
                            sendSolicitud.setIntercambioDias("1");
                            sendSolicitud.setEmpleadoIntercambio("");

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refrescar = true;
                        }
                    }
                }
            }

            // Project picker. When the project has subprojects and the row after it is not already
            // a subproject row, an empty subproject row is inserted right after it. The inserted
            // row's title is subproyecto, so the index loop does not match it again. Reading get(i
            // + 1) needs a row after the project, which both manual-mark layouts provide with the
            // employee-remarks row.
            for (Proyectos proyectos : SolicitudActivity.this.datalistProyectos) {
                if (parent.getItemAtPosition(position).equals(proyectos.getDescripcion())) {

                    for (int i = 0; i < datalist.size(); i++) {
                        if (datalist.get(i).getTitulo().equals(getString(R.string.proyecto))) {
                            datalist.get(i).setDato(proyectos.getDescripcion());
                            if (proyectos.isHaySubproyecto()) {
                                if (!datalist.get(i + 1).getTitulo().equals(getString(R.string.subproyecto))) {
                                    datalist.add(i + 1, new Data(104, getString(R.string.subproyecto),
                                            solicitud.getDescSubProyecto(), ""));
                                    datalist.get(i + 1).setDato("");
                                }
                            }
                            // The search box is shown only while a project list is loaded, so it
                            // is hidden again once a choice is made.
                            edtBuscar.setVisibility(View.GONE);

                            sendSolicitud.setProyecto(proyectos.getCodigo());

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }

                }
            }

            // Subproject picker. The row shows the description and sendSolicitud keeps the code.
            for (Proyectos proyectos : SolicitudActivity.this.datalistSubproyectos) {
                if (parent.getItemAtPosition(position).equals(proyectos.getDescripcion())) {
                    for (int i = 0; i < datalist.size(); i++) {
                        if (datalist.get(i).getTitulo().equals(getString(R.string.subproyecto))) {
                            datalist.get(i).setDato(proyectos.getDescripcion());

                            sendSolicitud.setSubproyecto(proyectos.getCodigo());

                            edtBuscar.setVisibility(View.GONE);

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }

                }
            }

            // Deferred rebuild for the day-swap type picker. refrescar is cleared before the
            // rebuild, so a later tap in another picker does not rebuild the rows again.
            if (sendSolicitud.getIntercambioDias().equals("1") && refrescar) {
                refrescar = false;
                refrescarCambioDia();
            }

            // Swap-employee picker. The empleado row keeps the code in dato1.
            for (Data data : SolicitudActivity.this.datalistEmpleado) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(data.getDato1())) {
                    for (Data data2 : SolicitudActivity.this.datalist) {
                        if (data2.getTitulo().equals(SolicitudActivity.this.getString(R.string.empleado))) {
                            data2.setDato(data.getDato1());
                            sendSolicitud.setEmpleadoIntercambio(data.getDato());
                            data2.setDato1(data.getDato());

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }
                }
            }

            // Denial-reason picker. The code is parsed as an int into both solicitud and
            // sendSolicitud, and btnDenegar reads the value from solicitud. Integer.parseInt
            // throws NumberFormatException on a non-numeric code, and this handler does not catch
            // it.
            for (MotivoDenegacion motivoDenegacion : SolicitudActivity.this.datalistMotivoDenegacion) {
                if (SolicitudActivity.this.arrayIntervaloResponsable.get(position).equals(motivoDenegacion.getDescripcion())) {
                    for (Data data : SolicitudActivity.this.datalist) {
                        if (data.getTitulo().equals(SolicitudActivity.this.getString(R.string.motivo_denegacion))) {
                            data.setDato(motivoDenegacion.getDescripcion());
                            solicitud.setMotivoDenegacion(Integer.parseInt(motivoDenegacion.getCodigo()));
                            sendSolicitud.setMotivoDenegacion(Integer.parseInt(motivoDenegacion.getCodigo()));

                            SolicitudActivity.this.animacionCerrar();
                            SolicitudActivity.this.refresh();
                        }
                    }
                }
            }
        });

        // Making the toolbar the action bar is what routes its up arrow to onSupportNavigateUp.
        // The soft keyboard starts hidden.
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.mLayoutManager = new LinearLayoutManager(this);

        // Bottom navigation. Each item finishes this screen before starting its target with
        // FLAG_ACTIVITY_NO_ANIMATION, and Inicio only finishes. Because finish() is overridden, a
        // tap while the picker panel is open closes the panel instead of this screen, but the
        // target activity is still started.
        clInicio.setOnClickListener(view -> {
            finish();
        });

        clSolicitudes.setOnClickListener(view -> {
            finish();
            Intent intentSolicitudes = new Intent(getApplicationContext(), SolicitudesActivity.class);
            intentSolicitudes.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentSolicitudes);
        });

        clEmpleado.setOnClickListener(view -> {
            rutinas.setSeguridad(3);
            finish();
            Intent intentEmpleado = new Intent(getApplicationContext(), EmpleadoActivity.class);
            intentEmpleado.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentEmpleado);
        });

        clEquipo.setOnClickListener(view -> {
            finish();
            Intent intentEquipo = new Intent(getApplicationContext(), EquipoActivity.class);
            intentEquipo.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentEquipo);
        });

        clDocumentos.setOnClickListener(view -> {
            finish();
            Intent intentDcoumentos = new Intent(getApplicationContext(), DocumentosCarpetasActivity.class);
            intentDcoumentos.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentDcoumentos);
        });

        // Session checks. Without a config, a user or a token the screen closes before any server
        // call is made, since every request built here embeds the token.
        if (rutinas.getConfig() == null) {
            finish();
            return;
        }

        if (rutinas.getConfig().getUser() == null) {
            finish();
            return;
        }
        if (rutinas.getConfig().getUser().getToken() == null) {
            finish();
            return;
        }

        tvNumeroDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());
        imgBadgeDocumento.setVisibility(Utils.visibilidadDocumentosPendientes());

        // Search filter. Each change rebuilds arrayBuscar from arrayIntervaloResponsable,
        // comparing lower-cased text passed through Utils.stripAccents on both sides. For example,
        // the query "ab" keeps the label "ABC", and an empty query keeps every label. listView is
        // then rebound to the filtered list.
        edtBuscar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                arrayBuscar.clear();
                String text = Utils.stripAccents(s.toString().toLowerCase());
                for (String string : arrayIntervaloResponsable) {
                    if (Utils.stripAccents(string.toLowerCase()).contains(text)) {
                        arrayBuscar.add(string);
                    }
                }
                arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayBuscar);
                listView.setAdapter(arrayAdapter);
            }
        });

        // Menu options 2000, 3000, 4000 and 5000 control the Solicitudes, Empleado, Equipo and
        // Documentos items. Each hidden item lowers the bar's weight sum by one so the remaining
        // items share the full width. For example, a weight sum of 5 with two hidden items becomes
        // 3.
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

        // The Equipo badge shows the user's responsable count, which serviceAprobarBorrarSolicitud
        // lowers by one after each approval or denial the server accepts.
        if (clEquipo.getVisibility() == View.VISIBLE) {
            if (rutinas.getConfig() == null) {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            } else if (rutinas.getConfig().getUser() == null) {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            } else if (String.valueOf(rutinas.getConfig().getUser().getResponsable()) == null) {
                tvNumero.setVisibility(View.GONE);
                imgBadge.setVisibility(View.GONE);
            } else {
                tvNumero.setText(String.valueOf(rutinas.getConfig().getUser().getResponsable()));
            }
        }
        // The documents badge shows the user's count of documents pending signature, or "0" when
        // there is no user. Its visibility is set again after the text is set.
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

        // Save. The button is disabled at once so that a second tap cannot send twice. Each early
        // return, and each rejection message from a validation call, enables it again. The
        // validation that runs depends on the request type, and types not listed validate as an
        // UPDATE.
        btnGuardar.setOnClickListener(view -> {
            btnGuardar.setEnabled(false);
            switch (solicitud.getTipoSolicitud()) {
                case Utils.SOLICITUD_NUEVA:
                case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
                    llamadaValidada("INSERT");
                    break;
                // Manual mark. inicio must hold a date and a time separated by a space; a value
                // holding only the date has no space and is refused. fin then receives the same
                // value, so the mark starts and ends at the same instant.
                case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                case Utils.SOLICITUD_MARCA_MANUAL:
                    sendSolicitud.setMarcaOlvidada(true);
                    if (sendSolicitud.getInicio().isEmpty()) {
                        Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.sel_fecha_primero), true);
                        btnGuardar.setEnabled(true);
                        return;
                    }

                    if (!sendSolicitud.getInicio().contains(" ")) {
                        Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.sel_hora_primero), true);
                        btnGuardar.setEnabled(true);
                        return;
                    }

                    sendSolicitud.setFin(sendSolicitud.getInicio());

                    llamadaValidada("INSERT");
                    break;
                case Utils.SOLICITUD_CAMBIO_DIA_NUEVA:
                case Utils.SOLICITUD_CAMBIO_DIA:
                    llamadaValidarIntercambio();
                    break;
                // Teletrabajo needs both dates and a responsable before its own validation call
                // runs.
                case Utils.SOLICITUD_TELETRABAJO:
                case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                    if (sendSolicitud.getInicio().isEmpty() || sendSolicitud.getFin().isEmpty()) {
                        Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.sel_fecha_primero), true);
                        btnGuardar.setEnabled(true);
                        return;
                    }
                    if (sendSolicitud.getResponsable().isEmpty()) {
                        Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.int_responsable), true);
                        btnGuardar.setEnabled(true);
                        return;
                    }
                    llamadaValidarTeletrabajo();
                    break;
                default:
                    llamadaValidada("UPDATE");
                    break;
            }
        });

        btnCancelar.setOnClickListener(view -> {
            finish();
        });

        // Approve. Opens a confirmation dialog on the custom layout with a transparent background
        // inset by 100 px on every side. setCancelable(false) blocks both back and outside taps,
        // so only the two buttons close it. Confirming shows the spinner, sets estado 2 on the
        // request and sends it.
        btnAprobar.setOnClickListener(view -> {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_alert, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setView(dialogView);

            TextView tvCancelar = dialogView.findViewById(R.id.tvCancelar);
            TextView tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
            TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
            TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);

            tvTitulo.setText(getString(R.string.alert_aprobar_solicitud_titulo));
            tvDescripcion.setText(getString(R.string.alert_aprobar_solicitud));
            tvCancelar.setText(getString(R.string.cancel));
            tvConfirmar.setText(getString(R.string.aceptar));

            alerta.setCancelable(false);
            AlertDialog dialog = alerta.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable backgroundInset = new InsetDrawable(inset, 100);
            dialog.getWindow().setBackgroundDrawable(backgroundInset);
            dialog.show();
            tvCancelar.setOnClickListener(view1 -> {
                dialog.dismiss();
            });
            tvConfirmar.setOnClickListener(view2 -> {
                SolicitudActivity.this.wait.setVisibility(View.VISIBLE);
                SolicitudActivity.this.waitFondo.setVisibility(View.VISIBLE);
                solicitud.setEstado(2);
                serviceAprobarBorrarSolicitud(solicitud);
                dialog.dismiss();
            });
        });

        // If the user may deny without a reason and chose none, reason 99 is sent. Otherwise a
        // reason must first be chosen in the denial-reason picker, because 0 means none is selected.
        btnDenegar.setOnClickListener(view -> {
            if (rutinas.getConfig().getUser().getDenegarSolicitudSinMotivo() && solicitud.getMotivoDenegacion() == 0) {
                solicitud.setMotivoDenegacion(99);
            }
            // Denial sets estado 3 and uses the same service as approval. With no reason chosen,
            // the user sees info_denegar and nothing is sent.
            if (solicitud.getMotivoDenegacion() != 0) {
                solicitud.setEstado(3);
                serviceAprobarBorrarSolicitud(solicitud);
            } else {
                Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.info_denegar), true);
            }
        });

        // A null request closes the screen here, before crearSendSolicitud and the row builders
        // could read it. The listeners above are already attached.
        if (solicitud == null) {
            finish();
            return;
        }

        // sendSolicitud is built before the switch because both the row builders and
        // llamadaResponsables read it. New request types load the responsables first and build
        // their rows in the reply, so a default responsable exists when the rows are made.
        // Consulta types build their rows at once, except cambio jornada, which waits for the
        // current shift.
        crearSendSolicitud();
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_CAMBIO_DIA_NUEVA:
            case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                toolbarTv.setText(getString(R.string.nueva_solicitud));
                llamadaResponsables(false);
                break;
            case Utils.SOLICITUD_CONSULTA:
                addDatosConsulta();
                toolbarTv.setText(getString(R.string.consulta_solicitud));
                break;
            case Utils.SOLICITUD_CAMBIO_JORNADA:
                llamadaJornadaActual(false);
                toolbarTv.setText(getString(R.string.consulta_solicitud));
                break;
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                sendSolicitud.setMarcaOlvidada(true);
                toolbarTv.setText(getString(R.string.nueva_solicitud));
                llamadaResponsables(false);
                break;
            case Utils.SOLICITUD_MARCA_MANUAL:
                addCambioMarca();
                toolbarTv.setText(getString(R.string.consulta_solicitud));
                break;
            case Utils.SOLICITUD_CAMBIO_DIA:
                addCambioDia();
                toolbarTv.setText(getString(R.string.consulta_solicitud));
                break;
            case Utils.SOLICITUD_TELETRABAJO:
                addTeletrabajoConsulta();
                toolbarTv.setText(getString(R.string.consulta_solicitud));
                break;
        }
    }

    /**
     * On resume, new requests reload the photo list saved under "listaDocumentos". The count is
     * written into the title of row 5, the document-count row in the addDatosNueva layout; for
     * example, two stored photos give the title "2". The size check skips all of this until rows
     * exist, as on a new request before the responsables reply arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (datalist!=null){
            if (datalist.size() > 0) {

                if (solicitud.getTipoSolicitud() == Utils.SOLICITUD_NUEVA) {
                    Credenciales credenciales = Credenciales.getInstance(this);
                    Gson gson = new Gson();

                    String json = credenciales.getString("listaDocumentos", "");

                    if (!json.isEmpty()) {
                        Type type = new TypeToken<List<SendAddFotoSolicitud>>() {
                        }.getType();

                        List<SendAddFotoSolicitud> resultadoJson = gson.fromJson(json, type);

                        this.datalistSendAddFotoSolicitud = resultadoJson;

                        if (resultadoJson != null) {
                            datalist.get(5).setTitulo(String.valueOf(datalistSendAddFotoSolicitud.size()));
                            refresh();
                        }
                    }
                }
            }
        }

    }

    /**
     * Up goes through onBackPressed, so it closes an open picker panel in the same way that back
     * does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * While the picker panel is open, any finish() call only closes the panel and the screen
     * stays. This covers back, cancel, the navigation items and the error paths that call
     * finish(). A second call then really ends the activity.
     */
    @Override
    public void finish() {
        if (isOpen) {
            animacionCerrar();
        } else {
            super.finish();
        }
    }

    /**
     * isOpen is captured before super.onBackPressed(), because super can reach finish(), which
     * closes the panel and clears the flag. Only a back press that actually leaves the screen
     * clears the stored photo list.
     */
    @Override
    public void onBackPressed() {
        boolean panelAbierto = isOpen;
        super.onBackPressed();
        if (!panelAbierto) {
            Credenciales.getInstance(this);
            Credenciales.getInstance(this).putString("listaDocumentos", "");
        }
    }

    /**
     * Copies the request into a new sendSolicitud, which is what saves post and what the
     * validation calls read. It does nothing when there is no request.
     */
    private void crearSendSolicitud() {
        if (this.solicitud == null) {
            return;
        }
        this.sendSolicitud = new SendSolicitud();
        this.sendSolicitud.setNumero(this.solicitud.getNumero());
        // With an empty convenio, the date is today's and the convenio comes from the logged-in
        // user, or "" when there is none. Otherwise both come from the request.
        if (this.solicitud.getConvenio().isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            this.sendSolicitud.setFecha(Utils.fecha(calendar));
        } else {
            this.sendSolicitud.setFecha(this.solicitud.getFecha());
        }

        this.sendSolicitud.setIntervalo(this.solicitud.getIntervalo());
        this.sendSolicitud.setJornada(this.solicitud.getJornada());
        this.sendSolicitud.setResponsable(this.solicitud.getResponsable());
        this.sendSolicitud.setInicio(this.solicitud.getInicio());
        this.sendSolicitud.setFin(this.solicitud.getFin());
        this.sendSolicitud.setDuracion(this.solicitud.getDuracion());
        this.sendSolicitud.setEstado(this.solicitud.getEstado());
        this.sendSolicitud.setObservacionesEmpleado(this.solicitud.getObservacionesEmpleado());
        this.sendSolicitud.setObservacionesResponsable(this.solicitud.getObservacionesResponsable());
        this.sendSolicitud.setMotivoDenegacion(this.solicitud.getMotivoDenegacion());
        this.sendSolicitud.setDescripcionDenegacion(this.solicitud.getDescripcionDenegacion());
        // fechaUltimaGestion takes the request's own date, not today's.
        this.sendSolicitud.setFechaUltimaGestion(this.solicitud.getFecha());
        if (this.solicitud.getConvenio().isEmpty() && this.rutinas.getConfig() != null) {
            this.sendSolicitud.setConvenio(this.rutinas.getConfig().getUser() != null ? this.rutinas.getConfig().getUser().getConvenio() : "");
        } else {
            this.sendSolicitud.setConvenio(this.solicitud.getConvenio());
        }
        this.sendSolicitud.setResponsableAprobacion(this.solicitud.getResponsableAprobacion());
        this.sendSolicitud.setMarcaOlvidada(this.solicitud.isMarcaOlvidada());
        this.sendSolicitud.setES(this.solicitud.getES());
        // An empty employee code falls back to the current employee kept in Rutinas.
        if (this.solicitud.getEmpleado().isEmpty()) {
            this.sendSolicitud.setEmpleadoo(this.rutinas.getEmpleado());
        } else {
            this.sendSolicitud.setEmpleadoo(this.solicitud.getEmpleado());
        }
        // Swap fields are copied only when intercambioDias is not "0". Types "3" and "4" copy the
        // swap employee, and types "2" and "3" copy the destination dates. For example, type "3"
        // copies both, while type "1" copies only the type.
        if (!this.solicitud.getIntercambioDias().equals("0")) {
            this.sendSolicitud.setIntercambioDias(this.solicitud.getIntercambioDias());
            this.sendSolicitud.setTipoIntercambio(this.solicitud.getTipoIntercambio());

            if (solicitud.getTipoIntercambio().equals("3") || solicitud.getTipoIntercambio().equals("4")) {
                this.sendSolicitud.setEmpleadoIntercambio(this.solicitud.getEmpleadoIntercambio());
            }
            if (solicitud.getTipoIntercambio().equals("2") || solicitud.getTipoIntercambio().equals("3")) {
                this.sendSolicitud.setDesdeFecha(this.solicitud.getDesdeFecha());
                this.sendSolicitud.setHastaFecha(this.solicitud.getHastaFecha());
            }
        }
        // For teletrabajo the duration copied above is replaced by the duration in days.
        if (solicitud.getTeletrabajo()) {
            this.sendSolicitud.setTeletrabajo(true);
            this.sendSolicitud.setDuracion(solicitud.getDuracionDias());
        }
        this.sendSolicitud.setIncidenciaMarcaje(solicitud.getIncidenciaMarcaje());
    }

    /**
     * Builds the consulta rows in this fixed order: type, balances, period, duration, employee
     * remarks, documents, responsable, then the denial reason for approvers, then responsable
     * remarks. Later code replaces rows 1 and 3 by index. inicio and fin must each hold a date and
     * a time separated by a space, because the second part of each split is read.
     */
    private void addDatosConsulta() {
        this.datalist.add(new Data(104, this.getString(R.string.tipo_solicitud), this.solicitud.getDescripcionIntervalo(), this.solicitud.getIntervalo(), String.valueOf(1)));
        this.datalist.add(new Data(106, Utils.fechaDiasHorasString(this.solicitud.getAsignadoDias(), this.solicitud.getAsignadoHoras(), this), Utils.fechaDiasHorasString(this.solicitud.getConsumidoDias(), this.solicitud.getConsumidoHoras(), this), String.valueOf(this.solicitud.getDisponibleDias()), String.valueOf(this.solicitud.getDisponibleHoras())));
        String[] inicio = this.solicitud.getInicio().split(" ", 2);
        String[] fin = this.solicitud.getFin().split(" ", 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // The "yyyyMMdd" date part goes into Rutinas. On a ParseException the dates stay null,
            // as onCreate left them. SimpleDateFormat is lenient by default.
            this.rutinas.setInicio(dateFormat.parse(inicio[0]));
            this.rutinas.setFin(dateFormat.parse(fin[0]));
        } catch (ParseException e) {
        }
        this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), inicio[1], Utils.fechaAndroid(fin[0], true), fin[1], 0));
        this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
        this.datalist.add(new Data(110, String.valueOf(this.solicitud.getNDocumentos()), String.valueOf(this.solicitud.getNumero()), ""));
        this.datalist.add(new Data(104, this.getString(R.string.responsable), this.solicitud.getNombreResponsable(), this.getString(R.string.int_responsable), this.solicitud.getResponsable()));
        if (aprobador) {
            this.datalist.add(new Data(104, getString(R.string.motivo_denegacion), "", "", String.valueOf(6)));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), this.solicitud.getObservacionesResponsable(), this.getString(R.string.int_no_observacion)));
        this.refresh();

        // Button hiding depends on the request's estado. For 2 and 3, save and cancel are hidden
        // unless the request lets the employee modify it. For 5 the same rule applies to
        // non-approvers only. Any other estado leaves the buttons as they are.
        switch (this.solicitud.getEstado()) {
            case 2:
            case 3:
                if (!this.solicitud.getEmpleadoModificaSolicitud()) {
                    this.btnCancelar.setVisibility(View.GONE);
                    this.btnGuardar.setVisibility(View.GONE);
                    this.tvCancelar.setVisibility(View.GONE);
                    this.tvGuardar.setVisibility(View.GONE);
                }

                break;
            case 5:
                if (!this.aprobador) {
                    if (!this.solicitud.getEmpleadoModificaSolicitud()) {
                        this.btnCancelar.setVisibility(View.GONE);
                        this.btnGuardar.setVisibility(View.GONE);
                        this.tvCancelar.setVisibility(View.GONE);
                        this.tvGuardar.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * The same layout as addDatosNueva's consulta counterpart, with empty values and no denial
     * row. The responsable row defaults to the first entry from GetResponsablesEmpleado3, showing
     * its name with its code in dato1; llamadaResponsables copies that code into sendSolicitud.
     * Without responsables the row stays empty.
     */
    private void addDatosNueva() {
        this.datalist.add(new Data(104, this.getString(R.string.tipo_solicitud), "", "", String.valueOf(1)));
        this.datalist.add(new Data(106, "", "", ""));
        this.datalist.add(new Data(107, "", "", "","",0));
        this.datalist.add(new Data(108, "", "", ""));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), "", ""));
        this.datalist.add(new Data(110, "0", "", ""));
        if (this.datalistResponsable.size() != 0) {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), this.datalistResponsable.get(0).getDato1(), this.getString(R.string.int_responsable), this.datalistResponsable.get(0).getDato()));
        } else {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), "", this.getString(R.string.int_responsable), ""));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), "", ""));
        this.refresh();
    }

    /**
     * Builds the consulta rows for a shift change: title, period, assigned shift from
     * GetJornadaActual, requested shift from the request, duration, remarks, documents-free
     * responsable rows. llamadaCalculoSolicitud replaces index 4 and actualizarCambioJornada edits
     * index 2, so these positions must hold. Unlike addDatosConsulta, estados 2 and 3 hide save
     * and cancel regardless of empleadoModificaSolicitud.
     */
    private void addCambioJornada(String jornada, String descripcionjornada, String horatep, String jcolot) {
        this.datalist.add(new Data(115, this.getString(R.string.cambio_jornada), "", "", String.valueOf(3)));

        String[] inicio = this.solicitud.getInicio().split(" ", 2);
        String[] fin = this.solicitud.getFin().split(" ", 2);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            this.rutinas.setInicio(dateFormat.parse(inicio[0]));
            this.rutinas.setFin(dateFormat.parse(fin[0]));
        } catch (ParseException e) {
        }
        this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), inicio[1], Utils.fechaAndroid(fin[0], true), fin[1], 0));

        this.datalist.add(new Data(112, this.getString(R.string.jornada_asignada), descripcionjornada, this.getString(R.string.teorico) + " " + horatep, jcolot, jornada, 1));
        this.datalist.add(new Data(112, this.getString(R.string.jornada_solicitada), this.solicitud.getDescripcionJornada(), this.getString(R.string.teorico) + " " + this.solicitud.getJornadaTeorico(), String.valueOf(Color.rgb(this.solicitud.getJornadaR(), this.solicitud.getJornadaG(), this.solicitud.getJornadaB()))));
        this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
        this.datalist.add(new Data(104, this.getString(R.string.responsable), this.solicitud.getNombreResponsable(), this.getString(R.string.int_responsable), this.solicitud.getResponsable()));
        if (aprobador) {
            this.datalist.add(new Data(104, getString(R.string.motivo_denegacion), "", "", String.valueOf(6)));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), this.solicitud.getObservacionesResponsable(), this.getString(R.string.int_no_observacion)));
        this.refresh();

        switch (this.solicitud.getEstado()) {
            case 2:
            case 3:
                this.btnCancelar.setVisibility(View.GONE);
                this.btnGuardar.setVisibility(View.GONE);
                this.tvCancelar.setVisibility(View.GONE);
                this.tvGuardar.setVisibility(View.GONE);
                break;
            case 5:
                if (!this.aprobador) {
                    this.btnCancelar.setVisibility(View.GONE);
                    this.btnGuardar.setVisibility(View.GONE);
                    this.tvCancelar.setVisibility(View.GONE);
                    this.tvGuardar.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * The new shift-change form. The assigned shift comes from GetJornadaActual and the requested
     * shift stays empty until picked. The duration row sits at index 4, as in addCambioJornada.
     */
    private void addCambioJornadaNueva(String jornada, String descripcionjornada, String horatep, String jcolot) {
        this.datalist.add(new Data(115, this.getString(R.string.cambio_jornada), "", "", String.valueOf(2)));
        this.datalist.add(new Data(107, "", "", "","",0));
        this.datalist.add(new Data(112, this.getString(R.string.jornada_asignada), descripcionjornada, this.getString(R.string.teorico) + " " + horatep, jcolot, jornada, 1));
        this.datalist.add(new Data(112, this.getString(R.string.jornada_solicitada), "", ""));
        this.datalist.add(new Data(108, "", "", ""));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), "", ""));
        if (this.datalistResponsable.size() > 0) {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), this.datalistResponsable.get(0).getDato1(), this.getString(R.string.int_responsable), this.datalistResponsable.get(0).getDato()));
        } else {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), "", this.getString(R.string.int_responsable), ""));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), "", ""));
        this.refresh();
    }

    /**
     * Updates the assigned-shift row at index 2 in place with the shift returned for the new start
     * date. Both cambio-jornada builders put that row at index 2.
     */
    private void actualizarCambioJornada(String jornada, String descripcionjornada, String horatep, String jcolot) {
        this.datalist.get(2).setDato(descripcionjornada);
        this.datalist.get(2).setDato1(jcolot);
        this.datalist.get(2).setDato2(jornada);
        this.datalist.get(2).setID(this.getString(R.string.teorico) + " " + horatep);

        this.refresh();
    }

    /**
     * Builds the rows for an existing manual mark. inicio is split so that the date and the time
     * go to separate rows, and the entry/exit value goes to its own row. The title row uses the
     * incidencia label when the request is a marking incident. Project rows appear only when
     * config and user exist and marcasProyecto is above zero; the subproject row appears only when
     * the request has one.
     */
    private void addCambioMarca() {
        this.sendSolicitud.setMarcaOlvidada(true);
        String[] icinio = this.solicitud.getInicio().split(" ", 2);

        this.datalist.add(new Data(115, getString(solicitud.getIncidenciaMarcaje() ? R.string.incidencia : R.string.consulta_solicitud), "", "", String.valueOf(5)));
        this.datalist.add(new Data(111, this.getString(R.string.marcaje_manual), Utils.fechaAndroid(icinio[0], true), ""));
        this.datalist.add(new Data(113, this.getString(R.string.marcaje_manual), String.valueOf(this.solicitud.getES()), ""));
        this.datalist.add(new Data(114, this.getString(R.string.cambio_jornada), icinio[1], ""));
        datalist.add(new Data(104, getString(R.string.tipo_incidencia), solicitud.getDescripcionIntervalo(), ""));
        if (rutinas.getConfig() != null && rutinas.getConfig().getUser() != null) {
            if (rutinas.getConfig().getUser().getMarcasProyecto() > 0) {
                datalist.add(new Data(104, getString(R.string.proyecto), solicitud.getProyecto(), ""));
                if (!solicitud.getSubProyecto().isEmpty()) {
                    datalist.add(new Data(104, getString(R.string.subproyecto), solicitud.getSubProyecto(), ""));
                }
            }
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
        this.datalist.add(new Data(110, String.valueOf(this.solicitud.getNDocumentos()), String.valueOf(this.solicitud.getNumero()), ""));
        this.datalist.add(new Data(104, this.getString(R.string.responsable), this.solicitud.getNombreResponsable(), this.getString(R.string.int_responsable), this.solicitud.getResponsable()));
        if (aprobador) {
            datalist.add(new Data(104, getString(R.string.motivo_denegacion), "", "", String.valueOf(6)));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), this.solicitud.getObservacionesResponsable(), this.getString(R.string.int_no_observacion)));
        this.refresh();

        switch (this.solicitud.getEstado()) {
            case 2:
            case 3:
                this.btnCancelar.setVisibility(View.GONE);
                this.btnGuardar.setVisibility(View.GONE);
                this.tvCancelar.setVisibility(View.GONE);
                this.tvGuardar.setVisibility(View.GONE);
                break;
            case 5:
                if (!this.aprobador) {
                    this.btnCancelar.setVisibility(View.GONE);
                    this.btnGuardar.setVisibility(View.GONE);
                    this.tvCancelar.setVisibility(View.GONE);
                    this.tvGuardar.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * New manual mark. ES starts at 1 in both the row and sendSolicitud so they agree. The project
     * row depends on marcasProyecto, read straight from config and user, which onCreate has
     * already checked. The responsable defaults to the first loaded entry.
     */
    private void addCambioMarcaNueva() {
        this.sendSolicitud.setMarcaOlvidada(true);
        this.datalist.add(new Data(115, this.getString(R.string.marcaje_manual), "", "", String.valueOf(4)));
        this.datalist.add(new Data(111, this.getString(R.string.marcaje_manual), "", ""));
        this.datalist.add(new Data(113, this.getString(R.string.marcaje_manual), "1", ""));
        sendSolicitud.setES(1);
        this.datalist.add(new Data(114, this.getString(R.string.cambio_jornada), "", ""));
        datalist.add(new Data(104, getString(R.string.tipo_incidencia), "", ""));
        if (rutinas.getConfig().getUser().getMarcasProyecto() > 0) {
            datalist.add(new Data(104, getString(R.string.proyecto), "", ""));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), "", ""));
        if (this.datalistResponsable.size() > 0) {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), this.datalistResponsable.get(0).getDato1(), this.getString(R.string.int_responsable), this.datalistResponsable.get(0).getDato()));
        } else {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), "", this.getString(R.string.int_responsable), ""));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), "", ""));
        this.refresh();
    }

    /**
     * Builds the consulta rows for a day swap. The swap-type code "1"–"4" selects a label and a
     * layout, and any other code uses label 1 with the default period layout. All four dates are
     * split on the first space and only their date parts are shown.
     */
    private void addCambioDia() {
        this.sendSolicitud.setIntercambioDias("1");
        String tipo;
        switch (this.solicitud.getTipoIntercambio()) {
            case "1":
                tipo = getString(R.string.cambio_dia_1);
                break;
            case "2":
                tipo = getString(R.string.cambio_dia_2);
                break;
            case "3":
                tipo = getString(R.string.cambio_dia_3);
                break;
            case "4":
                tipo = getString(R.string.cambio_dia_4);
                break;
            default:
                tipo = getString(R.string.cambio_dia_1);
                break;
        }
        this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, this.solicitud.getTipoIntercambio(), String.valueOf(8)));

        String[] inicio = this.solicitud.getInicio().split(" ", 2);
        String[] fin = this.solicitud.getFin().split(" ", 2);
        String[] inicioDestino = this.solicitud.getDesdeFecha().split(" ", 2);
        String[] finDestino = this.solicitud.getHastaFecha().split(" ", 2);

        // Type "1" shows an origin-date row and a destination-date row. Type "4" shows the same
        // with the swap employee between them. Type "2" shows origin and destination periods, each
        // with its day count. Type "3" is like "2" with the swap employee after the origin
        // duration.
        switch (this.solicitud.getTipoIntercambio()) {
            case "1":
                this.datalist.add(new Data(122, this.getString(R.string.marcaje_manual), Utils.fechaAndroid(inicio[0], true), ""));
                this.datalist.add(new Data(123, this.getString(R.string.marcaje_manual), Utils.fechaAndroid(fin[0], true), ""));
                this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
                break;
            case "2":
                this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), "", Utils.fechaAndroid(fin[0], true), "", 0));
                // For type "2" both duration rows show only the request's day count, with hours
                // and minutes fixed at "0".
                this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), "0", "0"));
                this.datalist.add(new Data(124, Utils.fechaAndroid(inicioDestino[0], true), "", Utils.fechaAndroid(finDestino[0], true), "", 0));
                this.datalist.add(new Data(125, String.valueOf(this.solicitud.getDuracionDias()), "0", "0"));
                this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
                break;
            case "3":
                this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), "", Utils.fechaAndroid(fin[0], true), "", 0));
                this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
                this.datalist.add(new Data(104, this.getString(R.string.empleado), this.solicitud.getEmpleadoIntercambioNombre(), this.getString(R.string.int_empleado), this.solicitud.getEmpleadoIntercambio()));
                this.datalist.add(new Data(124, Utils.fechaAndroid(inicioDestino[0], true), "", Utils.fechaAndroid(finDestino[0], true), "", 0));
                this.datalist.add(new Data(125, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
                this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
                break;
            case "4":
                this.datalist.add(new Data(122, this.getString(R.string.marcaje_manual), Utils.fechaAndroid(inicio[0], true), ""));
                this.datalist.add(new Data(104, this.getString(R.string.empleado), this.solicitud.getEmpleadoIntercambioNombre(), this.getString(R.string.int_empleado), this.solicitud.getEmpleadoIntercambio()));
                this.datalist.add(new Data(123, this.getString(R.string.marcaje_manual), Utils.fechaAndroid(fin[0], true), ""));
                this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
                break;
            default:
                this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), "", Utils.fechaAndroid(fin[0], true), "", 0));
                this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
                this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
                break;
        }
        this.datalist.add(new Data(110, String.valueOf(this.solicitud.getNDocumentos()), String.valueOf(this.solicitud.getNumero()), ""));
        this.datalist.add(new Data(104, this.getString(R.string.responsable), this.solicitud.getNombreResponsable(), this.getString(R.string.int_responsable), this.solicitud.getResponsable()));
        if (aprobador) {
            this.datalist.add(new Data(104, getString(R.string.motivo_denegacion), "", "", String.valueOf(6)));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), this.solicitud.getObservacionesResponsable(), this.getString(R.string.int_no_observacion)));
        this.refresh();

        switch (this.solicitud.getEstado()) {
            case 2:
            case 3:
                this.btnCancelar.setVisibility(View.GONE);
                this.btnGuardar.setVisibility(View.GONE);
                this.tvCancelar.setVisibility(View.GONE);
                this.tvGuardar.setVisibility(View.GONE);
                break;
            case 5:
                if (!this.aprobador) {
                    this.btnCancelar.setVisibility(View.GONE);
                    this.btnGuardar.setVisibility(View.GONE);
                    this.tvCancelar.setVisibility(View.GONE);
                    this.tvGuardar.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Leaves only the swap-type selector row. The rest is built by refrescarCambioDia once a type
     * is picked. The list is cleared first because llamadaEmpleados can call this on a list that
     * already has rows.
     */
    private void addCambioDiaNueva() {
        this.datalist.clear();
        this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), "", "", String.valueOf(7)));
        this.refresh();
    }

    /**
     * Rebuilds the whole day-swap form for the type now in sendSolicitud, with empty dates and the
     * first responsable as default. For types "2" and "3", llamadaCalculoSolicitud later replaces
     * index 2, the origin duration, and index 4 or 5, the destination duration. That depends on
     * the empleado row sitting at index 3 for type "3" only.
     */
    private void refrescarCambioDia() {
        String tipo;
        switch (sendSolicitud.getTipoIntercambio()) {
            case "1":
                tipo = getString(R.string.cambio_dia_1);
                break;
            case "2":
                tipo = getString(R.string.cambio_dia_2);
                break;
            case "3":
                tipo = getString(R.string.cambio_dia_3);
                break;
            case "4":
                tipo = getString(R.string.cambio_dia_4);
                break;
            default:
                tipo = getString(R.string.cambio_dia_1);
                break;
        }
        switch (sendSolicitud.getTipoIntercambio()) {
            case "1":
                datalist.clear();
                this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, sendSolicitud.getTipoIntercambio(), String.valueOf(7)));
                datalist.add(new Data(122, getString(R.string.cambio_dia), "", ""));
                datalist.add(new Data(123, getString(R.string.cambio_dia), "", ""));
                datalist.add(new Data(105, getString(R.string.observaciones_empleado), "", ""));
                datalist.add(new Data(110, "0", "", ""));
                if (datalistResponsable.size() > 0) {
                    datalist.add(new Data(104, getString(R.string.responsable), datalistResponsable.get(0).getDato1(), getString(R.string.int_responsable), datalistResponsable.get(0).getDato()));
                } else {
                    datalist.add(new Data(104, getString(R.string.responsable), "", getString(R.string.int_responsable), ""));
                }

                datalist.add(new Data(105, getString(R.string.observaciones_responsable), "", ""));

                break;
            case "2":
                datalist.clear();
                this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, sendSolicitud.getTipoIntercambio(), String.valueOf(7)));
                datalist.add(new Data(107, "", "", ""));
                datalist.add(new Data(108, String.valueOf(solicitud.getDuracionDias()), String.valueOf(solicitud.getDuracionHoras()), String.valueOf(solicitud.getDuracionMinutos())));
                datalist.add(new Data(124, "", "", ""));
                datalist.add(new Data(125, String.valueOf(solicitud.getDuracionDias()), String.valueOf(solicitud.getDuracionHoras()), String.valueOf(solicitud.getDuracionMinutos())));
                datalist.add(new Data(105, getString(R.string.observaciones_empleado), "", ""));
                datalist.add(new Data(110, "0", "", ""));
                if (datalistResponsable.size() > 0) {
                    datalist.add(new Data(104, getString(R.string.responsable), datalistResponsable.get(0).getDato1(), getString(R.string.int_responsable), datalistResponsable.get(0).getDato()));
                } else {
                    datalist.add(new Data(104, getString(R.string.responsable), "", getString(R.string.int_responsable), ""));
                }

                datalist.add(new Data(105, getString(R.string.observaciones_responsable), "", ""));

                break;
            case "3":
                datalist.clear();
                this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, sendSolicitud.getTipoIntercambio(), String.valueOf(7)));
                datalist.add(new Data(107, "", "", ""));
                datalist.add(new Data(108, String.valueOf(solicitud.getDuracionDias()), String.valueOf(solicitud.getDuracionHoras()), String.valueOf(solicitud.getDuracionMinutos())));
                datalist.add(new Data(104, getString(R.string.empleado), "", getString(R.string.int_empleado), ""));
                datalist.add(new Data(124, "", "", ""));
                datalist.add(new Data(125, String.valueOf(solicitud.getDuracionDias()), String.valueOf(solicitud.getDuracionHoras()), String.valueOf(solicitud.getDuracionMinutos())));
                datalist.add(new Data(105, getString(R.string.observaciones_empleado), "", ""));
                datalist.add(new Data(110, "0", "", ""));
                if (datalistResponsable.size() > 0) {
                    datalist.add(new Data(104, getString(R.string.responsable), datalistResponsable.get(0).getDato1(), getString(R.string.int_responsable), datalistResponsable.get(0).getDato()));
                } else {
                    datalist.add(new Data(104, getString(R.string.responsable), "", getString(R.string.int_responsable), ""));
                }

                datalist.add(new Data(105, getString(R.string.observaciones_responsable), "", ""));

                break;
            case "4":
                datalist.clear();
                this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, sendSolicitud.getTipoIntercambio(), String.valueOf(7)));
                datalist.add(new Data(122, getString(R.string.cambio_dia), "", ""));
                datalist.add(new Data(104, getString(R.string.empleado), "", getString(R.string.int_empleado), ""));
                datalist.add(new Data(123, getString(R.string.cambio_dia), "", ""));
                datalist.add(new Data(105, getString(R.string.observaciones_empleado), "", ""));
                datalist.add(new Data(110, "0", "", ""));
                if (datalistResponsable.size() > 0) {
                    datalist.add(new Data(104, getString(R.string.responsable), datalistResponsable.get(0).getDato1(), getString(R.string.int_responsable), datalistResponsable.get(0).getDato()));
                } else {
                    datalist.add(new Data(104, getString(R.string.responsable), "", getString(R.string.int_responsable), ""));
                }

                datalist.add(new Data(105, getString(R.string.observaciones_responsable), "", ""));

                break;
            default:
                datalist.clear();
                this.datalist.add(new Data(104, this.getString(R.string.cambio_dia), tipo, sendSolicitud.getTipoIntercambio(), String.valueOf(7)));
                datalist.add(new Data(107, "", "", "","",0));
                datalist.add(new Data(108, "", "", ""));
                datalist.add(new Data(105, getString(R.string.observaciones_empleado), "", ""));
                datalist.add(new Data(110, "0", "", ""));
                if (datalistResponsable.size() > 0) {
                    datalist.add(new Data(104, getString(R.string.responsable), datalistResponsable.get(0).getDato1(), getString(R.string.int_responsable), datalistResponsable.get(0).getDato()));
                } else {
                    datalist.add(new Data(104, getString(R.string.responsable), "", getString(R.string.int_responsable), ""));
                }

                datalist.add(new Data(105, getString(R.string.observaciones_responsable), "", ""));

                break;
        }
        this.refresh();
    }

    /**
     * Builds the consulta rows for telework: title, period, duration, remarks, documents,
     * responsable, the approver's denial row, and responsable remarks. Both calculation calls
     * replace the duration row at index 2. The estado rules for save and cancel match
     * addCambioJornada.
     */
    private void addTeletrabajoConsulta() {
        this.datalist.add(new Data(115, this.getString(R.string.teletrabajo), "", "", String.valueOf(10)));
        String[] inicio = this.solicitud.getInicio().split(" ", 2);
        String[] fin = this.solicitud.getFin().split(" ", 2);
        this.datalist.add(new Data(107, Utils.fechaAndroid(inicio[0], true), inicio[1], Utils.fechaAndroid(fin[0], true), fin[1], 0));
        this.datalist.add(new Data(108, String.valueOf(this.solicitud.getDuracionDias()), String.valueOf(this.solicitud.getDuracionHoras()), String.valueOf(this.solicitud.getDuracionMinutos())));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), this.solicitud.getObservacionesEmpleado(), this.getString(R.string.int_observaciones)));
        this.datalist.add(new Data(110, String.valueOf(this.solicitud.getNDocumentos()), String.valueOf(this.solicitud.getNumero()), ""));
        this.datalist.add(new Data(104, this.getString(R.string.responsable), this.solicitud.getNombreResponsable(), this.getString(R.string.int_responsable), this.solicitud.getResponsable()));
        if (aprobador) {
            datalist.add(new Data(104, getString(R.string.motivo_denegacion), "", "", String.valueOf(6)));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), this.solicitud.getObservacionesResponsable(), this.getString(R.string.int_no_observacion)));
        this.refresh();

        switch (this.solicitud.getEstado()) {
            case 2:
            case 3:
                this.btnCancelar.setVisibility(View.GONE);
                this.btnGuardar.setVisibility(View.GONE);
                this.tvCancelar.setVisibility(View.GONE);
                this.tvGuardar.setVisibility(View.GONE);
                break;
            case 5:
                if (!this.aprobador) {
                    this.btnCancelar.setVisibility(View.GONE);
                    this.btnGuardar.setVisibility(View.GONE);
                    this.tvCancelar.setVisibility(View.GONE);
                    this.tvGuardar.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * New telework form, with the same row order as addTeletrabajoConsulta so that the duration
     * row stays at index 2. The responsable defaults to the first loaded entry.
     */
    private void addTeletrabajoNueva() {
        this.datalist.add(new Data(115, this.getString(R.string.teletrabajo), "", "", String.valueOf(10)));
        this.datalist.add(new Data(107, "", "", "", "", 0));
        this.datalist.add(new Data(108, "", "", ""));
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_empleado), "", ""));
        this.datalist.add(new Data(110, "0", "", ""));
        if (this.datalistResponsable.size() > 0) {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), this.datalistResponsable.get(0).getDato1(), this.getString(R.string.int_responsable), this.datalistResponsable.get(0).getDato()));
        } else {
            this.datalist.add(new Data(104, this.getString(R.string.responsable), "", this.getString(R.string.int_responsable), ""));
        }
        this.datalist.add(new Data(105, this.getString(R.string.observaciones_responsable), "", ""));
        this.refresh();
    }

    /**
     * Builds a new adapter over the same datalist on every call instead of notifying the old one.
     * Every row change and every picker result becomes visible this way. The adapter receives the
     * current solicitud and aprobador values.
     */
    public void refresh() {
        mAdapter = new MultiViewSolicitudTypeAdapter(datalist, this, this.solicitud, this.aprobador);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Making the panel clickable lets it take touches, so taps do not reach the rows beneath it.
     * isOpen is set last and read by finish() and onBackPressed().
     */
    public void animAbrir() {
        this.clSelector.startAnimation(this.slide_up);
        this.clSelector.setClickable(true);
        this.clSelector.setVisibility(View.VISIBLE);
        isOpen = true;
    }

    /**
     * Closing also clears isOpen, which makes the next finish() really end the activity.
     */
    public void animacionCerrar() {
        this.clSelector.startAnimation(this.slide_down);
        this.clSelector.setClickable(false);
        this.clSelector.setVisibility(View.GONE);
        isOpen = false;
    }

    /**
     * Loads the responsables for the current employee. When mostrar is true it opens them as a
     * picker; when false it builds the initial rows of a new request and preselects the first
     * code. The swap flag is 1 for day-swap types and the telework flag is true for telework
     * types. Without a session the screen closes before calling.
     */
    public void llamadaResponsables(final boolean mostrar) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        int valorIntercambio = 0;
        if (this.solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_DIA_NUEVA || this.solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_DIA) {
            valorIntercambio = 1;
        }
        boolean teletrabajo = false;
        if (solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO_NUEVA || solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO) {
            teletrabajo = true;
        }
        if (this.rutinas.getConfig() == null) {
            finish();
            return;
        }

        if (this.rutinas.getConfig().getUser() == null) {
            finish();
            return;
        }
        if (this.rutinas.getConfig().getUser().getToken() == null) {
            finish();
            return;
        }

        // The query string is built by concatenation. The token passes through rutinas.encode, and
        // the company and user through Uri.encode.
        Utils.getResponse(this, "GetResponsablesEmpleado3", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&convenio=" + this.rutinas.getConfig().getUser().getConvenio() + "&empleado=" + this.rutinas.getEmpleado() + "&user=" + Uri.encode(this.rutinas.getUser()) + "&marcaOlvidada=" + sendSolicitud.isMarcaOlvidada() + "&intercambioDias=" + valorIntercambio + "&teletrabajo=" + teletrabajo + "&intervalo=" + sendSolicitud.getIntervalo(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    // Reads GetResponsablesEmpleado3Result.Datos. A null Datos leaves everything
                    // as it was. A non-empty array clears the responsable list, the shared labels
                    // and also datalistEmpleado before refilling. An empty array clears only the
                    // labels.
                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetResponsablesEmpleado3Result");

                    if (!jsongetresponsablesempleado3result.isNull("Datos")) {
                        JSONArray jsondatos = jsongetresponsablesempleado3result.getJSONArray("Datos");

                        if (jsondatos.length() > 0) {
                            datalistResponsable.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            datalistEmpleado.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistResponsable.add(new Data(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion")));
                            }
                        } else {
                            arrayIntervaloResponsable.clear();
                        }
                        // mostrar true opens the picker. mostrar false builds the rows for the
                        // new-request type and copies the first responsable's code into
                        // sendSolicitud, so a request saved without opening the picker still names
                        // a responsable.
                        if (mostrar) {
                            arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                            listView.setAdapter(arrayAdapter);
                            animAbrir();
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                        } else {
                            switch (solicitud.getTipoSolicitud()) {
                                case Utils.SOLICITUD_NUEVA:
                                    addDatosNueva();
                                    if (datalistResponsable.size() != 0) {
                                        sendSolicitud.setResponsable(datalistResponsable.get(0).getDato());
                                    }
                                    break;
                                case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
                                    llamadaJornadaActual(false);
                                    if (datalistResponsable.size() != 0) {
                                        sendSolicitud.setResponsable(datalistResponsable.get(0).getDato());
                                    }
                                    break;
                                case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                                    addCambioMarcaNueva();
                                    if (datalistResponsable.size() != 0) {
                                        sendSolicitud.setResponsable(datalistResponsable.get(0).getDato());
                                    }
                                    break;
                                case Utils.SOLICITUD_CAMBIO_DIA_NUEVA:
                                    addCambioDiaNueva();
                                    if (datalistResponsable.size() > 0) {
                                        sendSolicitud.setResponsable(datalistResponsable.get(0).getDato());
                                    }
                                    break;
                                case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                                    addTeletrabajoNueva();
                                    if (datalistResponsable.size() > 0) {
                                        sendSolicitud.setResponsable(datalistResponsable.get(0).getDato());
                                    }
                                    break;
                            }
                        }
                    }

                } catch (JSONException e) {
                }
                // The spinner is hidden after every reply, including one whose JSON fails to
                // parse, since that exception is otherwise ignored.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the intervals offered by a responsable and opens them as a picker. New-request types
     * send the logged-in employee and convenio with the given responsable. Other types send the
     * request's own values and ignore the argument.
     */
    public void llamadaIntervaloResponsable(String responsable) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        String convenio;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                convenio = this.rutinas.getConfig().getUser().getConvenio();
                break;
            default:
                empleado = solicitud.getEmpleado();
                convenio = solicitud.getConvenio();
                responsable = solicitud.getResponsable();
                break;
        }
        Utils.getResponse(this, "GetIntervaloResponsable", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&idioma=" + getString(R.string.idioma) + "&responsable=" + responsable, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetIntervaloResponsableResult");

                    if (!jsongetresponsablesempleado3result.isNull("IntervalosResponsable")) {
                        JSONArray jsondatos = jsongetresponsablesempleado3result.getJSONArray("IntervalosResponsable");

                        if (jsondatos.length() > 0) {
                            datalistIntervaloResponsable.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                // When EmpleadoModificaSolicitud,
                                // DiasAutocompletarFechaFinSolicitud or Origen are absent, they
                                // default to false, 0 and 0. Intervalo, Descripcion and Medida are
                                // required: a missing one throws JSONException, which ends parsing
                                // without opening the panel.
                                datalistIntervaloResponsable.add(new IntervaloResponsable(jsondatosget.getString("Intervalo"), jsondatosget.getString("Descripcion"), jsondatosget.getInt("Medida"), jsondatosget.has("EmpleadoModificaSolicitud") ? jsondatosget.getBoolean("EmpleadoModificaSolicitud") : false, jsondatosget.has("DiasAutocompletarFechaFinSolicitud") ? jsondatosget.getInt("DiasAutocompletarFechaFinSolicitud") : 0, jsondatosget.has("Origen") ? jsondatosget.getInt("Origen") : 0));
                            }
                        } else {
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads the shifts a responsable can grant and opens them as a picker. The reply keys
     * "Descripción" and "HorasTeóricas" carry accents and must match exactly. Employee and
     * convenio are chosen as in llamadaIntervaloResponsable.
     */
    public void llamadaJornadasResponsable(String responsable) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);

        String empleado;
        String convenio;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                convenio = this.rutinas.getConfig().getUser().getConvenio();
                break;
            default:
                empleado = solicitud.getEmpleado();
                convenio = solicitud.getConvenio();
                responsable = solicitud.getResponsable();
                break;
        }
        Utils.getResponse(this, "GetJornadasResponsable", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&idioma=" + getString(R.string.idioma) + "&responsable=" + responsable, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetJornadasResponsableResult");

                    if (!jsongetresponsablesempleado3result.isNull("Jornadas")) {
                        JSONArray jsondatos = jsongetresponsablesempleado3result.getJSONArray("Jornadas");

                        if (jsondatos.length() > 0) {
                            datalistJornadasResponsable.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripción"));

                                datalistJornadasResponsable.add(new JornadasResponsable(jsondatosget.getString("Jornada"), jsondatosget.getString("Descripción"), jsondatosget.getString("HorasTeóricas"), jsondatosget.getInt("JornadaR"), jsondatosget.getInt("JornadaG"), jsondatosget.getInt("JornadaB")));
                            }
                        } else {
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the server for balances and duration and writes them into fixed rows. New-request types
     * send the logged-in employee and number 0. Other types send the request's employee, convenio,
     * responsable and number, which replace the responsable argument.
     */
    public void llamadaCalculoSolicitud(String responsable, String intervalo, String inicioPeriodo, final String finPeriodo) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        String convenio;
        int numero;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
            case Utils.SOLICITUD_CAMBIO_DIA_NUEVA:
            case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                empleado = rutinas.getEmpleado();
                convenio = rutinas.getConfig().getUser().getConvenio();
                numero = 0; //Cuando sea nueva solicitud enviaremos 0 como numero
                break;
            default:
                empleado = solicitud.getEmpleado();
                convenio = solicitud.getConvenio();
                responsable = solicitud.getResponsable();
                numero = solicitud.getNumero();
                break;
        }

        // When both period strings are empty, today's date is sent as both inicioperiodo and
        // finperiodo, so the balances are returned for today.
        Utils.getResponse(this, "GetCalculoSolicitud", inicioPeriodo.isEmpty() && finPeriodo.isEmpty() ? "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&intervalo=" + intervalo + "&inicioperiodo=" + Utils.fecha(Calendar.getInstance()) + "&finperiodo=" + Utils.fecha(Calendar.getInstance()) + "&numero=" + numero + "&responsable=" + responsable : "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&intervalo=" + intervalo + "&inicioperiodo=" + inicioPeriodo + "&finperiodo=" + finPeriodo + "&numero=" + numero + "&responsable=" + responsable, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetCalculoSolicitudResult");

                    // Which rows are replaced depends on the type. NUEVA and CONSULTA always
                    // replace the balances at index 1, and the duration at index 3 only when a
                    // period was given. Shift changes replace the duration at index 4. Day swaps
                    // of types "2" and "3" recompute their durations locally with
                    // Utils.diferenciaFechas.
                    switch (solicitud.getTipoSolicitud()) {
                        case Utils.SOLICITUD_NUEVA:
                        case Utils.SOLICITUD_CONSULTA:
                            //Asignado, consumido y disponible
                            datalist.remove(1);
                            datalist.add(1, new Data(106, Utils.fechaDiasHorasString(jsongetresponsablesempleado3result.getInt("AsignadoDías") , jsongetresponsablesempleado3result.getString("AsignadoHoras" ), getApplicationContext()), Utils.fechaDiasHorasString(jsongetresponsablesempleado3result.getInt( "ConsumidoDías") , jsongetresponsablesempleado3result.getString("ConsumidoHoras"), getApplicationContext()) , String.valueOf(jsongetresponsablesempleado3result.getInt("DisponibleDías")), jsongetresponsablesempleado3result.getString("DisponibleHoras")));

                            if (!inicioPeriodo.isEmpty() && !finPeriodo.isEmpty()) {
                                //Duración
                                datalist.remove(3);
                                datalist.add(3, new Data(108, String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónDías")), String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónHoras")), String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónMinutos"))));
                            }

                            break;
                        case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
                        case Utils.SOLICITUD_CAMBIO_JORNADA:
                            if (!inicioPeriodo.isEmpty() && !finPeriodo.isEmpty()) {
                                //Duración
                                datalist.remove(4);
                                datalist.add(4, new Data(108, String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónDías")), String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónHoras")), String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónMinutos"))));
                            }
                            break;
                        case Utils.SOLICITUD_CAMBIO_DIA_NUEVA:
                        case Utils.SOLICITUD_CAMBIO_DIA:
                            if (sendSolicitud.getTipoIntercambio().equals("2")) {
                                // The origin duration comes from the local date difference and is
                                // stored in sendSolicitud as well as shown. The destination
                                // duration is shown only once both destination dates are set.
                                sendSolicitud.setDuracion(Utils.diferenciaFechas(sendSolicitud.getInicio(), sendSolicitud.getFin()));

                                //Duración
                                datalist.remove(2);
                                datalist.add(2, new Data(108, String.valueOf(Utils.diferenciaFechas(sendSolicitud.getInicio(), sendSolicitud.getFin())), "0", "0"));

                                //Segunda duracion
                                if (!sendSolicitud.getDesdeFecha().equals("") && !sendSolicitud.getHastaFecha().equals("")) {
                                    datalist.remove(4);
                                    datalist.add(4, new Data(125, String.valueOf(Utils.diferenciaFechas(sendSolicitud.getDesdeFecha(), sendSolicitud.getHastaFecha())), "0", "0"));
                                }
                            }

                            if (sendSolicitud.getTipoIntercambio().equals("3")) {
                                sendSolicitud.setDuracion(Utils.diferenciaFechas(sendSolicitud.getInicio(), sendSolicitud.getFin()));

                                //Duración
                                datalist.remove(2);
                                datalist.add(2, new Data(108, String.valueOf(Utils.diferenciaFechas(sendSolicitud.getInicio(), sendSolicitud.getFin())), "0", "0"));

                                //Segunda duracion
                                if (!sendSolicitud.getDesdeFecha().equals("") && !sendSolicitud.getHastaFecha().equals("")) {
                                    datalist.remove(5);
                                    datalist.add(5, new Data(125, String.valueOf(Utils.diferenciaFechas(sendSolicitud.getDesdeFecha(), sendSolicitud.getHastaFecha())), "0", "0"));
                                }
                            }
                            break;
                        // Telework replaces the duration row at index 2 with the local date
                        // difference rather than a value from the reply.
                        case Utils.SOLICITUD_TELETRABAJO:
                        case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                            //Duración
                            datalist.remove(2);
                            datalist.add(2, new Data(108, String.valueOf(Utils.diferenciaFechas(sendSolicitud.getInicio(), sendSolicitud.getFin())), "0", "0"));
                    }

                    // ResponsableAprobación is read for every type and stored for the later save.
                    // A reply without it throws JSONException, which also skips refresh().
                    sendSolicitud.setResponsableAprobacion(jsongetresponsablesempleado3result.getString("ResponsableAprobación"));
                    refresh();

                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The telework calculation uses the other-annotations service, which takes no responsable.
     * Only TELETRABAJO_NUEVA sends number 0 and the logged-in employee. The returned day count
     * becomes both the sendSolicitud duration and the row at index 2.
     */
    public void llamadaCalculoSolicitudTeletrabajo(String responsable, String intervalo, String inicioPeriodo, final String finPeriodo) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        String convenio;
        int numero;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_TELETRABAJO_NUEVA:
                empleado = rutinas.getEmpleado();
                convenio = rutinas.getConfig().getUser().getConvenio();
                numero = 0; //Cuando sea nueva solicitud enviaremos 0 como numero
                break;
            default:
                empleado = solicitud.getEmpleado();
                convenio = solicitud.getConvenio();
                numero = solicitud.getNumero();
                break;
        }
        Utils.getResponse(this, "GetCalculoSolicitudOtrasAnotaciones", inicioPeriodo.isEmpty() && finPeriodo.isEmpty() ? "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&intervalo=" + intervalo + "&inicioperiodo=" + Utils.fecha(Calendar.getInstance()) + "&finperiodo=" + Utils.fecha(Calendar.getInstance()) + "&numero=" + numero : "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&convenio=" + convenio + "&intervalo=" + intervalo + "&inicioperiodo=" + inicioPeriodo + "&finperiodo=" + finPeriodo + "&numero=" + numero, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetCalculoSolicitudOtrasAnotacionesResult");
                    sendSolicitud.setDuracion(jsongetresponsablesempleado3result.getInt("DuraciónDías"));
                    //Duración
                    datalist.remove(2);
                    datalist.add(2, new Data(108, String.valueOf(jsongetresponsablesempleado3result.getInt("DuraciónDías")), "0", "0"));
                    refresh();
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the employee's shift on a date. For new types the date is today, unless actualizar
     * is true, in which case the chosen start date is used. Existing requests always use
     * sendSolicitud's start date. The colour arrives as three channels and is packed with
     * Color.rgb.
     */
    public void llamadaJornadaActual(final boolean actualizar) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        String empleado;
        String convenio;
        String inicioPeriodo;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                convenio = this.rutinas.getConfig().getUser().getConvenio();
                if (actualizar) {
                    inicioPeriodo = sendSolicitud.getInicio();
                } else {
                    inicioPeriodo = Utils.fecha(calendar);
                }
                break;
            default:
                empleado = solicitud.getEmpleado();
                convenio = solicitud.getConvenio();
                inicioPeriodo = sendSolicitud.getInicio();
                break;
        }
        Utils.getResponse(this, "GetJornadaActual", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&fecha=" + inicioPeriodo + "&convenio=" + convenio, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetJornadaActualResult");

                    // With actualizar false, the reply builds the whole shift-change form for new
                    // or existing requests. With actualizar true, only the assigned-shift row is
                    // updated in place. Other types ignore the reply.
                    if (!actualizar) {
                        switch (solicitud.getTipoSolicitud()) {
                            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
                                addCambioJornadaNueva(jsongetresponsablesempleado3result.getString("Jornada"), jsongetresponsablesempleado3result.getString("Descripción"), jsongetresponsablesempleado3result.getString("HorasTeóricas"), String.valueOf(Color.rgb(jsongetresponsablesempleado3result.getInt("JornadaR"), jsongetresponsablesempleado3result.getInt("JornadaG"), jsongetresponsablesempleado3result.getInt("JornadaB"))));
                                break;
                            case Utils.SOLICITUD_CAMBIO_JORNADA:
                                addCambioJornada(jsongetresponsablesempleado3result.getString("Jornada"), jsongetresponsablesempleado3result.getString("Descripción"), jsongetresponsablesempleado3result.getString("HorasTeóricas"), String.valueOf(Color.rgb(jsongetresponsablesempleado3result.getInt("JornadaR"), jsongetresponsablesempleado3result.getInt("JornadaG"), jsongetresponsablesempleado3result.getInt("JornadaB"))));
                                break;
                        }
                    } else {
                        actualizarCambioJornada(jsongetresponsablesempleado3result.getString("Jornada"), jsongetresponsablesempleado3result.getString("Descripción"), jsongetresponsablesempleado3result.getString("HorasTeóricas"), String.valueOf(Color.rgb(jsongetresponsablesempleado3result.getInt("JornadaR"), jsongetresponsablesempleado3result.getInt("JornadaG"), jsongetresponsablesempleado3result.getInt("JornadaB"))));
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads incident types for an entry/exit value and opens them as a picker. An empty array
     * clears both the list and the labels, so the panel opens empty.
     */
    public void llamadaTipoIncidencia(String es) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                break;
            default:
                empleado = solicitud.getEmpleado();
                break;
        }
        Utils.getResponse(this, "GetTiposIncidencia", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&ES=" + es + "&empleado=" + empleado, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetresponsablesempleado3result = jsongeneralpush.getJSONObject("GetTiposIncidenciaResult");

                    if (!jsongetresponsablesempleado3result.isNull("Incidencias")) {
                        JSONArray jsondatos = jsongetresponsablesempleado3result.getJSONArray("Incidencias");

                        if (jsondatos.length() > 0) {
                            datalistTipoIncidencia.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistTipoIncidencia.add(new TipoIncidencia(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion")));
                            }
                        } else {
                            datalistTipoIncidencia.clear();
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Validates sendSolicitud on the server with the given action, INSERT or UPDATE, before
     * anything is stored. It checks the session first. An empty Mensaje means the request passed
     * and enviarSolicitud runs. Any other Mensaje is shown and save is enabled again.
     */
    public void llamadaValidada(String accion) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        if (this.rutinas.getConfig() == null) {
            finish();
            return;
        }

        if (this.rutinas.getConfig().getUser() == null) {
            finish();
            return;
        }
        if (this.rutinas.getConfig().getUser().getToken() == null) {
            finish();
            return;
        }
        Utils.getResponse(this, "GetSolicitudValidada", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + sendSolicitud.getEmpleadoo() + "&convenio=" + sendSolicitud.getConvenio() + "&intervalo=" + sendSolicitud.getIntervalo() + "&jornada=" + sendSolicitud.getJornada() + "&accion=" + accion + "&inicioperiodo=" + sendSolicitud.getInicio() + "&finperiodo=" + sendSolicitud.getFin() + "&numero=" + sendSolicitud.getNumero() + "&estado=" + sendSolicitud.getEstado() + "&motivodenegacion=" + sendSolicitud.getMotivoDenegacion() + "&idioma=" + getString(R.string.idioma) + "&user=" + Uri.encode(rutinas.getUser()) + "&responsable=" + sendSolicitud.getResponsable() + "&marcaOlvidada=" + sendSolicitud.isMarcaOlvidada(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetsolicitudvalidadaresult = jsongeneralpush.getJSONObject("GetSolicitudValidadaResult");

                    if (jsongetsolicitudvalidadaresult.getString("Mensaje").isEmpty()) {
                        enviarSolicitud();
                    } else {
                        Utils.messageBox(context, context.getString(R.string.app_name), jsongetsolicitudvalidadaresult.getString("Mensaje"));
                        btnGuardar.setEnabled(true);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Day-swap validation. It sends both the origin and destination ranges, the swap type and the
     * swap employee. An empty Mensaje leads to enviarSolicitud.
     */
    public void llamadaValidarIntercambio() {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this, "GetSolicitudValidadaIntercambio", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + sendSolicitud.getEmpleadoo() + "&convenio=" + sendSolicitud.getConvenio() + "&inicioperiodo=" + sendSolicitud.getInicio() + "&finperiodo=" + sendSolicitud.getFin() + "&desdeFecha=" + sendSolicitud.getDesdeFecha() + "&hastaFecha=" + sendSolicitud.getHastaFecha() + "&numero=" + sendSolicitud.getNumero() + "&estado=" + sendSolicitud.getEstado() + "&motivodenegacion=" + sendSolicitud.getMotivoDenegacion() + "&idioma=" + getString(R.string.idioma) + "&user=" + Uri.encode(rutinas.getUser()) + "&responsable=" + sendSolicitud.getResponsable() + "&tipoCambio=" + sendSolicitud.getTipoIntercambio() + "&empleadoIntercambio=" + sendSolicitud.getEmpleadoIntercambio(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                Utils.messageBox(context);
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetsolicitudvalidadaintercambioresult = jsongeneralpush.getJSONObject("GetSolicitudValidadaIntercambioResult");

                    if (jsongetsolicitudvalidadaintercambioresult.getString("Mensaje").isEmpty()) {
                        enviarSolicitud();
                    } else {
                        Utils.messageBoxNeutral(context, context.getString(R.string.app_name), jsongetsolicitudvalidadaintercambioresult.getString("Mensaje"), true);
                        btnGuardar.setEnabled(true);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Telework validation, which sends the interval but no swap or reason fields. An empty Mensaje
     * leads to enviarSolicitud.
     */
    public void llamadaValidarTeletrabajo() {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this, "GetSolicitudValidadaTeletrabajo", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + sendSolicitud.getEmpleadoo() + "&convenio=" + sendSolicitud.getConvenio() + "&inicioperiodo=" + sendSolicitud.getInicio() + "&finperiodo=" + sendSolicitud.getFin() + "&numero=" + sendSolicitud.getNumero() + "&estado=" + sendSolicitud.getEstado() + "&idioma=" + getString(R.string.idioma) + "&user=" + Uri.encode(rutinas.getUser()) + "&responsable=" + sendSolicitud.getResponsable() + "&intervalo=" + sendSolicitud.getIntervalo(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                Utils.messageBox(context);
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetsolicitudvalidadaintercambioresult = jsongeneralpush.getJSONObject("GetSolicitudValidadaTeletrabajoResult");

                    if (jsongetsolicitudvalidadaintercambioresult.getString("Mensaje").isEmpty()) {
                        enviarSolicitud();
                    } else {
                        Utils.messageBoxNeutral(context, context.getString(R.string.app_name), jsongetsolicitudvalidadaintercambioresult.getString("Mensaje"), true);
                        btnGuardar.setEnabled(true);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the swap types and opens them as a picker. Unlike the other calls, the language code
     * comes from the device locale: English sends "3", French "4", Catalan "2", and any other
     * language "1".
     */
    public void llamadaCambiosDias() {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);

        String idioma;
        switch (Locale.getDefault().getLanguage()) {
            case "en":
                idioma = "3";
                break;
            case "fr":
                idioma = "4";
                break;
            case "ca":
                idioma = "2";
                break;
            default:
                idioma = "1";
                break;
        }
        Utils.getResponse(this, "GetTipoCambiosDias", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&idioma=" + idioma, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                Utils.messageBox(context);
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetsolicitudvalidadaintercambioresult = jsongeneralpush.getJSONObject("GetTipoCambiosDiasResult");

                    if (!jsongetsolicitudvalidadaintercambioresult.isNull("Tipos")) {
                        JSONArray jsondatos = jsongetsolicitudvalidadaintercambioresult.getJSONArray("Tipos");

                        if (jsondatos.length() > 0) {
                            datalistTiposCambioDia.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistTiposCambioDia.add(new TiposCambioDia(jsondatosget.getString("Tipo"), jsondatosget.getString("Descripcion")));
                            }
                        } else {
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads employees available for a swap. The empleado parameter carries sendSolicitud's
     * responsable code. With mostrar true they open as a picker; with false, the form is reset to
     * the swap-type selector.
     */
    public void llamadaEmpleados(final boolean mostrar) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);

        Utils.getResponse(this, "GetEmpleadosIntercambio", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&convenio=" + rutinas.getConfig().getUser().getConvenio() + "&empleado=" + sendSolicitud.getResponsable() + "&user=" + Uri.encode(rutinas.getUser()), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                Utils.messageBox(context);
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetempleadosintercambioresult = jsongeneralpush.getJSONObject("GetEmpleadosIntercambioResult");

                    if (!jsongetempleadosintercambioresult.isNull("Datos")) {
                        JSONArray jsondatos = jsongetempleadosintercambioresult.getJSONArray("Datos");

                        if (jsondatos.length() > 0) {
                            datalistEmpleado.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistEmpleado.add(new Data(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion")));
                            }
                        } else {
                            datalistEmpleado.clear();
                            arrayIntervaloResponsable.clear();
                        }
                        if (mostrar) {
                            arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                            listView.setAdapter(arrayAdapter);
                            animAbrir();
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                        }else{
                            addCambioDiaNueva();
                        }
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the employee's projects and opens them as a picker. The search box is shown only when
     * projects arrive. HaySubproyecto decides whether picking one inserts a subproject row.
     */
    public void llamadaProyectos() {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                break;
            default:
                empleado = solicitud.getEmpleado();
                break;
        }
        Utils.getResponse(this, "GetProyectosEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetproyectosempleadoresult = jsongeneralpush.getJSONObject("GetProyectosEmpleadoResult");

                    if (!jsongetproyectosempleadoresult.isNull("Datos")) {
                        JSONArray jsondatos = jsongetproyectosempleadoresult.getJSONArray("Datos");

                        if (jsondatos.length() > 0) {
                            datalistProyectos.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistProyectos.add(new Proyectos(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion"), jsondatosget.getBoolean("HaySubproyecto")));
                            }
                            edtBuscar.setVisibility(View.VISIBLE);
                        } else {
                            datalistProyectos.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the subprojects of the given project code and opens them as a picker, showing the
     * search box when results arrive.
     */
    public void llamadaSubproyectos(String proyecto) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        String empleado;
        switch (solicitud.getTipoSolicitud()) {
            case Utils.SOLICITUD_NUEVA:
            case Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA:
            case Utils.SOLICITUD_MARCA_MANUAL_NUEVA:
                empleado = this.rutinas.getEmpleado();
                break;
            default:
                empleado = solicitud.getEmpleado();
                break;
        }
        Utils.getResponse(this, "GetSubproyectosEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&proyecto=" + proyecto, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetproyectosempleadoresult = jsongeneralpush.getJSONObject("GetSubproyectosEmpleadoResult");

                    if (!jsongetproyectosempleadoresult.isNull("Datos")) {
                        JSONArray jsondatos = jsongetproyectosempleadoresult.getJSONArray("Datos");

                        if (jsondatos.length() > 0) {
                            datalistSubproyectos.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistSubproyectos.add(new Proyectos(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion")));
                            }
                            edtBuscar.setVisibility(View.VISIBLE);
                        } else {
                            datalistSubproyectos.clear();
                        }
                        arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts sendSolicitud through SetSolicitud. It is reached only after a validation call returns
     * no message. When the server reports OK, a confirmation dialog appears, and accepting it
     * uploads the stored photos or closes the screen.
     */
    public void enviarSolicitud() {

        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);


        // serializeNulls keeps null fields in the JSON, and excludeFieldsWithoutExposeAnnotation
        // sends only fields marked with @Expose.
        Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
        try {
            JSONObject parametros = new JSONObject(gson.toJson(sendAddFotoSolicitud()));

            Utils.setResponse(this, "SetSolicitud", parametros, new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context context) {

                    try {
                        // When OK is false, the server's message is shown, the spinner is hidden
                        // and save is enabled again. The spinner is not hidden on the success path
                        // before the dialog opens.
                        if (!response.getBoolean("OK")) {
                            Utils.messageBox(context, context.getString(R.string.app_name), response.getString("Mensaje"));
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                            btnGuardar.setEnabled(true);
                            return;
                        }

                        // Sets the reload flag in Rutinas after a successful save.
                        rutinas.setRecargar(true);

                        AlertDialog.Builder alerta;
                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert_neutral, null);
                        alerta = new AlertDialog.Builder(context);
                        alerta.setView(dialogView);
                        TextView tvCancelar = dialogView.findViewById(R.id.tvCancelar);

                        TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
                        TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);
                        tvTitulo.setText(context.getString(R.string.app_name));

                        // Number 0 means a new request. It reads as created and approved when the
                        // user's telework setting is 1 and the request is telework; otherwise as
                        // created. A non-zero number reads as updated.
                        if (solicitud.getNumero() == 0) {
                            if (rutinas.getConfig().getUser().getTeletrabajo() == 1 && solicitud.getTeletrabajo()) {
                                tvDescripcion.setText(getString(R.string.sol_creada_aprobada));
                            } else {
                                tvDescripcion.setText(getString(R.string.sol_creada));
                            }
                        } else {
                            tvDescripcion.setText(getString(R.string.sol_actualizada));
                        }
                        tvCancelar.setText(getString(R.string.aceptar));

                        alerta.setCancelable(false);
                        AlertDialog dialog = alerta.create();
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        ColorDrawable inset = new ColorDrawable(Color.TRANSPARENT);
                        InsetDrawable backgroundInset = new InsetDrawable(inset, 100);
                        dialog.getWindow().setBackgroundDrawable(backgroundInset);
                        // The dialog is shown only while the activity is not finishing. The cast
                        // assumes the context passed back by Utils.setResponse is this activity.
                        if (!((SolicitudActivity) context).isFinishing()) {
                            dialog.show();
                        }

                        // Accepting re-enables save and reloads the saved photo list. With photos,
                        // each one is uploaded and the screen closes after the last success. With
                        // none, the dialog is dismissed and the screen closes. The stored list is
                        // cleared in both cases.
                        tvCancelar.setOnClickListener(view -> {
                            btnGuardar.setEnabled(true);

                            Credenciales credenciales = Credenciales.getInstance(context);
                            Gson gson1 = new Gson();

                            // Obtener la lista guardada como String
                            String json = credenciales.getString("listaDocumentos", "");

                            // Solo convertir si el String no está vacío
                            if (!json.isEmpty()) {
                                // Definir el Type para que Gson sepa cómo convertirlo
                                Type tipoLista = new TypeToken<List<SendAddFotoSolicitud>>() {}.getType();

                                // Convertir de JSON a List<SendAddFotoSolicitud>
                                datalistSendAddFotoSolicitud = gson1.fromJson(json, tipoLista);

                                if (datalistSendAddFotoSolicitud != null) {
                                    for (SendAddFotoSolicitud documentoEliminarFirmaSend : datalistSendAddFotoSolicitud) {
                                        // Every photo gets the same 300 ms delay from the click,
                                        // so the uploads start together rather than spaced apart.
                                        // Each photo takes the new request number from the reply's
                                        // "Numero" and a name built from the solicitud string,
                                        // that number and ".JPG".
                                        int tiempoMilisegundos = 300;
                                        new Handler().postDelayed(() -> {
                                            try {
                                                documentoEliminarFirmaSend.setSolicitud(String.valueOf(response.getInt("Numero")));
                                                documentoEliminarFirmaSend.setNombreDocumento(getString(R.string.solicitud) + documentoEliminarFirmaSend.getSolicitud() + ".JPG");
                                                serviceAddFotoSolicitud(documentoEliminarFirmaSend);
                                            } catch (JSONException e) {
                                            }
                                        }, tiempoMilisegundos);
                                    }
                                }
                            }else{
                                dialog.dismiss();
                                finish();
                            }
                            Credenciales.getInstance(context).putString("listaDocumentos", "");


                        });
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onError(String message, Context context) {
                    if (!isFinishing()) {
                        Utils.messageBox(context);
                    }
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    btnGuardar.setEnabled(true);
                }

                @Override
                public void onError(JSONObject jsonObject, Context context) {

                }

                @Override
                public void onResponse(String response, Context context) {

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Sends an approval or denial of the request passed in, whose estado the button handlers have
     * already set. On a reply with OK, the user's pending-approval count is lowered and a message
     * is shown that leads back.
     */
    private void serviceAprobarBorrarSolicitud(Solicitudes solicitud) {
        // Gson construction
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        try {
            // For an authorised request with no authorisation date, the current time is stamped
            // before sending. An existing date is kept.
            if (autorizada) {
                if (solicitud.getFechaAutorizacion().isEmpty()) {
                    solicitud.setFechaAutorizacion(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
                }
            }
            JSONObject parametros = new JSONObject(gson.toJson(sendSolicitudAprobarDenegar(solicitud)));

            Utils.setResponse(this, "SetSolicitudAD", parametros, new VolleyResponseListener() {
                @Override
                public void onError(String message, Context context) {
                    if (!isFinishing()) {
                        Utils.messageBox(context);
                    }
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }

                @Override
                public void onError(JSONObject jsonObject, Context context) {

                }

                @Override
                public void onResponse(JSONObject jsonObject, Context context) {
                    try {

                        if (!jsonObject.getBoolean("OK")) {
                            Utils.messageBox(context, getString(R.string.app_name), jsonObject.getString("Mensaje"));
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                            return;
                        }

                        // Lowers the responsable count by one, which is the figure the Equipo
                        // badge shows in onCreate.
                        rutinas.getConfig().getUser().setResponsble(rutinas.getConfig().getUser().getResponsable() - 1);

                        rutinas.setRecargar(true);

                        // Estado 3 shows the denied message and estado 2 the approved message.
                        // Both go back through Utils.messageBoxGoBack.
                        if (solicitud.getEstado() == 3) {
                            Utils.messageBoxGoBack((SolicitudActivity) context, getString(R.string.app_name), getString(R.string.sol_denegada));
                        } else if (solicitud.getEstado() == 2) {
                            Utils.messageBoxGoBack((SolicitudActivity) context, getString(R.string.app_name), getString(R.string.sol_aprobada));
                        }
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void onResponse(String response, Context context) {

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Loads the denial reasons for the current employee. The panel opens only when at least one
     * reason arrives; an empty or null list leaves it closed.
     */
    public void llamadaMotivosDenegacion() {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this, "GetMotivosDenegacion", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + rutinas.getEmpleado(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onError(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                try {

                    JSONObject jsongeneralpush = new JSONObject(response);

                    JSONObject jsongetmotivosdenegacionresult = jsongeneralpush.getJSONObject("GetMotivosDenegacionResult");

                    if (!jsongetmotivosdenegacionresult.isNull("Datos")) {
                        JSONArray jsondatos = jsongetmotivosdenegacionresult.getJSONArray("Datos");

                        if (jsondatos.length() > 0) {
                            datalistMotivoDenegacion.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }

                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < jsondatos.length(); i++) {
                                JSONObject jsondatosget = jsondatos.getJSONObject(i);
                                arrayIntervaloResponsable.add(jsondatosget.getString("Descripcion"));

                                datalistMotivoDenegacion.add(new MotivoDenegacion(jsondatosget.getString("Codigo"), jsondatosget.getString("Descripcion")));
                            }
                            arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                            listView.setAdapter(arrayAdapter);
                            animAbrir();
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                }
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uploads one photo through AddFotoSolicitud. Each success raises count, and the screen
     * finishes when count reaches the number of photos. A failed upload is never counted, so after
     * a failure the screen stays open.
     */
    private void serviceAddFotoSolicitud(SendAddFotoSolicitud documentoEliminarFirmaSend) {
        this.wait.setVisibility(View.VISIBLE);
        this.waitFondo.setVisibility(View.VISIBLE);

        Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
        try {
            JSONObject parametros = new JSONObject(gson.toJson(documentoEliminarFirmaSend));

            Utils.setResponse(this, "AddFotoSolicitud", parametros, new VolleyResponseListener() {
                @Override
                public void onError(String message, Context context) {
                    if (!isFinishing()) {
                        Utils.messageBox(context);
                    }
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }

                @Override
                public void onError(JSONObject jsonObject, Context context) {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(JSONObject jsonObject, Context context) {
                    count++;
                    if (count < datalistSendAddFotoSolicitud.size()){
                        return;
                    }else{
                        finish();
                    }
                }

                @Override
                public void onResponse(String response, Context context) {

                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Wraps sendSolicitud with the session fields for SetSolicitud. Before wrapping it, it adjusts
     * two fields in place on sendSolicitud.
     */
    private SendSolicitudes sendAddFotoSolicitud() {
        Utils.firebaseUltimaActivity("SolicitudActivity_sendAddFotoSolicitud", rutinas.getUser());
        SendSolicitudes sendSolicitudes = new SendSolicitudes();
        List<SendSolicitud> sendSolicituds = new ArrayList<>();

        // Swap types "1" and "4" move single days, so their duration is set to 1.
        if (sendSolicitud.getTipoIntercambio().equals("1") || sendSolicitud.getTipoIntercambio().equals("4")) {
            sendSolicitud.setDuracion(1);
        }

        // Telework requests carry a fixed intervaloOtrasAnotaciones code.
        if (sendSolicitud.getTeletrabajo()) {
            sendSolicitud.setIntervaloOtrasAnotaciones("00TLTR");
        }

        sendSolicituds.add(sendSolicitud);

        sendSolicitudes.setToken(rutinas.getConfig().getUser().getToken());
        sendSolicitudes.setServer(rutinas.getServer());
        sendSolicitudes.setBDD(rutinas.getEmpresa());
        sendSolicitudes.setEmpleado(rutinas.getEmpleado());
        sendSolicitudes.setUser(rutinas.getUser());
        // The language is parsed from the idioma string resource, so that resource must hold an
        // integer; otherwise NumberFormatException is thrown.
        sendSolicitudes.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        sendSolicitudes.setSolicitudes(sendSolicituds);

        return sendSolicitudes;
    }

    /**
     * Wraps one request for SetSolicitudAD. Every field comes from the request passed in except
     * ObservacionesResponsable, which comes from sendSolicitud, the copy this screen edits.
     */
    private SendSolicitudesAprobarDenegar sendSolicitudAprobarDenegar(Solicitudes solicitudEnviar) {
        SendSolicitudesAprobarDenegar sendSolicitudesAprobarDenegar = new SendSolicitudesAprobarDenegar();
        List<SendSolicitudAprobarDenegar> sendSolicitudAprobarDenegars = new ArrayList<>();

        SendSolicitudAprobarDenegar sendSolicitudAprobarDenegar = new SendSolicitudAprobarDenegar();
        sendSolicitudAprobarDenegar.set_Numero(solicitudEnviar.getNumero());
        sendSolicitudAprobarDenegar.set_Fecha(solicitudEnviar.getFecha());
        sendSolicitudAprobarDenegar.set_Intervalo(solicitudEnviar.getIntervalo());
        sendSolicitudAprobarDenegar.set_Jornada(solicitudEnviar.getJornada());
        sendSolicitudAprobarDenegar.set_Responsable(solicitudEnviar.getResponsable());
        sendSolicitudAprobarDenegar.set_Inicio(solicitudEnviar.getInicio());
        sendSolicitudAprobarDenegar.set_Fin(solicitudEnviar.getFin());
        sendSolicitudAprobarDenegar.set_Estado(solicitudEnviar.getEstado());
        sendSolicitudAprobarDenegar.set_ObservacionesResponsable(sendSolicitud.getObservacionesResponsable());
        sendSolicitudAprobarDenegar.set_MotivoDenegacion(solicitudEnviar.getMotivoDenegacion());
        sendSolicitudAprobarDenegar.set_DescripcionDenegacion(solicitudEnviar.getDescripcionDenegacion());
        sendSolicitudAprobarDenegar.set_Convenio(solicitudEnviar.getConvenio());
        sendSolicitudAprobarDenegar.set_ResponsableAprobacion(solicitudEnviar.getResponsableAprobacion());
        sendSolicitudAprobarDenegar.set_FechaAutorizacion(solicitudEnviar.getFechaAutorizacion());
        sendSolicitudAprobarDenegar.set_MarcaOlvidada(solicitudEnviar.isMarcaOlvidada());
        sendSolicitudAprobarDenegar.set_ES(solicitudEnviar.getES());
        sendSolicitudAprobarDenegar.set_MarcaAnulada(solicitudEnviar.isMarcaAnulada());
        sendSolicitudAprobarDenegar.set_Empleadoo(solicitudEnviar.getEmpleado());
        sendSolicitudAprobarDenegar.set_IntervaloOtrasAnotaciones(solicitudEnviar.getIntervaloOtrasAnotaciones());

        sendSolicitudAprobarDenegars.add(sendSolicitudAprobarDenegar);

        sendSolicitudesAprobarDenegar.setToken(rutinas.getConfig().getUser().getToken());
        sendSolicitudesAprobarDenegar.setServer(rutinas.getServer());
        sendSolicitudesAprobarDenegar.setBDD(rutinas.getEmpresa());
        sendSolicitudesAprobarDenegar.setEmpleado(rutinas.getEmpleado());
        sendSolicitudesAprobarDenegar.setUser(rutinas.getUser());
        sendSolicitudesAprobarDenegar.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        sendSolicitudesAprobarDenegar.setSolicitudes(sendSolicitudAprobarDenegars);

        return sendSolicitudesAprobarDenegar;
    }


}
