/*
 * Holds a secret bound to a setup, device or action group. It is built either from a received JSON
 * object or from explicit fields, and toJSON turns it back into a JSON string. The JSON
 * constructor fills every field, including oid and setupOid, but toJSON writes neither, so a
 * parsed secret that is sent back carries no identifiers.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

class Secret : Sendable {
    var userId: String = ""
    var label: String = ""
    var targetType: String = ""
    var targetId: String = ""
    var exclusive: Boolean = false
    var scopeName: String = ""
    var setupOid: String = ""
    var oid: String = ""
        private set
    var secretType: String = ""
    var secretValue: String = ""

    /**
     * Missing keys leave empty strings or false, so no field ends up null.
     */
    constructor(jsonObject: JSONObject) {
        userId = jsonObject.optString("userId")
        setupOid = jsonObject.optString("setupOID")
        label = jsonObject.optString("label")
        targetType = jsonObject.optString("targetType")
        targetId = jsonObject.optString("targetId")
        exclusive = jsonObject.optBoolean("exclusive")
        scopeName = jsonObject.optString("scopeName")
        oid = jsonObject.optString("oid")
        // Type and value sit in a nested secret object; without that object both stay empty.
        val secret = jsonObject.optJSONObject("secret")
        if (secret != null) {
            secretType = secret.optString("type")
            secretValue = secret.optString("value")
        }
    }

    /**
     * Leaves exclusive false and oid and setupOid empty; targetType is stored as the enum's string
     * value, for example DEVICE.
     */
    constructor(
        label: String,
        userId: String,
        scopeName: String,
        targetType: SecretTargetType,
        targetId: String,
        secretType: String,
        secretValue: String
    ) {
        this.label = label
        this.userId = userId
        this.scopeName = scopeName
        this.targetType = targetType.value
        this.targetId = targetId
        this.secretType = secretType
        this.secretValue = secretValue
    }

    override fun toJSON(): String {
        val json = JSONObject()
        putSafe(json, "userId", userId)
        putSafe(json, "label", label)
        // Unlike the putSafe fields, targetType and exclusive are written even when empty or
        // false.
        json.put("targetType", targetType)
        putSafe(json, "targetId", targetId)
        json.put("exclusive", exclusive)
        putSafe(json, "scopeName", scopeName)
        val secret = JSONObject()
        putSafe(secret, "type", secretType)
        putSafe(secret, "value", secretValue)
        json.put("secret", secret)
        return json.toString()
    }

    // Only puts non-empty values
    private fun putSafe(jsonObject: JSONObject, key: String, value: String) {
        if (value.length > 0)
            jsonObject.put(key, value)
    }

    enum class SecretTargetType(val value: String) {
        SETUP("SETUP"),
        DEVICE("DEVICE"),
        ACTION_GROUP("ACTION_GROUP")
    }

}
