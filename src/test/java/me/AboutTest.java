package me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valradex.R;
import com.velvavan.tec.ui.activity.aboutUs.AboutUsActivity;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.main.MainActivity;
import com.velvavan.tec.ui.activity.permission.PermissionManagerActivity;
import com.velvavan.tec.ui.activity.report.ReportInformationActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;
import com.velvavan.tec.ui.activity.test.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.Host;
import support.TestSupport;

/**
 * About (version, hidden way to the debug menu), Agreement by params_flag, the permission
 * manager and the report information.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutAgreementPermissionsAndReport() {
        TestSupport.server();
        Host host = Me.start();
        AboutUsActivity about = Me.open(host, R.id.multi_qualifications, AboutUsActivity.class);
        assertEquals("5.25.0611.2", text(about, R.id.layout_about_us_version));
        for (int i = 0; i < 6; i++) {
            about.titleView.performClick();
        }
        assertNull(Me.nextStarted(about));
        about.titleView.performClick();
        assertEquals(DebugActivity.class.getName(), Me.nextStarted(about).getComponent().getClassName());
        host.back();

        host.await(MainActivity.class);
        Me.open(host, R.id.multi_setting, SettingsActivity.class);
        AgreementActivity agreement = Me.open(host, R.id.liv_user_agreement, AgreementActivity.class);
        assertEquals(about.getString(R.string.user_protocol_details), text(agreement, R.id.agreement_textview));
        host.back();
        agreement = Me.open(host, R.id.liv_privacy_policy, AgreementActivity.class);
        assertEquals("https://api.app-docs.example/h5/secret_woman.html", shadowOf((WebView) agreement.findViewById(R.id.x5_web_view)).getLastLoadedUrl());
        host.back();

        PermissionManagerActivity permissions = Me.open(host, R.id.liv_permission_manager, PermissionManagerActivity.class);
        assertEquals("去设置", text(permissions, R.id.tv_photo));
        assertEquals(View.GONE, permissions.findViewById(R.id.card_view_call_phone).getVisibility());
        answer(permissions, R.id.rl_photo_auth, Manifest.permission.CAMERA, true);
        assertEquals("已开启", text(permissions, R.id.tv_photo));
        host.back();

        ReportInformationActivity report = Me.open(host, R.id.liv_information, ReportInformationActivity.class);
        RecyclerView rows = report.findViewById(R.id.recycle_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("13900000000", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
    }

    @Test
    public void permissionRefusedForGoodOpensTheAppSettings() {
        PermissionManagerActivity permissions = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
        answer(permissions, R.id.rl_calendar_auth, Manifest.permission.READ_CALENDAR, false);
        assertEquals("去设置", text(permissions, R.id.tv_calendar));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void sixthTapOnTheAboutTextOpensTheDebugMenu() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View layout = about.findViewById(R.id.about_us_layout);
        for (int i = 0; i < 5; i++) {
            layout.performClick();
        }
        assertNull(Me.nextStarted(about));
        layout.performClick();
        assertEquals(DebugActivity.class.getName(), Me.nextStarted(about).getComponent().getClassName());
    }

    /** Taps the row, then answers the system's permission question as the user would. */
    static void answer(Activity activity, int row, String permission, boolean grant) {
        if (row != 0) {
            activity.findViewById(row).performClick();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
