package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valradex.R;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.Emotion;
import com.velvavan.tec.model.data.base.FilterWordsItem;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;
import com.velvavan.tec.ui.fragment.consult.ConsultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.SpUtils;
import app.webview.WebViewManager;
import stubserver.StubServer;
import support.Host;
import support.TestSupport;

/**
 * The consultation chat from the start (WelcomeActivity → MainActivity → Chat3Activity) against
 * the stand-in server, whose doctor's side posts the replies that the pull loop brings.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StubServer server;
    private Host host;
    private MainActivity main;
    private ChatService service;

    @Before
    public void start() {
        server = TestSupport.server();
        host = Host.startCurrent();
        main = (MainActivity) host.current();
        service = host.service(ChatService.class);
    }

    @Test
    public void consultStartsANewChat() {
        List<Intent> refreshes = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        }, new IntentFilter(ChatListRefreshReceiver.ACTION_REFRESH));
        Chat3Activity chat = openNewChat();
        JsonObject created = chat(0);
        assertEquals(created.get("chat_id").getAsLong(), SpUtils.getLong("chat_id"));
        assertEquals("default", created.get("test_type").getAsString());
        assertEquals(main.getString(R.string.text_chat_welcome1), text(chat, 0));
        assertEquals(main.getString(R.string.text_chat_welcome2), text(chat, 1));
        assertEquals(1, refreshes.size());
        assertEquals("在线", ((TextView) chat.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void createReplyWithoutDataEndsTheChat() {
        TestSupport.json("admin/fail", "{\"path\":\"/api/chat-create\",\"code\":0,\"msg\":\"\"}");
        main.onClickConsultImmediately();
        Chat3Activity chat = host.await(Chat3Activity.class);
        TestSupport.await(() -> host.dialog() != null);
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertEquals("返回数据缺失，会话创建失败", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(chat::isFinishing);
    }

    @Test
    public void chatReopensWithItsHistory() {
        Chat3Activity first = openNewChat();
        long chatId = SpUtils.getLong("chat_id");
        send(first, "头痛三天了");
        doctor("reply", chatId, "请问有发烧吗");
        TestSupport.await(() -> first.messages.size() == 4);
        host.back();
        Chat3Activity chat = reopenFromConsultList();
        TestSupport.await(() -> chat.messages.size() == 2);
        assertEquals(chatId, SpUtils.getLong("chat_id"));
        // Own messages on the right, the doctor's on the left.
        assertEquals("头痛三天了", text(chat, 0));
        assertEquals(0, chat.adapter.getItemViewType(0));
        assertEquals("请问有发烧吗", text(chat, 1));
        assertEquals(1, chat.adapter.getItemViewType(1));
    }

    @Test
    public void sendChecksTheInputAndSends() {
        TestSupport.await(() -> LitePal.findAll(FilterWordsItem.class).size() == 3);
        Chat3Activity chat = openNewChat();
        send(chat, "");
        assertEquals("请输入您要咨询的问题", ShadowToast.getTextOfLatestToast());
        send(chat, "哪里可以赌博");
        assertEquals("涉及敏感词请文明发言!", ShadowToast.getTextOfLatestToast());
        assertEquals("", input(chat).getText().toString());
        send(chat, "头痛三天了");
        send(chat, "还有点发烧");
        assertEquals(4, chat.messages.size());
        assertEquals("还有点发烧", text(chat, 3));
        assertEquals(0, chat.adapter.getItemViewType(3));
        assertEquals("", input(chat).getText().toString());
        TestSupport.await(() -> messages(0).size() == 2);
        assertEquals("头痛三天了", messages(0).get(0).getAsJsonObject().get("msg").getAsString());
        assertEquals("还有点发烧", messages(0).get(1).getAsJsonObject().get("msg").getAsString());
    }

    @Test
    public void hotWordsGuardWithoutAFilterList() {
        TestSupport.await(() -> LitePal.findAll(FilterWordsItem.class).size() == 3);
        LitePal.deleteAll(FilterWordsItem.class);
        Chat3Activity chat = openNewChat();
        String word = main.getResources().getStringArray(R.array.hot_words)[0];
        send(chat, "你" + word);
        assertEquals("涉及敏感词请文明发言!", ShadowToast.getTextOfLatestToast());
        send(chat, "哪里可以赌博");
        assertEquals(3, chat.messages.size());
    }

    @Test
    public void doctorRepliesArriveThroughThePull() {
        Chat3Activity chat = openNewChat();
        long chatId = SpUtils.getLong("chat_id");
        long msgid = doctor("reply", chatId, "建议多喝水").getAsJsonObject("data").get("msgid").getAsLong();
        TestSupport.await(() -> chat.messages.size() == 3);
        assertEquals("建议多喝水", text(chat, 2));
        assertEquals(1, chat.adapter.getItemViewType(2));
        // The batch is acknowledged, so the server sends it once.
        TestSupport.await(() -> chat(0).get("acked").getAsLong() == msgid);
        doctor("reply", chatId, "注意休息");
        TestSupport.await(() -> chat.messages.size() == 4);
        assertEquals("注意休息", text(chat, 3));
    }

    @Test
    public void aReplyAfterLeavingTheChatIsNotified() {
        // An idle pull is held past the test, so the one under way when the screen closes brings
        // the reply, not the background pull that comes 10-30 s later.
        TestSupport.json("admin/config", "{\"poll_ms\":30000}");
        openNewChat();
        TestSupport.await(() -> chat(0).get("pulls").getAsInt() > 0);
        host.back();
        long msgid = doctor("reply", SpUtils.getLong("chat_id"), "检查结果出来了").getAsJsonObject("data").get("msgid").getAsLong();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> chatNotification(notifications) != null);
        assertEquals("检查结果出来了", chatNotification(notifications).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        TestSupport.await(() -> chat(0).get("acked").getAsLong() == msgid);
    }

    @Test
    public void aResentBatchIsShownOnce() {
        Chat3Activity chat = openNewChat();
        TestSupport.json("admin/fail", "{\"path\":\"/api/chat-pull-recv-message\",\"code\":500}");
        long msgid = doctor("reply", SpUtils.getLong("chat_id"), "建议多喝水").getAsJsonObject("data").get("msgid").getAsLong();
        TestSupport.await(() -> chat(0).get("acked").getAsLong() == msgid);
        assertEquals(3, chat.messages.size());
    }

    @Test
    public void fetchPageSendsThePageAndThePullGoesOn() {
        Chat3Activity chat = openNewChat();
        long chatId = SpUtils.getLong("chat_id");
        doctor("fetch-page", chatId, "");
        TestSupport.await(() -> chat(0).has("page"));
        assertTrue(chat(0).getAsJsonObject("page").get("body").getAsString().contains("预约分诊"));
        doctor("reply", chatId, "页面已收到");
        TestSupport.await(() -> chat.messages.size() == 3);
    }

    @Test
    public void closedChatShowsTheCloseRowOnce() {
        Chat3Activity chat = openNewChat();
        doctor("close", SpUtils.getLong("chat_id"), "");
        TestSupport.await(() -> chat.messages.size() == 3);
        assertEquals(2, chat.adapter.getItemViewType(2));
        View close = row(chat.recyclerView, 2);
        assertEquals("当前会话已经关闭", ((TextView) close.findViewById(R.id.tv_close)).getText().toString());
        TestSupport.sleep(1500);
        TestSupport.await(() -> true);
        assertEquals(3, chat.messages.size());
    }

    @Test
    public void webChatGoesThroughTheBridge() {
        SpUtils.putString("sp_key_web_test_tag", "false&true&false");
        main.onClickConsultImmediately();
        Chat3Activity chat = host.await(Chat3Activity.class);
        TestSupport.await(() -> service.webViewManager != null && service.webViewManager.webView != null);
        WebViewManager manager = service.webViewManager;
        JsonObject created = chat(0);
        assertTrue(created.get("chat_id").getAsLong() > 50000000L);
        assertEquals(created.get("url").getAsString(), shadowOf(manager.webView).getLastLoadedUrl());
        // Under Robolectric the page runs no script: the test calls the bridge as the script would.
        WebViewManager.JsBridge bridge = manager.new JsBridge();
        bridge.setClientServerName("msg-client", "msg-agent");
        bridge.message("<div class=\"msg-agent\"><div class=\"msg\">您好，我是王医生</div></div>", "1700000000");
        TestSupport.await(() -> chat.messages.size() == 3);
        assertEquals("您好，我是王医生", text(chat, 2));
        TestSupport.await(() -> events("update-status").size() == 1);
        assertEquals("2", events("update-status").get(0).getAsJsonObject().getAsJsonObject("data").get("state").getAsString());
        TestSupport.await(() -> messages(0).size() == 1);
        assertEquals(1, messages(0).get(0).getAsJsonObject().get("userid").getAsInt());
        // The same text again is dropped.
        bridge.message("<div class=\"msg-agent\"><div class=\"msg\">您好，我是王医生</div></div>", "1700000001");
        send(chat, "头痛三天了");
        assertEquals("javascript:modifyInputText();", shadowOf(manager.webView).getLastLoadedUrl());
        TestSupport.await(() -> messages(0).size() == 2);
        assertEquals("头痛三天了", messages(0).get(1).getAsJsonObject().get("msg").getAsString());
        assertEquals(4, chat.messages.size());
        bridge.exception("<p class=\"msg\">医生暂时离开</p>", "0");
        TestSupport.await(() -> events("client-login").size() == 1);
        assertEquals("医生暂时离开", SpUtils.getString("h5_msg_server_doctor_exception", ""));
        // Leaving a connected chat reports state 4.
        host.back();
        TestSupport.await(() -> events("update-status").size() == 2);
        assertEquals("4", events("update-status").get(1).getAsJsonObject().getAsJsonObject("data").get("state").getAsString());
    }

    @Test
    public void aPageErrorIsReportedOnce() {
        WebViewManager manager = new WebViewManager(service, service.handler);
        WebViewManager.PageClient client = manager.new PageClient();
        client.onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:8090/h5/x");
        client.onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:8090/h5/x");
        TestSupport.await(() -> events("client-login").size() == 1);
        TestSupport.sleep(500);
        TestSupport.await(() -> true);
        assertEquals(1, events("client-login").size());
        assertEquals("3", manager.state);
    }

    @Test
    public void appraisalChecksStarsAndText() {
        Chat3Activity chat = openNewChat();
        chat.findViewById(R.id.btn_appraisal).performClick();
        submitAppraisal(0, "");
        assertEquals("您还没有对当前的服务进行打分", ShadowToast.getTextOfLatestToast());
        submitAppraisal(4, "");
        assertEquals("评价/投诉 内容不能为空！", ShadowToast.getTextOfLatestToast());
        // A valid rating goes to the server: a refusal shows its message, a taken one 提交成功.
        TestSupport.json("admin/fail", "{\"path\":\"/api/commit-appraisal\",\"code\":1,\"msg\":\"评价失败\"}");
        submitAppraisal(4, "医生很耐心");
        TestSupport.await(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()));
        chat.findViewById(R.id.btn_appraisal).performClick();
        submitAppraisal(4, "医生很耐心");
        TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray appraisals = TestSupport.json("admin/state", "{}").getAsJsonArray("appraisals");
        assertEquals(1, appraisals.size());
        JsonObject sent = appraisals.get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals(SpUtils.getLong("chat_id"), sent.get("chat_id").getAsLong());
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals("医生很耐心", sent.get("content").getAsString());
        assertEquals(4, chat.rating);
        assertTrue(host.dialog() == null);
    }

    @Test
    public void linksInMessagesAndEmoticonsInTheInput() {
        Chat3Activity chat = openNewChat();
        doctor("reply", SpUtils.getLong("chat_id"), "请拨打 400-123-4567 或发邮件到 kefu@example.com");
        TestSupport.await(() -> chat.messages.size() == 3);
        TextView message = row(chat.recyclerView, 2).findViewById(R.id.tv_receive_msg);
        link(message, "kefu@example.com").onClick(message);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("kefu@example.com已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        link(message, "400-123-4567").onClick(message);
        TestSupport.await(() -> host.dialog() != null);
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertEquals("您是否要拨打客服电话:4001234567", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        input(chat).setText("好的" + Emotion.emoticonList[0]);
        assertEquals(1, input(chat).getText().getSpans(0, input(chat).length(), ImageSpan.class).length);
    }

    /** A chat reopened while the service waits 10-30 s for its next background pull pulls at once. */
    @Test
    public void aChatReopenedRightAfterLeavingGetsRepliesAtOnce() {
        // Idle pulls are held long, so each reply below comes while one is held.
        TestSupport.json("admin/config", "{\"poll_ms\":20000}");
        Chat3Activity first = openNewChat();
        long chatId = SpUtils.getLong("chat_id");
        doctor("reply", chatId, "您好");
        TestSupport.await(() -> first.messages.size() == 3);
        host.back();
        // Once the reply is notified, the background pull waits its slow delay.
        doctor("reply", chatId, "检查结果出来了");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> chatNotification(notifications) != null);
        Chat3Activity chat = reopenFromConsultList();
        TestSupport.await(() -> chat.messages.size() == 2);
        long sent = System.nanoTime();
        doctor("reply", chatId, "请按时服药");
        TestSupport.await(() -> chat.messages.size() == 3);
        assertTrue(System.nanoTime() - sent < TimeUnit.SECONDS.toNanos(5));
        assertEquals("请按时服药", text(chat, 2));
    }

    private static Notification chatNotification(NotificationManager notifications) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if ("chat".equals(notification.getChannelId())) {
                return notification;
            }
        }
        return null;
    }

    private static ClickableSpan link(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (text.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) {
                return span;
            }
        }
        throw new AssertionError("no link " + text);
    }

    /** Opens the consult tab's only chat, as a user reopens it. */
    private Chat3Activity reopenFromConsultList() {
        main.findViewById(R.id.bt_consult).performClick();
        host.pump();
        ConsultFragment consult = main.consultFragment;
        TestSupport.await(() -> consult.adapter.getItemCount() == 1);
        row(consult.recyclerView, 0).performClick();
        return host.await(Chat3Activity.class);
    }

    /** What the home page's consult link does. */
    private Chat3Activity openNewChat() {
        main.onClickConsultImmediately();
        Chat3Activity chat = host.await(Chat3Activity.class);
        TestSupport.await(() -> chat.messages.size() == 2);
        return chat;
    }

    private void send(Chat3Activity chat, String text) {
        input(chat).setText(text);
        chat.findViewById(R.id.chat_send_iv).performClick();
        TestSupport.await(() -> true);
    }

    private static EditText input(Chat3Activity chat) {
        return chat.findViewById(R.id.chat_content_et);
    }

    private void submitAppraisal(int stars, String text) {
        TestSupport.await(() -> host.dialog() != null);
        AlertDialog dialog = (AlertDialog) host.dialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar_star)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.et_input_content)).setText(text);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> !dialog.isShowing());
    }

    /** The text a row of the chat list shows. */
    private static String text(Chat3Activity chat, int position) {
        View row = row(chat.recyclerView, position);
        TextView text = row.findViewById(chat.adapter.getItemViewType(position) == 0 ? R.id.tv_send_msg : R.id.tv_receive_msg);
        return text.getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject doctor(String action, long chatId, String msg) {
        return TestSupport.json("doctor/" + action, "{\"chat_id\":" + chatId + ",\"msg\":\"" + msg + "\"}");
    }

    private JsonObject chat(int index) {
        return TestSupport.json("admin/state", "{}").getAsJsonArray("chats").get(index).getAsJsonObject();
    }

    private JsonArray messages(int index) {
        return chat(index).getAsJsonArray("messages");
    }

    private List<JsonElement> events(String api) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement event : TestSupport.json("admin/state", "{}").getAsJsonArray("events")) {
            if (api.equals(event.getAsJsonObject().get("api").getAsString())) {
                found.add(event);
            }
        }
        return found;
    }
}
