package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP server (paths under /Tk/api/service/), for tests and the runner.
 * It keeps its state in memory, seeded at start from seed.json beside it, and answers with the
 * envelope the app reads: {"code":200,"msg":"...","result":...}. Each area's endpoints live in
 * their own class and are registered in {@link #start()}.
 */
public class StandInServer {
    public static final String SERVICE = "/Tk/api/service/";
    public static final String TOKEN_FAILED = "Token为空或解析失败";

    /** What a handler answers: its return value is the result of a code-200 reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** Answers a request outside /Tk/api/service/ (an upload, a file it keeps); false if not its own. */
    public interface RawHandler {
        boolean handle(HttpExchange exchange, byte[] body) throws IOException;
    }

    /** A reply other than plain success, thrown by a handler. */
    public static class Reply extends RuntimeException {
        public final int code;
        public final Object result;

        public Reply(int code, String msg) {
            this(code, msg, null);
        }

        public Reply(int code, String msg, Object result) {
            super(msg);
            this.code = code;
            this.result = result;
        }
    }

    /** One request: method, path after /Tk/api/service/, query and JSON body, and the token. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final String token;

        Call(String method, String path, Map<String, String> query, JsonObject body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        /** A request value, from the query or the JSON body; null when absent. */
        public String param(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            JsonElement e = body == null ? null : body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String require(String key) {
            String value = param(key);
            if (value == null || value.isEmpty()) {
                throw new Reply(500, "参数" + key + "不能为空");
            }
            return value;
        }

        public int intParam(String key, int def) {
            String value = param(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The rows of the page asked for: pageIndex (from 1), pageSize rows, else defaultSize. */
        public JsonArray page(JsonArray rows, int defaultSize) {
            return StandInServer.page(rows, intParam("pageIndex", 1), intParam("pageSize", defaultSize));
        }

        /** The signed-in user; an unknown token is refused, an expired one gets 403 and a fresh token. */
        public JsonObject user() {
            String phone = token == null ? null : tokens.get(token);
            if (phone == null) {
                throw new Reply(401, TOKEN_FAILED);
            }
            if (expired.remove(token)) {
                tokens.remove(token);
                throw new Reply(403, "Token已过期", issueToken(phone));
            }
            JsonObject user = findUser(phone);
            if (user == null) {
                throw new Reply(401, "用户不存在");
            }
            return user;
        }
    }

    public final JsonObject db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final java.util.List<RawHandler> rawRoutes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Files it made at run time (uploads, posters, QR codes) by path, served as PNG images. */
    final Map<String, byte[]> madeFiles = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final java.util.Set<String> expired = ConcurrentHashMap.newKeySet();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private volatile String lastSms;
    private final java.util.concurrent.atomic.AtomicInteger handling = new java.util.concurrent.atomic.AtomicInteger();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            handling.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                handling.decrementAndGet();
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }

    /** Starts a server on a free port of 127.0.0.1 with every area's endpoints. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        SystemApi.register(server);
        UserApi.register(server);
        LoginApi.register(server);
        GoodsApi.register(server);
        SearchApi.register(server);
        ChannelApi.register(server);
        MyApi.register(server);
        EarningsApi.register(server);
        MemberApi.register(server);
        SmsApi.register(server);
        HomeApi.register(server);
        MessageApi.register(server);
        CommunityApi.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The origin to give the app as its tk.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void onRaw(RawHandler handler) {
        rawRoutes.add(handler);
    }

    public JsonObject findUser(String phone) {
        return findUser("userPhone", phone);
    }

    JsonObject findUserById(String userId) {
        return findUser("userId", userId);
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Rows of page pageIndex (from 1; less counts as 1), pageSize a page. */
    static JsonArray page(JsonArray rows, int pageIndex, int pageSize) {
        int from = (Math.max(1, pageIndex) - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** A row's value as text; "" when absent or null. */
    static String text(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A new token for the user with this phone, as a login gives. */
    public String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** The user's phone changed: tokens issued to the old phone now stand for the new one. */
    public void phoneChanged(String oldPhone, String newPhone) {
        tokens.replaceAll((token, phone) -> phone.equals(oldPhone) ? newPhone : phone);
    }

    /**
     * Stands for Taobao's OAuth finishing for a user: the callback binds the user's Taobao account,
     * which the server keeps as the user's relationId.
     */
    public void authorizeTaobao(String phone) {
        findUser(phone).addProperty("relationId", "2088" + phone.substring(phone.length() - 3));
    }

    /** Marks a token as expired: its next use gets code 403 with a fresh token. */
    public void expire(String token) {
        expired.add(token);
    }

    /** The SMS gateway: a random code for the phone, kept for checking and printed. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSms = code;
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Checks an SMS code; a code is good once. */
    public boolean checkSms(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    /** Whether a request is being answered right now. */
    public boolean busy() {
        return handling.get() > 0;
    }

    public String lastSms() {
        return lastSms;
    }

    /** WeChat's OAuth: the one-time auth code WeChat hands the app for the WeChat user with this unionid. */
    public String wxCode(String unionid) {
        return LoginApi.wxCode(unionid);
    }

    public JsonArray array(String key) {
        return db.getAsJsonArray(key);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        JsonObject body = null;
        if (raw.length > 0) {
            try {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException ignored) {
                // not JSON: the handler reads nothing from it
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") && auth.length() > 7 ? auth.substring(7) : null;

        for (RawHandler handler : rawRoutes) {
            if (handler.handle(exchange, raw)) {
                return;
            }
        }
        byte[] made = "GET".equals(exchange.getRequestMethod()) ? madeFiles.get(path) : null;
        if (made != null) {
            send(exchange, 200, "image/png", made);
            return;
        }
        if (path.startsWith("/files/")) {
            sendFile(exchange, path.substring(1));
            return;
        }
        Map<String, Object> envelope = new HashMap<>();
        Handler handler = path.startsWith(SERVICE) ? routes.get(path.substring(SERVICE.length())) : null;
        if (handler == null) {
            send(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}");
            return;
        }
        try {
            Object result = handler.handle(new Call(exchange.getRequestMethod(), path.substring(SERVICE.length()), query, body, token));
            envelope.put("code", 200);
            envelope.put("msg", "成功");
            envelope.put("result", result);
        } catch (Reply reply) {
            envelope.put("code", reply.code);
            envelope.put("msg", reply.getMessage());
            envelope.put("result", reply.result);
        } catch (Exception e) {
            envelope.put("code", 500);
            envelope.put("msg", "服务器错误：" + e);
        }
        send(exchange, 200, gson.toJson(envelope));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A file the server hosts (images), from files/ beside it. */
    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/" + name)) {
            if (in == null || name.contains("..")) {
                send(exchange, 404, "not found");
                return;
            }
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(key), decode(value));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
