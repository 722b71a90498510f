package app.predispatch;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * Runs once the device ids are stored: checks the config again, which activates and pre-dispatches
 * and so reaches the main screen.
 */
public final class GoToMainRunnable implements Runnable {
    public final WelcomeActivity activity;

    public GoToMainRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeActivity.checkConfig(activity);
    }
}
