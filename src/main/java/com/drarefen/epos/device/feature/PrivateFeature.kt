/*
 * Gives a Device access to ten numbered private states and attributes, and to a sendPrivate
 * command whose single parameter is a JSON object typed BLOB. The getters take a one-based index
 * into the fixed name arrays. The apply method passes the built command to the device's
 * applyWithCommand.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

interface PrivateFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "private"

        /**
         * Order matters: slot i holds the name for index i+1, so getPrivateState(1) reads
         * "core:Private1State".
         */
        val PRIVATE_STATES = arrayOf(
            "core:Private1State",
            "core:Private2State",
            "core:Private3State",
            "core:Private4State",
            "core:Private5State",
            "core:Private6State",
            "core:Private7State",
            "core:Private8State",
            "core:Private9State",
            "core:Private10State"
        )

        /**
         * Indexed the same way as PRIVATE_STATES, so getPrivateAttribute(3) reads "core:Private3"
         * from slot 2. Any index outside 1..10 throws ArrayIndexOutOfBoundsException.
         */
        val PRIVATE_ATTRIBUTES = arrayOf(
            "core:Private1",
            "core:Private2",
            "core:Private3",
            "core:Private4",
            "core:Private5",
            "core:Private6",
            "core:Private7",
            "core:Private8",
            "core:Private9",
            "core:Private10"
        )

        fun getCommandForPrivate(`private`: JSONObject): Command =
            Command("sendPrivate", CommandParameter(`private`, CommandParameter.Type.BLOB))
    }

    fun applyPrivate(`private`: JSONObject, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForPrivate(`private`), actionLabel)

    // attributes

    fun getPrivateAttribute(index: Int): String? =
        PRIVATE_ATTRIBUTES[index - 1].attributeValue(this as Device)

    // states

    fun getPrivateState(index: Int): String? =
        PRIVATE_STATES[index - 1].stateValue(this as Device)
}
