/*
 * Copies a partner's fields from a JSONObject at construction, where absent keys give empty
 * strings or false.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPPartner(json: JSONObject) {

    val partnerId: String = json.optString("id")
    val name: String = json.optString("name")
    val status: String = json.optString("status")
    val isActivated: Boolean = json.optBoolean("activated")

}
