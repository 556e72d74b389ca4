/*
 * Builds DeviceState values that pair a fixed state name with a parameter type and a string value.
 */
package com.drarefen.epos.device

import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import kotlin.jvm.JvmStatic

object DeviceStateCommandUtils {
    /**
     * Maps the boolean to the literal strings "on" and "off" under the STRING type.
     */
    @JvmStatic
    fun getOnOffState(isOn: Boolean): DeviceState {
        return DeviceState(
            "core:OnOffState",
            CommandParameter.Type.STRING,
            if (isOn) "on" else "off"
        )
    }
    /**
     * The intensity string is passed through unchanged and tagged INTEGER, with no parsing or
     * range check here.
     */
    @JvmStatic
    fun getLightIntensityState(intensity: String): DeviceState {
        return DeviceState(
            "core:LightIntensityState",
            CommandParameter.Type.INTEGER,
            intensity
        )
    }
    @JvmStatic
    fun getSetIntensityWithTimerState(timer: String): DeviceState {
        return DeviceState(
            "setIntensityWithTimer",
            CommandParameter.Type.INTEGER,
            timer
        )
    }
}
