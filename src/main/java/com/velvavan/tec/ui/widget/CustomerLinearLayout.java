/*
 * A LinearLayout that blocks touches while its sliding menu is open. When slideMenu is set and
 * open, it intercepts every touch so its children never receive it, and it also consumes the touch
 * itself. Otherwise both methods fall back to default LinearLayout handling.
 */
package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomerLinearLayout  extends LinearLayout
{
    public SlidingMenu slideMenu;

    public CustomerLinearLayout(Context context)
    {
        super(context);
    }

    public CustomerLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomerLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public void setSlideMenu(SlidingMenu slideMenu)
    {
        this.slideMenu = slideMenu;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Intercepting here keeps taps from reaching the content behind an open menu.
        if(slideMenu != null && slideMenu.menuOpen) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes the whole gesture, so parent views do not handle it either while
        // the menu is open.
        if(slideMenu != null && slideMenu.menuOpen) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
