/*
 * Settings screen that connects each row of its layout to a destination screen or an in-place
 * action. initView looks the rows up and hides or shows some of them according to
 * AppConstants.defaultType. initListener routes the row clicks to onClick, and initData fills in
 * the stored recommendation flag and the current cache size. The personalized-recommendation
 * choice lives under the preference key personalized_recommendations: the switch writes it through
 * SwitchCheckedListener, and the recommend row only toggles the switch instead of writing the key
 * itself. Agreement-style pages share AgreementActivity and are told apart by a params_flag extra,
 * while personal-information lists share PersonInformationListActivity and a show_type extra.
 */
package com.velvavan.tec.ui.activity.setting;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.constants.AppConstants;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.ui.activity.aboutUs.AboutUsActivity;
import com.velvavan.tec.ui.activity.agreement.AgreementActivity;
import com.velvavan.tec.ui.activity.feedback.FeedBackActivity;
import com.velvavan.tec.ui.activity.permission.PermissionManagerActivity;
import com.velvavan.tec.ui.activity.person.PersonInformationListActivity;
import com.velvavan.tec.ui.activity.report.ReportInformationActivity;
import com.velvavan.tec.ui.widget.LocalItemView;
import com.velvavan.tec.ui.widget.MultiItemLinearLayout;
import com.valradex.R;

import base.BasePresenter;

import app.common.SpUtils;

import app.dialog.AlertDialogBuilder;

import util.Logger;

import person.PersonPresenter;

import person.listeners.SexSelectListener;

/**
 * initView must run before initListener and initData, because both dereference the view fields it
 * assigns and would throw on any that are still null.
 */
public class SettingsActivity extends BackBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public LocalItemView aboutUsView;
    public LocalItemView userAgreementView;
    public LocalItemView privacyPolicyView;
    public LocalItemView feedbackView;
    public LocalItemView clearCacheView;
    public LocalItemView versionUpdateView;
    public LocalItemView permissionManagerView;
    public LocalItemView businessQualificationsView;
    public LocalItemView informationView;
    public LocalItemView userAccountSafeView;
    public LocalItemView childPrivacyPolicyView;
    public LinearLayout recommendLayout;
    public SwitchMaterial personalizeSwitch;
    public TextView collectInformationView;
    public TextView thirdShareInformationView;
    public NotificationManager notificationManager;
    public Notification notification;
    public MultiItemLinearLayout addressLayout;
    /**
     * Labels for the single-choice location dialog opened from addressLayout; the dialog
     * preselects index 0.
     */
    public CharSequence[] addressItems = {"swt", "kst", "e聊"};
    /**
     * Each entry is comma separated, with two decimal coordinates first and then address parts
     * from house number up to province, some of them left empty.
     */
    public String[] addresses =
            {"30.000000,120.000000,1号,示例路,示例区,示例市,示例省", "29.000000,91.000000,,示例北路,示例区,示例市,示例自治区",
                    "39.000000,112.000000,,,示例县,示例市,示例省"};

    @Override
    public final BasePresenter createPresenter() {
        return new PersonPresenter(2);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public final void initListener() {
        aboutUsView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        versionUpdateView.setOnClickListener(this);
        permissionManagerView.setOnClickListener(this);
        businessQualificationsView.setOnClickListener(this);
        informationView.setOnClickListener(this);
        collectInformationView.setOnClickListener(this);
        thirdShareInformationView.setOnClickListener(this);
        userAccountSafeView.setOnClickListener(this);
        childPrivacyPolicyView.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);

        // The location row gets its own item listener instead of this activity's onClick. It
        // builds a single-choice dialog over addressItems with no per-item listener. Confirmation
        // is handled by the SexSelectListener on the positive button, and the negative button has
        // no listener.
        addressLayout.setOnItemClickListener(
                new LocalItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        AlertDialogBuilder builder = new AlertDialogBuilder(SettingsActivity.this);
                        builder.setTitle("地理位置");

                        builder.setPositiveButton("确定", new SexSelectListener(SettingsActivity.this, 1));
                        builder.setNegativeButton("取消", null);

                        builder.setSingleChoiceItems(addressItems, 0, null);

                        builder.show();
                    }
                });
        // Persisting happens in SwitchCheckedListener, so any setChecked call that really changes
        // the state, including the one from the recommend row in onClick, is stored as well.
        personalizeSwitch.setOnCheckedChangeListener(new SwitchCheckedListener());
    }

    @Override
    public final void initData() {
        setTitleText(getResources().getString(R.string.menu_settings));
        // Defaults to false, so a fresh install shows the switch off. If the listener is already
        // attached when this runs, setChecked writes the same value back and leaves the stored
        // flag unchanged.
        boolean status = SpUtils.getBoolean("personalized_recommendations", false);
        Logger.i("SettingsActivity", "initData: status=" + status);
        personalizeSwitch.setChecked(status);
        // The returned text goes straight into the row's secondary label and is refreshed the same
        // way after a cache clear in onClick.
        String cacheSize = Logger.getCacheSize(this);
        clearCacheView.setSecondName(cacheSize);
    }

    @Override
    public final void initView() {
        aboutUsView = findViewById(R.id.liv_about_us);
        userAgreementView = findViewById(R.id.liv_user_agreement);
        privacyPolicyView = findViewById(R.id.liv_privacy_policy);
        feedbackView = findViewById(R.id.liv_feedback);
        clearCacheView = findViewById(R.id.liv_clear_cache);
        versionUpdateView = findViewById(R.id.liv_version_update);
        addressLayout = findViewById(R.id.multi_address);
        // The location row starts hidden, so its dialog cannot be reached until something makes
        // the row visible.
        addressLayout.setVisibility(View.GONE);

        permissionManagerView = findViewById(R.id.liv_permission_manager);
        businessQualificationsView = findViewById(R.id.liv_business_qualifications);
        informationView = findViewById(R.id.liv_information);
        collectInformationView = findViewById(R.id.tv_collect_information);//采集信息
        thirdShareInformationView = findViewById(R.id.tv_third_share_information);//共享信息
        userAccountSafeView = findViewById(R.id.liv_user_account_safe);//账号与安全
        childPrivacyPolicyView = findViewById(R.id.liv_child_privacy_policy);//儿童政策
        recommendLayout = findViewById(R.id.liv_recommend);//个性化推荐
        personalizeSwitch = findViewById(R.id.switch_personalize);//算法开关


        // Defaults come first: about-us shown, information hidden; the defaultType branches then
        // override them. Traced: 7 or 8 swaps the two; 1 or 6 shows information and hides
        // feedback; 4 shows information and hides business qualifications. Any other value only
        // forces business qualifications visible and leaves information hidden.
        aboutUsView.setVisibility(View.VISIBLE);
        informationView.setVisibility(View.GONE);
        if (AppConstants.defaultType == 8 || AppConstants.defaultType == 7) {
            aboutUsView.setVisibility(View.GONE);
            informationView.setVisibility(View.VISIBLE);
        } else {
            if (AppConstants.defaultType == 1 || AppConstants.defaultType == 6) {
                informationView.setVisibility(View.VISIBLE);
                feedbackView.setVisibility(View.GONE);
            } else {
                if (AppConstants.defaultType == 4) {
                    informationView.setVisibility(View.VISIBLE);
                    businessQualificationsView.setVisibility(View.GONE);
                } else {
                    businessQualificationsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Dispatches by view id. The lint suppression is needed because the switch uses R.id fields as
     * case labels, which lint flags since resource ids are not guaranteed to be final.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.liv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.liv_clear_cache:
                // Internal cache is cleared first, and the external cache only when external
                // storage is mounted. The size is then measured again, so the row shows the figure
                // after clearing rather than the one from initData.
                Logger.deleteDir(getCacheDir());
                //判断是否具有SD卡
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Logger.deleteDir(getExternalCacheDir());
                }
                String cacheSize = Logger.getCacheSize(this);
                clearCacheView.setSecondName(cacheSize);
                Toaster.show("完成清理");
                break;
            case R.id.liv_user_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                // params_flag selects the page AgreementActivity shows: 1 from the user agreement
                // row, 2 privacy policy, 3 business qualifications, 6 child privacy policy.
                intent.putExtra("params_flag", 1);
                startActivity(intent);
                break;
            case R.id.liv_privacy_policy:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("params_flag", 2);
                startActivity(intent);
                break;
            case R.id.liv_business_qualifications:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("params_flag", 3);
                startActivity(intent);
                break;
            case R.id.liv_permission_manager:
                startActivity(new Intent(this, PermissionManagerActivity.class));
                break;
            case R.id.liv_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.liv_version_update:
                // With no network the handler returns after a toast. With a network it reports
                // being up to date directly, and no version request is made here.
                if (!Logger.isNetworkAvailable(this)) {
                    Toaster.show("请检查网络");
                    return;
                }
                Toaster.show("已经是最新版本了！");
                break;
            case R.id.liv_information:
                startActivity(new Intent(this, ReportInformationActivity.class));
                break;
            case R.id.tv_collect_information:
                intent = new Intent(this, PersonInformationListActivity.class);
                // show_type selects the list PersonInformationListActivity shows; the three rows
                // pass collect_information, third_share_information and user_account_safe.
                intent.putExtra("show_type", "collect_information");
                startActivity(intent);
                break;
            case R.id.tv_third_share_information:
                intent = new Intent(this, PersonInformationListActivity.class);
                intent.putExtra("show_type", "third_share_information");
                startActivity(intent);
                break;
            case R.id.liv_user_account_safe:
                intent = new Intent(this, PersonInformationListActivity.class);
                intent.putExtra("show_type", "user_account_safe");
                startActivity(intent);
                break;
            case R.id.liv_child_privacy_policy:
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("params_flag", 6);
                startActivity(intent);
                break;
            case R.id.liv_recommend:
                // Flips the stored flag, not the switch's current state, and applies it through
                // setChecked, so the switch listener performs the write. If the two ever
                // disagreed, the switch would end up opposite to the stored value, not to what it
                // showed.
                boolean status =
                        SpUtils.getBoolean("personalized_recommendations", false);
                personalizeSwitch.setChecked(!status);
                break;
            default:
                break;
        }
    }

    public SettingsActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        if (notificationManager != null && notification != null) {
                            notification.contentView.setTextViewText(R.id.content_view_text_rate,
                                    msg.arg1 + "%");
                            notification.contentView.setProgressBar(R.id.content_view_progress_1,
                                    100, msg.arg1, false);
                            notificationManager.notify(0, notification);
                        }
                        break;
                    case 4:
                        break;
                    default:
                        Toast.makeText(SettingsActivity.this, "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

}
