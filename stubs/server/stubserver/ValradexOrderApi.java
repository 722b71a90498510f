/*
 * Stand-in server for the older program's bookings, hospitals, offices (desks), doctors and health
 * activities, a part of ValradexApi (its actions map, its lock, its session cookie): the actions
 * BOOKING, UPDBOOKING, BOOKINGINFO, BOOKINGHISTORY, BOOKINGFORCHATID, HOSPITALINFO,
 * GET_HOSPITALINFO_BY_CHATID, OFFICELIST, DOCTORLIST, DOCTORINFO, and the web pages the app's browser
 * loads: /valradex/hospital/ (hospitals of a city, rooms.php, doctors.php, dinfo.php) and
 * /valradex/html5/ (activities, more.php), whose app:// links the browser routes (booking, chat).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ValradexOrderApi {
    static final class Hospital {
        int id;
        String name;
        String citycode;
        String content;
    }

    static final class Office {
        int id;
        int hid;
        String name;
        String intro;
    }

    static final class Doctor {
        int id;
        int oid;
        String name;
        String title;
        String intro;
    }

    /** A health activity of a hospital; its consultation goes to the doctor. */
    static final class Huodong {
        int id;
        int hid;
        int did;
        String title;
        String content;
    }

    static final class Booking {
        int id;
        int userid;
        int chatid;
        int hid;
        int oid;
        String truename;
        String tel;
        String age;
        String memo;
        String bookingday;
    }

    private Map<Integer, Hospital> hospitals;
    private Map<Integer, Office> offices;
    private Map<Integer, Doctor> doctors;
    private Map<Integer, Huodong> huodongs;
    private Map<Integer, Booking> bookings;
    private int nextBooking;
    private Map<String, ValradexApi.Action> actions;

    /** Called under ValradexApi's lock, as every action is. */
    void reset() {
        hospitals = new LinkedHashMap<>();
        offices = new LinkedHashMap<>();
        doctors = new LinkedHashMap<>();
        huodongs = new LinkedHashMap<>();
        bookings = new LinkedHashMap<>();
        nextBooking = 5001;
        hospital(1, "广州示例医院", "440000", "综合医院，妇产科、眼科为重点科室。");
        hospital(2, "广州示例整形医院", "440000", "专业美容整形医院。");
        hospital(3, "北京示例中医院", "110000", "中医调理、针灸。");
        office(11, 1, "妇科", "月经不调、妇科炎症");
        office(12, 1, "产科", "孕期检查、产后恢复");
        office(13, 1, "眼科", "近视、干眼");
        office(21, 2, "整形外科", "双眼皮、隆鼻");
        office(22, 2, "皮肤科", "痤疮、祛斑");
        office(31, 3, "中医科", "调理、针灸");
        doctor(101, 11, "王丽", "主任医师", "从事妇科临床二十年。");
        doctor(102, 13, "陈明", "副主任医师", "擅长近视矫正。");
        doctor(201, 21, "李芳", "主治医师", "擅长眼部整形。");
        doctor(301, 31, "张伟", "主任医师", "擅长中医调理。");
        huodong(1, 1, 101, "春季妇科体检", "妇科常规检查优惠，可在线咨询王丽医生。");
        huodong(2, 1, 102, "青少年近视筛查", "免费视力筛查。");
        huodong(3, 2, 201, "祛斑体验周", "皮肤检测与祛斑方案。");
        huodong(4, 3, 301, "冬季中医调理", "针灸、膏方调理。");
    }

    void register(Map<String, ValradexApi.Action> actions) {
        this.actions = actions;
        actions.put("api/hospitalinfo", c -> {
            Hospital h = hospitals.get(c.num("hospitalid"));
            return h == null ? ValradexApi.fail("医院不存在") : ValradexApi.ok(List.of(json("id", h.id, "name", h.name)));
        });
        actions.put("api/get_hospitalinfo_by_chatid", this::hospitalByChat);
        actions.put("api/officelist", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Office o : offices.values()) {
                if (o.hid == c.num("hospitalid")) {
                    out.add(json("id", o.id, "name", o.name, "intro", o.intro));
                }
            }
            return ValradexApi.ok(out);
        });
        actions.put("api/doctorlist", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Doctor d : doctors.values()) {
                if (offices.get(d.oid).hid == c.num("hospitalid")) {
                    out.add(doctorInfo(d.id));
                }
            }
            return ValradexApi.ok(out);
        });
        actions.put("api/doctorinfo", c -> doctors.containsKey(c.num("doctorid"))
                ? ValradexApi.ok(doctorInfo(c.num("doctorid"))) : ValradexApi.fail("医生不存在"));
        actions.put("api/booking", c -> book(c, null));
        actions.put("api/updbooking", c -> {
            Booking b = bookings.get(c.num("bookingid"));
            return b == null || b.userid != c.sessionUser ? ValradexApi.fail("预约不存在") : book(c, b);
        });
        actions.put("api/bookinginfo", c -> {
            Booking b = bookings.get(c.num("bookingid"));
            return b == null || b.userid != c.sessionUser ? ValradexApi.fail("预约不存在") : ValradexApi.ok(List.of(order(b)));
        });
        actions.put("api/bookinghistory", c -> {
            if (c.sessionUser == 0 || c.num("userid") != c.sessionUser) {
                return ValradexApi.fail("请先登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (Booking b : bookings.values()) {
                if (b.userid == c.sessionUser) {
                    out.add(0, order(b));
                }
            }
            return ValradexApi.ok(out);
        });
        actions.put("api/bookingforchatid", c -> {
            int id = 0;
            for (Booking b : bookings.values()) {
                id = b.chatid == c.num("chatid") && c.num("chatid") != 0 ? b.id : id;
            }
            return ValradexApi.ok(String.valueOf(id));
        });
        actions.put("hospital/", c -> hospitalsPage(c.str("citycode")));
        actions.put("hospital/rooms.php", c -> roomsPage(c.num("hid")));
        actions.put("hospital/doctors.php", c -> doctorsPage(c.num("hid")));
        actions.put("hospital/dinfo.php", c -> doctorPage(c.num("did")));
        actions.put("html5/", c -> huodongsPage(c.str("citycode")));
        actions.put("html5/more.php", c -> huodongPage(c.num("id")));
    }

    /** The doctor who answers an activity's consultation, and the activity's hospital (for the chat part). */
    JsonObject huodong(int id) {
        Huodong h = huodongs.get(id);
        return h == null ? null : json("id", h.id, "title", h.title, "hid", h.hid, "did", h.did);
    }

    /** A doctor as the app's DoctorInfo, or null. */
    JsonObject doctorInfo(int id) {
        Doctor d = doctors.get(id);
        if (d == null) {
            return null;
        }
        Office o = offices.get(d.oid);
        return json("id", d.id, "name", d.name, "title", d.title, "oname", o.name, "hname", hospitals.get(o.hid).name,
                "intro", d.intro, "pic", "d" + d.id, "oid", o.id, "hid", o.hid, "online", true);
    }

    /** New (b null) or changed booking, from the form of OrderNowActivity. */
    private Object book(ValradexApi.Call c, Booking b) {
        int user = c.p.containsKey("bookuserid") ? c.num("bookuserid") : c.num("userid");
        if (c.sessionUser == 0 || user != c.sessionUser) {
            return ValradexApi.fail("请先登录");
        }
        Hospital h = hospitals.get(c.num("hospitalid"));
        Office o = offices.get(c.num("officeid"));
        if (h == null || o == null || o.hid != h.id) {
            return ValradexApi.fail("请选择科室");
        }
        if (c.str("truename").trim().isEmpty() || c.str("age").trim().isEmpty()) {
            return ValradexApi.fail("请填写完整预约信息");
        }
        if (!c.str("tel").matches("\\d{11}")) {
            return ValradexApi.fail("请输入11位电话号码");
        }
        if (c.num("bookingday") <= 0) {
            return ValradexApi.fail("请选择就诊日期");
        }
        if (b == null) {
            b = new Booking();
            b.id = nextBooking++;
            b.userid = user;
            bookings.put(b.id, b);
        }
        b.chatid = c.p.containsKey("chatid") ? c.num("chatid") : b.chatid;
        b.hid = h.id;
        b.oid = o.id;
        b.truename = c.str("truename");
        b.tel = c.str("tel");
        b.age = c.str("age");
        b.memo = c.str("memo");
        b.bookingday = c.str("bookingday");
        return ValradexApi.ok(String.valueOf(b.id));
    }

    private JsonObject order(Booking b) {
        Hospital h = hospitals.get(b.hid);
        return json("id", b.id, "no", "", "hname", h.name, "oname", offices.get(b.oid).name, "hpic", "h" + h.id,
                "bday", b.bookingday, "username", b.truename, "usertel", b.tel, "age", b.age, "memo", b.memo,
                "bookingSummary", "", "officeid", b.oid, "hospitalid", b.hid);
    }

    /** The chat's doctor (from the chat part's CHATHISTORY, as the app asks it) and his hospital. */
    private Object hospitalByChat(ValradexApi.Call c) throws Exception {
        ValradexApi.Action history = actions.get("api/chathistory");
        ValradexApi.Call ask = new ValradexApi.Call();
        ask.p = new HashMap<>(Map.of("chatid", c.str("chatid")));
        ask.sessionUser = c.sessionUser;
        ask.host = c.host;
        Object out = history == null ? null : history.run(ask);
        JsonElement items = out instanceof JsonObject ? ((JsonObject) out).get("msg") : null;
        JsonObject d = items instanceof JsonArray && ((JsonArray) items).size() > 0
                ? doctorInfo(((JsonArray) items).get(0).getAsJsonObject().get("did").getAsInt()) : null;
        if (d == null) {
            return ValradexApi.fail("会话不存在");
        }
        Hospital h = hospitals.get(d.get("hid").getAsInt());
        return ValradexApi.ok(json("hospital", json("id", String.valueOf(h.id), "name", h.name, "content", h.content,
                "pic", "h" + h.id), "doctor", json("id", d.get("id").getAsString(), "name", d.get("name").getAsString(),
                "title", d.get("title").getAsString(), "content", d.get("intro").getAsString(), "pic", "d" + d.get("id"))));
    }

    // ---- pages ----

    private StubServer.Raw hospitalsPage(String citycode) {
        StringBuilder body = new StringBuilder();
        for (Hospital h : hospitals.values()) {
            if (h.citycode.equals(citycode)) {
                String q = "?hid=" + h.id + "&hname=" + enc(h.name);
                body.append("<h4>").append(h.name).append("</h4><p>").append(h.content).append("</p>")
                        .append("<a href=\"rooms.php").append(q).append("\">科室</a> ")
                        .append("<a href=\"doctors.php").append(q).append("\">医生</a> ")
                        .append("<a href=\"app://webview/booking/").append(h.id).append("/\">预约挂号</a>");
            }
        }
        return page("合作医院", body.length() == 0 ? "<p>当前地区暂无合作医院</p>" : body.toString());
    }

    private StubServer.Raw roomsPage(int hid) {
        StringBuilder body = new StringBuilder();
        for (Office o : offices.values()) {
            if (o.hid == hid) {
                body.append("<p>").append(o.name).append("：").append(o.intro).append("</p>");
            }
        }
        return page("科室介绍", body + "<a href=\"app://webview/booking/" + hid + "/\">预约挂号</a>");
    }

    private StubServer.Raw doctorsPage(int hid) {
        StringBuilder body = new StringBuilder();
        for (Doctor d : doctors.values()) {
            Office o = offices.get(d.oid);
            if (o.hid == hid) {
                body.append("<p><a href=\"dinfo.php?did=").append(d.id).append("&hid=").append(hid).append("&hname=")
                        .append(enc(hospitals.get(hid).name)).append("\">").append(d.name).append("</a> ")
                        .append(d.title).append(" ").append(o.name).append("</p>");
            }
        }
        return page("医生列表", body.toString());
    }

    private StubServer.Raw doctorPage(int did) {
        JsonObject d = doctorInfo(did);
        if (d == null) {
            return page("医生介绍", "<p>医生不存在</p>");
        }
        return page("医生介绍", "<h4>" + d.get("name").getAsString() + " " + d.get("title").getAsString() + "</h4><p>"
                + d.get("hname").getAsString() + " " + d.get("oname").getAsString() + "</p><p>"
                + d.get("intro").getAsString() + "</p><a href=\"app://webview/booking/" + d.get("hid") + "/" + did
                + "\">预约挂号</a>");
    }

    private StubServer.Raw huodongsPage(String citycode) {
        StringBuilder body = new StringBuilder();
        for (Huodong h : huodongs.values()) {
            if (!hospitals.get(h.hid).citycode.equals(citycode)) {
                continue;
            }
            body.append("<p><a href=\"app://message/huodong/").append(h.id).append("\">").append(h.title)
                    .append("</a> ").append(hospitals.get(h.hid).name).append("</p>");
        }
        return page("互动专区", body + "<a href=\"app://message/mybookinglist\">我的预约</a>");
    }

    private StubServer.Raw huodongPage(int id) {
        Huodong h = huodongs.get(id);
        if (h == null) {
            return page("活动详情", "<p>活动不存在</p>");
        }
        return page(h.title, "<p>" + hospitals.get(h.hid).name + "</p><p>" + h.content + "</p>"
                + "<a href=\"app://huodong/chat/" + h.id + "\">在线咨询</a> "
                + "<a href=\"app://webview/booking/" + h.hid + "/" + h.did + "\">预约挂号</a> "
                + "<a href=\"app://message/huodonglist\">更多活动</a>");
    }

    private static StubServer.Raw page(String title, String body) {
        return new StubServer.Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private void hospital(int id, String name, String citycode, String content) {
        Hospital h = new Hospital();
        h.id = id;
        h.name = name;
        h.citycode = citycode;
        h.content = content;
        hospitals.put(id, h);
    }

    private void office(int id, int hid, String name, String intro) {
        Office o = new Office();
        o.id = id;
        o.hid = hid;
        o.name = name;
        o.intro = intro;
        offices.put(id, o);
    }

    private void doctor(int id, int oid, String name, String title, String intro) {
        Doctor d = new Doctor();
        d.id = id;
        d.oid = oid;
        d.name = name;
        d.title = title;
        d.intro = intro;
        doctors.put(id, d);
    }

    private void huodong(int id, int hid, int did, String title, String content) {
        Huodong h = new Huodong();
        h.id = id;
        h.hid = hid;
        h.did = did;
        h.title = title;
        h.content = content;
        huodongs.put(id, h);
    }

    private static JsonObject json(Object... pairs) {
        return StubServer.json(pairs);
    }
}
