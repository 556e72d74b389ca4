/*
 * An open device class that hands its JSON to OGPDevice and adds one feature interface.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ArmDisarmFeature

import org.json.JSONObject

open class DynamicAlarm(jsonObject: JSONObject) : OGPDevice(jsonObject), ArmDisarmFeature
