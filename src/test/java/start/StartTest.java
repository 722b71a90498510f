package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valradex.R;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.SpUtils;
import support.Host;
import support.TestSupport;

/**
 * The current program's start: consent, device ids, activation and pre-dispatch against the
 * stand-in server, then the main window.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private View consent(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return host.dialog().findViewById(id);
    }

    @Test
    public void agreeingActivatesAndReachesTheMainWindow() {
        host = Host.start(WelcomeActivity.class, ChatService.class);
        consent(R.id.dialog_positive_btn).performClick();

        host.await(MainActivity.class);
        assertEquals(1, SpUtils.getInt("app_authority_status"));
        long userId = SpUtils.getLong("user_id");
        assertTrue(userId > 0);
        assertTrue(TestSupport.call("admin/state", null).contains("\"user_id\":" + userId));
        assertTrue(SpUtils.getBoolean("app_activate", false));
        assertTrue(SpUtils.getString("device_id", "").length() > 0);
    }

    @Test
    public void refusingTwiceLeavesTheApp() {
        host = Host.start(WelcomeActivity.class, ChatService.class);
        consent(R.id.dialog_negative_btn).performClick();
        host.pump();
        assertEquals(2, SpUtils.getInt("app_authority_status"));
        assertEquals(View.VISIBLE, host.dialog().findViewById(R.id.ll_bottom2).getVisibility());

        host.dialog().findViewById(R.id.dialog_negative_btn2).performClick();
        assertEquals("两秒后退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(host.current().isFinishing());
        assertEquals(0, SpUtils.getLong("user_id"));
    }

    @Test
    public void failedActivationIsRetriedThenShown() {
        TestSupport.call("admin/fail", "path=api/app-active&code=1&msg=激活失败&count=3");
        host = Host.start(WelcomeActivity.class, ChatService.class);
        consent(R.id.dialog_positive_btn).performClick();

        TestSupport.await(() -> "激活失败".equals(ShadowToast.getTextOfLatestToast()));
        host.pump();
        assertTrue(host.current() instanceof WelcomeActivity);
        assertEquals(0, SpUtils.getLong("user_id"));
        assertEquals(0, ((WelcomeActivity) host.current()).retryCount);
    }

    @Test
    public void skipGoesToTheMainWindowAtOnce() {
        host = Host.start(WelcomeActivity.class, ChatService.class);
        host.current().findViewById(R.id.bt_start).performClick();
        host.pump();
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void consentLinksOpenTheirDocuments() {
        host = Host.start(WelcomeActivity.class, ChatService.class);
        TextView content = (TextView) consent(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        int[] flags = new int[4];
        for (ClickableSpan link : links) {
            link.onClick(content);
            Intent intent = shadowOf(host.current()).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            flags[indexOf(title)] = intent.getIntExtra("params_flag", 0);
        }
        assertEquals(1, flags[0]);
        assertEquals(2, flags[1]);
        assertEquals(6, flags[2]);
        assertEquals(7, flags[3]);
    }

    private static int indexOf(String title) {
        String[] titles = {"《用户协议》", "《隐私政策》", "《儿童个人信息保护政策》", "《儿童监护人须知》"};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }
}
