package app.predispatch;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.SpUtils;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * Closes the consent dialog, stores the authority status 3 and checks it again.
 */
public final class AgreeAgainDialogListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    public AgreeAgainDialogListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SpUtils.putInt("app_authority_status", 3);
        activity.checkAuthority();
    }
}
