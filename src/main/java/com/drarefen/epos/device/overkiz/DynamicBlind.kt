/*
 * An open class with no body: OGPDevice is built from the given JSON, and three feature interfaces
 * make up the rest of its type.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

open class DynamicBlind(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, StopFeature
