/*
 * Holds the client id and the token lifetime under their JSON key names.
 */
package com.lorvivik.protect.sdk.model;

/**
 * Answer of the token info endpoint for a valid access token.
 */
public class AuthTokenInfoResponse {
    private String client_id = "";
    private int expires_in = 0;
}
