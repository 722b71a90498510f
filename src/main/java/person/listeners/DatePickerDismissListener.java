/*
 * Click handler with two shared variants chosen by kind: PERSON_CLICK (0) and HOME_CLICK (1).
 * Neither variant changes any state.
 */
package person.listeners;

import android.view.View;

import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.fragment.home.HomeFragment;

public final class DatePickerDismissListener implements View.OnClickListener {
    public static final DatePickerDismissListener PERSON_CLICK = new DatePickerDismissListener(0);
    public static final DatePickerDismissListener HOME_CLICK = new DatePickerDismissListener(1);

    public final int kind;

    public DatePickerDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // each kind only makes sure its screen class is initialized
        switch (this.kind) {
            case 0:
                int marker = PersonActivity.INIT_MARKER;
                break;
            // Any kind other than 0, not only 1, takes this branch.
            default:
                int homeMarker = HomeFragment.INIT_MARKER;
                break;
        }
    }
}
