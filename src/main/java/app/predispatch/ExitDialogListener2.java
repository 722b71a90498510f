package app.predispatch;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * The second refusal: closes the consent dialog and leaves the app.
 */
public final class ExitDialogListener2 implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    public ExitDialogListener2(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.exitApp();
    }
}
