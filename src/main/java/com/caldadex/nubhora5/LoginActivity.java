/*
 * Signs a user in, either by posting name, password and company to the SetLogin service or, in
 * login mode 4, by fetching an ADFS address and opening it in a browser, then reading the token
 * from the link that reopens this activity. Session state lives in the Rutinas singleton, and
 * remembered values are read and written through Credenciales under keys such as User, Password,
 * Token and Empresa. onCreate binds views and listeners, opens the database and requests runtime
 * permissions. onResume sends the user to SettingsActivity when no company is set, takes in any
 * incoming ADFS link and re-reads the stored configuration. A successful login calls finish(), and
 * login code 1 opens a dialog that sets a new password through SetCrearPassword.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Process-wide instance from Rutinas.getInstance(); the company, server, login mode, token,
     * user and database handles set here stay on it after this activity finishes.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    /**
     * Spinner and its backdrop; llamadaADFSServer and llamadaLoginSet show both before their
     * requests and hide them once a response is handled.
     */
    private ProgressBar wait;
    public View waitFondo;

    private EditText edtNombre;
    private EditText edtPass;
    private EditText edtEmpresa;
    private View btnAcceder;
    private TextView tvCambiarPass;
    private TextView tvCopyRight;
    private Button btnTarjeta;
    private CheckBox cbRecordar;
    private ImageView imgConfiguracion;
    private ImageView imgLogo;

    private int permisoLoc = 1;

    /**
     * Data string of the last ACTION_VIEW intent, plus the positions of its ?tkn=, &usuario= and
     * &empleado= markers as found in onResume.
     */
    private String datos;
    private int tkn;
    private int usr;
    private int emp;

    /**
     * ADFS sign-in address returned by the ADFSServer call; it is opened in a browser with
     * ?android=1 appended.
     */
    private String urlAdfs; // #URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Credential migration runs before this activity reads Credenciales, so leerConfig and the
        // listeners below see migrated values.
        CredencialesMigrador.migrar(this);
        setContentView(R.layout.activity_login);

        edtNombre = findViewById(R.id.edtUsuario);
        edtPass = findViewById(R.id.edtPassword);
        edtEmpresa = findViewById(R.id.edtEmpresa);
        tvCambiarPass = findViewById(R.id.tvCambiarPass);
        tvCopyRight = findViewById(R.id.tvCopyRight);
        cbRecordar = findViewById(R.id.cbRecordar);
        btnAcceder = findViewById(R.id.btnGuardar);
        imgConfiguracion = findViewById(R.id.configuracion);
        imgLogo = findViewById(R.id.imgLogo);
        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        btnTarjeta = findViewById(R.id.btnTarjeta);

        // Must run after the views are bound, because it writes hints into edtNombre and edtPass.
        añadirFuenteEditText();

        // The SQLite helper for QTempo.db, schema version 3, is created once per process and
        // reused; the database handle is fetched again on every onCreate.
        if (rutinas.sql == null) {
            rutinas.sql = new QTempoSQL(getApplicationContext(), "QTempo.db", null, 3);
        }
        rutinas.db = rutinas.sql.getReadableDatabase();

        // Nothing happens unless the privacy flag, which leerConfig sets from the stored Privacy
        // value, is true. Login modes other than 4 check that the name and company fields are
        // filled and then post the credentials. Mode 4 starts ADFS only when comprobarToken
        // reports no stored token, and otherwise closes the activity.
        btnAcceder.setOnClickListener(v -> {

            if (rutinas.getPrivacy()) {

                if (rutinas.getLoginAPP() != 4) {

                    if (edtNombre.getText().toString().isEmpty()) {
                        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.alert_login_21));
                    } else if (edtEmpresa.getText().toString().isEmpty()) {
                        Utils.messageBox(this, getString(R.string.app_name), getString(R.string.alert_login_25));
                    } else {
                        llamadaLoginSet();
                    }

                } else {
                    if (comprobarToken()) {
                        llamadaADFSServer(); // #URL
                    } else {
                        finish();
                    }
                }
            }
        });

        // The change-password link runs reset only when a real company is configured; a null,
        // empty or "_Tempo" company opens settings instead.
        tvCambiarPass.setOnClickListener(v -> {

            if (rutinas.getEmpresa() != null) {
                if (!rutinas.getEmpresa().equals("_Tempo") && !rutinas.getEmpresa().equals("")) {

                    reset();

                } else {
                    startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
                }

            } else {
                startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
            }

        });

        imgConfiguracion.setOnClickListener(v -> {

            startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
        });

        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvCopyRight.setText(getString(R.string.copyright) + " v " + pkgInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // On Android 12 and later the card screen needs the three Bluetooth runtime permissions;
        // on older versions it opens directly.
        btnTarjeta.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // all three are granted; one denial gives -1, two give -2.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) +
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) +
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE)) == PackageManager.PERMISSION_GRANTED) {

                    Intent tarjeta = new Intent(getApplicationContext(), TarjetaActivity.class);
                    tarjeta.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(tarjeta);

                } else {

                    Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_CONNECT);
                    Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_SCAN);
                    Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_ADVERTISE);

                    // Request code 50 is shared with pedirPermisos, so onRequestPermissionsResult
                    // handles both requests in the same branch.
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    }, 50); // #PEDIR PERMISOS
                }

            } else {

                Intent tarjeta = new Intent(getApplicationContext(), TarjetaActivity.class);
                tarjeta.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(tarjeta);
            }

        });

        // On Android 15 and later the decor view is padded by the status bar height at the top and
        // the system bar height at the bottom, so content does not sit under them; the inner Q
        // check always passes on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
                @Override
                public android.view.WindowInsets onApplyWindowInsets(android.view.View v, android.view.WindowInsets insets) {
                    int topPadding = 0;
                    int bottomPadding = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        topPadding = insets.getInsets(android.view.WindowInsets.Type.statusBars()).top;
                        bottomPadding = insets.getInsets(android.view.WindowInsets.Type.systemBars()).bottom;
                    }

                    v.setPadding(0, topPadding, 0, bottomPadding);
                    return insets;
                }
            });
        }

        // The remember box is ticked before leerConfig runs. In mode 4 with no stored token,
        // leerConfig therefore finishes the activity during creation.
        cbRecordar.setChecked(true);
        rutinas.limpiarDocumentos();
        leerConfig();
        pedirPermisos(); // #PERMISOS
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a usable company (null, empty or "_Tempo") the settings screen opens on every
        // resume, so leaving settings without saving one opens it again.
        if (rutinas.getEmpresa() != null) {
            if (rutinas.getEmpresa().equals("_Tempo") || rutinas.getEmpresa().equals("")) {
                startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
            }
        } else {
            startActivity(new Intent(LoginActivity.this, SettingsActivity.class));
        }

        // Both names refer to the same Credenciales instance; one is used for reads and the other
        // for writes.
        Credenciales preferencias = Credenciales.getInstance(this);
        Credenciales editor = Credenciales.getInstance(this);

        // #LLEGA DATOS
        // ----------------------------------------------------------------
        // SOLO CUANDO VIENE DE ADFS SE ENTRA EN EL IF
        // -----------------------------------------------------------------
        Intent intent = getIntent();
        String action = intent.getAction();

        // #EXTRAE DATOS
        if (Intent.ACTION_VIEW.equals(action)) {

            datos = intent.getDataString();
            if (!TextUtils.isEmpty(datos)) {

                // Example: for a link ending in ?tkn=ABC&usuario=u1&empleado=42, the token runs
                // from just after "?tkn=" (5 characters) up to &usuario=, the user from after
                // "&usuario=" (9) up to &empleado=, and the employee from after "&empleado=" (10)
                // to the end, giving ABC, u1 and 42. The substrings require the markers in that
                // order.
                tkn = datos.indexOf("?tkn=");
                usr = datos.indexOf("&usuario=");
                emp = datos.indexOf("&empleado=");

                // If any of the three markers is missing, the link is ignored and nothing is
                // stored.
                if (tkn != -1 && usr != -1 && emp != -1) {

                    rutinas.setToken(datos.substring(tkn + 5, usr));
                    rutinas.setEmpleado(datos.substring(emp + 10, datos.length()));
                    rutinas.setUser(datos.substring(usr + 9, emp));

                    // the token itself is never sent to Crashlytics
                    CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                            .putString("empresa", rutinas.getEmpresa())
                            .putString("emp", datos.substring(emp + 10, datos.length()))
                            .putString("usr", datos.substring(usr + 9, emp))
                            .putString("token_rutinas", rutinas.getToken() != null ? "no es null" : "es null")
                            .build();

                    // #LOG
                    FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);

                    // The stored Password is set to the token, so after an ADFS login leerConfig
                    // fills the password field with the token. A null token is stored as the text
                    // "es null", and comprobarToken then counts it as present.
                    editor.putString("User", rutinas.getUser());
                    editor.putString("Token", rutinas.getToken() != null ? rutinas.getToken() : "es null");
                    editor.putString("Empleado", rutinas.getEmpleado());
                    editor.putString("Password", rutinas.getToken());

                    // A new config user is built from the Token just written above; an existing
                    // one only has its token replaced.
                    if (rutinas.getConfig().getUser() == null) {
                        rutinas.getConfig().setUser(new User(preferencias.getString("Token", rutinas.getToken())));
                    } else {
                        rutinas.getConfig().getUser().setToken(rutinas.getToken());
                    }

                    rutinas.setLoginADFS(true);
                    rutinas.IsSaved = true;
                }
            }
        }

        // Mode 4 disables the name and password fields because the link supplies user and token;
        // modes 3 and 4 also hide the change-password link.
        if (rutinas.getLoginAPP() == 4) {
            edtNombre.setEnabled(false);
            edtPass.setEnabled(false);
        } else {
            edtNombre.setEnabled(true);
            edtPass.setEnabled(true);
        }

        if (rutinas.getLoginAPP() == 3 || rutinas.getLoginAPP() == 4) {
            tvCambiarPass.setVisibility(View.GONE);
        } else {
            tvCambiarPass.setVisibility(View.VISIBLE);
        }

        // Re-read after the link is handled, so the form shows the values just stored, and so a
        // pending mode-4 login flagged by rutinas.getLogin() starts the ADFS request.
        leerConfig();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 50 // #PEDIR PERMISOS
                && (!Utils.neverAskAgainSelected(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (!Utils.neverAskAgainSelected(LoginActivity.this, Manifest.permission.CAMERA) || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (!Utils.neverAskAgainSelected(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && Utils.neverAskAgainSelected(LoginActivity.this, Manifest.permission.CALL_PHONE)) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // finishAffinity also closes the activities beneath this one in the task, so Back from the
        // login screen does not return to an earlier screen.
        finishAffinity();
    }

    /**
     * Applies the Rubik Light font from assets to the hints only; typed text keeps the field's own
     * font. One span object covers each hint from 0 to its full length, so a six-character hint is
     * spanned 0 to 6.
     */
    private void añadirFuenteEditText() {

        Typeface nuevaFuente = Typeface.createFromAsset(getAssets(), "fonts/rubik_light.ttf");
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(nuevaFuente);

        SpannableString spannableHintNombre = new SpannableString(getString(R.string.int_nombre));
        spannableHintNombre.setSpan(typefaceSpan, 0, spannableHintNombre.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString spannableHintPass = new SpannableString(getString(R.string.int_pass));
        spannableHintPass.setSpan(typefaceSpan, 0, spannableHintPass.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        edtNombre.setHint(spannableHintNombre);
        edtPass.setHint(spannableHintPass);
    }

    /**
     * Requests runtime permissions under code 50 when any checked permission is missing. On
     * Android 13 and later nine permissions are checked and eight requested, with
     * FOREGROUND_SERVICE checked but not requested; earlier versions check six and request four.
     */
    private void pedirPermisos() {

        // #SE PIDEN PERMISOS BLUETOOTH, UBICACION, CAMARA Y NOTIFICACIONES
        ArrayList<String> permisos = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permisos.add(Manifest.permission.FOREGROUND_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // #ANDROID 12
            permisos.add(Manifest.permission.BLUETOOTH_CONNECT);
            permisos.add(Manifest.permission.BLUETOOTH_SCAN);
            permisos.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }

        permisos.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permisos.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permisos.add(Manifest.permission.CAMERA);
        permisos.add(Manifest.permission.CALL_PHONE);

        // #SI ES 13 O SUPERIOR, SE HACEN TODAS LAS COMPROBACIONES JUNTAS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //#ANDROID 13

            permisos.add(Manifest.permission.POST_NOTIFICATIONS); // #CANAL NOTIFICACION

            // Each checkSelfPermission result is 0 when granted and -1 when not, so any denial
            // makes the total negative and triggers the request.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)) != PackageManager.PERMISSION_GRANTED) {

                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.CAMERA);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.CALL_PHONE);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.POST_NOTIFICATIONS);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_CONNECT);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_SCAN);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.BLUETOOTH_ADVERTISE);

                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                }, 50); // #PEDIR PERMISOS
            }

        } else { // #ANTERIORES A ANDROID 13

            // Below Android 13 only location, camera, phone and storage are requested here; the
            // Bluetooth request is made by the card button.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE) +
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)) != PackageManager.PERMISSION_GRANTED) {

                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.CAMERA);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.CALL_PHONE);
                Utils.guardarEstadoRationale(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                ActivityCompat.requestPermissions(LoginActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 50); // #PEDIR PERMISOS
            }
        }
    }

    /**
     * Asks the ADFSServer service for the sign-in address of the configured server and company,
     * then opens it in a browser when no token is stored. The company is URL-encoded because it
     * travels in the query string. The ACTION_VIEW handling in onResume reads tkn, usuario and
     * empleado from an incoming link.
     */
    private void llamadaADFSServer() {

        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        Utils.getResponse(LoginActivity.this,
                "ADFSServer",
                "server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(JSONObject response, Context context) {
                    }

                    @Override
                    public void onResponse(String response, Context context) {

                        String salida;

                        try {
                            JSONObject json = new JSONObject(response);
                            salida = json.getString("ADFSServerResult");

                            // An empty result only shows a message; urlAdfs then keeps its earlier
                            // value.
                            if (salida.isEmpty()) {
                                Utils.messageBox(context, getString(R.string.app_name), getString(R.string.alert_login_adfs));
                            } else {
                                urlAdfs = salida;
                            }

                            if (comprobarToken()) {

                                // #LLAMADA ADFS
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAdfs + "?android=1"));
                                    // setCreate(false) is called before leaving for the browser,
                                    // on both launch attempts.
                                    rutinas.setCreate(false);
                                    startActivity(i);

                                } catch (Exception ex) {
                                    // If the default VIEW intent throws, the same URL is retried
                                    // against the Firefox package; if that also throws, the user
                                    // is asked to install Firefox.
                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAdfs + "?android=1"));
                                        i.setPackage("org.mozilla.firefox");
                                        rutinas.setCreate(false);
                                        startActivity(i);

                                    } catch (Exception ex2) {
                                        Utils.messageBox(context, getString(R.string.app_name), "No se encontró el navegador Mozilla Firefox. Compruebe que esté instalado.");
                                    }
                                }
                            }

                        } catch (JSONException e) {
                        }

                        // Runs after parsing, including when the JSON cannot be parsed, because
                        // the empty catch block falls through to here.
                        wait.setVisibility(View.GONE);
                        waitFondo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String response, Context context) {

                        // The dialog is skipped while the activity is finishing, since it has no
                        // live window to attach to.
                        if (!LoginActivity.this.isFinishing()) {
                            Utils.messageBox(context);
                        }
                    }

                    @Override
                    public void onError(JSONObject response, Context context) {
                    }
                });
    }

    private void llamadaLoginSet() {

        wait.setVisibility(View.VISIBLE);
        waitFondo.setVisibility(View.VISIBLE);

        String datosJSON;
        final Gson gson;

        gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
        datosJSON = gson.toJson(send());

        JSONObject datosJSONEnviar = null;
        try {

            datosJSONEnviar = new JSONObject(datosJSON);
            Utils.setResponse(LoginActivity.this, "SetLogin", datosJSONEnviar, new VolleyResponseListener() {

                @Override
                public void onResponse(JSONObject response, Context context) {

                    // -1 is only a starting value; getInt either replaces it or throws. A reply
                    // without Login reaches the catch and shows the generic message.
                    int empleado = -1;

                    try {
                        empleado = response.getInt("Login");
                        if (empleado == 0) {

                            // The User must exist before grabarConfig, because recordarUsuario
                            // reads its token when the remember box is ticked.
                            rutinas.getConfig().setUser(new User(response.getString("Token")));

                            grabarConfig(response);
                            rutinas.IsSaved = true;

                        } else if (empleado == 1) {

                            // #CAMBIAR DE CONTRASEÑA
                            reiniciar();

                        } else {

                            Utils.leerLogin(empleado, context);
                        }

                    } catch (JSONException e) {
                        if (!LoginActivity.this.isFinishing()) {
                            Utils.messageBox(context);
                        }
                    }
                    // Reached after every handled reply, including parse failures; onError hides
                    // the spinner on its own path.
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);

                }

                @Override
                public void onResponse(String response, Context context) {
                }

                @Override
                public void onError(String response, Context context) {

                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    if (!LoginActivity.this.isFinishing()) {
                        Utils.messageBox(context);
                    }
                }

                @Override
                public void onError(JSONObject response, Context context) {

                }
            });

        } catch (JSONException e) {
        }
    }

    /**
     * After the user confirms in a dialog, sends a password-reset request for the name typed in
     * edtNombre; an empty name only shows a prompt. The name is copied into rutinas first. The
     * ResetPassword query uses rutinas.getIP() as the server, URL-encodes the company and user,
     * and takes the language from R.string.idioma.
     */
    private void reset() {

        if (edtNombre.getText().toString().isEmpty()) {
            if (!isFinishing()) {
                Utils.messageBoxNeutral(LoginActivity.this, getString(R.string.passwordo), getString(R.string.inputuser), false);
            }

        } else {

            rutinas.setUser(edtNombre.getText().toString());

            View dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_custom_alert, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setView(dialogView);

            TextView tvCancelar = dialogView.findViewById(R.id.tvCancelar);
            TextView tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
            TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
            TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);

            tvTitulo.setText(getString(R.string.app_name));
            tvDescripcion.setText(getString(R.string.passwordr));

            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            // The window gets a transparent background inset by 100 pixels on each side, so only
            // the inflated layout shows, with a margin around it; every dialog in this class uses
            // this styling.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(color, 100);
            dialog.getWindow().setBackgroundDrawable(inset);
            dialog.show();

            tvCancelar.setOnClickListener(view -> dialog.dismiss());

            // The confirmation dialog is dismissed as soon as the request is queued; the reply
            // opens a second dialog on its own.
            tvConfirmar.setOnClickListener(view -> {

                Utils.getResponse(LoginActivity.this,
                        "ResetPassword",
                        "server=" + rutinas.getIP() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&idioma=" + getString(R.string.idioma) + "&user=" + Uri.encode(rutinas.getUser()),
                        new VolleyResponseListener() {
                            @Override
                            public void onResponse(JSONObject response, Context context) {

                            }

                            @Override
                            public void onResponse(String response, Context context) {

                                try {

                                    // The text in ResetPasswordResult.Mensaje is shown in a second
                                    // dialog; parse errors and both onError callbacks show
                                    // nothing.
                                    JSONObject jsonDatos = new JSONObject(response);
                                    if (jsonDatos.toString() != null) {
                                        JSONObject jsonObject = jsonDatos.getJSONObject("ResetPasswordResult");
                                        String mensaje = jsonObject.getString("Mensaje");

                                        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setView(dialogView);

                                        TextView tvCancelar = dialogView.findViewById(R.id.tvCancelar);
                                        TextView tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
                                        TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
                                        TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);

                                        tvTitulo.setText(getString(R.string.app_name));
                                        tvDescripcion.setText(mensaje);

                                        builder.setCancelable(false);

                                        final AlertDialog dialog = builder.create();

                                        // The context is cast to LoginActivity, so this relies on
                                        // Utils passing back the activity given to getResponse.
                                        if (!((LoginActivity) context).isFinishing()) {
                                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                            ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
                                            InsetDrawable inset = new InsetDrawable(color, 100);
                                            dialog.getWindow().setBackgroundDrawable(inset);
                                            dialog.show();

                                            tvCancelar.setOnClickListener(view -> dialog.dismiss());

                                            tvConfirmar.setOnClickListener(view1 -> {

                                                // When the message equals alert_login_11 or
                                                // alert_login_12, confirming starts a new
                                                // LoginActivity; any other message only closes the
                                                // dialog.
                                                if (mensaje.equals(context.getString(R.string.alert_login_11)) || mensaje.equals(context.getString(R.string.alert_login_12))) {
                                                    context.startActivity(new Intent(context, LoginActivity.class));
                                                }
                                                dialog.dismiss();
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onError(String response, Context context) {

                            }

                            @Override
                            public void onError(JSONObject response, Context context) {

                            }
                        });
                dialog.dismiss();
            });
        }
    }

    /**
     * Shows the new-password dialog used when SetLogin answers 1. The two fields must match. The
     * name from edtNombre and the new password go to SetCrearPassword through sendCrear, which
     * sends rutinas.getIP() as the server and the company unencoded.
     */
    private void reiniciar() {

        View dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_custom_alert_password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        // The confirm action is bound to the layout's tvCancelar view; no other button is looked
        // up in this dialog.
        TextView btConfirmar = dialogView.findViewById(R.id.tvCancelar);
        EditText password = dialogView.findViewById(R.id.edtCampo);
        EditText passwordR = dialogView.findViewById(R.id.edtCampo2);
        TextView txtError = dialogView.findViewById(R.id.tvAvertencia);

        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog textDialog = builder.create();
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(color, 100);
        textDialog.getWindow().setBackgroundDrawable(inset);
        textDialog.show();

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty first field replaces the warning with the password5 text, which
                // overwrites the error left by a failed attempt.
                if (!password.getText().toString().isEmpty()) {
                    txtError.setText(getString(R.string.password5));
                }
            }
        });

        btConfirmar.setOnClickListener(view -> {

            if (password.getText().toString().equals(passwordR.getText().toString())) {

                String datosJSON;
                final Gson gson;

                String vUser = edtNombre.getText().toString();
                String vPass = password.getText().toString();

                gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
                datosJSON = gson.toJson(sendCrear(vUser, vPass)); // #CAMBIAR CONTRASEÑA

                JSONObject datosJSONEnviar = null;
                try {

                    datosJSONEnviar = new JSONObject(datosJSON);
                    Utils.setResponse(LoginActivity.this, "SetCrearPassword", datosJSONEnviar, new VolleyResponseListener() {

                        @Override
                        public void onResponse(JSONObject response, Context context) {

                            int empleado = -1;

                            try {
                                empleado = response.getInt("Login");
                                // -1 clears the main password field and closes the dialog. 0
                                // copies the new password into edtPass and closes it, so the next
                                // press of the login button sends it. 5, 6 and 7 show their
                                // matching alert text and clear both fields for another try. Other
                                // codes leave the dialog unchanged.
                                switch (empleado) {
                                    case -1:

                                        edtPass.setText("");
                                        textDialog.dismiss();
                                        break;
                                    case 0:

                                        edtPass.setText(password.getText());
                                        textDialog.dismiss();
                                        break;
                                    case 7:

                                        txtError.setText(getString(R.string.alert_login_7));
                                        password.setText("");
                                        passwordR.setText("");
                                        password.requestFocus();
                                        break;
                                    case 5:

                                        txtError.setText(getString(R.string.alert_login_5));
                                        password.setText("");
                                        passwordR.setText("");
                                        password.requestFocus();
                                        break;
                                    case 6:

                                        txtError.setText(getString(R.string.alert_login_6));
                                        password.setText("");
                                        passwordR.setText("");
                                        password.requestFocus();
                                        break;
                                }
                                wait.setVisibility(View.GONE);
                                waitFondo.setVisibility(View.GONE);

                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onResponse(String response, Context context) {
                        }

                        @Override
                        public void onError(String response, Context context) {

                            if (!LoginActivity.this.isFinishing()) {
                                Utils.messageBox(context);
                            }
                        }

                        @Override
                        public void onError(JSONObject response, Context context) {

                        }
                    });
                } catch (JSONException e) {
                }

            } else {
                // A mismatch shows alert_login_1 and sends nothing.
                txtError.setText(getString(R.string.alert_login_1));
            }
        });
    }

    /**
     * Loads stored settings into rutinas and the form. Privacy "1" enables the login button, and a
     * stored User fills the name and password fields and ticks the remember box. The company field
     * shows the company with "_Tempo" and "_tempo" removed. In mode 4 the method may finish the
     * activity or start the ADFS request. It returns true when a Server is stored; the calls in
     * this class ignore the result.
     */
    private boolean leerConfig() {
        Credenciales preferencias = Credenciales.getInstance(this);
        String server = preferencias.getString("Server", "");
        String privacy = preferencias.getString("Privacy", "");

        if (privacy.equals("1")) {
            rutinas.setPrivacy(true);
        } else {
            rutinas.setPrivacy(false);
        }

        String user = preferencias.getString("User", "");
        String password = preferencias.getString("Password", "");

        if (!user.isEmpty()) {
            edtNombre.setText(user);
            edtPass.setText(password);
            cbRecordar.setChecked(true);
        }

        edtEmpresa.setText(quitar_Tempo());

        // With mode 4, no stored token and the box ticked, the activity closes. onCreate ticks the
        // box just before calling this, so every creation in mode 4 without a token finishes here,
        // while the rest of onCreate still runs.
        if (rutinas.getLoginAPP() == 4 && !comprobarToken() && this.cbRecordar.isChecked()) {
            finish();
        }

        // getLogin() works as a one-shot flag: it is cleared before llamadaADFSServer, so a later
        // leerConfig, for example from onResume, does not start a second request.
        if (rutinas.getLoginAPP() == 4 && rutinas.getLogin()) {
            rutinas.setLogin(false);
            llamadaADFSServer();
        }

        return !server.isEmpty();
    }

    /**
     * Saves Empleado and Equipo from a successful SetLogin reply to rutinas and Credenciales, and
     * takes the user and password from the form. Empleado is read first, so if Equipo is missing
     * the employee stays stored in Credenciales while rutinas resets it to "" and Equipo to false.
     * An empty employee then shows alert_login_21 and keeps the screen open; otherwise finish
     * closes it.
     */
    private void grabarConfig(JSONObject response) {

        Credenciales preferencias = Credenciales.getInstance(this);
        Credenciales editor = Credenciales.getInstance(this);

        try {
            rutinas.setEmpleado(response.getString("Empleado"));

            editor.putString("Empleado", rutinas.getEmpleado());

            rutinas.setEquipo(response.getBoolean("Equipo"));

            editor.putBoolean("Equipo", rutinas.getEquipo());

            rutinas.setUser(edtNombre.getText().toString());
            rutinas.setPassword(edtPass.getText().toString());

        } catch (JSONException e) {
            rutinas.setEmpleado("");
            rutinas.setEquipo(false);
        }

        // Must run after the user and password are copied into rutinas, because recordarUsuario
        // writes those values.
        if (cbRecordar.isChecked()) {
            recordarUsuario();
        }

        if (rutinas.getEmpleado().isEmpty()) {
            Utils.messageBox(LoginActivity.this, getString(R.string.app_name), getString(R.string.alert_login_21));

        } else {
            finish();
        }
    }

    /**
     * Writes token, company, user and password to Credenciales, then unticks the box. Later
     * grabarConfig calls in this activity do not rewrite them unless the box is ticked again, and
     * leerConfig's mode-4 finish check sees the box unticked.
     */
    private void recordarUsuario() {
        Credenciales preferencias = Credenciales.getInstance(this);
        Credenciales editor = Credenciales.getInstance(this);

        editor.putString("Token", rutinas.getConfig().getUser().getToken());
        editor.putString("Empresa", rutinas.getEmpresa());
        editor.putString("User", rutinas.getUser());
        editor.putString("Password", rutinas.getPassword());

        cbRecordar.setChecked(false);
    }

    /**
     * Shows a dialog with R.string.permiso_activar followed by the given permission type.
     * Confirming opens this app's system settings page and finishes the activity; cancelling only
     * closes the dialog.
     */
    private void mostrarAlertaPermiso(String tipoPermiso) {
        View dialogView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_custom_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(dialogView);

        TextView tvCancelar = dialogView.findViewById(R.id.tvCancelar);
        TextView tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
        TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);

        tvTitulo.setText(getString(R.string.app_name));
        tvDescripcion.setText(getString(R.string.permiso_activar) + " " + tipoPermiso);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(color, 100);
        dialog.getWindow().setBackgroundDrawable(inset);
        dialog.show();

        tvCancelar.setOnClickListener(view -> dialog.dismiss());

        tvConfirmar.setOnClickListener(view -> {

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            LoginActivity.this.startActivity(intent);
            LoginActivity.this.finish();

        });
    }

    /**
     * Login payload: getServer() as the server, the company URL-encoded, and the raw text of the
     * name and password fields.
     */
    private SendLogin send() {
        SendLogin sendLogin = new SendLogin();
        sendLogin.setServer(rutinas.getServer());
        sendLogin.setBDD(Uri.encode(rutinas.getEmpresa()));
        sendLogin.setUsuario(edtNombre.getText().toString());
        sendLogin.setPassword(edtPass.getText().toString());
        return sendLogin;
    }

    /**
     * Password-creation payload: getIP() instead of getServer(), and the company without URL
     * encoding.
     */
    private SendLogin sendCrear(String user, String password) {
        SendLogin sendLogin = new SendLogin();
        sendLogin.setServer(rutinas.getIP());
        sendLogin.setBDD(rutinas.getEmpresa());
        sendLogin.setUsuario(user);
        sendLogin.setPassword(password);
        return sendLogin;
    }

    /**
     * Returns true when no token is stored, that is when Token is missing or equals ""; a stored
     * "es null" counts as a token and gives false.
     */
    private boolean comprobarToken() {
        Credenciales preferencias = Credenciales.getInstance(this); // #PREFERENCIAS
        String token = preferencias.getString("Token", ""); // #VALIDAR TOKEN
        return token.equals("");
    }

    /**
     * "Acme_Tempo" and "Acme_tempo" both become "Acme"; replace removes every occurrence, not only
     * a suffix, and a null company gives "".
     */
    private String quitar_Tempo() {
        if (rutinas.getEmpresa() != null) {
            return rutinas.getEmpresa().replace("_Tempo", "").replace("_tempo", "");
        } else {
            return "";
        }
    }
}
