/*
 * OAuth 2 password grant request. grant_type is fixed to password, and the client credentials,
 * username and password come from the constructor unchanged.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAuthLogin {
    String grant_type = "password";
    String client_id;
    String client_secret;
    String username;
    String password;

    public ApiParamAuthLogin(String clientId, String clientSecret, String username, String password) {
        this.client_id = clientId;
        this.client_secret = clientSecret;
        this.username = username;
        this.password = password;
    }
}
