/*
 * Reads a third-party model setup record from JSON once, at construction. Absent keys give 0 for
 * numeric fields and empty strings for text fields.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class ThirdPartyModelSetupUser(jsonObject: JSONObject) {
    val creationTime: Long = jsonObject.optLong("creationTime")
    val lastUpdateTime: Long = jsonObject.optLong("lastUpdateTime")
    val userId: String = jsonObject.optString("userId")
    val setupOID: String = jsonObject.optString("setupOID")
    val modelType: Int = jsonObject.optInt("modelType")
    val thirdPartyUserId: String = jsonObject.optString("thirdPartyUserId")
    val serviceReference: String = jsonObject.optString("serviceReference")
    val oid: String = jsonObject.optString("oid")
}
