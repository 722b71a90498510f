/*
 * Click handler for the camera choice in a bottom sheet. It passes code 0 to
 * showPermissionTipDialog, where the album handler passes 1, then closes the sheet.
 */
package person.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvavan.tec.ui.activity.person.PersonActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final PersonActivity activity;
    public final BottomSheetDialog dialog;

    public CameraClickListener(PersonActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        PersonActivity.showPermissionTipDialog(this.activity, 0);
        this.dialog.dismiss();
    }
}
