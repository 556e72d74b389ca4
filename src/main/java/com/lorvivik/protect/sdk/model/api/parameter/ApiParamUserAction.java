/*
 * Request body with one action string under the key action.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamUserAction {
    String action;

    public ApiParamUserAction(String action) {
        this.action = action;
    }
}
