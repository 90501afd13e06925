package com.belrevo.android.libsupremaac.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.belrevo.android.libsupremaac.AcLogStatusListener;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.google.gson.JsonObject;

import ble.BleControllerPermitTest;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccessPlatform;

/**
 * With logging on, each tag of a type-2 card leaves an access log that goes to the access platform
 * once the card's guard time ends; logs the platform already has are not stored twice.
 */
@RunWith(RobolectricTestRunner.class)
public class AcLogManagerTest {
    private AccessPlatform platform;
    private final AtomicInteger error = new AtomicInteger();
    private final AtomicInteger reports = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        platform = AccessPlatform.start(443);
        BleControllerPermitTest.initSdk(error);
        SupremaAc.getInstance().setLogEnable(true, new AcLogStatusListener() {
            @Override
            public void onResult(boolean logsKept) {
                reports.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Tags the reader (which starts a log), then lets the guard time pass until the SDK reports again:
     * it does so once it has the platform's answer to the upload.
     */
    private void tagAndWaitForUpload(BluetoothDevice reader, long serial) throws InterruptedException {
        error.set(0);
        BleControllerPermitTest.tag(reader, serial, error);
        int before = reports.get();
        for (int i = 0; i < 100 && reports.get() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    @Test
    public void tagLogsReachThePlatformOnce() throws Exception {
        BleControllerPermitTest.startReading("C-4237-0002", "luis.moreno", "Luis-4237!");
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:03");

        tagAndWaitForUpload(reader, 541100201L);
        List<JsonObject> logs = platform.storedLogs();
        assertEquals(1, logs.size());
        assertEquals("C-4237-0002", logs.get(0).get("cardId").getAsString());
        assertEquals("541100201", logs.get(0).get("deviceSerial").getAsString());
        assertTrue(logs.get(0).get("code").getAsString().endsWith("819"));

        // the next upload carries both logs; the platform keeps the first once
        tagAndWaitForUpload(reader, 541100201L);
        assertEquals(2, platform.storedLogs().size());
    }
}
