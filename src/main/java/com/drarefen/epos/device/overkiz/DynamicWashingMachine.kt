/*
 * Declares a washing machine type built purely by composition. Its JSON description goes straight
 * to the OGPDevice base constructor. The ten feature interfaces listed supply its capabilities,
 * and no member is overridden here.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleStageFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.SpinControlFeature
import com.drarefen.epos.device.feature.StartFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TimeControlFeature

import org.json.JSONObject

/**
 * Left open with no body, so a subclass can override anything inherited from OGPDevice or the
 * feature interfaces.
 */
open class DynamicWashingMachine(jsonObject: JSONObject) : OGPDevice(jsonObject),
    ModeControlFeature,
    TemperatureControlFeature,
    StartFeature,
    StopFeature,
    OnOffFeature,
    OpenCloseFeature,
    TimeControlFeature,
    CycleStageFeature,
    IdentificationFeature,
    SpinControlFeature
