/*
 * Retrofit service interface with one HTTP request per method. Methods returning Single send their
 * request on subscription; those returning Call send it when executed or enqueued. The leading
 * slash in each path resolves it against the host of the base URL. The three token methods share
 * one path and differ only in their body type.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.AuthResponseToken;
import com.lorvivik.protect.sdk.model.LorvivikLegalDoc;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthCode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthLogin;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthRefreshToken;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCreateAccount;

import io.reactivex.rxjava3.core.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * SSO endpoints called without access token: login, token exchange and refresh, account creation
 * and the legal documents to accept.
 */
interface ApiEndpointsSso {

    /**
     * Query parameters come from the map, and the raw body is returned for the caller to read.
     */
    @GET("/oauth/oauth/v2/auth")
    Call<ResponseBody> generateAuthCode(@QueryMap Map<String, String> params);

    /**
     * Same token endpoint as the login and refresh calls; only the body type changes.
     */
    @POST("/oauth/oauth/v2/token")
    Single<Response<AuthResponseToken>> accessTokenAuthCode(@Body ApiParamAuthCode body);

    @POST("/oauth/oauth/v2/token")
    Single<Response<AuthResponseToken>> accessTokenLogin(@Body ApiParamAuthLogin body);

    /**
     * Returns a Call instead of a Single, so the caller can execute it synchronously.
     */
    @POST("/oauth/oauth/v2/token")
    Call<AuthResponseToken> refreshToken(@Body ApiParamAuthRefreshToken body);

    /**
     * signature_required is sent as an integer query value.
     */
    @GET("/legal-docs/v1/document/current")
    Single<Response<List<LorvivikLegalDoc>>> legalDocs(@Query("signature_required") int signatureRequired);

    /**
     * The body is left as an untyped Object, and client-id is sent as a header.
     */
    @POST("/api/users")
    Single<Response<Object>> createAccount(@Body ApiParamCreateAccount body, @Header("client-id") String clientId);

    /**
     * Same body and header as createAccount, sent to a different path.
     */
    @POST("/api/users/pro")
    Single<Response<Object>> createAccountB2b(@Body ApiParamCreateAccount body, @Header("client-id") String clientId);
}
