/*
 * Has the same base and the same five feature interfaces as DynamicGarageDoor, under a separate
 * type for gates.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.AliasFeature
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature
import org.json.JSONObject

/**
 * Open and empty, so subclasses can override any inherited member.
 */
open class DynamicGate(jsonObject: JSONObject): OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature, CycleFeature, AliasFeature {
}
