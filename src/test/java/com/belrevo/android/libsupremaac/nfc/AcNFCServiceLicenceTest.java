package com.belrevo.android.libsupremaac.nfc;

import static host.reader.DoorReader.apdu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.belrevo.android.libsupremaac.SupremaAc;

import ble.BleControllerPermitTest;

import host.keystore.AndroidKeyStoreStandIn;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccessPlatform;

/**
 * A reader asks a type-2 card for its data over NFC (RSA exchange). The SDK checks its licence
 * before it would ask the access platform for the card's permit, and the licence is never valid
 * (the platform refuses it): the request ends with -1, no card data goes out and no permit is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AcNFCServiceLicenceTest {
    /**
     * ISO 7816 status words: 90 00 is success and 6F 00 is a failure with no more precise
     * diagnosis.
     */
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] REFUSED = {0x6F, 0x00};
    private AccessPlatform platform;
    /**
     * Stays 0 unless the SDK reports an NFC error. The test expects -1.
     */
    private final AtomicInteger nfcError = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        platform = AccessPlatform.start(443);
        AndroidKeyStoreStandIn.install();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SupremaAc.getInstance().init(screen, "4237", true);
        // The BLE callbacks are left empty because this test checks only the NFC path.
        SupremaAc.getInstance().setEventListener(new SupremaAc.BleEventListener() {
            @Override public void onGuardTimeStarted(int i) { }
            @Override public void onGuardTimeFinished() { }
            @Override public void onError(int i) { }
            @Override public void onResult(int i) { }
        }, new SupremaAc.NfcEventListener() {
            @Override public void onError(int code) { nfcError.set(code); }
            @Override public void onSendData(int status, int i) { }
        });
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void refusedLicenceStopsTheCardDataBeforeAnyPermit() throws Exception {
        BleControllerPermitTest.holdCard("C-4237-0001", "ana.garcia", "Ana-4237!");
        // These steps run in this order, before the service is built, so that processCommandApdu
        // finds a loaded, activated card with NFC enabled.
        SupremaAc.getInstance().setCardActivated(true);
        SupremaAc.getInstance().setNFCFlag(true);
        SupremaAc.getInstance().loadCard();
        AcNFCService service = Robolectric.buildService(AcNFCService.class).create().get();
        // A fresh reader key pair is made for each run. Only its public key is sent: the X.509
        // encoding, Base64 with no line breaks, as ASCII bytes.
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        byte[] readerKey = Base64.encodeToString(rsa.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP)
                .getBytes(StandardCharsets.US_ASCII);

        // INS A4 with P1 04 is an ISO 7816 select-by-name. Every later command depends on this
        // selection being accepted.
        assertArrayEquals(OK, service.processCommandApdu(apdu(0xA4, 0x04, 0x00, new byte[]{(byte) 0xA0, 0, 0, 0, 3, 0x10, 0x10}, new byte[0]), null));
        assertArrayEquals(OK, service.processCommandApdu(apdu(0xDA, 0x14, 0x00, new byte[]{0x20, 0x40, (byte) 0x88, (byte) 0xA9}, new byte[0]), null));
        assertArrayEquals(OK, service.processCommandApdu(apdu(0xDA, 0x14, 0x01, new byte[]{0x0D, 0x11}, new byte[0]), null));
        // The last array is 0 followed by the key length as one byte. A 1024-bit key encodes to
        // 162 bytes, which is 216 Base64 characters, so the length fits in that byte.
        assertArrayEquals(OK, service.processCommandApdu(apdu(0xDA, 0x11, 0x00, readerKey, new byte[]{0, (byte) readerKey.length}), null));

        // This asks the card for its data. The licence check refuses it with 6F 00 and reports -1
        // through the NFC listener.
        assertArrayEquals(REFUSED, service.processCommandApdu(apdu(0xCA, 0x12, 0x00, new byte[0], new byte[0]), null));
        assertEquals(-1, nfcError.get());
        // the permit request would have logged the holder in first
        assertTrue(SupremaAc.getInstance().getUserInfo().getState().getAuthToken().isEmpty());
    }
}
