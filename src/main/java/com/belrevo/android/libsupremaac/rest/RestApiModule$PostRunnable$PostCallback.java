/*
 * Handles the response to a POST started by RestApiModule$PostRunnable. It reads the body as text,
 * stores the Response as the module's lastResponse and passes both to the listener's String
 * overload of onResult.
 */
package com.belrevo.android.libsupremaac.rest;

import com.belrevo.android.libsupremaac.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RestApiModule$PostRunnable$PostCallback implements Callback {
    public final RestApiModule$PostRunnable runnable;

    public RestApiModule$PostRunnable$PostCallback(RestApiModule$PostRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onFailure(Call call, IOException ep) {
        ep.printStackTrace();
        runnable.listener.onFailure(ep.getMessage() + "");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String bodyText = response.body().string();

            runnable.module.lastResponse = response;
            runnable.listener.onResult(response, bodyText);
        } catch (Exception exep) {
            Logger.logVerbose(runnable.module.logTag, exep.getMessage());
            runnable.listener.onFailure(exep.getMessage() + "");
        }
    }
}
