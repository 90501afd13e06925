package com.caldadex.nubhora5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.SupremaAcService;
import com.belrevo.android.libsupremaac.ble.ScanAlarmReceiver;
import com.belrevo.android.libsupremaac.nfc.AcNFCService;
import com.belrevo.android.libsupremaac.utils.NetworkMonitor;

import ble.BleController;
import ble.BleScanner;

import host.reader.DoorReader;

import stubs.server.AccessPlatform;

/** The card screen: the employee's card loaded into the SDK, a door opened by Bluetooth, the card presented by NFC. */
public class TarjetaTest extends ConServidor {
    private AccessPlatform plataforma;
    private ActivityController<TarjetaActivity> pantalla;

    @Before
    public void plataforma() throws Exception {
        plataforma = AccessPlatform.start(443);
        // A new process: the SDK's Bluetooth singletons don't keep the previous test's application, adapter and scans.
        BleController.getInstance().context = null;
        BleController.getInstance().scanTimestamps.clear();
        BleScanner.instance = null;
    }

    /** The screen ends with the test, as with the app's process (the SDK's state outlives a test here). */
    @After
    public void pararPlataforma() {
        if (pantalla != null && !pantalla.get().isDestroyed()) pantalla.pause().stop().destroy();
        plataforma.stop();
    }

    /** A phone with Bluetooth, location and NFC switched on. */
    private static void telefono() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Opens the card screen from the main screen's drawer and answers its permission request with "allow". */
    private ActivityController<TarjetaActivity> abrir(String usuario) {
        MainActivity main = entrar(usuario, "Demo1234");
        telefono();
        main.findViewById(R.id.btnTarjeta).performClick();
        ActivityController<TarjetaActivity> tarjeta = siguiente(main, TarjetaActivity.class);
        pantalla = tarjeta;
        // the screen's open request (later ones, while it is open, are cancelled at once)
        ShadowActivity.IntentForResult pedido = shadowOf(tarjeta.get()).getNextStartedActivityForResult();
        String[] pedidos = pedido.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(pedidos).contains(Manifest.permission.BLUETOOTH_SCAN));
        // no reading before the answer
        assertEquals(View.GONE, tarjeta.get().findViewById(R.id.progressBar).getVisibility());
        // the user allows them all: Android hands the answer back as the permission screen's result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pedidos);
        Intent respuesta = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", pedidos)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[pedidos.length]);
        shadowOf(tarjeta.get()).internalCallDispatchActivityResult("@android:requestPermissions:", pedido.requestCode, Activity.RESULT_OK, respuesta);
        esperar(() -> true);
        return tarjeta;
    }

    private static String texto(TarjetaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void abrirLaTarjetaCargaMiTarjeta() {
        TarjetaActivity tarjeta = abrir("jlopez").get();

        assertEquals("100002", texto(tarjeta, R.id.tvCodigo));
        assertEquals("Prepare: BLE + NFC ", texto(tarjeta, R.id.textAuth));
        assertEquals(tarjeta.getString(R.string.tarjeta_lista), texto(tarjeta, R.id.textCard));
    }

    @Test
    public void sinTarjetaLoDice() {
        TarjetaActivity tarjeta = abrir("lsanchez").get();

        assertEquals(tarjeta.getString(R.string.tarjeta_sin_asignar), mensaje());
    }

    @Test
    public void cerrarSesionQuitaLaTarjeta() {
        ActivityController<TarjetaActivity> tarjeta = abrir("mgarcia");
        assertTrue(SupremaAc.getInstance().checkCard());
        tarjeta.get().getOnBackPressedDispatcher().onBackPressed();
        tarjeta.pause().stop().destroy();

        principal.get().findViewById(R.id.clCerrarSesion).performClick();
        assertFalse(SupremaAc.getInstance().checkCard());
        Credenciales guardado = Credenciales.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(guardado.contains("Credencial") || guardado.contains("CodigoTarjeta"));

        // the next user, with no card (the permissions are granted already)
        MainActivity main = entrar("cortega", "Demo1234");
        main.findViewById(R.id.btnTarjeta).performClick();
        pantalla = siguiente(main, TarjetaActivity.class);
        TarjetaActivity otra = pantalla.get();
        esperar(() -> mensaje() != null);
        assertEquals(otra.getString(R.string.tarjeta_sin_asignar), mensaje());
        assertEquals(otra.getString(R.string.tarjeta_sin_asignar), texto(otra, R.id.textCard));
    }

    @Test
    public void presentarPorNfcTerminaEnLaLicenciaRechazada() throws Exception {
        TarjetaActivity tarjeta = abrir("jlopez").get();
        AcNFCService telefono = Robolectric.buildService(AcNFCService.class).create().get();

        List<byte[]> respuestas = new DoorReader().presentNfc(telefono);

        // select, challenge, the key in two chunks, then the card data: refused (the licence is never valid)
        assertEquals(5, respuestas.size());
        assertArrayEquals(new byte[]{0x6F, 0x00}, respuestas.get(4));
        esperar(() -> tarjeta.getString(R.string.tarjeta_error_nfc, -1).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void abrirUnaPuertaPorBluetooth() throws Exception {
        TarjetaActivity tarjeta = abrir("jlopez").get();
        BluetoothDevice lector = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");

        assertNotNull(new DoorReader().openDoorByBluetooth(lector, 541100201L));

        esperar(() -> tarjeta.getString(R.string.tarjeta_resultado, 1).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tarjeta.getString(R.string.tarjeta_tiempo_guarda), texto(tarjeta, R.id.textBLE));
        // reading stops at the end of the guard time and starts again after it
        ShadowBluetoothLeScanner escaner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        esperar(() -> tarjeta.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(escaner.getScanCallbacks().isEmpty());
        esperar(() -> tarjeta.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE && SupremaAc.getInstance().getBleFlag()
                && !escaner.getScanCallbacks().isEmpty());
    }

    @Test
    public void lecturaSeParaYSeReanudaYSeAcabaAlSalir() {
        ActivityController<TarjetaActivity> tarjeta = abrir("jlopez");
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner escaner = shadowOf(adaptador.getBluetoothLeScanner());

        // Bluetooth off: no scan, the screen shows NFC only; on again
        shadowOf(adaptador).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        esperar(() -> escaner.getScanCallbacks().isEmpty() && texto(tarjeta.get(), R.id.textAuth).equals("Prepare: + NFC "));
        shadowOf(adaptador).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        esperar(() -> !escaner.getScanCallbacks().isEmpty());

        // to the background and back
        tarjeta.pause().stop();
        esperar(() -> escaner.getScanCallbacks().isEmpty());
        assertFalse(SupremaAc.getInstance().getBleFlag());
        // back: reading starts again
        tarjeta.restart().start().resume();
        esperar(() -> SupremaAc.getInstance().getBleFlag() && tarjeta.get().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE
                && !escaner.getScanCallbacks().isEmpty());

        // back leaves the screen: the SDK's receivers go with it (those the manifest declares stay)
        tarjeta.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(tarjeta.get().isFinishing());
        tarjeta.pause().stop().destroy();
        esperar(() -> escaner.getScanCallbacks().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver == SupremaAc.getInstance().stateReceiver
                || r.broadcastReceiver instanceof NetworkMonitor.NetworkReceiver));
    }

    @Test
    public void conLaUbicacionApagadaAlVolverElBotonLeeCuandoSeEnciende() {
        ActivityController<TarjetaActivity> tarjeta = abrir("jlopez");
        LocationManager ubicacion = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowBluetoothLeScanner escaner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());

        // location switched off while away: back on the screen, it says so
        tarjeta.pause().stop();
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tarjeta.restart().start().resume();
        esperar(() -> tarjeta.get().getString(R.string.alert_activar_ubicacion).equals(mensaje()));
        // on again, the card button starts reading
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tarjeta.get().findViewById(R.id.btnTarjeta).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        esperar(() -> SupremaAc.getInstance().getBleFlag() && tarjeta.get().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE
                && !escaner.getScanCallbacks().isEmpty());
    }

    @Test
    public void piezasDeFondoDelSdk() throws Exception {
        abrir("jlopez");
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        // the network monitor listens from the SDK's start
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NetworkMonitor.NetworkReceiver));
        // the scan alarm that the SDK's checker sets every five minutes goes to the declared ScanAlarmReceiver
        Intent aviso = BleController.getInstance().alarmIntent;
        assertEquals(ScanAlarmReceiver.class.getName(), pm.getReceiverInfo(aviso.getComponent(), 0).name);
        // the foreground service, when asked for
        SupremaAc.getInstance().startService("NubHora", R.drawable.ic_logo_nubhora_transparente, "Tarjeta", "4237");
        Intent servicio = shadowOf(app).getNextStartedService();
        while (!servicio.getComponent().getClassName().equals(SupremaAcService.class.getName())) servicio = shadowOf(app).getNextStartedService();
        assertEquals(SupremaAcService.class.getName(), pm.getServiceInfo(servicio.getComponent(), 0).name);
    }
}
