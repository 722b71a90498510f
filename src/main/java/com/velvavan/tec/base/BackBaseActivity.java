package com.velvavan.tec.base;

import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

/**
 * A secondary screen: its toolbar has a back arrow that closes it. These screens find their views
 * in initView and fill them in initData, so initView runs first.
 */
public abstract class BackBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity<V, P> {

    @Override
    public void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
            toolbar.setNavigationOnClickListener(view -> finish());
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
