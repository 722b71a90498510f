package me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valradex.R;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import support.Host;

/**
 * The way to the Me tab through the program's start, and the stand-in server's test control.
 */
final class Me {
    /** Starts the program as a user who agreed before, up to the main screen's Me tab. */
    static Host start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putInt("app_authority_status", 1).commit();
        Host host = Host.start(WelcomeActivity.class, ChatService.class);
        host.await(MainActivity.class);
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

    static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
