package person.listeners;

import com.google.android.material.datepicker.p_2;
import com.google.android.material.datepicker.s_2;
import com.velvavan.tec.ui.activity.person.PersonActivity;

/**
 * Writes the picked date into the birthday row and marks the profile as edited.
 */
public final class DateSelectListener implements s_2 {
    public final PersonActivity activity;
    public final p_2 picker;

    public DateSelectListener(PersonActivity activity, p_2 picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void a() {
        PersonActivity outerActivity = this.activity;
        p_2 selectedPicker = this.picker;
        outerActivity.birthdayItem.setRightText(selectedPicker.y().a(selectedPicker.getContext()));
        // Reached only if the row text was set, so an exception above leaves the flag unchanged.
        outerActivity.isModified = true;
    }
}
