/*
 * Stand-in for the access platform the card SDK talks to over HTTPS (its hosts are constants in the
 * SDK: ApiEnvironment.baseUrl api.mc.accessplatform.example, ProtocolConstants.API_URL
 * api.keycloud.example, AcLogManager's api.mc.service.example, InstallReferrerRepository's
 * api.deeplink.example). One HTTPS server answers for all of them:
 *   GET  /v1/urls                 the log upload URL list: {"eventlog": "https://<host>/v1/eventlog"}
 *   POST /v1/eventlog             {"logs": [...]}: stores each log, answers the logIds it took, the
 *                                 ones it already had and the ones it can't take (no event code)
 *   POST /holder/login            {"holderId", "holderPw"}: issues an access token (one hour)
 *   POST /v1/permits/holder       {"deviceSerial", "cardId"} with the holder's token: the card's permit
 *                                 for that reader, decided from the stored cards, readers and holidays
 *   POST /v1/neighbors/{userId}   {"userIds": [deviceSerial]}: registers the holder at those readers
 *   GET  /appresource?r=licenses/ the SDK licence: always refused, no licence is ever issued
 *   GET  <link path>?client=app   an install link: {"original_url", "status", "message", "timestamp"}
 * State comes fresh on each start from stubs/server/access-seed.json ("@D+n" is today plus n days).
 * It serves the certificate in stubs/server/access-platform.p12 (password "accessplatform"); the
 * surefire settings in pom.xml point the SDK's host names at 127.0.0.1 and trust that certificate.
 *
 * Start it
 *   - from a test:  AccessPlatform p = AccessPlatform.start(443);  ...  p.stop();
 *                   (the SDK's URLs carry no port, so its calls need 443; start(0) takes a free port)
 *   - by hand:      java -cp <gson.jar>:<classes> stubs.server.AccessPlatform 443
 *                   (run from the repository root, or pass -Daccessplatform.seed / -Daccessplatform.keystore)
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AccessPlatform {
    static final String PASSWORD = "accessplatform";
    static final long TOKEN_LIFETIME_MS = 3600_000L;

    // permit codes, as RestApiRequest.codeToResult maps them
    static final String PERMIT_OK = "000000";           // -> 0
    static final String PERMIT_HOLIDAY = "011020";      // -> 815 holiday
    static final String PERMIT_SCHEDULE = "011021";     // -> 816 not at this time and day of week
    static final String PERMIT_NO_ACCESS = "011022";    // -> 814 no access data for this card and reader
    static final String PERMIT_PERIOD = "011024";       // -> 819 outside the card's period

    static final class Seed {
        List<Holder> holders = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Link> links = new ArrayList<>();
    }
    static final class Holder { String holderId, holderPw, name; }
    static final class Device { String serial, name, timeZone = "UTC", publicKey; List<String> holidays = new ArrayList<>(); }
    static final class Card { String cardId, holderId, validFrom, validTo; List<Access> access = new ArrayList<>(); }
    static final class Access { String serial, from = "00:00", to = "24:00"; List<Integer> days = new ArrayList<>(); boolean holidays; List<Integer> floors = new ArrayList<>(); }
    static final class Link { String path, originalUrl; }
    static final class Token { final String holderId; final long expiresAt; Token(String h, long e) { holderId = h; expiresAt = e; } }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Seed seed;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, JsonObject> logs = new LinkedHashMap<>();          // "<holder>/<logId>" -> log
    private final Map<String, Set<String>> neighbors = new HashMap<>();          // holderId -> reader serials
    private final HttpsServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "access-platform");
        t.setDaemon(true);
        return t;
    });

    private AccessPlatform(int port) throws Exception {
        seed = load();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0 = a free one) with a fresh state read from the seed file. */
    public static AccessPlatform start(int port) throws Exception { return new AccessPlatform(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    /** The logs taken so far, in the order they came. */
    public synchronized List<JsonObject> storedLogs() { return new ArrayList<>(logs.values()); }

    public static void main(String[] args) throws Exception {
        AccessPlatform p = start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("Access platform stand-in on https://127.0.0.1:" + p.port());
        Thread.currentThread().join();
    }

    // ---- state and TLS ------------------------------------------------------------------------

    private static Path find(String property, String def) {
        String name = System.getProperty(property, def);
        Path p = Path.of(name);
        // Tests may run from a sub-folder: look upwards from the working directory.
        for (Path d = Path.of("").toAbsolutePath(); d != null && !Files.exists(p); d = d.getParent()) p = d.resolve(name);
        return p;
    }

    private Seed load() throws IOException {
        String txt = Files.readString(find("accessplatform.seed", "stubs/server/access-seed.json"), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("@D([+-]?\\d+)").matcher(txt);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        m.appendTail(sb);
        return gson.fromJson(sb.toString(), Seed.class);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(find("accessplatform.keystore", "stubs/server/access-platform.p12"))) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Object[] r;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            JsonObject body = method.equals("POST") ? body(ex) : new JsonObject();
            synchronized (this) {
                r = answer(method, path, body, ex.getRequestHeaders().getFirst("Host"), token(ex.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (RuntimeException e) {
            r = reply(400, "message", "bad request: " + e.getMessage());
        }
        byte[] out = gson.toJson(r[1]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders((int) r[0], out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String txt = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement e = txt.isBlank() ? new JsonObject() : JsonParser.parseString(txt);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * The holder an "Authorization: Bearer <token>" header names (the SDK sends " Bearer <token>"):
     * "" when no token is sent, null when the token is unknown or expired.
     */
    private String token(String header) {
        String value = header == null ? "" : header.trim();
        String token = value.startsWith("Bearer") ? value.substring(6).trim() : value;
        if (token.isEmpty()) return "";
        Token t = tokens.get(token);
        return t != null && t.expiresAt > System.currentTimeMillis() ? t.holderId : null;
    }

    private static Object[] reply(int status, Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return new Object[]{status, o};
    }

    private Object[] answer(String method, String path, JsonObject body, String host, String holder) {
        if (method.equals("GET") && path.equals("/v1/urls")) return reply(200, "eventlog", "https://" + host + "/v1/eventlog");
        if (method.equals("POST") && path.equals("/v1/eventlog")) return eventLog(body, holder);
        if (method.equals("POST") && path.equals("/holder/login")) return login(body);
        if (method.equals("POST") && path.equals("/v1/permits/holder")) return permit(body, holder);
        if (method.equals("POST") && path.startsWith("/v1/neighbors/")) return neighbors(path.substring("/v1/neighbors/".length()), body, holder);
        if (path.equals("/appresource")) return reply(403, "message", "no licence is issued");
        if (method.equals("GET")) {
            for (Link l : seed.links) {
                if (l.path.equals(path)) return reply(200, "original_url", l.originalUrl, "status", "ok", "message", "", "timestamp", System.currentTimeMillis() / 1000);
            }
            return reply(404, "status", "not_found", "message", "no link " + path, "timestamp", System.currentTimeMillis() / 1000);
        }
        return reply(404, "message", "no such call");
    }

    private Object[] login(JsonObject body) {
        String id = text(body, "holderId"), pw = text(body, "holderPw");
        for (Holder h : seed.holders) {
            if (h.holderId.equals(id) && h.holderPw.equals(pw)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, new Token(h.holderId, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                return reply(200, "accessToken", token, "holderId", h.holderId, "name", h.name, "expiresIn", TOKEN_LIFETIME_MS / 1000);
            }
        }
        return reply(401, "message", "wrong holder id or password");
    }

    /** A token that is sent must be valid; logs sent without one are kept apart from any holder's. */
    private Object[] eventLog(JsonObject body, String holder) {
        if (holder == null) return reply(401, "message", "no valid token");
        List<String> success = new ArrayList<>(), duplicated = new ArrayList<>(), failed = new ArrayList<>();
        JsonArray list = body.has("logs") && body.get("logs").isJsonArray() ? body.getAsJsonArray("logs") : new JsonArray();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject log = e.getAsJsonObject();
            String id = text(log, "logId");
            if (id == null || !id.matches("\\d{1,9}")) continue;    // can't be named back to the SDK
            String key = holder + "/" + id;
            if (logs.containsKey(key)) duplicated.add(id);
            else if (text(log, "code") == null || text(log, "code").isEmpty()) failed.add(id);
            else {
                logs.put(key, log.deepCopy());
                success.add(id);
            }
        }
        return reply(200, "success", success, "duplicated", duplicated, "failed", failed);
    }

    private Object[] permit(JsonObject body, String holder) {
        if (holder == null || holder.isEmpty()) return reply(401, "message", "no valid token");
        Card card = seed.cards.stream().filter(c -> c.cardId.equals(text(body, "cardId")) && c.holderId.equals(holder)).findFirst().orElse(null);
        Device device = seed.devices.stream().filter(d -> d.serial.equals(text(body, "deviceSerial"))).findFirst().orElse(null);
        Access access = card == null || device == null ? null
                : card.access.stream().filter(a -> a.serial.equals(device.serial)).findFirst().orElse(null);
        if (access == null) return reply(200, "code", PERMIT_NO_ACCESS);
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(device.timeZone));
        LocalDate today = now.toLocalDate();
        if (today.isBefore(LocalDate.parse(card.validFrom)) || today.isAfter(LocalDate.parse(card.validTo))) return reply(200, "code", PERMIT_PERIOD);
        if (!access.holidays && device.holidays.contains(today.format(DateTimeFormatter.ofPattern("MM-dd")))) return reply(200, "code", PERMIT_HOLIDAY);
        LocalTime t = now.toLocalTime();
        boolean inTime = !t.isBefore(LocalTime.parse(access.from)) && (access.to.equals("24:00") || t.isBefore(LocalTime.parse(access.to)));
        if (!access.days.contains(today.getDayOfWeek().getValue()) || !inTime) return reply(200, "code", PERMIT_SCHEDULE);
        return reply(200, "code", PERMIT_OK, "devicePublicKey", device.publicKey, "floors", access.floors);
    }

    private Object[] neighbors(String userId, JsonObject body, String holder) {
        if (holder == null || holder.isEmpty()) return reply(401, "message", "no valid token");
        if (!holder.equals(userId)) return reply(403, "message", "a holder registers only himself");
        List<String> registered = new ArrayList<>(), unknown = new ArrayList<>();
        JsonArray ids = body.has("userIds") && body.get("userIds").isJsonArray() ? body.getAsJsonArray("userIds") : new JsonArray();
        for (JsonElement e : ids) {
            String serial = e.getAsString();
            if (seed.devices.stream().anyMatch(d -> d.serial.equals(serial))) {
                neighbors.computeIfAbsent(holder, k -> new LinkedHashSet<>()).add(serial);
                registered.add(serial);
            } else {
                unknown.add(serial);
            }
        }
        return reply(200, "registered", registered, "unknown", unknown);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
