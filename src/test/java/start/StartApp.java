package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kankan.wheel.widget.WheelView;
import support.Host;
import support.TestSupport;

/**
 * The start example: runs one program under Robolectric against the stand-in server and plays the
 * user. It prints the current screen and reads commands: click ID [N], type ID TEXT, link URL, span TEXT,
 * notice [N], allow, deny, back, wait SECONDS, dump, quit. Run by tools/start.sh, outside the test suite.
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
            try {
                switch (words[0]) {
                    case "click":
                        tap(find(host, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1));
                        break;
                    case "type":
                        type(find(host, words[1], 1), words.length > 2 ? words[2] : "");
                        break;
                    case "link":
                        link(host, words[1]);
                        break;
                    case "span":
                        span(host, words[1]);
                        break;
                    case "notice":
                        notice(words.length > 1 ? Integer.parseInt(words[1]) : 0);
                        break;
                    case "allow":
                    case "deny":
                        host.answerPermissions(words[0].equals("allow"));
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
                        System.out.println("commands: click ID [N] | type ID TEXT | link URL | span TEXT | notice [N]"
                                + " | allow | deny | back | wait SECONDS | dump | quit");
                        continue;
                }
            } catch (IllegalArgumentException e) {
                // an id or a link that this screen lacks: said, and the next command is read
                System.out.println(e.getMessage());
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

    /**
     * Sets the text of a field, the date of a date picker (2027-01-15), the stars of a rating bar, the
     * item of a wheel (N, counted from 0) as a swipe leaves it.
     */
    private static void type(View view, String text) {
        if (view instanceof WheelView) {
            ((WheelView) view).setCurrentItem(Integer.parseInt(text));
        } else if (view instanceof DatePicker) {
            String[] date = text.split("-");
            ((DatePicker) view).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } else if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(Float.parseFloat(text));
        } else if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            System.out.println("cannot type into a " + view.getClass().getSimpleName());
        }
    }

    /**
     * A link tapped in the page shown: the renderer hands it to the page's WebViewClient first. The
     * page that is still loading counts too, since Robolectric's WebView never finishes one.
     */
    private static void link(Host host, String url) {
        for (View root : windows(host)) {
            List<View> pages = shown(root, v -> v instanceof WebView);
            pages.addAll(all(root, v -> v instanceof WebView));
            for (View view : pages) {
                WebView web = (WebView) view;
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
                    web.loadUrl(url);
                }
                return;
            }
        }
        System.out.println("no web page on this screen");
    }

    /** Taps the link (ClickableSpan) in a text shown whose words contain the given ones. */
    private static void span(Host host, String words) {
        for (View root : windows(host)) {
            for (View view : shown(root, v -> v instanceof TextView && ((TextView) v).getText() instanceof Spanned)) {
                Spanned text = (Spanned) ((TextView) view).getText();
                for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().contains(words)) {
                        link.onClick(view);
                        return;
                    }
                }
            }
        }
        System.out.println("no link " + words + " on this screen");
    }

    /** Lists the program's notifications, or taps the N-th (sends its content intent) as the shade does. */
    private static void notice(int n) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = shadowOf(manager).getActiveNotifications();
        if (n == 0) {
            for (int i = 0; i < posted.length; i++) {
                Notification notification = posted[i].getNotification();
                CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                System.out.println("  -- notice " + (i + 1) + " [" + notification.getChannelId() + "]"
                        + (title == null ? "" : " " + title) + (text == null ? "" : ": " + text));
            }
            return;
        }
        if (n > posted.length) {
            throw new IllegalArgumentException("only " + posted.length + " notifications");
        }
        Notification notification = posted[n - 1].getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(posted[n - 1].getTag(), posted[n - 1].getId());
        }
        if (notification.contentIntent != null) {
            notification.contentIntent.send();
        }
    }

    /**
     * The N-th view shown with that id, in the topmost window that has one. When the shown ones are
     * fewer and the last lies in a list row, the list is swiped on until the N-th row is laid out.
     */
    private static View find(Host host, String name, int n) {
        for (View root : windows(host)) {
            Resources res = root.getResources();
            int id = res.getIdentifier(name, "id", "com.valradex");
            int androidId = res.getIdentifier(name, "id", "android");
            Predicate<View> withId = v -> v.getId() != View.NO_ID && (v.getId() == id || v.getId() == androidId);
            List<View> found = shown(root, withId);
            if (!found.isEmpty()) {
                if (n > found.size()) {
                    return swipeTo(found, n, withId, name);
                }
                return found.get(n - 1);
            }
        }
        throw new IllegalArgumentException("no view " + name + " on this screen");
    }

    /** Swipes the list that holds the last of the found views until its row for the N-th is laid out. */
    private static View swipeTo(List<View> found, int n, Predicate<View> withId, String name) {
        View row = found.get(found.size() - 1);
        while (row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row) + n - found.size();
            while (list.getLastVisiblePosition() < position && list.canScrollList(1)) {
                list.scrollListBy(list.getHeight() / 2);
            }
            if (position <= list.getLastVisiblePosition()) {
                List<View> inRow = all(list.getChildAt(position - list.getFirstVisiblePosition()), withId);
                if (!inRow.isEmpty()) {
                    return inRow.get(0);
                }
            }
        }
        throw new IllegalArgumentException("only " + found.size() + " views " + name + " on this screen");
    }

    /** The windows of the current screen, topmost first: popups, the dialog, the screen. */
    private static List<View> windows(Host host) {
        List<View> windows = new ArrayList<>();
        View screen = host.current().getWindow().getDecorView();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            if (root.isShown() && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).token == screen.getWindowToken()) {
                windows.add(0, root);
            }
        }
        Dialog dialog = dialog(host);
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(screen);
        return windows;
    }

    /**
     * The dialog of the current screen, or of the tab it shows (one of a screen below stays behind
     * it): the activity that the dialog's context wraps is one of them.
     */
    private static Dialog dialog(Host host) {
        Dialog dialog = host.dialog();
        if (dialog == null) {
            return null;
        }
        Activity screen = host.current();
        Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == screen || screen instanceof ActivityGroup
                && owner == ((ActivityGroup) screen).getLocalActivityManager().getCurrentActivity() ? dialog : null;
    }

    /** The views shown under root that match, in order (also inside the older program's embedded tabs). */
    private static List<View> shown(View root, Predicate<View> match) {
        return all(root, v -> v.isShown() && match.test(v));
    }

    private static List<View> all(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), match));
        }
        return found;
    }

    private void dump(Host host) {
        Activity activity = host.current();
        System.out.println("== " + (activity == null ? "(no screen)" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog(host);
        if (dialog != null) {
            System.out.println("  -- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        List<View> windows = windows(host);
        for (View popup : windows.subList(0, windows.size() - (dialog != null ? 2 : 1))) {
            System.out.println("  -- popup");
            print(popup, "    ");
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
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ')
                : view instanceof WebView && ((WebView) view).getUrl() != null ? ((WebView) view).getUrl() : "";
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                text += " [span " + spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)) + "]";
            }
        }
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
