package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * ## Description
 * A smoke detector exposing its smoke state, the battery state of its parts and its last maintenance.
 */
open class SmokeSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    enum class TimeUnit(private val value: String) {
        WEEKLY("core:TimeInWeek"),
        MONTHLY("core:TimeInMonth"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object {
            fun from(str: String): TimeUnit {
                // Matching is exact and case-sensitive against the attribute value, so
                // "core:TimeInMonth" gives MONTHLY. Anything else, including "", gives UNKNOWN.
                return values().find { it.value == str } ?: UNKNOWN
            }
        }
    }

    companion object {
        const val HISTORY_STATE = "core:SmokeState"

        /**
         * A null state gives UNKNOWN without parsing. Otherwise the raw value is parsed by
         * SmokeStates.fromString.
         */
        fun getSmokeStateFromState(state: DeviceState?): EPOSDevicesStates.SmokeStates {
            return state?.let {
                EPOSDevicesStates.SmokeStates.fromString(it.value)
            } ?: EPOSDevicesStates.SmokeStates.UNKNOWN
        }
    }

    /**
     * ## Summary
     * Current value of the core:SmokeState state.
     *
     * ## Tips
     * On OverKiz event, the smoke state carried by an Action can be read with [getSmokeStateFromAction].
     */
    val currentSmokeState: EPOSDevicesStates.SmokeStates
        get() = getSmokeStateFromState(findStateWithName(HISTORY_STATE))

    val maintenanceRadioPartBatteryState: EPOSDevicesStates.MaintenanceBatteryState
        get() = EPOSDevicesStates.MaintenanceBatteryState.fromString(
            getValueForDeviceStateName("io:MaintenanceRadioPartBatteryState")
        )

    val maintenanceSensorPartBatteryState: EPOSDevicesStates.MaintenanceBatteryState
        get() = EPOSDevicesStates.MaintenanceBatteryState.fromString(
            getValueForDeviceStateName("io:MaintenanceSensorPartBatteryState")
        )

    val isSmokeDetected: Boolean
        get() = currentSmokeState == EPOSDevicesStates.SmokeStates.DETECTED

    val lastMaintenance: Int
        get() = "enocean:LastTimeMaintenanceState".stateValue(this).toSafeInt()

    val lastMaintenanceTimeUnit: TimeUnit
        get() = TimeUnit.from("enocean:LastTimeMaintenanceValueType".attributeValue(this))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // A null or empty list yields no states. Only core:SmokeState commands produce a state.
        // Its first parameter becomes the value, or "" when there is none.
        return if (!commandList.isNullOrEmpty()) {
            commandList.filterCommands { name, parameterList ->
                when (name) {
                    HISTORY_STATE -> arrayOf(
                        DeviceState(
                            HISTORY_STATE,
                            CommandParameter.Type.STRING,
                            parameterList?.getSafe(0)?.value ?: ""
                        )
                    )
                    else -> arrayOf()
                }
            }
        } else listOf()
    }

    /**
     * Returns the smoke state carried by the given [Action]
     */
    fun getSmokeStateFromAction(action: Action?): EPOSDevicesStates.SmokeStates {
        // The name comes from historyState, which a subclass may override, while
        // currentSmokeState always reads HISTORY_STATE. The comparison ignores case, and the first
        // matching state wins. With no match, the result is UNKNOWN.
        getStateFromAction(action).forEach {
            if (it.name.equals(historyState, true)) {
                return getSmokeStateFromState(it)
            }
        }

        return EPOSDevicesStates.SmokeStates.UNKNOWN
    }

    /**
     * Sends a short check event trigger to the smoke detector.
     * @param label is the action label associated with this command
     * @return a Command ID, this command ID can be compared with the return one from an[Action]
     */
    fun startCheckEventTrigger(label: String): String? {
        // The trigger is always sent with the "short" parameter. The returned ID can be compared
        // with an Action's command ID.
        return this.applyWithCommand(
            DeviceCommandUtils.getCommandForCheckEventTrigger("short"),
            label, false
        )
    }

    override val historyState: String get() {
        return HISTORY_STATE
    }
}
