// Replacement API server for tests and the start command (not the real service): HTTPS on 443 for
// api.seller.example / api.seller-app.example, plain HTTP on 80 for the web-bridge host api.example, state in memory.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    /** Session cookie; its value is a key of {@link State#sessions}. */
    public static final String COOKIE = "SELLERSID";
    /** Cookie domains: the API host, the address-book host and the web-bridge host. */
    static final String[] COOKIE_DOMAINS = {"api.seller.example", "api.seller-app.example", "api.example"};
    /** Pictures and other uploads are served back under this base. */
    public static final String FILE_BASE = "http://api.example/files/";
    public static final State state = new State();

    /** One handler per path; it returns the whole reply (see ok, Fail). */
    public interface Route { Object handle(Req r) throws Exception; }

    /** A failed call: replied as {"code":code,"msg":msg}. */
    public static final class Fail extends Exception {
        final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static final Map<String, Route> routes = new HashMap<>();
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpsServer https;
    private static HttpServer http;

    static {
        AccountRoutes.register();
        GoodsRoutes.register();
        FeedRoutes.register();
        FriendRoutes.register();
        SettingRoutes.register();
    }

    public static void on(String path, Route route) { routes.put(path, route); }

    public static Map<String, Object> ok(Object data) { return ok("成功", data); }

    public static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", "0", "msg", msg);
        if (data != null) m.put("data", data);
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return m;
    }

    /** LinkedHashMap of key, value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static void start() { start(443, 80); }

    /** Starts both servers once; later calls do nothing until stop(). */
    public static synchronized void start(int httpsPort, int httpPort) {
        if (https != null) return;
        try {
            KeyStore ks = KeyStore.getInstance("JKS");
            char[] pass = "apiserver".toCharArray();
            InputStream in = ApiServer.class.getResourceAsStream("server.jks");
            if (in == null) in = new FileInputStream(new File("stubs/apiserver/server.jks"));
            try (InputStream i = in) { ks.load(i, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = HttpServer.create(new InetSocketAddress(httpPort), 0);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", ApiServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "apiserver"); t.setDaemon(true); return t; }));
                s.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("API server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        https = null;
        http = null;
    }

    public static void main(String[] args) {
        start();
        System.out.println("API server on :443 (https) and :80 (http)");
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            int status = 200;
            byte[] body;
            synchronized (state) {
                Req r = new Req(ex, state);
                State.Upload file = path.startsWith("/files/") ? state.files.get(path.substring(7)) : null;
                Route route = routes.get(path);
                Object reply;
                if (file != null) {
                    type = file.type;
                    reply = null;
                } else if (route == null) {
                    status = 404;
                    reply = map("code", "40400", "msg", "no such api: " + path);
                } else {
                    try {
                        reply = route.handle(r);
                    } catch (Fail f) {
                        reply = map("code", f.code, "msg", f.getMessage());
                    }
                }
                for (int i = 0; r.newSession != null && i < COOKIE_DOMAINS.length; i++) {
                    ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.newSession + "; Domain=" + COOKIE_DOMAINS[i] + "; Path=/");
                }
                body = reply == null ? file.data : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }
}
