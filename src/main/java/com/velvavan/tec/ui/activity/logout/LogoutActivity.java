/*
 * Lets the user delete their account after ticking an agreement box and confirming a warning
 * dialog, then wipes local state and returns to the welcome screen. The agreed flag, flipped by
 * taps on the check icon, gates the logout button. The dialog's positive button is handled by
 * LogoutConfirmListener, and AccountPresenter reports back through showMessage and
 * onAccountDeleted. onAccountDeleted broadcasts a chat list refresh and clears stored config, the
 * local database, crash reporting, web view data and the app directories. It then closes the
 * settings-related screens and this one.
 */
package com.velvavan.tec.ui.activity.logout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.toast.Toaster;
import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.chat.ChatListRefreshReceiver;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;
import com.valradex.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebStorage;

import base.BasePresenter;

import java.io.File;

import app.account.ui.AccountPresenter;
import app.account.ui.AccountView;
import app.common.ActivityStack;
import app.common.AppConfig;
import util.Logger;

import app.dialog.AlertDialogBuilder;

import org.litepal.LitePal;


public class LogoutActivity extends BackBaseActivity implements AccountView{

    public ImageView checkIcon;
    public TextView logoutButton;
    /**
     * Starts false, so the logout button refuses with a toast until the icon has been tapped an
     * odd number of times.
     */
    public boolean agreed;
    public TextView contentText;
    public static final int DEFAULT_FLAG = 0x000000;

    @Override
    public final BasePresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public final void initData() {
        setTitleText(getResources().getString(R.string.menu_logout));
    }

    @Override
    public final void initView() {
        checkIcon = findViewById(R.id.iv_check);
        logoutButton = findViewById(R.id.tv_logout);

        checkIcon.setImageResource(R.drawable.icon_check_empty);
        checkIcon.setColorFilter(ContextCompat.getColor(this, R.color.button_background_tint_color));

        contentText = findViewById(R.id.tv_content);

        String content = getString(R.string.logout_text, getResources().getString(R.string.app_name));
        contentText.setText(content);
    }

    @Override
    public final void initListener() {
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;
                if(agreed){
                    checkIcon.setImageResource(R.drawable.icon_checked);
                }else{
                    checkIcon.setImageResource(R.drawable.icon_check_empty);
                }
                // The same tint is set after each image swap, keeping the checked and unchecked
                // icons in one color.
                checkIcon.setColorFilter(ContextCompat.getColor(LogoutActivity.this,R.color.button_background_tint_color));
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!agreed) {
                    Toaster.show("请勾选同意协议");
                    return;
                }

                AlertDialogBuilder builder = new AlertDialogBuilder(LogoutActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("一旦该账号注销掉后，您将无法使用以及找回该账号下的所有信息，您的咨询列表也将不会保留。");
                // The dialog cannot be cancelled, so it closes only through one of its two
                // buttons; the negative button has no listener attached.
                builder.setCancelable(false);
                builder.setPositiveButton("仍要注销", new LogoutConfirmListener(LogoutActivity.this));
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    @Override
    public final void showMessage(String text) {
        Toaster.show(text);
    }

    @Override
    public final void onAccountDeleted() {
        ChatListRefreshReceiver.sendBroadcast(this);

        Toaster.show("账号注销成功");
        // Config, the velvavan.db database and crash reporting are cleared before the web cache,
        // cookie, cache, files and data directory removal below.
        AppConfig.InstanceHolder.INSTANCE.clear();
        // LitePal drops the database file by name, so the name here must match the one the app
        // stores its data in.
        LitePal.deleteDatabase("velvavan.db");

        CrashReport.closeBugly();

        QbSdk.clearAllWebViewCache(MyApp.instance,true);
        WebStorage.getInstance().deleteAllData();
        WebIconDatabase.getInstance().removeAllIcons();
        // The cookie sync manager is created and started before cookies are removed, then synced
        // afterwards so that the removal is written out.
        CookieSyncManager.createInstance(MyApp.instance);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();


        Context context = MyApp.instance;
        // The cache and files directories are deleted first, then the whole application data
        // directory, which holds them.
        Logger.deleteDir(context.getCacheDir());
        Logger.deleteDir(context.getFilesDir());
        Logger.deleteDir(new File(context.getApplicationInfo().dataDir));

        ActivityStack activityStack = ActivityStack.Holder.instance;
        // The settings and personal-information screens are finished so that back navigation
        // cannot return to views of the deleted account.
        activityStack.finishActivity(SettingsActivity.class);
        activityStack.finishActivity(PersonInformationListActivity.class);
        // The welcome screen is started before this activity is finished through the stack, so the
        // user lands there rather than on whatever screen lies beneath.
        startActivity(new Intent(this, WelcomeActivity.class));
        activityStack.finishActivity(LogoutActivity.class);
    }
}
