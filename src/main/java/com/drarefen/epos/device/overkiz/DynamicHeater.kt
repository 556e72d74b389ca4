/*
 * Builds the heater type with the largest feature set in these files: OGPDevice built from the
 * JSONObject, plus ten interfaces covering temperature, mode, on/off, dimming, power, humidity,
 * time, availability and alias.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.AliasFeature
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.FeatureAvailabilityFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.PowerMeasurementFeature
import com.drarefen.epos.device.feature.RelativeHumidityMeasurementFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import com.drarefen.epos.device.feature.TimeFeature
import org.json.JSONObject

/**
 * Has no class body at all, so every member comes from OGPDevice or defaults in the ten
 * interfaces.
 */
open class DynamicHeater(jsonObject: JSONObject) :
    OGPDevice(jsonObject),
    TemperatureControlFeature,
    ModeControlFeature,
    TemperatureMeasurementFeature,
    OnOffFeature,
    DimmingFeature,
    PowerMeasurementFeature,
    RelativeHumidityMeasurementFeature,
    TimeFeature,
    FeatureAvailabilityFeature,
    AliasFeature
