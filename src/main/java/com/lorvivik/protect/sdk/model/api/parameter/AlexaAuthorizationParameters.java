/*
 * Request body carrying an authorization code and its redirect URI under the keys code and
 * redirect_uri.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class AlexaAuthorizationParameters {
    String code;
    String redirect_uri;

    public AlexaAuthorizationParameters(String code, String redirectUri) {
        this.code = code;
        this.redirect_uri = redirectUri;
    }
}
