/*
 * A TextView that always draws its text in a bold, bundled asset font. All three constructors
 * chain into the three-argument one, which loads the font and applies it.
 */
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
        // A typeface is created from the application's assets for each new view, so the font file
        // must exist under the assets folder.
        final Typeface typeface = Typeface.createFromAsset(MyApp.instance.getAssets(), FONT_FILE);
        setTypeface(typeface, Typeface.BOLD);
    }

	private static final String FONT_FILE = "fonts/FontFangYuanTi.ttf";
}
