package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valradex.R;
import com.velvavan.tec.ui.activity.chat2.Chat2Activity;
import com.velvavan.tec.ui.activity.chat2.h5.ChatH5Activity;
import com.velvavan.tec.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.SpUtils;
import stubserver.StubServer;
import support.Host;
import support.TestSupport;

/**
 * The chat screens of other versions, which nothing starts, opened directly with the
 * chat service bound (from the start, as the app does).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherChatScreensTest {
    private StubServer server;
    private Host host;
    private MainActivity main;

    @Before
    public void start() {
        server = TestSupport.server();
        host = Host.startCurrent();
        main = (MainActivity) host.current();
    }

    @Test
    public void chat2CreatesSendsAndPulls() {
        main.startActivity(new Intent(main, Chat2Activity.class));
        Chat2Activity chat = host.await(Chat2Activity.class);
        TestSupport.await(() -> chat.messages.size() == 2);
        ((EditText) chat.findViewById(R.id.chat_content_et)).setText("头痛三天了");
        chat.findViewById(R.id.chat_send_iv).performClick();
        TestSupport.await(() -> messages().size() == 1);
        assertEquals("头痛三天了", messages().get(0).getAsJsonObject().get("msg").getAsString());
        TestSupport.json("doctor/reply", "{\"chat_id\":" + SpUtils.getLong("chat_id") + ",\"msg\":\"建议多喝水\"}");
        TestSupport.await(() -> chat.messages.size() == 4);
        assertEquals("建议多喝水", chat.messages.get(3).getMsg());
        assertEquals(1, chat.messages.get(3).getMsgType());
    }

    @Test
    public void chat2HandsAWebChatToTheH5Screen() {
        SpUtils.putString("sp_key_web_test_tag", "false&true&false");
        main.startActivity(new Intent(main, Chat2Activity.class));
        ChatH5Activity h5 = host.await(ChatH5Activity.class);
        String url = chat().get("url").getAsString();
        assertEquals(url, shadowOf(h5.webView).getLastLoadedUrl());
        // Under Robolectric the page runs no script: the test calls the bridge as the script would.
        ChatH5Activity.JsBridge bridge = h5.new JsBridge();
        bridge.setClientServerName("msg-client", "msg-agent");
        bridge.message("<div class=\"msg-agent\"><div class=\"msg\">您好，我是王医生</div></div>", "1");
        TestSupport.await(() -> h5.messages.size() == 1);
        assertEquals("您好，我是王医生", h5.messages.get(0).getMsg());
        TestSupport.await(() -> messages().size() == 1);
        assertEquals(1, messages().get(0).getAsJsonObject().get("userid").getAsInt());
        TestSupport.await(this::connectedReported);
    }

    /** Quotes and line breaks in the typed text stay inside the page script's string. */
    @Test
    public void h5SendsTextWithQuotesAndLineBreaks() {
        SpUtils.putString("sp_key_web_test_tag", "false&true&false");
        main.startActivity(new Intent(main, Chat2Activity.class));
        ChatH5Activity h5 = host.await(ChatH5Activity.class);
        // Under Robolectric the page runs no script: the view keeps the scripts it is given.
        List<String> scripts = new ArrayList<>();
        h5.webView = new WebView(h5) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        ((EditText) h5.findViewById(R.id.chat_content_et)).setText("报告写着'阴性'\n明天复查");
        h5.findViewById(R.id.chat_send_iv).performClick();
        TestSupport.await(() -> scripts.size() == 2);
        assertTrue(scripts.get(0).contains("value='报告写着\\'阴性\\'\\n明天复查';"));
    }

    private boolean connectedReported() {
        for (JsonElement event : TestSupport.json("admin/state", "{}").getAsJsonArray("events")) {
            JsonObject e = event.getAsJsonObject();
            if ("update-status".equals(e.get("api").getAsString())
                    && "2".equals(e.getAsJsonObject("data").get("state").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject chat() {
        return TestSupport.json("admin/state", "{}").getAsJsonArray("chats").get(0).getAsJsonObject();
    }

    private JsonArray messages() {
        return chat().getAsJsonArray("messages");
    }
}
