package com.velvavan.tec.ui.activity.main;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvavan.tec.base.BaseActivity;
import com.valradex.R;
import base.BasePresenter;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final BasePresenter createPresenter() {
        // A new presenter is built on every call, so callers that expect one shared instance
        // must keep the returned one.
        return new BasePresenter();
    }

    @Override
    public final int getLayoutId() {
        // The views read in initView must exist in this layout.
        return R.layout.activity_main;
    }

    @Override
    public final void initData() {
        Log.d("HomeActivity", "initData: ");
    }

    @Override
    public final void initView() {
        Log.d("HomeActivity", "initView: ");
        // Each lookup searches the view hierarchy set from getLayoutId, so the ids must exist in
        // activity_main; a missing id makes findViewById return null, and the generic cast gives
        // no error until the view is used.
        RadioGroup radioGroup = findViewById(R.id.bt_group);
        RadioButton buttonHome = findViewById(R.id.bt_home);
        RadioButton buttonDashboard = findViewById(R.id.bt_dash_board);
        RadioButton buttonConsult = findViewById(R.id.bt_consult);
        RadioButton buttonMe = findViewById(R.id.bt_me);
        ImageView imageViewLogo = findViewById(R.id.iv_logo);
        Button buttonAddress = findViewById(R.id.bt_address);
        ImageView imageViewTitle = findViewById(R.id.iv_title);
        TextView textViewTitle = findViewById(R.id.tv_title_center);

    }

    @Override
    public final void initListener() {
        Log.d("HomeActivity", "initListener: ");
    }

    @Override
    public void onClick(View v) {

    }

}
