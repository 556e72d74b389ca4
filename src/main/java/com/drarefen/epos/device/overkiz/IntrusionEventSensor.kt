/*
 * Declares a sensor that mixes in lock/unlock, tilt and open/close behavior and defines state keys
 * for those three readings.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.implementation.ILockUnlockImpl
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import org.json.JSONObject

open class IntrusionEventSensor(jsonObject: JSONObject) : Sensor(jsonObject),
    ILockUnlockImpl, TiltFeature, IOpenCloseImpl {
    /**
     * Of the three keys, only the lock/unlock key is reported as the history state.
     */
    override val historyState: String
        get() = STATE_LOCK_UNLOCKED

    companion object {
        const val STATE_TILTED: String = "core:TiltedState"
        const val STATE_LOCK_UNLOCKED: String = "core:LockedUnlockedState"
        const val STATE_OPEN_CLOSE: String = "core:OpenClosedState"
    }
}
