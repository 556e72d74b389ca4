package com.drarefen.epos.extension

import org.json.JSONObject

/**
 * Returns the named child object. If it is absent or not an object, the default is returned, which
 * is a new empty object unless given.
 */
fun JSONObject.optJSONObjectWithDefault(
    param: String,
    default: JSONObject = JSONObject()
): JSONObject =
    optJSONObject(param) ?: default
