/*
 * Declares a screen device built from JSON that can open, close, move to a position and stop.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

/**
 * No body, so every member comes from OGPDevice or the feature interfaces.
 */
open class DynamicScreen(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature
