/*
 * Holds the figures for a geofence check: the event position and accuracy, the geofence centre and
 * radius, the measured distance and the phone id, all numbers stored as floats.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamGeofenceCheckDetails {
    float precision;
    float event_latitude;
    float event_longitude;
    float event_precision;
    float geofence_latitude;
    float geofence_longitude;
    float geofence_radius;
    float distance;
    String phone_id;

    public ApiParamGeofenceCheckDetails(float precision, float event_latitude, float event_longitude, float event_precision, float geofence_latitude, float geofence_longitude, float geofence_radius, float distance, String phone_id) {
        this.precision = precision;
        this.event_latitude = event_latitude;
        this.event_longitude = event_longitude;
        this.event_precision = event_precision;
        this.geofence_latitude = geofence_latitude;
        this.geofence_longitude = geofence_longitude;
        this.geofence_radius = geofence_radius;
        this.distance = distance;
        this.phone_id = phone_id;
    }

    /**
     * Lists every field, quoting phone_id, so the logs show which constructor filled which values.
     */
    @Override
    public String toString() {
        return "ApiParamGeofenceCheckDetails{" +
                "precision=" + precision +
                ", event_latitude=" + event_latitude +
                ", event_longitude=" + event_longitude +
                ", event_precision=" + event_precision +
                ", geofence_latitude=" + geofence_latitude +
                ", geofence_longitude=" + geofence_longitude +
                ", geofence_radius=" + geofence_radius +
                ", distance=" + distance +
                ", phone_id='" + phone_id + '\'' +
                '}';
    }

    /**
     * Narrows the doubles to float, which keeps about seven significant digits, and uses the event
     * position as the geofence centre too. Radius and distance are both fixed at 450. The fields
     * precision and event_precision keep their default of 0. For example, an event at 48.85, 2.35
     * yields a geofence centred at 48.85, 2.35 with radius 450 and distance 450.
     */
    public ApiParamGeofenceCheckDetails(double event_latitude, double event_longitude, String phoneId) {
        this.event_latitude = (float) event_latitude;
        this.event_longitude = (float) event_longitude;
        this.geofence_latitude = (float) event_latitude;
        this.geofence_longitude = (float) event_longitude;
        this.geofence_radius = 450;
        this.distance = 450;
        phone_id = phoneId;
    }
}
