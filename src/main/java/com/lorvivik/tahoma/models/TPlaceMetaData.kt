/*
 * Reads a place's position and decor list from the "tahoma" object nested inside the given JSON.
 */
package com.lorvivik.tahoma.models

import org.json.JSONObject

class TPlaceMetaData {

    var rawPosition: Float = 0.toFloat()
        private set
    var decor: MutableList<TDecor>? = null

    constructor(jsonObject: JSONObject) {
        jsonObject.optJSONObject(TAHOMA)?.let {
            // If that object is missing or empty, rawPosition stays 0 and decor stays null.
            if (it.length() > 0) {
                rawPosition = it.optDouble(POSITION, 0.0).toFloat()
                val jsonArray = it.optJSONArray(DECOR)
                // An empty or absent array also leaves decor null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    decor = ArrayList()
                    for (i in 0 until jsonArray.length()) {
                        // A non-object entry is passed to TDecor as null.
                        decor!!.add(TDecor(jsonArray.optJSONObject(i)))
                    }
                }
            }

        }
    }

    companion object {
        val POSITION = "position"
        val DECOR = "decor"
        val TAHOMA = "tahoma"
    }
}
