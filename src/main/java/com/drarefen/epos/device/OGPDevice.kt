package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.AlternativeTypingFeature
import com.drarefen.epos.device.feature.DiagnosisFeature
import com.drarefen.epos.device.feature.FirmwareFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.memberFunctions
import org.json.JSONObject

/**
 * Represents an abstract class for OGP Device.
 * It's the structure provider where every OGP device can have access to the Features and abilities of the device.
 * @param jsonObject json object which represent the Device.
 */
abstract class OGPDevice(
    jsonObject: JSONObject
) : Device(
    jsonObject
), IOGPDevice, AlternativeTypingFeature, DiagnosisFeature, FirmwareFeature, IdentificationFeature {

    /**
     * Get the device subtype.
     * @return the device's subtype.
     */
    val subtype: String
        get() = "core:SubType".attributeValue(this)

    /**
     * Convert the list of [Command] to a list of [DeviceState] for the current device.
     * It calls some annotated features functions.
     *
     * (Function with [DeviceStateFromCommand] annotation)
     *
     * @param commandList the list of [Command] to get the [DeviceState] from.
     *
     * @return the updated list of [DeviceState] for the device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // States from all matching features are appended in feature order; duplicates across
        // features are kept.
        val list = mutableListOf<DeviceState>()
        // A feature adds nothing when the factory has no class for its name, the class has no
        // member marked DeviceStateFromCommand, or this device is not an instance of that class.
        // Only the first annotated member found is called. A null result, a non-List result, or
        // elements that are not DeviceState add nothing.
        getFeatures().forEach { feature ->
            EPOSAgent
                .ogpFeatureFactory
                .getFeature(
                    featureName = feature.name
                )
                ?.let { featureKmClass ->
                    featureKmClass
                        .memberFunctions
                        .firstOrNull { function ->
                            function
                                .annotations
                                .any { annotation -> annotation is DeviceStateFromCommand }
                        }
                        ?.let { onCommandListReceivedFunction ->
                            if (featureKmClass.isInstance(value = this)) {
                                (onCommandListReceivedFunction.call(
                                    this,
                                    commandList
                                ) as? List<*>)
                                    ?.filterIsInstance<DeviceState>()
                                    ?.let { deviceStateListReturned ->
                                        list.addAll(deviceStateListReturned)
                                    }
                            }
                        }
                }
        }
        // Returns a copy, so callers cannot change the accumulator.
        return list.toList()
    }
}
