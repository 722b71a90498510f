package valradex;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays the system's part for an ActivityGroup's embedded screens (the older program's tab host),
 * which Robolectric cannot start through ActivityThread: each is built as an activity of its own,
 * resumed while it is the shown one, and its window handed to the group. Same id and intent (and no
 * FLAG_ACTIVITY_CLEAR_TOP) keep the screen; otherwise it is made anew.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> screens = new LinkedHashMap<>();
    private ActivityController<? extends Activity> shown;
    private boolean groupResumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> screen = screens.get(id);
        if (shown != null && shown != screen && groupResumed) {
            shown.pause();
        }
        if (screen != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || !screen.getIntent().filterEquals(intent))) {
            if (screen == shown && groupResumed) {
                screen.pause();
            }
            screen.stop().destroy();
            screen = null;
        }
        if (screen == null) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            screens.put(id, screen);
        }
        if (groupResumed && screen != shown) {
            screen.resume();
        }
        shown = screen;
        return screen.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return shown == null ? null : shown.get();
    }

    @Implementation
    protected void dispatchResume() {
        groupResumed = true;
        if (shown != null) {
            shown.resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (groupResumed && shown != null) {
            shown.pause();
        }
        groupResumed = false;
    }

    @Implementation
    protected void dispatchStop() {
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> screen : screens.values()) {
            screen.stop().destroy();
        }
        screens.clear();
        shown = null;
    }
}
