/*
 * Collects geofence values for the inherited updater working on LorvivikProtectGeofence; each
 * setter stores one value and returns this for chaining.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterGeofence extends UpdaterWithJavaReflection<LorvivikProtectGeofence>  {

    /**
     * Primitives, unlike the null-initialised device settings fields: an unset coordinate stays 0
     * and an unset trigger stays false, with no separate not-set state, and only location_phone_id
     * starts null.
     */
    private double latitude = 0;
    private double longitude = 0;
    private boolean trigger_exit = false;
    private boolean trigger_enter = false;
    private String location_phone_id = null;

    public UpdaterGeofence() {
        super(LorvivikProtectGeofence.class);
    }

    public UpdaterGeofence setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public UpdaterGeofence setLocationPhoneId(String location_phone_id) {
        this.location_phone_id = location_phone_id;
        return this;
    }

    public UpdaterGeofence setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public UpdaterGeofence setTriggerEnter(boolean trigger_enter) {
        this.trigger_enter = trigger_enter;
        return this;
    }

    public UpdaterGeofence setTriggerExit(boolean trigger_exit) {
        this.trigger_exit = trigger_exit;
        return this;
    }
}
