/*
 * Exposes a device's current measure, unit, graph delegate, image and state names, plus a hook
 * adjusting each history value for a given graph request.
 */
package com.lorvivik.tahoma.interfaces.device

import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.graph.delegate.GraphDelegate

interface IHistoryValue {
    val currentMeasure: Float
    val unit: String?
    val graphDelegate: GraphDelegate?
    val imageDetailResourceId: Int
    val stateName: String
    val stateNameInstant: String
    fun getModulatedValue(value: DeviceStateHistoryValue, req: TGraphRequest): DeviceStateHistoryValue
}
