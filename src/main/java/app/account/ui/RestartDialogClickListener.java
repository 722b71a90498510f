package app.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * 重启: opens the start screen again as a new task in place of the open screens.
 */
public final class RestartDialogClickListener implements DialogInterface.OnClickListener {

    public final AccountSafeFragment fragment;

    public RestartDialogClickListener(AccountSafeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = fragment.requireContext();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
