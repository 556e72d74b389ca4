/*
 * Wraps a day mask, taken directly or from a JSON object's "dayMask" key. A null object, or a
 * missing or non-integer value (caught JSONException), leaves it at 0.
 */
package com.drarefen.epos.models

import org.json.JSONException
import org.json.JSONObject

class SchedulingWeekDays {
    var daymask : Int = 0

    constructor(schedulingWeekDays: JSONObject?) {
        if (null != schedulingWeekDays) {
            try { daymask = schedulingWeekDays.getInt("dayMask") }
            catch (ex: JSONException) { ex.printStackTrace() }
        }
    }

    constructor(daymask: Int) {
        this.daymask = daymask
    }
}
