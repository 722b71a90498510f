/*
 * Feeds each frame's animated fraction, from 0 to 1, into LoadingView.progress and invalidates the
 * view so its next draw uses the new value.
 */
package app.ui.misc;

import android.animation.ValueAnimator;

import com.velvavan.tec.ui.widget.LoadingView;

/**
 * 描述 loading动画监听 {@link LoadingView}
 */
public final class LoadingViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LoadingView view;

    public LoadingViewUpdateListener(LoadingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.progress = animation.getAnimatedFraction();
        view.invalidate();
    }
}
