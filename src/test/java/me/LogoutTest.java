package me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.valradex.R;
import com.velvavan.tec.model.data.base.PersonInfo;
import com.velvavan.tec.ui.activity.logout.LogoutActivity;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.Host;
import support.TestSupport;

/**
 * Deleting the account removes the user on the server and every local trace, and the
 * program starts again at the consent dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void deletedAccountIsGoneAndTheStartAsksForConsentAgain() throws Exception {
        TestSupport.server();
        Host host = Me.start();
        long user = prefs().getLong("user_id", 0);
        PersonInfo info = new PersonInfo();
        info.setNickName("小林");
        info.save();
        LogoutActivity logout = toLogout(host);

        Me.click(host, R.id.iv_check);
        Me.click(host, R.id.tv_logout);
        Me.press(host.dialog(), DialogInterface.BUTTON_POSITIVE);
        host.await(WelcomeActivity.class);

        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.call("admin/state", "{}").contains("\"user_id\":" + user));
        assertTrue(logout.isFinishing());
        assertEquals(0, prefs().getLong("user_id", 0));
        assertNull(LitePal.find(PersonInfo.class, 1L));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(host.dialog());
    }

    @Test
    public void withoutTheTickNothingIsAsked() {
        TestSupport.server();
        Host host = Me.start();
        toLogout(host);
        Me.click(host, R.id.tv_logout);
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(host.dialog());
    }

    @Test
    public void refusedDeletionKeepsEverything() throws Exception {
        TestSupport.server();
        Host host = Me.start();
        long user = prefs().getLong("user_id", 0);
        LogoutActivity logout = toLogout(host);
        TestSupport.call("admin/fail", "{\"path\":\"/api/del-user\",\"code\":1001,\"msg\":\"注销失败\"}");

        Me.click(host, R.id.iv_check);
        Me.click(host, R.id.tv_logout);
        Me.press(host.dialog(), DialogInterface.BUTTON_POSITIVE);
        TestSupport.await(() -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(logout.isFinishing());
        assertEquals(user, prefs().getLong("user_id", 0));
        assertTrue(TestSupport.call("admin/state", "{}").contains("\"user_id\":" + user));
    }

    static LogoutActivity toLogout(Host host) {
        Me.open(host, R.id.multi_setting, SettingsActivity.class);
        Me.open(host, R.id.liv_user_account_safe, PersonInformationListActivity.class);
        return Me.open(host, R.id.liv_user_logout, LogoutActivity.class);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }
}
