/*
 * Window-insets callback for a bottom sheet view: it records a system-bar value on the behavior
 * and, according to the behavior's boolean flags, adds inset values to the view's padding or sets
 * them as margins. Padding for flagged sides is rebuilt from the initial padding each time, so
 * repeated inset dispatches do not stack.
 */
package sheet;

import a0.f_2;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.u_2;

import h0.o0_2;

public final class SheetInsetsListener implements u_2.b_2 {
    public final BottomSheetBehavior behavior;
    public final boolean applyGestureInsets;

    public SheetInsetsListener(BottomSheetBehavior behavior, boolean applyGestureInsets) {
        this.behavior = behavior;
        this.applyGestureInsets = applyGestureInsets;
    }

    @Override // com.google.android.material.internal.u_2.b_2
    public final o0_2 a(View view, o0_2 insets, u_2.c_2 initialPadding) {
        // 7: system bars, 32: mandatory system gestures
        f_2 systemBars = insets.c(7);
        f_2 gestures = insets.c(32);
        this.behavior.v = systemBars.b;
        boolean isRtl = u_2.f(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (this.behavior.n) {
            this.behavior.u = insets.d();
            paddingBottom = initialPadding.d + this.behavior.u;
        }
        if (this.behavior.o) {
            // Under RTL, initialPadding's a and c are swapped; for example initial a=16, c=8 and
            // system bar a=24 give 40 left-to-right and 32 right-to-left.
            paddingLeft = (isRtl ? initialPadding.c : initialPadding.a) + systemBars.a;
        }
        if (this.behavior.p) {
            paddingRight = (isRtl ? initialPadding.a : initialPadding.c) + systemBars.c;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        if (this.behavior.r && layoutParams.leftMargin != systemBars.a) {
            layoutParams.leftMargin = systemBars.a;
            marginsChanged = true;
        }
        if (this.behavior.s && layoutParams.rightMargin != systemBars.c) {
            layoutParams.rightMargin = systemBars.c;
            marginsChanged = true;
        }
        if (this.behavior.t && layoutParams.topMargin != systemBars.b) {
            layoutParams.topMargin = systemBars.b;
            marginsChanged = true;
        }
        // setLayoutParams is called only when a margin actually changed, avoiding an extra layout
        // request on unchanged insets.
        if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (this.applyGestureInsets) {
            this.behavior.l = gestures.d;
        }
        // L() is invoked only when n or applyGestureInsets is set, the two cases that wrote u or l
        // above.
        if (this.behavior.n || this.applyGestureInsets) {
            this.behavior.L();
        }
        return insets;
    }
}
