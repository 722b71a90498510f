/*
 * Animator update listener that forwards each animated float to the slide listener stored in the
 * bottom sheet behavior's h field, if one is set.
 */
package sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import widget.SheetSlideListener;

public final class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a float-valued animator such as one from ValueAnimator.ofFloat; any
        // other value type throws ClassCastException.
        float value = (Float) valueAnimator.getAnimatedValue();
        SheetSlideListener listener = this.behavior.h;
        if (listener != null) {
            listener.onSlide(value);
        }
    }
}
