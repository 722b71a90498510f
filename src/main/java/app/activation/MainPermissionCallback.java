/*
 * Receives the outcome of a location permission request for MainActivity, dismisses the dialog
 * that prompted it, and records the result in the activity as a show code: 3 on grant, 2 on denial
 * with do-not-ask-again, 1 on a plain denial. Grant and permanent denial also refresh the
 * permission layout for the current tab.
 */
package app.activation;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.velvavan.tec.ui.activity.main.MainActivity;

import java.util.List;

import app.common.LocationPermissionHelper;

import util.Logger;

public final class MainPermissionCallback implements LocationPermissionHelper.PermissionCallback {
    public final AlertDialog dialog;
    public final MainActivity activity;

    public MainPermissionCallback(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onGranted() {
        Logger.info("MainActivity", "onGranted... true");
        // The dialog may be null, in which case dismissal is skipped.
        AppCompatDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        MainActivity mainActivity = this.activity;
        Logger.info("MainActivity", "grantAllPermission...");
        mainActivity.setCheckLocationPermissionShow(3);
        mainActivity.updatePermissionLayout(mainActivity.currentTab);
    }

    @Override
    public void onDenied(List<String> list, boolean doNotAskAgain) {
        Logger.info("MainActivity", "onDenied...doNotAskAgain=" + doNotAskAgain);
        // Permanent denial also hides the header permission layout before the refresh. A plain
        // denial only records code 1 and leaves the layouts untouched.
        if (doNotAskAgain) {
            this.activity.setCheckLocationPermissionShow(2);
            this.activity.setHeaderPermissionLayoutShow(false);
            this.activity.updatePermissionLayout(this.activity.currentTab);
        } else {
            this.activity.setCheckLocationPermissionShow(1);
        }
        // Here the dialog is dismissed after the state updates, whereas onGranted dismisses it
        // first.
        AppCompatDialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
}
