/*
 * Converts between JSON text and string-keyed maps, or arrays of such maps, using Gson. Each
 * method returns null for null input and for any Gson error, after printing the stack trace and
 * logging the message. Callers must therefore check for null instead of catching exceptions. A
 * fresh default Gson is built on every call, independent of the serializeNulls instance in
 * RestApiRequest.
 */
package com.belrevo.android.libsupremaac.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AcConverter {
    public String logTag = AcConverter.class.getSimpleName();

    public static AcConverter instance;

    public static AcConverter getInstance() {
        if (instance == null) {
            instance = new AcConverter();
        }
        return instance;
    }

    public HashMap[] fromJsonArray(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // HashMaps with Double numbers.
            Type type = new TypeToken<HashMap<String, Object>[]>(){}.getType();
            try {
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Failed to convert json: " + e.getMessage());
            }
        }
        return null;
    }

    public HashMap<String, Object> fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            try {
                // Valid JSON that is not an object, such as an array, makes Gson throw here, and
                // the method ends by returning null.
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Failed to convert json: " + e.getMessage());
            }
        }
        return null;
    }

    public String toJsonArray(HashMap[] data) {
        if (data != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>[]>(){}.getType();
            try {
                return gson.toJson(data, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Failed to convert json: " + e.getMessage());
            }
        }
        return null;
    }

    public String toJson(HashMap<String, Object> data) {
        if (data != null) {
            // Default Gson leaves out map entries whose value is null, so those keys are missing
            // from the output.
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            try {
                return gson.toJson(data, type);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo(logTag, "Failed to convert json: " + e.getMessage());
            }
        }
        return null;
    }
}
