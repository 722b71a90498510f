/*
 * Wraps a click listener and a color as a text span, so a stretch of text is drawn in that color
 * with no underline and each tap on it is passed to the listener.
 */
package com.velvavan.tec.ui.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文本内容
 */
public final class LinkClickSpan extends ClickableSpan {
    public final View.OnClickListener listener;
    public final int color;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color); // 设置文本颜色
        ds.setUnderlineText(false); // 移除文本的下划线
    }


    public LinkClickSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
