/*
 * Singleton for card holder user REST calls that need a fresh bearer token. postWithToken first
 * runs RestApiRequest.refreshUserToken; on status 0 it posts JSON with the session token in an
 * Authorization header, and any other status goes straight to the callback's onFailure.
 * getNeighbors builds on it and reports only success or failure, dropping the reply body.
 * UserManagementListenerAdapter lets callers implement just the no-argument onResult and
 * onFailure.
 */
package com.belrevo.android.libsupremaac.rest;

import mitavik.ProtocolConstants;

import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserManagement {
    public static UserManagement instance;

    public static UserManagement getInstance() {
        if (instance == null) {
            instance = new UserManagement();
        }
        return instance;
    }

    public void getNeighbors(String userId, String deviceSerial, UserManagementListenerAdapter listener) {
        String url = ProtocolConstants.API_URL + "/v1/neighbors/" + userId;
        // The single device serial is sent as a one-element JSON array under "userIds", while the
        // user id goes in the URL path.
        String[] devices = new String[]{deviceSerial};

        HashMap body = new HashMap() {{
            put("userIds", ValueUtils.toJsonArray(devices));
        }};

        // Both result forms map to the no-argument onResult, so the reply content never reaches
        // the listener.
        postWithToken(url, body, new RestApiModule.RestApiResultListener() {
            @Override
            public void onResult(Object originData, String response) {
                listener.onResult();
            }

            @Override
            public void onResult(Object originData, HashMap response) {
                listener.onResult();
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });
    }

    public final void postWithToken(String url, HashMap body, RestApiModule.RestApiResultListener callback) {
        // token 갱신
        RestApiRequest.getInstance().refreshUserToken(new RestApiRequest.RestApiStatusListener() {
            @Override
            public void onProcess(int status, String message) {
                // refreshUserToken also reports 0 when no profile is stored, so in that case the
                // post goes out with whatever token the session holds.
                if (status == 0) {
                    // 사용자 토큰
                    String token = SupremaAc.getInstance().getUserInfo().getState().getAuthToken();
                    HashMap requestHeader = new HashMap() {{
                        put("Authorization", " " + "Bearer " + token);
                    }};
                    RestApiModule.getInstance().postJson(url, requestHeader, body, callback);
                } else {
                    callback.onFailure("Failed to update token");
                }
            }
        });
    }

    public interface UserManagementListenerInterface {
        void onResult();
        void onResult(HashMap result);
        void onResult(ArrayList<LinkedHashMap> list);
        void onFailure(String message);
    }

    /**
     * Only the no-argument onResult and onFailure must be implemented; the list and map results
     * default to doing nothing.
     */
    public static abstract class UserManagementListenerAdapter implements UserManagementListenerInterface {
        @Override
        public abstract void onResult();

        @Override
        public void onResult(HashMap result) {}

        @Override
        public void onResult(ArrayList<LinkedHashMap> list) {}

        @Override
        public abstract void onFailure(String message);
    }
}
