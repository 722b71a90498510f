package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valradex.R;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.LoadingActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.SpUtils;
import support.Host;
import support.TestSupport;

/**
 * The older start screen: consent through LoadingActivity (request 101, result 102), then
 * activation and pre-dispatch against the stand-in server, then the 5 s countdown to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private static LoadingActivity consentScreen(Host host) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return host.await(LoadingActivity.class);
    }

    @Test
    public void consentActivationAndPreDispatchThenCountdownOpensMain() {
        TestSupport.server();
        Host host = Host.start(SplashActivity.class, ChatService.class);
        consentScreen(host).findViewById(R.id.tv_commit).performClick();
        SplashActivity splash = host.await(SplashActivity.class);

        TestSupport.await(() -> splash.countDownStarted);
        assertTrue(SpUtils.getBoolean("app_authority", false));
        assertEquals(10001, SpUtils.getLong("user_id"));
        assertEquals("", SpUtils.getString("check_hospital", "x"));
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(splash, host.current());
        assertTrue(time.getText().toString().matches("[0-4]s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.await(MainActivity.class);
    }

    /** Pre-dispatch without a hospital stores the hospital page's address with uuid and addrdetail. */
    @Test
    public void preDispatchWithoutHospitalStoresThePageAddress() {
        TestSupport.server();
        TestSupport.call("admin/config", "hospital_id=-1&jin_wei_val=31.2,121.4");
        Host host = Host.start(SplashActivity.class, ChatService.class);
        consentScreen(host).findViewById(R.id.tv_commit).performClick();
        SplashActivity splash = host.await(SplashActivity.class);

        TestSupport.await(() -> splash.countDownStarted);
        assertTrue(SpUtils.getString("check_hospital", "").endsWith("&addrdetail=31.2,121.4"));
    }

    @Test
    public void failedActivationIsRetriedAndFailedPreDispatchStillCountsDown() {
        TestSupport.server();
        TestSupport.call("admin/fail", "path=api/app-active&code=1&msg=激活失败");
        TestSupport.call("admin/fail", "path=api/pre-dispatch&code=1001&msg=用户不存在");
        Host host = Host.start(SplashActivity.class, ChatService.class);
        consentScreen(host).findViewById(R.id.tv_commit).performClick();
        SplashActivity splash = host.await(SplashActivity.class);

        TestSupport.await(() -> splash.countDownStarted);
        assertEquals(10001, SpUtils.getLong("user_id"));
        assertTrue(TestSupport.call("admin/state", null).contains("\"user_id\":10001"));
    }

    @Test
    public void refusedConsentClosesTheSplashAfterTwoSeconds() {
        Host host = Host.start(SplashActivity.class);
        consentScreen(host).findViewById(R.id.tv_no_used).performClick();
        SplashActivity splash = host.await(SplashActivity.class);

        assertEquals("两秒后退出", ShadowToast.getTextOfLatestToast());
        assertEquals(false, splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(0, SpUtils.getLong("user_id"));
    }
}
