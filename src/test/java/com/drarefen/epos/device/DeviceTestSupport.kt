/*
 * Holds shared helpers for the device tests. deviceJson writes a device description in the shape
 * the server sends, with every part optional. startOffline and stopOffline bring the agent's
 * managers up and down in offline mode. sentCommands and text read what the offline server last
 * executed, as commands and as one line of text each. startOffline must run before any command is
 * sent, and stopOffline afterwards, so later tests do not see the offline managers.
 */
package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/**
 * Devices' JSON as the server describes them, and the offline request manager that runs the
 * commands they send.
 */
object DeviceTestSupport {

    /**
     * Only the widget is required. Every state and attribute is written with type "3". Commands
     * carry only their names, with no parameter count. The label is the widget name.
     */
    fun deviceJson(
        widget: String,
        url: String = "io://1234-5678-9012/1",
        states: Map<String, String> = emptyMap(),
        attributes: Map<String, String> = emptyMap(),
        commands: List<String> = emptyList(),
        controllable: String = ""
    ): JSONObject = JSONObject()
        .put("deviceURL", url)
        .put("widget", widget)
        .put("controllableName", controllable)
        .put("label", widget)
        .put("states", JSONArray(states.map { JSONObject().put("name", it.key).put("type", "3").put("value", it.value) }))
        .put("attributes", JSONArray(attributes.map { JSONObject().put("name", it.key).put("type", "3").put("value", it.value) }))
        .put("definition", JSONObject().put("commands", JSONArray(commands.map { JSONObject().put("commandName", it) })))

    /**
     * The request manager must exist before the agent goes offline and initializes its managers.
     */
    fun startOffline() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.setIsOffLine(true)
        EPOSAgent.initializeManagers()
    }

    /**
     * Clears the managers, then leaves offline mode; the request manager is not recreated here.
     */
    fun stopOffline() {
        EPOSAgent.clearManagers()
        EPOSAgent.setIsOffLine(false)
    }

    /** The commands of the last execution that the offline server started. */
    fun sentCommands(): List<Command> = DashboardManager.getInstance().currentExecutions.last()
        .actionGroups.flatMap { it.actions }.flatMap { it.commands.orEmpty() }

    /**
     * Joins the command name and each parameter value, each value after a space. For example, a
     * command named X with parameters "60" and "1" gives "X 60 1"; with no parameters it gives the
     * bare name.
     */
    fun Command.text(): String = commandName + parameters.joinToString("") { " " + it.value }
}
