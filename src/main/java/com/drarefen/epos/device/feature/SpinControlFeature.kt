package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * Allows [Device] to set a spin speed.
 */
interface SpinControlFeature : OGPFeature {

    /**
     * The "current" bounds are read from device states. The plain lower and upper bounds are read
     * from device attributes. The two pairs are fetched independently of each other.
     */
    companion object {
        internal const val FEATURE_NAME = "spinControl"

        /**
         * Returns the Command setTargetSpinSpeed.
         *
         * @param targetSpinSpeed Value to set.
         */
        fun getCommandForTargetSpinSpeed(targetSpinSpeed: Int) =
            Command("setTargetSpinSpeed", CommandParameter(targetSpinSpeed.toString(), CommandParameter.Type.INTEGER))

    }

    /**
     * Returns the current Spin speed.
     */
    val targetSpinSpeed: Int
        get() = "core:TargetSpinSpeedState".state(this as Device).toInt()

    /**
     * Returns the current upper bound of the spin speed.
     */
    val targetSpinSpeedCurrentUpperBound: Int
        get() = "core:TargetSpinSpeedCurrentUpperBoundState".state(this as Device).toInt()

    /**
     * Returns the current lower bound of the spin speed.
     */
    val targetSpinSpeedCurrentLowerBound: Int
        get() = "core:TargetSpinSpeedCurrentLowerBoundState".state(this as Device).toInt()

    /**
     * Returns the lower bound of the spin speed.
     */
    val targetSpinSpeedLowerBound: Int
        get() = "core:TargetSpinSpeedLowerBound".attribute(this as Device).toInt()

    /**
     * Returns the upper bound of the spin speed.
     */
    val targetSpinSpeedUpperBound: Int
        get() = "core:TargetSpinSpeedUpperBound".attribute(this as Device).toInt()

    /**
     * Returns the recommended target spin speed.
     */
    val recommendedTargetSpinSpeed: Int
        get() = "core:RecommendedTargetSpinSpeedState".state(this as Device).toInt()

    /**
     * Returns a list containing all available spin speeds.
     */
    val availableTargetSpinSpeeds: List<Int>
        get() {
            // The list is rebuilt on every read. Available speeds come from a state, while
            // supported speeds below come from an attribute.
            val array = "core:AvailableTargetSpinSpeedsState".stateValue(this as Device).toSafeJSONArray()
            return mutableListOf<Int>().apply {
                // optInt returns 0 for an entry that is not a number, so such entries appear as 0
                // rather than being skipped. The array's order is kept.
                for (i in 0 until array.length()) add(array.optInt(i))
            }
        }

    /**
     * Returns a list containing all supported spin speeds.
     */
    val supportedTargetSpinSpeeds: List<Int>
        get() {
            val array = "core:SupportedTargetSpinSpeeds".attributeValue(this as Device).toSafeJSONArray()
            return mutableListOf<Int>().apply {
                // As above, non-numeric entries become 0, and an empty array gives an empty list.
                for (i in 0 until array.length()) add(array.optInt(i))
            }
        }

    /**
     * Applies set target spin speed.
     *
     * @param targetSpinSpeed Value to set.
     * @param label label of the ongoing action.
     */
    fun applySetTargetSpinSpeed(targetSpinSpeed: Int, label: String) =
        (this as Device).applyWithCommand(getCommandForTargetSpinSpeed(targetSpinSpeed), label)
}
