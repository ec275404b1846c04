// Stand-in for the app's own backend (RemoteConfig.baseUrl(): networking/ApiEndpoints.kt, ktornetwork/Endpoints.kt and
// the multipart POST model/custom of CreateAiFragment). JDK HttpServer + Gson, state in memory, seeded from
// stubs/server/seed.json, whose "{base}" is this server's base URL; it serves the images and videos that its data
// names from stubs/server/files/ (plain placeholders; voice/callme.wav, the voice message free users get, spoken by espeak-ng).
// Standalone: java -cp target/classes:<gson.jar> server.BackendServer [port=8080] [seed.json]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class BackendServer implements AutoCloseable {
    private static final long DAY = 86_400_000L;
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Set<String> GREET = Set.of("hi", "hello", "hey", "hiya", "salam", "yo", "morning", "evening");
    private static final Set<String> ASK = Set.of("what", "how", "why", "when", "where", "who", "which", "can", "could", "do", "does", "did", "is", "are", "should", "would", "will");
    private static final Set<String> STOP = Set.of("that", "this", "with", "your", "have", "about", "would", "could", "there", "their", "they", "them",
            "from", "when", "where", "which", "will", "just", "like", "really", "some", "want", "know", "think", "tell", "please", "what");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
    private final HttpServer http;
    private final JsonObject settings, config, createAI;
    private final Path files;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(), models = new LinkedHashMap<>(), challenges = new LinkedHashMap<>();
    private final List<JsonObject> skus = new ArrayList<>(), reports = new ArrayList<>(), purchases = new ArrayList<>(), favorites = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Chat> chats = new ArrayList<>();
    private final Map<String, Part> media = new HashMap<>();
    private final String started = now();
    private long seq;
    private JsonObject serviceAccount;
    private String ttsKey;

    static final class User {
        String id, userId, device, platform = "ANDROID", language = "en", notificationId = "", promo, created, updated;
        long version, message, daily, rewarded, cron, premiumUntil;
        boolean premium, trial;
        final Set<String> subs = new HashSet<>();
    }

    static final class Chat {
        String id, user, model, created, updated;
        boolean daily, finished, deleted;
        long temper;
        int read;
        final List<JsonObject> messages = new ArrayList<>();
    }

    record Part(String type, byte[] data, boolean file) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private BackendServer(int port, String text, Path files) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        this.files = files;
        JsonObject seed = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        config = seed.getAsJsonObject("appConfig");
        createAI = seed.getAsJsonObject("createAI");
        for (var e : List.of(Map.entry("categories", categories), Map.entry("models", models), Map.entry("dailyChallenges", challenges)))
            for (JsonElement x : seed.getAsJsonArray(e.getKey())) e.getValue().put(s(stamp(x), "_id"), x.getAsJsonObject());
        for (JsonElement x : seed.getAsJsonArray("skus")) skus.add(stamp(x));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port (0 = any free port), seeded from -Dstub.server.seed or stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("stub.server.seed", "stubs/server/seed.json")));
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        String text;
        if (Files.exists(seed)) text = Files.readString(seed);
        else try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("Seed file not found: " + seed.toAbsolutePath());
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new BackendServer(port, text, seed.toAbsolutePath().resolveSibling("files"));
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://localhost:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    @Override public void close() { stop(); }

    public static void main(String[] args) throws IOException {
        Path seed = Path.of(args.length > 1 ? args[1] : System.getProperty("stub.server.seed", "stubs/server/seed.json"));
        System.out.println("Backend stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, seed).baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("media/")) {
                    Part p = media.get(path.substring(6));
                    if (p == null) throw new Fail(404, "No such file");
                    out = p.data();
                    type = p.type();
                } else if (path.startsWith("files/") && !path.contains("..")) {
                    Path f = files.resolve(path.substring(6));
                    if (!Files.isRegularFile(f)) throw new Fail(404, "No such file");
                    out = Files.readAllBytes(f);
                    type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    JsonElement res = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), raw);
                    out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            out = gson.toJson(obj("status", false, "message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = gson.toJson(obj("status", false, "message", "Bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: the tests start a new server on the same port for each test, and a client
        // holding a pooled connection to the old one would get "unexpected end of stream" on its next POST.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonElement route(String method, String path, Map<String, String> q, Headers h, byte[] raw) {
        String key = method + " " + path;
        String[] seg = path.split("/");
        if (key.equals("POST auth/ai/check")) return new JsonPrimitive(byDevice(s(body(raw), "device")) == null);
        if (key.equals("POST auth/ai/login")) return login(body(raw));
        if (method.equals("GET") && seg.length == 5 && path.startsWith("auth/ai/admin/userId/")) {
            User u = users.values().stream().filter(x -> x.userId.equals(seg[4]) || x.id.equals(seg[4])).findFirst()
                    .orElseThrow(() -> new Fail(404, "No such user"));
            return loginJson(u, token(u));
        }
        User u = auth(h);
        JsonObject b = key.equals("POST model/custom") ? null : body(raw);
        switch (key) {
            case "GET auth/ai/me": return user(u);
            case "GET appConfig/ai": return appConfig();
            case "GET category": return arr(categories.values().stream().filter(c -> bool(c, "isActive")));
            case "GET model": return arr(models.values().stream().filter(m -> !bool(m, "isCustom") && (!bool(m, "extra") || "true".equals(q.get("extra")))
                    && (s(m, "lang").isEmpty() || s(m, "lang").equals(u.language))).map(this::aiItem));
            case "GET model/custom/list": return arr(models.values().stream().filter(m -> bool(m, "isCustom") && s(m, "user").equals(u.id)).map(m -> customItem(m, u)));
            case "GET model/custom/details": return createAI;
            case "POST model/custom": return createCustom(u, multipart(h, raw), h.getFirst("Host"));
            case "POST model/custom/add": return addShared(u, model(s(b, "model")), s(b, "user"));
            case "DELETE model/custom": return new JsonPrimitive(deleteCustom(u, s(b, "model")));
            case "POST model/report": return report(u, s(model(s(b, "model")), "_id"), num(b, "reason", 0));
            case "POST model/favorite": return favorite(u, model(s(b, "model")));
            case "POST chat/start": return startJson(start(u, s(b, "model")));
            case "POST chat": return send(u, model(s(b, "model")), s(b, "message"), false, false);
            case "POST chat/special": return send(u, model(s(b, "model")), s(b, "message"), true, false);
            case "POST chat/voice": {
                JsonObject r = send(u, model(s(b, "model")), s(b, "message"), false, true);
                return obj("role", r.get("role"), "content", r.get("content"), "createdAt", r.get("createdAt"), "updatedAt", r.get("updatedAt"), "credit", r.get("credit"));
            }
            case "POST chat/send-photo": return photo(u, model(s(b, "model")));
            case "POST chat/read-message": {
                Chat c = chats.stream().filter(x -> !x.deleted && x.user.equals(u.id) && x.id.equals(s(b, "id"))).findFirst().orElse(null);
                if (c != null) c.read = c.messages.size();
                return new JsonPrimitive(c != null);
            }
            case "GET chat/session": return sessions(u);
            case "POST chat/session-model": {
                Chat c = find(u, s(model(s(b, "model")), "_id"), false);
                if (c == null) throw new Fail(404, "No chat with this model yet");
                return chatJson(c);
            }
            case "DELETE chat": {
                String mid = s(b, "model");
                for (Chat c : chats)
                    if (!c.daily && !c.deleted && c.user.equals(u.id) && (c.model.equals(mid) || c.id.equals(mid))) {
                        c.deleted = true;
                        report(u, c.model, -1);
                    }
                return sessions(u);
            }
            case "GET chat/dailyChallenge": return chatJson(daily(u, s(challenge(), "_id")));
            case "GET chat/dailyReset": {
                Chat c = daily(u, s(challenge(), "_id"));
                c.messages.clear();
                c.temper = num(challenges.get(c.model), "initialTemperature", 0);
                c.finished = false;
                c.read = 0;
                if (u.premium) u.daily = num(config, "dailyRound", 3);
                return chatJson(c);
            }
            case "POST chat/daily": return dailyMessage(u, s(b, "model"), s(b, "message"));
            case "GET users/ai/rewarded": {
                boolean ok = u.rewarded > 0;
                if (ok) { u.rewarded--; u.message += num(config, "rewardClaim", 3); }
                return obj("user", user(u), "status", ok);
            }
            case "POST users/updateLangue": {
                if (!b.has("language")) throw new Fail(400, "language is required");
                u.language = b.get("language").getAsBoolean() ? "en" : "ar";
                return user(u);
            }
            case "POST users/voiceInit": return voice(u, b);
            case "GET payments/ai-subs": return arr(skus.stream().filter(k -> bool(k, "isActive") && !bool(k, "isPromo")));
            case "GET payments/ai-promo": return promoSku().orElseThrow(() -> new Fail(404, "No promotion running"));
            case "POST payments/ai-subs": {
                JsonObject d = b.getAsJsonObject("data");
                JsonObject k = skus.stream().filter(x -> s(x, "sku").equals(s(d, "productId"))).findFirst().orElse(null);
                boolean ok = k != null && verified(u, d);
                if (ok) {
                    u.premium = true;
                    u.trial = bool(k, "isTrial");
                    long from = num(d, "purchaseTime", 0) > 0 ? num(d, "purchaseTime", 0) : System.currentTimeMillis();
                    u.premiumUntil = from + (num(k, "intervalDays", 7) + (u.trial ? num(k, "trialDays", 0) : 0)) * DAY;
                }
                return obj("status", ok, "user", user(u));
            }
            case "POST payments/model": {
                JsonObject d = b.getAsJsonObject("data"), m = models.get(s(b, "modelId"));
                JsonObject sku = m != null && m.has("special") ? m.getAsJsonObject("special").getAsJsonObject("sku") : null;
                String pid = s(d, "productId");
                boolean ok = sku != null && (pid.equals(s(sku, "android")) || pid.equals(s(sku, "androidPromo"))) && verified(u, d);
                if (ok) u.subs.add(s(m, "_id"));
                return obj("status", ok, "user", user(u), "data", obj("status", ok), "message", ok ? "Subscription verified" : "Purchase could not be verified");
            }
            default: break;
        }
        if (method.equals("GET") && seg.length == 2 && seg[0].equals("model")) return customItem(model(seg[1]), u);
        if (method.equals("GET") && seg.length == 4 && path.startsWith("model/special/ai/")) return special(u, model(seg[3]));
        if (method.equals("PUT") && seg.length == 3 && path.startsWith("users/ai/")) {
            if (!seg[2].equals(u.userId) && !seg[2].equals(u.id)) throw new Fail(403, "Not your account");
            if (b.has("notificationId")) u.notificationId = s(b, "notificationId");
            if (b.has("version")) u.version = num(b, "version", u.version);
            if (b.has("platform")) u.platform = s(b, "platform");
            if (b.has("language")) u.language = s(b, "language").startsWith("ar") ? "ar" : "en";
            u.updated = now();
            return user(u);
        }
        throw new Fail(404, "Unknown endpoint " + key);
    }

    // ---- users ----

    private User byDevice(String device) {
        return users.values().stream().filter(x -> x.device.equals(device)).findFirst().orElse(null);
    }

    private JsonObject login(JsonObject b) {
        String device = s(b, "device"), want = s(settings, "authKey");
        if (device.isBlank()) throw new Fail(400, "device is required");
        if (!want.isEmpty() && !want.equals(s(b, "authKey"))) throw new Fail(401, "Invalid auth key");
        User u = byDevice(device);
        if (u == null) {
            u = new User();
            u.id = id();
            u.userId = String.valueOf(100001 + users.size());
            u.device = device;
            u.created = now();
            u.cron = System.currentTimeMillis();
            u.message = num(settings, "freeCredits", 10);
            u.daily = num(config, "dailyRound", 3);
            u.rewarded = num(settings, "rewardLimit", 3);
            u.language = s(b, "language").startsWith("ar") ? "ar" : "en";
            users.put(u.id, u);
        }
        if (b.has("version")) u.version = num(b, "version", 0);
        if (!s(b, "platform").isEmpty()) u.platform = s(b, "platform");
        u.updated = now();
        return loginJson(u, token(u));
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    private User auth(Headers h) {
        String a = Optional.ofNullable(h.getFirst("Authorization")).orElse("");
        User u = a.startsWith("Bearer ") ? users.get(tokens.get(a.substring(7).trim())) : null;
        if (u == null) throw new Fail(401, "Unauthorized");
        long t = System.currentTimeMillis();
        if (u.cron / DAY < t / DAY) { // daily renewal of rounds, rewarded views and free credits
            u.cron = t;
            u.daily = Math.max(u.daily, num(config, "dailyRound", 3));
            u.rewarded = num(settings, "rewardLimit", 3);
            if (!u.premium) u.message = Math.max(u.message, num(settings, "dailyCredits", 5));
        }
        if (u.premium && u.premiumUntil < t) u.premium = u.trial = false;
        if (u.promo != null && Instant.parse(u.promo).toEpochMilli() < t) u.promo = null;
        return u;
    }

    private JsonObject loginJson(User u, String token) {
        return obj("_id", u.id, "userId", u.userId, "device", u.device, "email", "", "platform", u.platform, "isDeleted", false,
                "createdAt", u.created, "updatedAt", u.updated, "token", token);
    }

    private JsonObject user(User u) {
        return obj("limits", obj("cronUpdatedAt", u.cron, "message", u.message, "daily", u.daily), "_id", u.id, "userId", u.userId,
                "device", u.device, "email", "", "platform", u.platform, "version", u.version, "isDeleted", false, "createdAt", u.created,
                "updatedAt", u.updated, "notificationId", u.notificationId, "isPremium", u.premium, "isTrial", u.trial,
                "rewardedCount", u.rewarded, "promo", u.promo, "language", u.language, "review", bool(config, "isReviewMode"));
    }

    private JsonArray appConfig() {
        JsonArray a = new JsonArray();
        int i = 0;
        for (var e : config.entrySet())
            a.add(obj("_id", String.format("cfg%03d", ++i), "key", e.getKey(), "value", e.getValue(), "public", true, "app", "ai",
                    "createdAt", started, "updatedAt", started));
        return a;
    }

    private JsonObject voice(User u, JsonObject b) {
        String want = s(settings, "voiceKey");
        if (!want.isEmpty() && b.entrySet().stream().noneMatch(e -> e.getValue().isJsonPrimitive() && want.equals(e.getValue().getAsString())))
            throw new Fail(401, "Invalid voice key");
        if (!u.premium) throw new Fail(403, "Voice calls are for premium users");
        if (serviceAccount == null) try { // generated stand-in credentials, with a real key so that they parse
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'})
                    .encodeToString(g.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
            String project = s(settings, "projectId"), email = "speech@" + project + ".iam.gserviceaccount.com";
            serviceAccount = obj("type", "service_account", "project_id", project, "private_key_id", hex(20), "private_key", pem,
                    "client_email", email, "client_id", String.valueOf(100000000000000000L + random.nextInt(Integer.MAX_VALUE)),
                    "auth_uri", "https://accounts.google.com/o/oauth2/auth", "token_uri", "https://oauth2.googleapis.com/token",
                    "auth_provider_x509_cert_url", "https://www.googleapis.com/oauth2/v1/certs",
                    "client_x509_cert_url", "https://www.googleapis.com/robot/v1/metadata/x509/" + email.replace("@", "%40"),
                    "universe_domain", "googleapis.com");
            ttsKey = "stub-tts-" + hex(16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return obj("textToSpeech", ttsKey, "speechToText", serviceAccount);
    }

    private boolean verified(User u, JsonObject d) {
        String token = s(d, "purchaseToken");
        // Play Billing Purchase.PurchaseState.PURCHASED = 1; a token belongs to the first account that redeems it
        if (num(d, "purchaseState", 0) != 1 || token.isBlank()
                || purchases.stream().anyMatch(p -> s(p, "purchaseToken").equals(token) && !s(p, "user").equals(u.id))) return false;
        purchases.add(obj("user", u.id, "productId", s(d, "productId"), "purchaseToken", token, "orderId", s(d, "orderId"), "createdAt", now()));
        return true;
    }

    private Optional<JsonObject> promoSku() {
        return skus.stream().filter(k -> bool(k, "isActive") && bool(k, "isPromo")).findFirst();
    }

    // ---- models ----

    private JsonObject model(String id) {
        JsonObject m = models.get(id);
        if (m == null) throw new Fail(404, "No such model: " + id);
        return m;
    }

    private JsonObject category(JsonObject m) {
        return categories.getOrDefault(s(m, "category"), categories.get(s(settings, "customCategory")));
    }

    private JsonObject base(JsonObject m) {
        JsonObject sp = m.getAsJsonObject("special");
        return obj("_id", s(m, "_id"), "name", s(m, "name"), "botJob", s(m, "botJob"), "description", s(m, "description"),
                "sessionCount", String.valueOf(num(m, "sessionCount", 0)), "previewImageLink", s(m, "previewImageLink"),
                "profileImage", s(m, "profileImage"), "background", s(m, "background"), "isPremium", bool(m, "isPremium"),
                "suggestion", m.has("suggestion") ? m.get("suggestion") : new JsonArray(), "createdAt", s(m, "createdAt"),
                "updatedAt", s(m, "updatedAt"), "content", m.has("content") ? true : null, "voice", bool(m, "voice"),
                "isSpecial", sp != null, "sku", sp != null ? sp.get("sku") : null);
    }

    private JsonObject aiItem(JsonObject m) {
        JsonObject o = base(m);
        o.add("category", category(m));
        return o;
    }

    private JsonObject chatModel(JsonObject m) {
        JsonObject o = base(m);
        o.add("category", m.has("category") ? m.get("category") : null);
        for (String k : List.of("intro", "initialTemperature", "successTemperature", "failTemperature", "mainModel")) o.add(k, m.get(k));
        return o;
    }

    private JsonObject customItem(JsonObject m, User u) {
        JsonObject o = aiItem(m);
        boolean custom = bool(m, "isCustom");
        for (var e : obj("isActive", true, "isCustom", custom, "user", s(m, "user"), "isMine", custom && s(m, "creator").equals(u.id)).entrySet())
            o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject customFull(JsonObject m, User u) { // CustomModelResponse and AddedModelResponse
        JsonObject o = customItem(m, u);
        boolean fav = favorites.stream().anyMatch(f -> s(f, "user").equals(u.id) && s(f, "model").equals(s(m, "_id")));
        for (var e : obj("videoLink", "", "favorite", fav, "likeCount", String.valueOf(num(m, "likeCount", 0)), "prompt", s(m, "description"),
                "preMessage", greeting(m), "isAlternative", false, "creator", s(m, "creator"), "mainModel", s(m, "mainModel")).entrySet())
            o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject special(User u, JsonObject m) {
        JsonObject sp = m.getAsJsonObject("special");
        if (sp == null) throw new Fail(404, "Not a special character");
        JsonObject o = aiItem(m);
        o.add("paywallImage", sp.get("paywallImage"));
        o.add("descriptionSpecial", sp.get("descriptionSpecial"));
        o.addProperty("likeCount", String.valueOf(num(m, "likeCount", 0)));
        JsonArray content = new JsonArray();
        for (JsonElement e : contentOf(m))
            content.add(obj("_id", s(e.getAsJsonObject(), "_id"), "model", s(m, "_id"), "type", s(e.getAsJsonObject(), "type"),
                    "content", s(e.getAsJsonObject(), "content"), "url", s(e.getAsJsonObject(), "url"), "isActive", true,
                    "createdAt", s(m, "createdAt"), "updatedAt", s(m, "updatedAt")));
        return obj("model", o, "content", content, "isUserSubscribed", u.subs.contains(s(m, "_id")),
                "howContentIfNotPremium", num(sp, "howContentIfNotPremium", 0));
    }

    private JsonArray contentOf(JsonObject m) {
        return m.has("content") && m.get("content").isJsonArray() ? m.getAsJsonArray("content") : new JsonArray();
    }

    private JsonObject createCustom(User u, Map<String, Part> f, String host) {
        String name = text(f, "name").trim(), rel = text(f, "relationship").trim();
        if (name.isEmpty()) throw new Fail(400, "name is required");
        long own = models.values().stream().filter(m -> bool(m, "isCustom") && s(m, "user").equals(u.id) && s(m, "creator").equals(u.id)).count();
        if (!u.premium && own >= num(config, "customFree", 2)) throw new Fail(403, "Free users can create " + own + " characters; go premium for more");
        List<String> likes = list(text(f, "interests")), traits = list(text(f, "personality"));
        String image = text(f, "previewImageLinkUrl");
        Part file = f.get("previewImageLink");
        if (image.isEmpty() && file != null && file.file()) {
            String mid = id();
            media.put(mid, file);
            image = "http://" + (host == null ? "localhost:" + port() : host) + "/media/" + mid;
        } else if (image.isEmpty()) image = text(f, "previewImageLink");
        String id = id(), t = now(), job = text(f, "botJob").isBlank() ? rel : text(f, "botJob");
        String desc = name + " is your " + rel.toLowerCase(Locale.ROOT) + (traits.isEmpty() ? "" : ", " + String.join(", ", traits).toLowerCase(Locale.ROOT))
                + (likes.isEmpty() ? "." : ", into " + String.join(", ", likes).toLowerCase(Locale.ROOT) + ".");
        JsonObject m = obj("_id", id, "name", name, "botJob", job, "type", text(f, "type"), "relationship", rel, "sex", text(f, "sex"),
                "personality", traits, "interests", likes, "description", desc,
                "greeting", "Hey, it's " + name + ", your " + rel.toLowerCase(Locale.ROOT) + ". " + (likes.isEmpty() ? "What's up?" : "Want to talk about " + likes.get(0).toLowerCase(Locale.ROOT) + "?"),
                "suggestion", likes.stream().map(i -> "Let's talk about " + i.toLowerCase(Locale.ROOT)).toList(),
                "previewImageLink", image, "profileImage", image, "background", "", "category", s(settings, "customCategory"),
                "isCustom", true, "isPremium", false, "user", u.id, "creator", u.id, "mainModel", id, "stock", "true".equals(text(f, "stock")),
                "sessionCount", 0, "likeCount", 0, "createdAt", t, "updatedAt", t);
        models.put(id, m);
        return customFull(m, u);
    }

    private JsonObject addShared(User u, JsonObject src, String from) {
        if (!bool(src, "isCustom")) throw new Fail(400, "Only custom characters can be shared");
        if (!from.isEmpty() && !from.equals(s(src, "user")) && !from.equals(s(src, "creator"))) throw new Fail(400, "The link does not match this character");
        if (s(src, "user").equals(u.id)) return customFull(src, u);
        for (JsonObject m : models.values())
            if (bool(m, "isCustom") && s(m, "user").equals(u.id) && s(m, "mainModel").equals(s(src, "mainModel"))) return customFull(m, u);
        JsonObject copy = src.deepCopy();
        String id = id(), t = now();
        for (var e : obj("_id", id, "user", u.id, "sessionCount", 0, "likeCount", 0, "createdAt", t, "updatedAt", t).entrySet()) copy.add(e.getKey(), e.getValue());
        models.put(id, copy);
        return customFull(copy, u);
    }

    private boolean deleteCustom(User u, String id) {
        JsonObject m = models.get(id);
        if (m == null || !bool(m, "isCustom") || !s(m, "user").equals(u.id)) return false;
        models.remove(id);
        chats.stream().filter(c -> c.model.equals(id)).forEach(c -> c.deleted = true);
        return true;
    }

    private JsonObject report(User u, String model, long reason) {
        String t = now();
        JsonObject r = obj("user", u.id, "model", model, "reason", reason, "_id", id(), "createdAt", t, "updatedAt", t);
        reports.add(r);
        return r;
    }

    private JsonObject favorite(User u, JsonObject m) {
        String id = s(m, "_id"), t = now();
        JsonObject f = favorites.stream().filter(x -> s(x, "user").equals(u.id) && s(x, "model").equals(id)).findFirst().orElse(null);
        boolean add = f == null;
        if (add) favorites.add(f = obj("_id", id(), "user", u.id, "model", id, "createdAt", t, "updatedAt", t));
        else favorites.remove(f);
        m.addProperty("likeCount", num(m, "likeCount", 0) + (add ? 1 : -1));
        JsonObject out = f.deepCopy();
        out.addProperty("message", add ? "Added to favorites" : "Removed from favorites");
        return out;
    }

    // ---- chats ----

    private Chat find(User u, String model, boolean daily) {
        for (Chat c : chats) if (!c.deleted && c.daily == daily && c.user.equals(u.id) && c.model.equals(model)) return c;
        return null;
    }

    private Chat newChat(User u, String model, boolean daily) {
        Chat c = new Chat();
        c.id = id();
        c.user = u.id;
        c.model = model;
        c.daily = daily;
        c.created = c.updated = now();
        chats.add(c);
        return c;
    }

    private Chat start(User u, String id) {
        for (Chat c : chats) if (!c.deleted && !c.daily && c.user.equals(u.id) && c.id.equals(id)) return c;
        JsonObject m = model(id);
        Chat c = find(u, id, false);
        if (c == null) {
            c = newChat(u, id, false);
            c.messages.add(msg("assistant", greeting(m), u.message));
            m.addProperty("sessionCount", num(m, "sessionCount", 0) + 1);
        }
        return c;
    }

    private JsonObject startJson(Chat c) {
        return obj("_id", c.id, "user", c.user, "model", c.model, "messages", messages(c), "isDeleted", c.deleted, "createdAt", c.created, "updatedAt", c.updated);
    }

    private JsonObject chatJson(Chat c) {
        long unread = c.messages.subList(Math.min(c.read, c.messages.size()), c.messages.size()).stream().filter(x -> !s(x, "role").equals("user")).count();
        return obj("_id", c.id, "user", c.user, "model", chatModel(c.daily ? challenges.get(c.model) : models.get(c.model)), "messages", messages(c),
                "isDeleted", c.deleted, "createdAt", c.created, "updatedAt", c.updated, "unreadCount", unread,
                "currentTemperature", c.daily ? c.temper : null, "finished", c.daily ? c.finished : null);
    }

    private JsonArray messages(Chat c) {
        JsonArray a = new JsonArray();
        c.messages.forEach(a::add);
        return a;
    }

    private JsonArray sessions(User u) {
        return arr(chats.stream().filter(c -> !c.deleted && !c.daily && c.user.equals(u.id) && models.containsKey(c.model))
                .sorted(Comparator.comparing((Chat c) -> c.updated).reversed()).map(this::chatJson));
    }

    private JsonObject msg(String role, String content, long credit) {
        String t = now();
        return obj("role", role, "content", content, "_id", id(), "createdAt", t, "updatedAt", t, "credit", credit, "type", null, "url", null,
                "expireDate", null, "notification", null, "showToFree", null, "voice", null);
    }

    private JsonObject send(User u, JsonObject m, String text, boolean special, boolean voice) {
        text = text.trim();
        if (text.isEmpty()) throw new Fail(400, "message is required");
        Chat c = start(u, s(m, "_id"));
        JsonObject mine = msg("user", text, u.message);
        c.messages.add(mine);
        boolean free = !u.premium, paysCredit = free && !special && !m.has("special"), voiced = free && !voice && bool(m, "voice");
        long n = c.messages.stream().filter(x -> s(x, "role").equals("user")).count();
        JsonObject reply;
        if (free && bool(m, "isPremium")) {
            reply = msg("assistant", s(config, "noVipText"), u.message);
            reply.addProperty("type", "premium");
        } else if (paysCredit && u.message < 1) {
            reply = msg("assistant", s(config, "noCreditText"), 0);
            reply.addProperty("type", "premium");
        } else {
            if (paysCredit) u.message--;
            reply = msg("assistant", reply(m, c, text), u.message);
            if (voiced && n == num(settings, "voiceAfter", 0)) // a voice message instead of text, for free users
                for (var e : obj("content", s(settings, "voiceText"), "type", "audio", "url", s(settings, "voiceUrl")).entrySet()) reply.add(e.getKey(), e.getValue());
        }
        if (voice) { mine.addProperty("voice", true); reply.addProperty("voice", true); }
        c.messages.add(reply);
        c.updated = now();
        JsonObject out = reply.deepCopy();
        Optional<JsonObject> promo = promoSku();
        JsonObject p = null;
        if (paysCredit && u.message == 0 && u.promo == null && promo.isPresent()) { // out of credits: a time-limited offer
            u.promo = TS.format(Instant.now().plusMillis(num(settings, "promoHours", 24) * 3_600_000L));
            p = msg("assistant", s(settings, "promoText"), 0);
            for (var e : obj("type", "promo", "url", s(promo.get(), "sku"), "expireDate", u.promo).entrySet()) p.add(e.getKey(), e.getValue());
        } else if (voiced && n == num(settings, "missedCallAfter", 0)) { // a call the free user missed
            p = msg("assistant", s(settings, "missedCallText").replace("{name}", s(m, "name")), u.message);
            p.addProperty("type", "missedCall");
        }
        if (p != null) {
            c.messages.add(p);
            out.add("notification", obj("role", "assistant", "content", s(p, "content"), "type", s(p, "type"), "url", p.get("url"), "expireDate", p.get("expireDate"),
                    "unread", true, "_id", s(p, "_id"), "createdAt", s(p, "createdAt"), "updatedAt", s(p, "updatedAt")));
        }
        return out;
    }

    private JsonObject photo(User u, JsonObject m) {
        JsonArray items = contentOf(m);
        if (items.isEmpty()) throw new Fail(400, "This character has no photos");
        Chat c = start(u, s(m, "_id"));
        boolean full = u.premium || u.subs.contains(s(m, "_id"));
        long sent = c.messages.stream().filter(x -> Set.of("image", "video").contains(s(x, "type"))).count();
        long freeLeft = (m.has("special") ? num(m.getAsJsonObject("special"), "howContentIfNotPremium", 0) : num(settings, "freePhotos", 1)) - sent;
        JsonObject reply;
        if (!full && freeLeft > 0 && u.message < 1) reply = msg("assistant", s(settings, "noPhotoText"), 0);
        else {
            if (!full && freeLeft > 0) u.message--;
            JsonObject it = items.get((int) (sent % items.size())).getAsJsonObject();
            reply = msg("assistant", s(it, "content"), u.message);
            reply.addProperty("type", s(it, "type"));
            reply.addProperty("url", s(it, "url"));
            if (!full) {
                reply.addProperty("showToFree", freeLeft > 0);
                if (freeLeft <= 0) reply.addProperty("expireDate", TS.format(Instant.now().plusMillis(num(settings, "photoHours", 24) * 3_600_000L)));
            }
        }
        c.messages.add(reply);
        c.updated = now();
        return reply;
    }

    private String greeting(JsonObject m) {
        return s(m, "greeting").isEmpty() ? "Hi, I'm " + s(m, "name") + "! " + s(m, "description") : s(m, "greeting");
    }

    private String reply(JsonObject m, Chat c, String text) {
        List<String> words = words(text), traits = strs(m, "personality"), likes = strs(m, "interests");
        int n = c.messages.size();
        String lower = text.toLowerCase(Locale.ROOT);
        String trait = traits.isEmpty() ? "honest" : traits.get(n % traits.size()).toLowerCase(Locale.ROOT);
        String job = (s(m, "botJob").isEmpty() ? "friend" : s(m, "botJob")).toLowerCase(Locale.ROOT);
        String topic = words.stream().filter(w -> w.length() > 3 && !STOP.contains(w)).max(Comparator.comparingInt(String::length)).orElse(null);
        String like = likes.stream().filter(l -> lower.contains(l.toLowerCase(Locale.ROOT))).findFirst().orElse(null);
        if (like != null)
            return "Oh, " + like.toLowerCase(Locale.ROOT) + "! I really love that. As your " + job + ", I want to know: what got you into it?";
        if (!words.isEmpty() && GREET.contains(words.get(0))) return "Hey! " + s(m, "name") + " here. How is your day going?";
        if (text.endsWith("?") || (!words.isEmpty() && ASK.contains(words.get(0))))
            return "Good question" + (topic == null ? "" : " about " + topic) + ". Speaking as your " + job + ", and being " + trait
                    + ", I'd say start small and see how it feels. What do you think?";
        String echo = text.length() > 60 ? text.substring(0, 57) + "..." : text;
        return "\"" + echo + "\" - " + (topic == null ? "I hear you." : "tell me more about " + topic + ".") + " I'm " + trait + ", so be honest with me."
                + (likes.isEmpty() ? "" : " By the way, do you like " + likes.get(n % likes.size()).toLowerCase(Locale.ROOT) + "?");
    }

    // ---- daily challenge ----

    private JsonObject challenge() {
        List<JsonObject> l = new ArrayList<>(challenges.values());
        return l.get((int) (System.currentTimeMillis() / DAY % l.size()));
    }

    private Chat daily(User u, String id) {
        Chat c = find(u, id, true);
        if (c == null) {
            c = newChat(u, id, true);
            c.temper = num(challenges.get(id), "initialTemperature", 0);
        }
        return c;
    }

    private JsonObject dailyMessage(User u, String id, String text) {
        JsonObject ch = challenges.get(id);
        if (ch == null) throw new Fail(404, "No such challenge: " + id);
        if (text.isBlank()) throw new Fail(400, "message is required");
        Chat c = daily(u, id);
        String content;
        if (c.finished) content = s(settings, "doneText");
        else if (u.daily < 1) content = s(settings, "noRoundsText");
        else {
            u.daily--;
            List<String> words = words(text);
            List<String> hits = strs(ch, "keywords").stream()
                    .filter(k -> words.stream().anyMatch(w -> w.startsWith(k) || (w.length() > 3 && k.startsWith(w)))).toList();
            long lo = num(ch, "failTemperature", 0), hi = num(ch, "successTemperature", 10);
            c.temper = Math.max(lo, Math.min(hi, c.temper + (hits.isEmpty() ? -1 : 2L * hits.size())));
            c.finished = c.temper == hi;
            List<String> lines = strs(ch, hits.isEmpty() ? "cold" : "warm");
            content = c.finished ? s(ch, "win") : lines.get(c.messages.size() / 2 % lines.size()).replace("{word}", hits.isEmpty() ? "" : hits.get(0));
            content = content.substring(0, 1).toUpperCase(Locale.ROOT) + content.substring(1);
            c.messages.add(msg("user", text.trim(), u.message));
            c.messages.add(msg("assistant", content, u.message));
            c.updated = now();
        }
        return obj("content", content, "temper", c.temper, "limit", u.daily);
    }

    // ---- helpers ----

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private JsonObject stamp(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        for (String k : List.of("createdAt", "updatedAt")) if (!o.has(k)) o.addProperty(k, started);
        return o;
    }

    private static JsonObject body(byte[] raw) {
        String t = new String(raw, StandardCharsets.UTF_8);
        return t.isBlank() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long num(JsonObject o, String k, long d) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? d : e.getAsLong();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.get(k) instanceof JsonArray a) a.forEach(x -> l.add(x.getAsString()));
        return l;
    }

    private static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")).filter(w -> !w.isEmpty()).toList();
    }

    /** A list field of the create form: JSON text {"interests":[...]}, a JSON array, "[a, b]" or "a, b". */
    private static List<String> list(String v) {
        JsonElement e;
        try { e = JsonParser.parseString(v); } catch (RuntimeException x) { e = new JsonPrimitive(v); }
        if (e.isJsonObject() && !e.getAsJsonObject().isEmpty()) e = e.getAsJsonObject().entrySet().iterator().next().getValue();
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString().trim()));
        else if (e.isJsonPrimitive())
            for (String p : e.getAsString().replaceAll("^\\s*\\[|]\\s*$", "").split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    private static String text(Map<String, Part> f, String k) {
        Part p = f.get(k);
        return p == null || p.file() ? "" : p.text();
    }

    private static Map<String, Part> multipart(Headers h, byte[] raw) {
        String ct = Optional.ofNullable(h.getFirst("Content-Type")).orElse("");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/") || !bm.find()) throw new Fail(400, "multipart/form-data expected");
        Map<String, Part> out = new HashMap<>();
        for (String chunk : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = chunk.substring(0, end), data = chunk.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher nm = Pattern.compile("(?i)[; ]name=\"?([^\";\r\n]+)\"?").matcher(head), tm = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
            if (nm.find())
                out.put(nm.group(1).trim(), new Part(tm.find() ? tm.group(1).trim() : "text/plain", data.getBytes(StandardCharsets.ISO_8859_1),
                        head.toLowerCase(Locale.ROOT).contains("filename=")));
        }
        return out;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String p : q.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private String id() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String now() {
        return TS.format(Instant.now());
    }
}
