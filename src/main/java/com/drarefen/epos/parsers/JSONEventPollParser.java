/*
 * Turns a polled array of event objects into two parallel lists. One holds typed Event objects
 * from EventType.fromJSONObject; the other holds legacy EventPoll objects filled field by field.
 * Each non-null element adds one entry to each list, so index i refers to the same event in both.
 * Nested arrays such as plants, sites, actions, history values, device states, failed commands,
 * candidates, gateways, favorites, playlists and current actions become model lists on the
 * EventPoll. The lists grow across calls until clearHandler empties them.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.EventType;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.AuthorizedGateway;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.epos.models.EPLorvivikProtectSite;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.MediaRendererFavourite;
import com.drarefen.epos.models.MediaRendererPlaylist;
import com.drarefen.epos.models.OpenDoorsDeviceCandidate;
import com.drarefen.epos.models.Plant;
import com.drarefen.epos.models.Protocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEventPollParser extends JSONDefaultParser {

    /**
     * Legacy event list kept beside mNewEvents; both are filled in the same loop and emptied
     * together by clearHandler.
     */
    @Deprecated public List<EventPoll> mEvents = new ArrayList<>();
    /**
     * Typed events, one per non-null element of the polled array, in array order.
     */
    public List<Event> mNewEvents = new ArrayList<>();

    /*
     * (non-Javadoc)
     *
     * @see com.drarefen.epos.parsers.JSONDefaultParser#parse(java.io.InputStream)
     */
    @Override
    public boolean parse(InputStream stream) {
        if (!super.parse(stream)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        // An object response, even one without an error, yields no events yet still reports
        // success.
        JSONArray array = mResponseArray;
        if (array == null) {
            return true;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject eventPollObject = array.optJSONObject(i);

            // Non-object elements are skipped before either list is touched, which keeps the two
            // lists aligned.
            if (eventPollObject == null) {
                continue;
            }
            // The typed event is built from the raw object; everything after this line only fills
            // the legacy EventPoll.
            Event event =  EventType.fromJSONObject(eventPollObject);

            // Compatibility
            EventPoll eventPoll = new EventPoll();
            // Missing string keys become empty strings through optString rather than null.
            eventPoll.setEventName(eventPollObject.optString("name"));
            // The device URL set here is reused below for every media renderer favourite and
            // playlist of this event.
            eventPoll.setDeviceUrl(eventPollObject.optString("deviceURL"));
            eventPoll.setExecId(eventPollObject.optString("execId"));
            // Execution states are converted from their string names by
            // EPExecutionState.fromString; a missing key hands it an empty string.
            eventPoll.setEventNewState(EPExecutionState.fromString(eventPollObject.optString("newState")));
            eventPoll.setEventOldState(EPExecutionState.fromString(eventPollObject.optString("oldState")));
            eventPoll.setEnabled(eventPollObject.optString("enabled"));
            // The event time falls back to "timestamp" when "eventTime" is absent, and to 0 when
            // both are; for {"timestamp": 1500} the event time is 1500.
            eventPoll.setEventTime(eventPollObject.optLong("eventTime", eventPollObject.optLong("timestamp")));
            // The failure name must be set before the failed commands below are built, because
            // each failed command copies it from the EventPoll.
            eventPoll.setFailureName(eventPollObject.optString("failureName"));
            eventPoll.setFailureType(eventPollObject.optString("failureType"));
            // The gateway id is set early because the door candidates below are built with it.
            eventPoll.setGatewayId(eventPollObject.optString("gatewayId"));
            eventPoll.setSetupOID(eventPollObject.optString("setupOID"));
            eventPoll.setActionGroupOID(eventPollObject.optString("actionGroupOID"));
            eventPoll.setAlbum(eventPollObject.optString("album"));
            eventPoll.setAlbumArtURI(eventPollObject.optString("albumArtURI"));
            eventPoll.setCalendarRuleOid(eventPollObject.optString("calendarRuleOID"));
            eventPoll.setCalendarRuleid(eventPollObject.optString("calendarRuleId"));
            eventPoll.setCalendarDayOid(eventPollObject.optString("calendarDayOID"));
            eventPoll.setConditionGroupOID(eventPollObject.optString("conditionGroupOID"));
            eventPoll.setCreator(eventPollObject.optString("creator"));
            eventPoll.setCurrentTransportState(EPOSDevicesStates.MediaRendererTransportState.fromString(
                eventPollObject.optString("currentTransportState")));
            eventPoll.setCurrentURI(eventPollObject.optString("currentURI"));
            eventPoll.setMediaDuration(eventPollObject.optString("mediaDuration"));
            eventPoll.setMode(eventPollObject.optString("mode"));
            // Mute defaults to false and the track count to 0 when their keys are missing.
            eventPoll.setMute(eventPollObject.optBoolean("mute", false));
            eventPoll.setNumberOfTracks(eventPollObject.optInt("numberOfTracks", 0));
            eventPoll.setFunctionType(eventPollObject.optString("functionType"));
            eventPoll.setPlaceOID(eventPollObject.optString("placeOID"));
            eventPoll.setPlayMedium(eventPollObject.optString("playMedium"));
            eventPoll.setPreferenceOID(eventPollObject.optString("preferenceOID"));
            eventPoll.setPreferenceName(eventPollObject.optString("preferenceName"));
            eventPoll.setPreferenceValue(eventPollObject.optString("preferenceValue"));
            eventPoll.setSensorTriggerOID(eventPollObject.optString("sensorTriggerOID"));
            eventPoll.setSensorTriggerType(eventPollObject.optString("sensorTriggerType"));
            eventPoll.setSetupTriggerOID(eventPollObject.optString("setupTriggerOID"));
            eventPoll.setAccessToken(eventPollObject.optString("accessToken"));
            eventPoll.setRefreshToken(eventPollObject.optString("refreshToken"));
            eventPoll.setStreamContent(eventPollObject.optString("streamContent"));
            eventPoll.setSubType(eventPollObject.optString("subType"));
            eventPoll.setTimeToNextState(eventPollObject.optString("timeToNextState"));
            eventPoll.setTitle(eventPollObject.optString("title"));
            eventPoll.setTheNewEnabledState(eventPollObject.optString("enabled"));
            eventPoll.setTheNewEnabledState(eventPollObject.optString("newEnabledState"));
            eventPoll.setTrackDuration(eventPollObject.optString("trackDuration"));
            eventPoll.setTrackNumber(eventPollObject.optInt("trackNumber"));
            eventPoll.setTrackRealTime(eventPollObject.optString("trackRealTime"));
            eventPoll.setTrackURI(eventPollObject.optString("trackURI"));
            eventPoll.setType(eventPollObject.optString("type"));
            eventPoll.setTriggerID(eventPollObject.optString("triggerId"));
            eventPoll.setVolume(eventPollObject.optString("volume"));
            eventPoll.setZoneOID(eventPollObject.optString("zoneOID"));
            eventPoll.setTokenUUID(eventPollObject.optString("tokenUUID"));
            eventPoll.setRequestId(eventPollObject.optString("requestId"));
            eventPoll.setServiceId(eventPollObject.optString("serviceId"));
            eventPoll.setUrl(eventPollObject.optString("url"));

            eventPoll.setSiteId(eventPollObject.optString("siteId"));
            eventPoll.setSiteLabel(eventPollObject.optString("siteLabel"));

            // A missing protocolType hands -1 to Protocol.fromId.
            eventPoll.setProtocolType(Protocol.fromId(eventPollObject.optInt("protocolType", -1)));
            eventPoll.setUserId(eventPollObject.optString("userId"));
            eventPoll.setTriggerID(eventPollObject.optString("triggerId"));

            eventPoll.setPushSubscriptionOID(eventPollObject.optString("pushSubscriptionOID"));

            eventPoll.setMetadata(eventPollObject.optString("metadata"));

            eventPoll.setControllableName(eventPollObject.optString("controllableName"));
            eventPoll.setTimeout(eventPollObject.optInt("timeout"));

            // A plant entry that is not a JSON object makes getJSONObject throw; the exception is
            // printed and the entry skipped, so the remaining plants still load.
            JSONArray plants = eventPollObject.optJSONArray("plants");
            List<Plant> drarefenPlants = new ArrayList<>();
            if (plants != null) {
                for (int j = 0; j < plants.length(); j++) {
                    try {
                        drarefenPlants.add(Plant.createFromJSON(plants.getJSONObject(j)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The plant list is set only when at least one plant parsed, so an empty or missing
            // array leaves the plants unset.
            if (!drarefenPlants.isEmpty()) {
                eventPoll.setPlants(drarefenPlants);
            }

            // Sites follow the same pattern as plants: bad entries are skipped and an empty result
            // is not set.
            JSONArray sites = eventPollObject.optJSONArray("sites");
            List<EPLorvivikProtectSite> lorvivikSites = new ArrayList<>();
            if (sites != null) {
                for (int j = 0; j < sites.length(); j++) {
                    try {
                        lorvivikSites.add(EPLorvivikProtectSite.createFromJSON(sites.getJSONObject(j)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!lorvivikSites.isEmpty()) {
                eventPoll.setSites(lorvivikSites);
            }

            JSONArray actionObjects = eventPollObject.optJSONArray("actions");
            if (actionObjects != null) {
                List<Action> actions = new ArrayList<>();
                for (int j = 0; j < actionObjects.length(); j++) {
                    JSONObject actionObject = actionObjects.optJSONObject(j);
                    // Null action entries are skipped here, with no exception involved, because
                    // optJSONObject returns null instead of throwing.
                    if (actionObject != null) {
                        actions.add(new Action(actionObject));
                    }
                }
                if (!actions.isEmpty()) {
                    eventPoll.setActions(actions);
                }
            }

            // History values take their unit and historization method from the enclosing
            // "deviceStateHistory" object, so every value in the list shares them.
            JSONObject deviceStateHistoryJSON = eventPollObject.optJSONObject("deviceStateHistory");
            if (deviceStateHistoryJSON != null) {
                JSONArray history = deviceStateHistoryJSON.optJSONArray("historyValues");
                if (history != null) {
                    String deviceUnit = deviceStateHistoryJSON.optString("deviceUnit");
                    List<DeviceStateHistoryValue> deviceStateHistoryValueList =
                        new ArrayList<DeviceStateHistoryValue>(history.length());
                    for (int j = 0; j < history.length(); j++) {
                        DeviceStateHistoryValue deviceStateHistoryValue =
                            new DeviceStateHistoryValue(history.optJSONObject(j), deviceUnit);
                        deviceStateHistoryValue.setHistorizationType(deviceStateHistoryJSON.optInt("historizationMethod"));
                        deviceStateHistoryValueList.add(deviceStateHistoryValue);
                    }
                    eventPoll.setDeviceStateHistoryValues(deviceStateHistoryValueList);
                }
            }

            JSONArray deviceStates = eventPollObject.optJSONArray("deviceStates");
            if (deviceStates != null) {
                List<DeviceState> eventPollDeviceStates = new ArrayList<DeviceState>(deviceStates.length());
                for (int j = 0; j < deviceStates.length(); j++) {
                    // optJSONObject hands a non-object slot over as null instead of throwing, so
                    // each slot produces one DeviceState.
                    eventPollDeviceStates.add(new DeviceState(deviceStates.optJSONObject(j)));
                }
                eventPoll.setStates(eventPollDeviceStates);
            }

            // Failed commands arrive either as an array or as a single object; both shapes end up
            // as a list, with one entry for the single-object form.
            JSONArray failedCommands = eventPollObject.optJSONArray("failedCommands");
            if (failedCommands != null) {
                List<FailedCommand> failedCommandList = new ArrayList<FailedCommand>(failedCommands.length());
                for (int j = 0; j < failedCommands.length(); j++) {
                    FailedCommand failedCommand = FailedCommand.getFromJSON(failedCommands.optJSONObject(j));
                    failedCommand.setFailureName(eventPoll.getFailureName());
                    failedCommandList.add(failedCommand);
                }
                eventPoll.setFailedCommands(failedCommandList);
            } else {
                JSONObject failedCommand = eventPollObject.optJSONObject("failedCommands");
                if (failedCommand != null) {
                    FailedCommand fc = FailedCommand.getFromJSON(failedCommand);
                    fc.setFailureName(eventPoll.getFailureName());
                    List<FailedCommand> failedCommandList = new ArrayList<FailedCommand>(1);
                    failedCommandList.add(fc);
                    eventPoll.setFailedCommands(failedCommandList);
                }
            }

            JSONArray candidates = eventPollObject.optJSONArray("candidates");
            if (candidates != null) {
                List<OpenDoorsDeviceCandidate> openDoorsDeviceCandidateList =
                    new ArrayList<OpenDoorsDeviceCandidate>(candidates.length());
                for (int j = 0; j < candidates.length(); j++) {
                    // Each door candidate is tied to the gateway id of the event it came with.
                    openDoorsDeviceCandidateList.add(
                        new OpenDoorsDeviceCandidate(candidates.optJSONObject(j), eventPoll.getGatewayId()));
                }
                eventPoll.setOpenDoorsDeviceCandidates(openDoorsDeviceCandidateList);
            }

            // The "gateways" array is read here as authorized gateways and again further down as
            // BFT gateways, so one array fills both lists.
            JSONArray authorizedGatewaysJSON = eventPollObject.optJSONArray("gateways");
            if (authorizedGatewaysJSON != null) {
                List<AuthorizedGateway> authorizedGateways =
                    new ArrayList<AuthorizedGateway>(authorizedGatewaysJSON.length());
                for (int j = 0; j < authorizedGatewaysJSON.length(); j++) {
                    JSONObject gatewayJSON = authorizedGatewaysJSON.optJSONObject(j);
                    authorizedGateways.add(new AuthorizedGateway(gatewayJSON));
                }
                eventPoll.setAuthorizedGateways(authorizedGateways);
            }

            JSONArray favorites = eventPollObject.optJSONArray("favorites");
            if (favorites != null) {
                List<MediaRendererFavourite> mediaRendererFavourites =
                    new ArrayList<MediaRendererFavourite>(favorites.length());
                for (int j = 0; j < favorites.length(); j++) {
                    // Favorites and playlists are stamped with the event's device URL and its
                    // "timestamp" value, which is 0 when absent.
                    mediaRendererFavourites
                        .add(new MediaRendererFavourite(favorites.optJSONObject(j), eventPoll.getDeviceUrl(),
                            eventPollObject.optLong("timestamp")));
                }
                eventPoll.setMediaRendererFavourites(mediaRendererFavourites);
            }

            JSONArray playLists = eventPollObject.optJSONArray("playLists");
            if (playLists != null) {
                List<MediaRendererPlaylist> mediaRendererPlaylists =
                    new ArrayList<MediaRendererPlaylist>(playLists.length());
                for (int j = 0; j < playLists.length(); j++) {
                    mediaRendererPlaylists
                        .add(new MediaRendererPlaylist(playLists.optJSONObject(j), eventPoll.getDeviceUrl(),
                            eventPollObject.optLong("timestamp")));
                }
                eventPoll.setMediaRendererPlaylist(mediaRendererPlaylists);
            }

            JSONArray currentActions = eventPollObject.optJSONArray("currentActions");
            if (currentActions != null) {
                List<EPOSDevicesStates.MediaRendererCurrentAction> mediaRendererCurrentActions =
                    new ArrayList<EPOSDevicesStates.MediaRendererCurrentAction>(currentActions.length());
                for (int j = 0; j < currentActions.length(); j++) {
                    // Current actions are plain strings; a missing entry becomes an empty string
                    // before MediaRendererCurrentAction.fromString converts it.
                    mediaRendererCurrentActions.add(EPOSDevicesStates.MediaRendererCurrentAction.fromString(currentActions.optString(j, "")));
                }
                eventPoll.setCurrentAction(mediaRendererCurrentActions);
            }

            // BFT gateways keep only id, name and mac; non-object entries are skipped through the
            // caught JSONException.
            JSONArray bftGatewayObjects = eventPollObject.optJSONArray("gateways");
            if (bftGatewayObjects != null) {
                List<EPBFTGateway> bftGateways = new ArrayList<>();
                for (int j = 0; j < bftGatewayObjects.length(); j++) {
                    try {
                        JSONObject bftGatewayObject = bftGatewayObjects.getJSONObject(j);
                        bftGateways.add(new EPBFTGateway(bftGatewayObject.optString("id"),
                            bftGatewayObject.optString("name"), bftGatewayObject.optString("mac")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                eventPoll.setBftGateways(bftGateways);
            }

            // Both lists are appended together at the end of each iteration, which keeps their
            // indices matched.
            mEvents.add(eventPoll);
            mNewEvents.add(event);
        }
        return true;
    }

    @Deprecated
    public List<EventPoll> getEventsPoll() {
        return mEvents;
    }

    public List<Event> getEvents() {
        return mNewEvents;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        // Clearing both lists here is their only reset; parse appends to whatever they already
        // hold.
        mEvents.clear();
        mNewEvents.clear();
    }
}
