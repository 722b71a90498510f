/*
 * Process-wide singleton, built through a lazy holder, that receives the OAID result. When a
 * WelcomeActivity is registered as listener, it stores the oaid and a derived device_id in
 * preferences and then moves on to the main screen at most once.
 */
package app.common;

import android.text.TextUtils;

import app.predispatch.GoToMainRunnable;

import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

import util.Logger;

public final class AppConfig implements OaidInitializer.OaidListener {
    public static final int initCounter;
    public WelcomeCallback listener;

    public static final class InstanceHolder {
        public static final AppConfig INSTANCE = new AppConfig();
    }

    public interface WelcomeCallback {
    }

    static {
        initCounter = 0;
    }

    /**
     * The holder's own construction runs while INSTANCE is still null and passes; any later
     * construction throws.
     */
    public AppConfig() {
        if (InstanceHolder.INSTANCE != null) {
            throw new IllegalStateException("Already initialized.");
        }
    }

    /**
     * Forgets every stored setting (the "config" preferences), as after a fresh install.
     */
    public final void clear() {
        MyApp.instance.getSharedPreferences("config", 0).edit().clear().commit();
    }

    @Override
    public final void onIdsValid(String ids) {
        Logger.info("q", "onIdsValid: ids=" + ids);
        WelcomeCallback welcomeCallback = this.listener;
        if (welcomeCallback != null) {
            // The listener is cast to WelcomeActivity, so any other WelcomeCallback implementation
            // would throw ClassCastException.
            WelcomeActivity welcomeActivity = (WelcomeActivity) welcomeCallback;
            Logger.info("WelcomeActivity", "onIdsValid: ids=" + ids);
            String deviceId;
            // Empty ids and both all-zero forms count as unusable: the device id comes from the
            // fallback and the stored oaid is cleared.
            if (TextUtils.isEmpty(ids) || "00000000-0000-0000-0000-000000000000".equals(ids) || "00000000000000000000000000000000".equals(ids)) {
                deviceId = DeviceIds.getDeviceIdFallback(welcomeActivity);
                SpUtils.putString("oaid", "");
            } else {
                SpUtils.putString("oaid", ids);
                deviceId = DeviceIds.getDeviceIdFromOaid(ids);
            }
            Logger.info("WelcomeActivity", "msg onIdsValid...device_id=" + deviceId);
            SpUtils.putString("device_id", deviceId);
            // The flag is set before posting, so later callbacks return here and navigation is
            // queued only once.
            if (welcomeActivity.isSkipped) {
                return;
            }
            welcomeActivity.isSkipped = true;
            welcomeActivity.runOnUiThread(new GoToMainRunnable(welcomeActivity));
        }
    }
}
