/*
 * Wraps a map from string keys to string lists and converts it to and from JSON through one static
 * Moshi adapter shared by all instances.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.LorvivikProtect;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyfoxMapGeofenceWrapper {
  /**
   * Built once from the shared LorvivikProtect.MOSHI instance.
   */
  private static final JsonAdapter<MyfoxMapGeofenceWrapper> jsonAdapter = LorvivikProtect.MOSHI.adapter(MyfoxMapGeofenceWrapper.class);

  private Map<String, List<String>> geofenceAsMap;

  /**
   * Starts with an empty map so a new instance's getter returns a non-null map, though the setter
   * can still store null.
   */
  public MyfoxMapGeofenceWrapper() {
    geofenceAsMap = new HashMap<>();
  }

  public Map<String, List<String>> getGeofenceAsMap() {
    return geofenceAsMap;
  }

  public void setGeofenceAsMap(Map<String, List<String>> geofenceAsMap) {
    this.geofenceAsMap = geofenceAsMap;
  }

  public static MyfoxMapGeofenceWrapper fromJson(String jsonText) throws IOException {
    // Moshi throws IOException on malformed JSON and returns null for the JSON literal null.
    return jsonAdapter.fromJson(jsonText);
  }

  public String toJson() {
    return jsonAdapter.toJson(this);
  }
}
