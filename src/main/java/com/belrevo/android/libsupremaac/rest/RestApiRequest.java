/*
 * Lazily created singleton that sets up a Retrofit service over a certificate-pinned OkHttp client
 * and runs card holder REST calls. initialize must run before any call through apiService, because
 * it builds the Gson, the client and the service in that order. Calls that need a token go through
 * refreshUserToken, which either reuses the token in the CardSession while it is recent or logs in
 * again with the stored holder credentials, then reports a status that the caller branches on.
 * fetchHolderPermits chains that refresh into requestHolderPermit, which posts the device serial
 * and card id and turns the reply code and floor list into a status and a byte array.
 */
package com.belrevo.android.libsupremaac.rest;

import mitavik.ApiEnvironment;
import mitavik.ProtocolConstants;
import mitavik.RestCallback;
import mitavik.SecureStore;

import card.CardSession;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.utils.AcConverter;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import model.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApiRequest {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static RestApiRequest instance;
    public String logTag = RestApiRequest.class.getSimpleName();
    public final String apiVersion = "1";
    public Gson gson = null;
    public HttpLoggingInterceptor loggingInterceptor = null;
    public JsonApiHolder apiService;
    /**
     * This class never assigns this field. When another caller sets it, logins go through it
     * instead of apiService.
     */
    public JsonApiHolder fallbackApiService;

    public Retrofit retrofit = null;
    public OkHttpClient httpClient = null;

    public String token = null;

    public RestApiRequest() {

    }

    public static RestApiRequest getInstance() {
        if (instance == null) {
            instance = new RestApiRequest();
        }
        return instance;
    }

    /**
     * Reports through the listener: 0 when the cached token is reused or a fresh login gave a
     * token, -2 when the login gave none, and 0 with a message when no profile is stored. fetchHolderPermits and
     * UserManagement.postWithToken go on only on 0.
     */
    public void refreshUserToken(RestApiStatusListener listener) {
        // The stored profile holds the holder credentials that are used for a fresh login.
        HashMap profile = SecureStore.getInstance().loadProfile();
        if (profile != null) {
            CardSession store = SupremaAc.getInstance().getUserInfo().getState();
            // The session's own freshness check decides between reusing the token and logging in
            // again.
            if (store.isRecentlyUpdated()) {
                // 토큰 변경 없이 사용
                Logger.logError(logTag, "recycle user token : " + store.toString());
                // The caller then reads the token straight from the session, so no token is passed
                // here.
                listener.onProcess(0, "");
            } else {
                // 토큰 갱신 후 사용
                Logger.logError(logTag, "Do update new user token : " + store.toString());
                // The anonymous listener builds the login call from the supplied headers and
                // handles the parsed LoginResponse.
                new RestApi().execute(new RestApi.RestResponseListener<LoginResponse>() {
                    @Override
                    public Call onConfigureApiCall(Map headers) {
                        Map<String, String> request = new HashMap<>();
                        // The profile is a raw map, so both values go through toStringValue before
                        // they are sent as strings.
                        String holderId = ValueUtils.toStringValue((Object) profile.get("holderId"));
                        String holderPw = ValueUtils.toStringValue((Object) profile.get("holderPw"));

                        request.put("holderId", holderId);
                        request.put("holderPw", holderPw);

                        if (fallbackApiService != null) {
                            return fallbackApiService.cardHolderLogin(headers, request);
                        }
                        return apiService.cardHolderLogin(headers, request);
                    }

                    @Override
                    public void onResponse(LoginResponse response) {
                        // A token from the login is kept in the session, so later calls reuse it
                        // for 50 minutes.
                        int status = -2;
                        // The token must be non-null and non-empty; otherwise status stays -2 and
                        // the session is left untouched.
                        if (response != null && response.getAccessToken() != null && !response.getAccessToken().isEmpty()) {
                            store.authToken = response.getAccessToken();
                            // The token and the time are written before the listener runs, so the
                            // listener already sees the new token in the session.
                            store.lastUpdateTime = System.currentTimeMillis();
                            status = 0;
                        }
                        if (listener != null) {
                            listener.onProcess(status, "");
                        }
                    }
                });
            }
        } else {
            listener.onProcess(0, "Not exists card holder");
        }
    }

    public void buildApiService() {
        // With a null base URL, retrofit and apiService keep their previous values, which are null
        // on the first run.
        if (getBaseUrl() != null) {
            // Retrofit rejects a base URL that does not end with "/".
            retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

            apiService = retrofit.create(JsonApiHolder.class);
        }

    }

    /**
     * Order matters here: buildApiService reads the gson and httpClient that are created just
     * before it.
     */
    public void initialize(RestCallback callback) {
        // serializeNulls makes null fields appear as JSON null in request bodies instead of being
        // dropped.
        gson = new GsonBuilder().serializeNulls().create();
        loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain, but it logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The pinner reads ApiEnvironment.baseUrl now, so a later base URL change needs another
        // initialize call to pin the new host.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .certificatePinner(CertificatePinnerFactory.createCertificatePinner()).build();
        // apiService 생성
        buildApiService();
    }

    public String getBaseUrl() {
        return ApiEnvironment.baseUrl;
    }

    /**
     * Callers get an int status and a message; 0 is the success value used throughout this class.
     */
    public interface RestApiStatusListener {
        void onProcess(int status, String message);
    }

    public interface RestApiStatusListenerWithResponseData<T> {
        void onProcess(int status, T data, String message);
    }

    public interface RestApiResultExpirySDKListener {
        void onProcess(long startedAt, long expiredAt);
    }

    /**
     * Adds a report of the total item count on top of the plain status callback.
     */
    public interface RestApiStatusMultipleListener extends RestApiStatusListener {
        void onTotalSize(int totalSize);
    }

    public interface RestApiPortraitListener {
        void onProcess(int status, String portrait);
    }

    /**
     * Implementations must provide both overloads: one for a result object and one for a message
     * only.
     */
    public interface RestApiAuthStatusListener {
        void onProcess(int status, AuthResult authResult);
        void onProcess(int status, String message);
    }

    /**
     * Without a stored card holder profile, or after a token refresh with any status but 0, it
     * reports -1 with null data and sends no permit request.
     */
    public void fetchHolderPermits(final String deviceId, RestApiStatusListenerWithResponseData<byte[]> listener) {
        // This check is needed because refreshUserToken reports 0 when no profile exists, and that
        // would otherwise let a permit request go out.
        if (SecureStore.getInstance().loadProfile() == null) {
            listener.onProcess(-1, null, "");
            return;
        }
        refreshUserToken(new RestApiStatusListener() {
            @Override
            public void onProcess(int status, String message) {
                switch (status) {
                    case 0:
                        // The store key selects the stored map that holds the cardId used by
                        // requestHolderPermit.
                        String mapKey = SecureStore.getInstance().getKey();
                        requestHolderPermit(mapKey, deviceId, listener);
                        break;
                    default:
                        listener.onProcess(-1, null, "");
                        break;
                }
            }
        });
    }

    /**
     * Fetches the license start and expiry for a resource and reports both in milliseconds, or 0
     * and 0 when the reply is a plain string or the request fails.
     */
    public void fetchLicenseExpiry(String resource, RestApiResultExpirySDKListener listener) {
        String url = ProtocolConstants.API_URL + "/appresource?r=licenses/mitavik/" + resource;
        HashMap headers = new HashMap();
        RestApiModule.getInstance().get(url, headers, new RestApiModule.RestApiResultListener() {
            @Override
            public void onResult(Object originData, HashMap body) {
                Logger.logError("mMMM ", "" + body.get("start"));
                HashMap<String, Object> record = parseRecord(body);
                // The record holds seconds, so the values are scaled to milliseconds; for example,
                // 1700000000 becomes 1700000000000.
                long startAt = ValueUtils.toLongValue(record.get("start")) * 1000;
                long expiryAt = ValueUtils.toLongValue(record.get("expiry")) * 1000;
                listener.onProcess(startAt, expiryAt);
            }

            @Override
            public void onResult(Object originData, String response) {
                // A plain string reply carries no record, so it is reported the same way as a
                // failure.
                listener.onProcess(0, 0);
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onProcess(0, 0);
            }
        });
    }

    /**
     * The "record" entry holds JSON text, and its decoded entries are copied into a new map. A
     * missing, non-string or unparseable record gives an empty map, never null, because the cast
     * error is caught.
     */
    public final HashMap<String, Object> parseRecord(HashMap<String, Object> body) {
        HashMap<String, Object> response = new HashMap<>();
        try {
            String encoded = (String) body.get("record");
            if (encoded != null) {
                HashMap<String, Object> entity = AcConverter.getInstance().fromJson(encoded);
                if (entity != null) {
                    response.putAll(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    // region API Implementation

    // ACS로 권한 읽어오기
    public final void requestHolderPermit(String mapKey, final String deviceId, RestApiStatusListenerWithResponseData<byte[]> listener) {
        String url = ProtocolConstants.API_URL + "/v1/permits/holder";
        // The token is read from the session, so refreshUserToken should have completed with 0
        // before this call.
        String accessToken = SupremaAc.getInstance().getUserInfo().getState().getAuthToken();
        String cardId = ValueUtils.toStringValue(SecureStore.getInstance().loadMap(mapKey).get("cardId"));

        HashMap headers = new HashMap() {{
            // The header value begins with a space before "Bearer ".
            put("Authorization", " " + "Bearer " + accessToken);
        }};

        HashMap body = new HashMap() {{
            put("deviceSerial", deviceId);
            put("cardId", cardId);
        }};

        RestApiModule.getInstance().postJson(url, headers, body, new RestApiModule.RestApiResultListener() {
            @Override
            public void onResult(Object originData, String response) {
                // Defaults are reported if parsing fails. Values set before an exception are still
                // reported, so a failure partway through the floors can leave status 0 with a
                // partly filled array.
                int status = -1;
                byte[] permits = null;
                String devicePublicKey = null;
                try {
                    // fromJson returns null for bad JSON, and the next line then throws; the catch
                    // reports status -1.
                    HashMap<String, Object> payload = AcConverter.getInstance().fromJson(response);

                    String code = ValueUtils.toStringValue(payload.get("code"));
                    status = codeToResult(code);

                    devicePublicKey = ValueUtils.toStringValue(payload.get("devicePublicKey"));

                    if (status == 0 && payload.containsKey("floors")) {
                        // Gson decodes JSON numbers into Double when the target type is Object,
                        // which is why each element is cast to Double.
                        ArrayList<Object> rawPermits = (ArrayList<Object>) payload.get("floors");
                        if (rawPermits != null && !rawPermits.isEmpty()) {
                            // The array is sized to the whole list, and skipped values leave
                            // trailing zeros: for example, [3, 200, 5] gives {3, 5, 0}.
                            permits = new byte[rawPermits.size()];
                            int i = 0;
                            for (Object iterator : rawPermits) {
                                Double value = (Double) iterator;
                                // only values that fit into a signed byte are kept
                                if (value >= Byte.MIN_VALUE && value < 128) {
                                    permits[i++] = value.byteValue();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The device public key is passed in the message slot of the listener.
                listener.onProcess(status, permits, devicePublicKey);
            }

            @Override
            public void onResult(Object originData, HashMap response) {
                // A reply already parsed into a map is treated as a failure, because only the
                // string form is parsed here.
                listener.onProcess(-1, null, "");
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onProcess(-1, null, errorMessage);
            }
        });
    }

    /**
     * Maps server result codes to the library's status codes; any unlisted code gives -1. A null
     * code throws NullPointerException, because switch on a null String does.
     */
    public final int codeToResult(String code) {
        int result = -1;
        switch (code) {
            case "000000":
                result = 0;
                break;
            case "011020":
                result = 815;
                break;
            case "011021":
                result = 816;
                break;
            case "011022":
                result = 814;
                break;
            case "011024":
                result = 819;
                break;
        }

        return result;
    }
    // endregion
}
