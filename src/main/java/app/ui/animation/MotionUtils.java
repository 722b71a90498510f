/*
 * Shared, stateless interpolator instances plus two helpers that map an animation fraction onto a
 * value range.
 */
package app.ui.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import util.StringUtils;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class MotionUtils {

    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final  FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();

    public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Below startFraction the result is startValue, and above endFraction it is endValue. In
     * between, the fraction is rescaled to 0..1 before StringUtils.interpolate. For example, with
     * startFraction 0.2, endFraction 0.6 and fraction 0.4, the rescaled value is
     * (0.4-0.2)/(0.6-0.2) = 0.5.
     */
    public static float clampedLerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        return fraction < startFraction ? startValue : (fraction > endFraction ? endValue : StringUtils.interpolate(endValue, startValue, (fraction - startFraction) / (endFraction - startFraction), startValue));
    }

    /**
     * The offset is rounded rather than truncated. For example, 10 to 20 at 0.25 gives 10 +
     * round(2.5) = 13.
     */
    public static int lerpInt(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (float) (endValue - startValue));
    }

}
