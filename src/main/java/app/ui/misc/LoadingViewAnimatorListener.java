/*
 * Drives the looping of a LoadingView's animation. The forward flag flips on start and on each
 * repeat, so each pass runs the other way. When the animator ends, loopAnimator is started again
 * unless a cancel has set the cancelled flag.
 */
package app.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velvavan.tec.ui.widget.LoadingView;

/**
 * 描述 loading动画监听 {@link LoadingView}
 */
public final class LoadingViewAnimatorListener extends AnimatorListenerAdapter {

    public final LoadingView view;

    public LoadingViewAnimatorListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        view.forward = !view.forward;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!view.cancelled) view.loopAnimator.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.forward = !view.forward;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android animators call onAnimationEnd after onAnimationCancel, so this flag is what
        // stops the restart there.
        view.cancelled = true;
    }
}
