/*
 * Stand-in server for the app's API (ApiService): every call is POST /api/<name> with the JSON body
 * {"common": {...}, "data": ...}, answered with the envelope {code, msg, type, data}. State lives in
 * memory. Besides the API it serves a doctor's side (/doctor/*), test control (/admin/*) and a small
 * page under /h5/. Routing is one map from path to handler; route() adds more.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One route: answers an object sent as JSON, or a Raw sent as it is. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final class Raw {
        final String contentType;
        final String text;

        public Raw(String contentType, String text) {
            this.contentType = contentType;
            this.text = text;
        }
    }

    /** One request: its path, query and form parameters, and the JSON body when there is one. */
    public static final class Req {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final JsonObject json;

        /** A body starting with "{" is JSON, any other a form (a=1&b=2). */
        Req(String path, String rawQuery, String body) {
            this.path = path;
            this.query = parseForm(rawQuery);
            boolean isJson = body.trim().startsWith("{");
            this.form = isJson ? new HashMap<>() : parseForm(body);
            this.json = isJson ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        }

        public JsonObject common() {
            JsonElement e = json.get("common");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A parameter from data, the body's top level, the form or the query, in that order. */
        public String str(String name) {
            JsonElement data = json.get("data");
            for (JsonElement o : new JsonElement[]{data, json}) {
                JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(name) : null;
                if (e != null && e.isJsonPrimitive()) {
                    return e.getAsString();
                }
            }
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public long num(String name) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** common.user_id, else a user_id parameter. */
        public long userId() {
            JsonElement e = common().get("user_id");
            long id = e != null && e.isJsonPrimitive() ? e.getAsLong() : 0;
            return id != 0 ? id : num("user_id");
        }
    }

    static final class User {
        long user_id;
        String device_id;
        String oaid;
        int hospital_id;
        String uuid;
        String created_at;
    }

    /** Fields as in ChatResponse.ChatMessageInfo. */
    static final class Msg {
        long msgid;
        int userid;
        String type;
        String msg;
        String time;
    }

    static final class Chat {
        long chat_id;
        long user_id;
        long department2_id;
        long hospital_id;
        String test_type;
        String addrdetail;
        String url;
        String created_at;
        boolean closed;
        String close_msg;
        /** kst or swt for a web chat (the app then talks to that page), else empty. */
        String hospital_type = "";
        /** Set by the doctor's side: the next pull asks the app to fetch the chat's page. */
        boolean fetch;
        /** Doctor messages up to this id are delivered; the pull sends the ones after it. */
        long acked;
        /** Pulls the app has made for this chat. */
        int pulls;
        JsonElement page;
        List<Msg> messages = new ArrayList<>();
    }

    static final class Fail {
        int code;
        String msg;
        int count;
    }

    /** The doctor's user id in messages; users get ids from 10001 up. */
    static final int DOCTOR_ID = 1;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final ValradexApi valradex = new ValradexApi();
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean stopped;

    // State, guarded by this.
    private Map<Long, User> users;
    private Map<String, Long> devices;
    private Map<Long, Chat> chats;
    private List<JsonObject> feedback;
    private List<JsonObject> appraisals;
    private List<JsonObject> events;
    private List<JsonObject> filterWords;
    private List<JsonObject> positions;
    private Map<String, Fail> fails;
    private long nextUser;
    private long nextChat;
    private long nextMsg;
    private long nextWord;
    private int hospitalId;
    private String jinWeiVal;
    private long pollMs;

    private StubServer() {
        reset();
        for (String name : new String[]{"gps-info", "authorize-log", "ui-verify", "update-status",
                "client-login"}) {
            route("/api/" + name, r -> store(events, r, ""));
        }
        route("/api/app-active", this::appActive);
        route("/api/pre-dispatch", this::preDispatch);
        route("/api/filter-words-list", r -> filterWords.isEmpty()
                ? env(1, "列表为空", r, new ArrayList<>()) : env(0, "", r, filterWords));
        route("/api/chat-create", this::chatCreate);
        route("/api/chat-history", this::chatHistory);
        route("/api/chat-send-msg", this::chatSendMsg);
        route("/api/chat-list", this::chatList);
        route("/api/del-chats", this::delChats);
        route("/api/chat-pull", this::chatPull);
        route("/api/chat-pull2", this::chatPull);
        route("/api/chat-pull-recv-message", this::chatAck);
        route("/api/chat-pull-fetch-page", this::fetchPage);
        route("/api/chat-unread", this::chatUnread);
        route("/api/commit-feedback", r -> store(feedback, r, "提交成功"));
        route("/api/commit-appraisal", r -> store(appraisals, r, "评价成功"));
        route("/api/del-user", this::delUser);
        route("/api/virtual-position-list", r -> json("result", true, "msg", "", "data", positions));
        route("/doctor/reply", this::doctorReply);
        route("/doctor/close", this::doctorClose);
        route("/doctor/fetch-page", this::doctorFetchPage);
        route("/admin/state", r -> state());
        route("/admin/fail", this::adminFail);
        route("/admin/reset", r -> {
            reset();
            return env(0, "", r, json());
        });
        route("/admin/config", this::adminConfig);
        route("/h5/", r -> new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>预约分诊</title></head><body><h3>预约分诊</h3>"
                + "<p>正在为您分配医生，请稍候。</p></body></html>"));
        // The home and news tabs' pages: page links open in the app's browser page, valradex:// links
        // start a consultation or switch to the news tab.
        route("/h5/home.html", r -> page("首页", "<a href=\"valradex://home/hospital/" + hospitalId
                + "\">医院在线咨询</a><br><a href=\"valradex://depart/2\">妇科咨询</a><br>"
                + "<a href=\"valradex://home/news/\">健康资讯</a><br><a href=\"appnewsdetail.php?id=1\">春季养生</a>"));
        route("/h5/news.html", r -> page("健康资讯", "<a href=\"appnewsdetail.php?id=1\">春季养生</a><br>"
                + "<a href=\"appnewsdetail.php?id=2\">预防感冒</a>"));
        route("/h5/appnewsdetail.php", r -> page("资讯详情", "<p>资讯 " + r.num("id") + "</p>"));
    }

    private static Raw page(String title, String body) {
        return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.createContext("/valradex/", s.valradex);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        stopped = true;
        synchronized (this) {
            notifyAll();
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Adds or replaces a route; a path ending in "/" also serves every path below it. */
    public synchronized void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in server at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        Object out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(path, ex.getRequestURI().getRawQuery(), body);
            synchronized (this) {
                Handler h = null;
                for (String p = path; h == null && !p.isEmpty(); p = p.substring(0, p.lastIndexOf('/', p.length() - 2) + 1)) {
                    h = routes.get(p);
                }
                Fail fail = fails.get(path);
                if (fail != null) {
                    if (--fail.count <= 0) {
                        fails.remove(path);
                    }
                    out = env(fail.code, fail.msg, req, null);
                    ((JsonObject) out).addProperty("result", false);
                } else if (h == null) {
                    status = 404;
                    out = env(404, "no route " + path, req, null);
                } else {
                    out = h.handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = json("code", 500, "msg", e.toString());
        }
        String type = "application/json; charset=utf-8";
        String text;
        if (out instanceof Raw) {
            type = ((Raw) out).contentType;
            text = ((Raw) out).text;
        } else {
            text = GSON.toJson(out);
        }
        JsonObject o = out instanceof JsonObject ? (JsonObject) out : new JsonObject();
        String tail = o.has("code") ? " code=" + o.get("code") + (o.has("type") ? " " + o.get("type").getAsString() : "") : "";
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + tail);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public synchronized void reset() {
        valradex.reset();
        users = new LinkedHashMap<>();
        devices = new HashMap<>();
        chats = new LinkedHashMap<>();
        feedback = new ArrayList<>();
        appraisals = new ArrayList<>();
        events = new ArrayList<>();
        fails = new HashMap<>();
        nextUser = 10001;
        nextChat = 1001;
        nextMsg = 100;
        nextWord = 1;
        hospitalId = 1;
        jinWeiVal = "31.2304,121.4737";
        pollMs = 1000;
        filterWords = new ArrayList<>();
        setWords("赌博,色情,代孕");
        positions = new ArrayList<>();
        addPosition(310000, "上海市", 310115, "浦东新区", "31.2215,121.5440,,世纪大道,浦东新区,上海市,上海市");
        addPosition(110000, "北京市", 110105, "朝阳区", "39.9219,116.4436,,建国路,朝阳区,北京市,北京市");
        addPosition(440100, "广州市", 440106, "天河区", "23.1353,113.3300,,天河路,天河区,广州市,广东省");
        addPosition(510100, "成都市", 510104, "锦江区", "30.6570,104.0810,,春熙路,锦江区,成都市,四川省");
        notifyAll();
    }

    private void addPosition(long cityid, String cityname, long city2id, String city2name, String gps) {
        positions.add(json("cityid", cityid, "cityname", cityname, "city2id", city2id, "city2name", city2name,
                "gps", gps));
    }

    private void setWords(String words) {
        filterWords.clear();
        for (String w : words.split("[,，]")) {
            if (!w.trim().isEmpty()) {
                filterWords.add(json("id", nextWord++, "key_word", w.trim(), "createtime", now()));
            }
        }
    }

    // ---- the app's API ----

    /** One user per device: keyed by device_id, else by oaid. */
    private Object appActive(Req r) {
        String deviceId = string(r.common(), "device_id");
        String oaid = string(r.common(), "oaid");
        String key = !deviceId.isEmpty() ? "device:" + deviceId : !oaid.isEmpty() ? "oaid:" + oaid : "";
        if (key.isEmpty()) {
            return env(1, "缺少设备标识", r, null);
        }
        Long id = devices.get(key);
        if (id == null) {
            User u = new User();
            u.user_id = id = nextUser++;
            u.device_id = deviceId;
            u.oaid = oaid;
            u.created_at = now();
            users.put(id, u);
            devices.put(key, id);
        }
        return env(0, "激活成功", r, json("user_id", id));
    }

    private Object preDispatch(Req r) {
        User u = users.get(r.userId());
        if (u == null) {
            return env(1001, "用户不存在", r, null);
        }
        u.hospital_id = hospitalId;
        u.uuid = UUID.randomUUID().toString();
        return env(0, "", r, json("hospital_id", u.hospital_id, "jin_wei_val", jinWeiVal,
                "url", baseUrl() + "h5/index.html?uuid=" + u.uuid, "uuid", u.uuid));
    }

    private Object chatCreate(Req r) {
        User u = users.get(r.userId());
        if (u == null) {
            return env(1001, "用户不存在", r, null);
        }
        Chat c = new Chat();
        c.test_type = r.str("test_type");
        // A test type naming a web platform gets a web chat, whose ids are above 50000000.
        String type = String.valueOf(c.test_type);
        c.hospital_type = type.contains("kst") ? "kst" : type.contains("swt") ? "swt" : "";
        c.chat_id = (c.hospital_type.isEmpty() ? 0 : 50000000) + nextChat++;
        c.user_id = u.user_id;
        c.department2_id = r.num("department2_id");
        c.hospital_id = r.num("hospital_id") > 0 ? r.num("hospital_id") : u.hospital_id;
        c.addrdetail = r.str("addrdetail");
        c.url = baseUrl() + "h5/chat.html?chat_id=" + c.chat_id;
        c.created_at = now();
        chats.put(c.chat_id, c);
        return env(0, "", r, json("chat_id", c.chat_id, "cookie", "", "refer", "", "url", c.url,
                "welcome_msg", "您好，请描述您的症状，医生稍后为您解答。", "messages", c.messages));
    }

    /** All messages of the user's chat; the doctor's ones count as delivered from then on. */
    private Object chatHistory(Req r) {
        Chat c = ownChat(r);
        if (c == null) {
            return env(1, "会话不存在", r, null);
        }
        for (Msg m : c.messages) {
            c.acked = m.userid != c.user_id ? Math.max(c.acked, m.msgid) : c.acked;
        }
        JsonObject data = summary(c);
        data.addProperty("chat_id", String.valueOf(c.chat_id));
        data.addProperty("url", c.url);
        data.addProperty("hospital_type", c.hospital_type);
        data.add("messages", GSON.toJsonTree(c.messages));
        return env(0, "", r, data);
    }

    private Object chatSendMsg(Req r) {
        Chat c = ownChat(r);
        String text = r.str("msg");
        if (c == null || c.closed || text == null || text.isEmpty()) {
            return env(1, c == null ? "会话不存在" : c.closed ? "会话已结束" : "消息不能为空", r, null);
        }
        // An H5 sync names the sender: msg_user_id 1 is the doctor.
        int from = r.num("msg_user_id") == DOCTOR_ID ? DOCTOR_ID : (int) c.user_id;
        Msg m = add(c, from, r.str("msg_type"), text);
        return env(0, "", r, json("msgid", m.msgid));
    }

    /** The user's chats, newest first. */
    private Object chatList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (c.user_id == r.userId()) {
                Msg last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
                JsonObject o = summary(c);
                o.addProperty("id", c.chat_id);
                o.addProperty("last_sender", last == null ? "" : last.userid == c.user_id ? "user" : "doctor");
                o.addProperty("last_message", last == null ? "" : last.msg);
                o.addProperty("lastmsg_time", last == null ? "" : last.time.substring(11, 16));
                list.add(0, o);
            }
        }
        return env(0, "", r, list);
    }

    /** ask_docts: the chat ids, "12,34". */
    private Object delChats(Req r) {
        int n = 0;
        for (String id : String.valueOf(r.str("ask_docts")).split(",")) {
            Chat c = chats.get(id.trim().matches("\\d+") ? Long.parseLong(id.trim()) : 0L);
            if (c != null && c.user_id == r.userId()) {
                chats.remove(c.chat_id);
                n++;
            }
        }
        notifyAll();
        return n == 0 ? env(1, "删除失败", r, null) : env(0, "删除成功", r, json());
    }

    /** The pull: undelivered doctor messages, else the close event, else idle after pollMs. */
    private Object chatPull(Req r) throws InterruptedException {
        Chat c = ownChat(r);
        if (c == null) {
            return json("code", 1, "msg", "会话不存在", "type", "chat-pull");
        }
        c.acked = Math.max(c.acked, r.num("history_id"));
        c.pulls++;
        long until = System.currentTimeMillis() + pollMs;
        long left;
        while (pending(c).isEmpty() && !c.closed && !c.fetch && !stopped && chats.get(c.chat_id) == c
                && (left = until - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        List<Msg> fresh = pending(c);
        if (c.fetch && fresh.isEmpty()) {
            // The app fetches the page with the cookie and referer given and sends it back.
            c.fetch = false;
            return json("code", 0, "msg", "", "type", "chat-pull::fetch-page", "data", json("chat_id",
                    c.chat_id, "url", baseUrl() + "h5/page.html", "cookie", "sid=" + c.chat_id, "refer", c.url));
        }
        if (!fresh.isEmpty()) {
            return json("code", 0, "msg", "", "type", "chat-pull::recv-message",
                    "data", json("chat_id", c.chat_id, "messages", fresh));
        }
        return json("code", 0, "msg", c.closed ? c.close_msg : "", "type",
                c.closed ? "chat-pull::close-chat" : "chat-pull", "data", json("chat_id", c.chat_id));
    }

    /** The ack after a received batch: maxid is the last msgid of it. */
    private Object chatAck(Req r) {
        Chat c = ownChat(r);
        if (c == null) {
            return env(1, "会话不存在", r, null);
        }
        c.acked = Math.max(c.acked, Math.max(r.num("maxid"), r.num("origin_id")));
        return env(0, "", r, json());
    }

    /** The page the app fetched for a chat, kept with it. */
    private Object fetchPage(Req r) {
        Chat c = ownChat(r);
        if (c == null) {
            return env(1, "会话不存在", r, null);
        }
        JsonElement data = r.json.get("data");
        c.page = data != null && data.isJsonObject() ? data.getAsJsonObject().get("data") : null;
        return env(0, "", r, json());
    }

    private Object chatUnread(Req r) {
        int n = 0;
        for (Chat c : chats.values()) {
            n += c.user_id == r.userId() ? pending(c).size() : 0;
        }
        return env(0, "", r, json("unread", n));
    }

    /** Removes the user, its device key and its chats. */
    private Object delUser(Req r) {
        User u = users.remove(r.userId());
        if (u == null) {
            return env(1001, "用户不存在", r, null);
        }
        devices.values().removeIf(id -> id == u.user_id);
        chats.values().removeIf(c -> c.user_id == u.user_id);
        notifyAll();
        return env(0, "注销成功", r, json());
    }

    /** Keeps the call (user, query, data) in a list and acknowledges it (result true: FeedBackResponse). */
    private Object store(List<JsonObject> list, Req r, String msg) {
        list.add(json("api", name(r.path), "user_id", r.userId(), "query", r.query,
                "data", r.json.has("data") ? r.json.get("data") : r.json, "time", now()));
        JsonObject out = env(0, msg, r, json());
        out.addProperty("result", true);
        return out;
    }

    // ---- the doctor's side and test control ----

    /** chat_id, msg[, type]: a doctor message that the pull then delivers. */
    private Object doctorReply(Req r) {
        Chat c = chats.get(r.num("chat_id"));
        String text = r.str("msg");
        if (c == null || text == null || text.isEmpty()) {
            return env(1, "需要已有的 chat_id 和 msg", r, null);
        }
        Msg m = add(c, DOCTOR_ID, r.str("type"), text);
        notifyAll();
        return env(0, "", r, json("msgid", m.msgid));
    }

    /** chat_id[, msg]: the doctor ends the chat; the pull then answers chat-pull::close-chat. */
    private Object doctorClose(Req r) {
        Chat c = chats.get(r.num("chat_id"));
        if (c == null) {
            return env(1, "会话不存在", r, null);
        }
        c.closed = true;
        String text = r.str("msg");
        c.close_msg = text == null || text.isEmpty() ? "医生已结束本次会话" : text;
        notifyAll();
        return env(0, "", r, json());
    }

    /** chat_id: the next pull asks the app to fetch the chat's page (chat-pull::fetch-page). */
    private Object doctorFetchPage(Req r) {
        Chat c = chats.get(r.num("chat_id"));
        if (c == null) {
            return env(1, "会话不存在", r, null);
        }
        c.fetch = true;
        notifyAll();
        return env(0, "", r, json());
    }

    /** path, code[, msg, count]: the next count calls on path answer that code. */
    private Object adminFail(Req r) {
        String path = r.str("path");
        if (path == null || path.isEmpty()) {
            return env(1, "需要 path", r, null);
        }
        Fail f = new Fail();
        f.code = r.str("code") != null ? (int) r.num("code") : 500;
        f.msg = r.str("msg") != null ? r.str("msg") : "服务器错误";
        f.count = r.num("count") > 0 ? (int) r.num("count") : 1;
        fails.put(path.startsWith("/") ? path : "/" + path, f);
        return env(0, "", r, json());
    }

    /** Any of hospital_id, jin_wei_val, poll_ms, filter_words ("a,b"; empty clears them). */
    private Object adminConfig(Req r) {
        hospitalId = r.num("hospital_id") != 0 ? (int) r.num("hospital_id") : hospitalId;
        jinWeiVal = r.str("jin_wei_val") != null ? r.str("jin_wei_val") : jinWeiVal;
        pollMs = r.str("poll_ms") != null ? r.num("poll_ms") : pollMs;
        if (r.str("filter_words") != null) {
            setWords(r.str("filter_words"));
        }
        return env(0, "", r, state().get("config"));
    }

    private JsonObject state() {
        return json("users", users.values(), "chats", chats.values(), "feedback", feedback,
                "appraisals", appraisals, "events", events, "filter_words", filterWords,
                "virtual_positions", positions, "fails", fails,
                "config", json("hospital_id", hospitalId, "jin_wei_val", jinWeiVal, "poll_ms", pollMs));
    }

    // ---- helpers ----

    /** The user's chat named by chat_id (in data, or the query's chat_id when data has none). */
    private Chat ownChat(Req r) {
        long id = r.num("chat_id");
        Chat c = chats.get(id != 0 ? id : Long.parseLong(r.query.getOrDefault("chat_id", "0")));
        return c != null && c.user_id == r.userId() ? c : null;
    }

    private Msg add(Chat c, int userid, String type, String text) {
        Msg m = new Msg();
        m.msgid = nextMsg++;
        m.userid = userid;
        m.type = type == null || type.isEmpty() ? "text" : type;
        m.msg = text;
        m.time = now();
        c.messages.add(m);
        return m;
    }

    private static List<Msg> pending(Chat c) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : c.messages) {
            if (m.userid != c.user_id && m.msgid > c.acked) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject summary(Chat c) {
        int doctor = 0;
        for (Msg m : c.messages) {
            doctor += m.userid != c.user_id ? 1 : 0;
        }
        int n = c.messages.size();
        return json("created_at", c.created_at, "lastmsg_at", n == 0 ? c.created_at : c.messages.get(n - 1).time,
                "message_count", n, "doctor_msgcnt", doctor, "user_msgcnt", n - doctor);
    }

    /** The envelope; its type is the path's last part (app-active, chat-create, ...). */
    static JsonObject env(int code, String msg, Req r, Object data) {
        return json("code", code, "msg", msg, "type", name(r.path), "data", data);
    }

    /** A JSON object from name, value pairs; a null value is left out. */
    static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
            }
        }
        return o;
    }

    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
