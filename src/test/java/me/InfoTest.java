package me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.valradex.R;
import com.velvavan.tec.model.data.base.PersonInfo;
import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.activity.person.PersonalInformationDetailActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;
import com.velvavan.tec.ui.adapter.PersonalInformationDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.ui.CollectInformationFragment;
import app.account.ui.ThirdShareInformationFragment;
import support.Host;
import support.TestSupport;

/**
 * The collected-information notice leads to the detail list, built from the stored profile
 * and the device's ids; a 个人资料 entry leads to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Test
    public void collectedInformationListsWhatIsStored() {
        TestSupport.server();
        Host host = Me.start();
        PersonInfo info = new PersonInfo();
        info.setNickName("小林");
        info.setSex("设置");
        info.save();
        Me.open(host, R.id.multi_setting, SettingsActivity.class);
        PersonInformationListActivity list = Me.open(host, R.id.tv_collect_information, PersonInformationListActivity.class);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CollectInformationFragment);

        PersonalInformationDetailActivity user = Me.open(host, R.id.multi_user_info, PersonalInformationDetailActivity.class);
        RecyclerView rows = user.findViewById(R.id.recycle_view);
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("已收集1次", situation(rows, 1)); // 昵称
        assertEquals("已收集0次", situation(rows, 2)); // 性别 still "设置"
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_5).performClick();
        host.pump();
        host.await(PersonActivity.class);
        host.back();
        host.back();

        PersonalInformationDetailActivity device = Me.open(host, R.id.multi_device_info, PersonalInformationDetailActivity.class);
        assertEquals("已收集1次", situation(device.findViewById(R.id.recycle_view), 0)); // Android ID
        host.back();
        host.back();
        host.await(SettingsActivity.class);
        list = Me.open(host, R.id.tv_third_share_information, PersonInformationListActivity.class);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThirdShareInformationFragment);
    }

    static String situation(RecyclerView rows, int position) {
        return ((PersonalInformationDetailAdapter) rows.getAdapter()).getData().get(position).getCollectionSituation();
    }
}
