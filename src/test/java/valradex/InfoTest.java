package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.valradex.R;
import com.valradex.ValraDexAndroidHomeActivity;
import com.valradex.ValraDexAndroidInfoActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.ValraDexAndroidPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kankan.wheel.widget.WheelView;
import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theProfileIsEditedWithAnElevenDigitTelAndANewArea() {
        Host host = OrderTest.loggedIn("13800000041");
        ValraDexAndroidInfoActivity info = infoTab(host);
        TestSupport.await(() -> "广东省.广州市".equals(OrderTest.text(info, R.id.area_sel_button)));
        Older.click(host, R.id.age_button);
        Older.type(info, R.id.userage_editText, "28");
        Older.click(host, R.id.mobile_button);
        Older.type(info, R.id.usertel_editText, "1380000004");
        Older.click(host, R.id.update_info_button);
        OrderTest.toast("请输入11位电话号码");

        Older.type(info, R.id.usertel_editText, "13900000041");
        Older.click(host, R.id.area_sel_button);
        Dialog dialog = host.dialog();
        ((WheelView) dialog.findViewById(R.id.country)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.city)).setCurrentItem(2);
        dialog.findViewById(R.id.city_selected_button).performClick();
        Older.click(host, R.id.update_info_button);
        OrderTest.toast("修改成功");
        assertEquals("28", OrderTest.text(info, R.id.age_textView));
        assertEquals("13900000041", OrderTest.text(info, R.id.mobile_textView));
        assertEquals("北京市.朝阳区", ValraDexAndroidPreference.getUserAddressInfo(app));

        // read back from the server
        Older.click(host, R.id.main_tab_home);
        ValraDexAndroidInfoActivity again = infoTab(host);
        TestSupport.await(() -> "13900000041".equals(OrderTest.text(again, R.id.mobile_textView)));
        assertEquals("28", OrderTest.text(again, R.id.age_textView));
        assertEquals("北京市.朝阳区", OrderTest.text(again, R.id.area_sel_button));
    }

    /** Opened without a network the profile stays empty; a save with nothing filled does nothing, one with a tel saves it. */
    @Test
    public void aProfileOpenedOfflineSavesAnElevenDigitTel() {
        Host host = OrderTest.loggedIn("13800000044");
        // the profile loaded at login has come; then, as in a new process, no area or city loaded yet
        TestSupport.await(() -> TestSupport.programThreads().findAny().isEmpty());
        ValraDexAndroidInfoActivity.area = ValraDexAndroidInfoActivity.cityCode = ValraDexAndroidInfoActivity.cityChildCode = null;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ValraDexAndroidInfoActivity info = infoTab(host);
        Older.click(host, R.id.update_info_button);

        Older.click(host, R.id.mobile_button);
        Older.type(info, R.id.usertel_editText, "13900000044");
        Older.click(host, R.id.update_info_button);
        OrderTest.toast("修改成功");
        assertEquals("13900000044", OrderTest.text(info, R.id.mobile_textView));
        assertEquals("广东省.广州市", ValraDexAndroidPreference.getUserAddressInfo(app));
    }

    /** Each 修改 button opens its field for editing, as tapping its row does. */
    @Test
    public void theChangeButtonsOpenTheirFields() {
        Host host = OrderTest.loggedIn("13800000042");
        ValraDexAndroidInfoActivity info = infoTab(host);
        int[] buttons = {R.id.change_username_button, R.id.change_age_button, R.id.change_tel_button};
        int[] fields = {R.id.username_editText, R.id.userage_editText, R.id.usertel_editText};
        for (int i = 0; i < buttons.length; i++) {
            Older.click(host, buttons[i]);
            assertEquals(View.VISIBLE, Older.find(info.getWindow().getDecorView(), fields[i]).getVisibility());
        }
    }

    /** After logout the one tab host shows the home tab, and back leaves it, not the old profile. */
    @Test
    public void logoutLeavesNoProfileBehind() {
        Host host = OrderTest.loggedIn("13800000043");
        ValraDexAndroidMainActivity main = (ValraDexAndroidMainActivity) host.current();
        infoTab(host);
        Older.click(host, R.id.logout_button);
        TestSupport.await(() -> {
            host.pump();
            return host.current() instanceof ValraDexAndroidMainActivity && ((ValraDexAndroidMainActivity) host.current())
                    .getLocalActivityManager().getCurrentActivity() instanceof ValraDexAndroidHomeActivity;
        });
        assertSame(main, host.current());
        host.back();
        assertNull(host.current());
    }

    private static ValraDexAndroidInfoActivity infoTab(Host host) {
        Older.click(host, R.id.main_tab_info);
        return (ValraDexAndroidInfoActivity) ((ValraDexAndroidMainActivity) host.current()).getLocalActivityManager()
                .getCurrentActivity();
    }
}
