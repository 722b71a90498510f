package app.predispatch;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.SpUtils;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * The first refusal: closes the consent dialog, stores the authority status 2 and checks it again,
 * which shows the second dialog.
 */
public final class RefuseDialogListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    public RefuseDialogListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SpUtils.putInt("app_authority_status", 2);
        activity.checkAuthority();
    }
}
