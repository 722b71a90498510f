/*
 * Child-click handler for the personal-information detail list. When the tapped row's content
 * equals a fixed label string it opens PersonActivity from the detail activity; taps on other rows
 * do nothing.
 */
package person.listeners;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.activity.person.PersonalInformationDetailActivity;

public final class PersonItemChildClickListener implements OnItemChildClickListener {
    public final PersonalInformationDetailActivity activity;

    public PersonItemChildClickListener(PersonalInformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter,
                                       View view,
                                       int position) {
        // The position indexes detailList directly, so the adapter's data must keep the same order
        // as detailList.
        if ("个人资料".equals(this.activity.detailList.get(position)
                .getInformationContent())) {
            // The Intent names PersonActivity explicitly and carries no extras, so the new screen
            // receives no data from this row.
            Intent intent = new Intent(this.activity, PersonActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
