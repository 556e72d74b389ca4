/*
 * Query parameters that start an OAuth 2 authorization code request, with response_type fixed to
 * code.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import java.util.HashMap;
import java.util.Map;

public class ApiParamAuthCodeGenerate {
    String response_type = "code";
    String client_id;
    String scope;
    String redirect_uri;

    public ApiParamAuthCodeGenerate(String clientId, String scope, String redirectUri) {
        this.client_id = clientId;
        this.scope = scope;
        this.redirect_uri = redirectUri;
    }

    /**
     * Builds a new HashMap on every call with exactly these four keys. A null argument is stored
     * as a null value, and changing the returned map leaves this object untouched.
     */
    public Map<String, String> toQueryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("response_type", response_type);
        map.put("client_id", client_id);
        map.put("scope", scope);
        map.put("redirect_uri", redirect_uri);
        return map;
    }
}
