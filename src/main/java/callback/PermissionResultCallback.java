package callback;

import com.velvavan.tec.ui.activity.permission.PermissionManagerActivity;

import java.util.List;

import app.common.LocationPermissionHelper;

/**
 * Shows the answer to a permission asked for on the permission screen; one the user will not be
 * asked for again can only be turned on in the app's settings, which are opened then.
 */
public final class PermissionResultCallback implements LocationPermissionHelper.PermissionCallback {
    public final PermissionManagerActivity activity;

    public PermissionResultCallback(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.refreshPermissionStatus();
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean doNotAskAgain) {
        activity.refreshPermissionStatus();
        if (doNotAskAgain) {
            LocationPermissionHelper.openSettings(activity, 1003);
        }
    }
}
