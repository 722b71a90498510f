package region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valradex.R;
import com.velvavan.tec.ui.activity.city.CityActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.receiver.BaiduLocationChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.SpUtils;
import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    static void tap(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** From the start, the user picks 广东省 广州市 and MainActivity's button shows it. */
    @Test
    public void pickedRegionShowsOnMainButton() {
        TestSupport.server();
        Host host = Host.startCurrent();
        MainActivity main = (MainActivity) host.current();
        assertEquals("选择地区", ((TextView) main.findViewById(R.id.bt_address)).getText().toString());

        main.findViewById(R.id.bt_address).performClick();
        CityActivity city = host.await(CityActivity.class);
        assertEquals("当前定位 : 未获取到定位", ((TextView) city.findViewById(R.id.tv_current_city)).getText().toString());
        ListView provinces = city.findViewById(R.id.lv_left);
        ListView cities = city.findViewById(R.id.lv_right);
        assertEquals(0, cities.getAdapter().getCount());
        assertEquals("广东省", provinces.getAdapter().getItem(3));
        tap(provinces, 3);
        assertEquals("广州市", cities.getAdapter().getItem(0));
        tap(cities, 0);

        main = host.await(MainActivity.class);
        assertEquals("广东省 广州市", ((TextView) main.findViewById(R.id.bt_address)).getText().toString());
    }

    /** The location broadcast re-reads the address; the button follows permission and network. */
    @Test
    public void locationBroadcastAndOpenButton() {
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        TextView line = city.findViewById(R.id.tv_current_city);
        TextView open = city.findViewById(R.id.tv_open);
        assertEquals("开启定位", open.getText().toString());
        open.performClick();
        Intent settings = shadowOf(city).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        SpUtils.putString("address", "广东省 广州市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        city.sendBroadcast(new Intent(BaiduLocationChangeReceiver.BROADCAST_ACTION).putExtra("baidu_location_change", 0));
        TestSupport.await(() -> line.getText().toString().equals("当前定位 : 广东省 广州市"));
        assertEquals("刷新定位", open.getText().toString());

        // location switched off: a dialog whose confirm opens the system's location settings
        LocationManager lm = (LocationManager) city.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(city).getNextStartedActivity().getAction());
    }

    /**
     * The picker pairs cities[i] with the i-th child arrays and names with codes by index: each
     * province has as many codes as cities, all within the province's code.
     */
    @Test
    public void provinceAndCityArraysPair() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] provinceCodes = res.getStringArray(R.array.cities_code);
        String[] names = {"beijing", "shanghai", "tianjin", "guangdong", "fujian", "hainan", "anhui", "guizhou",
                "gansu", "guangxi", "hebei", "henan", "heilongjiang", "hubei", "hunan", "jilin", "jiangsu", "jiangxi",
                "liaoning", "neimenggu", "ningxia", "qinghai", "shandong", "shanxi", "shanxi_sx", "sichuan", "xizang",
                "xinjiang", "yunnan", "zhejiang", "chongqing", "xianggang", "taiwan", "aomen"};
        assertEquals(names.length, res.getStringArray(R.array.cities).length);
        assertEquals(names.length, provinceCodes.length);
        for (int i = 0; i < names.length; i++) {
            int cities = res.getStringArray(R.array.class.getField("city_" + names[i] + "_child").getInt(null)).length;
            String[] codes = res.getStringArray(R.array.class.getField("city_" + names[i] + "_child_code").getInt(null));
            assertTrue(names[i], cities > 0 && cities == codes.length);
            for (String code : codes) {
                assertEquals(names[i], provinceCodes[i].substring(0, 2), code.substring(0, 2));
            }
        }
    }
}
