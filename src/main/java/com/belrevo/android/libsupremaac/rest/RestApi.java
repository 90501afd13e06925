/*
 * Runs one Retrofit call supplied by a caller. execute builds an Authorization header from the
 * logged-in user's token, lets the listener build the Call from it, enqueues the call and passes
 * the body back to the same listener. Transport errors and empty bodies both reach onResponse as
 * null, so null is the only failure signal.
 */
package com.belrevo.android.libsupremaac.rest;

import com.belrevo.android.libsupremaac.SupremaAc;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestApi {
    public String logTag = "RestApi";

    public final Map buildHeaders() {
        Map headers = new HashMap();

        if (SupremaAc.getInstance().getUserInfo() != null) {
            if (!SupremaAc.getInstance().getUserInfo().isEmpty()) {
                String auth = SupremaAc.getInstance().getUserInfo().getState().getAuthToken();
                if (auth != null) {
                    if (!auth.isEmpty()) {
                        // The value is " Bearer " plus the token, with a leading space. With no
                        // user info, an empty user, or a null or empty token, the map stays empty
                        // and the request goes out without authorization.
                        headers.put("Authorization", " Bearer " + auth);
                    }
                }
            }
        }

        return headers;
    }

    public void execute(final RestResponseListener listener) {
        Call<Object> getDeviceList = listener.onConfigureApiCall(buildHeaders());
        getDeviceList.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                listener.onResponse(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object body = response.body();
                if(body != null)
                    listener.onResponse(body);
                else
                    listener.onResponse(null);
            }
        });
    }

    public interface RestResponseListener<T> {
        Call<T> onConfigureApiCall(Map<String, String> headers);
        void onResponse(T response);
    }
}
