/*
 * Reads a device's cycle stage data: the current stage and the stage sequence come from device
 * states, and the supported stages come from a device attribute, with every raw string mapped
 * through CycleStageState.fromString. Each method casts this to Device, so an implementer that is
 * not a Device throws ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray

interface CycleStageFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "cycleStage"
    }

    fun getCurrentCycleStage(): EPOSDevicesStates.CycleStageState =
        EPOSDevicesStates.CycleStageState.fromString(
            "core:CurrentCycleStageState".stateValue(this as Device)
        )

    fun getCurrentCycleStageSequence(): List<EPOSDevicesStates.CycleStageState> =
        "core:CycleStageSequenceState".stateValue(this as Device).toSafeJSONArray().let { jsonArray ->
            mutableListOf<EPOSDevicesStates.CycleStageState>().apply {
                for (i in 0 until jsonArray.length()) {
                    val state = jsonArray.optString(i)
                    add(EPOSDevicesStates.CycleStageState.fromString(state))
                }
            }
        }

    fun getSupportedCycleStages(): List<EPOSDevicesStates.CycleStageState> = "core:SupportedCycleStages".attributeValue(this as Device).toSafeJSONArray().let { jsonArray ->
        mutableListOf<EPOSDevicesStates.CycleStageState>().apply {
            for (i in 0 until jsonArray.length()) {
                val state = jsonArray.optString(i)
                add(EPOSDevicesStates.CycleStageState.fromString(state))
            }
        }
    }

}
