package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valradex.R;
import com.velvavan.tec.ui.activity.LinkClickSpan;
import com.velvavan.tec.ui.activity.LoadingActivity;
import com.velvavan.tec.ui.activity.TestActivity;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.debug.OnLineDebugActivity;
import com.velvavan.tec.ui.activity.main.HomeActivity;
import com.velvavan.tec.ui.activity.test.WebChannelTestActivity;
import com.velvavan.tec.ui.activity.test.debug.ChatDebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.SpUtils;
import support.TestSupport;

/**
 * The screens nothing starts, each opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void consentScreenLinksOpenTheDocuments() {
        LoadingActivity activity = open(LoadingActivity.class);
        TextView desc = activity.findViewById(R.id.tv_sdk_desc);
        Spanned text = (Spanned) desc.getText();
        LinkClickSpan[] links = text.getSpans(0, text.length(), LinkClickSpan.class);
        assertEquals(3, links.length);
        int[] flags = {1, 2, 6};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(desc);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(flags[i], next.getIntExtra("params_flag", 0));
        }
    }

    @Test
    public void homeScreenShowsTheTabBar() {
        HomeActivity activity = open(HomeActivity.class);
        assertNotNull(activity.findViewById(R.id.bt_home));
        assertNotNull(activity.findViewById(R.id.bt_me));
    }

    @Test
    public void testScreenShowsItsLabelAHundredDpWide() {
        TestActivity activity = open(TestActivity.class);
        View root = activity.findViewById(android.R.id.content);
        TextView label = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) root).getChildAt(0)).getChildAt(1);
        assertEquals("1231312", label.getText().toString());
        assertEquals(Math.round(100 * activity.getResources().getDisplayMetrics().density), label.getLayoutParams().width);
    }

    @Test
    public void onlineDebugStartListsTheServersAreas() {
        TestSupport.server();
        OnLineDebugActivity activity = open(OnLineDebugActivity.class);
        assertEquals("本地调试", title(activity));
        assertEquals("正式版", ((TextView) activity.findViewById(R.id.tv_mode)).getText().toString());
        View start = row(activity, R.id.rv1, 0).findViewById(R.id.btn_title);
        assertEquals("开始", ((TextView) start).getText().toString());
        start.performClick();
        TestSupport.await(() -> activity.responseData.size() == 4);
        assertEquals("310000 上海市 310115 浦东新区", activity.responseData.get(0));
    }

    @Test
    public void channelScreenShowsTheStoredSwitches() {
        SpUtils.putString("sp_key_web_test_tag", "true&false&false");
        WebChannelTestActivity activity = open(WebChannelTestActivity.class);
        assertEquals("选择配置", title(activity));
        Switch first = row(activity, R.id.recycle_view, 0).findViewById(R.id.swt);
        Switch second = row(activity, R.id.recycle_view, 1).findViewById(R.id.swt);
        assertEquals("swt", first.getText().toString());
        assertTrue(first.isChecked());
        assertEquals(false, second.isChecked());
    }

    @Test
    public void chatDebugRefusesAnEmptyUrl() {
        ChatDebugActivity activity = open(ChatDebugActivity.class);
        assertEquals("查看网址", title(activity));
        activity.findViewById(R.id.btn_load).performClick();
        assertEquals("url 不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Once cleared, the page's released view is not loaded again. */
    @Test
    public void chatDebugLoadsNothingAfterClearing() {
        ChatDebugActivity activity = open(ChatDebugActivity.class);
        WebView web = activity.findViewById(R.id.web_view);
        ((EditText) activity.findViewById(R.id.et_input)).setText("http://127.0.0.1:8090/h5/");
        activity.findViewById(R.id.btn_del).performClick();
        activity.findViewById(R.id.btn_load).performClick();
        assertEquals("", shadowOf(web).getLastLoadedUrl());
    }
}
