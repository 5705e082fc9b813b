// Stands in for the app's backend API and web host, on loopback; also the SMS gateway log and the billing stand-in that always answers unpaid.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers POST /api/&lt;path&gt; in the app's envelope from in-memory state seeded from /stubserver/seed.json,
 * serves /web/&lt;path&gt; from /stubserver/web/, and makes /media/*.wav and /img/*.png in code.
 */
public class StubServer {

    /** Asked by pelvibex_tv_buy_column_finish whether a scan-to-pay went through. */
    public interface Billing {
        /**
         * Answers false for every user and column, so pelvibex_tv_buy_column_finish records no
         * purchase until a test passes another Billing to setBilling. A billing service that
         * checks real payments would answer true once the user has paid.
         */
        Billing UNPAID = (userId, columnId) -> false;

        boolean paid(String userId, int columnId);
    }

    static final int PAGE_SIZE = 6;
    static final int WAV_RATE = 8000;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile Billing billing = Billing.UNPAID;

    // state, guarded by "this"
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> tags = new ArrayList<>();
    final Map<Integer, JsonObject> columns = new LinkedHashMap<>();
    final List<JsonObject> purchases = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    /** The SMS code last sent to each phone (LoginRoutes.sendCode / checkCode). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** "userId:columnId" to whether the user takes the column's update pushes (set by ColumnRoutes). */
    final Map<String, Boolean> columnPush = new HashMap<>();
    /** A user's pending extend model (a bonus notice), sent with that user's next answer. */
    final Map<String, JsonObject> notices = new HashMap<>();
    /** A user's last balance change (MoneyRoutes.pay), unreviewed until the user opens the wallet (money_wallet). */
    final Map<String, JsonObject> balanceChanges = new HashMap<>();

    final Map<String, Handler> api = new HashMap<>();
    private final Set<String> needLogin = new HashSet<>();
    final Map<String, byte[]> generated = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    /** Bytes a second at which /media/ files go out, as over a slow network (-Dserver.mediaRate); 0 is at once. */
    private volatile int mediaRate = Integer.getInteger("server.mediaRate", 0);
    /** The whole seed file, for the areas' routes that read more of it. */
    JsonObject seed;

    private StubServer(int port) throws IOException {
        loadSeed();
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public String webBase() {
        return "http://127.0.0.1:" + port() + "/web/";
    }

    /** Answers this endpoint only after ms of real time, outside the lock, as a slow network would. */
    public void delay(String path, long ms) {
        delays.put(path, ms);
    }

    /** Sends /media/ files at this many bytes a second from now on (0: at once), as a slow network would. */
    public void throttleMedia(int bytesPerSecond) {
        mediaRate = bytesPerSecond;
    }

    /** Takes the seeded releases back, so the app finds itself up to date: a test's way to keep the update popup away. */
    public synchronized void withdrawReleases() {
        seed.add("appReleases", new JsonArray());
    }

    public void setBilling(Billing b) {
        billing = b == null ? Billing.UNPAID : b;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server api " + s.apiBase());
        System.out.println("stub server web " + s.webBase());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IOException("/stubserver/seed.json is not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("tags")) tags.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("columns")) {
            JsonObject c = e.getAsJsonObject();
            columns.put(c.get("id").getAsInt(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("purchases")) purchases.add(e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- API endpoints

    interface Handler {
        JsonElement handle(Call c) throws ApiError;
    }

    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /** One API request: its token, its args, the logged-in user (or null) and any multipart parts. */
    static class Call {
        String token = "";
        JsonObject args = new JsonObject();
        String userId;
        Map<String, Part> parts = Collections.emptyMap();
        /** The request's headers (the app sends its version as CE-appVersion). */
        com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();

        String str(String name) {
            JsonElement e = args.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        int integer(String name, int def) throws ApiError {
            String s = str(name);
            if (s.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw new ApiError("server-2", "参数错误: " + name);
            }
        }

        boolean bool(String name, boolean def) {
            String s = str(name);
            return s.isEmpty() ? def : Boolean.parseBoolean(s);
        }
    }

    void on(String path, boolean login, Handler h) {
        api.put(path, h);
        if (login) needLogin.add(path);
    }

    private void routes() {
        on("tag_all", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : tags) {
                JsonObject b = new JsonObject();
                b.add("id", t.get("id"));
                b.add("name", t.get("name"));
                list.add(b);
            }
            JsonObject v = new JsonObject();
            v.add("tags", list);
            return v;
        });

        on("pelvibex_tv_column_list_by_tag", false, c -> {
            int tagId = c.integer("tagId", -1);
            List<JsonObject> hit = new ArrayList<>();
            for (JsonObject col : columns.values()) {
                for (JsonElement t : col.getAsJsonArray("tagIds")) {
                    if (t.getAsInt() == tagId) hit.add(col);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject col : page(hit, c.integer("pageNum", 1))) out.add(columnView(col, c.userId));
            return out;
        });

        on("reversion3_column_by_id_v1", false, c -> columnView(column(c), c.userId));

        on("pelvibex_tv_column_videos", false, c -> {
            JsonObject col = column(c);
            boolean needBuy = needBuy(col, c.userId);
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement e : col.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
            videos.sort((a, b) -> Integer.compare(a.get("sequence").getAsInt(), b.get("sequence").getAsInt()));
            if (!c.bool("asc", true)) Collections.reverse(videos);
            JsonArray out = new JsonArray();
            for (JsonObject v : videos) {
                JsonObject o = v.deepCopy();
                o.addProperty("needBuy", needBuy && !o.get("free").getAsBoolean() && !videoBought(c.userId, o.get("id").getAsInt()));
                if (!o.has("coverUrl")) o.add("coverUrl", col.get("coverUrl"));
                o.add("userModel", col.get("userModel").deepCopy());
                o.addProperty("columnId", col.get("id").getAsInt());
                out.add(o);
            }
            return out;
        });

        on("user_mobileLogin", false, c -> {
            String mobile = c.str("mobile"), pwd = c.str("pwd");
            if (mobile.isEmpty()) throw new ApiError("user-1", "请输入手机号");
            if (pwd.isEmpty()) throw new ApiError("user-1", "请输入密码");
            if (!mobile.matches("1\\d{10}")) throw new ApiError("user-1", "手机号格式不正确");
            JsonObject u = null;
            for (JsonObject x : users) if (mobile.equals(x.get("mobile").getAsString())) u = x;
            if (u == null || !pwd.equals(u.get("password").getAsString())) {
                throw new ApiError("user-3", "手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.get("id").getAsString());
            JsonObject v = new JsonObject();
            v.addProperty("token", token);
            v.add("user", userView(u));
            return v;
        });

        on("user_personal_center", true, c -> {
            JsonObject u = user(c.userId);
            int money = u.get("balance").getAsInt();
            JsonObject change = balanceChanges.get(c.userId);
            if (change == null) change = balanceChange(0, 0, "", true); // no change yet
            JsonObject v = new JsonObject();
            v.add("user", userView(u));
            v.addProperty("money", money);
            v.addProperty("moneyStr", yuan(money));
            v.addProperty("appMoneyStr", yuan(money) + "元");
            v.addProperty("couponUsableCount", 0);
            v.addProperty("couponUsedCount", 0);
            v.addProperty("couponOutTimeCount", 0);
            v.addProperty("integral", 0);
            v.add("balanceChangeInfo", change);
            return v;
        });

        on("money_purchased_list_v2", true, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject p : purchases) {
                if (p.get("userId").getAsString().equals(c.userId) && p.has("columnId")) mine.add(0, p); // newest first
            }
            JsonArray items = new JsonArray();
            for (JsonObject p : page(mine, c.integer("pageNum", 1))) {
                JsonObject col = columns.get(p.get("columnId").getAsInt());
                JsonObject item = new JsonObject();
                item.add("id", col.get("id"));
                item.addProperty("itemType", 3);
                item.add("title", col.get("title"));
                item.add("introduce", col.get("introduce"));
                item.add("userName", col.getAsJsonObject("userModel").get("name"));
                item.add("coverUrl", col.get("coverUrl"));
                item.add("imgUrl", col.get("coverUrl"));
                item.add("squareImgUrl", col.get("coverUrl"));
                item.add("uri", col.get("uri"));
                item.add("updateTime", p.get("time"));
                items.add(item);
            }
            JsonObject v = new JsonObject();
            v.add("columnList", items);
            JsonArray videos = new JsonArray(); // bought videos carry their list row
            for (JsonObject p : purchases) if (p.get("userId").getAsString().equals(c.userId) && p.has("item")) videos.add(p.get("item"));
            v.add("videoList", videos);
            v.add("liveList", new JsonArray());
            return v;
        });

        on("pelvibex_tv_buy_column", true, c -> {
            JsonObject col = column(c);
            if (col.get("price").getAsInt() <= 0) throw new ApiError("money-1", "该专栏免费，无需购买");
            JsonObject v = new JsonObject();
            v.add("column", columnView(col, c.userId));
            v.addProperty("imageHexStr", hex(qrPng(c.userId + ":" + col.get("id").getAsInt())));
            v.addProperty("base64code", "");
            return v;
        });

        on("pelvibex_tv_buy_column_finish", true, c -> {
            JsonObject col = column(c);
            int id = col.get("id").getAsInt();
            if (!needBuy(col, c.userId)) return new JsonPrimitive(true);
            if (!billing.paid(c.userId, id)) return new JsonPrimitive(false);
            JsonObject p = new JsonObject();
            p.addProperty("userId", c.userId);
            p.addProperty("columnId", id);
            p.addProperty("time", System.currentTimeMillis());
            purchases.add(p);
            System.out.println("[stub-server] billing: user " + c.userId + " paid column " + id);
            return new JsonPrimitive(true);
        });

        ShellRoutes.install(this);
        HomeRoutes.install(this);
        ColumnRoutes.install(this);
        LoginRoutes.install(this);
        ProfileRoutes.install(this);
        WebRoutes.install(this);
        MoneyRoutes.install(this);
        VideoRoutes.install(this);
        DownloadRoutes.install(this);
        BackgroundRoutes.install(this);
    }

    /** The last code sent to a phone, as its owner reads it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    JsonObject column(Call c) throws ApiError {
        JsonObject col = columns.get(c.integer("columnId", -1));
        if (col == null) throw new ApiError("column-1", "专栏不存在");
        return col;
    }

    JsonObject user(String id) {
        for (JsonObject u : users) if (u.get("id").getAsString().equals(id)) return u;
        return null;
    }

    boolean bought(String userId, int columnId) {
        if (userId == null) return false;
        for (JsonObject p : purchases) {
            if (p.get("userId").getAsString().equals(userId) && p.has("columnId") && p.get("columnId").getAsInt() == columnId) return true;
        }
        return false;
    }

    boolean videoBought(String userId, int videoId) {
        for (JsonObject p : purchases) {
            if (p.get("userId").getAsString().equals(userId) && p.has("videoId") && p.get("videoId").getAsInt() == videoId) return true;
        }
        return false;
    }

    boolean needBuy(JsonObject col, String userId) {
        return col.get("price").getAsInt() > 0 && !bought(userId, col.get("id").getAsInt());
    }

    JsonObject columnView(JsonObject col, String userId) {
        int id = col.get("id").getAsInt(), price = col.get("price").getAsInt();
        boolean needBuy = needBuy(col, userId);
        JsonObject v = col.deepCopy();
        JsonArray videos = (JsonArray) v.remove("videos");
        v.remove("tagIds");
        v.addProperty("type", price > 0 ? 2 : 1); // Column.SUBSCRIBE : Column.FREE
        v.addProperty("free", price == 0);
        v.addProperty("needBuy", needBuy);
        v.addProperty("subscribe", bought(userId, id));
        v.addProperty("appPriceStr", price > 0 ? yuan(price) + "元" : "免费");
        JsonObject buyInfo = new JsonObject();
        buyInfo.addProperty("needBuy", needBuy);
        buyInfo.addProperty("appPriceStr", v.get("appPriceStr").getAsString());
        v.add("buyInfoModel", buyInfo);
        v.addProperty("acceptNotice", userId != null && columnPush.getOrDefault(userId + ":" + id, bought(userId, id)));
        int visits = 0;
        for (JsonElement e : videos) visits += e.getAsJsonObject().get("visitCount").getAsInt();
        v.addProperty("columnAllVideosVisitCount", visits);
        return v;
    }

    static JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("balance");
        return v;
    }

    static <T> List<T> page(List<T> all, int pageNum) {
        int from = (Math.max(1, pageNum) - 1) * PAGE_SIZE;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** A balance change as user_personal_center answers it (type 0 the balance, 1 the bonus). */
    static JsonObject balanceChange(int amount, int type, String text, boolean reviewed) {
        JsonObject change = new JsonObject();
        change.addProperty("amount", amount);
        change.addProperty("balanceType", type);
        change.addProperty("changeStr", text);
        change.addProperty("userReviewed", reviewed);
        return change;
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String result;
        try {
            if (path.startsWith("/api/")) result = handleApi(ex, path.substring(5));
            else if (path.startsWith("/web/")) result = serveWeb(ex, path.substring(5));
            else if (path.startsWith("/media/") && path.endsWith(".m3u8")) result = DownloadRoutes.playlist(path.substring(7)) == null
                    ? send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : send(ex, 200, "application/vnd.apple.mpegurl", DownloadRoutes.playlist(path.substring(7)));
            else if (path.startsWith("/media/")) result = serveGenerated(ex, path.substring(7), ".wav", "audio/wav");
            else if (path.startsWith("/img/")) result = serveGenerated(ex, path.substring(5), ".png", "image/png");
            else result = send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            result = "500 " + e;
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // headers already sent or the client is gone
            }
        } finally {
            ex.close();
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + result);
    }

    private String handleApi(HttpExchange ex, String name) throws IOException {
        Handler h = api.get(name);
        if (h == null) return send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));

        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Call call = new Call();
        call.headers = ex.getRequestHeaders();
        String parameter;
        Matcher b = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            call.parts = multipart(body, b.group(1) != null ? b.group(1) : b.group(2));
            Part p = call.parts.get("parameter");
            parameter = p == null ? null : new String(p.data, StandardCharsets.UTF_8);
        } else {
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
            if (!form.containsKey("parameter") && query != null) form = form(query);
            parameter = form.get("parameter");
        }
        try {
            JsonObject p = parameter == null ? new JsonObject() : new JsonParser().parse(parameter).getAsJsonObject();
            JsonElement token = p.get("token");
            if (token != null && !token.isJsonNull()) call.token = token.getAsString();
            JsonElement para = p.get("para");
            if (para != null && para.isJsonArray() && para.getAsJsonArray().size() > 0) {
                JsonElement args = para.getAsJsonArray().get(0).getAsJsonObject().get("args");
                if (args != null && args.isJsonObject()) call.args = args.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            return send(ex, 400, "text/plain", ("bad parameter: " + e).getBytes(StandardCharsets.UTF_8));
        }

        Long delay = delays.get(name);
        if (delay != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JsonObject data = new JsonObject();
        String code;
        synchronized (this) {
            call.userId = tokens.get(call.token);
            try {
                if (call.userId == null && needLogin.contains(name)) throw new ApiError("user-2", "请先登录");
                JsonElement value = h.handle(call);
                code = "ok";
                data.addProperty("code", "");
                data.addProperty("message", "");
                data.addProperty("grade", 0);
                data.add("value", absolute(value == null ? null : value.deepCopy(), host(ex)));
                JsonObject notice = call.userId == null ? null : notices.remove(call.userId);
                if (notice != null) data.add("extendModel", notice);
            } catch (ApiError e) {
                code = e.code;
                data.addProperty("code", e.code);
                data.addProperty("message", e.getMessage());
                data.addProperty("grade", 5);
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "");
        envelope.addProperty("message", "");
        JsonArray list = new JsonArray();
        list.add(data);
        envelope.add("data", list);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        return "200 " + code;
    }

    private String serveWeb(HttpExchange ex, String rel) throws IOException {
        InputStream in = rel.isEmpty() || rel.contains("..") ? null
                : StubServer.class.getResourceAsStream("/stubserver/web/" + rel);
        if (in == null) return send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        byte[] bytes;
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        String name = rel.substring(rel.lastIndexOf('/') + 1);
        String type = "text/html; charset=utf-8";
        if (name.endsWith(".js")) type = "application/javascript; charset=utf-8";
        else if (name.endsWith(".css")) type = "text/css; charset=utf-8";
        else if (name.endsWith(".json")) type = "application/json; charset=utf-8";
        else if (name.endsWith(".png")) type = "image/png";
        return send(ex, 200, type, bytes);
    }

    private String serveGenerated(HttpExchange ex, String name, String ext, String type) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+") || !name.endsWith(ext)) {
            return send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = generated.computeIfAbsent(name, n -> n.endsWith(".wav") ? wav(n) : solidPng(n));
        return send(ex, 200, type, bytes, ext.equals(".wav") ? mediaRate : 0);
    }

    private static String send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        return send(ex, status, type, bytes, 0);
    }

    /**
     * Sends the bytes, or the one range a "Range: bytes=a-b" header asks for; HEAD gets only the headers.
     * A rate above 0 sends a tenth of it every 100 ms.
     */
    private static String send(HttpExchange ex, int status, String type, byte[] bytes, int rate) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        int from = 0, to = bytes.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (status == 200 && !type.startsWith("application/json")) {
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    from = Math.max(0, bytes.length - Integer.parseInt(m.group(2)));
                } else {
                    from = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                    ex.sendResponseHeaders(416, -1);
                    return "416";
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
        }
        int len = to - from + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, len == 0 ? -1 : len);
            try (OutputStream out = ex.getResponseBody()) {
                int step = rate > 0 ? Math.max(1, rate / 10) : len;
                for (int at = from; at <= to; at += step) {
                    out.write(bytes, at, Math.min(step, to + 1 - at));
                    if (at + step <= to) {
                        out.flush();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            }
        }
        return String.valueOf(status);
    }

    /** The host:port the client used, so media URLs point back at this server whatever address reached it. */
    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && h.matches("[A-Za-z0-9.\\-\\[\\]:]+") ? h : "127.0.0.1:" + port();
    }

    /** Turns seed paths (/media/.., /img/.., /web/..) into URLs on this host, and gives .wav files their size. */
    private static JsonElement absolute(JsonElement e, String host) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), host));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement url = o.get("url");
            if (url != null && url.isJsonPrimitive() && url.getAsString().endsWith(".wav") && !o.has("size")) {
                o.addProperty("size", 44 + WAV_RATE * wavSeconds(url.getAsString()));
            }
            for (Map.Entry<String, JsonElement> en : o.entrySet()) en.setValue(absolute(en.getValue(), host));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/media/") || s.startsWith("/img/") || s.startsWith("/web/")) {
                return new JsonPrimitive("http://" + host + s);
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- body parsing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    /** A tiny multipart/form-data parser: bytes are carried through ISO-8859-1 strings unchanged. */
    static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String chunk = s.substring(start, next);
            if (chunk.startsWith("\r\n")) chunk = chunk.substring(2);
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = new String(chunk.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = find(head, "(?i)[;\\s]name=\"([^\"]*)\"");
                p.filename = find(head, "(?i)[;\\s]filename=\"([^\"]*)\"");
                p.contentType = find(head, "(?im)^content-type:\\s*(\\S+)");
                p.data = chunk.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (p.name != null) parts.put(p.name, p);
            }
            pos = next + 2;
        }
        return parts;
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- generated media

    /** Seconds of a media name such as "c1e2-8s.wav"; 5 when the name does not say. */
    static int wavSeconds(String name) {
        Matcher m = Pattern.compile("(\\d+)s\\.wav$").matcher(name);
        return m.find() ? Math.max(1, Math.min(600, Integer.parseInt(m.group(1)))) : 5;
    }

    /** Mono 8 kHz 8-bit PCM: a tone (pitch from the name) 0.8 s on, 0.2 s off, each second. */
    static byte[] wav(String name) {
        int n = WAV_RATE * wavSeconds(name);
        double freq = 330 + Math.floorMod(name.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(WAV_RATE).putInt(WAV_RATE).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            int inSecond = i % WAV_RATE, on = WAV_RATE * 8 / 10;
            double env = inSecond >= on ? 0 : Math.min(1.0, Math.min(inSecond, on - inSecond) / 200.0);
            b.put((byte) (128 + Math.round(60 * env * Math.sin(2 * Math.PI * freq * i / WAV_RATE))));
        }
        return b.array();
    }

    /** A solid placeholder: 96x96 for names starting with "head", else 320x180; colour from the name. */
    static byte[] solidPng(String name) {
        boolean head = name.startsWith("head");
        int w = head ? 96 : 320, h = head ? 96 : 180;
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        return png(img);
    }

    /** A placeholder QR square: 25x25 modules of 4 px, three finder squares, the rest drawn from the seed. */
    static byte[] qrPng(String seed) {
        // 25 by 25 modules is the size of a version-2 QR code, but only the three 7x7 finder
        // squares follow the QR layout. The timing rows, the alignment square and the format bits
        // are random modules here. The seed string, userId:columnId, is not encoded in the image;
        // it only seeds the Random. So a scanner reads no payload from it, unlike a real QR code,
        // and the same seed always draws the same picture.
        int mods = 25, px = 4, quiet = 2, size = (mods + 2 * quiet) * px;
        Random rnd = new Random(seed.hashCode());
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, 0xFFFFFF);
        for (int my = 0; my < mods; my++) {
            for (int mx = 0; mx < mods; mx++) {
                boolean dark;
                int fx = mx < 8 ? mx : mx - (mods - 7), fy = my < 8 ? my : my - (mods - 7);
                boolean inFinder = (mx < 8 || mx >= mods - 8) && (my < 8 || my >= mods - 8) && !(mx >= mods - 8 && my >= mods - 8);
                if (inFinder) {
                    dark = fx >= 0 && fx < 7 && fy >= 0 && fy < 7
                            && (fx == 0 || fx == 6 || fy == 0 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4));
                } else {
                    dark = rnd.nextBoolean();
                }
                if (!dark) continue;
                for (int y = 0; y < px; y++) for (int x = 0; x < px; x++) {
                    img.setRGB((mx + quiet) * px + x, (my + quiet) * px + y, 0x000000);
                }
            }
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Upper-case hex pairs, as the app's StringUtil.hexStringToByte reads them. */
    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte x : bytes) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
