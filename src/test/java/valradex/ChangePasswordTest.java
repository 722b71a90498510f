package valradex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valradex.ChangePasswordActivity;
import com.valradex.LoginActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidHomeActivity;
import com.valradex.ValraDexAndroidInfoActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.ValraDexAndroidPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theNewPasswordReplacesTheOldOneAfterALogout() {
        Host host = Older.start();
        Older.account("13700000003", "old3");
        Older.click(host, R.id.main_tab_info);
        Older.login(host, "13700000003", "old3");
        host.await(ValraDexAndroidMainActivity.class);

        Older.click(host, R.id.change_password_button);
        ChangePasswordActivity change = host.await(ChangePasswordActivity.class);
        Older.type(change, R.id.old_password_editText, "nope");
        Older.type(change, R.id.first_new_password_editText, "new3");
        Older.type(change, R.id.second_new_password_editText, "new3");
        Older.click(host, R.id.change_passwrod_commit_button);
        Older.toast("原密码错误");
        assertTrue(host.current() instanceof ChangePasswordActivity);
        Older.type(change, R.id.old_password_editText, "old3");
        Older.click(host, R.id.change_passwrod_commit_button);
        Older.toast("密码修改成功");
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);

        // logout, then only the new password logs in
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ValraDexAndroidInfoActivity);
        Older.click(host, R.id.logout_button);
        TestSupport.await(() -> {
            host.pump();
            return main.getLocalActivityManager().getCurrentActivity() instanceof ValraDexAndroidHomeActivity;
        });
        assertFalse(ValraDexAndroidPreference.getLoginingTag(app));
        Older.click(host, R.id.main_tab_info);
        LoginActivity login = host.await(LoginActivity.class);
        Older.type(login, R.id.user_tel_num_editText, "13700000003");
        Older.type(login, R.id.user_password_editText, "old3");
        Older.click(host, R.id.login_button);
        Older.toast("用户名或密码错误");
        Older.login(host, "13700000003", "new3");
        assertTrue(ValraDexAndroidPreference.getLoginingTag(app));
    }
}
