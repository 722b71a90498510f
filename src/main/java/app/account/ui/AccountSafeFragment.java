/*
 * Account-security screen backed by an AccountPresenter. Tapping the logout row opens
 * LogoutActivity. As the AccountView, it shows presenter messages as toasts and reacts to a
 * deleted account with a dialog offering restart or exit. The host activity is cached in
 * initView() so the exit handler can finish it later.
 */
package app.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.toast.Toaster;
import com.velvavan.tec.ui.activity.logout.LogoutActivity;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.widget.LocalItemView;
import com.valradex.R;

import app.dialog.AlertDialogBuilder;
import base.BaseFragment;
import base.ConsultPresenter;

/**
 * 功能: 账户交互, 完成删除账户操作
 */
public class AccountSafeFragment extends BaseFragment implements AccountView {

    public static final int NO_VALUE = 0;

    /**
     * Null until initView() runs; the cast throws ClassCastException if the host is some other
     * activity type. LogoutDialogClickListener reads this field.
     */
    public PersonInformationListActivity activity;

    public LocalItemView logoutItem;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_user_account_safe;
    }

    @Override
    public final ConsultPresenter createPresenter() {
        return new AccountPresenter();
    }

    @Override
    public final void initView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        // initListener dereferences logoutItem, so this lookup must have run before then.
        logoutItem = rootView.findViewById(R.id.liv_user_logout);
    }

    @Override
    public final void initView() {
        // Runs for every host, so any activity other than PersonInformationListActivity fails here
        // rather than later in the exit path.
        activity = (PersonInformationListActivity) getActivity();


    }


    @Override
    public final void initListener() {

        logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), LogoutActivity.class));

            }
        });


    }


    @Override
    public final void showMessage(String msg) {
        // Presenter error messages from a failed deletion end up here as a toast.
        Toaster.show(msg);
    }

    /**
     * 账户注销
     */
    @Override
    public final void onAccountDeleted() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle("温馨提示");
        builder.setMessage("账户注销成功,继续使用需要从新启动App,点击退出结束使用。");
        // Back and outside taps cannot close the dialog, so the user must pick restart or exit
        // after deletion.
        builder.setCancelable(false);
        builder.setNegativeButtonInternal("重启", new RestartDialogClickListener(AccountSafeFragment.this));
        // The listener receives this fragment and later reads its activity field to finish the
        // host.
        builder.setPositiveButtonInternal("退出", new LogoutDialogClickListener(this));
        builder.show();
    }


}
