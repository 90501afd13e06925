/*
 * Keeps numbered access-control log records in an IntelligentStore and uploads them in one batch
 * to a URL fetched at run time. Construction starts fetchUploadUrl, whose reply goes through
 * handleRecordResponse to set logUrl and call flush. flush does nothing until enabled is true;
 * with records and a URL it refreshes the user token and posts every stored record through
 * uploadLogs, and handleUploadResult writes each returned id's status back to the store.
 * Subclasses supply onLogsPending, and status listeners hear true while records remain and false
 * otherwise.
 */
package com.belrevo.android.libsupremaac.log;

import android.os.Handler;
import android.os.Looper;

import app.dbaccess.IntelligentStore;
import mitavik.ApiEnvironment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.belrevo.android.libsupremaac.AcLogStatusListener;
import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.rest.RestApiModule;
import com.belrevo.android.libsupremaac.rest.RestApiRequest;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.TimeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class AcLogManager {
    /**
     * Empty until a fetched "eventlog" value or setLogUrl fills it; flush treats null or empty as
     * unknown and fetches a URL instead of uploading.
     */
    public String logUrl;
    public IntelligentStore logStore;
    public LogTask pendingTask;
    /**
     * Boxed flag checked by flush, startLog, appendLog and markLogStatus; it starts false, so
     * nothing is recorded, marked or sent before setEnabled(true).
     */
    public Boolean enabled;
    public int batchSize;
    /**
     * Bound to the main looper; flush clears every callback and message queued on it before
     * deciding what to send.
     */
    public Handler handler;
    public AcLogStatusListener statusListener;

    public AcLogManager() {
        this.batchSize = 1;
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingTask = null;
        this.statusListener = null;
        this.logStore = null;
        this.enabled = false;
        this.logUrl = "";
        fetchUploadUrl();
    }

    public void setLogStore(IntelligentStore logStore) {
        this.logStore = logStore;
        // The task captures this store; its run loads every record and calls onLogsPending only
        // when at least one exists and a manager is set.
        this.pendingTask = new LogTask(this, logStore) {
            @Override
            public void run() {
                if (this.store != null) {
                    HashMap[] logs = this.store.loadAll();
                    if (logs.length > 0 && this.manager != null) {
                        this.manager.onLogsPending();
                    }
                }
            }
        };
    }

    public abstract void onLogsPending();

    /**
     * The result holds string-id lists under "success", "duplicated" and "failed". Success and
     * duplicated ids are merged in order without repeats and marked status 1, failed ids status 2;
     * success [3,4] with duplicated [4,5] marks 3, 4 and 5 once each. A null result or a
     * non-numeric id throws inside the try, which stops further marking but still lets the
     * listener be told whether records remain.
     */
    public final void handleUploadResult(HashMap result) {
        try {
            ArrayList<String> successIds = (ArrayList<String>) result.get("success");
            ArrayList<String> duplicatedIds = (ArrayList<String>) result.get("duplicated");
            ArrayList<String> failedIds = (ArrayList<String>) result.get("failed");

            if (successIds != null && !successIds.isEmpty() || duplicatedIds != null && !duplicatedIds.isEmpty()) {
                LinkedHashSet<String> combinedSet = new LinkedHashSet<>(successIds != null ? successIds : new ArrayList<String>());
                if (duplicatedIds != null && !duplicatedIds.isEmpty()) {
                    combinedSet.addAll(duplicatedIds);
                }
                successIds = new ArrayList<>(combinedSet);
                for (String idStr : successIds) {
                    long logId = Integer.parseInt(idStr);
                    markLogStatus((int) logId, 1L);
                }
            }

            if (failedIds != null && !failedIds.isEmpty()) {
                for (String idStr : failedIds) {
                    long logId = Integer.parseInt(idStr);
                    markLogStatus((int) logId, 2L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener result depends on what is still stored after marking, not on the upload
        // itself: true while any record remains.
        HashMap[] pendingLogs = getPendingLogs();
        if (pendingLogs != null && pendingLogs.length > 0 && this.statusListener != null) {
            this.statusListener.onResult(true);
        } else if (this.statusListener != null) {
            this.statusListener.onResult(false);
        }
    }

    /**
     * A string reply is parsed with Jackson and a map reply passed straight on; both end in
     * handleUploadResult, which gets null when parsing fails. onFailure is empty, so a failed
     * request reaches no listener.
     */
    public final void uploadLogs(HashMap payload) {
        String accessToken = SupremaAc.getInstance().getUserInfo().getState().getAuthToken();
        HashMap headers = new HashMap();
        headers.put("Authorization", " Bearer " + accessToken);

        RestApiModule.getInstance().postJson(this.logUrl, headers, payload, new RestApiModule.RestApiResultListener() {
            @Override
            public void onResult(Object requestObj, String responseBody) {
                ObjectMapper mapper = new ObjectMapper();
                HashMap result = null;
                try {
                    result = (HashMap) mapper.readValue(responseBody, HashMap.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AcLogManager.this.handleUploadResult(result);
            }

            @Override
            public void onResult(Object requestObj, HashMap responseMap) {
                AcLogManager.this.handleUploadResult(responseMap);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Returns null instead of throwing when loadAll fails, as when setLogStore has not run;
     * callers treat null like an empty store.
     */
    public HashMap[] getPendingLogs() {
        try {
            return this.logStore.loadAll();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the map form of the reply is acted on; a string reply or a failure leaves logUrl
     * unchanged.
     */
    public final void fetchUploadUrl() {
        HashMap emptyParams = new HashMap();
        String host = ApiEnvironment.buildApiHost();
        String apiUrl = "https://" + host + ".service.example/v1/urls";

        RestApiModule.getInstance().get(apiUrl, emptyParams, new RestApiModule.RestApiResultListener() {
            @Override
            public void onResult(Object requestObj, String responseBody) {
            }

            @Override
            public void onResult(Object requestObj, HashMap responseMap) {
                AcLogManager.this.handleRecordResponse(responseMap);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * The records loaded here are the ones sent once the token refresh reports status 0; a
     * non-zero status sends and reports nothing. With no URL yet it fetches one, and
     * handleRecordResponse calls flush again once an "eventlog" URL arrives.
     */
    public void flush() {
        if (enabled) {
            handler.removeCallbacksAndMessages(null);
            HashMap[] logs = getPendingLogs();
            if (logs == null || logs.length <= 0) {
                if (statusListener != null) {
                    statusListener.onResult(false);
                }
            } else if (logUrl != null && !logUrl.isEmpty()) {
                RestApiRequest.getInstance().refreshUserToken(new RestApiRequest.RestApiStatusListener() {
                    @Override
                    public void onProcess(int statusCode, String statusMsg) {
                        if (statusCode == 0) {
                            HashMap payload = new HashMap();
                            payload.put("logs", ValueUtils.encodeLogs(logs));
                            uploadLogs(payload);
                        }
                    }
                });
            } else {
                fetchUploadUrl();
            }
        }
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusListener(AcLogStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * The new id is the stored record count plus one, so four stored records give id 5, which is
     * also saved as the last id in SupremaPreferences. While disabled it returns the current count
     * and creates nothing.
     */
    public int startLog() {
        int currentCount = this.logStore.count();
        if (!enabled) {
            return currentCount;
        }
        int newLogId = currentCount + 1;
        HashMap logData = new HashMap();
        logData.put("logId", "" + newLogId);
        this.logStore.saveRecord(newLogId, logData, currentTimestamp());
        SupremaPreferences.getInstance().setLastAcLogId(newLogId);

        if (statusListener != null) {
            statusListener.onResult(true);
        }
        return newLogId;
    }

    public final long currentTimestamp() {
        return TimeUtils.getInstance().getServerTime();
    }

    public void appendLog(int logId, HashMap data) {
        if (!enabled) {
            return;
        }
        this.logStore.updateInfo(logId, data);
    }

    /**
     * Passes the status (1 for uploaded or duplicated, 2 for failed in handleUploadResult) to
     * logStore.updateTime; does nothing while disabled.
     */
    public void markLogStatus(int logId, long status) {
        if (!enabled) {
            return;
        }
        this.logStore.updateTime(logId, status);
    }

    /**
     * The "record" entry is a JSON string that Gson decodes into a string map through
     * StringMapToken; any exception, such as a non-string record, is printed and leaves logUrl as
     * it was.
     */
    public final void handleRecordResponse(HashMap responseMap) {
        try {
            String recordJson = (String) responseMap.get("record");
            Gson gson = new Gson();
            java.lang.reflect.Type type = new StringMapToken().getType();
            HashMap<String, String> recordInfo = (HashMap) gson.fromJson(recordJson, type);

            if (recordInfo != null && !recordInfo.isEmpty()) {
                // If "eventlog" is absent or empty, the old URL is kept and no flush follows.
                String eventUrl = recordInfo.get("eventlog");
                if (eventUrl != null && !eventUrl.isEmpty()) {
                    this.logUrl = eventUrl;
                    flush();
                }
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Sets the URL without calling flush or fetchUploadUrl.
     */
    public void setLogUrl(String url) {
        this.logUrl = url;
    }
}
