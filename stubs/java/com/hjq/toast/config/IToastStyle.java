/*
 * Stand-in for the Toaster library's toast style (com.hjq.toast.config.IToastStyle): where a toast
 * of this style is placed; app.toast.style.ToastStyleDefaults holds the default values.
 */
package com.hjq.toast.config;

import android.view.View;

public interface IToastStyle<V extends View> {
    int getGravity();

    int getXOffset();

    int getYOffset();

    float getHorizontalMargin();

    float getVerticalMargin();
}
