/*
 * Click listener that moves a bottom sheet behavior to the state fixed at construction and always
 * reports the click as handled by returning true.
 */
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import action.ViewClickListener;

public final class SheetStateClickListener implements ViewClickListener {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.behavior = behavior;
        this.state = state;
    }

    @Override // action.ViewClickListener
    public final boolean onClick(View view) {
        this.behavior.setState(this.state);
        return true;
    }
}
