/*
 * Filters history values for Serenity history, supplies its optional static state condition, and
 * gives an activated image resource.
 */
package com.lorvivik.tahoma.interfaces.device

import com.drarefen.epos.models.DeviceStateHistoryValue
import com.drarefen.epos.models.StaticDeviceStateCondition

interface ITSKStateSensor {
    fun isStateAcceptableForSerenityHistory(value: DeviceStateHistoryValue): Boolean
    val staticDeviceStateConditionForSerenity: StaticDeviceStateCondition?
    val activatedImage: Int
}
