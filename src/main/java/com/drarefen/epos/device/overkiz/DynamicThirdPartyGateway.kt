/*
 * Gateway device built from JSON, with all behaviour from OGPDevice and AuthenticationFeature
 * defaults.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.AuthenticationFeature
import org.json.JSONObject

open class DynamicThirdPartyGateway(jsonObject: JSONObject) : OGPDevice(jsonObject),
    AuthenticationFeature
