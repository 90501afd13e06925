package host.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands for the phone's app store, which is not installed here. install() puts the store's
 * package (com.android.vending, version code 80837300, the lowest InstallReferrerClient accepts)
 * with its install referrer service in Robolectric's package manager, and makes a bind to that
 * service connect to this object. The service answers with the referrer the caller set, as if the
 * app had been installed from that link at that moment. It does nothing else.
 */
public final class AppStoreStandIn extends IGetInstallReferrerService.Stub {
    private static final String PACKAGE = "com.android.vending";
    private static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";

    private volatile String referrer = "";
    private volatile long installedAt;

    /** Installs the store in the current Robolectric application; each test installs its own. */
    public static AppStoreStandIn install() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = PACKAGE;
        ServiceInfo service = new ServiceInfo();
        service.packageName = PACKAGE;
        service.name = SERVICE;
        service.applicationInfo = store.applicationInfo;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        AppStoreStandIn stand = new AppStoreStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, SERVICE), stand);
        return stand;
    }

    /** The link the app was installed from; the install counts as begun now. */
    public void setReferrer(String link) {
        referrer = link;
        installedAt = System.currentTimeMillis() / 1000;
    }

    /** The referrer service's one call, with the keys ReferrerDetails reads. */
    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", installedAt);
        details.putLong("install_begin_timestamp_seconds", installedAt);
        return details;
    }
}
