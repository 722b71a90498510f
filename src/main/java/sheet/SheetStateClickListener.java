package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import action.ViewClickListener;

public final class SheetStateClickListener implements ViewClickListener {
    public final BottomSheetBehavior holder;
    public final int state;

    public SheetStateClickListener(BottomSheetBehavior behavior, int state) {
        this.holder = behavior;
        this.state = state;
    }

    @Override // action.ViewClickListener
    public final boolean onClick(View view) {
        this.holder.setState(this.state);
        return true;
    }
}
