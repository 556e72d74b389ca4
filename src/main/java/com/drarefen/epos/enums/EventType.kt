/*
 * Turns a JSON event message into a typed Event object by matching its "name" string against a
 * fixed table of wire names. Each enum constant pairs one exact wire name with the Event subclass
 * that models it. fromJSONObject reads "name", scans the constants in declaration order for an
 * equal value, and builds the paired class through its public constructor that takes a single
 * JSONObject. It passes the whole message to that constructor. A missing name, an unmatched name,
 * a class without such a constructor, or any exception during construction all end in
 * Event.Unknown, so callers cannot tell these cases apart.
 */
package com.drarefen.epos.enums

import com.drarefen.epos.events.ActionGroupEvent
import com.drarefen.epos.events.ActionGroupSequenceEvent
import com.drarefen.epos.events.BFTEvent
import com.drarefen.epos.events.CalendarDayEvent
import com.drarefen.epos.events.CalendarRuleEvent
import com.drarefen.epos.events.CameraUploadPhotoEvent
import com.drarefen.epos.events.CloudEvent
import com.drarefen.epos.events.CommandExecutionStateChangedEvent
import com.drarefen.epos.events.CommissioningUpdatedEvent
import com.drarefen.epos.events.ConditionGroupEvent
import com.drarefen.epos.events.DelayedTriggerEvent
import com.drarefen.epos.events.DeltadoreEvent
import com.drarefen.epos.events.DeviceEvent
import com.drarefen.epos.events.DeviceProtocolEvent
import com.drarefen.epos.events.DiscoverEvent
import com.drarefen.epos.events.DownloadRecordedFileEvent
import com.drarefen.epos.events.EmailNotificationEvent
import com.drarefen.epos.events.EnOceanEvent
import com.drarefen.epos.events.EndUserEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExecutionEvent
import com.drarefen.epos.events.ExternalServiceEvent
import com.drarefen.epos.events.GatewayEvent
import com.drarefen.epos.events.GlobalEvent
import com.drarefen.epos.events.GroupTriggeredEvent
import com.drarefen.epos.events.HistoryDeletedEvent
import com.drarefen.epos.events.ListRecordedFilesEvent
import com.drarefen.epos.events.LocationUpdatedEvent
import com.drarefen.epos.events.MainAccountUpdatedEvent
import com.drarefen.epos.events.NewDeviceFoundEvent
import com.drarefen.epos.events.NotificationEvent
import com.drarefen.epos.events.NotificationEventLogEvent
import com.drarefen.epos.events.OpenDoorEvent
import com.drarefen.epos.events.PlaceEvent
import com.drarefen.epos.events.PurgePartialRawDevicesEvent
import com.drarefen.epos.events.RealTimeSetupNotificationEvent
import com.drarefen.epos.events.RefreshAllDevicesStatesEvent
import com.drarefen.epos.events.ResellerDelegationEvent
import com.drarefen.epos.events.SecondaryAccountUpdatedEvent
import com.drarefen.epos.events.SetupQuotaUpdatedEvent
import com.drarefen.epos.events.SetupTriggerEvent
import com.drarefen.epos.events.SmsNotificationEvent
import com.drarefen.epos.events.LorvivikEvent
import com.drarefen.epos.events.SonosEvent
import com.drarefen.epos.events.TokenEvent
import com.drarefen.epos.events.TriggerExpiredEvent
import com.drarefen.epos.events.UpnpDiscoverEvent
import com.drarefen.epos.events.UpnpEvent
import com.drarefen.epos.events.ZoneEvent
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * value must equal the incoming "name" exactly, with the same case and spelling, because lookup is
 * a plain string equality. kClass must be an Event subtype with a public constructor taking one
 * JSONObject, or the lookup fails at runtime and returns Event.Unknown. If two constants ever
 * shared a value, only the one declared first could match.
 */
enum class EventType(val value: String, val kClass: KClass<out Event>) {
    /**
     * The shown lookup uses only value and kClass, never the constant name. For example, the
     * EVENT_ prefix here and its absence on ACTION_GROUP_DELETED has no effect on matching.
     */
    EVENT_ACTION_GROUP_CREATED("ActionGroupCreatedEvent", ActionGroupEvent.Created::class),
    EVENT_ACTION_GROUP_UPDATED("ActionGroupUpdatedEvent", ActionGroupEvent.Updated::class),
    ACTION_GROUP_DELETED("ActionGroupDeletedEvent", ActionGroupEvent.Deleted::class),

    // ActionGroupSequence
    ACTION_GROUP_SEQUENCE_CREATED("ActionGroupSequenceCreatedEvent", ActionGroupSequenceEvent.Created::class),
    /**
     * Updated and Deleted in a group each map to a separate nested class, so the event kind comes
     * from the chosen class alone, not from any field inside the JSON.
     */
    ACTION_GROUP_SEQUENCE_UPDATED("ActionGroupSequenceUpdatedEvent", ActionGroupSequenceEvent.Updated::class),
    ACTION_GROUP_SEQUENCE_DELETED("ActionGroupSequenceDeletedEvent", ActionGroupSequenceEvent.Deleted::class),
    /**
     * Goes to its own ShortcutUpdated class rather than to Updated. A shortcut change therefore
     * never reaches handlers written for the plain Updated type.
     */
    ACTION_GROUP_SEQUENCE_SHORTCUT_UPDATED("ActionGroupSequenceShortcutUpdatedEvent", ActionGroupSequenceEvent.ShortcutUpdated::class),

    // BFT
    BFT_AUTHENT_TOKEN_COMPLETED("BftGenerateOAuthTokensCompletedEvent", BFTEvent.GenerateOAuthTokens.Completed::class),
    /**
     * The constant says AUTHENT_TOKEN, but the wire name spells out GenerateOAuthTokens. Only the
     * string decides which message lands here.
     */
    BFT_AUTHENT_TOKEN_FAILED("BftGenerateOAuthTokensFailedEvent", BFTEvent.GenerateOAuthTokens.Failed::class),
    BFT_DISCOVER_GATEWAYS_COMPLETED("BftDiscoverGatewaysCompletedEvent", BFTEvent.DiscoverGateways.Completed::class),
    BFT_DISCOVER_GATEWAYS_FAILED("BftDiscoverGatewaysFailedEvent", BFTEvent.DiscoverGateways.Failed::class),
    /**
     * "BftDiscoverGatewayCompletedEvent" (singular) and "BftDiscoverGatewaysCompletedEvent"
     * (plural) are distinct names going to distinct classes. Exact equality keeps one from ever
     * matching the other.
     */
    BFT_DISCOVER_GATEWAY_COMPLETED("BftDiscoverGatewayCompletedEvent", BFTEvent.DiscoverGateway.Completed::class),
    BFT_DISCOVER_GATEWAY_FAILED("BftDiscoverGatewayFailedEvent", BFTEvent.DiscoverGateway.Failed::class),

    // CalendarDay
    CALENDAR_DAY_CREATED("CalendarDayCreatedEvent", CalendarDayEvent.Created::class),
    CALENDAR_DAY_UPDATED("CalendarDayUpdatedEvent", CalendarDayEvent.Updated::class),
    CALENDAR_DAY_DELETED("CalendarDayDeletedEvent", CalendarDayEvent.Deleted::class),

    // CalendarRule
    CALENDAR_RULE_CREATED("CalendarRuleCreatedEvent", CalendarRuleEvent.Created::class),
    CALENDAR_RULE_UPDATED("CalendarRuleUpdatedEvent", CalendarRuleEvent.Updated::class),
    CALENDAR_RULE_DELETED("CalendarRuleDeletedEvent", CalendarRuleEvent.Deleted::class),
    /**
     * Here the wire name is the same as the simple name of a top-level class, with no nested
     * Created or Updated split.
     */
    CAMERA_UPLOAD_PHOTO_EVENT("CameraUploadPhotoEvent", CameraUploadPhotoEvent::class),

    /**
     * Both cloud failures are nested in CloudEvent, but their wire names share only the "Cloud"
     * prefix, so each needs its own exact string.
     */
    CLOUD_SETUP_GROUP_SYNCHRONIZATION_FAILED("CloudSetupGroupSynchronizationFailedEvent", CloudEvent.SetupGroupSynchronizationFailed::class),
    CLOUD_SYNCHRONIZATION_FAILED("CloudSynchronizationFailedEvent", CloudEvent.SynchronizationFailed::class),
    COMMAND_EXECUTION_STATE_CHANGED("CommandExecutionStateChangedEvent", CommandExecutionStateChangedEvent::class),
    COMMISSIONING_UPDATED("CommissioningUpdatedEvent", CommissioningUpdatedEvent::class),

    // ConditionGroup
    CONDITION_GROUP_CREATED("ConditionGroupCreatedEvent", ConditionGroupEvent.Created::class),
    CONDITION_GROUP_UPDATED("ConditionGroupUpdatedEvent", ConditionGroupEvent.Updated::class),
    CONDITION_GROUP_DELETED("ConditionGroupDeletedEvent", ConditionGroupEvent.Deleted::class),
    /**
     * The wire name uses "Cancelled" with two l's while the constant uses one. Only the double-l
     * string arriving in "name" will match.
     */
    DELAYED_TRIGGER_CANCELED("DelayedTriggerCancelledEvent", DelayedTriggerEvent.Cancelled::class),
    DELAYED_TRIGGER_SET("DelayedTriggerSetEvent", DelayedTriggerEvent.Set::class),

    // Deltadore
    DELTADORE_GET_AUTHORIZED_GATEWAYS_COMPLETED("DeltadoreGetAuthorizedGatewaysCompletedEvent", DeltadoreEvent.Get.AuthorizedGatewayCompleted::class),
    /**
     * The constant name is plural (GATEWAYS) and so is the wire name, while the target class is
     * AuthorizedGatewayFailed. Matching follows the string, not the class name.
     */
    DELTADORE_GET_AUTHORIZED_GATEWAYS_FAILED("DeltadoreGetAuthorizedGatewaysFailedEvent", DeltadoreEvent.Get.AuthorizedGatewayFailed::class),

    DEVICE_PROTOCOL_AVAILABLE("DeviceProtocolAvailableEvent", DeviceProtocolEvent.Available::class),
    /**
     * These two sit under DeviceProtocolEvent, not DeviceEvent, even though DEVICE_AVAILABLE and
     * DEVICE_UNAVAILABLE below use similar words.
     */
    DEVICE_PROTOCOL_UNAVAILABLE("DeviceProtocolUnavailableEvent", DeviceProtocolEvent.Unavailable::class),

    // Device
    DEVICE_CREATED("DeviceCreatedEvent", DeviceEvent.Created::class),
    DEVICE_UPDATED("DeviceUpdatedEvent", DeviceEvent.Updated::class),
    DEVICE_REMOVED("DeviceRemovedEvent", DeviceEvent.Removed::class),
    DEVICE_AVAILABLE("DeviceAvailableEvent", DeviceEvent.Available::class),
    DEVICE_UNAVAILABLE("DeviceUnavailableEvent", DeviceEvent.Unavailable::class),
    DEVICE_DELETION_FAILED("DeviceDeletionFailedEvent", DeviceEvent.DeletionFailed::class),
    DEVICE_DISABLED("DeviceDisabledEvent", DeviceEvent.Disabled::class),
    /**
     * The wire name really ends in "EventEvent". It maps to the nested DeviceEvent.Event class,
     * not to the Event base type imported above.
     */
    DEVICE_EVENT("DeviceEventEvent", DeviceEvent.Event::class),
    DEVICE_FIRMWARE_UPDATE_COMPLETED("DeviceFirmwareUpdateCompletedEvent", DeviceEvent.FirmwareUpdateCompleted::class),
    /**
     * The class is DeviceEvent.Shortcut, while the wire name carries the fuller "ShortcutUpdated"
     * wording.
     */
    DEVICE_SHORTCUT_UPDATED("DeviceShortcutUpdatedEvent", DeviceEvent.Shortcut::class),
    /**
     * A state change and a state history result are separate names and classes. A history reply
     * will not arrive as DeviceEvent.StateChanged.
     */
    DEVICE_STATE_CHANGED("DeviceStateChangedEvent", DeviceEvent.StateChanged::class),
    DEVICE_STATE_HISTORY_RESULT("DeviceStateHistoryResultEvent", DeviceEvent.StateHistoryResult::class),
    DISCOVER_COMPLETE("DiscoverCompleteEvent", DiscoverEvent.Complete::class),
    DISCOVER_FAILED("DiscoverFailedEvent", DiscoverEvent.Failed::class),
    DOWNLOAD_RECORDED_FILE("DownloadRecordedFileEvent", DownloadRecordedFileEvent::class),
    EMAIL_NOTIFICATION("EmailNotificationEvent", EmailNotificationEvent::class),
    /**
     * Learning stop outcomes are nested as Learn.Stop.Stopped and Learn.Stop.Failed, and start
     * outcomes as Learn.Start.Started and Learn.Start.Failed. The wire names flatten this nesting
     * into one string each.
     */
    ENOCEAN_LEARN_STOP("EnOceanLearnStoppedEvent", EnOceanEvent.Learn.Stop.Stopped::class),
    /**
     * This wire name contains "LearnModeTimeout", and its class sits directly under Learn rather
     * than under Start or Stop.
     */
    ENOCEAN_LEARN_TIME_OUT("EnOceanLearnModeTimeoutEvent", EnOceanEvent.Learn.ModeTimeout::class),
    ENOCEAN_BAD_DEVICE_STIMULATION("EnOceanBadDeviceStimulationEvent", EnOceanEvent.BadDeviceStimulation::class),
    ENOCEAN_KNOWN_DEVICE_FOUND("EnOceanKnownDeviceFoundEvent", EnOceanEvent.KnownDeviceFound::class),
    ENOCEAN_LEARN_START_FAILED("EnOceanLearnStartFailedEvent", EnOceanEvent.Learn.Start.Failed::class),
    ENOCEAN_LEARN_STARTED("EnOceanLearnStartedEvent", EnOceanEvent.Learn.Start.Started::class),
    ENOCEAN_LEARN_STOP_FAILED("EnOceanLearnStopFailedEvent", EnOceanEvent.Learn.Stop.Failed::class),
    ENOCEAN_PARTIAL_PROFILE_FOUND("EnOceanPartialProfileFoundEvent", EnOceanEvent.PartialProfileFound::class),

    // End User Preference
    ENDUSER_PREFERENCE_CREATED("EndUserPreferenceCreatedEvent", EndUserEvent.Preference.Created::class),
    ENDUSER_PREFERENCE_UPDATED("EndUserPreferenceUpdatedEvent", EndUserEvent.Preference.Updated::class),
    ENDUSER_PREFERENCE_DELETED("EndUserPreferenceDeletedEvent", EndUserEvent.Preference.Deleted::class),

    // End User Account
    ENDUSER_ACCOUNT_CREATED("EndUserAccountCreatedEvent", EndUserEvent.Account.Created::class),
    ENDUSER_ACCOUNT_UPDATED("EndUserAccountUpdatedEvent", EndUserEvent.Account.Updated::class),
    ENDUSER_ACCOUNT_DELETED("EndUserAccountDeletedEvent", EndUserEvent.Account.Deleted::class),
    /**
     * Login is nested directly in EndUserEvent, beside the Preference and Account groups above it.
     */
    ENDUSER_LOGIN("EndUserLoginEvent", EndUserEvent.Login::class),
    EXECUTION_STATE_CHANGED("ExecutionStateChangedEvent", ExecutionEvent.StateChanged::class),
    /**
     * The constant ends in REGISTERED_CHANGED, but the wire name is just
     * "ExecutionRegisteredEvent".
     */
    EXECUTION_REGISTERED_CHANGED("ExecutionRegisteredEvent", ExecutionEvent.Registered::class),
    EXECUTION_HISTORY_DELETED("ExecutionHistoryDeletedEvent", ExecutionEvent.HistoryDeleted::class),

    // External Service
    EXTERNAL_SERVICE_CREDENTIALS("ExternalServiceCredentialsEvent", ExternalServiceEvent.Credentials::class),
    /**
     * "URL" is all capitals in both the wire name and the class name, so a message spelled
     * "ExternalServiceUrlEvent" would not match.
     */
    EXTERNAL_SERVICE_URL("ExternalServiceURLEvent", ExternalServiceEvent.URL::class),

    // Gateway
    GATEWAY_ACTIVATED("GatewayActivatedEvent", GatewayEvent.Activated::class),
    GATEWAY_DEACTIVATED("GatewayDeactivatedEvent", GatewayEvent.Deactivated::class),
    GATEWAY_ASSOCIATED("GatewayAssociatedEvent", GatewayEvent.Associated::class),
    GATEWAY_DISSOCIATED("GatewayDissociatedEvent", GatewayEvent.Dissociated::class),
    GATEWAY_ATTACHED("GatewayAttachedEvent", GatewayEvent.Attached::class),
    GATEWAY_DETACHED("GatewayDetachedEvent", GatewayEvent.Detached::class),
    GATEWAY_BOOT("GatewayBootEvent", GatewayEvent.Boot::class),
    GATEWAY_ALIVE("GatewayAliveEvent", GatewayEvent.Alive::class),
    GATEWAY_DOWN("GatewayDownEvent", GatewayEvent.Down::class),
    GATEWAY_MIGRATED("GatewayMigratedEvent", GatewayEvent.Migrated::class),
    GATEWAY_MODE_CHANGED("GatewayModeChangedEvent", GatewayEvent.ModeChanged::class),
    GATEWAY_PLACE_UPDATED("GatewayPlaceUpdatedEvent", GatewayEvent.PlaceUpdated::class),

    /**
     * Protocol-level up and down for a gateway are nested in GatewayEvent.Protocol, separate from
     * GATEWAY_DOWN for the gateway itself.
     */
    GATEWAY_PROTOCOL_DOWN("GatewayProtocolDownEvent", GatewayEvent.Protocol.Down::class),
    GATEWAY_PROTOCOL_READY("GatewayProtocolReadyEvent", GatewayEvent.Protocol.Ready::class),

    /**
     * The constants shorten the word to SYNCHRO, while the wire names use the full
     * "Synchronization".
     */
    GATEWAY_SYNCHRO_ENDED("GatewaySynchronizationEndedEvent", GatewayEvent.Synchronization.Ended::class),
    GATEWAY_SYNCHRO_FAILED("GatewaySynchronizationFailedEvent", GatewayEvent.Synchronization.Failed::class),
    GATEWAY_SYNCHRO_STARTED("GatewaySynchronizationStartedEvent", GatewayEvent.Synchronization.Started::class),

    GATEWAY_ACTIVE_PROTOCOLS_CHANGED("GatewayActiveProtocolsChangedEvent", GatewayEvent.ActiveProtocolsChanged::class),
    GATEWAY_FIRMWARE_UPDATE_COMPLETED("GatewayFirmwareUpdateCompletedEvent", GatewayEvent.FirmwareUpdateCompleted::class),
    GATEWAY_FUNCTION_CHANGED("GatewayFunctionChangedEvent", GatewayEvent.FunctionChanged::class),
    GATEWAY_TIME_RELIABILITY_CHANGED("GatewayTimeReliabilityChangedEvent", GatewayEvent.TimeReliabilityChanged::class),

    /**
     * As with DEVICE_EVENT, the wire name carries a doubled "EventEvent" suffix.
     */
    GLOBAL_EVENT("GlobalEventEvent", GlobalEvent::class),
    GROUP_TRIGGERED("GroupTriggeredEvent", GroupTriggeredEvent::class),
    HISTORY_DELETED("HistoryDeletedEvent", HistoryDeletedEvent::class),
    LIST_RECORDED_FILES("ListRecordedFilesEvent", ListRecordedFilesEvent::class),
    MAIN_ACCOUNT_UPDATED("MainAccountUpdatedEvent", MainAccountUpdatedEvent::class),
    NEW_DEVICE_FOUND("NewDeviceFoundEvent", NewDeviceFoundEvent::class),
    NOTIFICATION_EVENT_LOG("NotificationEventLogEvent", NotificationEventLogEvent::class),

    // Open Doors
    OPEN_DOORS_DISCOVER_COMPLETED("OpenDoorsDiscoverCompletedEvent", OpenDoorEvent.Discover.Completed::class),
    OPEN_DOORS_DISCOVER_FAILED("OpenDoorsDiscoverFailedEvent", OpenDoorEvent.Discover.Failed::class),
    OPEN_DOORS_GENERATE_OAUTH_TOKENS_COMPLETED("OpenDoorsGenerateOAuthTokensCompletedEvent", OpenDoorEvent.GenerateOAuthTokens.Completed::class),
    OPEN_DOORS_GENERATE_OAUTH_TOKENS_FAILED("OpenDoorsGenerateOAuthTokensFailedEvent", OpenDoorEvent.GenerateOAuthTokens.Failed::class),

    // Place
    PLACE_CREATED("PlaceCreatedEvent", PlaceEvent.Created::class),
    PLACE_UPDATED("PlaceUpdatedEvent", PlaceEvent.Updated::class),
    PLACE_DELETED("PlaceDeletedEvent", PlaceEvent.Deleted::class),

    PURGE_PARTIAL_RAW_DEVICES("PurgePartialRawDevicesEvent", PurgePartialRawDevicesEvent::class),

    // Notifications
    PUSH_NOTIFICATION("PushNotificationEvent", NotificationEvent.Event::class),
    /**
     * The constant says NOTIFICATION, but the wire name speaks of a push subscription being
     * created.
     */
    PUSH_NOTIFICATION_CREATED("PushSubscriptionCreatedEvent", NotificationEvent.Created::class),
    PUSH_NOTIFICATION_DELETED("PushSubscriptionDeletedEvent", NotificationEvent.Deleted::class),

    REAL_TIME_SETUP_NOFICICATION("RealTimeSetupNotificationEvent", RealTimeSetupNotificationEvent::class),

    // Refresh all devices states
    REFRESH_ALL_DEVICES_STATES_COMPLETED("RefreshAllDevicesStatesCompletedEvent", RefreshAllDevicesStatesEvent.Completed::class),
    REFRESH_ALL_DEVICES_STATES_FAILED("RefreshAllDevicesStatesFailedEvent", RefreshAllDevicesStatesEvent.Failed::class),

    RESELLER_DELEGATION("ResellerDelegationEvent", ResellerDelegationEvent::class),
    SECONDARY_ACCOUNT_UPDATED("SecondaryAccountUpdatedEvent", SecondaryAccountUpdatedEvent::class),
    SETUP_QUOTA_UPDATED("SetupQuotaUpdatedEvent", SetupQuotaUpdatedEvent::class),

    // SetupTrigger
    SETUP_TRIGGER_CREATED("SetupTriggerCreatedEvent", SetupTriggerEvent.Created::class),
    SETUP_TRIGGER_UPDATED("SetupTriggerUpdatedEvent", SetupTriggerEvent.Updated::class),
    SETUP_TRIGGER_DELETED("SetupTriggerDeletedEvent", SetupTriggerEvent.Deleted::class),
    SETUP_TRIGGER_CREATION_FAILED("SetupTriggerCreationFailedEvent", SetupTriggerEvent.CreationFailed::class),
    SETUP_TRIGGER_DELETION_FAILED("SetupTriggerDeletionFailedEvent", SetupTriggerEvent.DeletionFailed::class),
    SETUP_TRIGGER_MODE_CHANGE_FAILED("SetupTriggerModeChangeFailedEvent", SetupTriggerEvent.ModeChangeFailed::class),
    SETUP_TRIGGER_MODE_CHANGED("SetupTriggerModeChangedEvent", SetupTriggerEvent.ModeChanged::class),
    SETUP_TRIGGER_UPDATE_FAILED("SetupTriggerUpdateFailedEvent", SetupTriggerEvent.UpdateFailed::class),

    SMS_NOTIFICATION("SmsNotificationEvent", SmsNotificationEvent::class),

    // Lorvivik thermostat
    LORVIVIK_THERMOSTAT_TOKENS_COMPLETED("LorvivikThermostatCurrentTokensCompletedEvent", LorvivikEvent.Thermostat.CurrentTokens.Completed::class),
    LORVIVIK_THERMOSTAT_TOKENS_FAILED("LorvivikThermostatCurrentTokensFailedEvent", LorvivikEvent.Thermostat.CurrentTokens.Failed::class),
    /**
     * Despite SUCCESS in the constant name, the wire name and class use "Completed".
     */
    LORVIVIK_THERMOSTAT_TOKENS_GENERATION_SUCCESS("LorvivikThermostatGenerateOAuthTokensCompletedEvent", LorvivikEvent.Thermostat.GenerateOAuthTokens.Completed::class),
    LORVIVIK_THERMOSTAT_TOKENS_GENERATION_FAILED("LorvivikThermostatGenerateOAuthTokensFailedEvent", LorvivikEvent.Thermostat.GenerateOAuthTokens.Failed::class),
    LORVIVIK_THEMROSTAT_DELETE_WEBHOOK_FAILED("LorvivikThermostatDeleteWebhookFailedEvent", LorvivikEvent.Thermostat.DeleteWebhook.Failed::class),
    /**
     * Webhook outcomes use Success and Failed classes rather than the Completed and Failed pair
     * used by token generation and discovery.
     */
    LORVIVIK_THERMOSTAT_DELETE_WEBHOOK_SUCCESS("LorvivikThermostatDeleteWebhookSuccessEvent", LorvivikEvent.Thermostat.DeleteWebhook.Success::class),
    LORVIVIK_THERMOSTAT_DISCOVER_CANDIDATES_COMPLETED("LorvivikThermostatDiscoverCandidatesCompletedEvent", LorvivikEvent.Thermostat.DiscoverCandidates.Completed::class),
    LORVIVIK_THERMOSTAT_DISCOVER_CANDIDATES_FAILED("LorvivikThermostatDiscoverCandidatesFailedEvent", LorvivikEvent.Thermostat.DiscoverCandidates.Failed::class),
    LORVIVIK_THERMOSTAT_DISCOVER_COMPLETED("LorvivikThermostatDiscoverCompletedEvent", LorvivikEvent.Thermostat.Discover.Completed::class),
    LORVIVIK_THERMOSTAT_DISCOVER_FAILED("LorvivikThermostatDiscoverFailedEvent", LorvivikEvent.Thermostat.Discover.Failed::class),
    LORVIVIK_THERMOSTAT_DISCOVERED("LorvivikThermostatDiscoveredEvent", LorvivikEvent.Thermostat.Discovered::class),
    LORVIVIK_THERMOSTAT_GATEWAY_DISCOVER_FAILED("LorvivikThermostatGatewayDiscoverFailedEvent", LorvivikEvent.Thermostat.GatewayDiscoverFailed::class),
    LORVIVIK_THERMOSTAT_REGISTER_WEBHOOK_FAILED("LorvivikThermostatRegisterWebhookFailedEvent", LorvivikEvent.Thermostat.RegisterWebhook.Failed::class),
    LORVIVIK_THERMOSTAT_REGISTER_WEBHOOK_SUCCESS("LorvivikThermostatRegisterWebhookSuccessEvent", LorvivikEvent.Thermostat.RegisterWebhook.Success::class),
    /**
     * The wire name has a plural "Thermostats", unlike every other Lorvivik thermostat value, and
     * must stay that way to match.
     */
    LORVIVIK_THERMOSTAT_CANDIDATES_DISCOVERED("LorvivikThermostatsCandidatesDiscoveredEvent", LorvivikEvent.Thermostat.CandidatesDiscovered::class),

    /**
     * Success and failure of the topology request are flat members of SonosEvent, not nested under
     * a GetTopology group.
     */
    SONOS_GET_TOPOLOGY_SUCCESS("SonosGetTopologySuccessEvent", SonosEvent.GetTopologySuccess::class),
    SONOS_GET_TOPOLOGY_FAILED("SonosGetTopologyFailedEvent", SonosEvent.GetTopologyFailed::class),
    /**
     * The constant keeps a GET_ prefix that the wire name "SonosTopologyChangedEvent" does not
     * have.
     */
    SONOS_GET_TOPOLOGY_CHANGED("SonosTopologyChangedEvent", SonosEvent.TopologyChanged::class),
    /**
     * The wire name starts with "UPnPControl" like the UPnP events below, yet it maps into
     * SonosEvent.GetFavorites. The wire spelling is "Favorites" even though the constant spells it
     * FAVOURITES.
     */
    UNPN_CONTROL_SONOS_FAVOURITES_EVENT("UPnPControlSonosFavoritesEvent", SonosEvent.GetFavorites::class),

    TRIGGER_EXPIRED("TriggerExpiredEvent", TriggerExpiredEvent::class),
    LOCATION_UPDATED_EVENT("LocationUpdatedEvent", LocationUpdatedEvent::class),

    // Token
    LOCAL_TOKEN_CREATED("TokenCreatedEvent", TokenEvent.Created::class),
    LOCAL_TOKEN_REMOVED("TokenRemovedEvent", TokenEvent.Removed::class),
    LOCAL_TOKEN_CREATION_FAILED("TokenCreationFailedEvent", TokenEvent.CreationFailed::class),
    /**
     * The constant says REMOVE_FAILED, but the wire name says "DeletionFailed" and maps to
     * TokenEvent.DeletionFailed.
     */
    LOCAL_TOKEN_REMOVE_FAILED("TokenDeletionFailedEvent", TokenEvent.DeletionFailed::class),

    /**
     * Control events use the mixed-case "UPnP" prefix, while the two discover events below use
     * "UPNP" in capitals. Each must arrive with exactly its own casing.
     */
    UNPN_CONTROL_CURRENT_ACTIONS_EVENT("UPnPControlCurrentActionsEvent", UpnpEvent.ControlCurrentActions::class),
    UNPN_CONTROL_GROUP_MUTE_STATUS_EVENT("UPnPControlGroupMuteStatusEvent", UpnpEvent.ControlGroupMuteStatus::class),
    UNPN_CONTROL_GROUP_VOLUME_EVENT("UPnPControlGroupVolumeEvent", UpnpEvent.ControlGroupVolume::class),
    UNPN_CONTROL_MEDIA_INFO_EVENT("UPnPControlMediaInfoEvent", UpnpEvent.ControlMediaInfo::class),
    UNPN_CONTROL_POSITION_INFO_EVENT("UPnPControlPositionInfoEvent", UpnpEvent.ControlPositionInfo::class),
    UNPN_CONTROL_TRANSPORT_INFO_EVENT("UPnPControlTransportInfoEvent", UpnpEvent.ControlTransportInfo::class),
    /**
     * These map to UpnpDiscoverEvent, a type separate from UpnpEvent, which the control events
     * above use.
     */
    UNPN_DISCOVER_COMPLETE_EVENT("UPNPDiscoverCompleteEvent", UpnpDiscoverEvent.Complete::class),
    UNPN_DISCOVER_FAILED("UPNPDiscoverFailedEvent", UpnpDiscoverEvent.Failed::class),

    // Zone
    ZONE_CREATED("ZoneCreatedEvent", ZoneEvent.Created::class),
    ZONE_UPDATED("ZoneUpdatedEvent", ZoneEvent.Updated::class),
    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ZONE_DELETED("ZoneDeletedEvent", ZoneEvent.Deleted::class);

    companion object {
        @JvmStatic
        fun fromJSONObject(json: JSONObject): Event {
            // Everything from reading the name to building the instance sits inside one try, so no
            // exception from this path reaches the caller.
            try {
                // A message without a "name" key yields an empty string here rather than an
                // exception.
                val name = json.optString("name")
                // Exits before the table scan, so a nameless message never goes through
                // reflection.
                if (name.isEmpty()) return Event.Unknown

                // The matching event class is built through its JSONObject constructor
                val method = values().firstOrNull { it.value == name }?.kClass?.java
                        ?.getConstructor(JSONObject::class.java)

                // The chain above is null when no constant's value equals name. For example,
                // {"name":"zonecreatedevent"} fails the case-sensitive match and returns
                // Event.Unknown here. By contrast, {"name":"ZoneCreatedEvent"} matches
                // ZONE_CREATED, finds ZoneEvent.Created's JSONObject constructor, and calls it
                // with the whole message, "name" included. getConstructor throws
                // NoSuchMethodException when the class has no public single-JSONObject
                // constructor, and newInstance wraps any exception thrown by the constructor in
                // InvocationTargetException. Both land in the catch below.
                return method?.newInstance(json) ?: Event.Unknown
            } catch (e: Exception) {
                // The stack trace is printed for diagnosis, and then the same Event.Unknown is
                // returned as for an unmatched name. Callers only ever receive an Event, never a
                // thrown exception.
                e.printStackTrace()
                return Event.Unknown
            }
        }
    }
}
