package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.valradex.LoginActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidInfoActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theInfoTabAsksForALoginWhichKeepsTheSessionAndOpensTheTab() {
        Host host = Older.start();
        Older.account("13800000001", "secret1");
        Older.click(host, R.id.main_tab_info);
        LoginActivity login = host.await(LoginActivity.class);

        Older.type(login, R.id.user_tel_num_editText, "13800000001");
        Older.type(login, R.id.user_password_editText, "wrong");
        Older.click(host, R.id.login_button);
        Older.toast("用户名或密码错误");
        assertTrue(host.current() instanceof LoginActivity);
        // the server can't be reached: the login says so and stays open
        ReflectionHelpers.setField(DataCenter.getCommonData(), "URL_NAMESPACE", "http://127.0.0.1:9/valradex");
        try {
            Older.click(host, R.id.login_button);
            Older.toast("网络连接不可用，请检查网络设置");
        } finally {
            ReflectionHelpers.setStaticField(DataCenter.class, "commonData", null);
        }
        assertTrue(host.current() instanceof LoginActivity);

        Older.login(host, "13800000001", "secret1");
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        assertTrue(ValraDexAndroidPreference.getLoginingTag(app));
        assertEquals("13800000001", ValraDexAndroidPreference.getUserName(app));
        assertFalse("no password in plain text", PreferenceManager.getDefaultSharedPreferences(app).getAll().containsValue("secret1"));
        assertEquals("127.0.0.1", ValraDexAndroidPreference.getChatServer(app));
        assertEquals("http://127.0.0.1:8090/valradex/poll", DataCenter.getCommonData().getREQUEST_SIMPLE_CHAT());
        assertTrue(DataCenter.userCookie.startsWith("VXSESSID="));
        assertEquals("广东省.广州市", ValraDexAndroidPreference.getUserAddressInfo(app));
        // the info tab shows the account, its data fetched with the session
        ValraDexAndroidInfoActivity info = (ValraDexAndroidInfoActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.account_textview)).getText().toString());
        TextView area = info.findViewById(R.id.area_sel_button);
        TestSupport.await(() -> "广东省.广州市".equals(area.getText().toString()));
    }
}
