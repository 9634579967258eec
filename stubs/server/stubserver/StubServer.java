// Stand-in for the app's backend: one small HTTP server on 127.0.0.1:80 that answers every host the
// app calls (see stubs/hosts). Requests are dispatched by path, whatever the host; each area registers
// its paths from its own class (CommonApi, HomeApi, SearchApi, ListsApi, MineApi, DetailsApi).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;

public final class StubServer {

    /** Answers a request, or gives null for a 404. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply that is not JSON: bytes with their content type. */
    static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** Path, method, caller address and the parameters of the query string and of a form body. */
    static final class Request {
        String method;
        String path;
        String remote;
        final Map<String, String> params = new HashMap<>();
        byte[] body = new byte[0];

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Handler> prefixes = new HashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** For file-like paths such as /img/<name>.png: the prefix ends with a slash. */
    static void prefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    private static FileChannel lockChannel;
    private static HttpsServer https;

    /**
     * Starts the server once. When port 80 is already taken, for example by a start from another
     * class loader in the same JVM, it returns quietly and that server keeps answering.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            if (routes.isEmpty()) {
                Data.load();
                CommonApi.register();
                HomeApi.register();
                SearchApi.register();
                ListsApi.register();
                MineApi.register();
                DetailsApi.register();
            }
            // Test runs of several checkouts on one machine take turns at the port: the JVM that
            // holds this lock serves until it exits; another class loader of the same JVM finds it
            // taken and the port bound.
            if (lockChannel == null) {
                lockChannel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stubserver.lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                try {
                    if (lockChannel.tryLock() == null) {
                        System.out.println("stub server: another run holds " + System.getProperty("java.io.tmpdir")
                                + "/stubserver.lock; waiting until it ends");
                        lockChannel.lock();
                    }
                } catch (OverlappingFileLockException e) {
                    // held by this JVM already
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", StubServer::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            server = http;
            startHttps();
        } catch (BindException e) {
            // another class loader's server answers; this one's routes stay for a later start
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same answers over TLS on port 443, for the addresses the app calls with https: the key
     * is the one the JVM is told to trust (javax.net.ssl.trustStore, made by the build).
     */
    private static void startHttps() throws IOException {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            return;
        }
        try (InputStream in = new FileInputStream(store)) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            tlsServer.createContext("/", StubServer::serve);
            tlsServer.setExecutor(server.getExecutor());
            tlsServer.start();
            https = tlsServer;
        } catch (BindException e) {
            // taken by a start from another class loader, which answers
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Stops answering (for a test of what the app does without its server); start() again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:80");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = read(exchange);
            Object result = null;
            synchronized (StubServer.class) {
                Handler handler = routes.get(request.path);
                if (handler != null) {
                    result = handler.handle(request);
                } else {
                    for (Map.Entry<String, Handler> entry : prefixes.entrySet()) {
                        if (request.path.startsWith(entry.getKey())) {
                            result = entry.getValue().handle(request);
                            break;
                        }
                    }
                }
            }
            if (result == null) {
                send(exchange, 404, new Reply("text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
            } else if (result instanceof Reply) {
                send(exchange, 200, (Reply) result);
            } else {
                send(exchange, 200, new Reply("application/json;charset=UTF-8",
                        result.toString().getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new Reply("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        if (request.body.length > 1 && (request.body[0] & 0xff) == 0x1f && (request.body[1] & 0xff) == 0x8b) {
            // The analytics upload is gzip JSON, even though it is labelled as a form.
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
                request.body = in.readAllBytes();
            }
        } else {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parse(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
        }
        return request;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Date", date.format(new Date()));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
