/*
 * Stages a partial update of a device's behaviour mode: each setter stores a nullable Boolean and
 * returns this so calls can be chained. The base class is built for HkpDeviceBehaviorMode and uses
 * reflection. isEqual compares the staged values with the partial behaviour mode read from a
 * device.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;
import com.squareup.moshi.Json;

/**
 * Partial version
 */
public class UpdaterHkpDeviceBehaviorPartial extends UpdaterWithJavaReflection<HkpDeviceBehaviorMode> {
    private Boolean enabled = null;
    private Boolean chime = null;
    private Boolean deterrence = null;
    /**
     * Moshi reads and writes this field under the JSON key
     * indoor_siren_enabled_on_outdoor_detection instead of the Java field name.
     */
    @Json(name = "indoor_siren_enabled_on_outdoor_detection")
    private Boolean indoorSirenEnabledOnOutdoorDetection = null;


    public UpdaterHkpDeviceBehaviorPartial() {
        super(HkpDeviceBehaviorMode.class);
    }

    public Boolean getDeterrence() {
        return deterrence;
    }

    /**
     * Delegates to the inherited isEqual using device.getBehavior().getPartial(), so a null device
     * or null behavior throws NullPointerException.
     */
    public boolean isEqual(LorvivikProtectDevice device) {
        return isEqual(device.getBehavior().getPartial());
    }

    public UpdaterHkpDeviceBehaviorPartial setChime(Boolean chime) {
        this.chime = chime;
        return this;
    }

    public UpdaterHkpDeviceBehaviorPartial setDeterrence(Boolean deterrence) {
        this.deterrence = deterrence;
        return this;
    }

    public UpdaterHkpDeviceBehaviorPartial setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * The setter's name is shorter than the field it sets.
     */
    public UpdaterHkpDeviceBehaviorPartial setIndoorSirenEnabled(Boolean indoorSirenEnabledOnOutdoorDetection) {
        this.indoorSirenEnabledOnOutdoorDetection = indoorSirenEnabledOnOutdoorDetection;
        return this;
    }
}
