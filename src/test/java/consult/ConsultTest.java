package consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valradex.R;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.consult.ConsultActivity;
import com.velvavan.tec.ui.activity.feedback.FeedBackActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;
import com.velvavan.tec.ui.fragment.consult.ConsultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.SpUtils;
import stubserver.StubServer;
import support.Host;
import support.TestSupport;

/**
 * From the start (WelcomeActivity → MainActivity): the consult tab, the bulk delete and the
 * feedback form against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    private StubServer server;
    private Host host;
    private MainActivity main;
    private long userId;

    @Before
    public void start() {
        server = TestSupport.server();
        host = Host.startCurrent();
        main = (MainActivity) host.current();
        userId = SpUtils.getLong("user_id");
    }

    @Test
    public void consultTabListsTheUsersChats() throws Exception {
        long first = createChat();
        createChat();
        createChat();
        ConsultFragment fragment = openConsultTab();
        TestSupport.await(() -> fragment.adapter.getItemCount() == 3);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        // Newest first; a row tap opens the chat by its id.
        row(fragment.recyclerView, 2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Chat3Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, opened.getLongExtra("chat_id", 0));
    }

    @Test
    public void bulkDeleteRemovesTheSelectedChats() throws Exception {
        createChat();
        createChat();
        long kept = createChat();
        ConsultFragment fragment = openConsultTab();
        TestSupport.await(() -> fragment.adapter.getItemCount() == 3);
        main.findViewById(R.id.iv_clean).performClick();
        ConsultActivity consult = host.await(ConsultActivity.class);
        row(consult.recyclerView, 1).performClick();
        row(consult.recyclerView, 2).performClick();
        assertEquals("2", consult.numText.getText().toString());
        consult.findViewById(R.id.btn_clean).performClick();
        TestSupport.await(() -> consult.adapter.getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, consult.adapter.getItem(0).getId());
        JsonArray chats = state().getAsJsonArray("chats");
        assertEquals(1, chats.size());
        assertEquals(kept, chats.get(0).getAsJsonObject().get("chat_id").getAsLong());
        // The refresh broadcast reloads the consult tab behind.
        TestSupport.await(() -> fragment.adapter.getItemCount() == 1);
    }

    @Test
    public void failedDeleteKeepsTheRows() throws Exception {
        createChat();
        ConsultFragment fragment = openConsultTab();
        TestSupport.await(() -> fragment.adapter.getItemCount() == 1);
        main.findViewById(R.id.iv_clean).performClick();
        ConsultActivity consult = host.await(ConsultActivity.class);
        consult.findViewById(R.id.iv_check_all).performClick();
        TestSupport.json("admin/fail", "{\"path\":\"/api/del-chats\",\"code\":1,\"msg\":\"删除失败\"}");
        consult.findViewById(R.id.btn_clean).performClick();
        TestSupport.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, consult.adapter.getItemCount());
        assertEquals(1, state().getAsJsonArray("chats").size());
    }

    @Test
    public void loadErrorsShowTheirMessagesAndRetryReloads() throws Exception {
        fail(2004);
        ConsultFragment fragment = openConsultTab();
        TestSupport.await(() -> shows(fragment.multipleStatusView.noNetworkView, main.getString(R.string.no_network)));
        fail(2008);
        fragment.multipleStatusView.findViewById(R.id.no_network_retry_view).performClick();
        TestSupport.await(() -> shows(fragment.multipleStatusView.noNetworkView, main.getString(R.string.network_connect_timeout)));
        fail(500);
        fragment.multipleStatusView.findViewById(R.id.no_network_retry_view).performClick();
        TestSupport.await(() -> shows(fragment.multipleStatusView.errorView, main.getString(R.string.load_fail)));
        // No chats yet: the retry ends in the empty state.
        fragment.multipleStatusView.findViewById(R.id.error_retry_view).performClick();
        TestSupport.await(() -> shows(fragment.multipleStatusView.emptyView, "暂无数据"));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.bt_commit).performClick();
        host.pump();
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.et_contact_address)).setText("13800000000");
        feedback.findViewById(R.id.bt_commit).performClick();
        TestSupport.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", feedback.contentInput.getText().toString());
        JsonArray stored = state().getAsJsonArray("feedback");
        assertEquals(1, stored.size());
        JsonObject data = stored.get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("希望增加夜间模式", data.get("content").getAsString());
        assertEquals("13800000000", data.get("contact").getAsString());
        assertEquals(userId, stored.get(0).getAsJsonObject().get("user_id").getAsLong());
    }

    private ConsultFragment openConsultTab() {
        main.findViewById(R.id.bt_consult).performClick();
        host.pump();
        assertTrue(main.consultFragment != null);
        return main.consultFragment;
    }

    private FeedBackActivity openFeedback() {
        main.findViewById(R.id.bt_me).performClick();
        host.pump();
        main.findViewById(R.id.multi_question).performClick();
        return host.await(FeedBackActivity.class);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The state view is the one shown, with this hint. */
    private static boolean shows(View state, String hint) {
        return state != null && state.getVisibility() == View.VISIBLE
                && hint.equals(((TextView) state.findViewById(R.id.status_hint_content)).getText().toString());
    }

    private long createChat() throws Exception {
        return TestSupport.json("api/chat-create", "{\"common\":{\"user_id\":" + userId + "},\"data\":{}}")
                .getAsJsonObject("data").get("chat_id").getAsLong();
    }

    private void fail(int code) throws Exception {
        TestSupport.json("admin/fail", "{\"path\":\"/api/chat-list\",\"code\":" + code + "}");
    }

    private JsonObject state() throws Exception {
        return TestSupport.json("admin/state", "{}");
    }
}
