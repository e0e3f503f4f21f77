package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.function.Function;

/**
 * Stand-in for the shop server: answers the app's form POSTs by path and ACTION from seed.json
 * and in-memory tables (members, carts, orders, ...); image paths get one placeholder PNG.
 * HTTPS calls reach it through a second port, the HTTPS proxy (see getTlsPort).
 */
public class ShopServer {
    /** The self-signed certificate of the app's hosts and its key; the tests trust it. */
    public static final String KEYSTORE = "stubs/server/shop.p12", KEYSTORE_PASSWORD = "shopserver";
    /** A shop within this many metres of PointX/PointY is near. */
    static final double NEAR_METRES = 5000;

    private static final Gson GSON = new Gson();
    private static final byte[] PNG = png();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private HttpServer http;
    private ServerSocket tls;

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the seed data loaded, and its HTTPS proxy on a free port. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.tls = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        SSLSocketFactory ssl = sslContext().getSocketFactory();
        daemon(() -> {
            while (!s.tls.isClosed()) {
                try {
                    Socket client = s.tls.accept();
                    daemon(() -> s.tunnel(client, ssl));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return s;
    }

    private ShopServer() {
        reset();
        on("/app/shop/index.php", "Shop", this::home);
        HomeApi.register(this);
        ShopApi.register(this);
        MemberApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        TicketApi.register(this);
        ForumApi.register(this);
        CenterApi.register(this);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The HTTPS proxy (https.proxyPort): answers CONNECT, ends TLS with KEYSTORE's certificate, hands the bytes on to getPort. */
    public int getTlsPort() {
        return tls.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tls.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void tunnel(Socket client, SSLSocketFactory ssl) {
        try (client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), getPort())) {
            InputStream in = client.getInputStream();
            // skip the CONNECT head up to its blank line
            for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) n = b == '\r' || b == '\n' ? n + 1 : 0;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) ssl.createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            daemon(() -> pump(secure, plain));
            pump(plain, secure);
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** Copies from one socket to the other until either closes, then closes both. */
    private static void pump(Socket from, Socket to) {
        try (from; to; InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            in.transferTo(out);
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(KEYSTORE), KEYSTORE_PASSWORD.toCharArray()), KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Drops what the app's calls stored and reloads the seed. */
    public synchronized void reset() {
        db.clear();
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String name : seed.keySet()) {
            for (JsonElement e : seed.getAsJsonArray(name)) table(name).add(e.getAsJsonObject());
        }
    }

    void on(String path, String action, Function<Map<String, String>, Object> endpoint) {
        routes.put(path + "?" + action, endpoint);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 404;
        byte[] body = null;
        try {
            if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                code = 200;
                body = PNG;
            } else {
                Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Function<Map<String, String>, Object> endpoint = routes.get(path + "?" + p.get("ACTION"));
                Object reply = endpoint == null ? null : endpoint.apply(p);
                if (reply != null) {
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    code = 200;
                    body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = null;
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- endpoints ----

    /** Home screen: the shops near PointX/PointY, the nearest one with its showcase goods by top class, home ads. */
    private Object home(Map<String, String> p) {
        List<JsonObject> near = near(table("shops"), p);
        if (near.isEmpty()) return json("content", "30003");
        String shopID = str(near.get(0), "ShopID");
        JsonArray showcase = new JsonArray();
        for (JsonObject top : where("classes", "ShopID", shopID)) {
            if (!"0".equals(str(top, "ParID"))) continue;
            String id = str(top, "ShopGoodsClassID");
            JsonArray info = new JsonArray();
            for (JsonObject g : where("goods", "ShopID", shopID)) {
                String cls = str(g, "ShopGoodsClassID");
                boolean under = cls.equals(id) || where("classes", "ShopGoodsClassID", cls).stream()
                        .anyMatch(c -> id.equals(str(c, "ParID")));
                if (under && "1".equals(str(g, "isIndex"))) info.add(g);
            }
            if (info.isEmpty()) continue;
            JsonObject entry = top.deepCopy();
            entry.add("info", info);
            showcase.add(entry);
        }
        return json("content", "30000", "ShopCount", near.size(),
                "NearShop", json("ShopID", shopID, "ShopName", str(near.get(0), "ShopName")),
                "shopGoods", json("content", showcase.isEmpty() ? "40002" : "40000", "Goods", showcase),
                "adv", where("adv", "ShopID", "0"));
    }

    // ---- helpers for endpoints ----

    /** A seed or in-memory table by name; created empty on first use. */
    public List<JsonObject> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The next free id of a table: its highest value under key plus one, as text. */
    String nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : table(table)) max = Math.max(max, Integer.parseInt(str(o, key)));
        return "" + (max + 1);
    }

    /** Rows of a table whose key has the given value. */
    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : table(table)) if (str(o, key).equals(value)) rows.add(o);
        return rows;
    }

    /** Copies of the rows within NEAR_METRES of the request's PointX/PointY, nearest first, with Distance in metres. */
    static List<JsonObject> near(List<JsonObject> rows, Map<String, String> p) {
        List<JsonObject> near = new ArrayList<>();
        double x, y;
        try {
            x = Double.parseDouble(p.get("PointX"));
            y = Double.parseDouble(p.get("PointY"));
        } catch (RuntimeException e) {
            return near;
        }
        for (JsonObject o : rows) {
            double d = distance(x, y, o.get("PointX").getAsDouble(), o.get("PointY").getAsDouble());
            if (d > NEAR_METRES) continue;
            JsonObject c = o.deepCopy();
            c.addProperty("Distance", Math.round(d));
            near.add(c);
        }
        near.sort(Comparator.comparingDouble(o -> o.get("Distance").getAsDouble()));
        return near;
    }

    /** Haversine distance in metres between two longitude/latitude points. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** One page of rows: page/Page from 1, pageSize/PageSize (all rows when absent). */
    static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", p.getOrDefault("Page", "1")));
        int size = Integer.parseInt(p.getOrDefault("pageSize", p.getOrDefault("PageSize", "" + rows.size())));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A row's value as text, "" when absent. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A JSON object from key, value pairs; values go through Gson. */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static byte[] png() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0xDDDDDD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
