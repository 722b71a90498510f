package app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, in the order they were created.
 */
public final class ActivityStack {
    public final List<Activity> activities = new ArrayList<>();

    public static final class Holder {
        public static final ActivityStack instance = new ActivityStack();
    }

    /**
     * Finishes the screen unless it is finishing already; the list is left to the caller.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                removeActivity(activity);
            }
        }
    }
}
