/*
 * Callback for a network call, with separate success and error methods for text and JSON bodies,
 * each given a Context.
 */
package com.caldadex.nubhora5;

import android.content.Context;

import org.json.JSONObject;

public interface VolleyResponseListener {
    public void onResponse(String myResponse, Context ctx);

    public void onResponse(JSONObject myResponse, Context ctx);

    public void onError(String myResponse, Context ctx);

    public void onError(JSONObject jsonObject, Context ctx);
}
