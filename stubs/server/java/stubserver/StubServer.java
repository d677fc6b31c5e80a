/* Server stand-in: stands in for the app's back-end, which cannot be had. The HTTP server on
 * 127.0.0.1: it serves the paths that the app's NetApi builds, answers each command from the
 * in-memory tables (Store) and keeps uploaded files. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths: POST {@code /<service>/dbapi?cmd=CODE} with a JSON body, for the services cmsdev (the
 * main one), cms_qa, cms_dashb, cms_bim, api_aiva and dbcms; {@code /appupload} (multipart) and
 * {@code /getfile/<name>} (see Uploads).
 *
 * Commands are looked up by service and cmd, since two services use some of the same codes
 * (dbcms CMSC0203 is not cmsdev CMSC0203). Each answer is the envelope
 * {"errno":0,"errstr":"OK","errstr_cn":"成功","result":...} or an error with errno != 0.
 * Every command but those registered with {@link #open} first checks the body's uid and token
 * against the tokens that login handed out, and answers errno 2 when they don't match.
 *
 * A module is one class with a {@code static void register(StubServer server)} that calls
 * {@link #on} (and {@link #route} for other paths); add its call to {@link #registerModules}.
 */
public class StubServer {
    public static final String MAIN_SERVICE = "cmsdev";
    private static final String[] SERVICES = {"cmsdev", "cms_qa", "cms_dashb", "cms_bim", "api_aiva", "dbcms"};

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> openCommands = new HashSet<>();
    /** The handlers of each routed path by query prefix (see route). */
    private final Map<String, Map<String, HttpHandler>> routes = new HashMap<>();
    private final Uploads uploads;
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(int port) throws IOException {
        uploads = new Uploads();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        for (String service : SERVICES) {
            http.createContext("/" + service + "/dbapi", exchange -> serveDbapi(exchange, service));
        }
        http.createContext("/appupload", uploads::serveUpload);
        http.createContext("/getfile", uploads::serveFile);
        http.createContext("/", exchange -> send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        registerModules();
    }

    /** Every module's commands. A new module adds its line here. */
    private void registerModules() {
        Core.register(this);
        Members.register(this);
        Home.register(this);
        Sto.register(this);
        Dfma.register(this);
        Common.register(this);
        Attendance.register(this);
        Observation.register(this);
        Checklist.register(this);
        Cat.register(this);
        Reports.register(this);
        Env.register(this);
        Cards.register(this);
        Documents.register(this);
        HomeExtras.register(this);
        Aiva.register(this);
        AivaReports.register(this);
        CtScan.register(this);
        Bvsc.register(this);
        Inspection.register(this);
    }

    /** Starts a stand-in on 127.0.0.1 at port (0 = any free port) and returns it running. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    private static StubServer shared;

    /**
     * The one stand-in of this JVM, for tests: started on a free port at the first call, it points
     * the app's NetApi at itself through the "cms.server" property, which NetApi reads once, when
     * it loads.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("cms.server", shared.baseUrl());
            BimPortal.pointAppAtSeededKey(shared);
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        uploads.deleteAll();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash (the app's CmsTechBaseUrl form). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The tables, for tests: e.g. store().where("project_members", "project_id", "P001"). */
    public Store store() {
        return store;
    }

    /** Registers a token-checked command of the main service (cmsdev). */
    public void on(String cmd, Command command) {
        on(MAIN_SERVICE, cmd, command);
    }

    /** Registers a token-checked command of a service ("cms_qa", "dbcms", ...). */
    public void on(String service, String cmd, Command command) {
        commands.put(service + " " + cmd, command);
    }

    /** Serves another path (a web page, a non-dbapi call) with its own handler. */
    public void route(String path, HttpHandler handler) {
        route(path, "", handler);
    }

    /**
     * Serves the requests of path whose raw query starts with queryPrefix ("" = any), so that
     * modules can share a path told apart by its query (/test/csd/index.php?r=env/... and
     * ?r=sto/...): the longest matching prefix wins; a request that none matches is 404.
     */
    public void route(String path, String queryPrefix, HttpHandler handler) {
        Map<String, HttpHandler> handlers = routes.get(path);
        if (handlers == null) {
            Map<String, HttpHandler> byPrefix = new TreeMap<>(Comparator.comparing(String::length).reversed()
                    .thenComparing(Comparator.naturalOrder()));
            routes.put(path, byPrefix);
            http.createContext(path, exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                for (Map.Entry<String, HttpHandler> e : byPrefix.entrySet()) {
                    if ((query == null ? "" : query).startsWith(e.getKey())) {
                        e.getValue().handle(exchange);
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            });
            handlers = byPrefix;
        }
        handlers.put(queryPrefix, handler);
    }

    /** Registers a command that runs without the uid/token check (login and the like). */
    public void open(String service, String cmd, Command command) {
        on(service, cmd, command);
        openCommands.add(service + " " + cmd);
    }

    private void serveDbapi(HttpExchange exchange, String service) throws IOException {
        JsonObject answer;
        try {
            String cmd = queryParam(exchange.getRequestURI().getRawQuery(), "cmd");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = envelope(run(service, cmd, text));
        } catch (ApiException e) {
            answer = error(e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(new ApiException(ApiException.BAD_REQUEST, "Server error: " + e, "服务器错误"));
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object run(String service, String cmd, String text) throws ApiException {
        String key = service + " " + cmd;
        Command command = commands.get(key);
        if (cmd == null || command == null) {
            throw new ApiException(ApiException.BAD_REQUEST, "Unknown command: " + cmd, "未知的命令: " + cmd);
        }
        JsonObject body;
        try {
            JsonElement parsed = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                throw new IllegalStateException("not an object");
            }
            body = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "The body is not a JSON object", "请求内容不是JSON对象");
        }
        synchronized (store) {
            Req req = new Req(service, cmd, body, store);
            if (!openCommands.contains(key) && !store.tokenValid(req.str("uid"), req.str("token"))) {
                throw new ApiException(ApiException.TOKEN_EXPIRED, "Token expired, please log in again", "登录已失效，请重新登录");
            }
            return command.run(req);
        }
    }

    static JsonObject envelope(Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("errstr", "OK");
        answer.addProperty("errstr_cn", "成功");
        answer.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        return answer;
    }

    static JsonObject error(ApiException e) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", e.errno);
        answer.addProperty("errstr", e.getMessage());
        answer.addProperty("errstr_cn", e.errstrCn);
        return answer; // no result: the beans' result may be a list or an object
    }

    static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Starts the stand-in on the port given as args[0] (default 8080) and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Server stand-in running at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
