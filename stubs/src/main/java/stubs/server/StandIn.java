// Stand-in for the two servers that the app's online jobs talk to and that can't be had here: the
// cloud end-user API (CloudApi) and the alarm/camera API (AlarmApi). One JDK HttpServer on
// localhost answers both from a data file (home.json beside this file is a sample) and from what
// it has received; nothing is canned.
//   java -cp <app classes>:<android-all jar> stubs.server.StandIn DATA.json [PORT]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandIn {

    /** The cloud API's own paths and a box's local copy of them (all under /enduser-mobile-web/). */
    static final String CLOUD_PATH = "/enduser-mobile-web/enduserAPI";
    static final String LOCAL_PATH = "/enduser-mobile-web/1/enduserAPI";

    /**
     * One request as received (header names in lower case) and the answer it got; the cloud API's
     * path is kept without its prefix.
     */
    public static class Request {
        public final String method;
        public final String path;
        /** Sent to the cloud API, and of those, to a box's local API. */
        public final boolean cloud;
        public final boolean local;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        public Answer answer;

        public Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.local = path.startsWith(LOCAL_PATH);
            this.cloud = path.startsWith("/enduser-mobile-web/");
            this.method = method;
            this.path = path.startsWith(CLOUD_PATH) ? path.substring(CLOUD_PATH.length())
                    : local ? path.substring(LOCAL_PATH.length()) : path;
            this.query = form(query);
            this.headers = headers;
            this.body = body;
        }

        /** The body's fields, form-encoded or JSON. */
        public Map<String, String> fields() {
            if (body.trim().startsWith("{")) {
                Map<String, String> fields = new HashMap<>();
                JSONObject json = json(body);
                for (String key : json.keySet()) fields.put(key, json.optString(key));
                return fields;
            }
            return form(body);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    /** An answer: its status, its body (a JSON value, or raw text when a string) and headers. */
    public static class Answer {
        public final int status;
        public final Object body;
        public final Map<String, String> headers = new HashMap<>();

        public Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public final JSONObject data;
    public final List<Request> received = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    final CloudApi cloud;
    final AlarmApi alarm;
    private HttpServer server;
    /** Prints each request and its answer's status (the README's run does). */
    public boolean log;

    public StandIn(JSONObject data) {
        this.data = data;
        cloud = new CloudApi(this);
        alarm = new AlarmApi(this);
    }

    public StandIn(String data) {
        this(json(data));
    }

    /** Starts on localhost at [port], or at a free port when 0. */
    public StandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** From now on, [request] ("METHOD path") gets this answer instead of its own. */
    public synchronized void answer(String request, int status, Object body) throws JSONException {
        if (!data.has("answers")) data.put("answers", new JSONObject());
        data.getJSONObject("answers").put(request, new JSONObject().put("status", status).put("body", body));
    }

    /** A new id: the prefix and a number that counts the ids of that prefix. */
    synchronized String newId(String prefix) {
        int next = counters.getOrDefault(prefix, 0) + 1;
        counters.put(prefix, next);
        return prefix + "-" + next;
    }

    /** Answers [request] as if sent over HTTP; tests use it to act as another client. */
    public synchronized Answer handle(Request request) throws JSONException {
        received.add(request);
        JSONObject answers = data.optJSONObject("answers");
        JSONObject given = answers == null ? null : answers.optJSONObject(request.method + " " + request.path);
        request.answer = given != null ? new Answer(given.optInt("status", 200), given.opt("body"))
                : request.cloud ? cloud.handle(request) : alarm.handle(request);
        return request.answer;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, body);
        Answer answer;
        try {
            answer = handle(request);
        } catch (JSONException | RuntimeException e) {
            answer = new Answer(500, String.valueOf(e));
        }
        if (log) System.out.println(answer.status + " <- " + request);
        byte[] bytes = (answer.body instanceof String ? (String) answer.body : String.valueOf(answer.body))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        answer.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static JSONArray array(JSONObject object, String key) throws JSONException {
        if (!object.has(key)) object.put(key, new JSONArray());
        return object.getJSONArray(key);
    }

    public static void main(String[] args) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        StandIn standIn = new StandIn((JSONObject) new JSONTokener(text).nextValue())
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        standIn.log = true;
        System.out.println("Stand-in server at " + standIn.url() + " (data: " + args[0] + ")");
    }
}
