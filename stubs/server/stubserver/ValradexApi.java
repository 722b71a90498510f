/*
 * Stand-in server for the older program (com.valradex), under /valradex/ on StubServer's host and
 * port: the form POSTs named by its request names (/valradex/api/<name>, /valradex/msg/<name>),
 * each answered with {"result": true|false, "msg": ...}. State lives in memory: activated devices,
 * accounts with passwords, login sessions (the cookie), question categories.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValradexApi implements HttpHandler {
    static final String COOKIE = "VXSESSID";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its form parameters, the user its session cookie names, the address it came to. */
    static final class Call {
        Map<String, String> p;
        int sessionUser;
        String host;
        String setCookie;

        String str(String name) {
            return p.getOrDefault(name, "");
        }

        int num(String name) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    interface Action {
        Object run(Call c) throws Exception;
    }

    static final class Account {
        int userid;
        String username;
        String password;
        String name = "";
        String age = "";
        String mobile = "";
        String cityid = "";
        String city2id = "";
        String addrdetail;
    }

    /** Names of the province and city codes of the app's city tables. */
    private final Map<String, String> places = readPlaces();
    private final Map<String, Action> actions = new HashMap<>();
    final ValradexOrderApi orders = new ValradexOrderApi();
    private final ValradexChatApi chat = new ValradexChatApi(this, actions);

    // State, guarded by this.
    private Map<String, String> devices;
    private Map<String, Account> accounts;
    private Map<String, Integer> sessions;
    private List<JsonObject> categories;
    private int nextUser;

    ValradexApi() {
        reset();
        actions.put("api/jihuo", this::jihuo);
        actions.put("api/question_type_child", c -> ok(categories));
        actions.put("api/updaddrdetail", this::updAddrDetail);
        actions.put("api/register", this::register);
        actions.put("api/login", this::login);
        actions.put("api/getuserinfo", this::getUserInfo);
        actions.put("api/upduserinfo", this::updUserInfo);
        actions.put("api/change_password2", this::changePassword);
        actions.put("api/logout", this::logout);
        actions.put("api/checkad", c -> ok(""));
        orders.register(actions);
    }

    public synchronized void reset() {
        orders.reset();
        chat.reset();
        devices = new HashMap<>();
        accounts = new LinkedHashMap<>();
        sessions = new HashMap<>();
        nextUser = 20001;
        categories = new ArrayList<>();
        String[][] tree = {
                {"10", "美容整形", "双眼皮", "隆鼻", "祛斑"}, {"11", "妇科", "月经不调", "炎症"},
                {"12", "产科", "孕期检查", "产后恢复"}, {"13", "皮肤科", "痤疮", "湿疹"},
                {"14", "眼科", "近视", "干眼"}, {"16", "中医", "调理", "针灸"}};
        for (String[] d : tree) {
            int id = Integer.parseInt(d[0]);
            categories.add(json("id", id, "name", d[1], "parent", 0));
            for (int i = 2; i < d.length; i++) {
                categories.add(json("id", id * 10 + i - 1, "name", d[i], "parent", id));
            }
        }
        notifyAll();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        if (chat.serve(ex)) {
            return;
        }
        String path = ex.getRequestURI().getPath().substring("/valradex/".length());
        int status = 200;
        Call c = new Call();
        Object out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            c.p = StubServer.parseForm(body);
            c.p.putAll(StubServer.parseForm(ex.getRequestURI().getRawQuery()));
            c.host = ex.getRequestHeaders().getFirst("Host");
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            Matcher m = Pattern.compile(COOKIE + "=([\\w-]+)").matcher(cookie);
            Action action = actions.get(path);
            synchronized (this) {
                c.sessionUser = m.find() ? sessions.getOrDefault(m.group(1), 0) : 0;
                if (action == null) {
                    status = 404;
                    out = fail("no action " + path);
                } else {
                    out = action.run(c);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = fail(e.toString());
        }
        String text = out instanceof StubServer.Raw ? ((StubServer.Raw) out).text : GSON.toJson(out);
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + c.p
                + " -> " + status + " " + (text.length() > 200 ? text.substring(0, 200) + "..." : text));
        if (c.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", c.setCookie);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof StubServer.Raw
                ? ((StubServer.Raw) out).contentType : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- device, account and session ----

    private Object jihuo(Call c) {
        String guid = UUID.randomUUID().toString();
        devices.put(guid, "");
        return ok(guid);
    }

    private Object updAddrDetail(Call c) {
        if (!devices.containsKey(c.str("deviceid"))) {
            return fail("设备未激活");
        }
        devices.put(c.str("deviceid"), c.str("addrdetail"));
        return ok("");
    }

    private Object register(Call c) {
        String username = c.str("username").trim();
        if (username.isEmpty() || c.str("password").isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return fail("该手机号已注册");
        }
        if (!places.containsKey(c.str("city")) || !places.containsKey(c.str("city2"))) {
            return fail("请选择所在地区");
        }
        Account a = new Account();
        a.userid = nextUser++;
        a.username = username;
        a.password = c.str("password");
        a.mobile = username;
        a.cityid = c.str("city");
        a.city2id = c.str("city2");
        a.addrdetail = c.str("addrdetail");
        accounts.put(username, a);
        return ok("注册成功");
    }

    /** A new session; the long-poll server it names is this one. */
    private Object login(Call c) {
        Account a = accounts.get(c.str("username").trim());
        if (a == null || !a.password.equals(c.str("password"))) {
            return fail("用户名或密码错误");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, a.userid);
        c.setCookie = COOKIE + "=" + session + "; Path=/";
        String host = c.host == null ? "127.0.0.1:80" : c.host;
        int colon = host.lastIndexOf(':');
        String port = colon < 0 ? "80" : host.substring(colon + 1);
        JsonObject out = ok(String.valueOf(a.userid));
        out.add("chatservers", json("chatserver", colon < 0 ? host : host.substring(0, colon),
                "chatport", port, "chatnport", port));
        return out;
    }

    private Object getUserInfo(Call c) {
        Account a = own(c);
        if (a == null) {
            return fail("请先登录");
        }
        return ok(json("name", a.name, "age", a.age, "mobile", a.mobile, "cityid", a.cityid, "city2id", a.city2id,
                "cityname", places.getOrDefault(a.cityid, ""), "city2name", places.getOrDefault(a.city2id, "")));
    }

    /** Any of name, age, mobile, city, city2 (a pair). */
    private Object updUserInfo(Call c) {
        Account a = own(c);
        if (a == null) {
            return fail("请先登录");
        }
        if (c.p.containsKey("mobile") && !c.str("mobile").matches("\\d{11}")) {
            return fail("请输入11位电话号码");
        }
        if (c.p.containsKey("city") && (!places.containsKey(c.str("city")) || !places.containsKey(c.str("city2")))) {
            return fail("请选择所在地区");
        }
        a.name = c.p.getOrDefault("name", a.name);
        a.age = c.p.getOrDefault("age", a.age);
        a.mobile = c.p.getOrDefault("mobile", a.mobile);
        a.cityid = c.p.getOrDefault("city", a.cityid);
        a.city2id = c.p.getOrDefault("city2", a.city2id);
        return ok("修改成功");
    }

    private Object changePassword(Call c) {
        Account a = own(c);
        if (a == null) {
            return fail("请先登录");
        }
        if (!a.password.equals(c.str("oldpassword"))) {
            return fail("原密码错误");
        }
        if (c.str("password").isEmpty()) {
            return fail("新密码不能为空");
        }
        a.password = c.str("password");
        return ok("密码修改成功");
    }

    private Object logout(Call c) {
        if (own(c) == null) {
            return fail("请先登录");
        }
        sessions.values().removeIf(id -> id == c.sessionUser);
        return ok("退出成功");
    }

    // ---- helpers ----

    /** The account of the request's userid, when its session cookie is that user's. */
    private Account own(Call c) {
        if (c.sessionUser == 0 || c.num("userid") != c.sessionUser && c.num("owner") != c.sessionUser) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.userid == c.sessionUser) {
                return a;
            }
        }
        return null;
    }

    static JsonObject ok(Object msg) {
        return json("result", true, "msg", msg);
    }

    static JsonObject fail(String msg) {
        return json("result", false, "msg", msg);
    }

    static JsonObject json(Object... pairs) {
        return StubServer.json(pairs);
    }

    /** Province and city codes to names, from the app's city tables (name array beside its _code array). */
    private static Map<String, String> readPlaces() {
        Map<String, String> out = new HashMap<>();
        Map<String, List<String>> arrays = new HashMap<>();
        try {
            String xml = Files.readString(Path.of("src/main/res/values/arrays_cities.xml"));
            Matcher a = Pattern.compile("<string-array name=\"(\\w+)\">(.*?)</string-array>", Pattern.DOTALL).matcher(xml);
            while (a.find()) {
                List<String> items = new ArrayList<>();
                Matcher i = Pattern.compile("<item>(.*?)</item>").matcher(a.group(2));
                while (i.find()) {
                    items.add(i.group(1).trim());
                }
                arrays.put(a.group(1), items);
            }
        } catch (IOException e) {
            System.out.println("[stub-server] no city tables: " + e);
        }
        for (Map.Entry<String, List<String>> e : arrays.entrySet()) {
            List<String> codes = arrays.get(e.getKey() + "_code");
            for (int i = 0; codes != null && i < codes.size() && i < e.getValue().size(); i++) {
                out.put(codes.get(i), e.getValue().get(i));
            }
        }
        return out;
    }
}
