package com.belrevo.android.libsupremaac.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrevo.android.libsupremaac.SupremaAc;

import ble.BleControllerPermitTest;

import host.keystore.AndroidKeyStoreStandIn;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AccessPlatform;

/**
 * A type-2 card's holder logs in to the access platform for a token, which then carries the permit
 * request that BLE and NFC make before sending the card (RestApiRequest.fetchHolderPermits).
 */
@RunWith(RobolectricTestRunner.class)
public class RestApiRequestPermitTest {
    private AccessPlatform platform;

    @Before
    public void setUp() throws Exception {
        platform = AccessPlatform.start(443);
        AndroidKeyStoreStandIn.install();
        SupremaAc.getInstance().init(RuntimeEnvironment.getApplication(), "4237", true);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Asks for the card's permit at a reader, as BLE and NFC do before sending the card. */
    private static Object[] fetchPermit(String deviceSerial) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        RestApiRequest.getInstance().fetchHolderPermits(deviceSerial,
                (status, permits, devicePublicKey) -> answer.complete(new Object[]{status, permits, devicePublicKey}));
        return answer.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void loginTokenIsKeptAndCarriesThePermitRequest() throws Exception {
        BleControllerPermitTest.holdCard("C-4237-0001", "ana.garcia", "Ana-4237!");

        Object[] lift = fetchPermit("541100203");
        String token = SupremaAc.getInstance().getUserInfo().getState().getAuthToken();

        assertEquals(0, lift[0]);
        assertArrayEquals(new byte[]{1, 2, 5}, (byte[]) lift[1]);
        assertEquals("adce6bbf1a43baa96ee7133b502e9943f945bb413ca266ec8f69992e62ba440092d569d11da37e95", lift[2]);
        assertFalse(token.isEmpty());

        // the second request goes out with the token kept from the first login
        Object[] door = fetchPermit("541100201");
        assertEquals(0, door[0]);
        assertEquals(token, SupremaAc.getInstance().getUserInfo().getState().getAuthToken());
    }

    @Test
    public void wrongPasswordGetsNoTokenAndNoPermit() throws Exception {
        BleControllerPermitTest.holdCard("C-4237-0001", "ana.garcia", "not-her-password");

        Object[] lift = fetchPermit("541100203");

        assertEquals(-1, lift[0]);
        assertNull(lift[1]);
        assertTrue(SupremaAc.getInstance().getUserInfo().getState().getAuthToken().isEmpty());
    }
}
