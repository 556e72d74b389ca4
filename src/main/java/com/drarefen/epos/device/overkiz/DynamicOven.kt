/*
 * Declares an oven device type built from a JSON object. The constructor passes the object
 * straight to OGPDevice. The listed feature interfaces declare which capabilities the device
 * exposes, such as mode, temperature, timing, start and stop, recipes, options and dimming.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleStageFeature
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.OpeningDetectionFeature
import com.drarefen.epos.device.feature.OptionControlFeature
import com.drarefen.epos.device.feature.PrivateFeature
import com.drarefen.epos.device.feature.RecipeControlFeature
import com.drarefen.epos.device.feature.StartFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TimeControlFeature
import com.drarefen.epos.device.feature.TimeFeature

import org.json.JSONObject

/**
 * The class has no body, so nothing is overridden here. Any feature member without a default has
 * to be supplied by OGPDevice. Because the class is open, subclasses can add to it.
 */
open class DynamicOven(jsonObject: JSONObject) : OGPDevice(jsonObject), ModeControlFeature,
    TemperatureControlFeature, TimeControlFeature, StartFeature, StopFeature, OnOffFeature,
    OpeningDetectionFeature, PrivateFeature, CycleStageFeature, RecipeControlFeature,
    OptionControlFeature, DimmingFeature, TimeFeature
