// Stand-in for the app's backend server (http://www.server.example:9600 and the other *.example hosts,
// mapped to 127.0.0.1 by stubs/hosts through -Djdk.net.hosts.file). Every request carries one
// `json=<JSON>` value (GET query, POST form field, or a multipart part beside files); every reply is
// {"status":…,"msg":…,"data":…} in the shape the app's request2 parsers read. State lives in memory,
// seeded from backend/data.json; the endpoint groups (CoreEndpoints, …) compute answers from it.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    public static final int PORT = 9600;
    /** The emotion detection service (https://upload.example:9602/detect), served over TLS. */
    public static final int UPLOAD_TLS_PORT = 9602;
    private static BackendServer instance;

    /** An endpoint: returns a JsonElement (sent as JSON) or a String (sent as plain text). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: its path, the decoded `json` value, other form fields and uploaded files. */
    public static final class Req {
        public final String method, path;
        public JsonObject json = new JsonObject();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long num(String key, long def) {
            String s = str(key);
            try {
                return s == null ? def : Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool;

    private BackendServer() throws IOException {
        CoreEndpoints.register(this);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        TestEndpoints.register(this);
        ConsultEndpoints.register(this);
        ChatEndpoints.register(this);
        MediaEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1")), PORT), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        // Its certificate (backend/upload-example.p12, CN and SAN upload.example) is trusted by the
        // test JVM through -Djavax.net.ssl.trustStore=stubs/upload-example-trust.p12 (a setting).
        https = HttpsServer.create(new InetSocketAddress(http.getAddress().getAddress(), UPLOAD_TLS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(pool);
        https.createContext("/", this::serve);
        https.start();
    }

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        return instance;
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/upload-example.p12")) {
            char[] password = "stand-in".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public synchronized void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (BackendServer.class) {
            if (instance == this) instance = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** Adds or replaces the handler of one path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JsonObject reply(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = reply(true, msg);
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject fail(String msg) {
        return reply(false, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body, type = "application/json;charset=utf-8";
        try {
            Req r = parse(ex);
            Handler h = routes.get(r.path);
            Object out;
            if (h == null) {
                out = fail("unknown endpoint");
            } else {
                synchronized (store) {
                    out = h.handle(r);
                }
            }
            if (out instanceof String) type = "text/plain;charset=utf-8";
            body = out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = fail("server error: " + e).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
        decodeForm(ex.getRequestURI().getRawQuery(), r.form);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && b.find()) {
            parseMultipart(body, b.group(1), r);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        String json = r.form.remove("json");
        if (json != null && !json.isEmpty()) {
            r.json = JsonParser.parseString(json).getAsJsonObject();
        }
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (!r.json.has(e.getKey())) r.json.addProperty(e.getKey(), e.getValue());
        }
        return r;
    }

    private static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher m = name.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
