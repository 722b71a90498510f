/*
 * Cancel handler for a date picker that changes no state. Because it keeps no fields, one static
 * INSTANCE can be shared.
 */
package person.listeners;

import android.content.DialogInterface;

import com.velvavan.tec.ui.activity.person.PersonActivity;

public final class DatePickerCancelListener implements DialogInterface.OnCancelListener {
    public static final DatePickerCancelListener INSTANCE = new DatePickerCancelListener();

    @Override
    public final void onCancel(DialogInterface dialog) {
        // only makes sure PersonActivity is initialized
        int marker = PersonActivity.INIT_MARKER;
    }
}
