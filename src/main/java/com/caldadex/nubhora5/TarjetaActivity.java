/*
 * Turns the phone into an access card through the SupremaAc SDK, reading over BLE and, on devices
 * with NFC hardware, over NFC as well. Startup requests permissions and runs
 * comprobarBluetoothGPS, which checks permissions, then Bluetooth and GPS, then initializes the
 * SDK once, and ends in iniciarLecturaAutomatica. That last step loads the stored credential,
 * raises the SDK flags and starts scanning. The fields iniciado, sdkInicializado and
 * mAllPermissionGranted are shared state that gates each step. Pausing clears the SDK flags and
 * hides the spinner, and resuming, touching the card button, a full permission grant or the end of
 * a guard time lead back into the same chain.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.ArrayList;
import java.util.List;

public class TarjetaActivity extends AppCompatActivity {


    private static final String TAG = "TarjetaActivity";
    /**
     * Passed with the context to SupremaAc.init the first time the SDK is initialized.
     */
    static String siteId = "4237";

    /**
     * Each constant is tested in registAuthCallback to choose, per state, between an empty
     * notification text and the built-in one.
     */
    private static final String allMessage = "",offMessage = "", nfcMessage = "", bleMessage = "";

    private Toolbar toolbar, toolbar2;
    private TextView toolbarTv, toolbarTv2;

    /**
     * State codes compared against the value the SDK passes to the listener registered in
     * registAuthCallback; AUTH_STATE_NFC and AUTH_STATE_BLE_WAIT_NFC_AVAILIABLE share one branch
     * there.
     */
    private final int AUTH_STATE_NONE_CARD = -1;
    private final int AUTH_STATE_OFF = 0;
    private final int AUTH_STATE_BLE = 1;
    private final int AUTH_STATE_NFC = 2;
    private final int AUTH_STATE_ALL = 3;
    private final int AUTH_STATE_BLE_WAIT = 4;
    private final int AUTH_STATE_BLE_WAIT_NFC_AVAILIABLE = 6;

    /**
     PERMISOS REQUEST
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 10;
    /**
     * Copies of the SDK foreground flags chosen in testAppSetup: with NFC hardware both end true,
     * without it both end false.
     */
    private boolean mNFCtoggle = false;
    private boolean mBLEtoggle = false;
    /**
     * Starts true, so the first comprobarBluetoothGPS goes straight to the service check;
     * PermissionCheck (through testAppSetup) and onRequestPermissionsResult overwrite it, and
     * while it is false comprobarBluetoothGPS only asks for permissions again.
     */
    private Boolean mAllPermissionGranted = true;

    private Context mContext;
    private ImageView imgBadge;
    private TextView authType;
    private TextView bleWait;
    private TextView cardActivated;
    /**
     * Shared singleton holding the card code, the credential and the app color read throughout
     * this class.
     */
    private final Rutinas rutinas = Rutinas.getInstance();

    private TextView tvGuardar,tvCancelar;


    private View btnGuardar,btnCancelar;
    private Button btnTarjeta;
    private  TextView tvCodigo;


    private Animation slide_up;
    private Animation slide_down;

    private RecyclerView recyclerView;
    private ListView listView;

    private final ArrayList<Data> datalist = new ArrayList<Data>();



    private boolean consulta;
    private int accion;

    private boolean isOpen;
    private ConstraintLayout clSelector;
    private boolean iniciado = false;
    /**
     * True when the device reports the NFC hardware feature; it decides whether testAppSetup and
     * iniciarLecturaAutomatica raise the SDK NFC flag.
     */
    private boolean NfcDisponible = false;

    /**
     * Set by verificarModoFichaje: true only when NFC hardware exists and the adapter is enabled.
     */
    private boolean usarSoloNFC = false;
    /**
     * Loaded from Credenciales in onCreate and persisted by both buttons of the NFC dialog, so
     * once stored as true that two-button dialog is not offered again.
     */
    private boolean nfcMensajeMostrado = false;
    /**
     * Set to true only in sdkInitUsingForegroundOnly and cleared nowhere in this class, so
     * SupremaAc.init runs at most once per activity instance.
     */
    private boolean sdkInicializado = false;
    /**
     * Spinner and backdrop shown when a read starts and hidden on pause and when a guard time
     * ends.
     */
    public ProgressBar wait;
    public View waitFondo;

    /**
     * Inicializa el SDK en modo foreground-only.
     */
    private void sdkInitUsingForegroundOnly() {
        // A repeat call after the first init only refreshes usarSoloNFC; SDK flags, vibration and
        // permissions are left as they are.
        if (sdkInicializado) {
            // Si ya esta inicializado, solo verificar modo de fichaje
            verificarModoFichaje();
            return;
        }
        
        // Init runs before testAppSetup, which then sets the BLE/NFC flags and vibration on the
        // initialized SDK instance.
        SupremaAc.getInstance().init(mContext, siteId, true);
        
        // Verificar si el dispositivo tiene NFC
        NfcDisponible = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        
        // Determinar modo de fichaje: solo NFC o BLE
        verificarModoFichaje();
        
        testAppSetup();
        // iniciado becomes true here on the first init, and again when a later service check
        // passes in comprobarBluetoothGPS. Confirming messageBox or failing the
        // service check sets it back to false, and while it is false iniciarLecturaAutomatica does
        // nothing.
        iniciado = true;
        sdkInicializado = true;
    }
    
    /**
     * Verifica si se puede fichar con NFC o solo BLE.
     * - Si NFC esta activo: puede fichar con NFC
     * - Si NFC no esta activo: solo BLE
     */
    private void verificarModoFichaje() {
        // Without NFC hardware the adapter is never queried and usarSoloNFC stays false.
        if (!NfcDisponible) {
            usarSoloNFC = false;
            return;
        }
        
        // getDefaultAdapter returns null when no NFC adapter is available, and a null adapter is
        // counted as disabled.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        boolean nfcActivado = (nfcAdapter != null && nfcAdapter.isEnabled());
        
        // Si NFC esta activo, puede fichar con NFC; si no, solo BLE
        usarSoloNFC = nfcActivado;
    }
    
    /**
     * Solicita la activación de NFC.
     * Cualquiera de las dos opciones guarda que el mensaje ya se mostro.
     */
    private void solicitarActivacionNFC() {
        // The first callback marks the dialog as shown and goes straight to SDK init; the second
        // marks it and opens the system NFC settings, leaving init to a later
        // comprobarBluetoothGPS.
        Utils.messageBoxActivarNFC(this, () -> {
            nfcMensajeMostrado = true;
            Credenciales.getInstance(mContext).putBoolean("nfcMensajeMostrado", true);
            // Inicializar el SDK
            sdkInitUsingForegroundOnly();
        }, () -> {
            // Guardar preferencia y abrir los ajustes de NFC
            nfcMensajeMostrado = true;
            Credenciales.getInstance(mContext).putBoolean("nfcMensajeMostrado", true);
            // If no activity handles the NFC settings intent, startActivity throws and the
            // wireless settings screen is opened instead.
            try {
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            } catch (Exception e) {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }
    
    /* ===========================================================
       MÉTODO 4: CICLO DE VIDA - onCreate
       =========================================================== */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarjeta);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        toolbar2 = findViewById(R.id.toolbar2);
        toolbarTv = findViewById(R.id.toolbarTextView);
        toolbarTv2 = findViewById(R.id.toolbarTextView2);
        clSelector = findViewById(R.id.clSelector);

        wait = findViewById(R.id.progressBar);
        waitFondo = findViewById(R.id.fondo);
        authType = findViewById(R.id.textAuth);
        bleWait = findViewById(R.id.textBLE);
        btnTarjeta = findViewById(R.id.btnTarjeta);
        cardActivated = findViewById(R.id.textCard);
        toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);

        tvCodigo = findViewById(R.id.tvCodigo);
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        toolbar2.setNavigationOnClickListener(v -> animacionCerrar());
        NfcDisponible = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);

        Credenciales credenciales = Credenciales.getInstance(this);
        rutinas.setCodigoTarjeta(credenciales.getString("CodigoTarjeta", "0"));
        rutinas.setCredencial(credenciales.getString("Credencial", ""));
        nfcMensajeMostrado = credenciales.getBoolean("nfcMensajeMostrado", false);


        // A code is shown only when one is stored; the "0" default from Credenciales leaves the
        // layout's text in place.
        if (!rutinas.getCodigoTarjeta().equals("0")) tvCodigo.setText(rutinas.getCodigoTarjeta());
        setSupportActionBar(toolbar);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Permissions are requested before the service check, but the check still runs at once
        // because mAllPermissionGranted starts true; a full grant later reruns it.
        PermissionRequest();
        comprobarBluetoothGPS();


        // Only ACTION_DOWN is handled; returning false leaves the touch unconsumed, so the
        // button's normal press and click handling still run.
        btnTarjeta.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // With both flags off and iniciado set, a fresh read starts. Otherwise the
                // full check runs, and it also ends in iniciarLecturaAutomatica when every step
                // passes.
                if(SupremaAc.getInstance().getBleFlag()==false  && SupremaAc.getInstance().getNFCFlag()==false && iniciado) {
                    // Iniciar flujo automatico para modo BLE o NFC
                    iniciarLecturaAutomatica();
                }
                else
                {
                    // Volver a comprobar los servicios
                    comprobarBluetoothGPS();
                }
            }
            return false;
        });



        // Registered once per onCreate: BLE events update the guard-time text and show result
        // codes, and NFC events only report errors. Every view change is posted with runOnUiThread
        // so views are touched only on the main thread, whichever thread calls back.
        SupremaAc.getInstance().setEventListener(new SupremaAc.BleEventListener() {
            @Override
            public void onGuardTimeStarted(int i) {
                // Shows the guard-time text; the int argument is not used.
                runOnUiThread(() -> bleWait.setText(R.string.tarjeta_tiempo_guarda));
            }

            // At the end of a guard time the reading is torn down, and 3000 ms later it restarts
            // only if the activity is still resumed, so no read starts behind a paused screen;
            // onResume covers that case instead.
            @Override
            public void onGuardTimeFinished() {
                // Tiempo de guarda finalizado: ocultar la espera y detener servicios
                runOnUiThread(() -> {
                    wait.setVisibility(View.GONE);
                    waitFondo.setVisibility(View.GONE);
                    detenerServiciosDespuesDeMarcaje();

                    // Reiniciar la lectura tras 3 segundos
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            iniciarLecturaAutomatica();
                        }
                    }, 3000);
                });
            }

            @Override
            public void onError(int i) {
                // No usado en este flujo
            }

            @Override
            public void onResult(int i) {
                // Shows the SDK result code formatted into the tarjeta_resultado string.
                runOnUiThread(() -> Toast.makeText(mContext, getString(R.string.tarjeta_resultado, i), Toast.LENGTH_LONG).show());
            }

        }, new SupremaAc.NfcEventListener() {
            @Override
            public void onError(int i) {
                runOnUiThread(() -> Toast.makeText(mContext, getString(R.string.tarjeta_error_nfc, i), Toast.LENGTH_LONG).show());
            }

            @Override
            public void onSendData(int i, int i1) {
                // No usado en este flujo
            }
        });

        // A stored color that Color.parseColor rejects is replaced by "#66BBFF" in rutinas, so
        // later parses, such as the one in the insets listener, succeed.
        if (rutinas.getColorApp() != null){
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));

                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));

            } catch (IllegalArgumentException e) {
                rutinas.setColorApp("#66BBFF");
            }
        }

        // On API 35 and above the decor view pads itself by the system bar insets and paints the
        // app color behind them.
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

                    // Example: a 63 px status bar and a 126 px navigation bar give top padding 63
                    // and bottom padding 126, with no left or right padding.
                    int statusBarHeight = 0;
                    int bottomBarHeight = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                        bottomBarHeight = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    }

                    v.setPadding(0, statusBarHeight, 0, bottomBarHeight);

                    return insets;
                }
            });

        }

        // Back returns to MainActivity without animation and closes this screen; finish() also
        // stops BLE scanning.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent(TarjetaActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                TarjetaActivity.this.finish();
            }
        });

    }

    /* ===========================================================
       MÉTODO 5: NAVEGACIÓN ATRÁS
       =========================================================== */
    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed forwards to the back dispatcher, so this ends in the callback registered
        // in onCreate.
        this.onBackPressed();
        return true;
    }

    /* ===========================================================
       MÉTODO 6: FINALIZAR ACTIVIDAD
       =========================================================== */
    @Override
    public void finish() {
        // While the selector panel is open, finish only closes the panel; in both branches the SDK
        // BLE flag is cleared and scanning is stopped.
        if (isOpen) {
            animacionCerrar();
        } else {
            super.finish();
        }
        SupremaAc.getInstance().setBleFlag(false);
        SupremaAc.getInstance().stopBleScan();
    }

    /* ===========================================================
       MÉTODO 7: CICLO DE VIDA - onPause
       =========================================================== */
    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is told about the pause before scanning is stopped and the flags are cleared.
        SupremaAc.getInstance().onPauseEvent();
        pausarLectura();
    }
    
    /**
     * Pausa la lectura cuando la app NO esta en primer plano.
     */
    private void pausarLectura() {
        // Each flag is cleared only if set, and the scan is stopped together with the BLE flag,
        // the same teardown as detenerServiciosDespuesDeMarcaje.
        if (SupremaAc.getInstance().getBleFlag()) {
            SupremaAc.getInstance().stopBleScan();
            SupremaAc.getInstance().setBleFlag(false);
        }
        if (SupremaAc.getInstance().getNFCFlag()) {
            SupremaAc.getInstance().setNFCFlag(false);
        }
        // runOnUiThread runs the action at once when already on the main thread, as it is when
        // called from onPause.
        runOnUiThread(()-> {
            wait.setVisibility(View.GONE);
            waitFondo.setVisibility(View.GONE);
        });
        Log.i(TAG, "Lectura pausada");
    }

    /* ===========================================================
       MÉTODO 8: CICLO DE VIDA - onResume
       =========================================================== */
    @Override
    protected void onResume() {
        super.onResume();
        SupremaAc.getInstance().onResumeEvent();
        
        // Reiniciar lectura si el SDK ya esta inicializado
        if (sdkInicializado && iniciado) {
            // Restarts only after the SDK has been initialized and no dialog or failed check has
            // cleared iniciado; otherwise the user must touch the card button.
            reanudarLectura();
        }
    }
    
    /**
     * Reanuda la lectura detenida cuando la app vuelve a primer plano.
     */
    private void reanudarLectura() {
        // Without a stored credential nothing restarts, so the unassigned-card dialog from
        // iniciarLecturaAutomatica is not reopened on every resume.
        if (rutinas.getCredencial().isEmpty()) {
            return;
        }
        comprobarBluetoothGPS();
    }

    /* ===========================================================
       MÉTODO 9: CICLO DE VIDA - onDestroy
       =========================================================== */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK in order: clear its state, stop scanning, then stop its service.
        if (SupremaAc.getInstance() != null) {
            SupremaAc.getInstance().clear();
            SupremaAc.getInstance().stopBleScan();
            SupremaAc.getInstance().stopService();
        }
    }

    public void animacionCerrar() {
        // The slide-down animation starts and the panel is hidden at once; isOpen false lets the
        // next finish() close the screen.
        clSelector.startAnimation(slide_down);
        clSelector.setClickable(false);
        clSelector.setVisibility(View.GONE);
        isOpen = false;
    }

    private void testAppSetup() {
        // With NFC hardware BLE and NFC are enabled in both foreground and background; without it
        // only background BLE is set, and the foreground BLE flag stays off until
        // iniciarLecturaAutomatica raises it.
        if (NfcDisponible) {
            SupremaAc.getInstance().setBleBackgroundFlag(true);
            SupremaAc.getInstance().setBleFlag(true);
            SupremaAc.getInstance().setNFCBackgroundFlag(true);
            SupremaAc.getInstance().setNFCFlag(true);
            mNFCtoggle = true;
            mBLEtoggle = true;
        } else {
            SupremaAc.getInstance().setBleBackgroundFlag(true);
            SupremaAc.getInstance().setBleFlag(false);
            SupremaAc.getInstance().setNFCBackgroundFlag(false);
            SupremaAc.getInstance().setNFCFlag(false);
            mNFCtoggle = false;
            // Reads back the flag just cleared, so mBLEtoggle is false on this branch.
            mBLEtoggle = SupremaAc.getInstance().getBleFlag();
        }

        SupremaAc.getInstance().setVibrationAtCertification(100, 3000);
        // PermissionCheck may fire permission requests itself; its result decides whether
        // comprobarBluetoothGPS goes on to reading or only registers the label callback.
        mAllPermissionGranted = PermissionCheck();
        setCardActivatedStatus();

    }

    /**
     * Returns true only when location, foreground service (API 28+) and, on API 31+, all three
     * Bluetooth permissions are granted; any missing group is requested with
     * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
     */
    private Boolean PermissionCheck() {

        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> failPermission = new ArrayList<>();

        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION))
            failPermission.add("Show Location");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            addPermission(listPermissionsNeeded, Manifest.permission.FOREGROUND_SERVICE);
        boolean bluetoothConcedido = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
            // only when all three are granted; one denial gives -1 and triggers the request.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                    + ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE)) != PackageManager.PERMISSION_GRANTED) {

                // The rationale state of each Bluetooth permission is stored before the request is
                // shown.
                Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_CONNECT);
                Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_SCAN);
                Utils.guardarEstadoRationale(this, Manifest.permission.BLUETOOTH_ADVERTISE);

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                bluetoothConcedido = false;
            }
        }

        // Location and foreground-service requests go out separately from the Bluetooth one, with
        // the same request code, so onRequestPermissionsResult handles either.
        if (listPermissionsNeeded.size() > 0) {
            // Activar flags de rationale basado en preferencias guardadas

            for (String permiso : listPermissionsNeeded) Utils.guardarEstadoRationale(this, permiso);

            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }
        return bluetoothConcedido;
    }


    /**
     * Adds the permission to the list only when it is not granted. Returns true when granted,
     * otherwise shouldShowRequestPermissionRationale, which is false both before the first request
     * and after the user chose not to be asked again.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Permiso no concedido: devolver si se debe mostrar el rationale
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Requests every missing permission in one call; when at least one of them has no rationale to
     * show, a neutral dialog naming those permissions by their constant names is shown first.
     */
    private void PermissionRequest() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> failPermission = new ArrayList<>();

        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            failPermission.add("ACCESS_FINE_LOCATION");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            addPermission(listPermissionsNeeded, Manifest.permission.FOREGROUND_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (!addPermission(listPermissionsNeeded, Manifest.permission.BLUETOOTH_CONNECT)) {
                failPermission.add("BLUETOOTH_CONNECT");
            }
            if (!addPermission(listPermissionsNeeded, Manifest.permission.BLUETOOTH_SCAN)) {
                failPermission.add("BLUETOOTH_SCAN");
            }
            if (!addPermission(listPermissionsNeeded, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                failPermission.add("BLUETOOTH_ADVERTISE");
            }

        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (!failPermission.isEmpty()) {

                // Example: on a first launch on API 31+ with nothing granted, the dialog lists
                // ACCESS_FINE_LOCATION, BLUETOOTH_CONNECT, BLUETOOTH_SCAN and BLUETOOTH_ADVERTISE
                // on separate lines; FOREGROUND_SERVICE is requested but not listed because its
                // addPermission result is ignored.
                String message = getString(R.string.permissions_needed_message) + String.join("\n", failPermission);
                Utils.messageBoxNeutral(mContext, getString(R.string.app_name), message, false);
            }
            requestPermissions(listPermissionsNeeded.toArray(new String[0]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                // An empty grantResults array is a cancelled request (another was still open).
                boolean isAllGranted = grantResults.length > 0;

                // One denial among the results marks the whole request as failed.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                // Stored even when false, so the next comprobarBluetoothGPS stops at step 1 and
                // asks again.
                mAllPermissionGranted = isAllGranted;

                // Tras obtener los permisos, iniciar automaticamente
                if (isAllGranted) {
                    // A full grant restarts the check chain; after a partial grant the screen
                    // stays idle until something calls comprobarBluetoothGPS again.
                    Log.i(TAG, "Todos los permisos concedidos");
                    comprobarBluetoothGPS();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /* ===========================================================
       MÉTODO 10: REGISTRO DE CALLBACK
       =========================================================== */
    private void registAuthCallback() {
        // Registered again on every iniciarLecturaAutomatica, after the scan has started, and
        // while reading waits for the permissions.
        SupremaAc.getInstance().setAuthStateEventListener(nState -> {

                // Consultar el estado actual del Bluetooth
                SupremaAc.getInstance().getBLEState();
                SupremaAc.getInstance().getDeviceBleState();

                // The label reads "Prepare: " plus a suffix per state: AUTH_STATE_ALL gives
                // "Prepare: BLE + NFC ", and unmatched codes leave just "Prepare: ".
                String mStatus = "Prepare: ";

                // Each matched case also sets the SDK notification text, choosing between an empty
                // text and the built-in one by the message constant for that case.
                switch (nState) {
                    case AUTH_STATE_NONE_CARD:
                        mStatus += "";
                        if (!allMessage.isEmpty()) {
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        } else {
                            SupremaAc.getInstance().updateAuthStateNoti("Descargue la tarjeta.");
                        }
                        break;
                    case AUTH_STATE_OFF:
                        mStatus += "";
                        if (!allMessage.isEmpty())
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        else {
                            SupremaAc.getInstance().updateAuthStateNoti("NFC/BLE Comprueba el estado");
                        }

                        break;
                    case AUTH_STATE_BLE:
                        mStatus += "BLE ";
                        if (!bleMessage.isEmpty()) {
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        } else {
                            SupremaAc.getInstance().updateAuthStateNoti("BLE Disponible");
                        }

                        break;
                    case AUTH_STATE_NFC:
                    case AUTH_STATE_BLE_WAIT_NFC_AVAILIABLE:
                        mStatus += "+ NFC ";
                        if (!nfcMessage.isEmpty()) {
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        } else {
                            SupremaAc.getInstance().updateAuthStateNoti("NFC Disponible");
                        }

                        break;
                    case AUTH_STATE_ALL:
                        mStatus += "BLE + NFC ";
                        if (!allMessage.isEmpty()) {
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        } else {
                            SupremaAc.getInstance().updateAuthStateNoti("NFC/BLE Disponible");
                        }
                        break;

                    case AUTH_STATE_BLE_WAIT:
                        mStatus += "";
                        if (!allMessage.isEmpty()) {
                            SupremaAc.getInstance().updateAuthStateNoti("");
                        } else {
                            SupremaAc.getInstance().updateAuthStateNoti("BLE Preparando. Espere por favor.");
                        }
                        break;
                    default:
                        break;
                }
                // Copied to a final local so the Runnable can capture it; the label is then set on
                // the main thread.
                final String response = mStatus;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authType.setText(response);
                    }
                });
        });
    }

    private void messageBox(Context context, String mensaje) {
        // Inflated with a null parent because the dialog supplies its own window.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert_tarjeta, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dialogView);



        TextView btnConfirmar = dialogView.findViewById(R.id.tvConfirmar);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitulo);
        TextView tvDescription = dialogView.findViewById(R.id.tvDescripcion);

        tvTitle.setText(context.getString(R.string.app_name));
        tvDescription.setText(mensaje);


        // Not cancelable, so only the confirm text closes it.
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 100 px on every side keeps the custom layout away from
        // the screen edges.
        InsetDrawable backgroundInset = new InsetDrawable(backgroundColor, 100);
        alertDialog.getWindow().setBackgroundDrawable(backgroundInset);
        alertDialog.show();

        // Confirming clears iniciado, so the next touch of the card button reruns
        // comprobarBluetoothGPS instead of starting a read directly.
        btnConfirmar.setOnClickListener(v -> {
            alertDialog.dismiss();
            iniciado = false;
        });
    }

    /**
     * Single entry point for starting or restarting a read. Steps run in order (permissions,
     * services, SDK init, reading), and each failure stops the chain with state left for the next
     * attempt.
     */
    public void comprobarBluetoothGPS(){
    	
        // PASO 1: Verificar permisos - sin ellos la app no puede funcionar
        if (!mAllPermissionGranted) {
            PermissionRequest(); // Solicitar permisos faltantes
            return;
        }
        
        // PASO 2: Verificar servicios (Bluetooth, GPS, NFC) - mostrar error si faltan
        if (!verificarYMostrarEstadoServicios()) {
            // Clearing iniciado keeps onResume and the card button from starting a read until a
            // later check passes.
            iniciado = false;
            return;
        }

        // PASO 3: Todo OK - inicializar SDK si es necesario
        if (!sdkInicializado) {
            // The first init sets iniciado itself and runs testAppSetup, which can turn
            // mAllPermissionGranted false.
            sdkInitUsingForegroundOnly();
        } else {
            iniciado = true;
        }
        if (!mAllPermissionGranted) {
            // The label follows the reading that starts once the permissions are granted.
            registAuthCallback();
            return;
        }
        // PASO 4: Iniciar lectura automatica de tarjeta
        iniciarLecturaAutomatica();
    }
    
    /**
     * Verifica el estado de los servicios (Bluetooth, GPS, NFC).
     * Si Bluetooth o GPS no estan activos, muestra el mensaje correspondiente.
     * 
     * @return true si Bluetooth y GPS estan activos, false en otro caso
     */
    private boolean verificarYMostrarEstadoServicios() {
        // Verificar Bluetooth
        boolean bluetoothActivo = Utils.isBluetoothEnabled();

        // Verificar GPS
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS counts as active only when the GPS provider is enabled; a missing location service
        // counts as off.
        boolean gpsActivo = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Verificar NFC
        boolean nfcDisponible = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        // NFC state never changes the result; it only selects the message shown.
        boolean nfcActivo = false;
        
        if (nfcDisponible) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            nfcActivo = nfcAdapter != null && nfcAdapter.isEnabled();
        }
        
        // Verificar que todos los servicios necesarios esten activos
        boolean serviciosOk = bluetoothActivo && gpsActivo;
        
        // Example: Bluetooth on and GPS off gives false and shows the location message.
        if (!serviciosOk) {
            mostrarMensajeErrorServicios(bluetoothActivo, gpsActivo, nfcDisponible, nfcActivo);
            return false;
        }
        
        return true;
    }
    
    /**
     * Muestra el mensaje de error apropiado segun qué servicios faltan.
     * 
     * @param bluetoothActivo estado del Bluetooth
     * @param gpsActivo estado del GPS
     * @param nfcDisponible si el dispositivo tiene NFC
     * @param nfcActivo estado del NFC
     */
    private void mostrarMensajeErrorServicios(boolean bluetoothActivo, boolean gpsActivo, 
                                                 boolean nfcDisponible, boolean nfcActivo) {
        // Reached only when Bluetooth or GPS is off, so the final else means Bluetooth on and GPS
        // off.
        String mensaje;
        
        // Caso especial: NFC disponible pero inactivo
        if (nfcDisponible && !nfcActivo && !bluetoothActivo && !gpsActivo) {
            // Mostrar mensaje con 2 botones (activar NFC / continuar sin NFC)
            if (!nfcMensajeMostrado) {
                solicitarActivacionNFC();
                return;
            }
            mensaje = getString(R.string.alert_ble_nfc);
        } else if (nfcDisponible && !nfcActivo && !bluetoothActivo) {
            // Solo NFC y BLE inactivos
            if (!nfcMensajeMostrado) {
                solicitarActivacionNFC();
                return;
            }
            mensaje = getString(R.string.alert_ble_nfc);
        } else if (!bluetoothActivo && !gpsActivo) {
            // A device with NFC present but off and Bluetooth off is always caught by the branches
            // above, so this branch and the next apply only without NFC or with NFC on.
            mensaje = getString(R.string.alert_ble_gps);
        } else if (!bluetoothActivo) {
            mensaje = getString(R.string.alert_bluetooth);
        } else {
            mensaje = getString(R.string.alert_activar_ubicacion);
        }
        
        // Example: NFC off, Bluetooth off, GPS on and the NFC dialog already seen takes the second
        // branch and shows alert_ble_nfc here.
        Utils.messageBoxNeutral(mContext, getString(R.string.app_name), mensaje, true);
    }
    
    /**
     * Detiene BLE y NFC después de un marcaje.
     * Se llama al terminar el guardTime.
     */
    private void detenerServiciosDespuesDeMarcaje() {
        // Detener BLE si esta activo
        if (SupremaAc.getInstance().getBleFlag()) {
            // Same teardown as pausarLectura but without hiding the spinner, which
            // onGuardTimeFinished hides before calling this.
            SupremaAc.getInstance().stopBleScan();
            SupremaAc.getInstance().setBleFlag(false);
        }
        // Detener NFC si esta activo
        if (SupremaAc.getInstance().getNFCFlag()) {
            SupremaAc.getInstance().setNFCFlag(false);
        }
    }
    
    /**
     * Inicia el flujo de lectura automatica de tarjeta.
     * Si no hay credencial asignada, muestra un aviso.
     */
    private void iniciarLecturaAutomatica() {
        // Both flags are required: iniciado is cleared by a confirmed dialog or a failed service
        // check, and sdkInicializado keeps SDK calls from running before init.
        if (iniciado && sdkInicializado) {
            if (rutinas.getCredencial().isEmpty()) {
                // The dialog's confirm clears iniciado, so repeated touches go back through
                // comprobarBluetoothGPS.
                messageBox(mContext, getString(R.string.tarjeta_sin_asignar));
            } else {
                // Mostrar indicador de carga mientras espera la lectura de tarjeta
                runOnUiThread(() -> {
                    wait.setVisibility(View.VISIBLE);
                    waitFondo.setVisibility(View.VISIBLE);
                });
                
                // PASO 1: Cargar credenciales en el SDK
                String credencial = rutinas.getCredencial();
                
                // The credential is handed to the SDK before loadCard, and the label is refreshed
                // from checkCard right after loading and before the card is marked activated.
                SupremaAc.getInstance().setCardDataCustom(credencial);
                
                SupremaAc.getInstance().loadCard();
                
                setCardActivatedStatus();
                
                // Marcar tarjeta como activada
                SupremaAc.getInstance().setCardActivated(true);
                
                // PASO 2: Activar BLE y, si hay NFC, tambien NFC
                SupremaAc.getInstance().setBleFlag(true);
                
                if (NfcDisponible) {
                    // Without NFC hardware only BLE is raised, and the NFC flag stays as
                    // testAppSetup set it, false on such devices.
                    SupremaAc.getInstance().setNFCFlag(true);
                }
                
                // PASO 3: Inicializar servicios BLE
                SupremaAc.getInstance().initBLE();
                
                // PASO 4: Iniciar escaneo
                SupremaAc.getInstance().startBleScan();
                
                // PASO 5: Registrar callback para recibir eventos de autenticacion
                registAuthCallback();
            }
        }
    }

    /**
     * Shows tarjeta_lista when the SDK reports a loaded card and tarjeta_sin_asignar otherwise;
     * called after setup and after each loadCard.
     */
    private void setCardActivatedStatus() {
        cardActivated.setText(SupremaAc.getInstance().checkCard() ? R.string.tarjeta_lista : R.string.tarjeta_sin_asignar);
    }

}
