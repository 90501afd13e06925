/*
 * Lets the user enter a server domain and a company, then checks them against the server before
 * saving them. The save button normalizes the company into Rutinas, tags Crashlytics with it, and,
 * if the name is long enough, chains llamadaLogin, then llamadaColor, then guardar; guardar writes
 * to Credenciales only when the privacy checkbox is ticked. The back key and the toolbar arrow
 * both refuse to leave until Rutinas holds a company longer than six characters. leer fills the
 * fields from Rutinas when the screen opens.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    private EditText edtDominio, edtEmpresa;
    private TextView tvRecordar, tvCopyRight;
    private CheckBox cbPolitica;
    private MaterialToolbar toolbar;
    private View btnGuardar;
    /**
     * Shared singleton: values set here are visible to the rest of the app before, and whether or
     * not, guardar persists them.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        edtDominio = findViewById(R.id.edtDominio);
        edtEmpresa = findViewById(R.id.edtEmpresa);
        cbPolitica = findViewById(R.id.cbPolitica);
        tvRecordar = findViewById(R.id.tvRecordar);
        tvCopyRight = findViewById(R.id.tvCopyRight);
        btnGuardar = findViewById(R.id.btnGuardar);

        // Must run after the toolbar is found, because it attaches the navigation listener to it.
        optionsItemSelected();

        // link makes each match of welcomep1 inside welcomep bold and clickable, opening the given
        // policy page.
        tvRecordar.setText(link(getString(R.string.welcomep), getString(R.string.welcomep1), "https://www.app-vendor.example/condiciones-de-uso-y-politica-de-privacidad-de-la-aplicacion/ "));
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvRecordar.setMovementMethod(LinkMovementMethod.getInstance());

        btnGuardar.setOnClickListener(v -> {
            // The domain is lowercased here, and guardar lowercases and trims it again before
            // storing it.
            rutinas.setIP(edtDominio.getText().toString().toLowerCase());
            // A leading '#' asks for plain http; it is no part of the company's name, which many
            // requests send unencoded.
            rutinas.setHttp(edtEmpresa.getText().toString().startsWith("#"));
            // Example: "#Acme" sets http true and leaves empresa as "Acme".
            String empresa = edtEmpresa.getText().toString().trim().replaceFirst("^#", "");
            // Either spelling of the suffix is kept as typed; otherwise "_Tempo" is appended, so
            // "Acme" becomes "Acme_Tempo".
            if (!empresa.contains("_Tempo") && !empresa.contains("_tempo")) {
                rutinas.setEmpresa(empresa + "_Tempo");
            } else {
                rutinas.setEmpresa(empresa);
            }

            CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                    .putString("empresa", rutinas.getEmpresa())
                    .build();
            FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);

            // "_Tempo" is six characters, so length above 6 means at least one real character; an
            // empty entry becomes "_Tempo" (length 6) and only shows the int_empresa message.
            if (rutinas.getEmpresa().length() > 6) llamadaLogin(); else Utils.messageBox(SettingsActivity.this, getString(R.string.app_name), getString(R.string.int_empresa));
        });

        // From API 35 the app draws edge to edge, so the decor view is padded by the status-bar
        // height at the top and the system-bar height at the bottom to keep content out from under
        // the bars.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int top = 0;
                    int bottom = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        top = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        bottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    v.setPadding(0, top, 0, bottom);
                    // The insets are returned unconsumed so child views can still read them.
                    return insets;
                }
            });
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvCopyRight.setText(getString(R.string.copyright) + " v " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }

        leer();
    }

    /**
     * Same rule as onBackPressed: without a stored company longer than six characters the screen
     * stays open and shows the int_empresa message.
     */
    public void optionsItemSelected() {
        toolbar.setNavigationOnClickListener(v -> {
            if (rutinas.getEmpresa() == null || rutinas.getEmpresa().length() <= 6) {
                Utils.messageBox(SettingsActivity.this, getString(R.string.app_name), getString(R.string.int_empresa));
            } else {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        String empresa = rutinas.getEmpresa();
        // TextUtils.isEmpty also covers null, so a fresh install with no company cannot leave this
        // screen.
        if (TextUtils.isEmpty(empresa) || empresa.length() <= 6) {
            Utils.messageBox(SettingsActivity.this, getString(R.string.app_name), getString(R.string.int_empresa));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills the form from Rutinas: a default domain when no IP is set, and the company without its
     * suffix.
     */
    private void leer() {
        Credenciales credenciales = Credenciales.getInstance(this);

        if (rutinas.getIP() == null || rutinas.getIP().isEmpty()) {
            edtDominio.setText("cloud.app-vendor.example");
        } else {
            edtDominio.setText(rutinas.getIP().trim());
        }
        // quitar_Tempo needs a non-null company, which this check ensures.
        if (rutinas.getEmpresa() != null && !rutinas.getEmpresa().isEmpty())
            edtEmpresa.setText(quitar_Tempo());
        // The box is ticked only when both the stored Privacy value is "1" and Rutinas reports
        // privacy; either one alone leaves it unticked.
        if (credenciales.getString("Privacy", "").equals("1") && rutinas.getPrivacy())
            cbPolitica.setChecked(true);
        else cbPolitica.setChecked(false);
    }

    /**
     * Runs at the end of the llamadaColor chain; without the privacy box ticked it saves nothing
     * and shows the welcomea message instead.
     */
    private void guardar() {
        if (cbPolitica.isChecked()) {
            rutinas.setServer("PERSEO");
            rutinas.setIP(edtDominio.getText().toString().toLowerCase().trim());

            try {
                Credenciales credenciales = Credenciales.getInstance(this);

                credenciales.putString("IP", rutinas.getIP());
                credenciales.putString("Server", rutinas.getServer());
                // Http is read again from the raw text, so it matches what the save button set in
                // Rutinas.
                credenciales.putBoolean("Http", edtEmpresa.getText().toString().startsWith("#"));

                // User, password and token are blanked so the next login starts from scratch
                // against the new company.
                credenciales.putString("User", "");
                credenciales.putString("Password", "");
                credenciales.putString("Empresa", rutinas.getEmpresa());
                credenciales.putString("Privacy", "1");
                credenciales.putInt("LoginAPP", rutinas.getLoginAPP());
                credenciales.putString("Token", ""); // Limpiar el token anterior
                credenciales.putString("ColorApp", rutinas.getColorApp());

                rutinas.setLogin(true);

                // With both fields filled, the snackbar stays visible for 2000 ms before finish;
                // the no-argument Handler posts to the looper of the main thread that runs this
                // code.
                if (!edtEmpresa.getText().toString().isEmpty() && !edtDominio.getText().toString().isEmpty()) {
                    Snackbar.make(edtDominio, getString(R.string.configuracion_guardada), Snackbar.LENGTH_SHORT).show();
                    new Handler().postDelayed(this::finish, 2000);
                } else {
                    finish();
                }

            } catch (Exception e) {
                Log.e("Guardar", "Error al guardar con EncryptedSharedPreferences", e);

                Utils.messageBoxNeutral(SettingsActivity.this,
                        getString(R.string.app_name),
                        "Error al guardar configuración segura.",
                        true);
            }

        } else {
            // No dialog is shown on an activity that is already finishing.
            if (!isFinishing()) {
                Utils.messageBoxNeutral(SettingsActivity.this, getString(R.string.app_name), getString(R.string.welcomea), true);
            }
        }
    }

    /**
     * links is compiled as a regular expression, so regex metacharacters in that string act as
     * pattern syntax; every match gets both a bold span and a click span that opens http with
     * ACTION_VIEW.
     */
    private SpannableString link(String s, String links, final String http) {
        SpannableString ss = new SpannableString(s);
        Matcher matcher = Pattern.compile(links).matcher(ss);
        while (matcher.find()) {
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               Uri uri = Uri.parse(http);
                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                               startActivity(intent);
                           }
                       },
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Login values 0 to 3 select non-ADFS login and 4 selects ADFS. Any other value keeps the
     * previous settings but still continues to llamadaColor. A JSONException ends the chain
     * with an error message, so nothing is saved.
     */
    private void llamadaLogin() {
        // Only the string callbacks act: an error shows a message, and a string response moves on.
        // The JSONObject callbacks do nothing, so the chain stops if a response comes that way.
        Utils.getResponse(SettingsActivity.this, "GetLoginAPP", "server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                if (!isFinishing()) {
                    Utils.messageBox(ctx);
                }
            }

            @Override
            public void onError(JSONObject message, Context ctx) {
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
            }

            @Override
            public void onResponse(String response, Context ctx) {
                try {
                    JSONObject json = new JSONObject(response);

                    if (json.toString() != null) {
                        // getJSONObject and getInt throw JSONException when a key is missing,
                        // which lands in the catch. Example: {"GetLoginAPPResult":{"LoginApp":4}}
                        // sets LoginAPP 4 with ADFS on.
                        JSONObject Result = json.getJSONObject("GetLoginAPPResult");
                        int LoginApp = Result.getInt("LoginApp");
                        if (LoginApp == 0 || LoginApp == 1 || LoginApp == 2 || LoginApp == 3) {
                            rutinas.setLoginAPP(LoginApp);
                            rutinas.setLoginADFS(false);
                        } else if (LoginApp == 4) {
                            rutinas.setLoginAPP(LoginApp);
                            rutinas.setLoginADFS(true);
                        }
                        llamadaColor();
                    }
                } catch (JSONException e) {
                    Log.e("GetLoginAPP", "Respuesta no válida", e);
                    if (!isFinishing()) {
                        Utils.messageBox(ctx);
                    }
                }

            }
        });
    }

    /**
     * Every callback ends in guardar: any error, an object response, or an unparsable reply falls
     * back to color "#66BBFF", so a failed color lookup never blocks the save.
     */
    private void llamadaColor() {
        Utils.getResponse(SettingsActivity.this, "GetColorApp", "server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                rutinas.setColorApp("#66BBFF");
                guardar();
            }

            @Override
            public void onError(JSONObject message, Context ctx) {
                rutinas.setColorApp("#66BBFF");
                guardar();
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
                rutinas.setColorApp("#66BBFF");
                guardar();
            }

            @Override
            public void onResponse(String response, Context ctx) {
                try {
                    JSONObject json = new JSONObject(response);

                    if (json.toString() != null) {
                        JSONObject Result = json.getJSONObject("GetColorAppResult");
                        // Mensaje is stored as the app color exactly as returned, without checking
                        // its format.
                        String mensaje = Result.getString("Mensaje");
                        rutinas.setColorApp(mensaje);
                        guardar();
                    }
                } catch (JSONException e) {
                    rutinas.setColorApp("#66BBFF");
                    guardar();
                }

            }
        });
    }

    /**
     * Every occurrence of either spelling is removed, not only a trailing one; for example,
     * "A_TempoB_Tempo" becomes "AB".
     */
    private String quitar_Tempo() {
        return rutinas.getEmpresa().replace("_Tempo", "").replace("_tempo", "");
    }

}
