/*
 * Confirm handler for a birthday date picker. On the positive button it copies the picker's header
 * text into the person screen's birthday row and flags the screen as modified.
 */
package person.listeners;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.velvavan.tec.ui.activity.person.PersonActivity;

public final class DateSelectListener implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final PersonActivity activity;
    public final MaterialDatePicker<Long> picker;

    public DateSelectListener(PersonActivity activity, MaterialDatePicker<Long> picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onPositiveButtonClick(Long selection) {
        // The selection argument is unused; the displayed text comes from getHeaderText instead.
        this.activity.birthdayItem.setRightText(this.picker.getHeaderText());
        this.activity.isModified = true;
    }
}
