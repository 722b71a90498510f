/*
 * Startup screen that gates entry to the main screen behind a chain of checks, advanced by
 * re-running checkAuthority after each asynchronous step. Without the stored app_authority flag it
 * opens LoadingActivity for a result. Once authorized, it initializes LitePal, the OAID lookup and
 * crash reporting one time. It activates the device when no user id is stored, requests
 * pre-dispatch when check_hospital is empty, and finally starts a five-second countdown leading to
 * MainActivity. Activation, pre-dispatch and OAID callbacks all loop back into checkAuthority, and
 * the oaidInitialized, preDispatchRequested and countDownStarted flags stop repeated passes from
 * redoing their step.
 */
package com.velvavan.tec.ui.activity.splash;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.constants.AppConstants;
import splash.ExitRunnable;
import app.predispatch.DispatchView;
import app.predispatch.PreDispatchPresenter;
import app.common.X5InitCallback;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BaseActivity;
import com.velvavan.tec.model.data.base.ActivateResponse;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.PreDispatchResponse;
import com.velvavan.tec.ui.activity.LoadingActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.valradex.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import base.BasePresenter;
import base.BaseView;

import app.common.DeviceIds;
import app.common.OaidInitializer;
import app.common.SpUtils;

import org.litepal.LitePal;

import util.Logger;

public class SplashActivity extends BaseActivity implements DispatchView, OaidInitializer.OaidListener {
    public static final int DEFAULT_STATE = 0;
    public TextView timeView;
    public Button startButton;
    public boolean countDownStarted = false;
    public boolean preDispatchRequested = false;

    /**
     * Runs 5000 ms with 1000 ms ticks; seconds come from integer division, so 4980 ms left shows
     * 4s.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timeView.setVisibility(View.VISIBLE);
            long secondsUntilFinished = (millisUntilFinished / 1000);
            Log.d("SplashActivity", "onTick : " + secondsUntilFinished + "s 跳过");
            timeView.setText(secondsUntilFinished + "s");
        }

        @Override
        public void onFinish() {
            timeView.setText("0s");
            // Navigation goes through the presenter's attached view rather than this, so nothing
            // happens once the presenter is null or has no view.
            BasePresenter basePresenter = presenter;
            if (basePresenter != null) {
                BaseView view = ((PreDispatchPresenter) basePresenter).view;
                if (view != null) {
                    ((SplashActivity) view).navigateToMain();
                }
            }
        }
    };

    @Override
    public final BasePresenter createPresenter() {
        return new PreDispatchPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void initListener() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是跳过跳转到主界面
                if (countDownTimer != null) {
                    // Cancelling first keeps onFinish from starting MainActivity a second time
                    // after the skip click.
                    countDownTimer.cancel();
                }
                navigateToMain();
            }
        });
    }

    @Override
    public final void initView() {
        timeView = findViewById(R.id.tv_time);
        startButton = findViewById(R.id.bt_start);
        timeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void initExtra() {
        ImmersionBar.with(this).fitsSystemWindows(true).init();
    }

    @Override
    public final void initData() {
        // Both values are reset on every launch. Clearing check_hospital makes checkAuthority
        // request pre-dispatch once per launch for a user who already has an id.
        SpUtils.putBoolean("virtual_address", false);//虚拟地址
        SpUtils.putString("check_hospital", "");
        checkAuthority();
    }


    @Override
    public final void showMessage(String msg) {
        Toaster.show(msg);
    }

    public final void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    public final void checkAuthority() {
        Log.d("SplashActivity", "checkAuthority: ");
        boolean isAuthority = SpUtils.getBoolean("app_authority", false);
        if (!isAuthority) {
            // Request code 101 is matched in onActivityResult together with result code 102.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivityForResult(new Intent(SplashActivity.this, LoadingActivity.class), 101);
                }
            }, 500);
        } else {
            Logger.i("SplashActivity", "initOAID...isInitOaid=" + oaidInitialized);
            // The guard keeps later passes from initializing LitePal, the OAID lookup and crash
            // reporting again; the OAID result arrives afterwards through onIdsValid.
            if (!oaidInitialized) {
                // As WelcomeActivity's setup: the main screen stores the filter words through it.
                LitePal.initialize(this);
                new OaidInitializer(this).init(this);

                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                oaidInitialized = true;
            }
            // A user id of 0 means not yet activated. Until onIdsValid sets idsValid nothing is
            // sent, and onIdsValid then re-enters this method with the stored ids.
            if (SpUtils.getLong("user_id") == 0) {
                if (idsValid) {
                    String oaid = SpUtils.getString("oaid", "");
                    String deviceId = SpUtils.getString("device_id", "");
                    PreDispatchPresenter splashPresenter = (PreDispatchPresenter) presenter;
                    // The presenter's shared common params are edited in place before addParams
                    // builds the activation request; success and failure both lead back to
                    // checkAuthority.
                    Common common = (Common) splashPresenter.params.get("common");
                    common.setType("app-active");
                    common.setOaid(oaid);
                    common.setDevice_id(deviceId);
                    splashPresenter.request(splashPresenter.api.loadActivate(addParams(splashPresenter.params)), Boolean.TRUE, Boolean.TRUE);
                }

            } else {
                String checkHospital = SpUtils.getString("check_hospital", "");
                // Pre-dispatch is sent at most once per activity instance. When either callback
                // re-enters, preDispatchRequested is already true, so control falls through to the
                // countdown even if check_hospital is still empty.
                if (TextUtils.isEmpty(checkHospital) && !preDispatchRequested) {
                    preDispatchRequested = true;
                    ((PreDispatchPresenter) presenter).requestPreDispatch();
                    return;
                }
                QbSdk.initX5Environment(this, new X5InitCallback());
                // 默认5秒
                if (!countDownStarted) {
                    countDownTimer.start();
                    countDownStarted = true;
                    timeView.setVisibility(View.VISIBLE);
                    startButton.setVisibility(AppConstants.defaultType==3?View.GONE:View.VISIBLE);
                }

            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the LoadingActivity result (101 with 102) is handled: an extra result of 0 re-runs
        // the checks, and any other value schedules ExitRunnable after two seconds.
        if (requestCode == 101 && resultCode == 102) {
            if (data.getExtras().getInt("result") == 0) {
                //权限允许
                checkAuthority();
            } else {
                //不允许
                Toaster.show("两秒后退出");
                new Handler().postDelayed(new ExitRunnable(this), 2000);
            }
        }
    }

    @Override
    public final void onActivateSuccess(ActivateResponse.ActivateInfo info) {
        // A null info stores no user id and ends the chain here without calling checkAuthority.
        if (info== null){
            return;
        }
        long user_id=info.getUser_id();
        SpUtils.putBoolean("app_activate", true);
        SpUtils.putLong("user_id", user_id);
        checkAuthority();
    }

    @Override
    public final void onPreDispatchSuccess(PreDispatchResponse.PreDispatchInfo info) {
        // A positive hospital id stores an empty check_hospital. Otherwise the url gains uuid and
        // addrdetail parameters: url u, uuid 5 and value v give u?uuid=5&addrdetail=v.
        if (info.getHospital_id() > 0) {//有医院 id 标识，服务器已经定位到医院
            SpUtils.putString("check_hospital", "");
        } else {
            String url = info.getUrl();
            String jinWei = info.getJin_wei_val();
            SpUtils.putString("check_hospital", url + "?uuid=" + info.getUuid() + "&addrdetail=" + jinWei);
        }
        checkAuthority();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops onFinish from navigating after destroy; the skip
        // handler's null check covers this state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public boolean oaidInitialized = false;
    public boolean idsValid = false;

    @Override
    public final void onIdsValid(String oaid) {
        Logger.i("SplashActivity", "msg onIdsValid...oaid=" + oaid);
        String deviceId = "";

        // An empty OAID or either of the two rejected literals clears the stored oaid and falls
        // back to another device id; otherwise the device id is derived from the OAID.
        if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid) || "00000000000000000000000000000000".equals(oaid)) {
            deviceId = DeviceIds.getDeviceIdFallback(this);
            SpUtils.putString("oaid", "");
        } else {
            SpUtils.putString("oaid", oaid);
            deviceId = DeviceIds.getDeviceIdFromOaid(oaid);
        }

        Logger.i("SplashActivity", "msg onIdsValid...device_id=" + deviceId);
        SpUtils.putString("device_id", deviceId);
        idsValid = true;
        // checkAuthority touches views and starts activities, so it is posted to the UI thread in
        // case this callback arrives on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkAuthority();
            }
        });
    }

    @Override
    public final void onActivateFailed(String errorMsg) {
        // With no user id and idsValid true, re-checking sends the activation request again, so
        // each failure triggers another attempt.
        checkAuthority();
    }

    @Override
    public final void onPreDispatchFailed() {
        // preDispatchRequested is already set by this point, so the re-check proceeds to the
        // countdown.
        checkAuthority();
    }
}
