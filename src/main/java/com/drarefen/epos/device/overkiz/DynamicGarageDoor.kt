/*
 * Combines OGPDevice, built from the given JSONObject, with five feature interfaces for a garage
 * door.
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
 * Has no class members of its own, so everything comes from OGPDevice or default members in the
 * interfaces.
 */
open class DynamicGarageDoor(jsonObject: JSONObject): OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature, CycleFeature, AliasFeature {
}
