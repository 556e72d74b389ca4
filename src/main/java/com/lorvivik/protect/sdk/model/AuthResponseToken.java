/*
 * The snake-case fields match the token response keys, and the getters expose them under
 * camel-case names. Missing keys leave empty strings and a lifetime of zero.
 */
package com.lorvivik.protect.sdk.model;

/**
 * Tokens returned by the SSO token endpoint.
 */
public class AuthResponseToken {
    private String access_token = "";
    private String refresh_token = "";
    private int expires_in = 0;

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    /**
     * Lifetime of the access token, in seconds.
     */
    public int getExpiresIn() {
        return expires_in;
    }
}
