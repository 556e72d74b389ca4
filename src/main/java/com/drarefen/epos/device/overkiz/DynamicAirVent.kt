/*
 * Defines an open device class that adds no members of its own, combining OGPDevice, which
 * receives the constructor's JSON, with five feature interfaces.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.feature.TiltPositionFeature

import org.json.JSONObject

open class DynamicAirVent(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, TiltFeature, TiltPositionFeature, ModeControlFeature
