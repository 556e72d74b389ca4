/*
 * Models a card switch whose only data is the card position. That position is read from
 * core:CardPositionState and turned into inserted, removed or unknown, and getStateFromCommandList
 * maps no commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * A card switch device.
 * @param json The dictionary representing a device.
 * @param currentCardState current card state
 */
class CardSwitch(json: JSONObject): Device(json) {

    val currentCardState: CardPosition
        get() = CardPosition.fromString("core:CardPositionState".stateValue(this))

    enum class CardPosition(val value: String) {
        UNKNOWN(""),
        INSERTED("inserted"),
        REMOVED("removed");

        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Matches ignoring case, so "Removed" gives REMOVED. Null, or text matching no
             * constant, gives UNKNOWN, so the result is never null.
             */
            @JvmStatic
            fun fromString(value: String?) = values().firstOrNull { value != null && value.equals(it.toString(), true) }
                ?: UNKNOWN
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
