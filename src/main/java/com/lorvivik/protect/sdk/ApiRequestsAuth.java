/*
 * Wraps the shared API client's single sign-on endpoints as RxJava Singles. Each one goes through
 * ApiRequests.retrofitResponseTransformer, so callers get the body rather than a Retrofit
 * response. Legal documents, user data, account creation and deletion only forward their
 * arguments. The two token paths, authorization-code exchange and synchronous refresh, also write
 * the returned access token, refresh token and expiry into a TokenDataStore. Client id, secret,
 * redirect URL and scope are read from the API client and the current environment each time a
 * request is built.
 */
package com.lorvivik.protect.sdk;

import android.util.Log;

import com.lorvivik.protect.sdk.model.AuthResponseToken;
import com.lorvivik.protect.sdk.model.AuthTokenInfoResponse;
import com.lorvivik.protect.sdk.model.LorvivikLegalDoc;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthCode;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamAuthRefreshToken;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamCreateAccount;
import com.lorvivik.protect.sdk.model.api.parameter.ApiParamPassword;
import com.lorvivik.protect.sdk.persistence.TokenDataStore;
import com.lorvivik.protect.sdk.utils.LocaleHelper;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ApiRequestsAuth {

    public Single<List<LorvivikLegalDoc>> legalDocs() {
        return LorvivikProtect.getApi().ssoEndpoints.legalDocs(1).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<ApiParamCreateAccount> getSSOUserData() {
        return LorvivikProtect.getApi().authenticatedSsoEndpoints.getUserData().compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> createAccount(String email, String password, String newsletter, Boolean cgu) {
        // The locale code sent with the new account comes from the device's default locale, not
        // from any argument.
        var rcu = new ApiParamCreateAccount(email, password, newsletter, cgu, LocaleHelper.INSTANCE.getDefaultLocaleAPICode());
        return LorvivikProtect.getApi().ssoEndpoints.createAccount(rcu, SdkConfig.getClientId()).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> createAccountB2b(String email, String password, String cgu) {
        // The newsletter value is sent empty. The text flag becomes true only for "true" in any
        // letter case; null or any other text gives false.
        var rcu = new ApiParamCreateAccount(email, password, "", Boolean.parseBoolean(cgu), LocaleHelper.INSTANCE.getDefaultLocaleAPICode());
        return LorvivikProtect.getApi().ssoEndpoints.createAccountB2b(rcu, SdkConfig.getClientId()).compose(ApiRequests.retrofitResponseTransformer());
    }

    public Single<Object> deleteAccount(String passwordToCheck) {
        return LorvivikProtect.getApi().authenticatedSsoEndpoints
                .deleteAccount(new ApiParamPassword(passwordToCheck), SdkConfig.getClientId()).compose(ApiRequests.retrofitResponseTransformer());
    }

    static Single<AuthTokenInfoResponse> checkToken() {
        return LorvivikProtect.getApi().authenticatedSsoEndpoints.checkTokenInfo()
                .compose(ApiRequests.retrofitResponseTransformer()).doOnSuccess(__ -> Log.d(ApiRequestsAuth.class.getSimpleName(), "token checked successfully"));
    }

    /**
     * Tokens are saved only on success, and only once the returned Single is subscribed. On
     * failure the store keeps whatever tokens it held before.
     */
    static Single<AuthResponseToken> accessTokenFromAuthCode(String code) {
        var clientSecret = LorvivikProtect.getApi().clientSecret;
        var clientId = LorvivikProtect.getApi().clientId;
        var redirectUri = SdkConfig.getCurrentEnvironment().getRedirectUrlSso();
        var scope = SdkConfig.getCurrentEnvironment().getSSoScope();

        return LorvivikProtect.getApi().ssoEndpoints.accessTokenAuthCode(
                        new ApiParamAuthCode(clientId, clientSecret, scope, redirectUri, code))
                .compose(ApiRequests.retrofitResponseTransformer()).doOnSuccess(r -> {
                    new TokenDataStore(SdkConfig.getAppContext())
                            .setTokens(r.getAccessToken(), r.getRefreshToken(), r.getExpiresIn());
                });

    }

    /**
     * Blocks the calling thread on the refresh call, so it cannot run on Android's main thread. It
     * returns null and leaves the stored tokens untouched when the call throws an IOException or
     * yields no body, which Retrofit does for non-success statuses.
     */
    public AuthResponseToken refreshTokenSynchronous() {
        ApiParamAuthRefreshToken refreshTokenParams = new ApiParamAuthRefreshToken(
                LorvivikProtect.getApi().clientId, LorvivikProtect.getApi().clientSecret,
                new TokenDataStore(SdkConfig.getAppContext()).getRefreshToken());

        AuthResponseToken data = null;
        try {
            Response<AuthResponseToken> response = LorvivikProtect.getApi().ssoEndpoints.refreshToken(refreshTokenParams).execute();
            data = response.body();
        } catch (IOException e) {
            MyfoxLog.e("ApiRequestsAuth", "Attempt to refresh token fails" , e);
        }

        if (data != null) {
            new TokenDataStore(SdkConfig.getAppContext())
                    .setTokens(data.getAccessToken(), data.getRefreshToken(), data.getExpiresIn());
        }

        return data;
    }
}
