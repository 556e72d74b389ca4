/*
 * Turns each init response body into model objects and pushes them into the singleton managers for
 * gateways, places, devices, scenarios, calendar, notifications and more. Most data types come in
 * pairs. A parseX method reads a stream and fills the managers. A processX wrapper wraps the raw
 * bytes in a stream, calls it, and only when it succeeded stores those bytes in the init cache
 * under a fixed name through processAndSave. Some processX methods parse directly and never cache,
 * among them secondary accounts, external services, polled events, the registration id and picture
 * ranges. Every method returns false when parsing fails or the parser reports an error.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.ConditionGroup;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.PartnerOffer;
import com.drarefen.epos.models.Picture;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.Quota;
import com.drarefen.epos.parsers.JSONAccountParser;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.parsers.JSONCalendarDayParser;
import com.drarefen.epos.parsers.JSONCalendarRuleParser;
import com.drarefen.epos.parsers.JSONDawnDuskTimeParser;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.parsers.JSONEventPollParser;
import com.drarefen.epos.parsers.JSONGatewayVersionParser;
import com.drarefen.epos.parsers.JSONHistoryParser;
import com.drarefen.epos.parsers.JSONInteractiveNotificationParser;
import com.drarefen.epos.parsers.JSONLoginParser;
import com.drarefen.epos.parsers.JSONPictureRangeParser;
import com.drarefen.epos.parsers.JSONProtocolsParser;
import com.drarefen.epos.parsers.JSONRegistrationIdParser;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.parsers.JSONSecretsParser;
import com.drarefen.epos.parsers.JSONServiceParser;
import com.drarefen.epos.parsers.JSONSetupOptionParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.parsers.JSONSetupTriggerParser;
import com.drarefen.epos.parsers.JSONUserPreferencesParser;
import com.drarefen.epos.requests.init.EPInitCacheManager;
import com.drarefen.epos.requests.init.EPInitCacheRequester;
import com.drarefen.epos.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answers of the init requests (and of the demo files) and hands what they hold to
 * the managers. Each processX method parses a response body and, when the parse succeeds, keeps
 * the body in the init cache under the cache file name of its init mask; the parseX methods
 * parse a stream without caching it.
 */
public class InitParserManager {

    /**
     * Log tag passed to EPOS.log.e when a body cannot be reread as the expected JSON shape.
     */
    private static final String TAG = "InitParserManager";

    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static InitParserManager sInstance;

    public static synchronized InitParserManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitParserManager();
        }
        return sInstance;
    }

    private InitParserManager() {
    }

    // region cache

    /**
     * @return the body cached under that file name, empty when nothing is cached.
     */
    public static byte[] getFile(String fileName) {
        // The cache holds strings, so the body is encoded back to UTF-8 bytes, mirroring how
        // saveData decoded it; bytes that were not valid UTF-8 come back as replacement
        // characters.
        return EPInitCacheManager.getInstance().getCache(fileName).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Keeps a response body in the init cache when the cache takes that file.
     */
    public void saveData(String fileName, byte[] content) {
        // A null body is skipped, so nothing is cached and the String constructor below is never
        // handed null.
        if (content == null) {
            return;
        }
        // Only file names the requester accepts are cached; the others are dropped without notice.
        if (EPInitCacheRequester.getInstance().canCacheForFileName(fileName)) {
            EPInitCacheManager.getInstance().setCache(fileName, new String(content, StandardCharsets.UTF_8));
        }
    }

    /**
     * The parse runs first, because it is an argument evaluated before this call. The body is
     * cached only when that parse returned true, and the flag is passed back, so callers can write
     * return processAndSave(name, content, parse(...)).
     */
    private boolean processAndSave(String fileName, byte[] content, boolean parsed) {
        if (parsed) {
            saveData(fileName, content);
        }
        return parsed;
    }

    private static InputStream stream(byte[] content) {
        // A null body becomes an empty stream, so the parsers get empty input instead of a null
        // stream.
        return new ByteArrayInputStream(content != null ? content : new byte[0]);
    }

    private static String currentGatewayId() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // Null when there is no current gateway, which makes the protocol methods return false.
        return gateway != null ? gateway.getGateWayId() : null;
    }

    // endregion

    // region login and account

    public boolean parseLogin(InputStream inputStream, Map<String, String> headers) {
        JSONLoginParser parser = new JSONLoginParser();
        // A stream that fails to parse and a body the parser flags as an error both give false,
        // and no manager is touched.
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // The server version is stored before the login result is checked, so it is kept even when
        // the login itself failed.
        GatewayManager.getInstance().setServerVersion(parser.getVersionServer());
        return parser.isLoginSuccess();
    }

    public boolean processLogin(byte[] content, Map<String, String> headers) {
        // Login bodies go straight to parseLogin and are never cached.
        return parseLogin(stream(content), headers);
    }

    public boolean parseEndUser(InputStream inputStream, Map<String, String> headers) {
        JSONAccountParser parser = new JSONAccountParser();
        // The account parser takes a string, so the whole stream is read into one first.
        if (!parser.parse(StringUtils.convertStreamToString(inputStream))) {
            return false;
        }
        AccountManager.getInstance().setEndUser(parser.getEndUser());
        return true;
    }

    public boolean processEndUser(byte[] content, Map<String, String> headers) {
        // Cached as "enduser" only when parseEndUser returned true.
        return processAndSave("enduser", content, parseEndUser(stream(content), headers));
    }

    public boolean processSecondaryAccount(byte[] content, Map<String, String> headers) {
        JSONAccountParser parser = new JSONAccountParser();
        // Secondary accounts are parsed from the decoded body directly, not through stream, and
        // are never cached.
        if (!parser.parse(new String(content, StandardCharsets.UTF_8))) {
            return false;
        }
        AccountManager.getInstance().setSecondaryAccounts(parser.getSecondaryAccount());
        return true;
    }

    public boolean parseSetupOption(InputStream inputStream, Map<String, String> headers) {
        JSONSetupOptionParser parser = new JSONSetupOptionParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        AccountManager.getInstance().setParameters(parser.getParameters());
        return true;
    }

    public boolean processSetupOption(byte[] content, Map<String, String> headers) {
        return processAndSave("setupOption", content, parseSetupOption(stream(content), headers));
    }

    public boolean processSetupOptionQuota(byte[] content, Map<String, String> headers) {
        JSONDefaultParser parser = new JSONDefaultParser();
        // JSONDefaultParser only checks the body for a parse failure or server error; the quota
        // itself is built from a second parse below.
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        try {
            AccountManager.getInstance().setQuota(new Quota(new JSONObject(new String(content, StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            EPOS.log.e(TAG, "Quota is no JSON object");
            return false;
        }
        return processAndSave("setupOptionQuota", content, true);
    }

    public boolean parseUserPreference(InputStream inputStream, Map<String, String> headers) {
        JSONUserPreferencesParser parser = new JSONUserPreferencesParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        UserPreferencesManager.getInstance().setUserPreferenceByOidMap(parser.getUserPreferenceById());
        return true;
    }

    public boolean processUserPreference(byte[] content, Map<String, String> headers) {
        return processAndSave("userPreference", content, parseUserPreference(stream(content), headers));
    }

    public boolean processSecrets(byte[] content, Map<String, String> headers) {
        JSONSecretsParser parser = new JSONSecretsParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // Secrets are stored in their manager first and cached as "secrets" only after that.
        EPSecretsManager.getInstance().setSecrets(parser.getSecrets());
        return processAndSave("secrets", content, true);
    }

    // endregion

    // region setup and gateways

    public boolean parseSetup(InputStream inputStream, Map<String, String> headers) {
        JSONSetupParser parser = new JSONSetupParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // Gateways and features are set first, before the setup, places, devices and zones read
        // from the same parse.
        GatewayManager.getInstance().setGateways(parser.getGateways());
        GatewayManager.getInstance().setFeatures(parser.getFeatures());

        EPSetupManager setupManager = EPSetupManager.getInstance();
        setupManager.setCurrentSetup(parser.getCurrentSetup());
        setupManager.setCurrentUserLocation(parser.getCurrentUser());
        setupManager.setDelegationType(parser.getDelegationType());

        // The root place goes first: adding places hangs them under it.
        PlaceManager.getInstance().setRootPlace(parser.getRootPlace());
        PlaceManager.getInstance().addPlacesToManager(parser.getParsedPlaces());

        // Unknown devices are replaced before the known devices are handed to their managers.
        DeviceManager.getInstance().setUnknownDevices(parser.getParsedUnknownDevices());
        DeviceManager.getInstance().addDevicesToManagers(parser.getParsedDevices());

        // Zones come last, after the places and devices parsed from the same body are in their
        // managers.
        ZoneManager.getInstance().addZonesToManager(parser.getParsedZone());
        return true;
    }

    public boolean processSetup(byte[] content, Map<String, String> headers) {
        // Cached as "setup" only when the full manager fill in parseSetup returned true.
        return processAndSave("setup", content, parseSetup(stream(content), headers));
    }

    public boolean processGateways(byte[] content, Map<String, String> headers) {
        JSONDefaultParser parser = new JSONDefaultParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // The list is filled completely before it reaches the manager, so a bad element leaves the
        // gateways already set unchanged.
        List<Gateway> gateways = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new String(content, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object, so one bad entry
                // fails the whole list.
                gateways.add(new Gateway(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            EPOS.log.e(TAG, "Gateways are no JSON array");
            return false;
        }
        GatewayManager.getInstance().setGateways(gateways);
        return processAndSave("gateways", content, true);
    }

    public boolean parseGatewayVersion(InputStream inputStream, Map<String, String> headers) {
        JSONGatewayVersionParser parser = new JSONGatewayVersionParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // With no current gateway the version is dropped, yet true is still returned and the body
        // is cached as "version".
        if (gateway != null) {
            gateway.setGatewayVersion(parser.getGatewayVersion());
        }
        return true;
    }

    public boolean processGatewayVersion(byte[] content, Map<String, String> headers) {
        return processAndSave("version", content, parseGatewayVersion(stream(content), headers));
    }

    public boolean parseAvailableProtocols(InputStream inputStream) {
        String gatewayId = currentGatewayId();
        // Protocols are stored per gateway id, so nothing is parsed without a current gateway.
        if (gatewayId == null) {
            return false;
        }
        GatewayManager.getInstance().parseAvailableProtocols(inputStream, gatewayId);
        // true only means a gateway was present; the outcome of the parse in GatewayManager is not
        // checked here.
        return true;
    }

    public boolean processAvailableProtocols(byte[] content) {
        return processAndSave("available_protocols", content, parseAvailableProtocols(stream(content)));
    }

    public boolean parseActiveProtocols(InputStream inputStream) {
        String gatewayId = currentGatewayId();
        JSONProtocolsParser parser = new JSONProtocolsParser();
        // The gateway check comes first, so with no current gateway the stream is never read.
        if (gatewayId == null || !parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // Replaces this gateway's entry with a copy of the parsed protocols, so later changes to
        // the parser's list do not reach the stored one.
        EPConfigurationManager.getInstance().getListActiveProtocol().put(gatewayId, new ArrayList<Protocol>(parser.getProtocols()));
        return true;
    }

    public boolean processActiveProtocols(byte[] content) {
        return processAndSave("active_protocols", content, parseActiveProtocols(stream(content)));
    }

    public boolean processExternalService(byte[] content, Map<String, String> headers) {
        JSONServiceParser parser = new JSONServiceParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // Cleared and refilled in place, so code holding this list sees the new services; the body
        // is not cached.
        EPConfigurationManager.getInstance().getListService().clear();
        EPConfigurationManager.getInstance().getListService().addAll(parser.getServices());
        return true;
    }

    /**
     * The partner offers are a list of names, or of objects each with a "name".
     */
    public boolean processPartnerOffers(byte[] content, Map<String, String> headers) {
        JSONDefaultParser parser = new JSONDefaultParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        List<PartnerOffer> offers = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(new String(content, StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects. For example, ["a",
                // {"name":"b"}] yields offers "a" and "b", and an object without a name yields an
                // empty name.
                JSONObject offer = array.optJSONObject(i);
                offers.add(new PartnerOffer(offer != null ? offer.optString("name") : array.optString(i)));
            }
        } catch (JSONException e) {
            EPOS.log.e(TAG, "Partner offers are no JSON array");
            return false;
        }
        // The offers reach the manager only after the whole array was read, then the body is
        // cached as "partnerOffer".
        PartnerOfferManager.getInstance().setPartnerOffers(offers);
        return processAndSave("partnerOffer", content, true);
    }

    public boolean parseDawnDuskTime(InputStream inputStream, Map<String, String> headers, boolean isDawn) {
        JSONDawnDuskTimeParser parser = new JSONDawnDuskTimeParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // The same parser and flag serve both times; the flag picks the setter here and the cache
        // name "dawn" or "dusk" in processDawnDuskTime.
        if (isDawn) {
            EPSetupManager.getInstance().setDawnTime(parser.getTime());
        } else {
            EPSetupManager.getInstance().setDuskTime(parser.getTime());
        }
        return true;
    }

    public boolean processDawnDuskTime(byte[] content, Map<String, String> headers, boolean isDawn) {
        return processAndSave(isDawn ? "dawn" : "dusk", content, parseDawnDuskTime(stream(content), headers, isDawn));
    }

    // endregion

    // region scenarios, calendar and triggers

    public boolean parseActionGroup(InputStream inputStream, Map<String, String> headers) {
        JSONActionGroupParser parser = new JSONActionGroupParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        List<ActionGroup> actionGroups = new ArrayList<>(parser.getActionGroups());
        // Keyed by action group OID. With duplicate OIDs the list keeps both groups, while the map
        // keeps the later one.
        Map<String, ActionGroup> actionGroupsById = new HashMap<>();
        for (ActionGroup actionGroup : actionGroups) {
            actionGroupsById.put(actionGroup.getActionGroupOID(), actionGroup);
        }
        // The list and the id map are set together, so both describe the same parse.
        ActionGroupManager.getInstance().setActionGroups(actionGroups);
        ActionGroupManager.getInstance().setActionGroupsByIdMap(actionGroupsById);
        return true;
    }

    public boolean processActionGroup(byte[] content, Map<String, String> headers) {
        return processAndSave("actionGroup", content, parseActionGroup(stream(content), headers));
    }

    public boolean parseCalendarDayList(InputStream inputStream, Map<String, String> headers) {
        JSONCalendarDayParser parser = new JSONCalendarDayParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        List<CalendarDay> days = parser.getCalendarDays();
        CalendarDayManager.getInstance().setDayList(days);
        return true;
    }

    public boolean processCalendarDayList(byte[] content, Map<String, String> headers) {
        return processAndSave("calendarDayList", content, parseCalendarDayList(stream(content), headers));
    }

    public boolean parseCalendarDayRules(InputStream inputStream, Map<String, String> headers) {
        JSONCalendarRuleParser parser = new JSONCalendarRuleParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // The combined list holds the weekly rules first, then the specific-day rules, then the
        // daily rules.
        List<CalendarRule> rules = new ArrayList<>();
        rules.addAll(parser.getParsedCalendarWeeklyRule());
        rules.addAll(parser.getParsedCalendarSpecificDayRule());
        rules.addAll(parser.getParsedCalendarDailyRule());
        CalendarRuleManager.getInstance().setRules(rules);
        return true;
    }

    public boolean processCalendarDayRules(byte[] content, Map<String, String> headers) {
        return processAndSave("calendarDayRules", content, parseCalendarDayRules(stream(content), headers));
    }

    public boolean parseSetupTrigger(InputStream inputStream, Map<String, String> headers) {
        JSONSetupTriggerParser parser = new JSONSetupTriggerParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // The whole parser is handed over, leaving the manager to pick the triggers it needs.
        SetupTriggerManager.getInstance().setTriggers(parser);
        return true;
    }

    public boolean processSetupTrigger(byte[] content, Map<String, String> headers) {
        return processAndSave("setupTriggers", content, parseSetupTrigger(stream(content), headers));
    }

    /**
     * The condition groups are a list, or a single condition group object.
     */
    public boolean processConditionGroups(byte[] content, Map<String, String> headers) {
        JSONDefaultParser parser = new JSONDefaultParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        String json = new String(content, StandardCharsets.UTF_8);
        try {
            // Leading whitespace is ignored, and a body starting with '[' takes the list path;
            // anything else is read as a single object.
            if (json.trim().startsWith("[")) {
                JSONArray array = new JSONArray(json);
                List<ConditionGroup> conditionGroups = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    conditionGroups.add(new ConditionGroup(array.getJSONObject(i)));
                }
                // The list path replaces every condition group and then caches the body as
                // "conditionGroups" through saveData.
                ConditionGroupManager.getInstance().setConditions(conditionGroups);
                saveData("conditionGroups", content);
            } else {
                // A single object is added to the groups already held, and this path caches
                // nothing.
                ConditionGroupManager.getInstance().addCondition(new ConditionGroup(new JSONObject(json)));
            }
        } catch (JSONException e) {
            EPOS.log.e(TAG, "Condition groups are no JSON");
            return false;
        }
        return true;
    }

    public boolean processScheduleAction(byte[] content, Map<String, String> headers) {
        JSONScheduledExecutionParser parser = new JSONScheduledExecutionParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // Scheduled executions are copied into a new list for the dashboard and cached as
        // "scheduled".
        DashboardManager.getInstance().setScheduledActionGroup(new ArrayList<>(parser.getScheduleds()));
        return processAndSave("scheduled", content, true);
    }

    public boolean processHistory(byte[] content, Map<String, String> headers) {
        JSONHistoryParser parser = new JSONHistoryParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // The history replaces the dashboard's execution list and is cached as "history".
        DashboardManager.getInstance().setHistory(new ArrayList<>(parser.getExecutions()));
        return processAndSave("history", content, true);
    }

    // endregion

    // region notifications, events and cameras

    public boolean parseInteractiveNotifications(InputStream inputStream, Map<String, String> headers) {
        JSONInteractiveNotificationParser parser = new JSONInteractiveNotificationParser();
        if (!parser.parse(inputStream) || parser.hasError()) {
            return false;
        }
        // Sets only the unread notifications; the full history is set by
        // processInteractiveNotificationsHistory.
        InteractiveNotificationManager.getInstance().setUnreadInteractiveNotifications(parser.getNotifications());
        return true;
    }

    public boolean processInteractiveNotifications(byte[] content, Map<String, String> headers) {
        return processAndSave("interactiveNotifications", content, parseInteractiveNotifications(stream(content), headers));
    }

    public boolean processInteractiveNotificationsHistory(byte[] content, Map<String, String> headers) {
        JSONInteractiveNotificationParser parser = new JSONInteractiveNotificationParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // Cached as "interactiveNotificationsHistory", separate from the unread list cached as
        // "interactiveNotifications".
        InteractiveNotificationManager.getInstance().setInteractiveNotifications(parser.getNotifications());
        return processAndSave("interactiveNotificationsHistory", content, true);
    }

    /**
     * Hands the polled events to the listeners of the {@link PollManager}.
     */
    public boolean processPollRequest(byte[] content, Map<String, String> headers) {
        JSONEventPollParser parser = new JSONEventPollParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // The poll listeners get the polled events before the new-event listeners get the parsed
        // events; poll bodies are not cached.
        PollManager.getInstance().notifyListener(parser.getEventsPoll());
        PollManager.getInstance().notifyNewEventListener(parser.getEvents());
        return true;
    }

    public boolean processRegisterId(byte[] content, Map<String, String> headers) {
        JSONRegistrationIdParser parser = new JSONRegistrationIdParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // The registration id goes to PollManager and the body is not cached.
        PollManager.getInstance().setRegistrationId(parser.getRegistrationId());
        return true;
    }

    /**
     * Adds the pictures of a picture range to their camera.
     */
    public boolean processGetPicturesRange(byte[] content, Map<String, String> headers) {
        JSONPictureRangeParser parser = new JSONPictureRangeParser();
        if (!parser.parse(stream(content)) || parser.hasError()) {
            return false;
        }
        // Every picture goes to the one camera id the response names; an empty range adds nothing
        // and still returns true.
        for (Picture picture : parser.getPictures()) {
            CameraManager.getInstance().addPictureToCamera(parser.getCameraId(), picture);
        }
        return true;
    }

    // endregion
}
