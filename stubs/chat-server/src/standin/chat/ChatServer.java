// Stand-in for the chat library's visit and chat servers (com.evdedex.*); not the real servers.
// It answers over HTTPS on localhost with a certificate it makes at start (trusted by a run through
// clientContext()), keeps what it is sent in memory, and streams the agent's side of each chat as
// Server-Sent Events from what the run sends it.
package standin.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Calls it answers (JSON bodies):
 * <ul>
 * <li>POST /api/v1/app/launch and /api/v1/app/continue/{visitId}: the visit. Answers the visit
 * id, the next call in seconds, the button settings, the skills (one "default" account with the
 * skill "support", available unless the run says no agent is), and the strings and branding when
 * the hashes the app sent differ from the server's.</li>
 * <li>POST /api/v1/app/funnel: a funnel event.</li>
 * <li>POST /api/v1/chat/intro/: opens a chat (an engagement); answers its id and event stream URL
 * with a session cookie.</li>
 * <li>POST /api/v1/chat/sse/{engagementId}: the event stream of the chat (the cookie must
 * match); it closes when the chat ends, and for an ended chat answers 204 (no content: an event
 * stream client does not reconnect).</li>
 * <li>POST /api/v1/chat/line/, typing/, survey/, transcript/, end/: the visitor's side, by
 * cookie.</li>
 * <li>POST /agent/{engagementId}/{event} (line {from,text}, accepted, typing, advisory {text},
 * survey {a survey}, end): the agent's side, queued on the chat's stream; GET /agent gives the
 * id of the chat opened last, GET /agent/{engagementId} what the visitor sent.</li>
 * <li>POST /agent/availability {available, offlineSurvey}: whether an agent is available (the
 * skill's availability in the visits), and the survey a chat opened while none is gets on its
 * stream.</li>
 * </ul>
 */
public class ChatServer {

    /** One chat: its cookie, the events waiting for its stream, and what the visitor sent. */
    public static class Engagement {
        public final String id;
        final String cookie;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        public final List<String> lines = Collections.synchronizedList(new ArrayList<>());
        public final List<JsonObject> surveys = Collections.synchronizedList(new ArrayList<>());
        /** The visitor's typing/ states (true: started) and the addresses transcript/ asked for. */
        public final List<Boolean> typing = Collections.synchronizedList(new ArrayList<>());
        public final List<String> transcripts = Collections.synchronizedList(new ArrayList<>());
        public volatile boolean ended;
        int nextEventId = 1;

        Engagement(String id, String cookie) {
            this.id = id;
            this.cookie = cookie;
        }
    }

    private static final String PASSWORD = "standin";

    /** The visits received, in order (each the app's JSON). */
    public final List<JsonObject> visits = Collections.synchronizedList(new ArrayList<>());
    /** The visits that launched a new visit (not continuing one). */
    public final List<JsonObject> launches = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> funnelEvents = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Engagement> engagements = new ConcurrentHashMap<>();
    private volatile Engagement lastEngagement;
    private volatile boolean agentAvailable = true;
    private volatile JsonObject offlineSurvey;
    private final JsonObject strings;
    private final JsonObject branding;
    private HttpsServer server;
    private SSLContext sslContext;
    private KeyStore keyStore;

    /** Serves the strings and branding bundled with the chat library (read from the class path). */
    public ChatServer() throws IOException {
        strings = read("/com/evdedex/mobile/android/resources/Localizable.strings");
        branding = read("/com/evdedex/mobile/android/resources/Branding.settings");
    }

    private static JsonObject read(String resource) throws IOException {
        try (InputStream in = ChatServer.class.getResourceAsStream(resource)) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts on the port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws Exception {
        makeCertificate();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        for (Engagement e : engagements.values()) {
            e.ended = true;
        }
        server.stop(0);
    }

    /** The domain (host:port) the library's LPMobileProperties takes for both servers. */
    public String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A client TLS context that trusts this server's certificate. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keyStore);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    private void makeCertificate() throws Exception {
        Path dir = Files.createTempDirectory("chat-standin");
        Path store = dir.resolve("standin.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        sslContext.init(kmf.getKeyManagers(), null, null);
    }

    /** The chat opened last (null before any). */
    public Engagement lastEngagement() {
        return lastEngagement;
    }

    /** Sets whether an agent is available, and the offline survey a chat opened while none is gets (or null). */
    public void setAgentAvailable(boolean available, JsonObject offlineSurvey) {
        agentAvailable = available;
        this.offlineSurvey = offlineSurvey;
    }

    /** Queues an agent event (line, accepted, typing, advisory, survey, end) on the chat's stream. */
    public void agentSend(String engagementId, String event, JsonObject data) {
        Engagement e = engagements.get(engagementId);
        if (e == null) {
            throw new IllegalArgumentException("no chat " + engagementId);
        }
        synchronized (e) {
            e.events.add("id: " + e.nextEventId++ + "\nevent: " + event + "\ndata: " + data + "\n\n");
        }
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String[] parts = path.substring(1).split("/");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String host = x.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/api/v1/app/launch") || path.startsWith("/api/v1/app/continue/")) {
                visits.add(json);
                if (path.equals("/api/v1/app/launch")) {
                    launches.add(json);
                }
                reply(x, 200, visit(json, host), null);
            } else if (path.equals("/api/v1/app/funnel")) {
                funnelEvents.add(json);
                reply(x, 200, new JsonObject(), null);
            } else if (path.equals("/api/v1/chat/intro/")) {
                Engagement e = new Engagement(UUID.randomUUID().toString(), UUID.randomUUID().toString());
                engagements.put(e.id, e);
                lastEngagement = e;
                if (!agentAvailable && offlineSurvey != null) {
                    agentSend(e.id, "survey", offlineSurvey);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("engagementId", e.id);
                answer.addProperty("sseUrl", "https://" + host + "/api/v1/chat/sse/");
                reply(x, 200, answer, "chatSession=" + e.cookie + "; Path=/; Secure");
            } else if (path.startsWith("/api/v1/chat/sse/")) {
                Engagement e = engagements.get(parts[parts.length - 1]);
                if (e == null || !("chatSession=" + e.cookie).equals(x.getRequestHeaders().getFirst("Cookie"))) {
                    reply(x, 403, new JsonObject(), null);
                } else if (e.ended) {
                    x.sendResponseHeaders(204, -1);
                    x.close();
                } else {
                    stream(x, e);
                }
            } else if (path.startsWith("/api/v1/chat/")) {
                Engagement e = byCookie(x.getRequestHeaders().getFirst("Cookie"));
                if (e == null) {
                    reply(x, 403, new JsonObject(), null);
                    return;
                }
                switch (parts[3]) {
                    case "line": e.lines.add(json.get("text").getAsString()); break;
                    case "survey": e.surveys.add(json); break;
                    case "typing": e.typing.add(json.get("typing").getAsBoolean()); break;
                    case "transcript": e.transcripts.add(json.get("email").getAsString()); break;
                    case "end": e.ended = true; break;
                    default: break;
                }
                reply(x, 200, new JsonObject(), null);
            } else if (parts[0].equals("agent") && parts.length == 1) {
                JsonObject answer = new JsonObject();
                answer.addProperty("engagementId", lastEngagement == null ? null : lastEngagement.id);
                reply(x, 200, answer, null);
            } else if (path.equals("/agent/availability") && x.getRequestMethod().equals("POST")) {
                setAgentAvailable(json.get("available").getAsBoolean(), json.has("offlineSurvey") ? json.getAsJsonObject("offlineSurvey") : null);
                reply(x, 200, new JsonObject(), null);
            } else if (parts[0].equals("agent") && parts.length == 3 && x.getRequestMethod().equals("POST")) {
                agentSend(parts[1], parts[2], json);
                reply(x, 200, new JsonObject(), null);
            } else if (parts[0].equals("agent") && parts.length == 2) {
                Engagement e = engagements.get(parts[1]);
                JsonObject answer = new JsonObject();
                JsonArray lines = new JsonArray();
                e.lines.forEach(lines::add);
                answer.add("lines", lines);
                JsonArray surveys = new JsonArray();
                e.surveys.forEach(surveys::add);
                answer.add("surveys", surveys);
                answer.add("typing", new Gson().toJsonTree(e.typing));
                answer.add("transcripts", new Gson().toJsonTree(e.transcripts));
                answer.addProperty("ended", e.ended);
                reply(x, 200, answer, null);
            } else {
                reply(x, 404, new JsonObject(), null);
            }
        } catch (RuntimeException ex) {
            JsonObject error = new JsonObject();
            error.addProperty("error", ex.toString());
            reply(x, 400, error, null);
        }
    }

    private Engagement byCookie(String cookie) {
        for (Engagement e : engagements.values()) {
            if (("chatSession=" + e.cookie).equals(cookie)) {
                return e;
            }
        }
        return null;
    }

    /** The visit answer; strings and branding go along when the app's hashes differ. */
    private JsonObject visit(JsonObject request, String host) {
        String visitId = request.has("visitId") && !request.get("visitId").getAsString().isEmpty()
                ? request.get("visitId").getAsString() : UUID.randomUUID().toString();
        JsonObject answer = new JsonObject();
        answer.addProperty("visitId", visitId);
        answer.addProperty("continueUrl", "https://" + host + "/api/v1/app/continue/" + visitId);
        answer.addProperty("nextInterval", 30);
        JsonObject settings = new JsonObject();
        settings.addProperty("buttonText", "Chat");
        settings.addProperty("buttonVisibility", 1);
        answer.add("settings", settings);
        JsonObject skill = new JsonObject();
        skill.addProperty("enabled", agentAvailable);
        skill.addProperty("default", true);
        JsonObject skills = new JsonObject();
        skills.add("support", skill);
        JsonObject accounts = new JsonObject();
        accounts.add("default", skills);
        answer.add("skills", accounts);
        answer.addProperty("currentAccount", "default");
        answer.addProperty("currentSkill", "support");

        String stringsHash = md5(strings.toString());
        if (!stringsHash.equals(text(request, "localizedHash"))) {
            JsonObject s = new JsonObject();
            s.addProperty("lang", "en");
            s.addProperty("hash", stringsHash);
            s.add("strings", strings);
            answer.add("localizedStrings", s);
        }
        String brandingHash = md5(branding.toString());
        if (!brandingHash.equals(text(request, "brandingHash"))) {
            JsonObject b = branding.deepCopy();
            b.addProperty("hash", brandingHash);
            answer.add("branding", b);
        }
        return answer;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    /** Streams the chat's events as they are queued, with a keepAlive every 2 seconds (a visitor leaving is noticed at the next write). */
    private void stream(HttpExchange x, Engagement e) throws IOException {
        x.getResponseHeaders().set("Content-Type", "text/event-stream");
        x.sendResponseHeaders(200, 0);
        try (OutputStream out = x.getResponseBody()) {
            out.write("retry: 2000\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (!e.ended) {
                String event = e.events.poll(2, TimeUnit.SECONDS);
                out.write((event != null ? event : "event: keepAlive\ndata: {}\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException | IOException ignored) {
            // the visitor left or the server stops
        }
    }

    private static void reply(HttpExchange x, int status, JsonObject json, String cookie) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        if (cookie != null) {
            x.getResponseHeaders().set("Set-Cookie", cookie);
        }
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Starts on the given port (default 8443) until the process is stopped. */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Chat stand-in on https://127.0.0.1:" + port);
    }
}
