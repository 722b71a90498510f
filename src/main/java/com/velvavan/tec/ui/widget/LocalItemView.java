package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valradex.R;

/**
 * 设置项: a row with its name (attribute tv_name) and a second text on the right.
 */
public class LocalItemView extends LinearLayout {
    public TextView nameText;
    public TextView secondNameText;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public LocalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_layout_view, this, true);
        nameText = findViewById(R.id.tv_name);
        secondNameText = findViewById(R.id.tv_right_name);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LocalItemView);
        nameText.setText(a.getString(R.styleable.LocalItemView_tv_name));
        a.recycle();
    }

    public void setSecondName(String name) {
        secondNameText.setText(name);
    }
}
