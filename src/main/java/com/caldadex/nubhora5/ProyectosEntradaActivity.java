/*
 * Lets the user pick a project, and a subproject when the project has them, from a sliding list
 * loaded from the server, then sends a mark carrying those codes. Tapping the project field runs
 * llamadaProyectos, which fills datalistProyectos and the shared display list
 * arrayIntervaloResponsable, then slides the selector up. A tap in the list stores codigoProyecto
 * and shows either the subproject field, whose tap runs llamadaSubproyectos with that code, or the
 * entry panel. Save builds the request in sendMarcaje, which also sets addMarcaje, and
 * serviceAddMarcajeIncidencia posts it only when that flag is true.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caldadex.nubhora5.model.Proyectos;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProyectosEntradaActivity extends AppCompatActivity {
    public View waitFondo;
    public ProgressBar wait;
    private boolean isOpen;
    /**
     * Shared singleton that supplies the config, user token, server, company, employee and app
     * color used by every request and by the theming below.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    private ListView listView;
    private View btnGuardar, btnCancelar;
    private EditText edtBuscar, edtProyecto, edtSubproyecto;
    private TextView tvProyecto, tvSubproyecto, tvFechaHora;
    private ConstraintLayout clSelector, clEntrada;
    private Animation slide_down, slide_up;
    /**
     * es, incidencia and latlon come from the intent extras and go unchanged into the mark; the
     * two codes stay null until the user taps a project or subproject.
     */
    private String es, incidencia, latlon, codigoProyecto, codigoSubproyecto;
    private TextView toolbarTv, toolbarTv2;
    private Toolbar toolbar, toolbar2;
    /**
     * Descriptions shown in the selector, refilled by both the project and subproject loads, so it
     * holds whichever list was loaded last; the search filter reads from it.
     */
    public ArrayList<String> arrayIntervaloResponsable = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Filtered copy of the display list, rebuilt on each keystroke in the search box.
     */
    public ArrayList<String> arrayBuscar = new ArrayList<>();
    public ArrayList<Proyectos> datalistProyectos = new ArrayList<>();
    public ArrayList<Proyectos> datalistSubproyectos = new ArrayList<>();
    public Location locationActual;
    /**
     * Written by sendMarcaje and read right after in serviceAddMarcajeIncidencia, so sendMarcaje
     * must run before the flag is checked.
     */
    private boolean addMarcaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proyectos_entrada);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
        toolbarTv = (TextView) findViewById(R.id.toolbarTextView);
        toolbarTv2 = (TextView) findViewById(R.id.toolbarTextView2);
        listView = (ListView) findViewById(R.id.list2);
        clSelector = findViewById(R.id.clSelector);
        btnGuardar = findViewById(R.id.btnGuardar);
        btnCancelar = findViewById(R.id.btnCancelar);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        tvProyecto = findViewById(R.id.tvProyecto);
        tvSubproyecto = findViewById(R.id.tvSubproyecto);
        edtProyecto = findViewById(R.id.edtCampoProyecto);
        edtSubproyecto = findViewById(R.id.edtCampoSubproyecto);
        edtBuscar = findViewById(R.id.edtBuscar);
        clEntrada = findViewById(R.id.clEntrada);
        tvFechaHora = findViewById(R.id.tvFechaHora);
        // From API 35 the decor view is padded by the status bar's top inset and the system bars'
        // bottom inset, so the layout sits between the bars, and that padding shows the app color
        // painted as the view's background.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (rutinas.getColorApp() != null) {
                        try {
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        } catch (IllegalArgumentException e) {
                            rutinas.setColorApp("#66BBFF");
                            v.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                        }
                    }
                    int statusBarHeight = 0;
                    int navigationBarHeight = 0;
                    if (Build.VERSION.SDK_INT >= 29) {
                        Insets insetsStatusBar = insets.getInsets(WindowInsets.Type.statusBars());
                        statusBarHeight = insetsStatusBar.top;

                        Insets insetsNavigationBar = insets.getInsets(WindowInsets.Type.systemBars());
                        navigationBarHeight = insetsNavigationBar.bottom;
                    }
                    v.setPadding(0, statusBarHeight, 0, navigationBarHeight);
                    return insets;
                }
            });
        }
        // If the stored color is malformed, only the default is saved here, so on this screen the
        // toolbars and status bar keep their layout colors.
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
                toolbar2.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An absent key yields an empty string rather than null.
            es = extras.getString("es", "");
            incidencia = extras.getString("incidencia", "");
            latlon = extras.getString("latlon", "");
        }
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        tvProyecto.setText(getString(R.string.proyecto));
        tvSubproyecto.setText(getString(R.string.subproyecto));
        // The subproject field stays hidden until a project with subprojects is chosen.
        edtSubproyecto.setVisibility(View.GONE);
        tvSubproyecto.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        edtProyecto.setOnClickListener(v -> llamadaProyectos());
        edtSubproyecto.setOnClickListener(v -> llamadaSubproyectos());
        // Without a config or user the screen just closes; when the user's getMarcasProyecto()
        // value is 2, saving is blocked until a project has been picked.
        btnGuardar.setOnClickListener(v -> {
            if (rutinas.getConfig() == null) {
                finish();
            } else if (rutinas.getConfig().getUser() == null) {
                finish();
            } else if (rutinas.getConfig().getUser().getMarcasProyecto() == 2 && codigoProyecto == null) {
                Utils.messageBoxNeutral(this, getString(R.string.app_name), getString(R.string.proyecto_informar), false);
            } else {
                serviceAddMarcajeIncidencia();
            }
       });
       btnCancelar.setOnClickListener(v -> finish());
       toolbar2.setNavigationOnClickListener(v -> animacionCerrar());

       // The tapped text is matched by description instead of by index, because after a search the
       // visible positions no longer line up with datalistProyectos or datalistSubproyectos.
       listView.setOnItemClickListener((parent, view, position, id) -> {
            for (Proyectos proyecto : datalistProyectos) {
                if (parent.getItemAtPosition(position).equals(proyecto.getDescripcion())) {
                    edtProyecto.setText(proyecto.getDescripcion());
                    codigoProyecto = proyecto.getCodigo();
                    // A subproject belongs to its project: a new project drops the one chosen before.
                    codigoSubproyecto = null;
                    edtSubproyecto.setText("");
                    // A project with subprojects keeps the entry panel hidden until a subproject
                    // is picked; otherwise the panel opens stamped with the current date and time.
                    if (proyecto.isHaySubproyecto()) {
                        edtSubproyecto.setVisibility(View.VISIBLE);
                        tvSubproyecto.setVisibility(View.VISIBLE);
                        clEntrada.setVisibility(View.GONE);
                    } else {
                        edtSubproyecto.setVisibility(View.GONE);
                        tvSubproyecto.setVisibility(View.GONE);
                        clEntrada.setVisibility(View.VISIBLE);
                        tvFechaHora.setText(Utils.fechaMinutoHoraToString(Calendar.getInstance()));
                    }
                    animacionCerrar();
                }
            }
            for (Proyectos proyecto : datalistSubproyectos) {
                if (parent.getItemAtPosition(position).equals(proyecto.getDescripcion())) {
                    codigoSubproyecto = proyecto.getCodigo();
                    clEntrada.setVisibility(View.VISIBLE);
                    tvFechaHora.setText(Utils.fechaMinutoHoraToString(Calendar.getInstance()));
                    edtSubproyecto.setText(proyecto.getDescripcion());
                    animacionCerrar();
                }
            }
       });
        edtBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the query and each entry are lowercased and stripped of accents before a
                // substring test, so "camion" matches "Camión" and an empty query keeps every
                // entry.
                arrayBuscar.clear();
                String filtro = Utils.stripAccents(editable.toString().toLowerCase());
                for (String fruta : arrayIntervaloResponsable) {
                    if (Utils.stripAccents(fruta.toLowerCase()).contains(filtro)) {
                        arrayBuscar.add(fruta);
                    }
                }
                // The list is pointed at the filtered copy; the next project or subproject load
                // points it back at the full list without reapplying the text still in the search
                // box.
                arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayBuscar);
                listView.setAdapter(arrayAdapter);
            }
        });
    }

    /**
     * Requires a loaded config with a user, since the token is read without a null check; the wait
     * overlay blocks the screen until a callback hides it.
     */
    public void llamadaProyectos() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this, "GetProyectosEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + rutinas.getEmpleado(), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }

            @Override
            public void onError(JSONObject message, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                JSONObject result, object;
                JSONArray array;
                try {
                    // The rows sit under GetProyectosEmpleadoResult.Datos; if Datos is null the
                    // selector does not open.
                    result = new JSONObject(response).getJSONObject("GetProyectosEmpleadoResult");
                    if (!result.isNull("Datos")) {
                        array = result.getJSONArray("Datos");
                        // Both lists are cleared and refilled in the same loop, so index i in
                        // datalistProyectos and in arrayIntervaloResponsable name the same
                        // project.
                        if (array.length() > 0) {
                            datalistProyectos.clear();
                            // ArrayAdapter.clear empties the list the old adapter wraps, which
                            // after a search is arrayBuscar rather than the display list.
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }
                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                arrayIntervaloResponsable.add(object.getString("Descripcion"));

                                Proyectos pry = new Proyectos(
                                        object.getString("Codigo"),
                                        object.getString("Descripcion"),
                                        object.getBoolean("HaySubproyecto")
                                );
                                datalistProyectos.add(pry);
                            }
                        } else {
                            // An empty Datos array still opens the selector, showing an empty
                            // list.
                            datalistProyectos.clear();
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
                        listView.setAdapter(arrayAdapter);
                        animAbrir();
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
                // Runs on every path through this callback, including a parse failure that leaves
                // the lists partly filled.
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the same flow as llamadaProyectos, adding codigoProyecto, which is set because this
     * field is only visible after a project with subprojects was picked.
     */
    public void llamadaSubproyectos() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);
        Utils.getResponse(this, "GetSubproyectosEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + rutinas.getEmpleado() + "&proyecto=" + codigoProyecto, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
                if (!isFinishing()) {
                    Utils.messageBox(context);
                }
            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }

            @Override
            public void onError(JSONObject message, Context context) {

            }

            @Override
            public void onResponse(String response, Context context) {
                JSONObject result, object;
                JSONArray array;
                try {
                    result = new JSONObject(response).getJSONObject("GetSubproyectosEmpleadoResult");
                    if (!result.isNull("Datos")) {
                        array = result.getJSONArray("Datos");
                        if (array.length() > 0) {
                            // datalistProyectos is left as it is, so the project match in the list
                            // tap handler still has the projects after subprojects replace the
                            // display list.
                            datalistSubproyectos.clear();
                            if (arrayAdapter != null) {
                                arrayAdapter.clear();
                            }
                            arrayIntervaloResponsable.clear();
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                arrayIntervaloResponsable.add(object.getString("Descripcion"));

                                Proyectos pry = new Proyectos(
                                        object.getString("Codigo"),
                                        object.getString("Descripcion")
                                );
                                datalistSubproyectos.add(pry);
                            }
                        } else {
                            datalistSubproyectos.clear();
                            arrayIntervaloResponsable.clear();
                        }
                        arrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayIntervaloResponsable);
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

    private void serviceAddMarcajeIncidencia() {
        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        // serializeNulls keeps an unpicked project or subproject as an explicit null, and only
        // fields marked with @Expose are written.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        try {
            // sendMarcaje runs inside this expression, which is what sets addMarcaje for the check
            // that follows.
            JSONObject marcajes = new JSONObject(gson.toJson(sendMarcaje(es, incidencia)));
            // When the flag is false nothing is sent and no message is shown; only the overlay is
            // removed.
            if (addMarcaje) {
                Utils.setResponse(this, "AddMarcaje", marcajes, new VolleyResponseListener() {
                    @Override
                    public void onError(String message, Context context) {
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            Utils.messageBox(context);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, Context context) {
                        try {
                            wait.setVisibility(View.GONE);
                            waitFondo.setVisibility(View.GONE);
                            // The main screen reloads its marks and next direction when it shows again.
                            rutinas.setRecargar(true);
                            // A reply without Mensaje throws and is swallowed, with the overlay
                            // already hidden.
                            Utils.messageBoxGoBack(ProyectosEntradaActivity.this, getString(R.string.app_name), response.getString("Mensaje"));
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onError(JSONObject message, Context context) {
                    }

                    @Override
                    public void onResponse(String response, Context context) {

                    }
                });
            } else {
                wait.setVisibility(View.GONE);
                waitFondo.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }
    }

    private SendMarcaje sendMarcaje(String ES, String incidencia) {
        SendMarcaje marcaje = new SendMarcaje();
        marcaje.setToken(rutinas.getConfig().getUser().getToken());
        marcaje.setServer(rutinas.getServer());
        marcaje.setBDD(rutinas.getEmpresa());
        marcaje.setEmpleado(rutinas.getEmpleado());
        // The local time with seconds and the UTC time from getUTCDateTimeAsString are both sent,
        // each as a separate field.
        marcaje.setFecha(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        marcaje.setES(ES);
        marcaje.setIncidencia(incidencia);
        marcaje.setUTC(Utils.getUTCDateTimeAsString());
        marcaje.setUsuario(rutinas.getUser());
        marcaje.setProyecto(codigoProyecto);
        marcaje.setSubproyecto(codigoSubproyecto);
        // The idioma string resource must hold an integer for parseInt to succeed.
        marcaje.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        // A latlon of exactly "," means no coordinates; the location then becomes "0" with a
        // network connection or "-1" without one, instead of the pair.
        if (latlon.equals(",")) {
            if (Utils.isNetworkAvailable(this)) {
                marcaje.setLocalizacion("0");
            } else {
                marcaje.setLocalizacion("-1");
            }
        } else {
            marcaje.setLocalizacion(latlon);
        }

        // Without a location the mark is only sent when location is not required
        if (rutinas.getLocalizacionActiva()) {
            if (latlon.equals(",")) {
                addMarcaje = false;
            } else {
                addMarcaje = true;
            }
        } else {
            addMarcaje = true;
        }
        return marcaje;
    }

    /**
     * The selector is made visible as the slide-up starts, and isOpen records that it is shown.
     */
    public void animAbrir() {

        clSelector.startAnimation(slide_up);
        clSelector.setClickable(true);
        clSelector.setVisibility(View.VISIBLE);
        isOpen = true;
    }

    public void animacionCerrar() {
        // Visibility goes to GONE as soon as the slide-down starts, not when it ends.
        clSelector.startAnimation(slide_down);
        clSelector.setClickable(false);
        clSelector.setVisibility(View.GONE);
        isOpen = false;
    }

}
