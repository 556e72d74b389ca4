// Stand-in for the alarm/camera API that the protect SDK talks to (the URLs of its environment):
// the accounts' OAuth token endpoint (shared with the cloud login), the account's features, the
// user and its sites, a site's devices (an action on one gets a task id) and scenarios, the text
// dictionary and a camera's events, all from the data's "alarm" part. A request needs an access
// token that the data lists or that was issued here.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class AlarmApi {

    private final StandIn standIn;
    private final JSONObject data;

    AlarmApi(StandIn standIn) {
        this.standIn = standIn;
        this.data = standIn.data;
    }

    private JSONObject alarm() throws JSONException {
        if (!data.has("alarm")) data.put("alarm", new JSONObject());
        return data.getJSONObject("alarm");
    }

    StandIn.Answer handle(StandIn.Request request) throws JSONException {
        String path = request.path;
        if (path.equals("/oauth/oauth/v2/token")) return token(request.fields());
        if (path.equals("/v3/info") && alarm().has("info")) return CloudApi.ok(alarm().getJSONObject("info"));
        if (!tokenKnown(request.query.get("access_token"))) return error(401, "invalid_token");
        if (path.equals("/oauth/oauth/v2/tokeninfo")) return CloudApi.ok(new JSONObject().put("scope", "api.full"));
        String[] parts = path.substring(1).split("/");
        JSONObject alarm = alarm();
        if (path.equals("/v3/user") && alarm.has("user")) return CloudApi.ok(alarm.getJSONObject("user"));
        if (path.startsWith("/v3/dictionary/app/")) {
            JSONObject dictionary = alarm.optJSONObject("dictionary");
            if (dictionary == null) return error(404, "no dictionary");
            return CloudApi.ok(path.endsWith("/checksum") ? JSONObject.quote(Integer.toHexString(dictionary.toString().hashCode()))
                    : dictionary);
        }
        JSONObject site = parts.length > 2 && alarm.optJSONObject("sites") != null ? alarm.getJSONObject("sites").optJSONObject(parts[2]) : null;
        if (site == null) return error(404, "Nothing at " + path);
        if (path.endsWith("/device")) return items(site, "devices");
        if (request.method.equals("POST") && parts.length == 6 && parts[5].equals("action")) {
            if (CloudApi.find(StandIn.array(site, "devices"), "device_id", parts[4]) == null) return error(404, "Unknown device " + parts[4]);
            return CloudApi.ok(new JSONObject().put("task_id", standIn.newId("task")));
        }
        if (path.endsWith("/scenario-calendar")) return items(site, "scenarios");
        if (parts[0].equals("video") && path.endsWith("/timeline/events")) {
            JSONObject events = site.optJSONObject("cameraEvents");
            return CloudApi.ok(events == null || !events.has(parts[4]) ? new JSONArray() : events.getJSONArray(parts[4]));
        }
        return error(404, "Nothing at " + path);
    }

    private static StandIn.Answer items(JSONObject site, String key) throws JSONException {
        return CloudApi.ok(new JSONObject().put("items", StandIn.array(site, key)));
    }

    /** Grants by password or code (from the data's users) or by a refresh token issued before. */
    private StandIn.Answer token(Map<String, String> fields) throws JSONException {
        String grant = fields.get("grant_type");
        JSONArray users = StandIn.array(data, "users");
        boolean granted = false;
        if ("password".equals(grant)) {
            JSONObject user = CloudApi.find(users, "userId", fields.get("username"));
            granted = user != null && user.optString("password").equals(fields.get("password"));
        } else if ("authorization_code".equals(grant)) {
            // A code from the data can be exchanged any number of times here, whereas under OAuth
            // 2.0 an authorization code may be used only once.
            granted = CloudApi.find(users, "code", String.valueOf(fields.get("code"))) != null;
        } else if ("refresh_token".equals(grant)) {
            JSONArray tokens = StandIn.array(alarm(), "tokens");
            for (int i = 0; i < tokens.length(); i++) {
                if (tokens.getJSONObject(i).optString("refresh_token").equals(fields.get("refresh_token"))) {
                    tokens.remove(i);
                    granted = true;
                    break;
                }
            }
        }
        if (!granted) return new StandIn.Answer(400, new JSONObject().put("error", "invalid_grant").put("message", "error.invalid.grant"));
        return CloudApi.ok(issue());
    }

    /** A new pair of tokens, valid from now on. */
    JSONObject issue() throws JSONException {
        JSONObject tokens = new JSONObject().put("access_token", standIn.newId("access")).put("refresh_token", standIn.newId("refresh"))
                .put("expires_in", 3600).put("token_type", "bearer");
        StandIn.array(alarm(), "tokens").put(tokens);
        return tokens;
    }

    /**
     * Only presence in the list counts, so an access token is still accepted after its expires_in
     * of 3600 seconds; an OAuth 2.0 server stops accepting it once that time has passed.
     */
    boolean tokenKnown(String token) throws JSONException {
        return token != null && CloudApi.find(StandIn.array(alarm(), "tokens"), "access_token", token) != null;
    }

    private static StandIn.Answer error(int status, String message) throws JSONException {
        return new StandIn.Answer(status, new JSONObject().put("message", message));
    }
}
