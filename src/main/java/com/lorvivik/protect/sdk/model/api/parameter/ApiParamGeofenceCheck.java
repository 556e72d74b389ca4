/*
 * Request with an action plus a details object, which serializes as a nested JSON object under
 * details.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamGeofenceCheck {
    String action;
    ApiParamGeofenceCheckDetails details;

    public ApiParamGeofenceCheck(String action, ApiParamGeofenceCheckDetails details) {
        this.action = action;
        this.details = details;
    }
}
