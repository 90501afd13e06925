package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.belrevo.android.libsupremaac.SupremaAc;

import host.keystore.AndroidKeyStoreStandIn;
import host.reader.DoorReader;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccessPlatform;

/**
 * The card screen's BLE flow with a type-2 card: a door reader is tagged, the SDK asks the access
 * platform for the card's permit, and only a granted permit opens the GATT connection; a refused one
 * ends the tag with the permit's code.
 */
@RunWith(RobolectricTestRunner.class)
public class BleControllerPermitTest {
    private AccessPlatform platform;
    private final AtomicInteger error = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        platform = AccessPlatform.start(443);
        initSdk(error);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Bluetooth on and allowed, the SDK started as the card screen starts it; BLE errors land in error. */
    public static void initSdk(AtomicInteger error) {
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        SupremaAc.getInstance().init(app, "4237", true);
        SupremaAc.getInstance().setEventListener(new SupremaAc.BleEventListener() {
            @Override public void onGuardTimeStarted(int i) { }
            @Override public void onGuardTimeFinished() { }
            @Override public void onError(int code) { error.set(code); }
            @Override public void onResult(int i) { }
        }, null);
    }

    /** Hands the SDK a type-2 card with its holder (credential, card id, holder id and password), as a caller of the SDK does. */
    public static void holdCard(String cardId, String holderId, String holderPw) {
        long now = System.currentTimeMillis() / 1000;
        String cards = "[{\"cardData\":{\"cardNumber\":\"" + cardId + "\",\"startDate\":" + (now - 86400) + ",\"endDate\":" + (now + 86400)
                + ",\"refresh\":30,\"formatCode\":\"1\",\"signature\":\"c2lnbmF0dXJl\",\"cardNumberBit\":32,\"encType\":\"0\"}}]";
        HashMap<String, Object> card = new HashMap<>();
        card.put("credential", Base64.encodeToString(cards.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        card.put("cardType", "2");
        card.put("cardId", cardId);
        card.put("holderId", holderId);
        card.put("holderPw", holderPw);
        SupremaAc.getInstance().setCardDataCustom(card, "4237");
        SupremaAc.getInstance().setUsingCard("4237");
    }

    /** Holds the card and starts reading as the card screen does (TarjetaActivity.iniciarLecturaAutomatica). */
    public static void startReading(String cardId, String holderId, String holderPw) {
        holdCard(cardId, holderId, holderPw);
        SupremaAc.getInstance().loadCard();
        SupremaAc.getInstance().setCardActivated(true);
        SupremaAc.getInstance().setBleFlag(true);
        SupremaAc.getInstance().initBLE();
        SupremaAc.getInstance().startBleScan();
        // The system reports Bluetooth on, which makes the SDK scan at once: its scan timer skips
        // restarts after four within 30 s, which these tests, each starting the screen again, reach.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the phone at the reader: its advertisement reaches the scan callback the SDK registered
     * every 200 ms until the SDK connects or reports an error, at most 15 s. True when it connected.
     */
    public static boolean tag(BluetoothDevice reader, long serial, AtomicInteger error) throws InterruptedException {
        for (int i = 0; i < 75 && error.get() == 0 && shadowOf(reader).getBluetoothGatts().isEmpty(); i++) {
            ScanCallback callback = BleScanner.scanCallback;
            if (callback != null) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, DoorReader.advertisement(reader, serial));
            }
            Thread.sleep(200);
        }
        return !shadowOf(reader).getBluetoothGatts().isEmpty();
    }

    @Test
    public void grantedPermitOpensTheConnection() throws Exception {
        startReading("C-4237-0001", "ana.garcia", "Ana-4237!");
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");

        assertTrue(tag(reader, 541100201L, error));
        assertEquals(0, error.get());

        // the reader drops the link, which ends the connection
        shadowOf(reader).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
    }

    @Test
    public void refusedPermitStopsTheTagWithItsCode() throws Exception {
        // this card's period is over
        startReading("C-4237-0002", "luis.moreno", "Luis-4237!");
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02");

        assertFalse(tag(reader, 541100201L, error));
        assertEquals(819, error.get());
    }
}
