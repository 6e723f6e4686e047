// Stand-in for the app's servers (SDK hosts and the CMS at trip-news.example), for tests and the start command.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StandInServer {
    // The log sits in the system properties so every loaded copy of this class shares it.
    private static final String LOG = "standin.requests";
    private static final Pattern COUNT = Pattern.compile("/interact/v1/(up|down)/count/(.+)\\.json");
    private static final Pattern COMMENT = Pattern.compile("/comment/(list|create)/(.+)\\.json");
    private static JsonObject sdk, cms;
    private static final Map<String, JsonObject> ROWS = new HashMap<>();
    private static final Map<String, Integer> COUNTS = new HashMap<>();
    private static final Map<String, LinkedList<JsonObject>> MADE = new HashMap<>();

    public static synchronized void start() {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        try {
            System.setProperty("java.awt.headless", "true");
            String dir = System.getProperty("standin.dir") + "/data/";
            sdk = read(dir + "sdk.json");
            cms = read(dir + "cms.json");
            for (JsonElement c : sdk.getAsJsonObject("config").getAsJsonArray("columns")) {
                for (JsonElement e : sdk.getAsJsonObject("feed").getAsJsonArray(c.getAsJsonObject().get("id").getAsString())) {
                    if (e.getAsJsonObject().has("iid")) {
                        e.getAsJsonObject().add("channel", c.getAsJsonObject().get("name"));
                        ROWS.put(e.getAsJsonObject().get("iid").getAsString(), e.getAsJsonObject());
                    }
                }
            }
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance(new File(System.getProperty("standin.keystore")), pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            System.getProperties().put(LOG, Collections.synchronizedList(new ArrayList<String>()));
            for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                s.createContext("/", StandInServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.setProperty("standin.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Entries are "host/path?query" in order; the prefix is matched from the start, e.g. "bkd.interact.example/interact/v1/up".
    @SuppressWarnings("unchecked")
    public static List<String> requests(String pathPrefix) {
        List<String> log = new ArrayList<>((List<String>) System.getProperties().get(LOG));
        log.removeIf(r -> !r.startsWith(pathPrefix));
        return log;
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private static void handle(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String p = x.getRequestURI().getRawPath(), q = x.getRequestURI().getRawQuery();
        ((List<String>) System.getProperties().get(LOG)).add(host + p + (q == null ? "" : "?" + q));
        Map<String, String> a = new HashMap<>();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            a.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        Object r;
        try {
            synchronized (StandInServer.class) {
                r = answer(host, p, a);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = null;
        }
        String s = r == null ? "not found" : r.toString();
        byte[] b = r instanceof byte[] ? (byte[]) r : s.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", r instanceof byte[] ? (p.endsWith(".apk") ? "application/octet-stream" : "image/png")
                : s.startsWith("<") ? "text/html; charset=utf-8" : s.startsWith("{") ? "application/json; charset=utf-8" : "text/plain");
        x.sendResponseHeaders(r == null ? 404 : 200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Object answer(String host, String p, Map<String, String> a) throws IOException {
        if (p.startsWith("/img/") && p.endsWith(".png") || host.equals("avatar.example")) {
            BufferedImage im = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = im.getGraphics();
            g.setColor(new java.awt.Color((p.hashCode() & 0x7f7f7f) | 0x808080));
            g.fillRect(0, 0, 40, 30);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        }
        Matcher m;
        if (host.equals("test.config.example") && p.startsWith("/v3/config/")) {
            return "{\"status\":0,\"apt\":" + new JsonPrimitive(p.substring(11)) + ",\"data\":" + sdk.get("config") + "}";
        } else if (host.equals("test.api.newsfeed.example")) {
            return p.equals("/v3/data/feed") ? feed(a) : p.startsWith("/v2/ad/ub/ad") ? "{\"status\":0}" : null;
        } else if (host.equals("api.backend.example") && (m = COMMENT.matcher(p)).matches()) {
            return comment(m.group(1).equals("create"), m.group(2), a);
        } else if (host.matches("api.backend.example|bkd.interact.example") && (m = COUNT.matcher(p)).matches()) {
            COUNTS.merge(m.group(1) + m.group(2), 1, Integer::sum);
            return "{\"status\":0,\"count\":" + count(m.group(1), m.group(2)) + "}";
        } else if (host.equals("reader.newsfeed.example") && p.startsWith("/view/article/") && ROWS.containsKey(p.substring(14))) {
            String t = ROWS.get(p.substring(14)).get("title").getAsString();
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>";
        } else if (host.equals("trip-news.example")) {
            return cms(p, a);
        }
        return null;
    }

    // kind is "up" or "down": the data's up_count/downCount plus the calls counted since start.
    private static int count(String kind, String iid) {
        JsonElement base = ROWS.get(iid) == null ? null : ROWS.get(iid).get(kind.equals("up") ? "up_count" : "downCount");
        return (base == null ? 0 : base.getAsInt()) + COUNTS.getOrDefault(kind + iid, 0);
    }

    private static JsonObject feed(Map<String, String> a) {
        JsonArray rows = sdk.getAsJsonObject("feed").getAsJsonArray(String.valueOf(a.get("columnid"))), out = new JsonArray();
        rows = rows == null ? new JsonArray() : rows;
        int st = (int) num(a.get("st")), ct = a.containsKey("ct") ? (int) num(a.get("ct")) : 10;
        for (int i = st * ct; i < Math.min(rows.size(), (st + 1) * ct); i++) {
            JsonObject d = rows.get(i).getAsJsonObject().deepCopy(), o = new JsonObject();
            o.addProperty("type", d.has("src") ? "ad" : "feed");
            if (!d.has("src")) {
                String iid = d.get("iid").getAsString(), img = "https://test.api.newsfeed.example/img/";
                JsonArray im = new JsonArray();
                for (JsonElement e : d.has("images") ? d.getAsJsonArray("images") : new JsonArray()) {
                    im.add(img + e.getAsString() + ".png");
                }
                d.add("images", im);
                d.addProperty("coverUrl", d.has("coverUrl") ? img + d.get("coverUrl").getAsString() + ".png" : "");
                d.addProperty("putTime", now() - d.remove("age").getAsLong());
                d.addProperty("url", "https://reader.newsfeed.example/view/article/" + iid);
                d.addProperty("up_count", count("up", iid));
                d.addProperty("downCount", count("down", iid));
            }
            o.add("data", d);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return o;
    }

    private static String comment(boolean create, String iid, Map<String, String> a) {
        LinkedList<JsonObject> made = MADE.computeIfAbsent(iid, k -> new LinkedList<>());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (create) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"userNick", "comment", "userId", "userIcon"}) {
                c.addProperty(k.equals("comment") ? "commentContent" : k, a.get(k));
            }
            c.addProperty("commentTime", f.format(new Date()));
            made.addFirst(c);
            return "{\"code\":0}";
        }
        JsonArray out = new JsonArray(), data = sdk.getAsJsonObject("comments").getAsJsonArray(iid);
        made.forEach(out::add);
        for (JsonElement e : data == null ? new JsonArray() : data) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("commentTime", f.format(new Date((now() - c.remove("age").getAsLong()) * 1000)));
            out.add(c);
        }
        return "{\"code\":0,\"data\":" + out + "}";
    }

    private static Object cms(String p, Map<String, String> a) {
        String cat = a.getOrDefault("catid", ""), id = String.valueOf(a.get("newsid")), kw = a.getOrDefault("keyword", "");
        Predicate<JsonObject> inCat = n -> cat.matches("0?") || n.get("catid").getAsString().equals(cat);
        if (p.startsWith("/track/")) {
            return "ok";
        } else if (p.equals("/download/app.apk")) {
            return new byte[]{'P', 'K', 3, 4, 0, 0};
        } else if (p.equals("/api/channel_info")) {
            JsonObject o = cms.getAsJsonObject("channel").deepCopy();
            o.addProperty("code", "0");
            return o;
        } else if (p.equals("/api/list_category")) {
            return ok(cms.get("categories"));
        } else if (p.equals("/api/list_data")) {
            long after = num(a.get("inputtime"));
            return page(news(n -> inCat.test(n) && (now() - n.get("age").getAsLong()) * 1000 > after), a);
        } else if (p.equals("/api/list_hot")) {
            List<JsonObject> hot = news(n -> inCat.test(n) && n.has("hot"));
            hot.add(Math.min(1, hot.size()), expand(cms.getAsJsonObject("hotlink")));
            return page(hot, a);
        } else if (p.equals("/api/get_data")) {
            List<JsonObject> one = news(n -> n.get("newsid").getAsString().equals(id));
            return one.isEmpty() ? msg("1", "新闻不存在") : "{\"code\":\"0\",\"data\":" + one.get(0) + "}";
        } else if (p.equals("/api/list_position")) {
            List<JsonObject> l = news(n -> inCat.test(n) && n.has("thumb"));
            return ok(l.subList(0, Math.min(l.size(), a.containsKey("count") ? (int) num(a.get("count")) : 4)));
        } else if (p.equals("/api/search")) {
            return page(news(n -> n.get("title").getAsString().contains(kw)), a);
        } else if (p.equals("/api/get_comment")) {
            List<JsonObject> l = rows("comments", c -> c.get("dataid").getAsString().equals(a.get("dataid")));
            l.forEach(c -> c.addProperty("inputtime", String.valueOf(now() - c.remove("age").getAsLong())));
            return ok(l);
        } else if (p.equals("/api/change_pwd")) {
            for (JsonElement e : cms.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("token").getAsString().equals(a.get("token"))) {
                    String p1 = a.getOrDefault("pwd1", "");
                    if (!u.get("password").getAsString().equals(a.get("pwd"))) {
                        return msg("2", "原密码错误");
                    } else if (p1.isEmpty() || !p1.equals(a.get("pwd2"))) {
                        return msg("3", "两次输入的新密码不一致");
                    }
                    u.addProperty("password", p1);
                    return msg("0", "密码修改成功");
                }
            }
            return msg("1", "请先登录");
        }
        return null;
    }

    // Copies of the CMS rows under key that pass f, newest first.
    private static List<JsonObject> rows(String key, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : cms.getAsJsonArray(key)) {
            if (f.test(e.getAsJsonObject())) {
                l.add(e.getAsJsonObject().deepCopy());
            }
        }
        l.sort(Comparator.comparingLong(n -> n.get("age").getAsLong()));
        return l;
    }

    private static List<JsonObject> news(Predicate<JsonObject> f) {
        List<JsonObject> l = rows("news", f);
        l.replaceAll(StandInServer::expand);
        return l;
    }

    private static JsonObject expand(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("hot");
        o.addProperty("inputtime", String.valueOf(now() - o.remove("age").getAsLong()));
        o.addProperty("thumb", o.has("thumb") ? "http://trip-news.example/img/" + o.get("thumb").getAsString() + ".png" : "");
        if (!o.has("content")) {
            o.addProperty("content", "<p>" + o.get("title").getAsString() + "。</p>");
        }
        for (String k : new String[]{"clickurl", "thclkurl", "imgtracking"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    private static JsonObject page(List<JsonObject> l, Map<String, String> a) {
        int off = (int) Math.min(num(a.get("offset")), l.size());
        JsonObject o = ok(l.subList(off, Math.min(off + 10, l.size())));
        o.addProperty("count", String.valueOf(o.getAsJsonArray("data").size()));
        return o;
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static String msg(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
