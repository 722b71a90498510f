package person.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.a_2;
import com.velvavan.tec.ui.activity.person.PersonActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final PersonActivity activity;
    public final a_2 dialog;

    public CameraClickListener(PersonActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Passes request code 0. The sheet is dismissed only after the tip dialog call returns.
        PersonActivity.showPermissionTipDialog(this.activity, 0);
        this.dialog.dismiss();
    }
}
