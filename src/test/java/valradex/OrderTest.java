package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.MyBrowserActivity;
import com.valradex.MyOrderDetailsActivity;
import com.valradex.OrderNowActivity;
import com.valradex.R;
import com.valradex.ValraDexAndroidInfoActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.ValraDexAndroidOrderActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.Doctor;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Done when: book from a hospital page, see it in the orders tab, edit it, edit the profile, log out. */
    @Test
    public void aUserBooksFromAHospitalPageEditsTheOrderAndTheProfileAndLogsOut() {
        Host host = loggedIn("13800000011");
        // the form starts from the profile
        OrderNowActivity order = bookingForm(host, "13800000011");
        assertEquals("广州示例医院", text(order, R.id.textView2));
        Older.type(order, R.id.editText1, "张三");
        Older.type(order, R.id.editText3, "30");
        Older.type(order, R.id.editText4, "复查");
        pickDesk(host, "产科");
        Calendar day = pickDate(host, 7);
        Older.click(host, R.id.order_now_button);
        toast("预约成功");
        host.await(MyBrowserActivity.class);
        host.back();

        ValraDexAndroidOrderActivity orders = ordersTab(host);
        ListView list = orders.findViewById(R.id.my_order_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("广州示例医院", text(row, R.id.h_name));
        assertEquals("产科", text(row, R.id.order_desk));
        assertEquals(String.format("%tF", day), text(row, R.id.order_time));
        assertEquals("待处理", text(row, R.id.order_no));

        list.performItemClick(row, 0, 0);
        MyOrderDetailsActivity details = host.await(MyOrderDetailsActivity.class);
        assertEquals("复查", text(details, R.id.memo_textView));
        Older.click(host, R.id.update_order_button);
        OrderNowActivity edit = host.await(OrderNowActivity.class);
        TestSupport.await(() -> "复查".equals(text(edit, R.id.editText4)));
        assertEquals("产科", text(edit, R.id.textView4));
        Older.type(edit, R.id.editText4, "复查，带化验单");
        Older.click(host, R.id.order_now_button);
        toast("修改成功");
        host.await(MyOrderDetailsActivity.class);
        host.back();

        // still one order, changed, on its day
        ListView edited = ordersTab(host).findViewById(R.id.my_order_listview);
        TestSupport.await(() -> edited.getAdapter() != null);
        assertEquals(1, edited.getAdapter().getCount());
        edited.performItemClick(null, 0, 0);
        details = host.await(MyOrderDetailsActivity.class);
        assertEquals("复查，带化验单", text(details, R.id.memo_textView));
        assertEquals(String.format("%tF", day), text(details, R.id.order_time_textView));
        host.back();

        // the profile, then logout
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        Older.click(host, R.id.main_tab_info);
        ValraDexAndroidInfoActivity info = (ValraDexAndroidInfoActivity) main.getLocalActivityManager().getCurrentActivity();
        TestSupport.await(() -> "13800000011".equals(text(info, R.id.mobile_textView)));
        Older.click(host, R.id.name_button);
        Older.type(info, R.id.username_editText, "张三");
        Older.click(host, R.id.update_info_button);
        toast("修改成功");
        assertEquals("张三", text(info, R.id.username_textView));
        Older.click(host, R.id.logout_button);
        TestSupport.await(() -> {
            host.pump();
            return DataCenter.userCookie.isEmpty();
        });
        assertFalse(ValraDexAndroidPreference.getLoginingTag(app));
        assertEquals(-1, ValraDexAndroidPreference.getUserToken(app));
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() {
        Host host = loggedIn("13800000012");
        OrderNowActivity order = bookingForm(host, "13800000012");
        Older.type(order, R.id.editText1, "李四");
        Older.type(order, R.id.editText3, "40");
        // no office yet
        Older.click(host, R.id.order_now_button);
        toast("请填写完整预约信息");
        pickDesk(host, "妇科");
        Older.type(order, R.id.editText2, "1380000001");
        Older.click(host, R.id.order_now_button);
        toast("请输入11位电话号码");
        assertTrue(host.current() instanceof OrderNowActivity);
        assertEquals(0, bookings());
    }

    /** A booking the server refuses (a tel of 11 characters, not all digits) leaves the form usable to resend. */
    @Test
    public void aRefusedBookingCanBeCorrectedAndSent() {
        Host host = loggedIn("13800000015");
        OrderNowActivity order = bookingForm(host, "13800000015");
        Older.type(order, R.id.editText1, "孙七");
        Older.type(order, R.id.editText3, "35");
        Older.type(order, R.id.editText2, "1380000001x");
        pickDesk(host, "眼科");
        pickDate(host, 2);
        Older.click(host, R.id.order_now_button);
        toast("预约失败");
        assertNull(host.dialog());
        Older.type(order, R.id.editText2, "13800000015");
        Older.click(host, R.id.order_now_button);
        toast("预约成功");
        assertEquals(1, bookings());
    }

    /**
     * A booking from another's chat (as ReplyChatHistory starts it) and one from a chat's booking
     * button (as ChatNowActivity starts it) leave no mode behind: the next hospital-page booking works
     * and an edit stays an edit.
     */
    @Test
    public void chatBookingsLeaveNoModeForTheNextBookingOrEdit() {
        Host host = loggedIn("13800000013");
        Doctor doctor = JsonUtils.parseDoctorFromJson(HttpUtils.doPost(Map.of("doctorid", "102"),
                DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
                DataCenter.getCommonData().getREQUEST_DOCTORINFO()));
        DataCenter.getTransferData().setOtherChatToOrderNow(true);
        host.current().startActivity(new Intent(app, OrderNowActivity.class).putExtra("doctor", doctor));
        OrderNowActivity fromChat = host.await(OrderNowActivity.class);
        assertEquals("广州示例医院", text(fromChat, R.id.textView2));
        TestSupport.await(() -> "13800000013".equals(text(fromChat, R.id.editText2)));
        Older.type(fromChat, R.id.editText1, "王五");
        Older.type(fromChat, R.id.editText3, "50");
        pickDate(host, 3);
        Older.click(host, R.id.order_now_button);
        toast("预约成功");
        host.await(ValraDexAndroidMainActivity.class);

        OrderNowActivity fromPage = bookingForm(host, "13800000013");
        Older.type(fromPage, R.id.editText1, "王五");
        Older.type(fromPage, R.id.editText3, "50");
        pickDesk(host, "妇科");
        pickDate(host, 4);
        Older.click(host, R.id.order_now_button);
        toast("预约成功");
        host.await(MyBrowserActivity.class);
        host.back();
        assertEquals(2, bookings());

        // a chat of the user (made as the browser's chat link makes it), booked from its booking button
        int chatid = Integer.parseInt(JsonUtils.parseResponseMessageFromJson(HttpUtils.doPost(Map.of("userid",
                String.valueOf(ValraDexAndroidPreference.getUserToken(app)), "id", "2"), DataCenter.getCommonData()
                .getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData()
                .getREQUEST_HUODONGCHAT())).getMsg());
        DataCenter.getTransferData().setBookingUpButtonToOrderNow(true);
        host.current().startActivity(new Intent(app, OrderNowActivity.class).putExtra("doctor", doctor)
                .putExtra("chatid", chatid));
        OrderNowActivity inChat = host.await(OrderNowActivity.class);
        TestSupport.await(() -> "13800000013".equals(text(inChat, R.id.editText2)));
        Older.type(inChat, R.id.editText1, "王五");
        Older.type(inChat, R.id.editText3, "50");
        pickDate(host, 5);
        Older.click(host, R.id.order_now_button);
        toast("预约成功");
        host.await(ValraDexAndroidMainActivity.class);
        assertEquals(3, bookings());
        assertEquals(DataCenter.getTransferData().getBookingId(), HttpUtils.doPost(Map.of("chatid", "" + chatid),
                DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
                DataCenter.getCommonData().getREQUEST_BOOKINGFORCHATID()).replaceAll("\\D", ""));

        ListView list = ordersTab(host).findViewById(R.id.my_order_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        host.await(MyOrderDetailsActivity.class);
        Older.click(host, R.id.update_order_button);
        OrderNowActivity edit = host.await(OrderNowActivity.class);
        TestSupport.await(() -> "王五".equals(text(edit, R.id.editText1)));
        Older.click(host, R.id.order_now_button);
        toast("修改成功");
        assertEquals(3, bookings());
    }

    /** Details by booking id (as a chat's booking card opens them): the user's booking, or a toast. */
    @Test
    public void detailsByIdShowTheBookingOrSayItIsMissing() {
        Host host = loggedIn("13800000014");
        // booked with the program's session, as a chat's booking form does
        String id = HttpUtils.doPost(Map.of("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(app)),
                "truename", "赵六", "tel", "13800000014", "age", "33", "memo", "", "bookingday", "1900000000",
                "officeid", "21", "hospitalid", "2"), DataCenter.getCommonData().getURL_NAMESPACE()
                + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_BOOKING());
        int bookingid = Integer.parseInt(JsonUtils.parseResponseMessageFromJson(id).getMsg());
        host.current().startActivity(new Intent(app, MyOrderDetailsActivity.class).putExtra("bookingid", bookingid));
        MyOrderDetailsActivity details = host.await(MyOrderDetailsActivity.class);
        TestSupport.await(() -> "整形外科".equals(text(details, R.id.desk_name_textView)));
        assertEquals("广州示例整形医院", text(details, R.id.hospital_name_textView));
        host.back();

        host.current().startActivity(new Intent(app, MyOrderDetailsActivity.class).putExtra("bookingid", bookingid + 1));
        host.pump();
        toast("未找到预约信息");
        host.await(ValraDexAndroidMainActivity.class);
    }

    /** Starts the program, logs in a new account from the info tab and opens the home tab. */
    static Host loggedIn(String user) {
        Host host = Older.start();
        Older.account(user, "pw");
        Older.click(host, R.id.main_tab_info);
        Older.login(host, user, "pw");
        host.await(ValraDexAndroidMainActivity.class);
        Older.click(host, R.id.main_tab_home);
        return host;
    }

    static ValraDexAndroidOrderActivity ordersTab(Host host) {
        ValraDexAndroidMainActivity main = host.await(ValraDexAndroidMainActivity.class);
        Older.click(host, R.id.main_tab_home);
        Older.click(host, R.id.main_tab_order);
        return (ValraDexAndroidOrderActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Opens the booking form from 合作医院's hospital page; it is filled with the user's tel. */
    static OrderNowActivity bookingForm(Host host, String tel) {
        Older.click(host, R.id.btn_hzyy);
        host.await(MyBrowserActivity.class);
        Pages.tap(host, "预约挂号");
        OrderNowActivity order = host.await(OrderNowActivity.class);
        TestSupport.await(() -> tel.equals(text(order, R.id.editText2)));
        return order;
    }

    /** Opens the office list of the booking form and picks the named office. */
    static void pickDesk(Host host, String name) {
        Older.click(host, R.id.keshi_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView desks = popup.findViewById(R.id.desk_listview);
        TestSupport.await(() -> desks.getAdapter() != null);
        for (int i = 0; i < desks.getAdapter().getCount(); i++) {
            if (name.equals(text(desks.getAdapter().getView(i, null, desks), R.id.desk_name))) {
                desks.performItemClick(null, i, i);
            }
        }
        assertEquals(name, text(host.current(), R.id.textView4));
    }

    /** Picks the day so many days from today in the date popup of the booking form. */
    static Calendar pickDate(Host host, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        Older.click(host, R.id.riqi_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) popup.findViewById(R.id.dPicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        popup.findViewById(R.id.get_date_time_button).performClick();
        return day;
    }

    /** How many bookings the logged-in user has on the server. */
    static int bookings() {
        String json = HttpUtils.doPost(Map.of("userid",
                String.valueOf(ValraDexAndroidPreference.getUserToken(RuntimeEnvironment.getApplication()))),
                DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
                DataCenter.getCommonData().getREQUEST_BOOKINGHISTORY());
        return JsonUtils.parseOrderListFromJson(json).getMsg().size();
    }

    /** Waits for the toast, then forgets it (the next wait needs a new one). */
    static void toast(String text) {
        Older.toast(text);
        ShadowToast.reset();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) Older.find(root, id)).getText().toString();
    }
}
