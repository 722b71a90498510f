package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.valradex.DepartmentAllQuestionActivity;
import com.valradex.MyBrowserActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidHomeActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.UserInfo;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import kankan.wheel.widget.WheelView;
import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theHomeTabOpensTheDepartmentsAndTheHospitalAndActivityPages() {
        Host host = Older.start();
        ValraDexAndroidMainActivity main = (ValraDexAndroidMainActivity) host.current();
        ValraDexAndroidHomeActivity home = (ValraDexAndroidHomeActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals(ValraDexAndroidPreference.getWindowWidth(app) * 100 / 235,
                home.findViewById(R.id.main_home_top_layout).getLayoutParams().height);
        assertEquals("广东省.广州市", OrderTest.text(home, R.id.area_show_textView));

        TestSupport.await(() -> DataCenter.questionTypeChild.getMsg().size() > 0);
        int[] buttons = {R.id.btn_mrzx, R.id.btn_fk, R.id.btn_ck, R.id.btn_pfk, R.id.btn_zy, R.id.btn_yk};
        String[] titles = {"美容整形", "妇科", "产科", "皮肤科", "中医", "眼科"};
        for (int i = 0; i < buttons.length; i++) {
            Older.click(host, buttons[i]);
            DepartmentAllQuestionActivity department = host.await(DepartmentAllQuestionActivity.class);
            assertEquals(titles[i], OrderTest.text(department, R.id.activity_title));
            host.back();
            host.await(ValraDexAndroidMainActivity.class);
        }

        // hospitals of the located area
        Older.click(host, R.id.btn_hzyy);
        MyBrowserActivity hospitals = host.await(MyBrowserActivity.class);
        assertEquals(DataCenter.getCommonData().getURL_NAMESPACE() + "/hospital/?citycode=440000&deviceid="
                + DataCenter.activateValue, Pages.url(hospitals));
        String page = Pages.text(hospitals);
        assertTrue(page.contains("广州示例医院") && page.contains("广州示例整形医院"));
        assertFalse(page.contains("北京示例中医院"));
        host.back();

        Older.click(host, R.id.btn_hdzq);
        MyBrowserActivity activities = host.await(MyBrowserActivity.class);
        assertTrue(Pages.url(activities).startsWith(DataCenter.getCommonData().getURL_HTML5() + "?userid="));
        assertTrue(Pages.text(activities).contains("春季妇科体检"));
    }

    /** The chosen area is saved for the user, and the hospital and activity pages are asked for it. */
    @Test
    public void changingTheAreaSavesItForTheUserAndItsPages() {
        Host host = OrderTest.loggedIn("13800000021");
        Older.click(host, R.id.change_area_button);
        Dialog dialog = host.dialog();
        ((WheelView) dialog.findViewById(R.id.country)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.city)).setCurrentItem(2);
        dialog.findViewById(R.id.city_selected_button).performClick();
        OrderTest.toast("修改成功");
        ValraDexAndroidHomeActivity home = (ValraDexAndroidHomeActivity) ((ValraDexAndroidMainActivity) host.current())
                .getLocalActivityManager().getCurrentActivity();
        assertEquals("北京市.朝阳区", OrderTest.text(home, R.id.area_show_textView));
        assertEquals("北京市.朝阳区", ValraDexAndroidPreference.getUserAddressInfo(app));
        UserInfo info = JsonUtils.parseUserInfoFromJson(HttpUtils.doPost(Map.of("userid",
                String.valueOf(ValraDexAndroidPreference.getUserToken(app))), DataCenter.getCommonData().getURL_NAMESPACE()
                + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_GETUSERINFO()));
        assertEquals("北京市", info.getMsg().getCityname());
        assertEquals("朝阳区", info.getMsg().getCity2name());

        Older.click(host, R.id.btn_hzyy);
        MyBrowserActivity hospitals = host.await(MyBrowserActivity.class);
        assertTrue(Pages.url(hospitals).contains("citycode=110000&"));
        assertTrue(Pages.text(hospitals).contains("北京示例中医院"));
        host.back();
        Older.click(host, R.id.btn_hdzq);
        MyBrowserActivity activities = host.await(MyBrowserActivity.class);
        assertTrue(Pages.url(activities).contains("&city=北京市.朝阳区&citycode=110000&"));
        String page = Pages.text(activities);
        assertTrue(page.contains("冬季中医调理"));
        assertFalse(page.contains("春季妇科体检"));
    }
}
