/*
 * Models a CO sensor that reads the core:CODetectionState text and turns it into a COState:
 * detected, not detected or unknown. It maps no commands back to states and reports the same
 * detection state as its history state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * A CO Sensor device.
 * @param jsonObject The dictionary representing an device.
 * @param currentCO2Concentration The current CO detection state.
 */
class COSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    val currentCO2Concentration: COState
        get() {
            // Defaults to UNKNOWN. fromString matches ignoring case, so "DETECTED" gives DETECTED,
            // and null or unknown text gives UNKNOWN.
            var state = COState.UNKNOWN
            val rawStatus = "core:CODetectionState".stateValue(this)
            val initializer: COState? = COState.fromString(rawStatus)
            if (initializer != null) {
                state = initializer
            } else {
                // Exact-text fallback, reached only if fromString returns null.
                for (comparator in COState.values()) {
                    if (comparator.toString() == rawStatus) {
                        state = comparator
                        break
                    }
                }
            }
            return state
        }

    enum class COState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<COState> {
            @JvmStatic
            override fun fromString(s: String?): COState =
                values().firstOrNull { s != null && s.equals(it.toString(), true) } ?: UNKNOWN
        }
    }

    /**
     * No command changes this sensor's state, so the list is always empty.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    override val historyState: String get() {
        return "core:CODetectionState"
    }
}
