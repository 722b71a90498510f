/*
 * Builds a screen entirely in code: a RelativeLayout holding a full-size background image and, on
 * top of it, a sample text block that is 100 dp wide, full height and pinned to the right edge.
 */
package com.velvavan.tec.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valradex.R;

import app.common.AppSession;

public class TestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout rootLayout = new RelativeLayout(this);

        ImageView backgroundView = new ImageView(this);
        Drawable background = getResources().getDrawable(R.drawable.shape_bg_content_view);
        backgroundView.setBackground(background);
        rootLayout.addView(backgroundView);

        TextView textView = new TextView(this);
        textView.setText("1231312");
        textView.setTextColor(Color.BLACK);
        textView.setBackground(getResources().getDrawable(R.drawable.shape_bg_main_radius_view));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WRAP_CONTENT width passed above is replaced here by 100 dp converted to pixels for
        // this device.
        params.width = AppSession.dpToPx(this, 100.0F);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setLayoutParams(params);
        rootLayout.addView(textView);

        // The background gets its params after it was added; views added later draw on top, so the
        // text stays above the image.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(backgroundParams);
        setContentView(rootLayout);
    }
}
