/*
 * Request body with the alarm state sent under the key type.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAlarmStart {
    String type;

    public ApiParamAlarmStart(String alarmState) {
        this.type = alarmState;
    }
}
