/*
 * Dialog click listener that, for any button, asks LocationPermissionHelper to open the location
 * switch for the stored context, with request code 1003.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;

public final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int requestCode;

    public LocationSettingsDialogListener(Context context) {
        this.context = context;
        // Every instance uses the same fixed request code.
        this.requestCode = 1003;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LocationPermissionHelper.openLocationSettings(this.context, this.requestCode);
    }
}
