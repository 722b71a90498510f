package com.velvavan.tec.base;

import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

/**
 * A secondary screen: its toolbar_back arrow acts as the back key. These screens find their views
 * in initView and fill them in initData, so initView runs first.
 */
public abstract class BackBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity<V, P> {

    @Override
    public void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            toolbar.findViewById(R.id.toolbar_back).setOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public void runInitHooks() {
        initView();
        initData();
        initListener();
        initExtra();
    }
}
