/*
 * Wraps a camera device that predicts no states. A static helper reads how many pictures an action
 * asks for.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * A camera that takes sequences of pictures.
 */
open class GenericCamera(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Empty because picture commands change no device state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * getSequenceForAction needs no camera instance. A missing action, command, parameter or
     * value, or a value that is not a number, all give 1.
     */
    companion object {
        /**
         * The number of pictures the action's picture sequence command takes, 1 when it has none.
         */
        @JvmStatic
        fun getSequenceForAction(action: Action?): Int =
            action?.commands
                ?.firstOrNull { it.commandName == DeviceCommandName.TAKE_PICTURE_SEQUENCE }
                ?.parameters?.firstOrNull()?.value?.toIntOrNull() ?: 1
    }
}
