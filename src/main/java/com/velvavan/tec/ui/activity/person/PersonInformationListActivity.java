/*
 * Hosts one account information fragment, chosen by the show_type string extra.
 * collect_information and user_account_safe each get their own fragment and title, and any other
 * value, including a missing extra, gets the third-party sharing fragment. initData makes the
 * choice and addFragment swaps the fragment into the container. If the intent is null, nothing is
 * added and no title is set.
 */
package com.velvavan.tec.ui.activity.person;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvavan.tec.base.BackBaseActivity;
import com.valradex.R;

import app.account.ui.AccountSafeFragment;
import app.account.ui.CollectInformationFragment;
import app.account.ui.ThirdShareInformationFragment;

import base.BasePresenter;
import base.BaseView;

/**
 * 个人信息页面
 */
public class PersonInformationListActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_person_information;
    }

    @Override
    public final void initView() {

    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String showType = intent.getStringExtra("show_type");
            // equals is called on the constant, so a missing extra (null) does not throw and
            // simply falls through to the last branch.
            if ("collect_information".equals(showType)) {
                // 信息收集页面
                setTitleText(getResources().getString(R.string.personal_collect_information));
                addFragment(new CollectInformationFragment());
            } else if ("user_account_safe".equals(showType)) {
                // 账号与安全
                setTitleText(getResources().getString(R.string.user_account_safe));
                addFragment(new AccountSafeFragment());
            } else {
                setTitleText(getResources().getString(R.string.third_share_information));
                addFragment(new ThirdShareInformationFragment());
            }
        }
    }

    /**
     * 替换Fragment
     */
    public final void addFragment(Fragment fragment) {
        // replace removes whatever the container held, and since the transaction is not added to
        // the back stack, back does not return to an earlier fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, null);
        transaction.commit();
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

}
