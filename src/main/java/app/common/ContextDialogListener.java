/*
 * Dialog click listener that, for any button, asks LocationPermissionHelper to show dialog 1003
 * for the stored context.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int dialogId;

    public ContextDialogListener(Context context) {
        this.context = context;
        // Every instance uses the same fixed id.
        this.dialogId = 1003;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LocationPermissionHelper.showPermissionDialog(this.context, this.dialogId);
    }
}
