package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.SpUtils;

/**
 * Plays the system's part for a program under Robolectric: starts the activities and services the
 * program asks for, keeps the back stack, hands results back, and binds the services it is given.
 */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The screen whose permission request the system's dialog asks, until it is answered. */
    private Activity asking;

    /**
     * Starts the launcher; the given services are created first so that the program can bind them.
     */
    @SafeVarargs
    public static Host start(Class<? extends Activity> launcher, Class<? extends Service>... bound) {
        Host host = new Host();
        for (Class<? extends Service> cls : bound) {
            Intent intent = new Intent(host.app, cls);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            host.services.put(cls.getName(), controller);
            shadowOf(host.app).setComponentNameAndServiceForBindService(
                    new ComponentName(host.app, cls), controller.get().onBind(intent));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(host.app, launcher);
        host.launch(main, null);
        host.pump();
        return host;
    }

    /**
     * The current program from its launcher, as a user who agreed before, as far as the main window
     * with the chat service bound.
     */
    public static Host startCurrent() {
        SpUtils.putInt("app_authority_status", 1);
        Host host = start(WelcomeActivity.class, ChatService.class);
        host.await(MainActivity.class);
        ChatService service = host.service(ChatService.class);
        TestSupport.await(() -> ChatManager.chatService == service);
        return host;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** The dialog on top of the current screen, if one shows. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Runs the main looper, then does what the program asked for, until nothing is left to do.
     */
    public void pump() {
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
                startService(intent);
            }
            Activity top = current();
            if (top == null) {
                return;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                busy = true;
                launch(next.intent, next.requestCode >= 0 ? next.intent : null);
                continue;
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).destroy();
                    requests.remove(i);
                }
            }
            if (top.isFinishing()) {
                busy = true;
                finishTop();
            }
        }
    }

    /** Presses back on the current screen. */
    public void back() {
        current().onBackPressed();
        pump();
    }

    /** Pumps until the current screen is of the given class. */
    public <T extends Activity> T await(Class<T> cls) {
        TestSupport.await(() -> {
            pump();
            return cls.isInstance(current());
        });
        return cls.cast(current());
    }

    /** Answers the latest permission request as the system's dialog does: all granted, or all denied. */
    public void answerPermissions(boolean granted) {
        if (asking == null) {
            throw new IllegalArgumentException("no permission request to answer");
        }
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        Activity activity = asking;
        asking = null;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        pump();
    }

    private void launch(Intent intent, Intent forResult) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            asking = current();
            System.out.println("  -- the system asks for " + Arrays.toString(shadowOf(asking).getLastRequestedPermission()
                    .requestedPermissions) + ": allow or deny");
            return;
        }
        Class<? extends Activity> cls = null;
        try {
            cls = intent.getComponent() == null ? null
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null) {
            // Another app's screen (browser, dialer, settings) is the system's part: shown and passed by.
            System.out.println("  -- another app opens: " + intent);
            return;
        }
        if (reuse(intent)) {
            return;
        }
        Activity below = current();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requests.add(forResult);
    }

    /**
     * As the system does for a singleTask (or singleTop, on top) activity the program starts again:
     * the screens above the one there are closed and it gets the intent through onNewIntent.
     */
    private boolean reuse(Intent intent) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String name = intent.getComponent().getClassName();
        int i = stack.size() - 1;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (i >= 0 && !stack.get(i).get().getClass().getName().equals(name)) {
                i--;
            }
        } else if (mode != ActivityInfo.LAUNCH_SINGLE_TOP) {
            return false;
        }
        if (i < 0 || !stack.get(i).get().getClass().getName().equals(name)) {
            return false;
        }
        ActivityController<? extends Activity> found = stack.get(i);
        if (i == stack.size() - 1) {
            found.pause().newIntent(intent).resume();
            return true;
        }
        stack.remove(stack.size() - 1).pause().stop().destroy();
        requests.remove(requests.size() - 1);
        while (stack.size() > i + 1) {
            stack.remove(stack.size() - 1).destroy();
            requests.remove(requests.size() - 1);
        }
        found.newIntent(intent).restart().start().resume();
        return true;
    }

    private void finishTop() {
        ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
        Intent request = requests.remove(requests.size() - 1);
        ShadowActivity shadow = shadowOf(finished.get());
        finished.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (request != null) {
                shadowOf(top.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            }
            top.restart().start().resume();
        }
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }
}
