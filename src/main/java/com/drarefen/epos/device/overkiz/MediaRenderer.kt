/*
 * Models a speaker device whose commands predict no state, because getStateFromCommandList is
 * empty. The FromAction helpers therefore inspect the action's commands directly, taking the last
 * play or volume command. Group and coordinator information come from attributes rather than
 * states. isCoordinator is true only when the attribute reads "true" in any case. Information
 * requests go out as bare commands, each named after its request.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStatesNames
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererAction
import com.drarefen.epos.device.EPOSDevicesStates.MediaRendererInfoRequest
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.MediaRendererFavourite
import org.json.JSONObject

/**
 * A networked speaker: it plays, pauses and skips, plays a stream, sets its group's volume, and
 * answers information requests through events.
 */
open class MediaRenderer(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * The group of speakers this one plays in.
     */
    val groupId: String
        get() = getValueForAttributeName(DeviceStatesNames.CORE_GROUP_ID)

    open fun getSonosZoneName(): String = getValueForAttributeName(DeviceStatesNames.ATT_SONOS_ZONE_NAME)

    /**
     * True for the speaker that leads its group.
     */
    fun isCoordinator(): Boolean = getValueForAttributeName(DeviceStatesNames.ATT_UPNP_CONTROL_COORDINATOR).toBoolean()

    /**
     * True when any command in the action is named after PAUSE. A null action or command list
     * gives false.
     */
    fun isPauseAction(action: Action?): Boolean =
        action?.commands?.any { it.commandName == MediaRendererAction.PAUSE.toString() } ?: false

    /**
     * The stream the action plays, or null when it plays none.
     */
    fun getFavouriteFromAction(action: Action?): MediaRendererFavourite? {
        // When an action plays several streams, the last play command wins.
        val command = action?.commands?.lastOrNull { it.commandName == DeviceCommandName.PLAY_URI_COMMAND } ?: return null
        // The first two parameters are taken as the URI and its metadata, each defaulting to an
        // empty string when absent.
        val favourite = JSONObject()
            .put("streamURI", command.parameters.getOrNull(0)?.value ?: "")
            .put("streamURIMetadata", command.parameters.getOrNull(1)?.value ?: "")
        return MediaRendererFavourite(favourite, deviceUrl, 0L)
    }

    /**
     * The group volume the action sets, 0 when it sets none.
     */
    fun getGroupVolumeFromAction(action: Action?): Int =
        action?.commands?.lastOrNull { it.commandName == DeviceCommandName.SET_GROUP_VOLUME }
            ?.parameters?.firstOrNull()?.value?.toIntOrNull() ?: 0

    fun setMediaRendererAction(action: MediaRendererAction, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForMediaRenderer(action), label)

    fun playUri(uri: String?, metadata: String?, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForPlayURI(uri, metadata), label)

    /**
     * getGroupVolumeFromAction reads a volume back from the first parameter of the last
     * SET_GROUP_VOLUME command. A value of "35" gives 35, while a missing or non-numeric value
     * gives 0.
     */
    fun setGroupVolume(volume: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForGetGroupVolume(volume), label)

    /**
     * Sends one information request each; the answers come back as events.
     */
    fun startMediaRendererInfoRequest(label: String?, vararg requests: MediaRendererInfoRequest): String? =
        applyWithCommand(requests.map { Command(it.toString()) }, label)
}
