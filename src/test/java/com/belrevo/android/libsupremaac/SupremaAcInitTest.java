package com.belrevo.android.libsupremaac;

import static org.junit.Assert.assertTrue;

import host.keystore.AndroidKeyStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts the SDK with its site key: init must get through key pair, stores and services. */
@RunWith(RobolectricTestRunner.class)
public class SupremaAcInitTest {
    @Test
    public void initWithSiteKeySucceeds() {
        AndroidKeyStoreStandIn.install();

        assertTrue(SupremaAc.getInstance().init(RuntimeEnvironment.getApplication(), "4237", true));
    }
}
