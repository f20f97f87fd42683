package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (its real back end cannot be had here): a small working
 * replacement on 127.0.0.1, built on the JDK's HttpServer, with its state in memory, seeded from
 * stubs/server-data.json. Every reply is computed from the request and that state.
 *
 * <h2>Start</h2>
 * <pre>
 *   mvn -q -o -Dbuild.dir=/tmp/build-standin compile exec:java \
 *       -Dexec.mainClass=com.brameria.standin.server.StandinServer [-Dstandin.port=18080]
 * </pre>
 * (not -Dexec.args: that property also replaces the arguments of the pom's resources step.)
 * Port: a main() argument, else the system property standin.port, else 18080 (the port of the asset
 * src/main/assets/AppConfig.json, whose serverAddress is http://127.0.0.1:18080/app/). Seed file:
 * the system property standin.data, else stubs/server-data.json found from the working folder up.
 * Tests call {@link #startForTests()} (in @BeforeClass): one server per JVM on a free port, whose
 * older-API address goes into the system property app.serverAddress, which the app's
 * SoftApplication reads in place of AppConfig.json's serverAddress (the newer API's
 * UrlConstant.API_BASE_USER is its scheme, host and port). {@link #resetForTests()} puts the
 * seed back; {@link #lastCaptcha(String)} reads the code an SMS would have carried.
 *
 * <h2>The two APIs</h2>
 * Older (model.network.RequestMaker): POST form fields info (JSON text) and auth (JSON text from
 * SoftApplication.getAuthJsonObject: uid, sessionid, vid, mobile, device values, crc = MD5 of
 * info) to /app/&lt;opt&gt;, opt as in ServerInterfaceDefinition ("user/login.do"). Reply
 * {"errCode":0,"msg":"成功","resultdata":{...}}, or the payload's keys at the top level for the
 * parsers that read them there. Errors: errCode != 0 with msg (codes in {@link ApiError}); -102
 * when auth's sessionid is not the user's current one (logged in elsewhere).
 * Newer (UserApiService via Retrofit): POST /user/pro/apiapp/app/... with form field info (two
 * endpoints multipart), query auth/sign/timestamp, header access_token. Reply
 * {"errorCode":"000000","msg":"成功","data":{...}} (data never null on success), errors
 * {"errorCode":"E.....","msg":...}; E30001 = missing or unknown token.
 * A path with no handler gets errCode -404 / errorCode E10404 and is listed at GET /__log, as is
 * every 404 answer (a file or page the server does not hold).
 *
 * <h2>HOWTO add endpoints</h2>
 * <ol>
 * <li>Write (or extend) one class per feature area in this package, with
 * {@code static void register(StandinServer s)}, and add one line to {@link #registerAll()}.</li>
 * <li>In it: {@code s.old("order/list.do", c -> {...})} for an older endpoint whose payload goes
 * under resultdata, {@code s.oldTop("order/make.do", c -> ...)} for one whose parser reads the
 * keys at the top level, {@code s.api("/user/pro/apiapp/app/x/y.do", c -> ...)} for a newer one
 * (path exactly as in UserApiService). A handler returns a JSONObject (the payload; null = {}) or
 * throws ApiError (ApiError.badArgument(...), notFound, loginRequired...).</li>
 * <li>Read the request with c.str/require/intv/requireInt(key) (from info), the caller with
 * c.requireOldUser() / c.requireApiUser(), the data with c.store.table("orders"),
 * find/where/insert/delete/nextId; filter and page lists with Lists.filter(rows, c, "uid",
 * "status"), Lists.search(...), Lists.page(rows, c) (older: firstResult = page index from 0) or
 * Lists.pageNum(rows, c) (newer). Always send every list key the parser reads (an empty
 * JSONArray rather than nothing). URLs in replies start with c.base, except a picture's name
 * that the app puts its imgUrlPrefix in front of (files/&lt;key&gt;).</li>
 * <li>Seed rows go into stubs/server-data.json (one array per table); "{base}" in any text of the
 * seed is replaced by the server's own address when a reply is sent.</li>
 * </ol>
 */
public final class StandinServer {

    /** A handler computes the payload of one endpoint. */
    public interface Handler {
        JSONObject handle(Call call);
    }

    /** A raw handler answers any method/path below a prefix itself (pages, files, OSS). */
    public interface RawHandler {
        Reply handle(Call call);
    }

    /** A non-JSON reply. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final int DEFAULT_PORT = 18080;
    /** Prefix of the older API (AppConfig.json's serverAddress ends in it). */
    public static final String OLD_PREFIX = "/app/";
    public static final String NEW_PREFIX = "/user/pro/apiapp/";
    /** The system property through which tests hand the app the older API's address. */
    public static final String ADDRESS_PROPERTY = "app.serverAddress";

    private final Map<String, Handler> oldHandlers = new HashMap<>();
    private final Map<String, Boolean> oldTopLevel = new HashMap<>();
    private final Map<String, Handler> apiHandlers = new HashMap<>();
    private final Map<String, RawHandler> rawHandlers = new LinkedHashMap<>();
    private final List<String> unknown = new ArrayList<>();
    private final Store store;
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;

    private static StandinServer testServer;

    public StandinServer(int port, File seedFile) throws IOException {
        this.requestedPort = port;
        this.store = new Store(seedFile);
        registerAll();
    }

    /** Every feature area's endpoints. Add a line here for a new area. */
    private void registerAll() {
        StartApi.register(this);
        ManagerApi.register(this);
        AccountApi.register(this);
        VillageApi.register(this);
        FilesApi.register(this);
        SecurityApi.register(this);
        OldStartApi.register(this);
        ChatApi.register(this);
        NearbyShopApi.register(this);
        SpecialGoodsApi.register(this);
        MineOrdersApi.register(this);
        MineProfileApi.register(this);
        MineAddressApi.register(this);
        MineWalletApi.register(this);
        CircleApi.register(this);
        SquareApi.register(this);
        EventApi.register(this);
        WalletApi.register(this);
        ProfileTalentApi.register(this);
        PostEditApi.register(this);
        GroupLifeAuctionApi.register(this);
        MessageApi.register(this);
        PoolProfitApi.register(this);
        HomeSetupApi.register(this);
        ReminderApi.register(this);
        GroupJoinApi.register(this);
        AreaManagerApi.register(this);
        ShopStockApi.register(this);
        GroupManageApi.register(this);
        WorkbenchApi.register(this);
        HomeTabApi.register(this);
        PresidentCardApi.register(this);
        OrderStateApi.register(this);
        ListsApi.register(this);
    }

    // ---- registry -----------------------------------------------------------------------------

    public void old(String opt, Handler h) {
        oldHandlers.put(opt, h);
        oldTopLevel.put(opt, false);
    }

    public void oldTop(String opt, Handler h) {
        oldHandlers.put(opt, h);
        oldTopLevel.put(opt, true);
    }

    /** The older endpoint's handler registered so far (null: none), for a handler that extends it. */
    Handler oldHandler(String opt) {
        return oldHandlers.get(opt);
    }

    public void api(String path, Handler h) {
        apiHandlers.put(path, h);
    }

    public void raw(String prefix, RawHandler h) {
        rawHandlers.put(prefix, h);
    }

    public Store store() {
        return store;
    }

    // ---- life cycle ---------------------------------------------------------------------------

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The older API's address, e.g. http://127.0.0.1:18080/app/ (AppConfig.json's serverAddress). */
    public String oldApiAddress() {
        return "http://127.0.0.1:" + port() + OLD_PREFIX;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        StandinServer server = new StandinServer(port, seedFile());
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/ (older API "
                + server.oldApiAddress() + ", seed " + server.store.seedFile() + "); Ctrl-C stops it");
    }

    /** The seed file: system property standin.data, else stubs/server-data.json from the working folder up. */
    public static File seedFile() {
        String given = System.getProperty("standin.data");
        if (given != null) {
            return new File(given);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server-data.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server-data.json not found from " + System.getProperty("user.dir"));
    }

    /**
     * For tests: makes sure one stand-in runs in this JVM (on a free port) and that the system
     * property app.serverAddress names it; returns that address. Call it before the Application
     * is created (in @BeforeClass).
     */
    public static synchronized String startForTests() {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address != null && ping(address)) {
            return address;
        }
        try {
            testServer = new StandinServer(0, seedFile());
            testServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        address = testServer.oldApiAddress();
        System.setProperty(ADDRESS_PROPERTY, address);
        return address;
    }

    /** For tests: puts the running stand-in's data back to the seed. */
    public static void resetForTests() {
        control("POST", "__reset");
    }

    /** For tests: the unknown paths and 404 answers since the last reset, one a line (GET /__log). */
    public static String logForTests() {
        return control("GET", "__log");
    }

    /** For tests: the captcha code last issued for a phone number (what the SMS would carry). */
    public static String lastCaptcha(String phone) {
        return control("GET", "__sms?phone=" + phone).trim();
    }

    private static boolean ping(String address) {
        try {
            return "ok".equals(request("GET", origin(address) + "__ping").trim());
        } catch (IOException e) {
            return false;
        }
    }

    private static String control(String method, String path) {
        String address = startForTests();
        try {
            return request(method, origin(address) + path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String origin(String address) {
        int slash = address.indexOf('/', address.indexOf("://") + 3);
        return slash < 0 ? address + "/" : address.substring(0, slash + 1);
    }

    private static String request(String method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(10000);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.getOutputStream().close();
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- dispatch -----------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
            }
            String host = headers.getOrDefault("host", "127.0.0.1:" + port());
            String base = "http://" + host + "/";
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();

            if (path.startsWith("/__")) {
                Call call = new Call(method, path, rawQuery, headers, new byte[0], base, store);
                send(ex, control(path, call));
            } else if (path.startsWith(OLD_PREFIX)) {
                send(ex, json(serveOld(path.substring(OLD_PREFIX.length()), method, rawQuery, headers, body, base), base));
            } else if (path.startsWith(NEW_PREFIX)) {
                send(ex, json(serveApi(path, method, rawQuery, headers, body, base), base));
            } else {
                send(ex, serveRaw(path, method, rawQuery, headers, body, base));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, Reply.text(500, "text/plain; charset=utf-8", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JSONObject serveOld(String opt, String method, String rawQuery, Map<String, String> headers, byte[] body, String base) {
        JSONObject reply = new JSONObject(true);
        Handler h = oldHandlers.get(opt);
        try {
            Call call = new Call(method, OLD_PREFIX + opt, rawQuery, headers, body, base, store);
            if (h == null) {
                unknown.add(OLD_PREFIX + opt + " " + call.infoText);
                System.err.println("STANDIN-UNKNOWN " + opt);
                throw new ApiError(ApiError.UNKNOWN_PATH, "E10404", "stand-in server has no handler for " + opt);
            }
            String crc = call.auth.getString("crc");
            if (crc != null && call.infoText != null && !crc.equals(Call.md5(call.infoText))) {
                throw ApiError.badArgument("auth does not match info");
            }
            JSONObject payload = h.handle(call);
            reply.put("errCode", 0);
            reply.put("msg", "成功");
            if (Boolean.TRUE.equals(oldTopLevel.get(opt))) {
                if (payload != null) {
                    reply.putAll(payload);
                }
            } else {
                reply.put("resultdata", payload == null ? new JSONObject() : payload);
            }
        } catch (ApiError e) {
            reply.clear();
            reply.put("errCode", e.code);
            reply.put("msg", e.getMessage());
            reply.put("resultdata", new JSONObject());
        }
        return reply;
    }

    private JSONObject serveApi(String path, String method, String rawQuery, Map<String, String> headers, byte[] body, String base) {
        JSONObject reply = new JSONObject(true);
        Handler h = apiHandlers.get(path);
        try {
            Call call = new Call(method, path, rawQuery, headers, body, base, store);
            if (h == null) {
                unknown.add(path + " " + call.infoText);
                System.err.println("STANDIN-UNKNOWN " + path);
                throw new ApiError(ApiError.UNKNOWN_PATH, "E10404", "stand-in server has no handler for " + path);
            }
            JSONObject payload = h.handle(call);
            reply.put("errorCode", "000000");
            reply.put("msg", "成功");
            // A payload {"__list": [...]} sends the array itself as data (BaseResponse<List<...>>).
            reply.put("data", payload == null ? new JSONObject() : payload.containsKey("__list") ? payload.get("__list") : payload);
        } catch (ApiError e) {
            reply.clear();
            reply.put("errorCode", e.apiCode);
            reply.put("msg", e.getMessage());
        }
        return reply;
    }

    private Reply serveRaw(String path, String method, String rawQuery, Map<String, String> headers, byte[] body, String base) {
        for (Map.Entry<String, RawHandler> e : rawHandlers.entrySet()) {
            if (path.startsWith(e.getKey())) {
                try {
                    Reply reply = e.getValue().handle(new Call(method, path, rawQuery, headers, body, base, store));
                    if (reply.status == 404) {
                        unknown.add("404 " + method + " " + path);
                    }
                    return reply;
                } catch (ApiError err) {
                    return Reply.text(400, "text/plain; charset=utf-8", err.getMessage());
                }
            }
        }
        unknown.add(method + " " + path);
        return Reply.text(404, "text/plain; charset=utf-8", "not found: " + path);
    }

    private Reply control(String path, Call call) {
        switch (path) {
            case "/__ping":
                return Reply.text(200, "text/plain", "ok");
            case "/__reset":
                store.reset();
                unknown.clear();
                return Reply.text(200, "text/plain", "reset");
            case "/__sms": {
                Object code = store.<Object>map("captchas").get(call.query.get("phone"));
                return Reply.text(code == null ? 404 : 200, "text/plain", code == null ? "" : String.valueOf(code));
            }
            case "/__log":
                return Reply.text(200, "text/plain; charset=utf-8", String.join("\n", unknown));
            default:
                return Reply.text(404, "text/plain", "unknown control path");
        }
    }

    /** Serialises a reply, with "{base}" in any text replaced by the server's own address. */
    private static Reply json(JSONObject reply, String base) {
        String text = reply.toJSONString().replace("{base}", base);
        return Reply.text(200, "application/json; charset=utf-8", text);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.type);
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            h.set(e.getKey(), e.getValue());
        }
        boolean empty = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
