package region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valradex.R;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.aboutUs.AboutUsActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.test.DebugActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugChannelActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugSearchLocationActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugWebActivity;
import com.velvavan.tec.ui.activity.virtual.VirtualPositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.SpUtils;
import stubserver.StubServer;
import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {

    static Host startAtMain() {
        return Host.startCurrent();
    }

    static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /**
     * The About screen's hidden taps open the debug menu; a virtual position from the
     * stand-in server is applied (MainActivity shows it), a malformed one is refused.
     */
    @Test
    public void virtualPositionFromDebugMenu() {
        TestSupport.server();
        Host host = startAtMain();
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.bt_me).performClick();
        host.pump();
        main.findViewById(R.id.multi_qualifications).performClick();
        AboutUsActivity about = host.await(AboutUsActivity.class);
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.tv_title).performClick();
        }
        DebugActivity debug = host.await(DebugActivity.class);

        debug.findViewById(R.id.liv_choice_location).performClick();
        VirtualPositionActivity screen = host.await(VirtualPositionActivity.class);
        Spinner spinner = screen.findViewById(R.id.spn);
        TestSupport.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        assertEquals("广州市-天河区", spinner.getAdapter().getItem(2));
        EditText content = screen.findViewById(R.id.et_content);

        content.setText("23.1353,113.3300,,天河路,天河区,,广东省");
        screen.findViewById(R.id.btn_setting).performClick();
        assertEquals("虚拟位置配置错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        spinner.setSelection(2);
        layout(spinner);
        TestSupport.await(() -> content.getText().toString().startsWith("23.1353,113.3300"));
        screen.findViewById(R.id.btn_setting).performClick();
        assertEquals("广东省,广州市,天河区", SpUtils.getString("location_province_city_district", ""));
        assertEquals(content.getText().toString(), SpUtils.getString("location", ""));
        assertTrue(SpUtils.getBoolean("virtual_address", false));
        assertTrue(sent(ChatService.ACTION_UPDATE_LOCATION));
        host.await(DebugActivity.class);
        host.back();
        host.await(AboutUsActivity.class);
        host.back();
        main = host.await(MainActivity.class);
        assertEquals("广东省 广州市", ((TextView) main.findViewById(R.id.bt_address)).getText().toString());
    }

    /** A web channel switch in the debug menu changes the test_type that chat creation sends. */
    @Test
    public void channelSwitchChangesChatCreation() {
        StubServer server = TestSupport.server();
        Host host = startAtMain();
        MainActivity main = (MainActivity) host.current();
        main.startActivity(new Intent(main, DebugActivity.class));
        DebugActivity debug = host.await(DebugActivity.class);
        debug.findViewById(R.id.liv_config).performClick();
        DebugChannelActivity channels = host.await(DebugChannelActivity.class);
        RecyclerView list = channels.findViewById(R.id.recycle_view);
        layout(list);
        assertEquals(3, list.getChildCount());
        Switch kst = list.getChildAt(1).findViewById(R.id.swt);
        assertEquals("kst", kst.getText().toString());
        kst.performClick();
        assertEquals("false&true&false", SpUtils.getString("sp_key_web_test_tag", ""));
        host.back();
        host.back();
        main = host.await(MainActivity.class);

        main.onClickConsultImmediately();
        TestSupport.await(() -> {
            host.pump();
            return TestSupport.call("admin/state", "{}").contains("\"test_type\":\"kst\"");
        });
    }

    /** A row of the location list is validated, stored and broadcast; a malformed typed one is refused. */
    @Test
    public void searchLocationAppliesRow() {
        DebugSearchLocationActivity screen = Robolectric.buildActivity(DebugSearchLocationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_location);
        EditText search = screen.findViewById(R.id.et_search_content);
        search.setText("广州");
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_switch).performClick();
        search.setText("1,2,3");
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals("虚拟位置配置错误!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_switch).performClick();
        search.setText("广州");
        layout(list);
        list.getChildAt(0).performClick();
        assertEquals("广东省 广州市", SpUtils.getString("address", ""));
        assertEquals("广东省,广州市,越秀区", SpUtils.getString("location_province_city_district", ""));
        assertTrue(sent(ChatService.ACTION_UPDATE_LOCATION));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
    }

    /** The server's failure shows the load error; the cancel button turns the virtual position off. */
    @Test
    public void virtualPositionLoadFailureAndCancel() {
        StubServer server = TestSupport.server();
        TestSupport.call("admin/fail", "{\"path\":\"/api/virtual-position-list\"}");
        SpUtils.putBoolean("virtual_address", true);
        SpUtils.putString("location", "x");
        VirtualPositionActivity screen = Robolectric.buildActivity(VirtualPositionActivity.class).setup().get();
        TestSupport.await(() -> "虚拟位置获取失败".equals(ShadowToast.getTextOfLatestToast()));
        View cancel = screen.findViewById(R.id.btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(SpUtils.getBoolean("virtual_address", true));
        assertEquals("", SpUtils.getString("location", "x"));
        assertTrue(screen.isFinishing());
    }

    /** The typed address loads with the "Android" bridge; the clear button releases the page. */
    @Test
    public void debugWebLoadsAndReleases() {
        DebugWebActivity screen = Robolectric.buildActivity(DebugWebActivity.class).setup().get();
        String url = TestSupport.server().baseUrl() + "h5/";
        ((EditText) screen.findViewById(R.id.et_input)).setText(url);
        screen.findViewById(R.id.btn_load).performClick();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("Android"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());
        screen.findViewById(R.id.btn_del).performClick();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /** Cleared before a load, the released page is not loaded again. */
    @Test
    public void debugWebLoadsNothingAfterClearing() {
        DebugWebActivity screen = Robolectric.buildActivity(DebugWebActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(TestSupport.server().baseUrl() + "h5/");
        WebView web = screen.findViewById(R.id.web_view);
        screen.findViewById(R.id.btn_del).performClick();
        screen.findViewById(R.id.btn_load).performClick();
        assertEquals("", shadowOf(web).getLastLoadedUrl());
    }
}
