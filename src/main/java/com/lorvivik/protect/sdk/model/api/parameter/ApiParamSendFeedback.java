/*
 * Feedback request. The constructor copies OS version, app version, device name, feedback type and
 * comments into fields serialized under snake_case names such as os_version.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamSendFeedback {
    String os_version;
    String app_version;
    String device_name;
    String type;
    String comments;

    public ApiParamSendFeedback(String osVersion, String appVersion, String deviceName, String type, String comments) {
        this.os_version = osVersion;
        this.app_version = appVersion;
        this.device_name = deviceName;
        this.type = type;
        this.comments = comments;
    }
}
