package me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valradex.R;
import com.velvavan.tec.ui.activity.aboutUs.AboutUsActivity;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.permission.PermissionManagerActivity;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.activity.report.ReportInformationActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Host;
import support.TestSupport;

/**
 * Each settings row opens its screen with the extra that picks the content.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void eachRowOpensItsScreen() {
        TestSupport.server();
        Host host = Me.start();
        SettingsActivity settings = Me.open(host, R.id.multi_setting, SettingsActivity.class);
        // type 1 hides the feedback row
        assertEquals(View.GONE, settings.findViewById(R.id.liv_feedback).getVisibility());

        opens(host, R.id.liv_about_us, AboutUsActivity.class, null, null);
        opens(host, R.id.liv_user_agreement, AgreementActivity.class, "params_flag", 1);
        opens(host, R.id.liv_privacy_policy, AgreementActivity.class, "params_flag", 2);
        opens(host, R.id.liv_business_qualifications, AgreementActivity.class, "params_flag", 3);
        opens(host, R.id.liv_child_privacy_policy, AgreementActivity.class, "params_flag", 6);
        opens(host, R.id.liv_permission_manager, PermissionManagerActivity.class, null, null);
        opens(host, R.id.liv_information, ReportInformationActivity.class, null, null);
        opens(host, R.id.tv_collect_information, PersonInformationListActivity.class, "show_type", "collect_information");
        opens(host, R.id.tv_third_share_information, PersonInformationListActivity.class, "show_type", "third_share_information");
        opens(host, R.id.liv_user_account_safe, PersonInformationListActivity.class, "show_type", "user_account_safe");

        Me.click(host, R.id.liv_recommend);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0)
                .getBoolean("personalized_recommendations", false));
        Me.click(host, R.id.liv_clear_cache);
        assertEquals("完成清理", ShadowToast.getTextOfLatestToast());
    }

    static void opens(Host host, int row, Class<? extends Activity> screen, String key, Object value) {
        Activity opened = Me.open(host, row, screen);
        if (key != null) {
            assertEquals(value, opened.getIntent().getExtras().get(key));
        }
        host.back();
        host.await(SettingsActivity.class);
    }
}
