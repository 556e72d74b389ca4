/*
 * Holds one geofence (center, radius, enter and exit triggers, fob monitoring flag, fob
 * deactivation status and location phone id), filled only through createInstance and read through
 * getters. site_id and user_id are transient, so Java serialization and serializers that honor the
 * modifier, such as Moshi, leave them out. shouldBeRegistered and shouldBeRegisteredForKids decide
 * from these values whether the fence qualifies.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxGeofence {
  private transient String site_id = "";
  private transient String user_id = "";
  private double latitude = 0;
  private double longitude = 0;
  private int radius = 0;
  private boolean trigger_exit = false;
  private boolean trigger_enter = false;
  private boolean use_fob_monitoring = false;

  /**
   * This default holds only for the no-argument constructor, since createInstance overwrites it
   * with whatever is passed, null included.
   */
  private String fob_deactivation_status = MISSING_FOB;
  private String location_phone_id = null;

  /**
   * Radius must be strictly greater than this, so a 50 m fence does not qualify.
   */
  private static final int MINIMAL_RADIUS = 50;

  public static final String MISSING_FOB = "missing.fob";
  public static final String MISSING_TAG = "missing.tag";
  public static final String OK = "ok";

  /**
   * Copies each argument as given, with no checks; useTagMonitoring goes into use_fob_monitoring.
   */
  public static MyfoxGeofence createInstance(String userId, String siteId, double latitude, double longitude, int radius,
                                             boolean trigger_enter, boolean trigger_exit, boolean useTagMonitoring, String fobDeactivationStatus, String locationPhoneId) {
    MyfoxGeofence myfoxGeofence = new MyfoxGeofence();
    myfoxGeofence.site_id = siteId;
    myfoxGeofence.user_id = userId;
    myfoxGeofence.latitude = latitude;
    myfoxGeofence.longitude = longitude;
    myfoxGeofence.radius = radius;
    myfoxGeofence.trigger_exit = trigger_exit;
    myfoxGeofence.trigger_enter = trigger_enter;
    myfoxGeofence.use_fob_monitoring = useTagMonitoring;
    myfoxGeofence.fob_deactivation_status = fobDeactivationStatus;
    myfoxGeofence.location_phone_id = locationPhoneId;
    return myfoxGeofence;
  }

  public String getSiteId() {
    return site_id;
  }

  public String getUserId() {
    return user_id;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public int getRadius() {
    return radius;
  }

  public boolean isTriggerExit() {
    return trigger_exit;
  }

  public boolean isTriggerEnter() {
    return trigger_enter;
  }

  public boolean isUseFobMonitoring() {
    return use_fob_monitoring;
  }

  public boolean shouldBeRegistered() {
    // True only when fob monitoring is off, at least one trigger is set, radius exceeds 50 and the
    // center is not (0,0). For example, radius 100 with enter set at latitude 0, longitude 0 gives
    // false.
    return !use_fob_monitoring && (trigger_enter || trigger_exit) && radius > MINIMAL_RADIUS && (latitude != 0 || longitude != 0);
  }

  public boolean shouldBeRegisteredForKids() {
    // Checks only the radius, ignoring triggers, fob monitoring and coordinates.
    return radius > MINIMAL_RADIUS;
  }

  public String getFobDeactivationStatus() {
    return fob_deactivation_status;
  }

  public String getLocationPhoneId() {
    return location_phone_id;
  }

  @Override
  public String toString() {
    return "Geofence " + latitude + "," + longitude + "[" + radius + "m] exit:" + trigger_exit + " / enter:" + trigger_enter + " fob:"
            + use_fob_monitoring+" fob_deactivation_status:"+fob_deactivation_status+ " location_phone_id:"+location_phone_id;
  }
}
