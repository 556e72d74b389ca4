/*
 * Sets a repeater's level: the three apply methods send the level 1, level 2 or deactivate
 * commands built by DeviceCommandUtils, and currentLevelState reads the level back from the device
 * state. Commands never produce local states, because getStateFromCommandList always returns an
 * empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class Repeater(jsonObject: JSONObject) : Device(jsonObject) {
    val currentLevelState: LevelState
        get() = LevelState.fromString("enocean:RepeaterLevelState".stateValue(this))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }

    fun applyActivateRepeaterLevel1(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getActivateRepeaterLevel1(), label, false)
    }

    fun applyActivateRepeaterLevel2(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getActivateRepeaterLevel2(), label, false)
    }

    fun applyDeactivateRepeater(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.deactivateRepeater(), label, false)
    }

    enum class LevelState(private val label: String) {
        LEVEL1("level1"),
        LEVEL2("level2"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String {
            return this.label
        }

        companion object {
            @JvmStatic
            fun fromString(value: String?): LevelState {
                // Matches labels without regard to case, so "LEVEL2" gives LEVEL2; a null value
                // matches no label and falls back to UNKNOWN.
                return values().firstOrNull { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }
}
