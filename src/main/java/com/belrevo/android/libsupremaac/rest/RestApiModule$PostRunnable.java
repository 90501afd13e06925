/*
 * Sends a POST with a JSON text body on the worker thread that RestApiModule.postBody starts. The
 * request is enqueued with a PostCallback, which reports to the listener and writes the module
 * fields stored here.
 */
package com.belrevo.android.libsupremaac.rest;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RestApiModule$PostRunnable implements Runnable {
    public final RestApiModule.RestApiResultListener listener;
    public final String bodyText;
    public final String url;
    public final Map headers;
    public final OkHttpClient client;
    public final RestApiModule module;

    public RestApiModule$PostRunnable(RestApiModule module, String bodyText, String url, Map headers, OkHttpClient client, RestApiModule.RestApiResultListener listener){
        this.module = module;
        this.bodyText = bodyText;
        this.url = url;
        this.headers = headers;
        this.client = client;
        this.listener =  listener;
    }

    @Override
    public void run() {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The body text is sent unchanged with the UTF-8 JSON media type; postJson supplies "{}"
        // when its map is null or empty.
        RequestBody postBody = RequestBody.create(JSON, this.bodyText);

        // A malformed URL makes parse return null, so newBuilder throws on the worker thread and
        // no listener method runs.
        HttpUrl httpUrl = HttpUrl.parse(this.url);
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        String newUrl = urlBuilder.build().toString();

        // Fixed headers come first and caller headers are appended after them, so a caller's
        // Accept or Content-Type is added as a second value rather than replacing the first.
        Request.Builder builder = new Request.Builder()
                .url(newUrl)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .post(postBody);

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
        final RestApiModule$PostRunnable runnable = this;
        Call call = client.newCall(request);
        // Only enqueues; the response arrives later on an OkHttp dispatcher thread through
        // PostCallback.
        call.enqueue(new RestApiModule$PostRunnable$PostCallback(runnable));
    }

}
