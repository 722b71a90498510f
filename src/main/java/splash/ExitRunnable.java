package splash;

import android.app.Activity;

/**
 * Closes the splash screen once the refusal toast has been shown.
 */
public final class ExitRunnable implements Runnable {
    public final Activity activity;

    public ExitRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
