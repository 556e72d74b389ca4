package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.AuthResponseToken;
import com.lorvivik.protect.sdk.model.api.exception.ApiException;

/**
 * Finishes the web login with a success or error result once the token request is done
 */
public final class AuthTokenCallback extends ApiCallback<AuthResponseToken> {
    public final LoginWebViewClient loginWebViewClient;

    public AuthTokenCallback(LoginWebViewClient loginWebViewClient) {
        super();
        this.loginWebViewClient = loginWebViewClient;
    }

    @Override
    public void onApiSuccess(AuthResponseToken accessTokenResponse) {
        WebLoginActivity webLoginActivity = loginWebViewClient.activity;
        // RESULT_LOGIN_OK means success and RESULT_LOGIN_ERROR failure, the same failure code LoginWebViewClient sets
        // for an error or missing code.
        webLoginActivity.setResult(WebLoginActivity.RESULT_LOGIN_OK);
        webLoginActivity.finish();
    }

    @Override
    public void onApiError(ApiException ex) {
        WebLoginActivity webLoginActivity = loginWebViewClient.activity;
        // The activity finishes on error too, so the login screen always closes once the token
        // request ends.
        webLoginActivity.setResult(WebLoginActivity.RESULT_LOGIN_ERROR);
        webLoginActivity.finish();
    }

    @Override
    public String getTag() {
        return "WebLoginActivity";
    }
}
