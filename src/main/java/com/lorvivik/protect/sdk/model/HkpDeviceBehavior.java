/*
 * Keeps a device's behavior settings for three alarm modes, partial, armed and disarmed, each
 * created empty in the constructor and never reassigned, so the getters never return null.
 * buildParamsForUpdate wraps a caller's change map for an update request.
 */
package com.lorvivik.protect.sdk.model;

import java.util.HashMap;

public class HkpDeviceBehavior {

    public HkpDeviceBehavior() {
        partial = new HkpDeviceBehaviorMode();
        armed = new HkpDeviceBehaviorMode();
        disarmed = new HkpDeviceBehaviorMode();
    }

    private HkpDeviceBehaviorMode partial;

    public HkpDeviceBehaviorMode getArmed() {
        return armed;
    }

    private HkpDeviceBehaviorMode armed;

    public HkpDeviceBehaviorMode getDisarmed() {
        return disarmed;
    }

    private HkpDeviceBehaviorMode disarmed;

    public HkpDeviceBehaviorMode getPartial() {
        return partial;
    }

    /**
     * The input map is stored as is under "behavior", so {"x":1} becomes {"behavior":{"x":1}}, and
     * later changes to input also show up in the result.
     */
    public static HashMap<String, Object> buildParamsForUpdate(HashMap<String, Object> input) {
        HashMap<String, Object> paramsUpdate = new HashMap<String, Object>();
        paramsUpdate.put("behavior", input);
        return paramsUpdate;
    }
}
