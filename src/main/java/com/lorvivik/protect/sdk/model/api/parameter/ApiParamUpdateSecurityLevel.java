/*
 * Request body with the chosen security level under security_level.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamUpdateSecurityLevel {
    String security_level;

    public ApiParamUpdateSecurityLevel(String securityLevel) {
        this.security_level = securityLevel;
    }
}
