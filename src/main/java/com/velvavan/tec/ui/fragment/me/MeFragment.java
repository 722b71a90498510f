/*
 * Shows the user's profile screen and routes its taps to other screens or confirmation dialogs.
 * initView looks up every view into the public fields, and initListener and updateUserInfo use
 * those fields, so both need initView to have run first. updateUserInfo fills the name and profile
 * from the LitePal PersonInfo row with id 1 and the photo from a saved preference path. It runs
 * from loadData and again on every onResume. The customer service and exit items open
 * non-cancelable dialogs, and the exit dialog's confirm button ends the whole process.
 */
package com.velvavan.tec.ui.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavan.tec.model.data.base.PersonInfo;
import com.velvavan.tec.ui.activity.aboutUs.AboutUsActivity;
import com.velvavan.tec.ui.activity.feedback.FeedBackActivity;
import com.velvavan.tec.ui.activity.person.PersonActivity;
import com.velvavan.tec.ui.activity.setting.SettingsActivity;
import com.velvavan.tec.ui.widget.MultiItemLinearLayout;
import com.valradex.R;

import app.constants.AppConstants;

import base.BaseFragment;
import base.ConsultPresenter;

import app.common.ImageLoader;
import app.common.SpUtils;

import app.dialog.AlertDialogBuilder;

import org.litepal.LitePal;

/**
 * 我的界面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener
{
	public static final int DEFAULT_STATE = 0;

	public ImageView photoView;

	public TextView loginText;

	public TextView nameText;

	public TextView phoneText;

	public TextView customerServiceText;

	public MultiItemLinearLayout qualificationsLayout;

	public MultiItemLinearLayout questionLayout;

	public MultiItemLinearLayout settingLayout;

	public MultiItemLinearLayout personInfoLayout;

	public LinearLayout customerServiceLayout;

	public MultiItemLinearLayout exitingLayout;

	public LinearLayout exitLayout;

	@Override
	public final ConsultPresenter createPresenter()
    {
        // Builds a plain ConsultPresenter with no arguments, because this screen gets its data
        // directly from LitePal and SpUtils.
        return new ConsultPresenter<>();
    }

	@Override
	public final void loadData()
    {
		updateUserInfo();
	}

	public final void updateUserInfo()
    {
		// The login prompt is hidden on every refresh, whether or not a profile row exists.
		loginText.setVisibility(View.GONE);

		// Only the row with id 1 is read; if it is missing, the name and profile views keep
		// whatever text they already had.
		PersonInfo personInfo = LitePal.find(PersonInfo.class, 1L);
		if (personInfo!=null)
		{
			// The literal placeholder or an empty nickname both fall back to the app name, so a
			// placeholder is never shown as a real name.
			if ("设置".equals(personInfo.getNickName()) || TextUtils.isEmpty(personInfo.getNickName()) ) {
				nameText.setText(getResources().getString(R.string.app_name));
			} else {
				nameText.setText(personInfo.getNickName());
			}
			// Same fallback rule for the profile line, which shows a fixed greeting instead of the
			// placeholder or an empty value.
			if ("添加".equals(personInfo.getProfile()) || TextUtils.isEmpty(personInfo.getProfile())) {
				phoneText.setText("欢迎使用");
			} else {
				phoneText.setText(personInfo.getProfile());
			}
		}
		// An empty string is passed when no photo path has been saved.
		String userPhoto = SpUtils.getString("user_photo", "");
		ImageLoader.getInstance().loadImage(getActivity(), userPhoto, photoView);
	}

	@Override
	public final int getLayoutId()
    {
        return R.layout.fragment_me;
	}

	@Override
	public final void initListener()
    {
		photoView.setOnClickListener(this);
		loginText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		phoneText.setOnClickListener(this);

		qualificationsLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		personInfoLayout.setOnClickListener(this);
		customerServiceText.setOnClickListener(this);

		exitingLayout.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
    {
		// Several ids share one branch, so the photo, the login text, the name, the phone line and
		// the person-info row all open the same screen.
		switch (view.getId())
		{
			case R.id.multi_person_info:
			case R.id.iv_photo:
			case R.id.tv_login:
			case R.id.tv_name:
			case R.id.tv_phone:

				startActivity(new Intent(getContext(), PersonActivity.class));

				break;

			case R.id.multi_qualifications:

				startActivity(new Intent(getContext(), AboutUsActivity.class));

				break;

			case R.id.multi_customer_service:
			case R.id.tv_customer_service:

				// defaultType is unboxed by the comparison below, so it must be non-null here.
				Integer defaultType = AppConstants.defaultType;

				String phoneNumber = getContext().getResources().getString(R.string.phone_number);

				// A value of 1 swaps the default number for the customer service number; any other
				// value keeps the default.
				if (defaultType==1) {
					phoneNumber = getContext().getResources().getString(R.string.customer_service_phone);
				}

				AlertDialogBuilder customerServiceTipDialog = new AlertDialogBuilder(getContext());
				customerServiceTipDialog.setTitle("温馨提示");
				customerServiceTipDialog.setMessage("您是否要拨打客服电话:" + phoneNumber);
				// Both dialogs are not cancelable.
				customerServiceTipDialog.setCancelable(false);
				// The chosen number is passed to the confirm listener, so the dialog text and the
				// dialed number always match.
				customerServiceTipDialog.setPositiveButton("确定",new CallServiceClickListener(this,phoneNumber));
				customerServiceTipDialog.setNegativeButton("取消",null);
				customerServiceTipDialog.show();

				break;

			case R.id.multi_question:

				startActivity(new Intent(getContext(), FeedBackActivity.class));

				break;

			case R.id.multi_setting:

				startActivity(new Intent(getContext(), SettingsActivity.class));

				break;
			case R.id.multi_exiting:
			case R.id.multi_exit:

				AlertDialogBuilder exitAppTipDialog = new AlertDialogBuilder(getContext());
				exitAppTipDialog.setTitle("温馨提示");
				exitAppTipDialog.setMessage("您是否要退出应用");
				exitAppTipDialog.setCancelable(false);
				// Confirming goes to ExitConfirmListener, which calls System.exit(0).
				exitAppTipDialog.setPositiveButton("退出", new ExitConfirmListener());
				exitAppTipDialog.setNegativeButton("取消", null);
				exitAppTipDialog.show();

				break;

			default:
				break;
		}
	}

	@Override
	public final void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		super.initView(inflater, container, savedInstanceState);

		photoView = rootView.findViewById(R.id.iv_photo);

		loginText = rootView.findViewById(R.id.tv_login);

		nameText = rootView.findViewById(R.id.tv_name);

		phoneText = rootView.findViewById(R.id.tv_phone);

		qualificationsLayout = rootView.findViewById(R.id.multi_qualifications);

		questionLayout = rootView.findViewById(R.id.multi_question);

		customerServiceLayout = rootView.findViewById(R.id.multi_customer_service);

		settingLayout = rootView.findViewById(R.id.multi_setting);

		exitLayout = rootView.findViewById(R.id.multi_exit);

		personInfoLayout = rootView.findViewById(R.id.multi_person_info);

		customerServiceText = rootView.findViewById(R.id.tv_customer_service);

		exitingLayout = rootView.findViewById(R.id.multi_exiting);
	}

	@Override
	public final void onResume()
    {
		super.onResume();

		// Refreshing on resume lets changes made in PersonActivity or elsewhere show up on return
		// without reloading the fragment.
		updateUserInfo();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			getArguments().getString("param1");
			getArguments().getString("param2");
		}
	}
}
