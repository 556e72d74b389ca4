// Stand-in for the cloud end-user API (<server>/enduser-mobile-web/enduserAPI/..., and a box's local
// copy of it under /enduser-mobile-web/1/enduserAPI): the login of the data's users, the setup and
// scenarios of the data, the events, executions that change the devices' states as the data's
// "commands" say, current executions, history (the data's "history", then the executions ended
// here), schedules (planned and cancelled), the if-then triggers and their activation, the
// gateways' functions, the phones' push registrations, and the alarm/camera token request.
package stubs.server;

import com.drarefen.epos.models.Gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates the cloud end-user API in memory: handle routes each request by method and path
 * segments to one helper, which answers through ok or error. Lasting changes go into the data
 * object shared with StandIn, and nothing shown writes them back to the file. Registrations,
 * current executions and the refresh flag live only in fields. Unlike a server driving real
 * devices, an execution changes nothing when it starts: it stays current until some registration
 * fetches events, and its end then applies the data's "commands" mapping to device states. Events
 * are queued per registration and reach a client only through fetch, so a client must register
 * before the events it is to see.
 */
class CloudApi {

    /** An execution, current until an events fetch gives its end. */
    private static class Execution {
        final String id;
        final String label;
        final String actionGroupOID;
        final JSONArray actions;
        final long startTime = System.currentTimeMillis();

        Execution(String id, String label, String actionGroupOID, JSONArray actions) {
            this.id = id;
            this.label = label;
            this.actionGroupOID = actionGroupOID;
            this.actions = actions;
        }

        JSONObject json(String state) throws JSONException {
            JSONObject json = new JSONObject().put("id", id).put("label", label).put("startTime", startTime)
                    .put("state", state).put("actionGroup", new JSONObject().put("oid", actionGroupOID == null ? "" : actionGroupOID)
                            .put("label", label).put("actions", actions));
            if (actionGroupOID != null) json.put("actionGroupOID", actionGroupOID);
            return json;
        }
    }

    private final StandIn standIn;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> registrations = new LinkedHashMap<>();
    private final List<Execution> current = new ArrayList<>();
    /** Whether the devices are to tell their states at the next events fetch. */
    private boolean refreshing;

    CloudApi(StandIn standIn) {
        this.standIn = standIn;
        this.data = standIn.data;
    }

    StandIn.Answer handle(StandIn.Request request) throws JSONException {
        String[] parts = request.path.substring(1).split("/");
        String method = request.method;
        String first = parts[0];
        // Only requests to a box's local path are checked, against the data's "localTokens". Cloud
        // requests pass with or without the session cookie that login hands out, since no route
        // reads it.
        if (request.local && !tokenKnown(request.headers.get("x-auth-token"))) return error(401, "Not authenticated");
        if (method.equals("POST") && first.equals("login")) return login(request.fields());
        if (method.equals("GET") && first.equals("logout")) return ok(new JSONObject());
        if (first.equals("events") && parts.length == 2 && parts[1].equals("register")) {
            String id = standIn.newId("reg");
            registrations.put(id, new ArrayList<>());
            return ok(new JSONObject().put("id", id));
        }
        if (first.equals("events") && parts.length == 3 && parts[2].equals("fetch")) return fetch(parts[1]);
        StandIn.Answer push = request.path.startsWith("/setup/subscribe/notification/")
                ? push(method, request.path.substring("/setup/subscribe/notification/".length()), request.body) : null;
        if (push != null) return push;
        if (first.equals("triggers") && parts.length == 1 && (method.equals("GET") || method.equals("PUT"))) {
            return triggers(method, request.body);
        }
        if (method.equals("PUT") && first.equals("triggers") && parts.length == 5 && parts[3].equals("activation")) {
            return activation(parts[1], parts[2], Integer.parseInt(parts[4]));
        }
        if (method.equals("PUT") && first.equals("setup") && parts.length == 5 && parts[1].equals("gateways")
                && parts[3].equals("functions")) {
            return function(parts[2], parts[4], StandIn.json(request.body).optBoolean("enabled"));
        }
        if (method.equals("GET") && first.equals("setup")) return setup(request.path.substring("/setup".length()));
        if (first.equals("actionGroups") && (method.equals("GET") || method.equals("POST") && parts.length == 1)) {
            return actionGroups(method, parts, request.body);
        }
        if (first.equals("exec") && method.equals("GET")) return executions(parts);
        if (first.equals("exec") && method.equals("POST") && parts.length > 1 && parts[1].equals("apply")) {
            JSONObject body = StandIn.json(request.body);
            return execute(body.optString("label"), null, body.optJSONArray("actions"));
        }
        if (first.equals("exec") && method.equals("POST") && parts.length == 4 && parts[1].equals("schedule")) {
            return schedule(parts[2], Long.parseLong(parts[3]));
        }
        if (first.equals("exec") && method.equals("DELETE") && parts.length == 3 && parts[1].equals("delayedTriggerSchedule")) {
            return cancel(parts[2]);
        }
        if (first.equals("exec") && method.equals("POST") && parts.length == 2) {
            JSONObject group = find(StandIn.array(data, "actionGroups"), "oid", parts[1]);
            if (group == null) return error(404, "Unknown scenario " + parts[1]);
            return execute(group.optString("label"), parts[1], group.optJSONArray("actions"));
        }
        if (method.equals("GET") && first.equals("history")) return history(parts);
        if (method.equals("PUT") && request.path.equals("/setup/devices/states/refresh")) return refresh();
        if (method.equals("PUT") && request.path.endsWith("protect/tokens")) return alarmTokens();
        if (method.equals("GET")) return error(404, "Nothing at " + request.path);
        // Any other order goes to the gateway: it is an execution of its own, with no device change.
        return execute(request.path, null, new JSONArray());
    }

    private boolean tokenKnown(String token) throws JSONException {
        JSONArray tokens = StandIn.array(data, "localTokens");
        for (int i = 0; i < tokens.length(); i++) if (tokens.getString(i).equals(token)) return true;
        return false;
    }

    private StandIn.Answer login(Map<String, String> fields) throws JSONException {
        boolean known;
        if (fields.containsKey("accessToken")) {
            known = standIn.alarm.tokenKnown(fields.get("accessToken"));
        } else if (fields.containsKey("ssoToken")) {
            known = standIn.alarm.tokenKnown(fields.get("ssoToken"));
            if (!known) return error(401, "Not authenticated");
        } else {
            JSONObject user = find(StandIn.array(data, "users"), "userId", fields.get("userId"));
            known = user != null && user.optString("password").equals(fields.get("userPassword"));
        }
        if (!known) return error(401, "Bad credentials");
        return ok(new JSONObject().put("success", true).put("version", data.optString("version")))
                .header("Set-Cookie", "JSESSIONID=" + standIn.newId("session") + "; Path=/");
    }

    private StandIn.Answer fetch(String registration) throws JSONException {
        List<JSONObject> queue = registrations.get(registration);
        if (queue == null) return error(400, "No registration " + registration);
        // Every current execution ends at the first fetch by any registration, not after a delay.
        // A client that never fetches events sees its executions stay IN_PROGRESS. Looping over a
        // copy lets end remove each execution from current without breaking the loop.
        for (Execution execution : new ArrayList<>(current)) end(execution);
        // A refresh order only takes effect here. It queues every device's full state list,
        // changed or not, after the events of the executions just ended.
        if (refreshing) tellStates();
        JSONArray events = new JSONArray(queue);
        queue.clear();
        return ok(events);
    }

    private void announce(JSONObject event) throws JSONException {
        event.put("timestamp", System.currentTimeMillis());
        for (List<JSONObject> queue : registrations.values()) queue.add(event);
    }

    private StandIn.Answer setup(String rest) throws JSONException {
        JSONObject setup = data.getJSONObject("setup");
        if (rest.isEmpty()) return ok(setup);
        if (rest.equals("/gateways")) return ok(StandIn.array(setup, "gateways"));
        if (rest.startsWith("/gateways/") && rest.endsWith("/version")) {
            JSONObject gateway = find(StandIn.array(setup, "gateways"), "gatewayId", rest.split("/")[2]);
            JSONObject connectivity = gateway == null ? null : gateway.optJSONObject("connectivity");
            if (connectivity == null) return error(404, "No version for " + rest);
            return ok(new JSONObject().put("result", connectivity.optString("protocolVersion")));
        }
        if (rest.startsWith("/devices/")) {
            String url = rest.substring("/devices/".length());
            JSONObject device = find(StandIn.array(setup, "devices"), "deviceURL", url);
            return device == null ? error(404, "Unknown device " + url) : ok(device);
        }
        return error(404, "Nothing at /setup" + rest);
    }

    /** The data's scenarios: all, one by its oid, or a new one (an ActionGroupCreatedEvent tells of it). */
    private StandIn.Answer actionGroups(String method, String[] parts, String body) throws JSONException {
        JSONArray groups = StandIn.array(data, "actionGroups");
        if (method.equals("GET") && parts.length == 1) return ok(groups);
        if (method.equals("GET")) {
            JSONObject group = find(groups, "oid", parts[1]);
            return group == null ? error(404, "Unknown scenario " + parts[1]) : ok(group);
        }
        String oid;
        do oid = standIn.newId("ag"); while (find(groups, "oid", oid) != null);
        JSONObject group = StandIn.json(body).put("oid", oid);
        groups.put(group);
        announce(new JSONObject().put("name", "ActionGroupCreatedEvent").put("actionGroupOID", group.getString("oid")));
        return ok(new JSONObject().put("actionGroupOID", group.getString("oid")));
    }

    private StandIn.Answer executions(String[] parts) throws JSONException {
        if (parts.length == 2 && parts[1].equals("current")) {
            JSONArray list = new JSONArray();
            for (Execution execution : current) list.put(execution.json("IN_PROGRESS"));
            return ok(list);
        }
        JSONArray schedule = StandIn.array(data, "schedule");
        if (parts.length == 2 && parts[1].equals("schedule")) return ok(schedule);
        if (parts.length == 3 && parts[1].equals("delayedTriggerSchedule")) {
            JSONObject trigger = find(schedule, "id", parts[2]);
            return trigger == null ? error(404, "Unknown trigger " + parts[2]) : ok(trigger);
        }
        return error(404, "Nothing at /" + String.join("/", parts));
    }

    private StandIn.Answer execute(String label, String actionGroupOID, JSONArray actions) throws JSONException {
        Execution execution = new Execution(standIn.newId("exec"), label, actionGroupOID, actions == null ? new JSONArray() : actions);
        current.add(execution);
        return ok(new JSONObject().put("execId", execution.id));
    }

    /** Ends the execution: its commands change the devices' states as the data's "commands" say. */
    private void end(Execution execution) throws JSONException {
        current.remove(execution);
        JSONObject commands = data.optJSONObject("commands");
        JSONArray done = new JSONArray();
        for (int a = 0; a < execution.actions.length(); a++) {
            JSONObject action = execution.actions.getJSONObject(a);
            String url = action.optString("deviceURL");
            JSONObject device = find(StandIn.array(data.getJSONObject("setup"), "devices"), "deviceURL", url);
            JSONArray changed = new JSONArray();
            JSONArray sent = action.optJSONArray("commands");
            for (int c = 0; sent != null && c < sent.length(); c++) {
                JSONObject command = sent.getJSONObject(c);
                JSONArray parameters = command.optJSONArray("parameters");
                done.put(new JSONObject().put("deviceURL", url).put("command", command.optString("name"))
                        .put("parameters", parameters == null ? new JSONArray() : parameters));
                JSONObject states = commands == null ? null : commands.optJSONObject(command.optString("name"));
                if (device == null || states == null) continue;
                for (String name : states.keySet()) {
                    Object value = states.get(name);
                    if (value instanceof String && ((String) value).startsWith("$") && parameters != null) {
                        // A "$n" value in the data's commands mapping takes the command's n-th
                        // parameter, counting from 1. For example, "$1" with parameters [50] sets
                        // 50. The device itself plays no part, and a device or command the data
                        // doesn't name changes no state.
                        value = parameters.get(Integer.parseInt(((String) value).substring(1)) - 1);
                    }
                    changed.put(setState(device, name, value));
                }
            }
            if (changed.length() > 0) {
                announce(new JSONObject().put("name", "DeviceStateChangedEvent").put("deviceURL", url).put("deviceStates", changed));
            }
        }
        announce(new JSONObject().put("name", "ExecutionStateChangedEvent").put("execId", execution.id)
                .put("oldState", "IN_PROGRESS").put("newState", "COMPLETED"));
        JSONObject past = execution.json("COMPLETED").put("eventTime", execution.startTime)
                .put("endTime", System.currentTimeMillis()).put("commands", done);
        past.remove("actionGroup");
        StandIn.array(data, "history").put(past);
    }

    /** All past executions (wrapped, as the first list is), or one of them. */
    private StandIn.Answer history(String[] parts) throws JSONException {
        JSONArray history = StandIn.array(data, "history");
        if (parts.length == 1 || parts.length == 2 && parts[1].equals("executions")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < history.length(); i++) {
                list.put(parts.length == 1 ? new JSONObject().put("execution", history.get(i)) : history.get(i));
            }
            return ok(list);
        }
        JSONObject past = parts.length == 3 ? find(history, "id", parts[2]) : null;
        return past == null ? error(404, "No execution " + String.join("/", parts)) : ok(new JSONObject().put("execution", past));
    }

    /** The devices tell their states again: the next events fetch gives them. */
    private StandIn.Answer refresh() {
        refreshing = true;
        return ok(new JSONObject());
    }

    private void tellStates() throws JSONException {
        refreshing = false;
        JSONArray devices = StandIn.array(data.getJSONObject("setup"), "devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            announce(new JSONObject().put("name", "DeviceStateChangedEvent").put("deviceURL", device.optString("deviceURL"))
                    .put("deviceStates", new JSONArray(StandIn.array(device, "states").toString())));
        }
    }

    /** Sets the device's state, keeping the type it has (1 int, 2 float, 3 text). */
    private static JSONObject setState(JSONObject device, String name, Object value) throws JSONException {
        JSONObject state = find(StandIn.array(device, "states"), "name", name);
        if (state == null) {
            state = new JSONObject().put("name", name).put("type", value instanceof Integer ? 1 : value instanceof Number ? 2 : 3);
            device.getJSONArray("states").put(state);
        }
        int type = state.optInt("type", 3);
        String text = String.valueOf(value);
        // The stored type wins over the sent value. For example, 42.7 sent to a type-1 state is
        // stored as 42, and a type-3 state keeps "42.7" as text.
        state.put("value", type == 1 ? (Object) (int) Double.parseDouble(text) : type == 2 ? (Object) Double.parseDouble(text) : text);
        return new JSONObject(state.toString());
    }

    private StandIn.Answer schedule(String actionGroupOID, long time) throws JSONException {
        JSONObject group = find(StandIn.array(data, "actionGroups"), "oid", actionGroupOID);
        if (group == null) return error(404, "Unknown scenario " + actionGroupOID);
        JSONObject trigger = new JSONObject().put("id", standIn.newId("trg")).put("actionGroupOID", actionGroupOID)
                .put("label", group.optString("label")).put("time", time);
        StandIn.array(data, "schedule").put(trigger);
        announce(new JSONObject().put("name", "DelayedTriggerSetEvent").put("triggerId", trigger.getString("id")));
        return ok(new JSONObject().put("triggerId", trigger.getString("id")));
    }

    /** The scheduled run of that trigger id leaves the schedule; a DelayedTriggerCancelledEvent tells of it. */
    private StandIn.Answer cancel(String triggerId) throws JSONException {
        JSONArray schedule = StandIn.array(data, "schedule");
        for (int i = 0; i < schedule.length(); i++) {
            if (schedule.getJSONObject(i).optString("id").equals(triggerId)) {
                schedule.remove(i);
                announce(new JSONObject().put("name", "DelayedTriggerCancelledEvent").put("triggerId", triggerId));
                return ok(new JSONObject());
            }
        }
        return error(404, "Unknown trigger " + triggerId);
    }

    /**
     * The function's name joins or leaves the gateway's "functions" (names joined by commas); a
     * change is told of by a GatewayFunctionChangedEvent with the function's code (as the app's
     * Gateway model numbers them), an order that changes nothing by no event.
     */
    private StandIn.Answer function(String gatewayId, String function, boolean enabled) throws JSONException {
        JSONObject gateway = find(StandIn.array(data.getJSONObject("setup"), "gateways"), "gatewayId", gatewayId);
        if (gateway == null) return error(404, "Unknown gateway " + gatewayId);
        List<String> functions = new ArrayList<>(Arrays.asList(gateway.optString("functions").split(",")));
        functions.remove("");
        boolean changed = enabled ? !functions.contains(function) && functions.add(function) : functions.remove(function);
        if (changed) {
            gateway.put("functions", String.join(",", functions));
            JSONObject event = new JSONObject().put("name", "GatewayFunctionChangedEvent").put("gatewayId", gatewayId)
                    .put("enabled", enabled);
            int type = Gateway.functionNameToType(function);
            if (type != -1) event.put("functionType", type);
            announce(event);
        }
        return ok(new JSONObject());
    }

    /**
     * The data's "pushRegistrations", each under its "application" and in the reply's list of its
     * "kind" (androidDevices, androidFcmDevices): listed per application, added by a phone at a path
     * that the data's "pushApplications" names (e.g. "android/fcm/BUNDLE": "APPLICATION"; a
     * PushSubscriptionCreatedEvent tells of it), removed by their oid; null for the other requests.
     */
    private StandIn.Answer push(String method, String rest, String body) throws JSONException {
        JSONArray registrations = StandIn.array(data, "pushRegistrations");
        if (method.equals("GET") && rest.startsWith("devices/")) {
            JSONObject lists = new JSONObject();
            for (int i = 0; i < registrations.length(); i++) {
                JSONObject registration = registrations.getJSONObject(i);
                if (registration.optString("application").equals(rest.substring("devices/".length()))) {
                    StandIn.array(lists, registration.optString("kind")).put(registration);
                }
            }
            JSONArray reply = new JSONArray();
            for (String kind : lists.keySet()) reply.put(new JSONObject().put("devices", new JSONObject().put(kind, lists.get(kind))));
            return ok(reply);
        }
        if (method.equals("POST")) {
            JSONObject applications = data.optJSONObject("pushApplications");
            String application = applications == null ? "" : applications.optString(rest);
            if (application.isEmpty()) return null;
            JSONObject sent = StandIn.json(body);
            JSONObject device = sent.optJSONObject("device");
            String oid;
            do oid = standIn.newId("push"); while (find(registrations, "oid", oid) != null);
            registrations.put(new JSONObject(device == null ? "{}" : device.toString()).put("oid", oid)
                    .put("application", application).put("kind", rest.startsWith("android/fcm/") ? "androidFcmDevices" : "androidDevices")
                    .put("registrationId", sent.optString("registrationId")).put("creationTime", System.currentTimeMillis()));
            announce(new JSONObject().put("name", "PushSubscriptionCreatedEvent"));
            return ok(new JSONObject());
        }
        if (!method.equals("DELETE") || rest.contains("/")) return null;
        for (int i = 0; i < registrations.length(); i++) {
            if (registrations.getJSONObject(i).optString("oid").equals(rest)) {
                registrations.remove(i);
                return ok(new JSONObject());
            }
        }
        return error(404, "No push registration " + rest);
    }

    /** The data's "triggers" (each wrapped in its type, as listed); an update replaces the one of its oid. */
    private StandIn.Answer triggers(String method, String body) throws JSONException {
        JSONArray triggers = StandIn.array(data, "triggers");
        if (method.equals("GET")) return ok(triggers);
        JSONObject sent = StandIn.json(body);
        String type = sent.keys().hasNext() ? sent.keys().next() : "";
        String oid = sent.optJSONObject(type) == null ? "" : sent.getJSONObject(type).optString("oid");
        for (int i = 0; i < triggers.length(); i++) {
            JSONObject trigger = triggers.getJSONObject(i).optJSONObject(type);
            if (trigger != null && trigger.optString("oid").equals(oid)) {
                triggers.put(i, sent);
                announce(new JSONObject().put("name", "SetupTriggerUpdatedEvent").put("setupTriggerOID", oid));
                return ok(new JSONObject());
            }
        }
        return error(404, "Unknown trigger " + oid);
    }

    /** A trigger's activation order: the trigger of that type and oid takes the mode, told of as an update is. */
    private StandIn.Answer activation(String type, String oid, int mode) throws JSONException {
        JSONArray triggers = StandIn.array(data, "triggers");
        for (int i = 0; i < triggers.length(); i++) {
            JSONObject trigger = triggers.getJSONObject(i).optJSONObject(type);
            if (trigger != null && trigger.optString("oid").equals(oid)) {
                trigger.put("mode", mode);
                announce(new JSONObject().put("name", "SetupTriggerUpdatedEvent").put("setupTriggerOID", oid));
                return ok(new JSONObject());
            }
        }
        return error(404, "Unknown trigger " + oid);
    }

    /** The token request for the alarm/camera API: the tokens come with the next events fetch. */
    private StandIn.Answer alarmTokens() throws JSONException {
        if (data.has("alarm")) {
            JSONObject tokens = standIn.alarm.issue();
            announce(new JSONObject().put("name", "LorvivikProtectCurrentTokenCompletedEvent")
                    .put("accessToken", tokens.getString("access_token")).put("refreshToken", tokens.getString("refresh_token")));
        } else {
            announce(new JSONObject().put("name", "LorvivikProtectCurrentTokenFailedEvent").put("failureType", "NO_ACCOUNT"));
        }
        return ok(new JSONObject());
    }

    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && item.optString(key).equals(value)) return item;
        }
        return null;
    }

    static StandIn.Answer ok(Object body) {
        return new StandIn.Answer(200, body);
    }

    static StandIn.Answer error(int status, String message) throws JSONException {
        return new StandIn.Answer(status, new JSONObject().put("errorCode", status == 401 ? "AUTHENTICATION_ERROR" : "UNSPECIFIED_ERROR")
                .put("error", message));
    }
}
