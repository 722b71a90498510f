/*
 * Result handler for a camera or gallery permission request from the person screen. requestCode 0
 * means camera and any other value means gallery. Each outcome stores a state code on the activity
 * and closes the tip dialog when one was supplied.
 */
package person.listeners;

import androidx.appcompat.app.AlertDialog;

import com.velvavan.tec.ui.activity.person.PersonActivity;

import java.util.List;

import app.common.ImageLoader;
import app.common.LocationPermissionHelper;

import util.Logger;

public final class PermissionDialogCallback implements LocationPermissionHelper.PermissionCallback {
    public final AlertDialog dialog;
    public final int requestCode;
    public final PersonActivity activity;

    public PermissionDialogCallback(PersonActivity activity, AlertDialog dialog, int requestCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

    @Override
    public final void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
        Logger.info("PersonActivity", "onDenied...doNotAskAgain=" + doNotAskAgain);
        // 权限申请被拒绝 1 否 2 拒绝且不再提示
        if (this.requestCode == 0) {
            // Example: a camera denial with doNotAskAgain true stores 2, and without it stores 1.
            this.activity.setCameraPermissionShow(doNotAskAgain ? 2 : 1);
        } else {
            this.activity.setPicturePermissionShow(doNotAskAgain ? 2 : 1);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final void onGranted() {
        Logger.info("PersonActivity", "onGranted... true");
        // The dialog may be null, so it is checked, and it is closed before the camera or gallery
        // opens.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // 权限申请成功
        if (this.requestCode == 0) {
            // Code 3 is stored before the camera is launched.
            this.activity.setCameraPermissionShow(3);
            ImageLoader.getInstance().openCamera(this.activity);
        } else {
            this.activity.setPicturePermissionShow(3);
            ImageLoader.getInstance().openGallery(this.activity);
        }
    }
}
