/*
 * OAuth 2 refresh grant request. grant_type is fixed to refresh_token, and the request carries the
 * client credentials with the refresh token to exchange.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAuthRefreshToken {
    String grant_type = "refresh_token";
    String client_id;
    String client_secret;
    String refresh_token;

    public ApiParamAuthRefreshToken(String clientId, String clientSecret, String refreshToken) {
        this.client_id = clientId;
        this.client_secret = clientSecret;
        this.refresh_token = refreshToken;
    }
}
