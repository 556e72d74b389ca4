/*
 * Combines OGPDevice, built from the constructor's JSON, with three feature interfaces in an open
 * class that declares no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.RollUpRollOutFeature
import com.drarefen.epos.device.feature.RollUpRollOutPositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

open class DynamicAwning(jsonObject: JSONObject) : OGPDevice(jsonObject), StopFeature,
    RollUpRollOutFeature, RollUpRollOutPositionFeature
