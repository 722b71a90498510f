package app.toast.style;

import android.view.Gravity;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

/**
 * Fixed fallbacks: centered, no offsets and no margins. The style argument is never read.
 */
public final class ToastStyleDefaults<V extends View> {
    public static int getGravity(IToastStyle<?> mStyle) {
        return Gravity.CENTER;
    }

    public static int getYOffset(IToastStyle<?> mStyle) {
        return 0;
    }

    public static int getXOffset(IToastStyle<?> mStyle) {
        return 0;
    }

    public static float getHorizontalMargin(IToastStyle<?> mStyle) {
        return 0;
    }

    public static float getVerticalMargin(IToastStyle<?> mStyle) {
        return 0;
    }
}
