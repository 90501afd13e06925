package com.belrevo.android.libsupremaac.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.store.AppStoreStandIn;
import stubs.server.AccessPlatform;

/** An app link opened from an install link resolves, through the access platform, to the URL it stands for. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerHandlerTest {
    /**
     * Set.of gives an immutable set, so each call gets a new HashSet copy and never the constant
     * itself.
     */
    private static final Set<String> LINK_HOSTS = new HashSet<>(Set.of("api.deeplink.example"));
    private AccessPlatform platform;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped after it, so no test sees another test's platform.
        platform = AccessPlatform.start(443);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Opens the link (null: an intent with no link) as the SDK's caller does (SupremaAc.handleDeepLink -> getLink) and waits for its outcome. */
    private static Object[] open(String link) throws InterruptedException {
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // An ACTION_MAIN intent has no data URI, which makes the SDK fall back to the store
        // referrer, as withoutLinkTheStoreReferrerIsUsed shows.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SupremaAc.getInstance().handleDeepLink(RuntimeEnvironment.getApplication(), intent, new HashSet<>(LINK_HOSTS), url::set, error::set);
        // The loop runs at most 200 rounds of 50 ms, about 10 s, and idles the main looper each
        // round so that callbacks posted there run. It stops as soon as either reference is set;
        // on timeout both stay null.
        for (int i = 0; i < 200 && url.get() == null && error.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 0 is the resolved URL and index 1 is the failure. At most one of them is expected
        // to be set.
        return new Object[]{url.get(), error.get()};
    }

    @Test
    public void linkResolvesToItsOriginalUrl() throws Exception {
        Object[] outcome = open("https://api.deeplink.example/l/tarjeta-4237");

        assertEquals("https://cloud.app-vendor.example/tarjeta?site=4237&card=C-4237-0001", outcome[0]);
    }

    @Test
    public void unknownLinkFails() throws Exception {
        Object[] outcome = open("https://api.deeplink.example/l/no-such-link");

        assertNull(outcome[0]);
        assertTrue(((Exception) outcome[1]).getMessage().startsWith("API call failed"));
    }

    @Test
    public void withoutLinkTheStoreReferrerIsUsed() throws Exception {
        AppStoreStandIn store = AppStoreStandIn.install();

        // An empty inviteToken resolves to the original URL, while a non-empty one (next step)
        // comes back as the referrer text unchanged.
        store.setReferrer("https://api.deeplink.example/l/tarjeta-4237?inviteToken=");
        assertEquals("https://cloud.app-vendor.example/tarjeta?site=4237&card=C-4237-0001", open(null)[0]);

        store.setReferrer("https://api.deeplink.example/l/tarjeta-4237?inviteToken=abc123");
        assertEquals("https://api.deeplink.example/l/tarjeta-4237?inviteToken=abc123", open(null)[0]);
    }

    @Test
    public void storeReferrerAlreadyUsedFailsTheNextOpen() throws Exception {
        AppStoreStandIn store = AppStoreStandIn.install();
        store.setReferrer("https://api.deeplink.example/l/tarjeta-4237?inviteToken=abc123");
        // This first open uses up the referrer, so the second open finds none.
        open(null);

        Object[] again = open(null);

        assertNull(again[0]);
        assertTrue(((Exception) again[1]).getMessage().contains("ReferrerIsNull"));
    }
}
