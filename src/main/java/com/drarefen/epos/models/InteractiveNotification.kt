/*
 * Builds a mutable notification record from a JSON object; absent keys become zero or empty
 * strings rather than throwing.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class InteractiveNotification(jsonObject: JSONObject) {
    var actionMask: Int = jsonObject.optInt("actionMask")
    var text: String = jsonObject.optString("text")
    var subject: String = jsonObject.optString("subject")
    var oid: String = jsonObject.optString("oid")
    var date: Long = jsonObject.optLong("date")
    var expirationDate: Long = jsonObject.optLong("expirationDate")
}
