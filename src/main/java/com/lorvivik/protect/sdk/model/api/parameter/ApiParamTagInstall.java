/*
 * Tag install request with the app token under app_token and an integer status.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamTagInstall {
    String app_token;
    int status;

    public ApiParamTagInstall(String appToken, int status) {
        this.app_token = appToken;
        this.status = status;
    }
}
