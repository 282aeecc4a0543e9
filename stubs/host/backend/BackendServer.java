// Stand-in for the app's backend (service discovery, platform API, inference, inference metrics, biobank, pre-signed storage, Cognito's REST SignUp), which can't be had: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that keeps its state in memory, seeded from backend-seed.json beside it.
package host.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. {@link #start()} listens on a free port of 127.0.0.1 (or {@link #start(int)}
 * on a given one) and returns the server; {@link #getBaseUrl()} is its address, which its service
 * discovery hands out as every base URL of the deployment. Point the app at it with the system
 * property {@code sonde.backend.url} set to that address. {@link #main} runs it alone.
 * <p>
 * Paths: {@code /service-discovery/api/token/name/<name>}, {@code /mobileappmanagement/validmobileapp},
 * {@code /latest_version}, {@code POST /} with {@code X-Amz-Target: AWSCognitoIdentityProviderService.SignUp},
 * the platform API under {@code /platform/api/}, inference under {@code /getscore/}, inference metrics
 * under {@code /metrics/}, consent uploads under {@code /biobank/} and uploaded files under {@code /storage/}.
 */
public final class BackendServer {

    /** Creates a user in a Cognito user pool for the REST SignUp and returns its "sub". */
    public interface UserPoolSignUp {
        String signUp(String poolId, String clientId, String clientSecret, String username, String password,
                      Map<String, String> attributes) throws Exception;
    }

    static final String SEED_FILE = "backend-seed.json";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendState state;
    private final String baseUrl;

    private BackendServer(HttpServer server, ExecutorService executor, JsonObject seed) {
        this.server = server;
        this.executor = executor;
        InetSocketAddress address = server.getAddress();
        this.baseUrl = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
        this.state = new BackendState(seed, baseUrl);
    }

    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, loadSeed());
    }

    public static BackendServer start(int port, JsonObject seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        BackendServer backend = new BackendServer(http, executor, seed);
        http.createContext("/", backend::handle);
        http.setExecutor(executor);
        http.start();
        return backend;
    }

    /** The seed beside this class on the class path, else stubs/host/backend/ under the working directory. */
    public static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(SEED_FILE);
        if (in == null) {
            Path file = Paths.get("stubs", "host", "backend", SEED_FILE);
            if (!Files.exists(file)) {
                throw new IOException("Seed file not found: " + SEED_FILE);
            }
            in = Files.newInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public BackendState getState() {
        return state;
    }

    /** With a hook, the REST SignUp creates its users through it (e.g. the app's on-device pool). */
    public void setUserPoolSignUp(UserPoolSignUp hook) {
        state.setUserPoolSignUp(hook);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
        System.out.println("Run the app with -D" + "sonde.backend.url=" + backend.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            reply = state.dispatch(call);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Internal error: " + e);
        }
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One request: method, decoded path segments, query, headers and body. */
    public static final class Call {
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.method = exchange.getRequestMethod().toUpperCase();
            URI uri = exchange.getRequestURI();
            this.path = uri.getRawPath();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    segments.add(decode(part));
                }
            }
            String rawQuery = uri.getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) {
                        query.put(decode(pair), "");
                    } else {
                        query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    headers.put(entry.getKey().toLowerCase(), entry.getValue().get(0));
                }
            }
            this.body = readAll(exchange.getRequestBody());
        }

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    segments.add(part);
                }
            }
            this.query.putAll(query);
            this.headers.putAll(headers);
            this.body = body;
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            String text = bodyText().trim();
            if (text.isEmpty()) {
                return null;
            }
            return new JsonParser().parse(text);
        }

        JsonObject jsonObject() {
            JsonElement element = json();
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }

        /** {"payload": value}. */
        static Reply payload(JsonElement value) {
            JsonObject wrapper = new JsonObject();
            wrapper.add("payload", value);
            return json(200, wrapper);
        }

        static Reply status(int status) {
            return new Reply(status, "application/json; charset=utf-8", new byte[0]);
        }

        /** {"message": m, "code": code, "error": m}: "message" is what the app's error readers look for first. */
        static Reply error(int status, String message) {
            return error(status, null, message);
        }

        static Reply error(int status, String code, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            body.addProperty("code", code != null ? code : String.valueOf(status));
            body.addProperty("error", message);
            return json(status, body);
        }

        static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
