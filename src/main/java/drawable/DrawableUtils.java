package drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Drawable helpers that branch on the running API level.
 */
public final class DrawableUtils {

    /**
     * Returns a drawable which overlays overlayDrawable on top of baseDrawable, with the constraint
     * that overlayDrawable must not be larger than baseDrawable.
     * <p>
     * If overlayDrawable is larger than baseDrawable, it will be scaled to fit baseDrawable's
     * bounds, with preserved aspect ratio. If overlayDrawable has no intrinsic size, it takes
     * baseDrawable's size.
     * <p>
     * If either drawable is null then the other is returned unchanged.
     * Overlay drawable will be gravity center
     */
    public static Drawable overlayDrawable(Drawable baseDrawable, Drawable overlayDrawable) {
        if (baseDrawable == null) {
            return overlayDrawable;
        }
        if (overlayDrawable == null) {
            return baseDrawable;
        }

        // The overlay is layer 1; the size, gravity and inset calls below address it by that
        // index.
        LayerDrawable res = new LayerDrawable(new Drawable[]{baseDrawable, overlayDrawable});

        // Scale the overlay down only if it's bigger than the base
        int adjustedOverlayWidth;
        int adjustedOverlayHeight;
        // An intrinsic size of -1 means the drawable has none; then the overlay takes the base's
        // size.
        if (overlayDrawable.getIntrinsicWidth() != -1 && overlayDrawable.getIntrinsicHeight() != -1) {
            if (overlayDrawable.getIntrinsicWidth() <= baseDrawable.getIntrinsicWidth()
                    && overlayDrawable.getIntrinsicHeight() <= baseDrawable.getIntrinsicHeight()) {
                adjustedOverlayWidth = overlayDrawable.getIntrinsicWidth();
                adjustedOverlayHeight = overlayDrawable.getIntrinsicHeight();
            } else {
                // Scaling uses width/height ratios. Overlay 200x100 (2.0) on base 100x100 (1.0)
                // gives width 100, height 50; overlay 50x200 (0.25) gives height 100, width 25.
                float normalizedOverlayDrawable =
                        (float) overlayDrawable.getIntrinsicWidth() / overlayDrawable.getIntrinsicHeight();
                float normalizedBaseDrawable = (float) baseDrawable.getIntrinsicWidth() / baseDrawable.getIntrinsicHeight();
                if (normalizedOverlayDrawable >= normalizedBaseDrawable) {
                    adjustedOverlayWidth = baseDrawable.getIntrinsicWidth();
                    // The int cast truncates, so a derived side can be one pixel short.
                    adjustedOverlayHeight = (int) (adjustedOverlayWidth / normalizedOverlayDrawable);
                } else {
                    adjustedOverlayHeight = baseDrawable.getIntrinsicHeight();
                    adjustedOverlayWidth = (int) (adjustedOverlayHeight * normalizedOverlayDrawable);
                }
            }
        } else {
            adjustedOverlayWidth = baseDrawable.getIntrinsicWidth();
            adjustedOverlayHeight = baseDrawable.getIntrinsicHeight();
        }

        // setLayerSize and setLayerGravity exist from API 23; older levels centre by equal insets
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res.setLayerSize(1, adjustedOverlayWidth, adjustedOverlayHeight);
            res.setLayerGravity(1, Gravity.CENTER);
        } else {
            // Half the size difference on each side, e.g. base 100 and overlay 60 give 20; an odd
            // difference drops one pixel.
            int deltaW = (baseDrawable.getIntrinsicWidth() - adjustedOverlayWidth) / 2;
            int deltaH = (baseDrawable.getIntrinsicHeight() - adjustedOverlayHeight) / 2;

            res.setLayerInset(1, deltaW, deltaH, deltaW, deltaH);
        }

        return res;
    }

    /**
     * Wraps and mutates a drawable for tinting when a tint list is given, setting its tint mode.
     * If the drawable is null, then null is returned.
     */
    public static Drawable tintDrawable(
            Drawable drawable, ColorStateList colorStateList,
            PorterDuff.Mode tintMode, boolean forceMutate) {
        // mutate() keeps the tint mode change from reaching other drawables that share this one's
        // state.
        if (drawable == null) {
            return null;
        }

        if (colorStateList != null) {
            Drawable wrappedDrawable =
                    DrawableCompat.wrap(drawable).mutate();
            if (tintMode != null) {
                DrawableCompat.setTintMode(
                        wrappedDrawable, tintMode);
            }
            return wrappedDrawable;
        } else if (forceMutate) {
            // Without a tint list the same instance is mutated in place and returned.
            drawable.mutate();
            return drawable;
        } else {
            return drawable;
        }
    }

    public static int[]  addCheckedState(
            int[]  stateSet) {
        // Zero entries count as free slots. The input is returned untouched if it already holds
        // state_checked and is never modified; {a, 0} gives {a, state_checked}, {a, b} gives {a,
        // b, state_checked}, {} gives {state_checked}.
        for (int i = 0; i < stateSet.length; i++) {
            if (stateSet[i] == android.R.attr.state_checked) {
                return stateSet;
            }
            if (stateSet[i] == 0) {
                // Copy the array and put state_checked in the first empty slot
                int[]  copiedStateSet = stateSet.clone();
                copiedStateSet[i] = android.R.attr.state_checked;
                return copiedStateSet;
            }
        }

        // Haven't found 0 or state_checked, copy and return containing state checked.
        int[]  copiedStateSet = Arrays.copyOf(stateSet, stateSet.length + 1);
        copiedStateSet[stateSet.length] = android.R.attr.state_checked;
        return copiedStateSet;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRippleRadius(RippleDrawable rippleDrawable, int radius) {
        // setRadius is public from API 23; below it the declared setMaxRadius is called
        // reflectively.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rippleDrawable.setRadius(radius);
        } else {
            try {
                // Any reflection failure surfaces as IllegalStateException with the cause kept.
                Method method = RippleDrawable.class.getDeclaredMethod("setMaxRadius", Integer.TYPE);
                method.invoke(rippleDrawable, radius);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exception) {
                throw new IllegalStateException("Couldn't set RippleDrawable radius", exception);
            }
        }
    }

    public static void applyTintColor(Drawable drawable, int color) {
        // A color of 0 clears the tint instead of applying a transparent one.
        boolean hasTintColor = color != 0;
        // Exactly API 21 tints through a color filter; all other levels use the tint API.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (hasTintColor) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(null);
            }
        } else {
            if (hasTintColor) {
                DrawableCompat.setTint(drawable, color);
            } else {
                DrawableCompat.setTintList(drawable, null);
            }
        }
    }

    public static PorterDuffColorFilter createTintFilter(
            Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // The color follows the drawable's current state, with transparent when the list has no
        // match.
        int tintColor = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(tintColor, tintMode);
    }
}
