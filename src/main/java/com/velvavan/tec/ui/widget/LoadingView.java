package com.velvavan.tec.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valradex.R;

import app.ui.misc.LoadingViewAnimatorListener;
import app.ui.misc.LoadingViewUpdateListener;

/**
 * Two balls that swap places over and over; each pass runs the other way, the moving ball grows or
 * shrinks between the start and end fractions, and the overlap takes the mix colour.
 */
public class LoadingView extends View {
    public boolean forward;
    public boolean cancelled;
    public float progress;
    public ValueAnimator loopAnimator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color1;
    private final int color2;
    private final int mixColor;
    private final float radius1;
    private final float radius2;
    private final float gap;
    private final float ltrScale;
    private final float rtlScale;
    private final float scaleStartFraction;
    private final float scaleEndFraction;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        color1 = a.getColor(R.styleable.LoadingView_color1, 0xFFFF4040);
        color2 = a.getColor(R.styleable.LoadingView_color2, 0xFF00EEEE);
        mixColor = a.getColor(R.styleable.LoadingView_mixColor, 0xFF000000);
        radius1 = a.getDimension(R.styleable.LoadingView_radius1, 6 * density);
        radius2 = a.getDimension(R.styleable.LoadingView_radius2, 6 * density);
        gap = a.getDimension(R.styleable.LoadingView_gap, 1 * density);
        ltrScale = a.getFloat(R.styleable.LoadingView_ltrScale, 1.2f);
        rtlScale = a.getFloat(R.styleable.LoadingView_rtlScale, 0.8f);
        scaleStartFraction = a.getFloat(R.styleable.LoadingView_scaleStartFraction, 0.2f);
        scaleEndFraction = a.getFloat(R.styleable.LoadingView_scaleEndFraction, 0.8f);
        int duration = a.getInt(R.styleable.LoadingView_duration, 350);
        int pauseDuration = a.getInt(R.styleable.LoadingView_pauseDuration, 80);
        a.recycle();

        loopAnimator = ValueAnimator.ofFloat(0f, 1f);
        loopAnimator.setDuration(duration);
        loopAnimator.setStartDelay(pauseDuration);
        loopAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        loopAnimator.addUpdateListener(new LoadingViewUpdateListener(this));
        loopAnimator.addListener(new LoadingViewAnimatorListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float max = Math.max(ltrScale, rtlScale) * Math.max(radius1, radius2);
        int width = (int) (2 * (radius1 + radius2 + gap) + 2 * max);
        int height = (int) (2 * max);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelled = false;
        loopAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        loopAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float distance = radius1 + radius2 + gap;
        float left = getWidth() / 2f - distance / 2f;
        float shift = distance * progress;
        // The ball moving right starts on the left; forward decides which colour that is.
        float movingRightX = left + shift;
        float movingLeftX = left + distance - shift;
        float scale = scaleAt(progress);
        float rightRadius = (forward ? radius1 : radius2) * (1 + (ltrScale - 1) * scale);
        float leftRadius = (forward ? radius2 : radius1) * (1 + (rtlScale - 1) * scale);
        paint.setColor(forward ? color2 : color1);
        canvas.drawCircle(movingLeftX, cy, leftRadius, paint);
        paint.setColor(forward ? color1 : color2);
        canvas.drawCircle(movingRightX, cy, rightRadius, paint);
        if (Math.abs(movingRightX - movingLeftX) < rightRadius + leftRadius) {
            float overlap = Math.min(rightRadius, leftRadius) * 0.5f;
            paint.setColor(mixColor);
            canvas.drawCircle((movingRightX + movingLeftX) / 2f, cy, overlap, paint);
        }
    }

    /**
     * 0 outside the scaling part of a pass, rising to 1 at its middle.
     */
    private float scaleAt(float fraction) {
        if (fraction <= scaleStartFraction || fraction >= scaleEndFraction) {
            return 0f;
        }
        float middle = (scaleStartFraction + scaleEndFraction) / 2f;
        float half = (scaleEndFraction - scaleStartFraction) / 2f;
        return 1f - Math.abs(fraction - middle) / half;
    }
}
