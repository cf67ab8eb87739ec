/*
 * Stand-in for the app's own backend server, which can't be had here, and for the outside
 * services the app calls (S3, the URL shortener, the phone-number lookup, the FCM token check).
 * It is not the real server: a small HTTPS server on loopback that answers each endpoint from an
 * in-memory store seeded from stubs/server/seed.json, computing every reply from the request and the
 * store. Tests and the run command start it in-process; it also has a main.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInBackend {

    public static final int PORT = 443;
    public static final String KEY_STORE = "stubs/tls/standin.p12";
    public static final String SEED = "stubs/server/seed.json";
    static final long TOKEN_LIFETIME_MS = 60L * 60L * 1000L;

    /** One request as the handlers see it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Call(String method, String host, String path, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** One reply. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    static final class Session {
        final String userId;
        final long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    final JsonObject store;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Session> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> s3Objects = new ConcurrentHashMap<>();
    /** Every request seen, "METHOD path", for tests that check what the app asked for. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    public StandInBackend(JsonObject store) {
        this.store = store;
        seedObjects();
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        ProspectRoutes.register(this);
        TemplateRoutes.register(this);
        GiftRoutes.register(this);
        InfoSessionRoutes.register(this);
        ShareRoutes.register(this);
        DiscoverRoutes.register(this);
        ProfileRoutes.register(this);
        ChatRoutes.register(this);
        OutsideServices.register(this);
    }

    private static StandInBackend shared;

    /** The one backend of this JVM on PORT, started on first use (tests and the run share it). */
    public static synchronized StandInBackend shared() throws Exception {
        if (shared == null) {
            shared = start(PORT);
        }
        return shared;
    }

    public static StandInBackend start(int port) throws Exception {
        StandInBackend backend = new StandInBackend(loadSeed());
        backend.listen(port);
        return backend;
    }

    /** seed.json, then each area's file in stubs/server/seed/: their lists are joined, their objects (such as "s3") merged, other keys added. */
    static JsonObject loadSeed() throws IOException {
        JsonObject store = JsonParser.parseString(Files.readString(Paths.get(SEED))).getAsJsonObject();
        Path areas = Paths.get(SEED).resolveSibling("seed");
        if (Files.isDirectory(areas)) {
            try (java.util.stream.Stream<Path> files = Files.list(areas)) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    JsonObject part = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                    for (String key : part.keySet()) {
                        if (store.has(key) && store.get(key).isJsonArray() && part.get(key).isJsonArray()) {
                            store.getAsJsonArray(key).addAll(part.getAsJsonArray(key));
                        } else if (store.has(key) && store.get(key).isJsonObject() && part.get(key).isJsonObject()) {
                            part.getAsJsonObject(key).entrySet().forEach(o -> store.getAsJsonObject(key).add(o.getKey(), o.getValue()));
                        } else {
                            store.add(key, part.get(key));
                        }
                    }
                }
            }
        }
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("stand-in backend on https://localhost:" + port + "/");
    }

    void listen(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The store, for tests that check what a job wrote. */
    public JsonObject store() {
        return store;
    }

    /** Back to the seed: the store, the stored objects, sessions and the request log. */
    public synchronized void reset() throws IOException {
        JsonObject fresh = loadSeed();
        for (String key : new java.util.ArrayList<>(store.keySet())) {
            store.remove(key);
        }
        for (String key : fresh.keySet()) {
            store.add(key, fresh.get(key));
        }
        accessTokens.clear();
        refreshTokens.clear();
        requests.clear();
        seedObjects();
    }

    /** The seed's "s3" map, "bucket/key" to the object (text as it is, {"base64": ...} as its bytes, other JSON written out), into the object store. */
    private void seedObjects() {
        s3Objects.clear();
        JsonObject objects = store.has("s3") ? store.getAsJsonObject("s3") : new JsonObject();
        for (String id : objects.keySet()) {
            JsonElement value = objects.get(id);
            if (value.isJsonObject() && value.getAsJsonObject().has("base64")) {
                s3Objects.put(id, java.util.Base64.getDecoder().decode(value.getAsJsonObject().get("base64").getAsString()));
                continue;
            }
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            s3Objects.put(id, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lets every access token issued so far run out, as time would. */
    public void expireAccessTokens() {
        for (Map.Entry<String, Session> e : accessTokens.entrySet()) {
            e.setValue(new Session(e.getValue().userId, 0));
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            byte[] body = readAll(ex.getRequestBody());
            Call call = new Call(ex.getRequestMethod(), host, ex.getRequestURI().getPath(), body);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            String type = call.header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            }
            requests.add(call.method + " " + call.path);
            Reply reply = dispatch(call);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            if (reply.contentType != null) {
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            boolean empty = reply.body.length == 0 || "HEAD".equals(call.method);
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    Reply dispatch(Call call) throws IOException {
        Handler outside = OutsideServices.forHost(this, call.host);
        if (outside != null) {
            return outside.handle(call);
        }
        String path = call.path.replaceFirst("^/+", "");
        Handler handler = routes.get(path);
        if (handler == null) {
            for (Map.Entry<String, Handler> r : routes.entrySet()) {
                if (r.getKey().endsWith("*") && path.startsWith(r.getKey().substring(0, r.getKey().length() - 1))) {
                    handler = r.getValue();
                }
            }
        }
        if (handler == null) {
            return Reply.json(404, failure("No such service: " + path, 404));
        }
        return handler.handle(call);
    }

    // ---- envelopes -------------------------------------------------------------------------

    static JsonObject envelope(boolean status, String message, int key, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        response.addProperty("key", key);
        if (data != null) {
            response.add("data", data);
        }
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root;
    }

    static Reply ok(String message, JsonElement data) {
        return Reply.json(200, envelope(true, message, 200, data));
    }

    static JsonObject failure(String message, int key) {
        return envelope(false, message, key, null);
    }

    static Reply refuse(String message, int key) {
        return Reply.json(200, failure(message, key));
    }

    // ---- sessions --------------------------------------------------------------------------

    JsonObject issueTokens(String userId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Session(userId, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        refreshTokens.put(refresh, new Session(userId, Long.MAX_VALUE));
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", access);
        tokens.addProperty("refresh_token", refresh);
        tokens.addProperty("token_type", "Bearer");
        return tokens;
    }

    /**
     * The user whose live access token the call carries (Authorization: Bearer, or the form's
     * access_token), or null.
     */
    String caller(Call call) {
        String token = call.param("access_token");
        String auth = call.header("Authorization");
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) {
            token = auth.substring(7).trim();
        }
        Session session = token == null ? null : accessTokens.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return session.userId;
    }

    /** Wraps a handler that needs a live access token: without one it answers 401. */
    Handler authed(Handler handler) {
        return call -> caller(call) == null
                ? Reply.json(401, failure("Access token expired", 401))
                : handler.handle(call);
    }

    // ---- store helpers ---------------------------------------------------------------------

    JsonArray list(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    JsonObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(listName)) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray arrayOf(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) {
            a.add(i);
        }
        return a;
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new Gson();
}
