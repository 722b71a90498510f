package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valradex.ChatNowActivity;
import com.valradex.DepartmentAllQuestionActivity;
import com.valradex.OrderNowActivity;
import com.valradex.R;
import com.valradex.ReplyChatHistory;
import com.valradex.SendMyQuestionActivity;
import com.valradex.ValraDexAndroidQuestionActivity;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.Chat;
import com.valradex.model.ChatDetailsHistoryItem;
import com.valradex.model.Doctor;
import com.valradex.utils.common.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Host host;

    @After
    public void close() {
        Chats.close(host);
    }

    @Test
    public void aQuestionAskedInADepartmentIsAnsweredAndItsReplyRead() {
        host = Older.start();
        Older.account("13900000003", "pw");
        Older.click(host, R.id.btn_fk);
        DepartmentAllQuestionActivity department = host.await(DepartmentAllQuestionActivity.class);
        assertEquals("妇科", ((TextView) department.findViewById(R.id.activity_title)).getText().toString());
        TestSupport.await(() -> department.findViewById(R.id.no_msg_textView).getVisibility() == View.VISIBLE);

        // asking needs a login first
        Older.click(host, R.id.activity_message);
        Older.login(host, "13900000003", "pw");
        host.await(DepartmentAllQuestionActivity.class);
        Older.click(host, R.id.activity_message);
        SendMyQuestionActivity ask = host.await(SendMyQuestionActivity.class);
        GridView categories = ask.findViewById(R.id.question_type_gridView);
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        Older.type(ask, R.id.question_editText, "月经推迟怎么办");
        Older.click(host, R.id.send_question_button);
        Older.toast("发布咨询成功");
        host.await(DepartmentAllQuestionActivity.class);
        JsonObject question = Chats.state().getAsJsonArray("questions").get(0).getAsJsonObject();
        assertEquals(111, question.get("questiontype").getAsInt());
        assertEquals("月经推迟怎么办", question.get("title").getAsString());
        assertTrue(ValraDexAndroidPreference.getFastSearchFlag(app));

        Chats.doctor("questionid", question.get("id").getAsString(), "doctorid", "101", "msg", "建议来院检查");
        ListView questions = department.findViewById(R.id.question_listview);
        Chats.pull(host, questions);
        TestSupport.await(() -> Chats.rowCount(questions) == 1);
        Chats.row(questions, 0).findViewById(R.id.question_item_one_reply_one_layout).performClick();
        ReplyChatHistory reply = host.await(ReplyChatHistory.class);
        assertEquals("与王丽对话", ((TextView) reply.findViewById(R.id.activity_title)).getText().toString());
        ListView history = reply.findViewById(R.id.reply_chat_listview);
        TestSupport.await(() -> Chats.rowCount(history) == 3);
        assertEquals("月经推迟怎么办", text(history, 0, R.id.user_chat_text));
        assertEquals("建议来院检查", text(history, 1, R.id.doctor_chat_text));
        assertEquals("由于隐私原因，隐藏剩余对话。", text(history, 2, R.id.doctor_chat_text));

        // booking with this doctor, and asking again
        reply.findViewById(R.id.to_order_button).performClick();
        host.pump();
        OrderNowActivity order = host.await(OrderNowActivity.class);
        assertEquals("王丽", ((Doctor) order.getIntent().getSerializableExtra("doctor")).getMsg().getName());
        host.back();
        host.await(ReplyChatHistory.class);
        Older.click(host, R.id.go_send_new_question_button);
        host.await(SendMyQuestionActivity.class);
    }

    @Test
    public void myQuestionsPageOnRefreshAndOpenTheirChats() {
        host = Chats.loggedIn("13900000004");
        for (int i = 0; i < 21; i++) {
            Chats.ask("111", "问题" + i);
        }
        ValraDexAndroidQuestionActivity mine = Robolectric.buildActivity(ValraDexAndroidQuestionActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.question_listview);
        TestSupport.await(() -> Chats.rowCount(list) == 20);
        assertEquals("问题20", text(list, 0, R.id.question_text));

        // the footer loads the next page, before the oldest question shown
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestSupport.await(() -> Chats.rowCount(list) == 21);
        assertEquals("问题0", text(list, 20, R.id.question_text));

        // pulled down, the list starts again from the newest, now with its answer
        Chats.ask("111", "新问题");
        Chats.doctor("questionid", "" + Chats.questionId(21), "doctorid", "102", "msg", "请来眼科");
        // scrolled back to the top, then pulled
        list.scrollListBy(-10000);
        Chats.pull(host, list);
        TestSupport.await(() -> Chats.rowCount(list) == 20 && "新问题".equals(text(list, 0, R.id.question_text)));
        assertEquals("请来眼科", text(list, 0, R.id.doctor_reply_one));

        // the answer opens the chat with its doctor
        Chats.row(list, 0).findViewById(R.id.question_item_one_reply_one_layout).performClick();
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        TestSupport.await(() -> Chats.rowCount(history) == 2);
        assertEquals("与陈明医生交流", ((TextView) chat.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("请来眼科", text(history, 1, R.id.doctor_chat_text));
    }

    @Test
    public void myQuestionsOpenedOfflineLoadOnAPull() {
        host = Chats.loggedIn("13900000008");
        Chats.ask("111", "月经不调");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ValraDexAndroidQuestionActivity mine = Robolectric.buildActivity(ValraDexAndroidQuestionActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.question_listview);

        // back online, a pull loads the list and its header closes
        shadowOf(network).setActiveNetworkInfo(online);
        Chats.pull(host, list);
        TestSupport.await(() -> Chats.rowCount(list) == 1);
        View header = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals(View.GONE, header.getVisibility());
    }

    private static String text(ListView list, int index, int id) {
        return ((TextView) Chats.row(list, index).findViewById(id)).getText().toString();
    }

    @Test
    public void theReplyHistoryDropsImagesAndKeepsItsFirstSixMessages() {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            items.append("{\"data\":\"{\\\"text\\\":\\\"m").append(i).append("\\\",\\\"image\\\":\\\"\\\"}\"},");
            if (i == 3) {
                items.append("{\"data\":\"{\\\"text\\\":\\\"\\\",\\\"image\\\":\\\"p.jpg\\\"}\"},");
            }
        }
        items.setLength(items.length() - 1);
        Chat chat = new Gson().fromJson("{\"msg\":{\"history\":{\"msg\":[" + items + "]}}}", Chat.class);
        List<ChatDetailsHistoryItem> left = CommonUtils.limitChat(chat).getMsg().getHistory().getMsg();
        assertEquals(6, left.size());
        for (int i = 0; i < 6; i++) {
            assertTrue(left.get(i).getData().contains("m" + (i + 1)));
        }
    }
}
