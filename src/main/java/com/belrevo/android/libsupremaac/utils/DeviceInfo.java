/*
 * Builds readable Android version and device model strings from android.os.Build.
 */
package com.belrevo.android.libsupremaac.utils;

import android.os.Build;
import android.text.TextUtils;

public abstract class DeviceInfo {
    public static String getAndroidVersion() {
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;

        return "Android SDK: " + version + " (" + versionRelease + ")";
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String value;
        // The case-sensitive prefix check avoids repeating the manufacturer. For example,
        // "samsung" with model "SM-G991" gives "Samsung SM-G991".
        if (model.startsWith(manufacturer)) {
            value = capitalizeWords(model);
        } else {
            value = capitalizeWords(manufacturer) + " " + model;
        }

        return value;
    }

    public static String capitalizeWords(String word) {
        if (TextUtils.isEmpty(word)) {
            return word;
        }

        char[] arr = word.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Only the first letter after whitespace is uppercased, digits do not reset the flag
            // and the other letters are left as they are, so "4k tv" gives "4K Tv".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
