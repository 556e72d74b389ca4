/*
 * The private constructor forces creation through createFromJSON, which @JvmStatic lets Java call
 * as Plant.createFromJSON(json).
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A plant (site) of a partner cloud, as a discovery event lists it.
 */
class Plant private constructor(val json: JSONObject) {

    companion object {
        @JvmStatic
        fun createFromJSON(json: JSONObject): Plant = Plant(json)
    }
}
