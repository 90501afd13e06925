package com.caldadex.nubhora5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's start: settings on a first start, login, logout. */
public class InicioTest extends ConServidor {

    @Test
    public void primerInicioPideAjustesYLosGuarda() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = siguiente(main.get(), LoginActivity.class).get();
        SettingsActivity ajustes = siguiente(login, SettingsActivity.class).get();

        ((TextView) ajustes.findViewById(R.id.edtEmpresa)).setText("");
        ajustes.findViewById(R.id.btnGuardar).performClick();
        assertEquals(ajustes.getString(R.string.int_empresa), mensaje());

        ((TextView) ajustes.findViewById(R.id.edtDominio)).setText("127.0.0.1:" + servidor.port());
        ((TextView) ajustes.findViewById(R.id.edtEmpresa)).setText("#demo");
        ((android.widget.CheckBox) ajustes.findViewById(R.id.cbPolitica)).setChecked(true);
        ajustes.findViewById(R.id.btnGuardar).performClick();
        esperar(ajustes::isFinishing);

        Credenciales c = Credenciales.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1:" + servidor.port(), c.getString("IP", ""));
        assertEquals("demo_Tempo", c.getString("Empresa", ""));
        assertTrue(c.getBoolean("Http", false));
        assertEquals("#3F7FBF", c.getString("ColorApp", ""));
    }

    @Test
    public void entrarMuestraElNombre() {
        MainActivity main = entrar("jlopez", "Demo1234");

        assertEquals("Juan López Martín", ((TextView) main.findViewById(R.id.tvNombreUser)).getText().toString());
    }
}
