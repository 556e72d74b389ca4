/*
 * A device action request that adds an integer duration to the action kept by its parent.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamDeviceActionWithDuration extends ApiParamDeviceAction {
    int duration;

    public @interface DeviceDuration{}

    /**
     * With this constructor the duration stays at the default 0.
     */
    public ApiParamDeviceActionWithDuration(String action) {
        super(action);
    }

    public ApiParamDeviceActionWithDuration(String action, @DeviceDuration int duration) {
        super(action);
        this.action = action;
        this.duration = duration;
    }
}
