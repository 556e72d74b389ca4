/*
 * OAuth 2 token request for the authorization code grant. grant_type is fixed to
 * authorization_code, and the other five fields come unchanged from the constructor under their
 * snake_case names.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAuthCode {
    String grant_type = "authorization_code";
    String client_id;
    String client_secret;
    String scope;
    String redirect_uri;
    String code;

    public ApiParamAuthCode(String clientId, String clientSecret, String scope, String redirectUri, String code) {
        this.client_id = clientId;
        this.client_secret = clientSecret;
        this.scope = scope;
        this.redirect_uri = redirectUri;
        this.code = code;
    }
}
