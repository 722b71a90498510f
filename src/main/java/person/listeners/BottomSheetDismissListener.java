package person.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.a_2;

/**
 * Closes the bottom sheet it was built with. The clicked view is ignored.
 */
public final class BottomSheetDismissListener implements View.OnClickListener {
    public final a_2 dialog;

    public BottomSheetDismissListener(a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
