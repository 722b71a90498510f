package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.badge.BadgeDrawable;
import com.valradex.R;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.FilterWordsItem;
import com.velvavan.tec.service.ForegroundService;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.consult.ConsultActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;
import com.velvavan.tec.ui.fragment.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.activation.MainPresenter;
import app.aldedex.AldeDexFragment;
import app.common.BadgeHolder;
import app.common.LocationPermissionHelper;
import app.common.SpUtils;
import stubserver.StubServer;
import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private Host host;
    private MainActivity main;

    /** The start with consent given: WelcomeActivity activates, pre-dispatches, opens MainActivity. */
    private void start() {
        server = TestSupport.server();
        host = Host.startCurrent();
        main = (MainActivity) host.current();
        drainStarted();
    }

    private void drainStarted() {
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        host.pump();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title_center)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** The screen started last (the system's list keeps every start; the Host takes its own). */
    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private List<String> storedWords() {
        List<String> words = new ArrayList<>();
        for (FilterWordsItem item : LitePal.findAll(FilterWordsItem.class)) {
            words.add(item.getKey_word());
        }
        return words;
    }

    /** Each tab shows its own fragment, alone, with its toolbar. */
    @Test
    public void tabsShowOnClick() {
        start();
        assertTrue(main.homeFragment.isVisible());
        assertEquals(View.VISIBLE, visibility(R.id.bt_address));

        click(R.id.bt_dash_board);
        assertTrue(main.dashBoardFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        assertEquals("资讯", title());
        assertEquals(View.GONE, visibility(R.id.bt_address));

        click(R.id.bt_consult);
        assertTrue(main.consultFragment.isVisible());
        assertFalse(main.dashBoardFragment.isVisible());
        assertEquals("咨询", title());
        assertEquals(View.VISIBLE, visibility(R.id.iv_clean));

        click(R.id.bt_me);
        assertTrue(main.meFragment.isVisible());
        assertFalse(main.consultFragment.isVisible());
        assertEquals("我的", title());
        assertEquals(View.GONE, visibility(R.id.iv_clean));

        click(R.id.bt_home);
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.meFragment.isVisible());
        assertEquals(View.VISIBLE, visibility(R.id.bt_address));
    }

    /** A page link of the home page opens the browser page on that URL; its back arrow returns. */
    @Test
    public void homeLinkOpensPageAndBackArrowReturns() {
        start();
        HomeFragment home = main.homeFragment;
        String url = server.baseUrl() + "h5/appnewsdetail.php?id=1";
        assertTrue(home.webClient.shouldOverrideUrlLoading(home.webView, url));
        host.pump();

        AldeDexFragment page = main.webBrowserFragment;
        assertEquals(url, page.url);
        assertTrue(page.isVisible());
        assertFalse(home.isVisible());
        assertEquals("咨询列表", title());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ImageButton arrow = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                arrow = (ImageButton) toolbar.getChildAt(i);
            }
        }
        arrow.performClick();
        host.pump();
        assertNull(main.webBrowserFragment);
        assertTrue(home.isVisible());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, visibility(R.id.bt_address));
    }

    /** After the browser page, a tab switch gives the back key back to the screen: press twice to exit. */
    @Test
    public void backKeyExitsAfterPageAndTabSwitch() {
        start();
        HomeFragment home = main.homeFragment;
        home.webClient.shouldOverrideUrlLoading(home.webView, server.baseUrl() + "h5/appnewsdetail.php?id=1");
        host.pump();
        click(R.id.bt_consult);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    /** A link whose hospital or department id is no number consults without one (0). */
    @Test
    public void linksWithoutNumericIdsKeepZero() {
        start();
        HomeFragment home = main.homeFragment;
        assertTrue(home.webClient.shouldOverrideUrlLoading(home.webView, server.baseUrl() + "h5/appnewsdetail.php?id=1&hospital_id="));
        assertEquals(0L, SpUtils.getLong("hospital_id"));
        assertTrue(home.webClient.shouldOverrideUrlLoading(home.webView, server.baseUrl() + "h5/hospital.html"));
        assertEquals(0L, SpUtils.getLong("hospital_id"));
        host.pump();

        AldeDexFragment page = main.webBrowserFragment;
        drainStarted();
        assertTrue(page.webClient.shouldOverrideUrlLoading(page.mainWebView, "valradex://depart/2?from=news"));
        assertEquals(0L, SpUtils.getLong("department2_id"));
        assertEquals(Chat3Activity.class.getName(), nextStarted());
    }

    /** The filter words of the server are stored, and the presenter moves on to state 1. */
    @Test
    public void filterWordsStored() {
        start();
        TestSupport.await(() -> storedWords().size() == 3);
        assertEquals(List.of("赌博", "色情", "代孕"), storedWords());
        assertEquals(1, ((MainPresenter) main.presenter).state);
    }

    /** Code 1 (an empty list) stores nothing and still moves on to state 1. */
    @Test
    public void emptyFilterWordsList() throws IOException {
        server = TestSupport.server();
        TestSupport.call("admin/config", "filter_words=");
        host = Host.startCurrent();
        main = (MainActivity) host.current();
        TestSupport.await(() -> ((MainPresenter) main.presenter).state == 1);
        assertTrue(storedWords().isEmpty());
    }

    /** Reached with no user id (the skip button), MainActivity activates first, then loads the words. */
    @Test
    public void mainActivatesWithoutUserId() {
        server = TestSupport.server();
        SpUtils.putString("device_id", "main-test-device");
        host = Host.start(MainActivity.class, ChatService.class);
        main = (MainActivity) host.current();
        TestSupport.await(() -> storedWords().size() == 3);
        assertTrue(SpUtils.getLong("user_id") > 0);
        assertTrue(SpUtils.getBoolean("app_activate", false));
    }

    /** The banner's buttons: denied → 1, never ask again → 2 (hidden, then settings), closed for good. */
    @Test
    public void bannerButtonsChangeStoredState() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        assertEquals(View.VISIBLE, visibility(R.id.header_permission_layout));

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        click(R.id.btn_open);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(1, SpUtils.getInt("check_location_permission_show"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, visibility(R.id.header_permission_layout));

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        click(R.id.btn_open);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(2, SpUtils.getInt("check_location_permission_show"));
        assertFalse(SpUtils.getBoolean("header_permission_layout_show", true));
        assertEquals(View.GONE, visibility(R.id.header_permission_layout));
        drainStarted();
        main.findViewById(R.id.btn_open).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted());

        main.findViewById(R.id.btn_close).performClick();
        assertTrue(SpUtils.getBoolean("header_permission_layout_close", false));
    }

    /** Granted → 3 and the banner goes; the close button hides it for good. */
    @Test
    public void bannerGrantedAndClosed() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        click(R.id.btn_open);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(3, SpUtils.getInt("check_location_permission_show"));

        click(R.id.btn_close);
        assertTrue(SpUtils.getBoolean("header_permission_layout_close", false));
        assertEquals(View.GONE, visibility(R.id.header_permission_layout));
        click(R.id.bt_dash_board);
        assertEquals(View.GONE, visibility(R.id.header_permission_layout));
    }

    private void answerPermissions(int result) {
        LocationPermissionHelper.RequestFragment request = (LocationPermissionHelper.RequestFragment)
                main.getSupportFragmentManager().findFragmentByTag(LocationPermissionHelper.FRAGMENT_TAG);
        int[] results = new int[request.permissions.length];
        java.util.Arrays.fill(results, result);
        request.onRequestPermissionsResult(1, request.permissions, results);
        host.pump();
    }

    /** A department link consults at once; with notifications off the dialog offers 设置 or 咨询. */
    @Test
    public void consultButtonOpensChat() {
        start();
        HomeFragment home = main.homeFragment;
        assertTrue(home.webClient.shouldOverrideUrlLoading(home.webView, "valradex://depart/5"));
        assertEquals(5L, SpUtils.getLong("department2_id"));
        assertEquals(Chat3Activity.class.getName(), nextStarted());

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        main.onClickConsultImmediately();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted());

        main.onClickConsultImmediately();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("咨询", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Chat3Activity.class.getName(), nextStarted());
    }

    /** iv_clean toasts with no chats, else opens ConsultActivity with the chat list. */
    @Test
    public void cleanButtonOpensConsultWithChats() throws IOException {
        start();
        click(R.id.bt_consult);
        TestSupport.await(() -> main.consultFragment.viewState == 2);
        click(R.id.iv_clean);
        assertEquals("没有要删除的对话", ShadowToast.getTextOfLatestToast());

        TestSupport.call("api/chat-create", "{\"common\":{\"user_id\":" + SpUtils.getLong("user_id") + "},\"data\":{}}");
        click(R.id.bt_me);
        click(R.id.bt_consult);
        TestSupport.await(() -> main.consultFragment.viewState == 1);
        drainStarted();
        main.findViewById(R.id.iv_clean).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getParcelableArrayListExtra("chatItems").size());
    }

    /** The consult tab's red dot, the services of the main screen, back twice to exit. */
    @Test
    public void badgeServicesAndBackTwice() {
        start();
        BadgeDrawable badge = BadgeHolder.badges.get(R.id.bt_consult);
        assertTrue(badge.isVisible());
        assertFalse(badge.hasNumber());
        assertNotNull(shadowOf(host.service(ForegroundService.class)).getLastForegroundNotification());
        ContextWrapper bound = main.chatBinding.context;

        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        host.pump();
        assertNull(main.chatBinding);
        assertFalse(ChatManager.connectionMap.containsKey(bound));
    }
}
