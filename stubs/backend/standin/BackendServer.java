// Stand-in for the app's backend (api.appserver.example, api.service.example): HTTPS on 127.0.0.1:443.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final Set<String> books = new HashSet<>();
    private static JsonObject data;
    private static Path log;

    /** args: data file, log file, key store (PKCS12), password. Runs until stdin reaches EOF. */
    public static void main(String[] args) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8))
                .getAsJsonObject();
        log = Paths.get(args[1]).toAbsolutePath();
        Files.createDirectories(log.getParent());
        Files.write(log, new byte[0]);
        char[] pass = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in listening on 127.0.0.1:443");
        while (System.in.read() != -1) {
            // The parent holds our stdin open while it lives.
        }
        System.exit(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("host", host);
            entry.addProperty("path", path);
            entry.addProperty("method", ex.getRequestMethod());
            entry.add("params", new JsonObject());
            params.forEach(entry.getAsJsonObject("params")::addProperty);
            JsonObject r = new JsonObject();
            synchronized (BackendServer.class) {
                Files.write(log, (entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                answer(host + path, params, r);
            }
            JsonElement code = r.remove("http");
            byte[] body = r.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code == null ? 200 : code.getAsInt(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Fills r with the answer; an HTTP code other than 200 goes in r's "http" member. */
    private static void answer(String where, Map<String, String> p, JsonObject r) {
        String uid = p.getOrDefault("uid", "");
        JsonObject user = find("users", uid);
        switch (where) {
            case "api.appserver.example/api/oem/total_info/":
                JsonObject oem = find("oem", p.get("mark"));
                if (oem == null) {
                    status(r, 404, "\"404\"", "unknown mark");
                } else {
                    r.addProperty("status", "200");
                    oem.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                }
                return;
            case "api.appserver.example/api/new/user/info/":
                if (user == null) {
                    status(r, 404, "404", "no such user");
                    return;
                }
                r.addProperty("status", 200);
                for (String k : new String[] {"msg", "right", "has_privilege"}) {
                    r.add(k, user.get(k));
                }
                return;
            case "api.appserver.example/default/bookkeeping/add/":
                status(r, 200, "200", books.add(uid) ? "created" : "exists");
                return;
            case "api.appserver.example/api/binding/equipment/":
                bind(r, user, uid, "device", p.get("deviceID"));
                return;
            case "api.appserver.example/api/remind/expire/":
                status(r, 200, user == null ? "404" : "200", user == null ? "" : user.get("remind").getAsString());
                r.add("is_new", user == null ? JsonParser.parseString("0") : user.get("is_new"));
                return;
            case "api.appserver.example/api/get/viewcount/":
                r.addProperty("status", user == null ? 404 : 200);
                r.add("view_count", user == null ? JsonParser.parseString("\"0\"") : user.get("view_count"));
                if (user != null) {
                    r.addProperty("day_view_count", "今天你的广告曝光了" + user.get("day_view_count") + "次");
                }
                return;
            case "api.appserver.example/api/v3.6/get/cid":
                bind(r, user, uid, "cid", p.get("cid"));
                return;
            case "api.appserver.example/api/v3.6/home/top/":
                JsonObject top = find("banners", p.get("mark"));
                status(r, top == null ? 404 : 200, top == null ? "404" : "200", top == null ? "unknown mark" : "success");
                if (top != null) {
                    top.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                }
                return;
            case "api.appserver.example/api/ad/models/":
                JsonElement ads = data.getAsJsonObject("ads").get(uid);
                r.addProperty("status", 200);
                r.add("data", ads == null ? new JsonArray() : ads);
                return;
            case "api.appserver.example/api/login/":
                status(r, 200, "401", "手机号或密码错误");
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
                    JsonObject u = e.getValue().getAsJsonObject();
                    if (u.getAsJsonObject("msg").get("mobile").getAsString().equals(p.get("mobile"))
                            && u.get("password").getAsString().equals(p.get("password"))) {
                        status(r, 200, "200", "ok");
                        r.addProperty("uid", e.getKey());
                    }
                }
                return;
            case "api.service.example/api/get/jokes/":
                String after = p.getOrDefault("joke_id", "").trim();
                jokes(r, "2".equals(p.get("type")) && after.matches("\\d{1,18}") ? Long.parseLong(after) : Long.MIN_VALUE);
                return;
            default:
                status(r, 404, "404", "not found");
        }
    }

    /** The 10 jokes after the given id, by numeric joke_id. */
    private static void jokes(JsonObject r, long after) {
        TreeMap<Long, String> sorted = new TreeMap<>();
        data.getAsJsonObject("jokes").entrySet().forEach(e -> sorted.put(Long.parseLong(e.getKey()), e.getValue().getAsString()));
        JsonArray info = new JsonArray();
        sorted.tailMap(after, false).entrySet().stream().limit(10).forEach(e -> {
            JsonObject joke = new JsonObject();
            joke.addProperty("joke_id", String.valueOf(e.getKey()));
            joke.addProperty("content", e.getValue());
            info.add(joke);
        });
        r.addProperty("status", 200);
        r.add("info", info);
    }

    /** Binds a device id or push cid to a user of the data file; the log keeps what was sent. */
    private static void bind(JsonObject r, JsonObject user, String uid, String what, String id) {
        if (user == null) {
            status(r, 404, "404", "no such user: " + uid);
        } else if (id == null || id.isEmpty()) {
            status(r, 400, "400", "no " + what + " given");
        } else {
            status(r, 200, "200", what + " " + id + " bound to user " + uid);
        }
    }

    /** status is raw JSON: 200 or "200". */
    private static void status(JsonObject r, int http, String status, String msg) {
        r.addProperty("http", http);
        r.add("status", JsonParser.parseString(status));
        r.addProperty("msg", msg);
    }

    private static JsonObject find(String table, String key) {
        JsonElement e = key == null ? null : data.getAsJsonObject(table).get(key);
        return e == null ? null : e.getAsJsonObject();
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
