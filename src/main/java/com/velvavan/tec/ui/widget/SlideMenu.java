/*
 * Lays out a menu child and a content child and lets the user drag the content sideways to reveal
 * the menu. A ViewDragHelper with DragCallback moves the content between 0 and maxDrag. Dragging
 * the menu instead pins the menu and shifts the content by the same dx. Each position change turns
 * the content's left into slideOffset, which scales the content from 1.0 to 0.8 and fades the menu
 * in. It also updates dragState and notifies the listener. On release the content settles to the
 * nearer edge, and computeScroll keeps that settle running frame by frame, while
 * onInterceptTouchEvent leaves steep vertical moves to the FrameLayout default.
 */
package com.velvavan.tec.ui.widget;

import android.animation.FloatEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SlideMenu extends FrameLayout {

    /**
     * Updated when the content reaches an edge, by a drag or by the settle after a release, just
     * before the matching listener callback.
     */
    private DragState dragState = DragState.Close;

    /**
     * Child 0 of the inflated layout; assigned in onFinishInflate and null before it.
     */
    private View menuView;
    /**
     * Child 1 of the inflated layout; the only view whose left is clamped and read for
     * slideOffset.
     */
    private View contentView;

    /**
     * Set to 60% of the measured width in onSizeChanged, rounded down to whole px as the content's
     * left is, and zero until then. Example: a 1080 px wide view gives 648.
     */
    private float maxDrag;
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent so that later moves can be measured as an
     * angle from this point.
     */
    private float downX;
    private float downY;

    public DragState getDragState() {
        return dragState;
    }

    public enum DragState {
        Open,
        Close
    }

    /**
     * Created in init with dragCallback, which is already set because field initializers run
     * before the constructor body calls init.
     */
    ViewDragHelper dragHelper;

    public SlideMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlideMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideMenu(Context context) {
        super(context);
        init();
    }

    public void setOnDragStateChangeListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    /**
     * May stay null; every callback site checks it first.
     */
    DragStateListener dragStateListener;

    public interface DragStateListener {
        void onClosed();

        void onOpened();

        void onDragging();
    }

    DragCallback dragCallback = new DragCallback();

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            Log.d("123", "tryCaptureView...");
            //判断child是否被拖动
            return child == menuView || child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            Log.d("123", "getViewHorizontalDragRange...");
            return (int) maxDrag;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            Log.d("123", "clampViewPositionHorizontal...");
            //left 是即将移动到的目的地
            if (child == contentView) {
                // Only the content is clamped to [0, maxDrag]; with maxDrag 648, a target of 700
                // becomes 648 and -20 becomes 0. The menu is left unclamped here because
                // onViewPositionChanged snaps it back.
                if (left < 0) left = 0;
                if (left > maxDrag) left = (int) maxDrag;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            Log.d("123", "clampViewPositionVertical...");
            // Pins both children vertically, so a drag can only move them sideways.
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            Log.d("123", "onViewPositionChanged...");
            //人为进行刷新
            if (changedView == menuView) {
                //捕获menuView位置的改变，更新其位置
                menuView.layout(0, 0, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());

                //让内容层进行移动
                int newLeft = contentView.getLeft() + dx;

                // Same [0, maxDrag] bounds as clampViewPositionHorizontal, since this content move
                // bypasses that callback.
                if (newLeft < 0) newLeft = 0;
                if (newLeft > maxDrag) newLeft = (int) maxDrag;
                //重新放置contentView
                contentView.layout(newLeft, contentView.getTop() + dy,
                        newLeft + contentView.getMeasuredWidth(), contentView.getBottom() + dy);

            }

            //计算slideOffset百分比值，得到执行动画的百分比值
            float slideOffset = (float) contentView.getLeft() / maxDrag;
            //执行伴随动画
            executeAnim(slideOffset);
            //回调dragStateListener的方法
            if (slideOffset == 0 && dragState != DragState.Close) {
                dragState = DragState.Close;
                if (dragStateListener != null)
                    dragStateListener.onClosed();
            } else if (slideOffset == 1 && dragState != DragState.Open) {
                dragState = DragState.Open;
                if (dragStateListener != null)
                    dragStateListener.onOpened();
            }
            if (dragStateListener != null)
                dragStateListener.onDragging();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            Log.d("123", "onViewReleased...");
            //判断当前contentView是关闭、开启状态
            if (contentView.getLeft() < maxDrag / 2) {
                //关闭
                Log.d("123", "close...");
                dragHelper.smoothSlideViewTo(contentView, 0, 0);
                // Posting an animation frame makes the view call computeScroll, which steps the
                // settle started by smoothSlideViewTo.
                ViewCompat.postInvalidateOnAnimation(SlideMenu.this);
            } else {
                //打开
                Log.d("123", "open...");
                dragHelper.smoothSlideViewTo(contentView, (int) maxDrag, 0);
                ViewCompat.postInvalidateOnAnimation(SlideMenu.this);
            }
        }
    }

    FloatEvaluator evaluator;

    /**
     * FloatEvaluator returns start + fraction × (end − start), so at offset 0 the content is at
     * full size with the menu invisible, and at 1 the content is at 0.8 with the menu opaque.
     */
    private void executeAnim(float slideOffset) {
        Log.d("123", "executeAnim...");
        //[0,1]0.8~1.0

        ViewCompat.setScaleX(contentView, evaluator.evaluate(slideOffset, 1.0f, 0.8f));
        ViewCompat.setScaleY(contentView, evaluator.evaluate(slideOffset, 1.0f, 0.8f));
        //把menuView变成透明的
        ViewCompat.setAlpha(menuView,evaluator.evaluate(slideOffset,0.0f,1.0f));
    }

    /**
     * Called from every constructor so the helper and evaluator exist before any touch or drag
     * callback.
     */
    private void init() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
        evaluator = new FloatEvaluator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("123", "onFinishInflate...");
        //约定
        //第一个布局：左边菜单布局
        //第二个布局：右边主布局
        if (getChildCount() != 2)
            throw new IllegalArgumentException("Slide should have two children");
        menuView = getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("123", "onSizeChanged...");
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change, so the open position follows the current width.
        maxDrag = (int) (getMeasuredWidth() * 0.6f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("123", "onTouchEvent...");
        // Returning true keeps the rest of the gesture coming to this view so the helper sees the
        // move and up events.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        Log.d("123", "computeScroll...");
        // continueSettling moves the captured view one step and returns true while the settle is
        // still running, so a frame is posted again only until the target is reached.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.d("123", "onInterceptTouchEvent...");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //获取起点坐标（分别代表该点相对于其direct parent的x和y轴的坐标）
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                //获取当前坐标
                float moveX = event.getX();
                float moveY = event.getY();

                // Example: moving 30 px sideways and 40 px down gives length 50, sinY 0.8 and
                // angleY 53, above 15, so the move counts as vertical. With no movement, length is
                // 0, sinY is NaN and angleY rounds to 0, so the helper decides.
                float differenceX = Math.abs(moveX - downX);
                float differenceY = Math.abs(moveY - downY);

                //勾股定理算出直线距离
                double length = Math.sqrt(differenceX * differenceX + differenceY * differenceY);
                //勾股定理算出两个角的正弦值
                double sinY = differenceY / length;
                double asinY = Math.asin(sinY);
                int angleY = Math.round((float) ((asinY / Math.PI) * 180));

                double sinX = differenceX / length;
                double asinX = Math.asin(sinX);
                int angleX = Math.round((float) ((asinX / Math.PI) * 180));

                //true表示在y轴发生了改变
                boolean eventOnYaxis = angleY > 15 ? true : false;

                //判断是否向上拖动
                boolean dragOnYup = moveY < downY && eventOnYaxis ? true : false;
                //判断是否向下拖动
                boolean dragOnYdown = moveY > downY && eventOnYaxis ? true : false;

                int dragOnXleft = moveX < downX ? -1 : (moveX == downX ? 0 : 1);
                int dragOnXright = moveX > downX ? 1 : (moveX == downX ? 0 : -1);
                // A vertical move, up or down, skips the drag helper and returns the FrameLayout
                // default.
                if (dragOnYup || dragOnYdown) {
                    return super.onInterceptTouchEvent(event);
                }
                break;
        }
        // Also reached for moves under 15° and for ACTION_DOWN, which lets the helper record the
        // pointer it may capture later.
        return dragHelper.shouldInterceptTouchEvent(event);
    }
}
