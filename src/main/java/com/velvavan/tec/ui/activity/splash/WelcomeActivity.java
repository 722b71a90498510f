/*
 * Splash screen that gates startup on the user's stored consent status. initData resets two
 * preferences and calls checkAuthority, which either shows a consent dialog or calls checkConfig.
 * checkConfig runs the one-time SDK setup and then, once an OAID or device id is saved, asks the
 * presenter either to activate the device (no saved user id) or to pre-dispatch. The presenter's
 * callbacks store the returned user id or hospital id and open MainActivity, and failed
 * activations re-enter checkAuthority until retryCount runs out. State is shared through SpUtils
 * preferences, the presenter's params and activated flag, and this activity's fields.
 */
package com.velvavan.tec.ui.activity.splash;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.PreDispatchResponse;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.valradex.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import app.constants.AppConstants;

import app.common.AppConfig;
import app.common.AppSession;
import app.common.OaidInitializer;
import app.common.SpUtils;
import app.common.X5InitCallback;

import io.reactivex.Observable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.BasePresenter;

import org.litepal.LitePal;

import app.predispatch.AgreeAgainDialogListener;
import app.predispatch.AgreeDialogListener;
import app.predispatch.AgreementLinkListener;
import app.predispatch.DispatchView;
import app.predispatch.RefuseDialogListener;
import app.predispatch.ExitAppDialogListener;
import app.predispatch.PolicyLinkListener;
import app.predispatch.PreDispatchPresenter;

import util.Logger;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity
        implements DispatchView, AppConfig.WelcomeCallback {
    private static final String TAG = "WelcomeActivity";

    public Button startButton;
    public TextView timeView;


    public boolean isSkipped = false; // 是否跳过了
    /**
     * Decremented on each failed activation, and a retry happens only while it stays above zero:
     * 3→2 retries, 2→1 retries, 1→0 shows the error, so three attempts are made in all.
     */
    public int retryCount = 3; // 由于网络请求失败 需要重新尝试3次
    public static final int DEFAULT_RESULT = 0;

    @Override
    public final void initData() {
        Logger.info(TAG, "initData: ");

        // Both keys are reset on every launch before the consent check, so values from an earlier
        // session do not carry over.
        SpUtils.putBoolean("virtual_address", false);
        SpUtils.putString("check_hospital", "");

        checkAuthority();
    }

    /**
     * Guards checkConfig so the SDK setup block runs only once per activity instance, even when
     * failed activations re-enter through checkAuthority.
     */
    public boolean isConfigInit = false;

    public static void checkConfig(WelcomeActivity welcomeActivity) {
        Logger.info(TAG, "checkConfig" +
                ": isInitConfig=" + welcomeActivity.isConfigInit);

        if (!welcomeActivity.isConfigInit) {
            welcomeActivity.isConfigInit = true;
            // 首次进入时初始化LitePal、OAID、X5和Bugly
            AppConfig initializer = AppConfig.InstanceHolder.INSTANCE;
            Logger.info("q", "initNewProcess...");
            // The activity is registered as the initializer's listener before OAID initialisation
            // is started with that same initializer.
            initializer.listener = welcomeActivity;
            Logger.info("q", "initLitePal...");
            LitePal.initialize(welcomeActivity);
            // Stores one of two fixed values under the web test key, chosen by whether the
            // constant flag equals 1.
            if (AppConstants.webTestFlag.intValue() == 1) {
                SpUtils.putString("sp_key_web_test_tag", "true&true&false");
            } else {
                SpUtils.putString("sp_key_web_test_tag", "false&false&false");
            }
            AppSession.getInstance();
            Logger.info("q", "initOAID: ");
            // The native library is loaded before the OAID initializer is created and run.
            System.loadLibrary("msaoaidsec");
            new OaidInitializer(initializer).init(welcomeActivity);
            Logger.info("q", "initTBSX5: ");
            QbSdk.initX5Environment(welcomeActivity, new X5InitCallback());
            Logger.info("q", "initBugly: ");
            CrashReport.initCrashReport(welcomeActivity, "YOUR_BUGLY_APP_ID", false);
        }

        // 读取已保存的oaid、device_id
        String oaid = SpUtils.getString("oaid", "");
        String device_id = SpUtils.getString("device_id", "");
        // With neither an OAID nor a device id saved yet, this call sends no request at all.
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(device_id)) {
            return;
        }

        // A stored user id of 0 means the device is not yet activated, so activation is requested,
        // and any other id goes straight to pre-dispatch.
        long userId = SpUtils.getLong("user_id");
        if (userId == 0) { // 未激活，对接口：app-active
            PreDispatchPresenter presenter = (PreDispatchPresenter) welcomeActivity.presenter;
            if (presenter.activated) { // 未激活，对接口：app-active
                // The flag is cleared before sending, so any later call reaching this branch while
                // it stays false sends no second activation request.
                presenter.activated = false;

                // The shared common object is updated with the request type and both identifiers
                // and put back, and the params then pass through the view's addParams before the
                // request is sent.
                Common common = (Common) presenter.params.get("common");
                common.setType("app-active");
                common.setOaid(oaid);
                common.setDevice_id(device_id);
                presenter.params.put("common", common);

                Observable observable = presenter.api.loadActivate(((DispatchView) presenter.view).addParams(presenter.params));
                presenter.request(observable, Boolean.TRUE, Boolean.TRUE);
            }
        } else { // 已激活，对接口：pre-dispatch
            ((PreDispatchPresenter) welcomeActivity.presenter).requestPreDispatch();
        }
    }

    /**
     * Shows a toast, then finishes the activity 2000 ms later through a Handler bound to the
     * calling thread's looper.
     */
    public final void exitApp() {
        Logger.info(TAG, "exit: ");
        Toaster.show("两秒后退出");
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            finish();
        }, 2000);
    }

    /**
     * Routes on the saved consent status: 0 shows the first dialog after a 500 ms delay, 2 shows
     * the second dialog at once with the other button row, 1 and 3 continue to configuration, and
     * any other value does nothing.
     */
    public final void checkAuthority() {
        Logger.info(TAG, "checkAuthority: ");

        AppSession.getInstance();
        int status = SpUtils.getInt("app_authority_status");
        if (status == 0) {
            Logger.info(TAG, "onAuthorityDefault: ");
            new Handler().postDelayed(new ShowAgreementTask(this), 500L);
        } else if (status == 1) {
            Logger.info(TAG, "onAuthorityGranted: ");
            checkConfig(this);
        } else if (status == 2) {
            Logger.info(TAG, "onAuthorityDenied: ");
            showAgreementDialog(this, R.string.app_introduction2, 1);
        } else if (status == 3) {
            Logger.info(TAG, "onAuthorityContinue: ");
            checkConfig(this);
        }
    }

    @Override
    public final void initExtra() {
        Logger.info(TAG, "setStatusColor: ");
        ImmersionBar.with(this).fitsSystemWindows(true).init();
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PreDispatchPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void initView() {
        Logger.info(TAG, "initView: ");
        timeView = findViewById(R.id.tv_time);
        startButton = findViewById(R.id.bt_start);

        timeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void initListener() {
        // The timer is cancelled first so that its onFinish cannot start MainActivity a second
        // time after this click has already done so.
        startButton.setOnClickListener(view -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            goToMainActivity();
        });
    }


    /**
     * 弹窗逻辑
     */
    public static void showAgreementDialog(WelcomeActivity welcomeActivity, int textResId, int bottomType) {
        // 创建对话框
        View view = LayoutInflater.from(welcomeActivity).inflate(R.layout.dialog_layout_welcome, null);
        // Not cancelable, so the dialog can close only through the listeners attached to its
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(welcomeActivity, R.style.CustomDialogTheme);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog2 = builder.create();

        if (dialog2.getWindow() != null) {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置window背景
        }

        // 1.初始化
        View bottomView = view.findViewById(R.id.ll_bottom1);
        View bottomView2 = view.findViewById(R.id.ll_bottom2);
        // bottomType 0 shows the first row (refuse/agree) and any other value shows the second row
        // (exit/agree again). All four button listeners are attached either way, but only the
        // buttons in the visible row can be tapped.
        if (bottomType == 0) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView2.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.GONE);
            bottomView2.setVisibility(View.VISIBLE);
        }

        // 2.构建数据
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText("温馨提示");

        TextView contentView = view.findViewById(R.id.dialog_content);
        // The text resource is formatted with the app name passed as its argument.
        String introduction = welcomeActivity.getString(textResId, welcomeActivity.getString(R.string.app_name));
        SpannableString spannableString = new SpannableString(introduction);
        int color = welcomeActivity.getResources().getColor(R.color.text_light);

        // Each of the four bracketed titles is paired with a listener built from one of two
        // listener classes and an index of 0 or 1.
        welcomeActivity.applyLinkSpans(spannableString, introduction, "《用户协议》", color, new AgreementLinkListener(welcomeActivity, 0));

        welcomeActivity.applyLinkSpans(spannableString, introduction, "《隐私政策》", color, new PolicyLinkListener(welcomeActivity, 0));

        welcomeActivity.applyLinkSpans(spannableString, introduction, "《儿童个人信息保护政策》", color, new AgreementLinkListener(welcomeActivity, 1));

        welcomeActivity.applyLinkSpans(spannableString, introduction, "《儿童监护人须知》", color, new PolicyLinkListener(welcomeActivity, 1));

        contentView.setText(spannableString);


        // Without LinkMovementMethod the ClickableSpans would still be drawn, but taps on them
        // would not reach onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView negativeBtn = view.findViewById(R.id.dialog_negative_btn);
        negativeBtn.setOnClickListener(new RefuseDialogListener(welcomeActivity, dialog2));

        TextView positiveBtn = view.findViewById(R.id.dialog_positive_btn);
        positiveBtn.setOnClickListener(new AgreeDialogListener(welcomeActivity, dialog2));

        //用户拒绝授权
        TextView negativeBtn2 = view.findViewById(R.id.dialog_negative_btn2);
        negativeBtn2.setOnClickListener(new ExitAppDialogListener(welcomeActivity, dialog2));

        //用户同意授权
        TextView positiveBtn2 = view.findViewById(R.id.dialog_positive_btn_2);
        positiveBtn2.setOnClickListener(new AgreeAgainDialogListener(welcomeActivity, dialog2));

        dialog2.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "onActivityResult: ");

        // Only request code 101 paired with result code 102 is handled. Its extras must carry an
        // int under "result", where 0 re-runs the consent check and any other value exits.
        if (requestCode == 101 && resultCode == 102) { // 获取目标界面的数据
            int result = data.getExtras().getInt("result");
            if (result == 0) {
                checkAuthority();
            } else {
                exitApp();
            }
        }
    }

    /**
     * Styles every occurrence of highlightText, matched with or without the app name directly in
     * front of it, but spans only the title itself. Example: with app name "A" and text "A《隐私政策》",
     * the match covers both, yet indexOf from the match start puts highlightStart at the opening
     * bracket, so "A" stays unstyled.
     */
    public final void applyLinkSpans(SpannableString spannableString, String text, String highlightText, int color, View.OnClickListener listener) {
        // Pattern.quote makes the app name and the bracketed title match literally rather than as
        // regex syntax.
        String regex = "(?:" + Pattern.quote(getString(R.string.app_name)) + ")?" + Pattern.quote(highlightText);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            int highlightStart = text.indexOf(highlightText, start);
            int highlightEnd = highlightStart + highlightText.length();

            // Both spans cover the same range: the clickable span handles taps and draws the color
            // without an underline, and the foreground span also applies the color.
            spannableString.setSpan(new ColorClickableSpan(listener, color), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * ClickableSpan that forwards taps to a View.OnClickListener and replaces the default link
     * look with a fixed color and no underline.
     */
    private static final class ColorClickableSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        private final int color;

        private ColorClickableSpan(View.OnClickListener clickListener, int linkColor) {
            listener = clickListener;
            color = linkColor;
        }

        @Override
        public void onClick(@NonNull View view) {
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color); // 设置高亮文字颜色
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

    /**
     * finish removes the splash from the back stack, so pressing Back in MainActivity does not
     * return here.
     */
    public final void goToMainActivity() {
        Logger.info(TAG, "goToMainActivity: ");

        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onActivateFailed(String errorMsg) {
        Logger.info(TAG, "onActivateFailed: isRetryActivateCount=" + retryCount);

        // The decrement comes before the check, so the last permitted failure shows errorMsg
        // instead of retrying.
        --retryCount;
        if (retryCount > 0) {
            checkAuthority();
        } else {
            Toaster.show(errorMsg);
        }
    }

    @Override
    public final void onActivateSuccess(ActivateResponse.ActivateInfo activateInfo) {
        Logger.info(TAG, "onActivateSuccess: activateInfo=" + activateInfo);
        // A null info stores nothing and sends no pre-dispatch, so this callback then leads to no
        // navigation.
        if (activateInfo != null) {
            long userId = activateInfo.getUser_id();
            SpUtils.putBoolean("app_activate", true);
            // Saving the user id makes later checkConfig calls take the pre-dispatch branch
            // instead of activation.
            SpUtils.putLong("user_id", userId);
            ((PreDispatchPresenter) this.presenter).requestPreDispatch();
        }
    }

    @Override
    public final void onPreDispatchSuccess(PreDispatchResponse.PreDispatchInfo preDispatchInfo) {
        // The hospital id from pre-dispatch is saved under hospital_id, which chat creation reads;
        // a failed pre-dispatch saves 0 under the same key.
        SpUtils.putLong("hospital_id", preDispatchInfo.getHospital_id());
        goToMainActivity();
    }

    @Override
    public final void onPreDispatchFailed() {
        SpUtils.putLong("hospital_id", 0);
        goToMainActivity();
    }

    /**
     * Counts down 5 seconds in 1-second ticks, showing the seconds left and opening MainActivity
     * when it ends.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3990 ms left shows "3s".
            long time = millisUntilFinished / 1000;
            Logger.info(TAG, "onTick : " + time + "s 跳过");
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time + "s");
        }

        @Override
        public void onFinish() {
            timeView.setVisibility(View.GONE);
            goToMainActivity();
        }
    };
}
