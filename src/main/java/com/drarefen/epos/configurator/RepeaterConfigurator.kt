/*
 * Runs repeater level commands on a setup device and reports the outcome to the caller's listener
 * once the resulting execution ends. Each public action finds the Repeater, lets it apply the
 * command to get an execution id, stores the device url and listener under that id, and subscribes
 * to the execution manager. The completion or failure callback then looks up that pair, notifies
 * the listener and removes the entry.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.Repeater
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.listeners.RepeaterConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand

object RepeaterConfigurator : Configurator(), ExecutionManagerListener {

    const val ERROR_NOT_REPEATER = "Device does not represent a Repeater"
    const val ERROR_INVALID_COMMAND = "Invalid command"
    const val ERROR_UNKNOWN = "Unknown error"

    /**
     * Keyed by execution id; an entry exists from the moment a command is accepted until its
     * execution completes or fails.
     */
    private val listenerMap: MutableMap<String, Pair<String, RepeaterConfiguratorListener>> = mutableMapOf()

    fun activateRepeaterLevel1(deviceUrl: String, actionLabel: String?, listener: RepeaterConfiguratorListener) {
        manipulateRepeater(deviceUrl, listener) { repeater -> repeater.applyActivateRepeaterLevel1(actionLabel) }
    }

    fun activateRepeaterLevel2(deviceUrl: String, actionLabel: String?, listener: RepeaterConfiguratorListener) {
        manipulateRepeater(deviceUrl, listener) { repeater -> repeater.applyActivateRepeaterLevel2(actionLabel) }
    }

    fun deactivateRepeater(deviceUrl: String, actionLabel: String?, listener: RepeaterConfiguratorListener) {
        manipulateRepeater(deviceUrl, listener) { repeater -> repeater.applyDeactivateRepeater(actionLabel) }
    }

    /**
     * Both early failures reach the listener synchronously and store nothing, because no execution
     * exists yet.
     */
    private fun manipulateRepeater(deviceUrl: String, listener: RepeaterConfiguratorListener, command: (Repeater) -> String?) {

        val repeater = getRepeater(deviceUrl)
        if (repeater == null) {
            listener.onFail(ERROR_NOT_REPEATER, deviceUrl)
            return
        }

        val executionUUID = command(repeater)
        if (executionUUID == null) {
            listener.onFail(ERROR_INVALID_COMMAND, deviceUrl)
            return
        }

        // The execution callbacks notify only listeners they find in this map, so the entry must
        // be stored before they fire.
        listenerMap[executionUUID] = deviceUrl to listener

        ExecutionManager.getInstance().registerListener(this, executionUUID)
    }


    override fun onExecutionFailed(executionUUID: String,
                                   eposId: String,
                                   failure: String?,
                                   failedCommands: List<FailedCommand>?,
                                   error: EPError?) {

        listenerMap[executionUUID]?.let { (deviceUrl, listener) ->
            listener.onFail(failure ?: ERROR_UNKNOWN, deviceUrl)
        }
        // The entry is removed even when none was found, so a later callback for the same id
        // notifies nobody.
        listenerMap.remove(executionUUID)
    }

    override fun onExecutionChangeState(executionUUID: String,
                                        eposId: String,
                                        state: EPExecutionState) {
        // Not used
    }

    override fun onExecutionCompleted(executionUUID: String, eposId: String) {
        listenerMap[executionUUID]?.let { (deviceUrl, listener) ->
            val repeater = getRepeater(deviceUrl)
            // The level is read from the device after completion; if the device can no longer be
            // found, UNKNOWN is reported.
            val newState = repeater?.currentLevelState ?: Repeater.LevelState.UNKNOWN
            listener.onSucces(newState, deviceUrl)
        }
        listenerMap.remove(executionUUID)
    }

    fun getRepeater(deviceUrl: String): Repeater? {
        // Only the text before the first '#' is used, and it is matched as a substring of each
        // device url: for example, "abc/12#3" matches the first Repeater whose url contains
        // "abc/12".
        return DeviceManager.getInstance().allSetupDevices.find { it is Repeater && it.deviceUrl.contains(deviceUrl.split("#").first()) } as? Repeater
    }

}
