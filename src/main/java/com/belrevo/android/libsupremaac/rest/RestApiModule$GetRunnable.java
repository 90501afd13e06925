/*
 * Builds a GET request on the worker thread that RestApiModule.get starts and enqueues it with a
 * GetCallback. The callback reads the listener and module stored here.
 */
package com.belrevo.android.libsupremaac.rest;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class RestApiModule$GetRunnable implements Runnable {
    public final RestApiModule.RestApiResultListener listener;
    public final String url;
    public final Map headers;
    public final OkHttpClient client;
    public final RestApiModule module;

    public RestApiModule$GetRunnable(RestApiModule module, String url, Map headers, OkHttpClient client, RestApiModule.RestApiResultListener listener){
        this.module = module;
        this.url = url;
        this.headers = headers;
        this.client = client;
        this.listener =  listener;
    }

    @Override
    public void run() {
        // HttpUrl.parse returns null for a malformed URL; newBuilder then throws inside run on the
        // worker thread, and the listener is never called.
        HttpUrl httpUrl = HttpUrl.parse(this.url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        String newUrl = urlBuilder.build().toString();

        // Accept and Content-Type are added first and caller headers afterwards. addHeader appends
        // rather than replaces, so a caller's own Content-Type produces two values.
        Request.Builder builder = new Request.Builder()
                .url(newUrl)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json");

        JSONObject jsonBuf = new JSONObject();
        if (this.headers != null) {
            if (this.headers.size() > 0) {
                Set<String> keySet = this.headers.keySet();
                for (String key : keySet) {
                    builder.addHeader(key, (String) this.headers.get(key));
                }
            }
        }

        final Request request = builder.build();
        final RestApiModule$GetRunnable runnable = this;
        Call call = client.newCall(request);
        // enqueue hands the call to OkHttp's dispatcher, so the callback runs on an OkHttp thread
        // and the worker thread ends here.
        call.enqueue(new RestApiModule$GetRunnable$GetCallback(runnable));
    }
}
