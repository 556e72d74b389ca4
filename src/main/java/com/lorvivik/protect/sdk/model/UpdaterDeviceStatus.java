/*
 * A partial device status. Its boxed fields start null, so a value exists only where a payload or
 * a setter supplied it. The constructor passes MyfoxDeviceStatus.class as the target type.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

/**
 * Fields are named after MyfoxDeviceStatus so that writeTo copies them by reflection; a device
 * status websocket payload is parsed into this class.
 */
public class UpdaterDeviceStatus extends UpdaterWithJavaReflection<MyfoxDeviceStatus> {
    private Integer battery_level = null;
    private String battery_level_state = null;
    private Integer radio_quality_percent = null;
    private Integer rlink_quality = null;
    private Integer rlink_quality_percent = null;
    private Integer wifi_level_percent = null;
    private String power_mode = null;
    private String last_status_at = null;
    private Integer mfa_quality_percent = null;
    private String mfa_last_test_at = null;

    public UpdaterDeviceStatus() {
        super(MyfoxDeviceStatus.class);
    }

    /**
     * Both setters return this so that calls can be chained, for example new
     * UpdaterDeviceStatus().setMfaLastTestAt(t).setMfaQualityPercent(80).
     */
    public UpdaterDeviceStatus setMfaLastTestAt(String mfaLastTestAt) {
        this.mfa_last_test_at = mfaLastTestAt;
        return this;
    }

    /**
     * The int is boxed into the Integer field, so a value set here is never null.
     */
    public UpdaterDeviceStatus setMfaQualityPercent(int mfaQualityPercent) {
        this.mfa_quality_percent = mfaQualityPercent;
        return this;
    }
}
