/*
 * Builds a window device from its JSON description through OGPDevice and adds open-close,
 * open-close position, stop, lock-unlock and authentication features without overriding anything.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.AuthenticationFeature
import com.drarefen.epos.device.feature.LockUnlockFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

open class DynamicWindow(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, StopFeature, LockUnlockFeature, AuthenticationFeature
