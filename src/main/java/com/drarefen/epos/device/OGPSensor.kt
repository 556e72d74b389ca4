package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.DiagnosisFeature
import com.drarefen.epos.device.feature.FirmwareFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.memberFunctions
import org.json.JSONObject

/**
 * Represents an abstract class for OGP Sensor.
 * It's the structure provider where every OGP device can have access to the Features and abilities of the device.
 * @param jsonObject json object which represent the Device.
 */
abstract class OGPSensor(
    jsonObject: JSONObject
) : Sensor(
        jsonObject
),
    IOGPDevice,
    IdentificationFeature,
    FirmwareFeature,
    DiagnosisFeature {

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
        // States from every matching feature are appended in feature order, with no deduplication.
        val list = mutableListOf<DeviceState>()
        // A feature is skipped when the factory knows no class for its name, the class has no
        // DeviceStateFromCommand member, or this sensor does not implement it. Only the first
        // annotated member found is invoked, with this sensor and the command list as arguments.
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
                                    ?.let {
                                            // Only DeviceState elements of a List result survive;
                                            // a null or non-List result contributes nothing.
                                            deviceStateListReturned ->
                                        list.addAll(elements = deviceStateListReturned)
                                    }
                            }
                        }
                }
        }
        // A copy is returned so the accumulator never leaks.
        return list.toList()
    }
}
