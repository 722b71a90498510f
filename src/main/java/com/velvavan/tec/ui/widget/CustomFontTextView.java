package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velvavan.tec.app.MyApp;

public class CustomFontTextView extends AppCompatTextView
{

	public CustomFontTextView(Context context)
    {
        this(context, null);
    }

	public CustomFontTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The asset is loaded again for each new view. MyApp.instance must already exist, and a
        // missing file throws.
        final Typeface bold = Typeface.createFromAsset(MyApp.instance.getAssets(), FILE_NAME_1);
        // The BOLD style is applied on top of the custom typeface.
        setTypeface(bold, Typeface.BOLD);
    }

	private static final String FILE_NAME_1 = "fonts/FontFangYuanTi.ttf";
}
