package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import support.Host;
import support.TestSupport;

/**
 * The start example: runs one program under Robolectric against the stand-in server and plays the
 * user. It prints the current screen and reads commands: click ID, type ID TEXT, back, wait SECONDS,
 * dump, quit. Run by tools/start.sh, outside the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private String lastToast;

    public static void main(String[] args) {
        if (args.length > 0) {
            // the test runs in Robolectric's class loader, which has its own copy of this class
            System.setProperty("start.program", args[0]);
        }
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().baseUrl());
        Host host;
        if ("older".equals(System.getProperty("start.program"))) {
            host = Host.start((Class<? extends Activity>) Class.forName("com.valradex.ValraDexAndroidActivity"));
        } else {
            host = Host.start((Class<? extends Activity>) Class.forName("com.velvavan.tec.ui.activity.splash.WelcomeActivity"),
                    (Class<? extends Service>) Class.forName("com.velvavan.tec.chat.ChatService"));
        }
        settle(host, 1500);
        dump(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            switch (words[0]) {
                case "click":
                    tap(find(host, words[1]));
                    break;
                case "type":
                    ((EditText) find(host, words[1])).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    settle(host, (long) (Double.parseDouble(words[1]) * 1000));
                    break;
                case "dump":
                    break;
                case "quit":
                    return;
                default:
                    System.out.println("commands: click ID | type ID TEXT | back | wait SECONDS | dump | quit");
                    continue;
            }
            settle(host, 1000);
            dump(host);
        }
    }

    /** Lets requests be answered for a while, playing the system's part meanwhile. */
    private static void settle(Host host, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            host.pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TestSupport.sleep(50);
        } while (System.currentTimeMillis() < end);
        host.pump();
    }

    /**
     * Taps the view, or, when it takes no taps itself, the row or the tappable view it lies in, as a
     * finger would.
     */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static View find(Host host, String name) {
        Dialog dialog = host.dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : host.current().getWindow().getDecorView();
        Resources res = root.getResources();
        int id = res.getIdentifier(name, "id", "com.valradex");
        View view = id == 0 ? null : byId(root, id);
        if (view == null) {
            view = root.findViewById(res.getIdentifier(name, "id", "android"));
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on this screen");
        }
        return view;
    }

    /** findViewById that also looks inside screens embedded in this one (the older program's tabs). */
    private static View byId(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void dump(Host host) {
        Activity activity = host.current();
        System.out.println("== " + (activity == null ? "(no screen)" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = host.dialog();
        if (dialog != null) {
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  -- toast: " + toast);
        }
        lastToast = toast;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                Resources res = view.getResources();
                if ("com.valradex".equals(res.getResourcePackageName(view.getId()))) {
                    id = res.getResourceEntryName(view.getId());
                }
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
