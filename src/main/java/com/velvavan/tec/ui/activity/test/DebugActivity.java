/*
 * Debug menu screen with four list items, looked up in initView. Tapping an item opens one debug
 * screen through the static openScreen helper, which starts the given activity class from this
 * activity.
 */
package com.velvavan.tec.ui.activity.test;

import android.content.Intent;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugChannelActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugSearchLocationActivity;
import com.velvavan.tec.ui.activity.test.debug.DebugWebActivity;
import com.velvavan.tec.ui.activity.virtual.VirtualPositionActivity;
import com.velvavan.tec.ui.widget.LocalItemView;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

public class DebugActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {
    /**
     * Assigned in initView. initListener dereferences these fields, so it depends on initView
     * having run first.
     */
    public LocalItemView webItem, locationItem, searchItem, configItem;

    public static void openScreen(DebugActivity activity, Class clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_local_debug;
    }

    @Override
    public final void initView() {
        webItem = findViewById(R.id.liv_debug);
        locationItem = findViewById(R.id.liv_choice_location);
        searchItem = findViewById(R.id.liv_search_location);
        configItem = findViewById(R.id.liv_config);
    }

    @Override
    public final void initData() {
        setTitleText("调试");
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        // A plain BasePresenter suffices because this screen only launches other activities.
        return new BasePresenter<>();
    }

    @Override
    public final void initListener() {
        webItem.setOnClickListener(view -> openScreen(this, DebugWebActivity.class));
        // The location item opens VirtualPositionActivity from the virtual package, while the
        // other three items open classes from the debug package.
        locationItem.setOnClickListener(view -> openScreen(this, VirtualPositionActivity.class));
        searchItem.setOnClickListener(view -> openScreen(this, DebugSearchLocationActivity.class));
        configItem.setOnClickListener(view -> openScreen(this, DebugChannelActivity.class));
    }
}
