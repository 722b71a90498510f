/*
 * Runs the app's main screen. A bottom radio group switches four tab fragments inside one
 * container, and a browser fragment can temporarily replace them. showFragment hides or removes
 * whatever is in the container, adds the chosen tab on its first visit or shows it again later,
 * then rebuilds the toolbar and the location permission banner for currentTab. The fields
 * webBrowserFragment, aldeDexShown and currentTab are shared by the tab switching, the browser
 * page and the back-key handling, and they must change together. The MainPresenter loads data and
 * reports back through the MainView callbacks, which store activation data, start filter-word
 * processing and register the presenter with ChatManager. onDestroy stops the foreground service
 * and releases this screen's chat service binding.
 */
package com.velvavan.tec.ui.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseLocationActivity;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.ChatItem;
import com.velvavan.tec.model.data.base.ChatListResponse;
import com.velvavan.tec.model.data.base.FilterWordsItem;
import com.velvavan.tec.service.ForegroundService;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.activity.city.CityActivity;
import com.velvavan.tec.ui.activity.consult.ConsultActivity;
import com.velvavan.tec.ui.fragment.consult.ConsultFragment;
import com.velvavan.tec.ui.fragment.dashboard.DashboardFragment;
import com.velvavan.tec.ui.fragment.home.HomeFragment;
import com.velvavan.tec.ui.fragment.me.MeFragment;
import com.valradex.R;

import app.aldedex.AldeDexFragment;

import base.BasePresenter;

import listener.ConsultListener;

import app.common.BadgeHolder;
import app.common.AppSession;
import app.common.FilterWordsTask;
import app.common.LocationPermissionHelper;
import app.common.NetworkUtil;
import app.common.NotificationUtils;
import app.common.SpUtils;

import app.dialog.AlertDialogBuilder;

import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.activation.MainPresenter;
import app.activation.MainView;
import app.activation.MainPermissionCallback;

public class MainActivity extends BaseLocationActivity implements MainView, View.OnClickListener {

    private static final String TAG = "MainActivity";

    public Button btnOpen, btnClose;
    public ImageView ivLogo,ivClean;
    public RadioGroup radioGroup;
    public RadioButton homeRadio, dashBoardRadio, consultRadio, meRadio;

    public LinearLayout permissionLayout;

    public View topView,topView2;
    public ImageView titleImage;
    public TextView titleText;
    public Button addressButton;

    /**
     * Each tab fragment is created lazily on its first visit and then kept for the activity's
     * lifetime; null means that tab has not yet been added to the container.
     */
    public HomeFragment homeFragment;
    public DashboardFragment dashBoardFragment;
    public ConsultFragment consultFragment;
    /**
     * The iv_clean handler casts this to ConsultFragment, so whatever is stored here must be a
     * ConsultFragment or that click throws ClassCastException.
     */
    public ConsultListener consultListener;
    public MeFragment meFragment;
    /**
     * Non-null only while a browser page sits in the container; hideFragments removes the page and
     * nulls this reference.
     */
    public AldeDexFragment webBrowserFragment;

    public static final int DEFAULT_FLAG = 0;
    /**
     * The tab index is 0 for home, 1 for dashboard, 2 for consult and 3 for me. showFragment uses
     * it to choose the toolbar layout, and finishAldeDexFragment uses it to return to the last
     * tab.
     */
    public int currentTab = DEFAULT_FLAG;
    /**
     * This is the wall-clock time in milliseconds of the last back press, which onBackPressed
     * compares against a 2000 ms window; 0 means no press yet.
     */
    public long lastBackPressTime = 0;
    /**
     * When true, onKeyDown routes the back key to the browser page instead of the activity.
     */
    public boolean aldeDexShown  = false;

    /**
     * Only stages hide and remove operations in the caller's transaction; nothing changes on
     * screen until the caller commits it.
     */
    public final void hideFragments(FragmentTransaction fragmentTransaction) {
        Logger.i(TAG, "hideFragment...");
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (dashBoardFragment != null) {
            fragmentTransaction.hide(dashBoardFragment);
        }
        if (consultFragment != null) {
            fragmentTransaction.hide(consultFragment);
        }
        if (meFragment != null) {
            fragmentTransaction.hide(meFragment);
        }
        // The browser page is handled differently from the tabs, and its reference is cleared, so
        // every call to showAldeDexFragment builds a new instance. The back key then leaves the
        // screen again, and the toolbar back arrow does nothing until a new page is shown.
        if (webBrowserFragment != null) {
            fragmentTransaction.remove(webBrowserFragment);
            webBrowserFragment = null;
            aldeDexShown = false;
        }
    }

    /**
     * Both paths stop ChatManager listening before opening the chat screen. Without notifications
     * enabled, a non-cancelable dialog appears: 设置 opens notification settings without starting
     * the chat, and 咨询 continues to the chat anyway.
     */
    public final void onClickConsultImmediately() {
        Logger.i(TAG, "onClickConsultImmediately... ");
        Logger.i(TAG, "checkInterceptor: ");
        if (NotificationUtils.isNotificationEnabled(this)) {
            ChatManager.stopListening();
            startActivity(new Intent(this, Chat3Activity.class));
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("消息通知没有开启,为防止您错过重要消息，建议开启通知(设置 - 权限管理 - 显示通知权限 - 允许通知 / 悬浮通知权限 开启)");
            builder.setCancelable(false);
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NotificationUtils.openNotificationSettings(MainActivity.this);
                }
            });
            builder.setNegativeButton("咨询", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ChatManager.stopListening();
                    Intent intent = new Intent(MainActivity.this, Chat3Activity.class);
                    startActivity(intent);
                }
            });
            builder.show();
        }
    }

    /**
     * The tab argument picks which fragment to add or show, while the toolbar layout below follows
     * currentTab. Callers therefore set currentTab first, as onClick does, and every call here
     * passes currentTab itself.
     */
    public final void showFragment(int tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Hiding everything first leaves exactly one tab visible after commit and drops any open
        // browser page.
        hideFragments(fragmentTransaction);

        // The first visit adds a new instance to R.id.frame_content, and later visits only show
        // the existing one, so each tab's view state survives switches. An index outside 0 to 3
        // adds nothing and leaves the container empty.
        switch (tab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.frame_content, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                if (dashBoardFragment == null) {
                    dashBoardFragment = new DashboardFragment();
                    fragmentTransaction.add(R.id.frame_content, dashBoardFragment);
                } else {
                    fragmentTransaction.show(dashBoardFragment);
                }
                break;
            case 2:
                if (consultFragment == null) {
                    consultFragment = new ConsultFragment();
                    fragmentTransaction.add(R.id.frame_content, consultFragment);
                } else {
                    fragmentTransaction.show(consultFragment);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    fragmentTransaction.add(R.id.frame_content, meFragment);
                } else {
                    fragmentTransaction.show(meFragment);
                }
                break;
        }

        // commit is asynchronous, so the fragment change lands after this method returns, while
        // the toolbar updates below take effect immediately.
        fragmentTransaction.commit();

        // Resets the toolbar to a baseline before the per-tab changes. This also clears the back
        // arrow that updateToolBarUI sets for the browser page.
        toolbar.setNavigationIcon(null);
        titleImage.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.GONE);
        topView.setVisibility(View.INVISIBLE);
        topView2.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        addressButton.setVisibility(View.GONE);
        ivClean.setVisibility(View.GONE);

        // Tab 0 swaps the text title for the logo, title image and address button. Tab 2 adds the
        // clear-chats icon, and tab 3 swaps which top spacer view is visible.
        if (currentTab == 0) {
            topView.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            addressButton.setVisibility(View.VISIBLE);
        } else if (currentTab == 1) {
            titleText.setText("资讯");
        } else if (currentTab == 2) {
            titleText.setText("咨询");
            ivClean.setVisibility(View.VISIBLE);
        } else if (currentTab == 3) {
            titleText.setText("我的");
            topView.setVisibility(View.INVISIBLE);
            topView2.setVisibility(View.VISIBLE);
        }

        // The banner is re-evaluated on every tab switch because it only applies to tabs 0 and 1.
        updatePermissionLayout(currentTab);
    }

    public final void showAldeDexFragment(String url) {
        Logger.i(TAG, "showAldeDexFragment...");
        Logger.i(TAG, "checkInterceptor: ");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Removes any earlier browser page through hideFragments, so at most one page instance is
        // ever in the container.
        hideFragments(fragmentTransaction);

        webBrowserFragment = new AldeDexFragment();

        // The URL and the back reference are assigned directly on the new instance before it is
        // added, so the page reads them during its own lifecycle.
        webBrowserFragment.url = url;
        webBrowserFragment.mainActivity = this;
        fragmentTransaction.add(R.id.frame_content, webBrowserFragment);

        fragmentTransaction.commit();

        // Set after commit; from here the back key goes to the page until hideFragments or
        // finishAldeDexFragment clears this flag.
        aldeDexShown = true;
    }

    /**
     * Puts a back arrow in the toolbar that steps the browser page back. The null check covers
     * clicks after hideFragments has dropped the page but before showFragment clears the icon.
     */
    public final void updateToolBarUI(String title) {
        Logger.i(TAG, "updateToolBarUI...");
        titleText.setText(title);
        addressButton.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webBrowserFragment != null) {
                    webBrowserFragment.goBack();
                }
            }
        });
    }

    /**
     * Called by the page when it cannot go back further: drops the page and shows the current tab
     * again, with its toolbar.
     */
    public final void finishAldeDexFragment() {
        Logger.i(TAG, "finishAldeDexFragment...");
        aldeDexShown = false;
        showFragment(currentTab);
    }

    /**
     * The checks run in priority order: not activated hides the banner, then a user-closed flag
     * hides it, then the show flag. Only after those does the location state decide, and only on
     * tabs 0 and 1. For example, if the app is activated, not closed, the show flag is true, the
     * tab is 1 and location is off, the banner becomes VISIBLE; the same settings on tab 2 give
     * GONE.
     */
    public final void updatePermissionLayout(int currentSelected) {
        Logger.i(TAG, "updateUI: currentSelected=" + currentSelected);
        boolean activate = NetworkUtil.isActivated();
        if (!activate) {
            permissionLayout.setVisibility(View.GONE);
            return;
        }

        boolean headerPermissionClose = SpUtils.getBoolean("header_permission_layout_close", false);
        if (headerPermissionClose) {
            permissionLayout.setVisibility(View.GONE);
            return;
        }

        boolean headerPermissionShow = SpUtils.getBoolean("header_permission_layout_show", true);
        if (headerPermissionShow) {
            if (currentSelected == 0 || currentSelected == 1) {
                boolean locationOpen = NetworkUtil.isLocationEnabled(MainActivity.this);
                if (locationOpen) {
                    permissionLayout.setVisibility(View.GONE);
                } else {
                    permissionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                permissionLayout.setVisibility(View.GONE);
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * The foreground service starts on every creation, and API 26 and later require
     * startForegroundService for this. Then the initial tab is shown and the presenter begins
     * loading.
     */
    @Override
    public final void initView() {
        Intent intentService = new Intent(MainActivity.this, ForegroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentService);
        } else {
            startService(intentService);
        }

        // Relies on the toolbar and tab views found in initData being non-null.
        showFragment(currentTab);

        if (presenter != null) {
            ((MainPresenter) presenter).loadData();
        }
    }

    /**
     * The four tab buttons, the clear icon and both banner buttons all go through onClick; the
     * address button opens the city picker directly.
     */
    @Override
    public final void initListener() {
        homeRadio.setOnClickListener(this);
        dashBoardRadio.setOnClickListener(this);
        consultRadio.setOnClickListener(this);
        meRadio.setOnClickListener(this);
        ivClean.setOnClickListener(this);

        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CityActivity.class);
                startActivity(intent);
            }
        });

        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // The consult tab badge is attached only once consultRadio has been laid out. The listener
        // removes itself at the end so the setup runs a single time.
        consultRadio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onGlobalLayout() {
                View anchor = consultRadio;
                // The badge cache is shared through BadgeHolder and keyed by view id, so
                // showConsultBadge later finds the same drawable by consultRadio's id.
                SparseArray<BadgeDrawable> badges = BadgeHolder.badges;
                int id = anchor.getId();
                Integer textColor = Color.WHITE;
                // A view without an id cannot serve as a SparseArray key, so setup stops with an
                // exception rather than caching under NO_ID.
                if (id == View.NO_ID) {
                    throw new IllegalArgumentException(id + " is not a valid view id");
                }
                BadgeDrawable badgeDrawable = badges.get(id);
                if (badgeDrawable == null) {
                    badgeDrawable = BadgeDrawable.create(MainActivity.this);
                    // top | end gravity
                    badgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
                    // red background
                    badgeDrawable.setBackgroundColor(Color.RED);
                    badgeDrawable.setBadgeTextColor(textColor);
                    // Offsets are converted from dp, so the badge lands in the same spot on every
                    // screen density: 32 dp horizontally and 5 dp vertically, with or without text.
                    int horizontalOffset = AppSession.dpToPx(MainActivity.this, 32.0F);
                    badgeDrawable.setHorizontalOffset(horizontalOffset);
                    int verticalOffset = AppSession.dpToPx(MainActivity.this, 5.0F);
                    badgeDrawable.setVerticalOffset(verticalOffset);
                    // A number longer than 3 characters is shortened by the badge itself.
                    badgeDrawable.setMaxCharacterCount(3);
                    // A new badge starts hidden and with no number; it is cached before being
                    // attached, so later lookups reuse it instead of creating another.
                    badgeDrawable.clearNumber();
                    badgeDrawable.setVisible(false);
                    badges.put(id, badgeDrawable);
                }
                BadgeUtils.attachBadgeDrawable(badgeDrawable, anchor);
                // Reads back the drawable just attached and shows it as a dot with no number,
                // because clearNumber removes any count.
                BadgeDrawable consultBadge = badges.get(consultRadio.getId());
                consultBadge.setVisible(true);
                consultBadge.clearNumber();
                consultRadio.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Binds the views used by the other setup methods, then normalises the stored location prompt
     * state. A stored 1 becomes 0, and a stored 2 turns the banner's show flag on unless the user
     * has closed the banner.
     */
    @Override
    public final void initData() {
        radioGroup = findViewById(R.id.bt_group);
        homeRadio = findViewById(R.id.bt_home);
        dashBoardRadio = findViewById(R.id.bt_dash_board);
        consultRadio = findViewById(R.id.bt_consult);
        meRadio = findViewById(R.id.bt_me);

        ivLogo = findViewById(R.id.iv_logo);
        addressButton = findViewById(R.id.bt_address);
        titleImage = findViewById(R.id.iv_title);
        titleText = findViewById(R.id.tv_title_center);

        permissionLayout = findViewById(R.id.header_permission_layout);
        btnOpen = findViewById(R.id.btn_open);
        btnClose = findViewById(R.id.btn_close);
        TextView tvBottom = findViewById(R.id.tv_bottom);

        topView = findViewById(R.id.top_view);
        topView2 = findViewById(R.id.top_view_2);
        ivClean = findViewById(R.id.iv_clean);

        int checkLocationPermission = getCheckLocationPermissionShow();
        switch (checkLocationPermission) {
            case 1:
                setCheckLocationPermissionShow(0);
                break;
            case 2:
                boolean headerPermissionClose = SpUtils.getBoolean("header_permission_layout_close", false);
                if (!headerPermissionClose) {
                    setHeaderPermissionLayoutShow(true);
                }
                break;
        }
        Logger.i("BaseLocationActivity", "setGpsShow: status=true");
        // The GPS status flag is set to true on every creation, whatever the stored value was.
        SpUtils.putBoolean("gps_switch_status_show", true);
    }
    @Override
    public final void initExtra() {
        Logger.i(TAG, "setStatusColor...");
        //设置状态栏背景和文字颜色
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary) //导航栏颜色
                .titleBarMarginTop(R.id.toolbar) //解决状态栏和布局重叠问题
                .statusBarView(R.id.top_view) //解决状态栏和布局重叠问题
                .statusBarDarkFont(true) //状态栏深色字体
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
                .init();
    }

    /**
     * After stopping the foreground service, this releases the chat binding. Its connection is
     * removed from ChatManager's map for the bound context, and the service is unbound only if a
     * connection was found.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        Intent intentService = new Intent(MainActivity.this, ForegroundService.class);
        stopService(intentService);

        ChatManager.ChatBinding token = chatBinding;
        if (token != null) {
            ChatService chatService = ChatManager.chatService;
            Logger.i("ChatManager", "unbindFromService...");
            ContextWrapper wrappedContext = token.context;
            WeakHashMap<Context, ChatManager.ChatServiceConnection> connectionMap = ChatManager.connectionMap;
            ChatManager.ChatServiceConnection connection = connectionMap.remove(wrappedContext);
            if (connection == null) {
                Logger.i("ChatManager", "unbindFromService...mBinder is null");
            } else {
                wrappedContext.unbindService(connection);
                // The shared chatService reference is cleared only when no other context still
                // holds a connection.
                if (connectionMap.isEmpty()) {
                    Logger.i("ChatManager", "unbindFromService...mConnectionMap is null");
                    ChatManager.chatService = null;
                }
            }
            // Clearing the binding means a second destroy pass does not try to unbind again.
            chatBinding = null;
        }
    }

    /**
     * Refreshes the address label each time the screen returns, for example after CityActivity. An
     * empty value, or any value containing "null" such as "nullnull", shows the 选择地区 placeholder
     * instead.
     */
    @Override
    public final void onResume() {
        super.onResume();
        String address = SpUtils.getString("address", "");
        if (TextUtils.isEmpty(address) || address.contains("null")) {
            addressButton.setText("选择地区");
        } else {
            addressButton.setText(address);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown...keyCode=" + keyCode);
        // While the browser page is shown, the back key is consumed here and handed to the page,
        // so onBackPressed and its double-press exit do not run. Leaving the page, by
        // finishAldeDexFragment or a tab switch, resets aldeDexShown.
        if (aldeDexShown && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webBrowserFragment != null) {
                webBrowserFragment.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two presses within 2000 ms exit. Example: a press at t=10000 shows the toast and stores
     * 10000; a press at 11500 passes 12000 > 11500 and exits. The time is stored on every press,
     * so a press at 12500 instead shows the toast again and restarts the window.
     */
    @Override
    public final void onBackPressed() {
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Only a canceled result with request code 100 produces a message; every other result is
     * ignored here.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult...requestCode=" + requestCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 100) {
                Toaster.show("取消了安装");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_home:
                currentTab = 0;
                showFragment(currentTab);
                break;
            case R.id.bt_dash_board:
                currentTab = 1;
                showFragment(currentTab);
                break;
            case R.id.bt_consult:
                currentTab = 2;
                showFragment(currentTab);
                break;
            case R.id.bt_me:
                currentTab = 3;
                showFragment(currentTab);
                break;

            // The stored prompt state is normalised first: 1 becomes 0, and 3 becomes 2 when
            // location is off. The state is then read again, so the branch below acts on the
            // updated value. State 2 opens this app's system settings page, and any other value
            // except 1 shows the explanation dialog and requests location permission.
            case R.id.btn_open:
                int checkLocationPermission = getCheckLocationPermissionShow();
                switch (checkLocationPermission) {
                    case 1:
                        setCheckLocationPermissionShow(0);
                        break;
                    case 3:
                        if (!NetworkUtil.isLocationEnabled(MainActivity.this)) {
                            setCheckLocationPermissionShow(2);
                        }
                        break;
                }
                checkLocationPermission = getCheckLocationPermissionShow();

                Logger.i(TAG, "checkLocationPermission: checkLocationPermission=" + checkLocationPermission);
                if (checkLocationPermission == 1) {
                    return;
                } else if (checkLocationPermission == 2) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else {
                    // The explanation dialog is pinned near the top with a 30-pixel offset. It is
                    // shown before the permission request, and its instance is passed into the
                    // callback.
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.Dialog).create();
                    @SuppressLint("InflateParams") View customView = getLayoutInflater().inflate(R.layout.dialog_layout_permission_2, null);
                    ((TextView) customView.findViewById(R.id.tv_title)).setText(getString(R.string.location_user_tip));
                    ((TextView) customView.findViewById(R.id.tv_content)).setText(getString(R.string.location_desc_user_tip));
                    ((ImageView) customView.findViewById(R.id.iv_photo)).setImageResource(R.drawable.icon_logo);
                    alertDialog.setView(customView);
                    // show the dialog near the top of the screen
                    Window window = alertDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.TOP;
                    attributes.y = 30;
                    window.setAttributes(attributes);
                    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_permission_dialog_view));
                    alertDialog.show();

                    LocationPermissionHelper.request(MainActivity.this, new MainPermissionCallback(MainActivity.this, alertDialog), locationPermissions);
                }
                break;
            // The close flag is persisted, so the banner stays hidden here and in later initData
            // runs, which skip re-enabling the show flag when it is set.
            case R.id.btn_close:
                Logger.i("BaseLocationActivity", "setHeaderPermissionLayoutClose: status=true");
                SpUtils.putBoolean("header_permission_layout_close", true);
                setHeaderPermissionLayoutShow(false);
                updatePermissionLayout(currentTab);
                break;

            // Each row of the consult list is copied into a ChatItem with selected set to false,
            // and the list is passed to ConsultActivity under the key "chatItems". A null or empty
            // list only shows a toast. Nothing happens while consultListener is null.
            case R.id.iv_clean:
                if (consultListener != null) {
                    ConsultFragment fragment = (ConsultFragment) consultListener;
                    Logger.i("ConsultFragment", "onCleanChats...");
                    List<ChatListResponse.ChatItemInfo> data = fragment.adapter.getData();
                    if (data == null || data.isEmpty()) {
                        Toaster.show("没有要删除的对话");
                        break;
                    }
                    Intent intent = new Intent(fragment.getActivity(), ConsultActivity.class);
                    ArrayList chatItems = new ArrayList<>();
                    chatItems.clear();
                    for (ChatListResponse.ChatItemInfo info : data) {
                        ChatItem item = new ChatItem();
                        item.setId(info.getId());
                        item.setCreated_at(info.getCreated_at());
                        item.setDoctor_msgcnt(info.getDoctor_msgcnt());
                        item.setUser_msgcnt(info.getUser_msgcnt());
                        item.setLast_message(info.getLast_message());
                        item.setLast_sender(info.getLast_sender());
                        item.setLastmsg_at(info.getLastmsg_at());
                        item.setMessage_count(info.getMessage_count());
                        item.setLastmsg_time(info.getLastmsg_time());
                        item.setSelected(false);
                        chatItems.add(item);
                    }
                    intent.putParcelableArrayListExtra("chatItems", chatItems);
                    fragment.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Stores the activation flag and user id when info is present, then asks the presenter to load
     * again even if info was null.
     */
    @Override //MainView
    public final void onActivated(ActivateResponse.ActivateInfo activateInfo) {
        Logger.i(TAG, "loadActivateSuccess...");
        if (activateInfo != null) {
            long userId = activateInfo.getUser_id();
            SpUtils.putBoolean("app_activate", true);
            SpUtils.putLong("user_id", userId);
        }

        if (presenter != null) {
            ((MainPresenter) presenter).loadData();
        }
    }

    @Override //MainView
    public final void onFilterWordsLoaded(List<FilterWordsItem> result) {
        Logger.i(TAG, "filterWordsListSuccess...");
        if (result != null && result.size() > 0) {
            FilterWordsTask filterWordsTask = new FilterWordsTask(result);
            filterWordsTask.execute();
        }

        if (presenter != null) {
            MainPresenter mainPresenter = (MainPresenter) presenter;
            mainPresenter.state = 1;
            if (NetworkUtil.isConnected()) {
                ChatManager.registerListener(1, mainPresenter);
            }
        }
    }

    @Override //MainView
    public final void onFilterWordsEmpty() {
        Logger.i(TAG, "filterWordsListFail...");
        if (presenter != null) {
            MainPresenter mainPresenter = (MainPresenter) presenter;
            mainPresenter.state = 1;
            if (NetworkUtil.isConnected()) {
                ChatManager.registerListener(1, mainPresenter);
            }
        }
    }

    /**
     * These view and location callbacks do nothing on this screen.
     */
    @Override //MainView
    public final void onUiVerifyFailed() {}

    @Override
    public final void onUiVerifySuccess() {}

    @Override
    public final void onOtherFailure() {}

    @Override
    public final void onOtherSuccess() {}

    @Override
    public final void onLocationStop() {}

    @Override
    public final void onLocationFailed() {}

    @Override
    public final void onLocationDenied() {}

    /**
     * Reuses the drawable cached by the layout listener in initListener and shows it as a
     * numberless dot.
     */
    @Override
    public final void showConsultBadge() {
        int consultId = consultRadio.getId();
        BadgeDrawable badgeDrawable = BadgeHolder.badges.get(consultId);
        badgeDrawable.setVisible(true);
        badgeDrawable.clearNumber();
    }

}
