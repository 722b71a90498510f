/*
 * Shows the About screen with a fixed version string and filing number, and opens DebugActivity
 * after repeated taps. Two separate counters drive this, one for taps on the title and one for
 * taps on the about layout. Each counter resets to zero when the debug screen opens. The counters
 * live in the activity instance, so they restart whenever the activity is recreated.
 */
package com.velvavan.tec.ui.activity.aboutUs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.ui.activity.test.DebugActivity;
import com.valradex.R;
import com.zhy.autolayout.AutoRelativeLayout;

import base.BasePresenter;
import base.BaseView;

public class AboutUsActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> implements View.OnClickListener {
    //关于我们
    public TextView beianText;
    public int aboutClickCount = 0;
    public int debugClickCount = 0;


    @Override
    public final BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void initView() {
        setTitleText(getResources().getString(R.string.about_us_text));
    }

    @Override
    public final void initListener() {
        titleView.setOnClickListener(view -> {
            // Strict greater-than: taps one to six raise the count to 6, so the seventh tap opens
            // DebugActivity.
            if (debugClickCount > 5) {
                debugClickCount = 0;
                startActivity(new Intent(this, DebugActivity.class));
            } else {
                debugClickCount++;
            }
        });
    }

    @Override
    public final void initData() {
        //版本号
        TextView versionText = findViewById(R.id.layout_about_us_version);
        versionText.setText("5.25.0611.2");

        AutoRelativeLayout aboutLayout = findViewById(R.id.about_us_layout);
        // The activity itself handles this click, and onClick dispatches it by view id.
        aboutLayout.setOnClickListener(this);

        beianText = findViewById(R.id.layout_about_us_text4);

        TextView versionDescText = findViewById(R.id.layout_about_us_text8);
        String versionDesc = getResources().getString(R.string.about_us_text4);
        beianText.setText("APP备案编号: 京ICP备12009104号-4A");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_us_layout:
                // With >= 5, taps one to five raise the count to 5, so the sixth tap opens
                // DebugActivity.
                if (aboutClickCount >= 5) {
                    aboutClickCount = 0;
                    Intent intent = new Intent(AboutUsActivity.this, DebugActivity.class);
                    startActivity(intent);
                } else {
                    aboutClickCount++;
                }
                break;
            // Not reached: BackBaseActivity listens to toolbar_back and goes back through
            // onBackPressed, as this case would.
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }

    }

}
