// Stand-in for the shop's back end (the server behind ContactsService and RestClient); not the
// real server. It keeps what it is sent in memory and answers from that and stubs/backend/catalog.json.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small HTTP server on localhost answering the app's calls. Every answer is a DataResult:
 * {"Result": ..., "Error": {"Code": "0"}}; a refused call carries another code and a description.
 * Start it with main (port, catalogue path) or, from a test, with start(0) on a free port.
 */
public class BackendServer {

    /** A call: its path variables, query, body and the signed-in account (null when signed out). */
    static class Call {
        Map<String, String> vars = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Store.Account account;
        String remoteAddress;
        /** The request's Cookie header; headers to add to the answer; bare: answer the result itself, not a DataResult. */
        String cookie;
        Map<String, String> replyHeaders = new HashMap<>();
        boolean bare;

        String q(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    /** A refusal: answered as a DataResult error. */
    static class Refused extends RuntimeException {
        final String code;
        final int status;

        Refused(String code, String description) {
            this(code, description, 200);
        }

        Refused(String code, String description, int status) {
            super(description);
            this.code = code;
            this.status = status;
        }
    }

    interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean signedIn;
        final Handler handler;

        Route(String method, String template, boolean signedIn, Handler handler) {
            this.method = method;
            this.signedIn = signedIn;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public BackendServer(Path catalogFile) throws IOException {
        store = new Store(JsonParser.parseString(Files.readString(catalogFile)).getAsJsonObject());
        new Routes(this, store).register();
    }

    /** Default catalogue: stubs/backend/catalog.json under the project directory. */
    public BackendServer() throws IOException {
        this(Paths.get("stubs", "backend", "catalog.json"));
    }

    void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, true, handler));
    }

    void onSignedOut(String method, String template, Handler handler) {
        routes.add(new Route(method, template, false, handler));
    }

    /** Payments are declined until this is set (by a test, or by --approve-payments). */
    public void approvePayments(boolean approve) {
        store.paymentsApproved = approve;
    }

    /** UNiDAYS verifies the student with this email (until then it verifies none); returns the coupon code it issues them. */
    public String verifyStudent(String email) {
        return store.studentCodes.computeIfAbsent(email.trim().toLowerCase(), e -> "UNI-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
    }

    /** The shop runs the campaign with every customer in the group (its weight 100, the others' 0), as its CMS would be set. */
    public void runCampaign(String identifier, String group) {
        for (JsonElement campaign : store.catalog.getAsJsonObject("campaigns").getAsJsonArray("Campaigns")) {
            if (identifier.equals(Store.string(campaign.getAsJsonObject(), "Identifier"))) {
                for (JsonElement testGroup : campaign.getAsJsonObject().getAsJsonArray("TestGroups")) {
                    testGroup.getAsJsonObject().addProperty("Value", group.equals(Store.string(testGroup.getAsJsonObject(), "Name")) ? 100 : 0);
                }
            }
        }
    }

    /** The last sign-in code or link the server sent to the address (what its mail/SMS gateway would deliver). */
    public String lastSentTo(String address) {
        return store.sent.get(address.trim().toLowerCase());
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        JsonElement bare = null;
        int status = 200;
        try {
            Call call = new Call();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                readPairs(rawQuery, call.query);
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (bytes.length > 0 && contentType != null && contentType.contains("json")) {
                call.body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            } else if (bytes.length > 0 && contentType != null && contentType.contains("x-www-form-urlencoded")) {
                readPairs(new String(bytes, StandardCharsets.UTF_8), call.query);
            } else if (bytes.length > 0) {
                call.body = new com.google.gson.JsonPrimitive(bytes.length);
            }
            call.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            call.cookie = exchange.getRequestHeaders().getFirst("Cookie");
            call.account = store.sessionAccount(exchange.getRequestHeaders().getFirst("SessionToken"));
            Route route = find(method, path, call);
            if (route == null) {
                throw new Refused("NotFound", "No such call: " + method + " " + path, 404);
            }
            if (route.signedIn && call.account == null) {
                throw new Refused("NotSignedIn", "Please sign in.", 401);
            }
            JsonElement result = route.handler.handle(call);
            call.replyHeaders.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            bare = call.bare ? result : null;
            if (call.account != null && call.account.newSessionToken != null) {
                exchange.getResponseHeaders().add("SessionToken", call.account.newSessionToken);
                call.account.newSessionToken = null;
            }
            reply.add("Result", result == null ? JsonNull.INSTANCE : result);
            reply.add("Error", error("0", null));
        } catch (Refused refused) {
            status = refused.status;
            reply.add("Result", JsonNull.INSTANCE);
            reply.add("Error", error(refused.code, refused.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            reply.add("Result", JsonNull.INSTANCE);
            reply.add("Error", error("ServerError", String.valueOf(e)));
        }
        byte[] out = GSON.toJson(bare != null ? bare : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Route find(String method, String path, Call call) {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    call.vars.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                return route;
            }
        }
        return null;
    }

    private static JsonObject error(String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Description", description);
        return error;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    static JsonObject object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return GSON.toJsonTree(map).getAsJsonObject();
    }

    /**
     * mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.backend.BackendServer
     * [-Dstandin.port=8080] [-Dstandin.catalog=stubs/backend/catalog.json] [-Dstandin.approvePayments=true]
     * (or the same as arguments: port, catalogue, --approve-payments)
     */
    /** Reads "name=value&..." pairs (a query string or a form body) into the map. */
    private static void readPairs(String pairs, Map<String, String> into) {
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8080);
        Path catalog = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.catalog", "stubs/backend/catalog.json"));
        BackendServer server = new BackendServer(catalog).start(port);
        server.approvePayments(List.of(args).contains("--approve-payments") || Boolean.getBoolean("standin.approvePayments"));
        System.out.println("Stand-in back end on " + server.getUrl() + " (set it as the app's API URL)");
    }
}
