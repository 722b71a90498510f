package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.valradex.R;
import com.valradex.RegisterActivity;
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
public class RegisterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewUserPicksAnAreaRegistersAndIsLoggedIn() {
        Host host = Older.start();
        Older.click(host, R.id.main_tab_info);
        Older.click(host, R.id.cancel_button);
        RegisterActivity register = host.await(RegisterActivity.class);
        Button area = register.findViewById(R.id.user_area_button);
        TestSupport.await(() -> "广东省.广州市".equals(area.getText().toString()));

        // the dialog opens on the located area; the "please choose" row is refused
        Older.click(host, R.id.user_area_button);
        Dialog dialog = host.dialog();
        WheelView provinces = dialog.findViewById(R.id.country);
        WheelView cities = dialog.findViewById(R.id.city);
        assertEquals(4, provinces.getCurrentItem());
        provinces.setCurrentItem(0);
        dialog.findViewById(R.id.city_selected_button).performClick();
        Older.toast("请选择您所在地区");
        // Beijing, Chaoyang: names and codes of one row
        provinces.setCurrentItem(1);
        cities.setCurrentItem(2);
        dialog.findViewById(R.id.city_selected_button).performClick();
        assertEquals("北京市.朝阳区", area.getText().toString());

        Older.type(register, R.id.user_tel_num_editText, "13900000002");
        Older.type(register, R.id.user_password_editText, "pw2");
        Older.click(host, R.id.register_button);
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        assertTrue(ValraDexAndroidPreference.getLoginingTag(app));
        assertEquals("13900000002", ValraDexAndroidPreference.getUserName(app));
        assertEquals("北京市.朝阳区", ValraDexAndroidPreference.getUserAddressInfo(app));
        // the server keeps the area's codes: the info tab shows their names
        ValraDexAndroidInfoActivity info = (ValraDexAndroidInfoActivity) main.getLocalActivityManager().getCurrentActivity();
        TextView infoArea = info.findViewById(R.id.area_sel_button);
        TestSupport.await(() -> "北京市.朝阳区".equals(infoArea.getText().toString()));
    }
}
