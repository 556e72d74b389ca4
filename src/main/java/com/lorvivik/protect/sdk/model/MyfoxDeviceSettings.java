/*
 * Turns a flat map of device changes into the nested request shape. label and room_id stay at the
 * top level, device_definition_id moves into a "device_definition" map, and all remaining keys go
 * under settings.global. A null user_id becomes the FORCE_NULL_VALUE marker string.
 */
package com.lorvivik.protect.sdk.model;

import java.util.HashMap;

public class MyfoxDeviceSettings {
    public static String FORCE_NULL_VALUE = "#FORCE_NULL";

    public MyfoxDeviceSettings() {
        // Creating global here means getGlobal returns an object and never null.
        global = new MyfoxDeviceSettingsGlobal();
    }

    private MyfoxDeviceSettingsGlobal global;

    public MyfoxDeviceSettingsGlobal getGlobal() {
        return global;
    }

    /**
     * inputParams is modified and reused as the "global" map. Example: {label:"A", user_id:null,
     * mode:1} gives {label:"A", settings:{global:{user_id:"#FORCE_NULL", mode:1}}}.
     */
    public static HashMap<String, Object> buildParamsForUpdate(HashMap<String, Object> inputParams) {
        HashMap<String, Object> paramsUpdate = new HashMap<String, Object>();
        HashMap<String, Object> settings = new HashMap<String, Object>();
        HashMap<String, Object> device_def = new HashMap<String, Object>();

        if (inputParams.containsKey("label")) {
            paramsUpdate.put("label", inputParams.get("label"));
            inputParams.remove("label");
        }

        if (inputParams.containsKey("room_id")) {
            paramsUpdate.put("room_id", inputParams.get("room_id"));
            inputParams.remove("room_id");
        }

        // Only a key that is present with a null value is replaced; an absent user_id stays
        // absent, so the two cases differ in the result.
        if (inputParams.containsKey("user_id") && inputParams.get("user_id") == null) {
            inputParams.put("user_id", FORCE_NULL_VALUE);
        }

        if (inputParams.containsKey("device_definition_id")) {
            // device_def is stored before it is filled; the map is held by reference, so the entry
            // put on the next line still appears in the result.
            paramsUpdate.put("device_definition", device_def);
            device_def.put("device_definition_id", inputParams.get("device_definition_id"));
            inputParams.remove("device_definition_id");
        }

        // Runs after the removals, so the promoted keys never also appear under global.
        settings.put("global", inputParams);
        paramsUpdate.put("settings", settings);

        return paramsUpdate;
    }
}
