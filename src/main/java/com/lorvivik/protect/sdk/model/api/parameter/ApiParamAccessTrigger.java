/*
 * Request body with the access type sent under the key type.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAccessTrigger {
    String type;

    public ApiParamAccessTrigger(String accessType) {
        this.type = accessType;
    }
}
