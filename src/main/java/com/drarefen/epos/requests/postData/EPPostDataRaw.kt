/*
 * Collects body values in one JSONObject that subclasses fill through setValue and that format
 * serialises.
 */
package com.drarefen.epos.requests.postData

import org.json.JSONObject

/**
 * Body of a request, built value by value and sent as a JSON object.
 */
open class EPPostDataRaw {

    /**
     * A key written twice keeps only its last value.
     */
    private val values = JSONObject()

    /**
     * Sets a value of the body; a null value removes the key.
     */
    fun setValue(key: String, value: Any?) {
        values.put(key, value)
    }

    /**
     * @return the body as JSON text.
     */
    open fun format(): String = values.toString()
}
