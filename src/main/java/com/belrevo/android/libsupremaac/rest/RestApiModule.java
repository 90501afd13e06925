/*
 * Entry point for raw OkHttp requests. postJson turns a map into JSON text and forwards it to
 * postBody. postBody and get each build a new OkHttpClient with certificate pinning and start a
 * new Thread that runs a Post or Get runnable. The callbacks write responseRecord and lastResponse
 * on this object, so when requests overlap those fields hold whichever response finished last.
 */
package com.belrevo.android.libsupremaac.rest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RestApiModule {
    /**
     * POST results arrive through the String overload and GET results through the map overload;
     * onFailure carries exception text.
     */
    public interface RestApiResultListener {
        void onResult(Object response, String body);
        void onResult(Object response, HashMap<String, Object> record);
        void onFailure(String errMsg);
    }

    public final String logTag = "RestApiModule";
    /**
     * A GET callback replaces it with a new map under the key "record" on each response.
     */
    public HashMap responseRecord;
    public Response lastResponse = null;

    /**
     * Creates the stored instance on first use only; the public constructor can still create
     * others.
     */
    public static RestApiModule getInstance() {
        if (instance == null) {
            instance = new RestApiModule();
        }

        return instance;
    }

    public void postJson(final String url,
                         final Map headers,
                         final Map body,
                         final RestApiResultListener listener) {
        JSONObject jsonBuf = new JSONObject();
        if (body != null) {
            try {
                if (body.size() > 0) {
                    Set<String> keySet = body.keySet();
                    for (String key : keySet) {
                        // JSONObject.put throws for values such as NaN. The exception ends the
                        // loop, and the object holding only the keys added so far is still posted.
                        jsonBuf.put(key, body.get(key));
                    }
                }
            } catch (JSONException json_ep) {
                json_ep.printStackTrace();
            }
        }

        postBody(url, headers, jsonBuf.toString(), listener);
    }

    public void postBody(final String url,
                         final Map headers,
                         final String body,
                         final RestApiResultListener listener) {
        // Each call builds its own client, so requests share no connection pool or dispatcher.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.certificatePinner(com.belrevo.android.libsupremaac.rest.CertificatePinnerFactory.createCertificatePinner());

        final OkHttpClient client = builder.build();
        // The runnable only enqueues, so this thread ends quickly and the response arrives on an
        // OkHttp thread.
        Thread thread = new Thread(new RestApiModule$PostRunnable(this, body, url, headers, client, listener));
        thread.start();
    }

    public void get(final String url,
                    final Map headers,
                    final RestApiResultListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.certificatePinner(com.belrevo.android.libsupremaac.rest.CertificatePinnerFactory.createCertificatePinner());

        final OkHttpClient client = builder.build();
        Thread thread = new Thread(new RestApiModule$GetRunnable(this, url, headers, client, listener));
        thread.start();
    }

    public static RestApiModule instance;

    public RestApiModule() {
    }
}
