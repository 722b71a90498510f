/*
 * Stand-in server for the older program's chats, questions and messages (com.valradex), a part of
 * ValradexApi (its actions map, its lock, its session cookie): questions and the doctors' replies to
 * them, chats with their messages, the chat long-poll (GET /valradex/poll?id=<userid>, held until a
 * chat of the user has news, then answered chat_id="<chatid>"), the push messages MedService polls,
 * image upload and download, unread counts, chat comments, the messages page (html5/myxiaoxi.php),
 * and a doctor's side:
 *   POST /valradex/doctor/reply questionid=&doctorid=&msg=      a doctor answers a question (a chat opens)
 *   POST /valradex/doctor/reply chatid=&msg=[&img=&type=tel|map|book&data=&action=]
 *                                                             the chat's doctor sends a message
 *   POST /valradex/doctor/push userid=&type=&id=&alert=[&method=&url=]   another notice for MedService
 *   GET  /valradex/doctor/state                               questions and chats, with their ids
 * Doctors, hospitals and bookings are read through ValradexOrderApi's actions (doctorinfo,
 * bookingforchatid, bookinghistory); a huodong chat (app://huodong/chat/<id>) goes to the doctor of
 * that activity.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ValradexChatApi {
    static final int PAGE = 20;
    static final long POLL_MS = 20000;

    /** A message; fields as the app's ChatDetailsHistoryItem, data the JSON of its ChatData. */
    static final class Msg {
        String chat_id;
        String from;
        String to;
        String time;
        String data;
    }

    static final class Reply {
        int id;
        int did;
        int hid;
        String dname;
        String dtitle;
        String dpic;
        String hname;
        String oname;
        String reply;
    }

    static final class Question {
        int id;
        int userid;
        int questiontype;
        int department;
        String title;
        long dateadd;
        int rcount;
        List<Reply> replys = new ArrayList<>();
    }

    static final class Chat {
        int chatid;
        int userid;
        int hid;
        /** The doctor (DoctorInfo's fields), empty in a hospital's chat until a doctor answers. */
        JsonObject doctor = new JsonObject();
        Question question;
        Reply reply;
        List<Msg> msgs = new ArrayList<>();
        List<JsonObject> doctors = new ArrayList<>();
        /** Messages the app has; -1 while the reply that opened the chat is unseen. */
        int read;
        int marknum;
        String summary = "";
    }

    private final ValradexApi api;
    private final Map<String, ValradexApi.Action> actions;

    // State, guarded by api.
    private List<Question> questions;
    private Map<Integer, Chat> chats;
    private Map<String, byte[]> images;
    private Map<Integer, Deque<Integer>> events;
    private Map<Integer, List<JsonObject>> pushes;
    private int generation;
    private int nextId;

    ValradexChatApi(ValradexApi api, Map<String, ValradexApi.Action> actions) {
        this.api = api;
        this.actions = actions;
        reset();
        actions.put("api/unreadcount", this::unreadCount);
        actions.put("api/userchatlist", this::userChatList);
        actions.put("api/newquestion", this::newQuestion);
        actions.put("api/questionlist", this::questionList);
        actions.put("api/chatinfo", c -> chatDetails(c, chat(c, c.num("chatid"))));
        actions.put("api/initchatlist", this::initChatList);
        actions.put("api/gethistorymessage", this::historyMessage);
        actions.put("api/chathdintro", c -> headShow(doctorInfo(c.num("doctorid"))));
        actions.put("api/huodongchat", this::huodongChat);
        actions.put("api/chathistory", this::chatHistory);
        actions.put("api/submit_chat_comment", this::comment);
        actions.put("msg/chat_post", this::chatPost);
        actions.put("msg/chat_pull", this::chatPull);
        actions.put("push", this::push);
        actions.put("html5/myxiaoxi.php", c -> new StubServer.Raw("text/html; charset=utf-8",
                messagesPage(c.num("userid"))));
        actions.put("doctor/reply", this::doctorReply);
        actions.put("doctor/push", c -> {
            notice(c.num("userid"), c.str("alert"), c.str("id"), c.str("type"), c.str("method"), c.str("url"));
            return ok("");
        });
        actions.put("doctor/state", c -> ok(json("questions", questions,
                "chats", new ArrayList<>(chats.values()))));
    }

    /** Called with api's lock held. */
    void reset() {
        questions = new ArrayList<>();
        chats = new LinkedHashMap<>();
        images = new HashMap<>();
        events = new HashMap<>();
        pushes = new HashMap<>();
        nextId = 1;
        generation++;
    }

    /** The requests that are not form POSTs answered with JSON; false for the others. */
    boolean serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/valradex/".length());
        Map<String, String> q = StubServer.parseForm(ex.getRequestURI().getRawQuery());
        int status = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body;
        if (path.equals("poll")) {
            String text = poll(num(q.get("id")));
            status = text == null ? 304 : 200;
            body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("client/image.php")) {
            synchronized (api) {
                body = images.get(q.get("key"));
            }
            type = body == null ? "image/png" : "image/jpeg";
            body = body == null && String.valueOf(q.get("key")).matches("[dh]\\d+") ? portrait(q.get("key")) : body;
            status = body == null ? 404 : 200;
            body = body == null ? new byte[0] : body;
        } else if (path.equals("api/upload_image")) {
            byte[] file = part(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
            String text;
            synchronized (api) {
                String key = file == null ? null : "img" + nextId++;
                if (key != null) {
                    images.put(key, file);
                }
                text = ValradexApi.GSON.toJson(key == null ? fail("没有图片")
                        : json("result", true, "msg", key, "time", now()));
            }
            type = "application/json; charset=utf-8";
            body = text.getBytes(StandardCharsets.UTF_8);
        } else {
            return false;
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        return true;
    }

    // ---- questions ----

    private Object newQuestion(ValradexApi.Call c) throws Exception {
        if (!own(c, "userid")) {
            return fail("请先登录");
        }
        int department = department(c.num("questiontype"));
        if (department == 0) {
            return fail("请选择问题分类");
        }
        if (c.str("content").trim().isEmpty()) {
            return fail("问题内容不能为空");
        }
        Question question = new Question();
        question.id = nextId++;
        question.userid = c.sessionUser;
        question.questiontype = c.num("questiontype");
        question.department = department;
        question.title = c.str("content").trim();
        // distinct times, so that the lasttime cursor of the question lists pages exactly
        long last = questions.isEmpty() ? 0 : questions.get(questions.size() - 1).dateadd;
        question.dateadd = Math.max(Long.parseLong(now()), last + 1);
        questions.add(question);
        return ok("发布咨询成功");
    }

    /** The user's questions (userid) or a department's (questiontype), newest first, before lasttime. */
    private Object questionList(ValradexApi.Call c) throws ParseException {
        boolean mine = !c.str("userid").isEmpty();
        if (mine && !own(c, "userid")) {
            return fail("请先登录");
        }
        long before = c.str("lasttime").isEmpty() ? Long.MAX_VALUE
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.str("lasttime")).getTime() / 1000;
        List<Question> out = new ArrayList<>();
        for (int i = questions.size() - 1; i >= 0 && out.size() < PAGE; i--) {
            Question question = questions.get(i);
            if ((mine ? question.userid == c.sessionUser : question.department == c.num("questiontype"))
                    && question.dateadd < before) {
                out.add(question);
            }
        }
        return out.isEmpty() ? fail("暂无咨询") : ok(out);
    }

    /** The department (a top category) of a question category, 0 for none. */
    private int department(int type) throws Exception {
        for (JsonElement e : call("api/question_type_child").getAsJsonArray("msg")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("id").getAsInt() == type) {
                return category.get("parent").getAsInt() == 0 ? type : category.get("parent").getAsInt();
            }
        }
        return 0;
    }

    // ---- chats ----

    private Object unreadCount(ValradexApi.Call c) {
        if (!own(c, "userid")) {
            return fail("请先登录");
        }
        int count = 0;
        for (Chat chat : chats.values()) {
            count += chat.userid == c.sessionUser && unread(chat) > 0 ? 1 : 0;
        }
        return ok(json("channelcount", count));
    }

    /** The user's chats and, with chatid 0, the questions no doctor has answered; newest first. */
    private Object userChatList(ValradexApi.Call c) {
        if (!own(c, "userid")) {
            return fail("请先登录");
        }
        List<JsonObject> out = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (chat.userid == c.sessionUser) {
                Msg last = chat.msgs.isEmpty() ? null : chat.msgs.get(chat.msgs.size() - 1);
                boolean doctor = last == null ? chat.reply != null : !last.from.equals(String.valueOf(chat.userid));
                String text = chat.reply != null ? chat.reply.reply : chat.question != null ? chat.question.title : "";
                out.add(json("chatid", chat.chatid, "type", doctor ? "doctor" : "user",
                        "chatcomment", json("marknum", chat.marknum, "summary", chat.summary),
                        "doctorinfo", json("did", chat.doctor.get("id"), "dname", string(chat.doctor, "name"),
                                "dtitle", string(chat.doctor, "title"), "hname", string(chat.doctor, "hname"),
                                "dpic", string(chat.doctor, "pic"), "hid", chat.hid),
                        "totalnum", chat.msgs.size(), "doctorid", chat.doctor.get("id"), "unreadnum", unread(chat),
                        "lastmsg", last == null ? data(text, "", "", "", "") : last.data,
                        "lasttime", last != null ? last.time
                                : String.valueOf(chat.question != null ? chat.question.dateadd : 0)));
            }
        }
        for (Question question : questions) {
            if (question.userid == c.sessionUser && question.replys.isEmpty()) {
                out.add(json("chatid", 0, "type", "user", "chatcomment", json("marknum", 0, "summary", ""),
                        "doctorinfo", json("dname", "", "dtitle", "", "hname", "", "dpic", ""), "totalnum", 0,
                        "unreadnum", 0, "lastmsg", data(question.title, "", "", "", ""),
                        "lasttime", String.valueOf(question.dateadd)));
            }
        }
        out.sort((a, b) -> Long.compare(b.get("lasttime").getAsLong(), a.get("lasttime").getAsLong()));
        return ok(out);
    }

    /** tag 0: the user's chat on a reply (made on first use); tag 1: anyone reads a reply's chat. */
    private Object initChatList(ValradexApi.Call c) throws Exception {
        Chat chat = null;
        for (Chat each : chats.values()) {
            chat = each.reply != null && each.reply.id == c.num("sourceid") ? each : chat;
        }
        if (c.num("tag") == 1) {
            Question question = null;
            for (Question each : questions) {
                for (Reply reply : each.replys) {
                    question = reply.id == c.num("sourceid") ? each : question;
                }
            }
            if (question == null) {
                return fail("没有该回复");
            }
            if (chat == null) {
                chat = new Chat();
                chat.question = question;
                chat.reply = reply(question, c.num("sourceid"));
                chat.doctor = doctorOrEmpty(chat.reply.did);
            }
            return chatDetails(chat);
        }
        if (!own(c, "userid")) {
            return fail("请先登录");
        }
        chat = chat != null && chat.userid == c.sessionUser ? chat : null;
        if (chat == null) {
            for (Question question : questions) {
                Reply reply = question.userid == c.sessionUser ? reply(question, c.num("sourceid")) : null;
                chat = reply == null ? chat : open(question, reply);
            }
        }
        return chatDetails(c, chat);
    }

    private Object historyMessage(ValradexApi.Call c) {
        Chat chat = chat(c, c.num("chatid"));
        if (chat == null) {
            return fail("没有该对话");
        }
        long before = c.str("totime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.str("totime"));
        int end = 0;
        while (end < chat.msgs.size() && Long.parseLong(chat.msgs.get(end).time) < before) {
            end++;
        }
        List<Msg> page = chat.msgs.subList(Math.max(0, end - PAGE), end);
        return json("result", true, "msg", page, "doctors", chat.doctors, "lastPage", page.isEmpty());
    }

    private Object huodongChat(ValradexApi.Call c) throws Exception {
        if (!own(c, "userid")) {
            return fail("请先登录");
        }
        JsonObject huodong = api.orders.huodong(c.num("id"));
        JsonObject doctor = huodong == null ? null : doctorInfo(huodong.get("did").getAsInt());
        if (doctor == null) {
            return fail("活动不存在");
        }
        for (Chat chat : chats.values()) {
            if (chat.userid == c.sessionUser && chat.reply == null && chat.doctor.equals(doctor)) {
                return ok(String.valueOf(chat.chatid));
            }
        }
        Chat chat = new Chat();
        chat.chatid = nextId++;
        chat.userid = c.sessionUser;
        chat.hid = doctor.get("hid").getAsInt();
        chat.doctor = doctor;
        chats.put(chat.chatid, chat);
        return ok(String.valueOf(chat.chatid));
    }

    private Object chatHistory(ValradexApi.Call c) {
        Chat chat = chat(c, c.num("chatid"));
        if (chat == null) {
            return fail("没有该对话");
        }
        return ok(List.of(json("id", chat.chatid, "did", string(chat.doctor, "id"))));
    }

    private Object comment(ValradexApi.Call c) {
        Chat chat = chat(c, c.num("chatid"));
        if (chat == null || !own(c, "userid")) {
            return fail("请先登录");
        }
        if (c.p.containsKey("marknum") && !Arrays.asList("10", "6", "1").contains(c.str("marknum"))) {
            return fail("请选择评价");
        }
        chat.marknum = c.num("marknum");
        chat.summary = c.str("summary");
        return ok("评价成功");
    }

    /** A user's message: text or an image key, or a booking (type=book, data=bookingid, act). */
    private Object chatPost(ValradexApi.Call c) {
        Chat chat = chat(c, c.num("chatid"));
        if (chat == null || !own(c, "fromid")) {
            return fail("请先登录");
        }
        if (c.str("msg").isEmpty() && c.str("img").isEmpty() && c.str("type").isEmpty()) {
            return fail("消息不能为空");
        }
        if (!c.str("img").isEmpty() && !images.containsKey(c.str("img"))) {
            return fail("图片不存在");
        }
        Msg msg = add(chat, String.valueOf(chat.userid), string(chat.doctor, "id"),
                data(c.str("msg"), c.str("img"), c.str("type"), c.str("data"), c.str("act")));
        return ok(msg.time);
    }

    /** The doctors' messages the app does not have yet. */
    private Object chatPull(ValradexApi.Call c) {
        Chat chat = chat(c, c.num("chatid"));
        if (chat == null || !own(c, "owner")) {
            return fail("请先登录");
        }
        List<Msg> out = new ArrayList<>();
        for (Msg msg : chat.msgs.subList(Math.max(0, chat.read), chat.msgs.size())) {
            if (!msg.from.equals(String.valueOf(chat.userid))) {
                out.add(msg);
            }
        }
        chat.read = chat.msgs.size();
        return out.isEmpty() ? fail("没有新消息") : json("result", true, "msg", out, "doctors", chat.doctors);
    }

    // ---- push and long-poll ----

    /** MedService's poll: the notices waiting for the user (the session's). */
    private Object push(ValradexApi.Call c) {
        List<JsonObject> out = c.sessionUser != 0 && c.num("userid") == c.sessionUser
                ? pushes.remove(c.sessionUser) : null;
        return json("err", "ok", "msgs", out == null ? new ArrayList<>() : out);
    }

    private void notice(int userid, String alert, Object id, String type, String method, String url) {
        JsonObject aps = json("aps", json("alert", alert, "data",
                json("id", String.valueOf(id), "type", type, "method", method, "url", url)));
        pushes.computeIfAbsent(userid, k -> new ArrayList<>()).add(json("msg", ValradexApi.GSON.toJson(aps)));
    }

    /** Waits until a chat of the user has news; null after POLL_MS without any (or on a reset). */
    private String poll(int userid) {
        long deadline = System.currentTimeMillis() + POLL_MS;
        synchronized (api) {
            int started = generation;
            Deque<Integer> queue;
            while ((queue = events.get(userid)) == null || queue.isEmpty()) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0 || started != generation) {
                    return null;
                }
                try {
                    api.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return "chat_id=\"" + queue.poll() + "\"";
        }
    }

    // ---- the doctor's side ----

    private Object doctorReply(ValradexApi.Call c) throws Exception {
        if (c.p.containsKey("questionid")) {
            Question question = null;
            for (Question each : questions) {
                question = each.id == c.num("questionid") ? each : question;
            }
            JsonObject doctor = doctorInfo(c.num("doctorid"));
            if (question == null || doctor == null || c.str("msg").isEmpty()) {
                return fail("需要问题、医生和回复内容");
            }
            Reply reply = new Reply();
            reply.id = nextId++;
            reply.did = doctor.get("id").getAsInt();
            reply.hid = doctor.get("hid").getAsInt();
            reply.dname = string(doctor, "name");
            reply.dtitle = string(doctor, "title");
            reply.dpic = string(doctor, "pic");
            reply.hname = string(doctor, "hname");
            reply.oname = string(doctor, "oname");
            reply.reply = c.str("msg");
            question.replys.add(reply);
            question.rcount = question.replys.size();
            Chat chat = open(question, reply);
            news(chat, reply.dname + "医生回复了您的咨询");
            return ok(json("replyid", reply.id, "chatid", chat.chatid));
        }
        Chat chat = chats.get(c.num("chatid"));
        if (chat == null || !chat.doctor.has("id")) {
            return fail("需要对话和医生");
        }
        if (c.str("msg").isEmpty() && c.str("img").isEmpty() && c.str("type").isEmpty()) {
            return fail("消息不能为空");
        }
        Msg msg = add(chat, string(chat.doctor, "id"), String.valueOf(chat.userid),
                data(c.str("msg"), c.str("img"), c.str("type"), c.str("data"), c.str("action")));
        news(chat, string(chat.doctor, "name") + "医生给您发来新消息");
        return ok(msg.time);
    }

    /** The user's chat on a doctor's reply to their question. */
    private Chat open(Question question, Reply reply) throws Exception {
        for (Chat chat : chats.values()) {
            if (chat.reply == reply) {
                return chat;
            }
        }
        Chat chat = new Chat();
        chat.chatid = nextId++;
        chat.userid = question.userid;
        chat.hid = reply.hid;
        chat.question = question;
        chat.reply = reply;
        chat.doctor = doctorOrEmpty(reply.did);
        chat.read = -1;
        chats.put(chat.chatid, chat);
        return chat;
    }

    /** Tells the user's open chat (long-poll) and MedService (push). */
    private void news(Chat chat, String alert) {
        events.computeIfAbsent(chat.userid, k -> new ArrayDeque<>()).add(chat.chatid);
        notice(chat.userid, alert, chat.chatid, "chat", "", "");
        api.notifyAll();
    }

    private Msg add(Chat chat, String from, String to, String data) {
        Msg msg = new Msg();
        msg.chat_id = String.valueOf(chat.chatid);
        msg.from = from;
        msg.to = to;
        // distinct times in a chat, so that the totime cursor of its history pages exactly
        long last = chat.msgs.isEmpty() ? 0 : Long.parseLong(chat.msgs.get(chat.msgs.size() - 1).time);
        msg.time = String.valueOf(Math.max(Long.parseLong(now()), last + 1));
        msg.data = data;
        chat.msgs.add(msg);
        boolean known = false;
        for (JsonObject doctor : chat.doctors) {
            known |= doctor.get("did").getAsString().equals(from);
        }
        if (!known && from.equals(string(chat.doctor, "id"))) {
            chat.doctors.add(json("did", chat.doctor.get("id"), "dname", string(chat.doctor, "name"),
                    "dpic", string(chat.doctor, "pic")));
        }
        return msg;
    }

    // ---- the messages page ----

    private String messagesPage(int userid) {
        StringBuilder links = new StringBuilder();
        if (userid <= 0) {
            links.append("<p>登录后查看您的消息</p>");
        }
        for (Chat chat : chats.values()) {
            if (chat.userid == userid) {
                Msg last = chat.msgs.isEmpty() ? null : chat.msgs.get(chat.msgs.size() - 1);
                String text = last != null ? string(ValradexApi.GSON.fromJson(last.data, JsonObject.class), "text")
                        : chat.reply != null ? chat.reply.reply : "";
                links.append("<p><a href=\"app://message/chat/").append(chat.chatid).append("\">")
                        .append(escape(string(chat.doctor, "name"))).append(" ").append(escape(text))
                        .append("</a></p>");
            }
        }
        try {
            ValradexApi.Call call = new ValradexApi.Call();
            call.p = new HashMap<>(Map.of("userid", String.valueOf(userid)));
            call.sessionUser = userid;
            JsonElement orders = userid <= 0 ? null : tree(actions.get("api/bookinghistory").run(call)).get("msg");
            for (JsonElement e : orders != null && orders.isJsonArray() ? orders.getAsJsonArray() : new JsonArray()) {
                JsonObject order = e.getAsJsonObject();
                links.append("<p><a href=\"app://message/booking/").append(string(order, "id")).append("\">预约 ")
                        .append(escape(string(order, "hname"))).append("</a></p>");
            }
        } catch (Exception e) {
            links.append("<p>预约信息暂不可用</p>");
        }
        links.append("<p><a href=\"app://message/mychatlist\">我的咨询</a></p>")
                .append("<p><a href=\"app://message/mybookinglist\">我的预约</a></p>")
                .append("<p><a href=\"app://message/huodonglist\">活动</a></p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>消息</title></head><body><h3>消息</h3>"
                + links + "</body></html>";
    }

    // ---- helpers ----

    /** ChatDetails of a chat the user opens; marks its messages read. */
    private JsonObject chatDetails(ValradexApi.Call c, Chat chat) {
        if (chat == null) {
            return fail("没有该对话");
        }
        chat.read = chat.msgs.size();
        return chatDetails(chat);
    }

    private JsonObject chatDetails(Chat chat) {
        List<JsonObject> info = new ArrayList<>();
        if (chat.reply != null) {
            info.add(json("from", String.valueOf(chat.question.userid), "to", String.valueOf(chat.reply.did),
                    "time", String.valueOf(chat.question.dateadd), "data", chat.question.title));
            info.add(json("from", String.valueOf(chat.reply.did), "to", String.valueOf(chat.question.userid),
                    "time", String.valueOf(chat.question.dateadd), "data", chat.reply.reply));
        }
        List<Msg> page = chat.msgs.subList(Math.max(0, chat.msgs.size() - PAGE), chat.msgs.size());
        return ok(json("chatid", chat.chatid, "bookingid", booking(chat.chatid),
                "doctorinfo", chat.doctor, "info", info,
                "history", json("msg", page, "doctors", chat.doctors, "lastPage", page.size() == chat.msgs.size()),
                "chatcomment", json("marknum", chat.marknum, "summary", chat.summary)));
    }

    /** The chat of the id when it is the session user's. */
    private Chat chat(ValradexApi.Call c, int chatid) {
        Chat chat = chats.get(chatid);
        return chat != null && c.sessionUser != 0 && chat.userid == c.sessionUser ? chat : null;
    }

    private boolean own(ValradexApi.Call c, String field) {
        return c.sessionUser != 0 && c.num(field) == c.sessionUser;
    }

    private static Reply reply(Question question, int id) {
        for (Reply reply : question.replys) {
            if (reply.id == id) {
                return reply;
            }
        }
        return null;
    }

    private static int unread(Chat chat) {
        int count = chat.read < 0 ? 1 : 0;
        for (Msg msg : chat.msgs.subList(Math.max(0, chat.read), chat.msgs.size())) {
            count += msg.from.equals(String.valueOf(chat.userid)) ? 0 : 1;
        }
        return count;
    }

    /** DoctorInfo of a doctor (ValradexOrderApi's doctorinfo), null for none. */
    private JsonObject doctorInfo(int doctorid) throws Exception {
        JsonObject out = call("api/doctorinfo", "doctorid", String.valueOf(doctorid));
        return out.has("msg") && out.get("msg").isJsonObject() && out.get("result").getAsBoolean()
                ? out.getAsJsonObject("msg") : null;
    }

    private JsonObject doctorOrEmpty(int doctorid) throws Exception {
        JsonObject doctor = doctorInfo(doctorid);
        return doctor == null ? new JsonObject() : doctor;
    }

    /** The booking made in a chat (ValradexOrderApi's bookingforchatid), 0 for none. */
    private int booking(int chatid) {
        try {
            return call("api/bookingforchatid", "chatid", String.valueOf(chatid)).get("msg").getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Object headShow(JsonObject doctor) {
        if (doctor == null) {
            return fail("没有该医生");
        }
        return ok(json(
                "hospital", json("id", string(doctor, "hid"), "name", string(doctor, "hname"),
                        "content", string(doctor, "oname"), "pic", ""),
                "doctor", json("id", string(doctor, "id"), "name", string(doctor, "name"),
                        "title", string(doctor, "title"), "content", string(doctor, "intro"),
                        "pic", string(doctor, "pic"))));
    }

    /** Another action of the older program's server, run in-process. */
    private JsonObject call(String action, String... pairs) throws Exception {
        ValradexApi.Call call = new ValradexApi.Call();
        call.p = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            call.p.put(pairs[i], pairs[i + 1]);
        }
        ValradexApi.Action a = actions.get(action);
        return a == null ? fail("no action " + action) : tree(a.run(call));
    }

    private static JsonObject tree(Object o) {
        return ValradexApi.GSON.toJsonTree(o).getAsJsonObject();
    }

    private static JsonObject json(Object... pairs) {
        return ValradexApi.json(pairs);
    }

    private static JsonObject ok(Object msg) {
        return ValradexApi.ok(msg);
    }

    private static JsonObject fail(String msg) {
        return ValradexApi.fail(msg);
    }

    private static String data(String text, String image, String type, String data, String action) {
        return ValradexApi.GSON.toJson(json("text", text, "image", image, "type", type, "data", data,
                "action", action));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain picture for a doctor (d<id>, blue) or hospital (h<id>, green) of the order part. */
    private static byte[] portrait(String key) throws IOException {
        BufferedImage image = new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(key.startsWith("d") ? new Color(0x4a90d9) : new Color(0x5cb85c));
        g.fillRect(0, 0, 90, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] part(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(mark); start >= 0; ) {
            int next = text.indexOf(mark, start + mark.length());
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            if (text.substring(start, headEnd).contains("name=\"file\"")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(body, headEnd + 4, next - 2 - (headEnd + 4));
                return out.size() == 0 ? null : out.toByteArray();
            }
            start = next;
        }
        return null;
    }
}
