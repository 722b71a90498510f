package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valradex.R;

/**
 * 列表项: left text, right text and an optional right icon (styleable MultiItemStyle).
 */
public class MultiItemLinearLayout extends LinearLayout {
    public TextView rightText;
    public ImageView rightIcon;

    public MultiItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.multi_linear_layout_item, this, true);
        rightText = findViewById(R.id.right_text);
        rightIcon = findViewById(R.id.right_icon);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiItemStyle);
        ((TextView) findViewById(R.id.left_text)).setText(a.getString(R.styleable.MultiItemStyle_left_text));
        rightText.setText(a.getString(R.styleable.MultiItemStyle_right_text));
        rightIcon.setImageDrawable(a.getDrawable(R.styleable.MultiItemStyle_right_icon));
        rightIcon.setVisibility(a.getBoolean(R.styleable.MultiItemStyle_right_icon_visible, false) ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    public ImageView getRightIconView() {
        return rightIcon;
    }

    public void setOnItemClickListener(LocalItemView.OnItemClickListener listener) {
        setOnClickListener(view -> listener.onItemClick());
    }
}
