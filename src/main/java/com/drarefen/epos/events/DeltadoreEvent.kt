/*
 * Models the outcome of fetching authorized gateways for a setup, either a completed event holding
 * the parsed gateway list or a failed event holding a failure type. Both sit under the sealed Get,
 * so a when over Get subtypes can be exhaustive. The JSON constructors read fields with opt
 * lookups and pass the gateway array through parseGateways.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.AuthorizedGateway
import org.json.JSONArray
import org.json.JSONObject

sealed class DeltadoreEvent(timestamp: Long, name: String, val setupOID: String) : Event(timestamp, name) {
    sealed class Get(timestamp: Long, name: String, setupOID: String) : DeltadoreEvent(timestamp, name, setupOID) {
        class AuthorizedGatewayCompleted(timestamp: Long, name: String, setupOID: String, val gateways: List<AuthorizedGateway>)
            : Get(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                gateways = parseGateways(json.optJSONArray("gateways"))
            )
        }

        class AuthorizedGatewayFailed(timestamp: Long, name: String, setupOID: String, val failureType: String)
            : Get(timestamp, name, setupOID) {
            constructor(json: JSONObject) : this(
                timestamp = json.optLong("timestamp"),
                name = json.optString("name"),
                setupOID = json.optString("setupOID"),
                failureType = json.optString("failureType")
            )
        }
    }
}

/** Builds an AuthorizedGateway from each array entry through its JSONObject constructor.
 * A missing array gives an empty list. */
private fun parseGateways(array: JSONArray?): List<AuthorizedGateway> {
    if (array == null) return emptyList()
    val out = ArrayList<AuthorizedGateway>()
    for (i in 0 until array.length()) {
        val o = try {
            // The constructor is looked up by reflection on every pass. If AuthorizedGateway has
            // no JSONObject constructor, each entry lands in the catch, so a three-entry array
            // gives an empty list.
            AuthorizedGateway::class.java.getConstructor(JSONObject::class.java)
                .newInstance(array.optJSONObject(i))
        } catch (e: NoSuchMethodException) { null }
        if (o != null) out.add(o)
    }
    return out
}
