/*
 * Declares a pergola device built from JSON that can open, close, stop and tilt, with position
 * control for both opening and tilt.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.feature.TiltPositionFeature

import org.json.JSONObject

/**
 * The class defines no members of its own; open so subclasses can extend it.
 */
open class DynamicPergola(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, StopFeature, TiltFeature, TiltPositionFeature
