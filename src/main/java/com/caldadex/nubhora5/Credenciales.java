/*
 * Wraps an EncryptedSharedPreferences file behind the SharedPreferences interface, so callers read
 * and write plain keys and values while the stored file holds them encrypted. getInstance hands
 * out one shared object built from the application context. Reads pass straight to the inner
 * preferences, and the put and remove helpers each open and apply their own editor. The rationale
 * helpers keep per-permission flags under keys prefixed with rationale_.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.util.Map;
import java.util.Set;

/**
 * The app's preferences, kept encrypted with a key of the Android keystore. It reads as a
 * SharedPreferences, and each put or remove is applied at once.
 */
public class Credenciales implements SharedPreferences {
    /**
     * File name of the encrypted preferences; a different name opens a separate store without
     * these values.
     */
    static final String NOMBRE = "QTempoCredenciales";
    private static Credenciales instance;
    private final Context context;
    private final SharedPreferences preferencias;

    private Credenciales(Context context) {
        this.context = context;
        try {
            // The master key lives in the Android keystore. Key names are encrypted with
            // AES256-SIV, which gives the same output for the same name so lookups still work, and
            // values are encrypted with AES256-GCM.
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            preferencias = EncryptedSharedPreferences.create(context, NOMBRE, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            // Any failure to build the key or open the file surfaces as an unchecked exception
            // from getInstance, and instance keeps whatever value it had before.
            throw new IllegalStateException("EncryptedSharedPreferences", e);
        }
    }

    /**
     * One instance for the application; a new application context opens the file again.
     */
    public static synchronized Credenciales getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity, so a different application context rebuilds the object; holding
        // the application context rather than the caller's context keeps an activity from being
        // retained.
        if (instance == null || instance.context != app) {
            instance = new Credenciales(app);
        }
        return instance;
    }

    /**
     * apply updates memory at once and writes to disk in the background. Separate puts are
     * separate commits, so changing several keys together needs a single edit().
     */
    public void putString(String key, String value) { preferencias.edit().putString(key, value).apply(); }

    public void putInt(String key, int value) { preferencias.edit().putInt(key, value).apply(); }

    public void putBoolean(String key, boolean value) { preferencias.edit().putBoolean(key, value).apply(); }

    public void remove(String key) { preferencias.edit().remove(key).apply(); }

    /** The shouldShowRequestPermissionRationale value saved before the last request of a permission. */
    public void setRationaleStatus(String permission, boolean status) { putBoolean("rationale_" + permission, status); }

    public boolean getRationaleStatus(String permission) { return getBoolean("rationale_" + permission, false); }

    /** Whether the app has asked for this permission before (a value was saved before the request). */
    public boolean hasRationaleStatus(String permission) { return contains("rationale_" + permission); }

    @Override public Map<String, ?> getAll() { return preferencias.getAll(); }

    @Nullable @Override public String getString(String key, @Nullable String defValue) { return preferencias.getString(key, defValue); }

    @Nullable @Override public Set<String> getStringSet(String key, @Nullable Set<String> defValues) { return preferencias.getStringSet(key, defValues); }

    @Override public int getInt(String key, int defValue) { return preferencias.getInt(key, defValue); }

    @Override public long getLong(String key, long defValue) { return preferencias.getLong(key, defValue); }

    @Override public float getFloat(String key, float defValue) { return preferencias.getFloat(key, defValue); }

    @Override public boolean getBoolean(String key, boolean defValue) { return preferencias.getBoolean(key, defValue); }

    @Override public boolean contains(String key) { return preferencias.contains(key); }

    @Override public Editor edit() { return preferencias.edit(); }

    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { preferencias.registerOnSharedPreferenceChangeListener(listener); }

    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { preferencias.unregisterOnSharedPreferenceChangeListener(listener); }
}
