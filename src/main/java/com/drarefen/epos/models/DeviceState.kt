package com.drarefen.epos.models

import org.json.JSONObject

class DeviceState() {

    var name: String = ""
    var value: String = ""
    /**
     * Defaults to INTEGER until a constructor or setter assigns a type.
     */
    var type: CommandParameter.Type = CommandParameter.Type.INTEGER
    /**
     * -1 means no update time is known.
     */
    var lastUpdateTime: Long = -1
    var genericValue: JSONObject? = null


    constructor( json: JSONObject) : this(){
        name = json.optString("name")
        type = CommandParameter.Type.fromString(json.optString("type"))
        value = json.optString("value")

        // genericValue is set only when "value" holds a JSON object; for a plain value it stays
        // null.
        genericValue = if (json.has("value")) {
            json.optJSONObject("value")
        } else {
            null
        }

        // A missing or unparsable time falls back to -1.
        lastUpdateTime = if (json.has("lastUpdateTime")) {
            json.optLong("lastUpdateTime", -1)
        } else {
            -1L
        }
    }

    /**
     * Deprecated: takes the type as a String,
     * while DeviceState.type is an enum
     *
     * @param name
     * @param type
     * @param value
     */
    @Deprecated("constructor with type as String",
            ReplaceWith("constructor (name: String, type: CommandParameter.Type, value: String)")
    )
    constructor(name: String, type: String, value: String
    ): this(name, CommandParameter.Type.fromString(type), value)

    constructor(
        name: String,
        type: CommandParameter.Type = CommandParameter.Type.INTEGER,
        value: String = ""
    ): this(){
        this.name = name
        this.type = type
        this.value = value
    }

    /**
     * Deprecated: takes the type as a String,
     * while DeviceState.type is an enum
     *
     * @param type
     */
    @Deprecated("DeviceState type is enum",
      ReplaceWith("setType(type: CommandParameter.Type)")
    )
    fun setType(type: String) {
        this.type = CommandParameter.Type.fromString(type)
    }

    /**
     * Check whether the other deviceState's name is equal to this object's
     *
     * @param other
     *
     * @return true if name are the same
     * Not case sensitive
     */
    override fun equals(other: Any?): Boolean {
        // Only the name decides equality; type and value are ignored.
        if (other != null && other is DeviceState) {
            return other.name.equals(name, ignoreCase = true)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 0
        for (c in name) {
            result = 31 * result + c.uppercaseChar().lowercaseChar().hashCode()
        }
        return result
    }
}
