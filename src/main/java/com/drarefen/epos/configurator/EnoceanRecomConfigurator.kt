/*
 * Builds EnOcean remote-commissioning commands (linked devices, gateway link and unlink, key) and
 * submits them through ExecutionManager, with an optional RecomListener for the outcome. Each
 * entry point first validates its input and, on a problem, calls onFailed at once without
 * executing anything. Otherwise it builds one Action per target device, applies them under the
 * given label and subscribes the listener to the returned request id. Completion or failure of
 * that request is then reported later through subscribe, and setup errors are translated with map.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.EnoceanRecomSetup
import com.drarefen.epos.models.Protocol

/**
 * The constructor is private and every entry point is in the companion, so the class is used only
 * through its static-style functions.
 */
class EnoceanRecomConfigurator private constructor() : Configurator() {

    companion object {

        fun setLinkedDevices(setup: EnoceanRecomSetup, label: String?, listener: RecomListener? = null) =
            EnoceanRecomConfigurator.setLinkedDevices(listOf(setup), label, listener)

        fun setLinkedDevices(setups: List<EnoceanRecomSetup>, label: String?, listener: RecomListener? = null) {
            // The first setup carrying an error decides, and nothing is sent if any setup has one.
            // Example: of three setups, if the second has KeyNotSetError, onFailed gets KeyNotSet
            // and no command runs.
            val error = setups.find { it.error != null }?.error
            if (error != null) {
                listener?.onFailed(error.map());
                return
            }

            val actions = setups.map { setup ->
                Action(setup.targetDeviceUrl).also { action ->
                    if (setup.triggers.isEmpty()) {
                        action.addCommand(Command("unlinkAllDevices"))
                    } else {
                        action.addCommand(
                            Command("setLinkedDevices")
                                .apply { addParameter(CommandParameter(setup.toJson(), CommandParameter.Type.BLOB)) }
                        )
                    }
                }
            }
            // All actions go in one apply call, so the listener gets a single result for the whole
            // batch.
            val requestId = ExecutionManager.getInstance().apply(actions, label, false, false)
            listener?.subscribe(requestId)
        }

        fun addLinkedDevices(setup: EnoceanRecomSetup, label: String?, listener: RecomListener? = null) =
            EnoceanRecomConfigurator.addLinkedDevices(listOf(setup), label, listener)

        fun addLinkedDevices(setups: List<EnoceanRecomSetup>, label: String?, listener: RecomListener? = null) {
            val error = setups.find { it.error != null }?.error
            if (error != null) {
                listener?.onFailed(error.map());
                return
            }

            val actions = setups.map { setup ->
                val combinedSetup = DeviceManager.getInstance().getDeviceByUrl(setup.targetDeviceUrl)?.let { device ->
                    EnoceanRecomSetup.fromJson(
                        "core:RemoteCommissioningDevicesState".stateValue(device),
                        device.deviceUrl
                    ).combine(setup)
                } ?: setup
                // Unlike setLinkedDevices there is no unlinkAllDevices branch: an empty setup
                // still sends setLinkedDevices.
                Action(setup.targetDeviceUrl).also { action ->
                    action.addCommand(
                        Command("setLinkedDevices")
                            .apply { addParameter(CommandParameter(combinedSetup.toJson(), CommandParameter.Type.BLOB)) }
                    )
                }
            }
            val requestId = ExecutionManager.getInstance().apply(actions, label, false, false)
            listener?.subscribe(requestId)
        }

        fun linkGateway(deviceUrl: String, label: String?, listener: RecomListener? = null) {
            // The protocol is judged from the URL alone; a non-EnOcean URL fails without sending a
            // command.
            if (!Protocol.isProtocol(deviceUrl, Protocol.EN_OCEAN)) {
                listener?.onFailed(Error.NotEnoceanDevice)
                return
            }
            val action = Action(deviceUrl).also { action ->
                action.addCommand(Command("linkGateway"))
            }
            val requestId = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.subscribe(requestId)
        }

        fun unlinkGateway(deviceUrl: String, label: String?, listener: RecomListener? = null) {
            if (!Protocol.isProtocol(deviceUrl, Protocol.EN_OCEAN)) {
                listener?.onFailed(Error.NotEnoceanDevice)
                return
            }
            val action = Action(deviceUrl).also { action ->
                action.addCommand(Command("unlinkGateway"))
            }
            val requestId = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.subscribe(requestId)
        }

        fun setKey(deviceUrl: String, key: Long, label: String?, listener: RecomListener? = null) {
            // The key goes as its decimal text with type INTEGER, and this call makes no protocol
            // check, unlike the gateway link calls.
            val command = Command("setKey", CommandParameter(key.toString(), CommandParameter.Type.INTEGER))
            val action = Action(deviceUrl).also { action -> action.addCommand(command) }
            val requestId = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.subscribe(requestId)
        }

    }

    /**
     * message holds the text for a caller; ExecutionError carries the execution's failure text,
     * which may be empty.
     */
    sealed class Error(val message: String) {
        object NotEnoceanDevice : Error("This is not a Enocean device")
        object KeyNotSet : Error("Key is not set")
        object SetupOnDifferentTargets : Error("Setup should be on the same target")
        class ExecutionError(message: String) : Error(message)
    }

    /**
     * Receives onFailed straight away for validation errors; otherwise it gets at most one result
     * from the subscribed request.
     */
    interface RecomListener {
        fun onSuccess()
        fun onFailed(error: Error)
    }

}
