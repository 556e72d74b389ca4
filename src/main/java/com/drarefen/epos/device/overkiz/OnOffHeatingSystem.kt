/*
 * An on/off heating device whose device states for a command list come from the OnOffImpl helper
 * getDeviceStateFromOnOff.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class OnOffHeatingSystem(json: JSONObject) : Device(json), OnOffImpl {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return getDeviceStateFromOnOff(commandList).toMutableList()
    }
}
