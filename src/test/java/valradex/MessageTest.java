package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.ChatNowActivity;
import com.valradex.LoginActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidChatListActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.ValraDexAndroidMessageActivity;
import com.valradex.data.DataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Host host;

    @After
    public void close() {
        Chats.close(host);
    }

    @Test
    public void theMessagesPageAndTheAppLinksItRoutes() throws Exception {
        host = Older.start();
        Older.account("13900000006", "pw");
        WebView web = messagesTab();
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("登录后查看您的消息"));

        // an activity's consultation asks for a login first, then opens the chat with its doctor
        route(web, "app://huodong/chat/1");
        host.await(LoginActivity.class);
        Older.login(host, "13900000006", "pw");
        route(web, "app://huodong/chat/1");
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        TextView title = chat.findViewById(R.id.activity_title);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        TestSupport.await(() -> "广州示例医院".equals(title.getText().toString()) && Chats.rows(history) != null);
        ((EditText) chat.findViewById(R.id.chat_now_editText)).setText("体检有优惠吗");
        chat.findViewById(R.id.send_chat_button).performClick();
        TestSupport.await(() -> Chats.rowCount(history) == 1);
        String chatid = Chats.state().getAsJsonArray("chats").get(0).getAsJsonObject().get("chatid").getAsString();
        Chats.doctor("chatid", chatid, "msg", "本月有优惠");
        TestSupport.await(() -> Chats.rowCount(history) == 2);
        assertEquals("本月有优惠", ((TextView) Chats.row(history, 1).findViewById(R.id.doctor_chat_text)).getText().toString());
        chat.findViewById(R.id.activity_return).performClick();
        host.await(ValraDexAndroidMainActivity.class);

        // logged in, the page lists the chat; its link opens it
        Older.click(host, R.id.main_tab_home);
        web = messagesTab();
        page = get(shadowOf(web).getLastLoadedUrl());
        Matcher link = Pattern.compile("app://message/chat/\\d+").matcher(page);
        assertTrue(page, link.find());
        route(web, link.group());
        chat = host.await(ChatNowActivity.class);
        ListView again = chat.findViewById(R.id.chat_now_listView);
        TestSupport.await(() -> Chats.rowCount(again) == 2);
        chat.findViewById(R.id.activity_return).performClick();
        host.await(ValraDexAndroidMainActivity.class);

        // a booking that is not there; the chats list
        web = messagesTab();
        route(web, "app://message/booking/999");
        Older.toast("未找到预约信息");
        route(web, "app://message/mychatlist");
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        TestSupport.await(() -> main.getLocalActivityManager().getCurrentActivity() instanceof ValraDexAndroidChatListActivity);
        assertEquals(2, DataCenter.getTransferData().getMAIN_PAGE());
    }

    private WebView messagesTab() {
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        Older.click(host, R.id.main_tab_message);
        ValraDexAndroidMessageActivity tab = (ValraDexAndroidMessageActivity) main.getLocalActivityManager().getCurrentActivity();
        return tab.findViewById(R.id.webview);
    }

    /** A link tapped in the page: the page's client decides where it goes. */
    private void route(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, url);
        host.pump();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
