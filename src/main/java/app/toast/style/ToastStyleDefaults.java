/*
 * Fixed toast placement values: centered, with no offsets or margins.
 */
package app.toast.style;

import android.view.Gravity;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

public final class ToastStyleDefaults<V extends View> {
    /**
     * Every method ignores the style argument, so the result is the same for any IToastStyle,
     * including null.
     */
    public static int getGravity(IToastStyle<?> style) {
        return Gravity.CENTER;
    }

    public static int getYOffset(IToastStyle<?> style) {
        return 0;
    }

    public static int getXOffset(IToastStyle<?> style) {
        return 0;
    }

    public static float getHorizontalMargin(IToastStyle<?> style) {
        return 0;
    }

    public static float getVerticalMargin(IToastStyle<?> style) {
        return 0;
    }
}
