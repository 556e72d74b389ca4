/*
 * An open class with no body that passes its JSON to OGPDevice and implements three feature
 * interfaces alongside it.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature

import org.json.JSONObject

open class DynamicCircuitBreaker(jsonObject: JSONObject) : OGPDevice(jsonObject), CycleFeature,
    OnOffFeature, ToggleFeature
