/*
 * Handles the response to a GET started by RestApiModule$GetRunnable. The body is read into a
 * fresh responseRecord map on the shared module under the key "record", and the Response is stored
 * as lastResponse. The listener's map overload of onResult then receives both.
 */
package com.belrevo.android.libsupremaac.rest;

import com.belrevo.android.libsupremaac.utils.Logger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RestApiModule$GetRunnable$GetCallback implements Callback {
    public final RestApiModule$GetRunnable runnable;

    public RestApiModule$GetRunnable$GetCallback(RestApiModule$GetRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onFailure(Call call, IOException ep) {
        ep.printStackTrace();
        runnable.listener.onFailure(ep + "");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            runnable.module.responseRecord = new HashMap<>();

            // JSON bodies are stored as text, anything else as raw bytes
            String extension = response.body().contentType().toString().split("/")[1];

            if (extension.startsWith("json")) {
                runnable.module.responseRecord.put("record", response.body().string());
            } else {
                runnable.module.responseRecord.put("record", response.body().bytes());
            }

            runnable.module.lastResponse = response;
        }
        catch (Exception ep) {
            runnable.listener.onFailure(ep+"");
            return;
        }
        try {
            runnable.listener.onResult(response, runnable.module.responseRecord);
        }
        catch (Exception ep) {
            Logger.logInfo(runnable.module.logTag, ep.toString());
        }
    }
}
