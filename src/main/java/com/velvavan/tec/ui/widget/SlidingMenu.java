/*
 * Provides a menu drawer built on horizontal scrolling. The single LinearLayout child holds a menu
 * panel and a content panel. The panels are sized once in onMeasure, and layout then scrolls to
 * maxScroll so only the content shows. Every scroll change rescales the content, fades and offsets
 * the menu and rebuilds the content's rounded background. Lifting the finger snaps to fully open
 * or fully closed around halfScroll, while mostly vertical moves are left to the children.
 */
package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valradex.R;

import androidx.core.view.ViewCompat;

import app.common.AppSession;

public class SlidingMenu extends HorizontalScrollView {

    /**
     * True after a release snaps to scroll 0 with the menu shown, false after one snaps to
     * maxScroll; setToggle writes it without scrolling.
     */
    public boolean menuOpen;
    /**
     * Set by the first layout whose bounds changed, after which onMeasure stops resizing the
     * panels.
     */
    private boolean initialized ;

    private Context context;

    private int screenWidth;
    /**
     * Width left uncovered at the right when the menu is open, read from menu_margin_right. The
     * loop visits only attributes present in the XML, so without that attribute this stays 0.
     */
    private int menuWidth;
    private int halfScroll;
    /**
     * Scroll offset of the closed state, screenWidth − menuWidth; for example, 1080 − 150 gives
     * 930 and halfScroll 465.
     */
    private int maxScroll;

    private ViewGroup menuPanel;
    private ViewGroup contentPanel;

    private float downX;
    private float downY;

    private ScrollListener scrollListener;

    public void setOnScrollerChangeListener(ScrollListener scrollerChangeListener) {
        this.scrollListener = scrollerChangeListener;
    }

    public interface ScrollListener {
        void onScroll();
    }

    public void setToggle(boolean menuOpen) {
        this.menuOpen = menuOpen;
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取屏幕的宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full display width in px; the content panel is given exactly this width.
        screenWidth = outMetrics.widthPixels;
        this.context = context;
        //获取自定义属性 如果没有指定 默认设置为 50dp
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.SlidingMenu_menu_margin_right: {
                    //默认50dp，getDimensionPixelSize会将dp转换为px
                    menuWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            50, getResources().getDisplayMetrics()
                    ));
                }
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //首次过来
        if (!initialized) {
            // Requires child 0 to be a LinearLayout whose first two children are ViewGroups; any
            // other types fail these casts.
            ViewGroup linearLayout = (LinearLayout) getChildAt(0);
            //大容器与屏幕等宽 =》dp->px
            //菜单大小 =》屏幕 -右边留出的宽度
            maxScroll = screenWidth - menuWidth;
            halfScroll = maxScroll / 2;
            menuPanel = (ViewGroup) linearLayout.getChildAt(0);
            // Widths are written before super.onMeasure so that this first measure pass already
            // uses them.
            menuPanel.getLayoutParams().width = maxScroll;

            contentPanel = (ViewGroup) linearLayout.getChildAt(1);
            contentPanel.getLayoutParams().width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Scrolling to maxScroll pushes the menu off the left edge, and any later layout that
            // changes bounds resets to this closed position.
            this.scrollTo(maxScroll, 0);
            initialized = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Factor is 1 when closed and 0 when open; at l 465 of 930 it is 0.5, giving scale 0.9,
        // menu alpha 0.5 and a 25 dp radius.
        float factor = l * 1.0f / maxScroll;
        float scaleFactor = 0.2f * factor + 0.8f;
        float alphaFactor = 1 - factor * 1.0f;
        //实现ContentView的缩放
        ViewCompat.setPivotX(contentPanel, 0);
        ViewCompat.setPivotY(contentPanel, contentPanel.getHeight() / 2);
        ViewCompat.setScaleX(contentPanel, scaleFactor);
        ViewCompat.setScaleY(contentPanel, scaleFactor);
        //实现MenuView透明度的改变
        ViewCompat.setAlpha(menuPanel, 0.6f + 0.4f * (1 - factor));
        //实现菜单的淡入淡出
        ViewCompat.setTranslationX(menuPanel, maxScroll * factor * 0.6f);
        ViewCompat.setAlpha(menuPanel, alphaFactor);
        //将内容与菜单分割
        float value = alphaFactor * 50;

        // A fresh background per scroll step, with a radius of 50 dp when open down to 0 dp when
        // closed.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#F6F7FF"));
        drawable.setCornerRadius(AppSession.dpToPx(context, value));
        drawable.setShape(GradientDrawable.RECTANGLE);
        contentPanel.setBackground(drawable);

        if (scrollListener != null) {
            AppSession.dpToPx(context, value);
            scrollListener.onScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //获取起点坐标（分别代表该点相对于其direct parent的x和y轴的坐标）
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取当前坐标
                float moveX = ev.getX();
                float moveY = ev.getY();

                float differenceX = Math.abs(moveX - downX);
                float differenceY = Math.abs(moveY - downY);

                // A move that is taller than it is wide is not intercepted, so vertically
                // scrolling children keep it; ties still go to the scroll view.
                if (differenceX < differenceY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();

                // With halfScroll 465, a release at 500 closes the menu and one at 465 opens it;
                // returning true consumes the up event, so the default fling handling does not
                // run.
                if (scrollX > halfScroll) {
                    this.smoothScrollTo(maxScroll, 0);
                    menuOpen = false;
                } else {
                    this.smoothScrollTo(0, 0);
                    menuOpen = true;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
