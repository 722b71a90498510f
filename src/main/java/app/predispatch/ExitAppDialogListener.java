package app.predispatch;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velvavan.tec.ui.activity.splash.WelcomeActivity;

/**
 * The second refusal: closes the consent dialog and leaves the app.
 */
public final class ExitAppDialogListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final AlertDialog dialog;

    public ExitAppDialogListener(WelcomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.exitApp();
    }
}
