package me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valradex.R;

import org.robolectric.shadows.ShadowActivity;

import support.Host;

/**
 * The way to the Me tab through the program's start, and the taps, dialog buttons and started
 * screens of the tests that go on from there.
 */
final class Me {
    /** Starts the program as a user who agreed before, up to the main screen's Me tab. */
    static Host start() {
        Host host = Host.startCurrent();
        click(host, R.id.bt_me);
        return host;
    }

    static void click(Host host, int id) {
        View view = host.current().findViewById(id);
        view.performClick();
        host.pump();
    }

    static <T extends Activity> T open(Host host, int id, Class<T> screen) {
        click(host, id);
        return host.await(screen);
    }

    static void press(Dialog dialog, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
    }

    /** The screen the activity asked for last, taken so that the host does not open it. */
    static Intent nextStarted(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }
}
