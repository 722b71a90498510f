package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.valradex.ChatNowActivity;
import com.valradex.MyBrowserActivity;
import com.valradex.OrderNowActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidOrderActivity;
import com.valradex.data.DataCenter;
import com.valradex.model.MyChatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Test
    public void pageLinksLoadInPlaceAndBookingAsksForALoginFirst() {
        Host host = Older.start();
        Older.account("13800000031", "pw");
        Older.click(host, R.id.btn_hzyy);
        MyBrowserActivity browser = host.await(MyBrowserActivity.class);
        Pages.tap(host, "医生");
        assertTrue(Pages.url(browser).contains("/hospital/doctors.php?hid=1&hname="));
        Pages.tap(host, "陈明");
        assertTrue(Pages.url(browser).contains("/hospital/dinfo.php?did=102&hid=1"));
        assertTrue(Pages.text(browser).contains("眼科"));

        Pages.tap(host, "预约挂号");
        Older.login(host, "13800000031", "pw");
        assertTrue(host.current() == browser);
        Pages.tap(host, "预约挂号");
        OrderNowActivity order = host.await(OrderNowActivity.class);
        assertEquals("广州示例医院", OrderTest.text(order, R.id.textView2));
    }

    @Test
    public void activityPagesOpenTheActivitysChatAndTheOrders() {
        Host host = OrderTest.loggedIn("13800000032");
        Older.click(host, R.id.btn_hdzq);
        MyBrowserActivity browser = host.await(MyBrowserActivity.class);
        Pages.tap(host, "春季妇科体检");
        assertTrue(Pages.url(browser).startsWith(DataCenter.getCommonData().getURL_HTML5() + "more.php?id=1&userid="));

        // the activity's chat (made on the server as the app asks for it), in the chat screen
        Pages.open(browser, Pages.link(browser, "在线咨询"));
        Intent chat = started(browser);
        assertEquals(ChatNowActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5, DataCenter.getTransferData().getTO_CHAT_NOW_FROM());
        String chatid = chat.getStringExtra("chatid");

        // a chat link (as a notice's page has it) opens that chat from the list of the user's chats
        Pages.open(browser, "app://message/chat/" + chatid);
        Intent mine = started(browser);
        assertEquals(ChatNowActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(Integer.parseInt(chatid), ((MyChatItem) mine.getSerializableExtra("myChatItem")).getId());
        assertEquals(3, DataCenter.getTransferData().getTO_CHAT_NOW_FROM());
        assertTrue(DataCenter.getTransferData().isFromNotiFlag());

        Pages.tap(host, "更多活动");
        assertTrue(Pages.text(browser).contains("青少年近视筛查"));
        Pages.tap(host, "我的预约");
        host.await(ValraDexAndroidOrderActivity.class);
    }

    @Test
    public void anOuterLinkOpensInTheBrowserThePhoneHas() {
        Host host = Older.start();
        Older.click(host, R.id.btn_hzyy);
        MyBrowserActivity browser = host.await(MyBrowserActivity.class);
        // a phone whose one browser is not the stock one: the system starts only what is installed
        shadowOf(browser.getApplication()).checkActivities(true);
        ComponentName chrome = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(browser.getPackageManager()).addActivityIfNotPresent(chrome);
        shadowOf(browser.getPackageManager()).addIntentFilterForActivity(chrome, web);
        Pages.open(browser, "app://message/open/outer/http://example.com/news");
        assertEquals("http://example.com/news", shadowOf(browser).getNextStartedActivity().getDataString());
    }

    /** The screen the browser asks for, taken from the host (which would start it). */
    private static Intent started(MyBrowserActivity browser) {
        TestSupport.await(() -> shadowOf(browser).peekNextStartedActivityForResult() != null);
        return shadowOf(browser).getNextStartedActivityForResult().intent;
    }
}
