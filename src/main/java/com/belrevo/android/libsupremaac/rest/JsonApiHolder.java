/*
 * Declares Retrofit endpoints for the remote service; Retrofit generates the implementation, and
 * each method returns a Call that does nothing until it is executed or enqueued. Most methods take
 * a header map, into which callers put the Authorization header, for example the map built by
 * RestApi.buildHeaders. Map bodies are serialized by whatever converter the Retrofit instance is
 * configured with. @Path values marked encoded = true are inserted without URL-encoding, so
 * callers must escape ids that contain characters such as / or ?.
 */
package com.belrevo.android.libsupremaac.rest;

import java.util.Map;

import model.LoginResponse;
import request.SiteRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface JsonApiHolder {
    @GET("/cardholder/site/{siteId}/card/{cardId}/credential/{templateType}")
    Call<Object> getCardData(@HeaderMap Map<String, String> headers, @Path(value = "siteId", encoded = true) String siteId, @Path(value = "cardId", encoded = true) String cardId, @Path(value = "templateType", encoded = true) String templateType);

    @GET("/site?")
    Call<Object> getSite(@HeaderMap Map<String, String> headers, @Query("siteId") String siteId);

    /**
     * Each entry of the options map becomes one query parameter.
     */
    @GET("/sites?")
    Call<Object> getSiteList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> options);

    @GET("/site/{site_id}/devices?")
    Call<Object> getDeviceList(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId, @QueryMap Map<String, String> options);

    /**
     * The body is Map<String, Object>, so non-string values can be sent, unlike the string-only
     * map of putUpdateDevice.
     */
    @POST("/site/{site_id}/device")
    Call<Object> postAddDevice(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId, @Body Map<String, Object> body);

    @PUT("/site/{site_id}/device/{device_id}")
    Call<Object> putUpdateDevice(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId, @Path(value = "device_id", encoded = true) String deviceId, @Body Map<String, String> body);

    @DELETE("/site/{site_id}/device/{device_id}")
    Call<Object> deleteDevice(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId, @Path(value = "device_id", encoded = true) String deviceId);

    @GET("/site/{siteId}/account/role")
    Call<Object> getSiteRole(@HeaderMap Map<String, String> headers, @Path(value = "siteId", encoded = true) String siteId);

    /**
     * Returns a typed LoginResponse instead of Object, as do the three other login calls.
     */
    @POST("/login/mfa")
    Call<LoginResponse> postAuthentication(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @GET("/holder/cards/{cardId}")
    Call<Object> getCardHolderInfo(@HeaderMap Map<String, String> headers, @Path(value = "cardId", encoded = true) String cardId);

    @GET("/cardholder/site/{siteId}/card/{cardId}")
    Call<Object> getCardExtraInfo(@HeaderMap Map<String, String> headers, @Path(value = "siteId", encoded = true) String siteId, @Path(value = "cardId", encoded = true) String cardId);

    /**
     * Form-encoded, with the relative path "posts" resolved against the Retrofit base URL rather
     * than the host root, and with no header map.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<Object> createCredential(@FieldMap Map<String, String> fields);

    /**
     * Same method, path and encoding as createCredential, so the two differ only in the fields
     * callers pass.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<Object> postLoginForm(@FieldMap Map<String, String> fields);

    @POST("/holder/login")
    Call<LoginResponse> cardHolderLogin(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/cardholder/login")
    Call<LoginResponse> postCardHolderLogin(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @PUT("/holder")
    Call<Object> setFcmTokenToServer(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/holder/user/get")
    Call<Object> getUserData(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/holder/cardTemplate/get")
    Call<Object> getCardTemplate(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/holder/card/confirm")
    Call<Object> confirmDynamicCardStatus(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @PUT("/holder/card")
    Call<Object> setDynamicCardStatus(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/holder/card/auth")
    Call<Object> getCardAuthData(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @POST("/link/card/auth")
    Call<Object> postRequestDeepLink(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    /**
     * Unlike the other login calls, the body map allows non-string values.
     */
    @POST("/login")
    Call<LoginResponse> postLogin(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    @DELETE("/site/{site_id}")
    Call<Object> deleteSite(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId);

    /**
     * Two overloads post to /site: this one takes a single Authorization value and a SiteRequest
     * object, the next takes a header map and a string map.
     */
    @POST("/site")
    Call<Object> postCreateSite(@Header("Authorization") String auth, @Body SiteRequest siteRequest);

    @POST("/site")
    Call<Object> postCreateSite(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    @PUT("/site/{site_id}")
    Call<Object> putUpdateSite(@HeaderMap Map<String, String> headers, @Path(value = "site_id", encoded = true) String siteId, @Body Map<String, String> body);
}
