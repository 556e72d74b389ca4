/*
 * Declares an open device class with no body, mixing five feature interfaces into OGPDevice.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CandidatesAssociationFeature
import com.drarefen.epos.device.feature.DiscoveryFeature
import com.drarefen.epos.device.feature.PairingFeature
import com.drarefen.epos.device.feature.PrivateFeature
import com.drarefen.epos.device.feature.SetupManagementFeature

import org.json.JSONObject

/**
 * The JSON object goes straight to the OGPDevice constructor, and because the class is open,
 * subclasses can add further members.
 */
open class DynamicBridge(jsonObject: JSONObject) : OGPDevice(jsonObject), PairingFeature,
    DiscoveryFeature, PrivateFeature, SetupManagementFeature, CandidatesAssociationFeature
