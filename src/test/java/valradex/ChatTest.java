package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valradex.ChatImageShowActivity;
import com.valradex.ChatNowActivity;
import com.valradex.MyMapActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidChatListActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.views.MyAlertDialog;
import com.valradex.views.MyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private Host host;

    @After
    public void close() {
        Chats.close(host);
    }

    @Test
    public void aChatFromTheListSendsTextAndAnImageAndGetsTheDoctorsAnswerByLongPoll() throws Exception {
        host = Chats.loggedIn("13900000001");
        Chats.ask("111", "月经推迟一周怎么办");
        int chatid = Chats.doctor("questionid", "" + Chats.questionId(0), "doctorid", "101", "msg", "建议先做检查")
                .getAsJsonObject("msg").get("chatid").getAsInt();
        Chats.ask("131", "脸上长痘");

        // the tab anew: newest first, the unanswered question and the chat, and the unread badge
        Older.click(host, R.id.main_tab_home);
        Older.click(host, R.id.main_tab_chat);
        ValraDexAndroidChatListActivity tab = chatTab(host);
        ListView list = tab.findViewById(R.id.question_listview);
        TextView badge = tab.findViewById(R.id.msg_count_textView);
        TestSupport.await(() -> Chats.rowCount(list) == 2 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // the first row below the pull-to-refresh header has no chat yet
        Chats.tapRow(host, list, 1);
        assertTrue(host.dialog() instanceof MyAlertDialog);
        assertEquals("您的咨询尚未有人回复",
                ((TextView) host.dialog().findViewById(R.id.alert_textView)).getText().toString());
        host.dialog().dismiss();

        // a notification flag left over does not make the list's chat read a notification's extra
        DataCenter.getTransferData().setFromNotiFlag(true);
        Chats.tapRow(host, list, 2);
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        TextView title = chat.findViewById(R.id.activity_title);
        TestSupport.await(() -> Chats.rowCount(history) == 2);
        assertEquals("与王丽医生交流", title.getText().toString());
        assertEquals("建议先做检查", rowText(history, 1, R.id.doctor_chat_text));

        ((EditText) chat.findViewById(R.id.chat_now_editText)).setText("需要空腹吗");
        chat.findViewById(R.id.send_chat_button).performClick();
        TestSupport.await(() -> Chats.rowCount(history) == 3);
        assertEquals("需要空腹吗", data(Chats.messages(chatid).get(0)).get("text").getAsString());

        // the doctor's answer comes by the long-poll
        Chats.doctor("chatid", "" + chatid, "msg", "需要空腹");
        TestSupport.await(() -> Chats.rowCount(history) == 4);
        assertEquals("需要空腹", rowText(history, 3, R.id.doctor_chat_text));

        // an image picked in the gallery is uploaded and sent, and opens full size
        chat.findViewById(R.id.send_image_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(picked));
        TestSupport.await(() -> Chats.rowCount(history) == 5 && Chats.messages(chatid).size() == 3);
        JsonObject image = Chats.messages(chatid).get(2).getAsJsonObject();
        assertEquals(Chats.userId(), image.get("from").getAsString());
        assertTrue(data(image).get("image").getAsString().startsWith("img"));

        Chats.row(history, 4).findViewById(R.id.user_chat_image).performClick();
        ChatImageShowActivity show = host.await(ChatImageShowActivity.class);
        ImageView full = show.findViewById(R.id.chat_image_show_imageView);
        TestSupport.await(() -> full.getDrawable() != null);
        host.back();
        chat = host.await(ChatNowActivity.class);
        chat.findViewById(R.id.activity_return).performClick();
        host.await(ValraDexAndroidMainActivity.class);
        assertEquals(2, DataCenter.getTransferData().getMAIN_PAGE());
    }

    @Test
    public void phoneMapAndBookingRowsAndTheRating() {
        host = Chats.loggedIn("13900000002");
        Chats.ask("111", "小腹痛");
        String chatid = Chats.doctor("questionid", "" + Chats.questionId(0), "doctorid", "101", "msg", "可以来院看看")
                .getAsJsonObject("msg").get("chatid").getAsString();
        Chats.doctor("chatid", chatid, "type", "tel", "data", "02088886666", "msg", "预约电话");
        Chats.doctor("chatid", chatid, "type", "map", "data", "{\"jingwei\":\"113.264435,23.129163\"}");

        Older.click(host, R.id.main_tab_home);
        Older.click(host, R.id.main_tab_chat);
        ListView list = chatTab(host).findViewById(R.id.question_listview);
        TestSupport.await(() -> Chats.rowCount(list) == 1);
        Chats.tapRow(host, list, 1);
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        TestSupport.await(() -> Chats.rowCount(history) == 4);

        Button call = Chats.row(history, 2).findViewById(R.id.call_button);
        assertEquals("拨打：02088886666", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        // a booking made from this chat (as OrderNowActivity makes it and hands its id back) shows
        // once, however often the chat comes back to the front
        String booking = Chats.post("api/booking", true, "userid", Chats.userId(), "bookuserid", Chats.userId(),
                "chatid", chatid, "truename", "张三", "tel", "13900000002", "age", "30", "memo", "",
                "bookingday", "1798000000", "officeid", "11", "hospitalid", "1").get("msg").getAsString();
        DataCenter.getTransferData().setBookingId(booking);
        for (int i = 0; i < 2; i++) {
            Chats.row(history, 3).findViewById(R.id.doctor_chat_image).performClick();
            MyMapActivity map = host.await(MyMapActivity.class);
            assertEquals("经度：113.264435\n纬度：23.129163",
                    ((TextView) map.findViewById(R.id.map_point_textView)).getText().toString());
            host.back();
            host.await(ChatNowActivity.class);
            TestSupport.await(() -> Chats.rowCount(history) == 5);
        }
        TestSupport.await(() -> "广州示例医院".equals(rowText(history, 4, R.id.hospital_name_textView)));

        chat.findViewById(R.id.value_dialog_show_button).performClick();
        MyDialog rating = (MyDialog) host.dialog();
        rating.findViewById(R.id.radio_btn_good).performClick();
        ((EditText) rating.findViewById(R.id.value_editText)).setText("很耐心");
        rating.findViewById(R.id.send_value_button).performClick();
        Older.toast("发布评价成功");
        chat.findViewById(R.id.activity_return).performClick();
        host.await(ValraDexAndroidMainActivity.class);

        // the list shows the mark; sent again from there, the mark already given stays
        Older.click(host, R.id.main_tab_home);
        Older.click(host, R.id.main_tab_chat);
        ListView again = chatTab(host).findViewById(R.id.question_listview);
        TestSupport.await(() -> Chats.rowCount(again) == 1);
        TextView mark = Chats.row(again, 0).findViewById(R.id.value_list_button);
        assertEquals("好评", mark.getText().toString());
        mark.performClick();
        MyDialog second = (MyDialog) host.dialog();
        second.findViewById(R.id.send_value_button).performClick();
        TestSupport.await(() -> chat(chatid).get("summary").getAsString().equals("很耐心")
                && !(host.dialog() instanceof MyDialog));
        assertEquals(10, chat(chatid).get("marknum").getAsInt());
    }

    @Test
    public void olderMessagesLoadWhenTheChatIsPulledDown() {
        host = Chats.loggedIn("13900000007");
        Chats.ask("111", "痛经");
        String chatid = Chats.doctor("questionid", "" + Chats.questionId(0), "doctorid", "101", "msg", "多休息")
                .getAsJsonObject("msg").get("chatid").getAsString();
        for (int i = 0; i < 25; i++) {
            Chats.doctor("chatid", chatid, "msg", "第" + i + "条");
        }
        Older.click(host, R.id.main_tab_home);
        Older.click(host, R.id.main_tab_chat);
        ListView list = chatTab(host).findViewById(R.id.question_listview);
        TestSupport.await(() -> Chats.rowCount(list) == 1);
        Chats.tapRow(host, list, 1);
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        // the question and the answer, then the latest page of messages
        TestSupport.await(() -> Chats.rowCount(history) == 22);
        assertEquals("第5条", rowText(history, 2, R.id.doctor_chat_text));

        history.scrollListBy(-10000);
        Chats.pull(host, history);
        TestSupport.await(() -> Chats.rowCount(history) == 27);
        assertEquals("第0条", rowText(history, 2, R.id.doctor_chat_text));
        history.scrollListBy(-10000);
        Chats.pull(host, history);
        Older.toast("无更多历史对话纪录");
        assertEquals(27, Chats.rowCount(history));
    }

    private static ValraDexAndroidChatListActivity chatTab(Host host) {
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        return (ValraDexAndroidChatListActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static JsonObject chat(String chatid) {
        for (JsonElement chat : Chats.state().getAsJsonArray("chats")) {
            if (chat.getAsJsonObject().get("chatid").getAsString().equals(chatid)) {
                return chat.getAsJsonObject();
            }
        }
        throw new AssertionError("no chat " + chatid);
    }

    private static String rowText(ListView list, int index, int id) {
        return ((TextView) Chats.row(list, index).findViewById(id)).getText().toString();
    }

    private static JsonObject data(JsonElement message) {
        return JsonParser.parseString(message.getAsJsonObject().get("data").getAsString()).getAsJsonObject();
    }

    private static byte[] jpeg() throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
