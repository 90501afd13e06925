package com.caldadex.nubhora5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.SessionLifecycleService;

import host.keystore.AndroidKeyStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.QTempoServer;

/**
 * The start command (README, "Start"): `mvn -B test -Dtest=Arranque [-Dpuerto=8089]`. Robolectric is the host: this
 * starts the server stand-in and then the app as Android does (the manifest's launcher activity, and each activity
 * the app starts after it), draws the screen on top into target/screens/<Activity>.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric cannot bind a service on its own, so the binder of a service that has been
        // set up is registered for that component. After that, Firebase's bind request succeeds.
        IBinder sesiones = Robolectric.setupService(SessionLifecycleService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SessionLifecycleService.class), sesiones);
        FirebaseApp.initializeApp(app);
        // Integer.getInteger reads the system property "puerto" and falls back to 8089 when it is
        // missing or not a number.
        QTempoServer servidor = QTempoServer.start(Integer.getInteger("puerto", 8089));
        System.out.println("Server stand-in: http://127.0.0.1:" + servidor.port());
        try {
            // The query is limited to the app's own package. get(0) takes the first launcher match
            // and throws if the manifest declares none.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo lanzador = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(lanzador.activityInfo.packageName, lanzador.activityInfo.name);
            ActivityController<? extends Activity> arriba = null;
            while (intent != null) {
                if (arriba != null) arriba.pause().stop();
                // setup runs create, start and resume. Idling the main looper then runs posted
                // work, which may start the next activity.
                arriba = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                // The next of the app's own screens (a permission request is the system's dialog, not one of them).
                do {
                    intent = shadowOf(arriba.get()).getNextStartedActivity();
                } while (intent != null && intent.getComponent() == null);
            }
            // The decor view takes its size from the layout done by setup. A zero width or height
            // would make createBitmap throw.
            View pantalla = arriba.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
            pantalla.draw(new Canvas(bitmap));
            // The file is named by the activity's simple class name, so a rerun overwrites the
            // previous screen. The path is relative to the working directory.
            File png = new File("target/screens", arriba.get().getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png);
            textos(pantalla);
        } finally {
            servidor.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not shown is skipped along with its
     * children. For a TextView with empty text, the hint is printed instead, so empty input fields
     * still show what they ask for.
     */
    private static void textos(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            CharSequence t = texto.getText().length() > 0 ? texto.getText() : texto.getHint();
            if (t != null && t.length() > 0) System.out.println("  " + t);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textos(((ViewGroup) view).getChildAt(i));
        }
    }
}
