/*
 * Mutable holder for the fields of one polled event, with every property writable except the
 * media-renderer current actions. List fields start as null, string fields as empty, the two
 * execution states and the transport state as UNKNOWN, and counters at zero. Current actions are
 * kept in a private nullable list that only setCurrentAction writes, while currentActions reads it
 * and falls back to an empty list.
 */
package com.drarefen.epos.models

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.enums.EPExecutionState
import java.util.Collections

class EventPoll {

    /**
     * Stays null until setCurrentAction is called, which is why reads go through currentActions.
     */
    private var mediaRendererCurrentAction: List<EPOSDevicesStates.MediaRendererCurrentAction>? = null
    /**
     * These lists default to null and have no empty fallback, so callers must null-check them.
     */
    var actions: List<Action>? = null
    var authorizedGateways: List<AuthorizedGateway>? = null
    var bftGateways: List<EPBFTGateway>? = null
    var deviceStateHistoryValues: List<DeviceStateHistoryValue>? = null
    var failedCommands: List<FailedCommand>? = null
    var isGatewayEnabled = false
    var isMute = false
    var mediaRendererFavourites: List<MediaRendererFavourite>? = null
    var mediaRendererPlaylist: List<MediaRendererPlaylist>? = null
    var numberOfTracks = 0
    var openDoorsDeviceCandidates: List<OpenDoorsDeviceCandidate>? = null
    var plants: List<Plant>? = null
    var sites: List<EPLorvivikProtectSite>? = null
    var states: List<DeviceState>? = null
    var timeout = 0
    var trackNumber = 0
    /**
     * Empty string is the unset default here, so an unset value and a received empty value look
     * the same.
     */
    var accessToken: String = ""
    var actionGroupOID: String = ""
    var calendarDayOid: String = ""
    var calendarRuleid: String = ""
    var calendarRuleOid: String = ""
    var conditionGroupOID: String = ""
    var deviceUrl: String = ""
    var eventName: String = ""
    var eventNewState: EPExecutionState = EPExecutionState.UNKNOWN
    var eventOldState: EPExecutionState = EPExecutionState.UNKNOWN
    var enabled: String = ""
    /**
     * -1 marks that no event time has been set.
     */
    var eventTime: Long = -1
    var execId: String = ""
    var failureType: String = ""
    var failureName: String = ""
    var functionType: String = ""
    var gatewayId: String = ""
    var mode: String = ""
    var placeOID: String = ""
    var preferenceOID: String = ""
    var preferenceName: String = ""
    var preferenceValue: String = ""
    var protocolType: Protocol = Protocol.UNKNOWN
    var refreshToken: String = ""
    var requestId: String = ""
    var setupOID: String = ""
    var sensorTriggerOID: String = ""
    var sensorTriggerType: String = ""
    var setupTriggerOID: String = ""
    var serviceId: String = ""
    var siteId: String = ""
    var siteLabel: String = ""
    var subType: String = ""
    var tokenUUID: String = ""
    var timeToNextState: String = ""
    var theNewEnabledState: String = ""
    var type: String = ""
    var url: String = ""
    var userId: String = ""
    var triggerID: String = ""
    var controllableName: String = ""
    var pushSubscriptionOID: String = ""

    var metadata: String = ""
    var album: String = ""
    var albumArtURI: String = ""
    var creator: String = ""
    var currentURI: String = ""
    var currentTransportState: EPOSDevicesStates.MediaRendererTransportState = EPOSDevicesStates.MediaRendererTransportState.UNKNOWN
    var mediaDuration: String = ""
    var playMedium: String = ""
    var streamContent: String = ""
    var trackDuration: String = ""
    var trackURI: String = ""
    var trackRealTime: String = ""
    var title: String = ""
    var volume: String = ""
    var zoneOID: String = ""

    /**
     * Returns the stored list, or an immutable empty list if setCurrentAction was never called;
     * for example, a fresh EventPoll gives size 0.
     */
    val currentActions: List<EPOSDevicesStates.MediaRendererCurrentAction>
        get() = mediaRendererCurrentAction ?: Collections.emptyList()

    /**
     * Replaces the stored list as a whole, and later currentActions reads return this list.
     */
    fun setCurrentAction(currentActions: List<EPOSDevicesStates.MediaRendererCurrentAction>) {
        mediaRendererCurrentAction = currentActions
    }
}
