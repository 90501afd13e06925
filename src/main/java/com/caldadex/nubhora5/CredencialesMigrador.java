package com.caldadex.nubhora5;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Moves the settings that older versions kept in plain preferences ("PREFERENCIAS") into
 * Credenciales, then empties the plain file. Does nothing once they are moved.
 */
class CredencialesMigrador {
    static final String PREFERENCIAS = "PREFERENCIAS";

    static void migrar(Context context) {
        SharedPreferences antiguas = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        Map<String, ?> valores = antiguas.getAll();
        if (valores.isEmpty()) {
            return;
        }
        Credenciales credenciales = Credenciales.getInstance(context);
        for (Map.Entry<String, ?> valor : valores.entrySet()) {
            Object v = valor.getValue();
            if (v instanceof Boolean) {
                credenciales.putBoolean(valor.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                credenciales.putInt(valor.getKey(), (Integer) v);
            } else if (v != null) {
                credenciales.putString(valor.getKey(), v.toString());
            }
        }
        antiguas.edit().clear().apply();
    }
}
