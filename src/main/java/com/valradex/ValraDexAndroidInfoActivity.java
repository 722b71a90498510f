/*
 * Android screen for viewing and editing the signed-in user's profile (name, age, mobile number,
 * region), with logout and a link to the password-change screen. onCreate builds the views, fires
 * a background "checkad" request and, when a network is present, loads the profile on a worker
 * thread. Every worker thread stores its parsed result in a field and posts a message code; the
 * handler then updates the views on the UI thread. While fields are being filled from the server,
 * firstFlag stops the text watchers from raising the shared "info changed" flag in DataCenter. The
 * save clears that flag again.
 */
package com.valradex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.Logout;
import com.valradex.model.ResponseMessage;
import com.valradex.model.UserInfo;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

/*
 * This class is user info overview or update Activity.
 * Include Exit function.
 */

public class ValraDexAndroidInfoActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "ValraDexAndroidInfoActivity";
	private TextView activityTitle;
	private RelativeLayout nameButtonLayout, ageButtonLayout, mobileButtonLayout;
	private TextView usernameTextView, ageTextView, mobileTextView;
	private Button changePasswordButton, logoutButton, changeUsernameButton, changeAgeButton, changeTelButton;
	private TextView accountTextview;
	private EditText nameEditText, ageEditText, telEditText;
	private Button areaSelButton, updateInfoButton;
	/**
	 * Both progress dialogs are built in initView as non-cancelable, so only the handler's cancel
	 * calls remove them: dialogLogout for logout, dialog for the profile save.
	 */
	private ProgressDialog dialogLogout;
	private ProgressDialog dialog;

	// 选中的省直辖市
	private String cityStr;
	
	//city code
	public static String cityCode, cityChildCode, area;

	// webservice request params
	private Map<String, String> apiParmasLoginOut;
	/**
	 * A fresh map is assigned on each save thread, so keys from an earlier save never carry over.
	 */
	private Map<String, String> apiParmasUpdatePersonalDetails;

	// object
	private Logout logout;
	/**
	 * userInfo, responseMessage and logout are written by worker threads and read by the handler
	 * only after the matching message arrives, so each message must be sent after its field is
	 * assigned.
	 */
	private UserInfo userInfo;
	private ResponseMessage responseMessage;
	
	private ProgressDialog dialogProgressGetProvince; //省直辖市进度

	/**
	 * Dialog id for the region picker; onCreateDialog builds a dialog only for this id and returns
	 * null for any other.
	 */
	private final int SING_CHOICE_CITY_DIALOG = 1;
	
	/**
	 * True while the handler is filling fields from the server, so text changes made by code are
	 * not mistaken for user edits.
	 */
	private boolean firstFlag = true;

	/**
	 * initView must run before getUserInfo, because the handler that getUserInfo triggers writes
	 * into the views initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_info);
		initView();
		checkad();
		if (CommonUtils.isNetworkConnected(getApplicationContext())){
			getUserInfo();
		}
	}
	
	/**
	 * Posts an empty parameter map to the checkad request on its own thread on every onCreate; the
	 * response is only logged and changes no state.
	 */
	public void checkad(){
		new Thread(){
			public void run() {
				Map<String, String> apiParmasCheckad = new HashMap<String, String>();
				String getCheckadJson = HttpUtils.doPost(apiParmasCheckad, 
						DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
						DataCenter.getCommonData().getREQUEST_CHECKAD());
				IWLog.i(TAG, "getCheckadJson=" + getCheckadJson);

			}
		}.start();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Looks up every view, wires clicks to this activity's onClick, and builds the two progress
	 * dialogs that the handler later cancels.
	 */
	private void initView() {
		// title
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.personal_center);
		
		//relative layout button
		nameButtonLayout = findViewById(R.id.name_button);
		nameButtonLayout.setOnClickListener(this);
		ageButtonLayout = findViewById(R.id.age_button);
		ageButtonLayout.setOnClickListener(this);
		mobileButtonLayout = findViewById(R.id.mobile_button);
		mobileButtonLayout.setOnClickListener(this);
		
		//textview
		usernameTextView = findViewById(R.id.username_textView);
		ageTextView = findViewById(R.id.age_textView);
		mobileTextView = findViewById(R.id.mobile_textView);
		
		//button
		changePasswordButton = findViewById(R.id.change_password_button);
		changePasswordButton.setOnClickListener(this);
		logoutButton = findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);
		accountTextview = findViewById(R.id.account_textview);
		
		accountTextview.setText(String.valueOf(ValraDexAndroidPreference.getUserName(getApplicationContext())));
		
		//edit text
		nameEditText = findViewById(R.id.username_editText);
		ageEditText = findViewById(R.id.userage_editText);
		telEditText = findViewById(R.id.usertel_editText);
		
		//监听
		nameEditText.addTextChangedListener(new TextWatcher() {
			
			// This watcher and the two like it below mark the profile as changed only when
			// firstFlag is false, so the first fill from the server leaves the change flag
			// untouched.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		ageEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		telEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//button
		areaSelButton = findViewById(R.id.area_sel_button);
		// The region button is watched like the edit fields, so any change to its text after the
		// first fill, whoever makes it, also raises the change flag.
		areaSelButton.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//点击弹出
		areaSelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker receives the current area string and the button itself, along with
				// this activity's name.
				MyCityDialog cityDialog = new MyCityDialog(ValraDexAndroidInfoActivity.this, R.style.MyDialog,
						area,areaSelButton,"ValraDexAndroidInfoActivity");
				cityDialog.show();
			}
		});
		
		updateInfoButton = findViewById(R.id.update_info_button);
		changeUsernameButton = findViewById(R.id.change_username_button);
		changeAgeButton = findViewById(R.id.change_age_button);
		changeTelButton = findViewById(R.id.change_tel_button);
		updateInfoButton.setOnClickListener(this);
		changeUsernameButton.setOnClickListener(this);
		changeAgeButton.setOnClickListener(this);
		changeTelButton.setOnClickListener(this);
		
		//提交个人信息对话框
		dialog = new ProgressDialog(this);  
		dialog.setTitle("提交个人信息");   
		dialog.setMessage("加载中请稍后...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		
		//登出对话框
		dialogLogout = new ProgressDialog(this);
		dialogLogout.setTitle("登出");
		dialogLogout.setMessage("加载中请稍候...");
		dialogLogout.setIndeterminate(true);
		dialogLogout.setCancelable(false);
	}
	
	/**
	 * Every network thread reports back through this handler so that views are touched only on the
	 * UI thread. The codes are USER_LOGOUT_FINISH for logout done, USER_LOGOUT_ERROR for logout
	 * failed, USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH for user info loaded,
	 * USER_UPDATE_PERSONAL_DETAILS_FINISH for update saved and USER_UPDATE_PERSONAL_DETAILS_ERROR
	 * for update failed. The worker threads and these cases must use the same codes.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ValraDexMessage.USER_LOGOUT_FINISH :
					//登出
					dialogLogout.cancel();
					// Page index 1 is recorded in the shared DataCenter before the main activity
					// is started after logout.
					DataCenter.getTransferData().setMAIN_PAGE(1);
					Intent intent = new Intent(ValraDexAndroidInfoActivity.this, ValraDexAndroidMainActivity.class);
					startActivity(intent);
					break;
				case ValraDexMessage.USER_LOGOUT_ERROR :
					//登出失败
					dialogLogout.cancel();
					// logout holds the response the worker thread parsed just before sending this
					// error code.
					Toast.makeText(getApplicationContext(), String.valueOf(logout.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH :
					//获取用户信息
					firstFlag = true;
					// firstFlag was raised just before these setText calls so the watchers ignore
					// them; it is lowered at the end of this case.
					nameEditText.setText(userInfo.getMsg().getName());
					ageEditText.setText(String.valueOf(userInfo.getMsg().getAge()));
					telEditText.setText(userInfo.getMsg().getMobile());
					usernameTextView.setText(userInfo.getMsg().getName());
					ageTextView.setText(String.valueOf(userInfo.getMsg().getAge()));
					mobileTextView.setText(userInfo.getMsg().getMobile());
					// Joins the two region names with a dot, e.g. "A" and "B" give "A.B"; Java
					// string concatenation turns a null name into the text "null".
					area = userInfo.getMsg().getCityname()+"."+userInfo.getMsg().getCity2name();
					areaSelButton.setText(area);
					cityCode = userInfo.getMsg().getCityid();
					cityChildCode = userInfo.getMsg().getCity2id();
					firstFlag = false;
					break;
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH :
					//修改用户信息
					nameEditText.setVisibility(View.GONE);
					usernameTextView.setVisibility(View.VISIBLE);
					ageEditText.setVisibility(View.GONE);
					ageTextView.setVisibility(View.VISIBLE);
					telEditText.setVisibility(View.GONE);
					mobileTextView.setVisibility(View.VISIBLE);
					
					// The labels take the submitted text, so the view mode shows what was just
					// saved without reloading from the server.
					usernameTextView.setText(nameEditText.getText().toString());
					ageTextView.setText(ageEditText.getText().toString());
					mobileTextView.setText(telEditText.getText().toString());
					//保存用户地址信息（未取到地区时保留原来的）
					if (area != null){
						// A null area leaves the stored address untouched.
						ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(), area);
					}
					// A successful save clears both the exit-dialog flag and the change flag.
					DataCenter.getTransferData().setShowExitDialogFlag(false);
					DataCenter.getTransferData().setChangeInfoFlag(false);
					dialog.cancel();
					// The server's message text is shown for both success and failure.
					Toast.makeText(getApplicationContext(), String.valueOf(responseMessage.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR :
					//提交信息失败
					dialog.cancel();
					Toast.makeText(getApplicationContext(), String.valueOf(responseMessage.getMsg()), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * The user info request runs off the UI thread. The parsed result is kept in userInfo and
	 * handed to the handler with USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH.
	 */
	public void getUserInfo(){
		new Thread(){
			public void run() {
				// The stored user token is sent as "userid", so a token of -1 after logout would
				// be sent as "-1".
				Map<String, String> apiParmasGetUserInfo = new HashMap<String, String>();
				IWLog.i(TAG, "userid=" + String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
				apiParmasGetUserInfo.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
				String getUserInfoJson = HttpUtils.doPost(apiParmasGetUserInfo, 
						DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
						DataCenter.getCommonData().getREQUEST_GETUSERINFO());
				// The handler reads userInfo.getMsg() for every field, so this parse must produce
				// a message object.
				userInfo = JsonUtils.parseUserInfoFromJson(getUserInfoJson);
				
				Message msg = new Message();
				msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case SING_CHOICE_CITY_DIALOG :
				// Chooses the last entry of cities whose name appears inside area; e.g. area "X.Y"
				// with cities[2] equal to "X" preselects index 2, and no match keeps 0.
				int selPosition = 0;
				String[] cities = getResources().getStringArray(R.array.cities);
				for (int i=0; i<cities.length; i++) {
					if (area.contains(cities[i])) {
						selPosition = i;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("选择所属地区");
				
				// The listener records the row the user taps, and the OK button below reads that
				// index back.
				final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
				// 第二个参数：默认的选项
				builder.setSingleChoiceItems(R.array.cities, selPosition, choiceListener);
	
				DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The listener starts at 0 and changes only when a row is tapped, so
						// pressing OK without a tap takes index 0 even if another row was
						// preselected.
						int choiceWhich = choiceListener.getWhich();
						cityStr = getResources().getStringArray(R.array.cities)[choiceWhich];
						IWLog.i(TAG, cityStr);
						// cities and cities_code are indexed in parallel, so both arrays must list
						// regions in the same order and have the same length.
						String cityCodeStr = getResources().getStringArray(R.array.cities_code)[choiceWhich];
						IWLog.i(TAG, cityCodeStr);
						// Only the top-level code changes here; cityChildCode keeps its earlier
						// value.
						cityCode = cityCodeStr;
						areaSelButton.setText(cityStr);
						if (!firstFlag){
							DataCenter.getTransferData().setChangeInfoFlag(true);
						}
					}
				};

				builder.setPositiveButton("确定", btnListener);
				dialog = builder.create();
				break;
		}
		return dialog;
	}

	public void updateUserInfo(){
		// The field values are read on the UI thread and captured as finals, so the worker thread
		// sends this exact snapshot even if the user keeps typing.
		final String name = nameEditText.getText().toString();
		final String age = ageEditText.getText().toString();
		final String tel = telEditText.getText().toString();
		final String city = cityCode;
		final String city2 = cityChildCode;
		// A save goes ahead when at least one of name, age, phone or area is non-empty; area only
		// gates the save and is not itself sent.
		if (!name.equalsIgnoreCase("") || !age.equalsIgnoreCase("") || !tel.equalsIgnoreCase("") || (area != null && !area.equalsIgnoreCase(""))){
			// An empty phone field has length 0, so it fails this check too; e.g. "1380000" (7
			// digits) shows the toast and nothing is sent.
			if (tel.length() != 11){
				Toast.makeText(getApplicationContext(), "请输入11位电话号码", Toast.LENGTH_SHORT).show();
			} else {
				// This dialog cannot be cancelled. It stays up until USER_UPDATE_PERSONAL_DETAILS_FINISH
				// or USER_UPDATE_PERSONAL_DETAILS_ERROR closes it.
				dialog.show();	
				new Thread(){
					public void run() {
						// Only non-empty values are added, so a blank name or age leaves that key
						// out of the request.
						apiParmasUpdatePersonalDetails = new HashMap<String, String>();
						if (!name.equalsIgnoreCase("")){
							apiParmasUpdatePersonalDetails.put("name", name);
						}
						if (!age.equalsIgnoreCase("")){
							apiParmasUpdatePersonalDetails.put("age", age);
						}
						if (!tel.equalsIgnoreCase("")){
							apiParmasUpdatePersonalDetails.put("mobile", tel);
						}
						// city and city2 come from the static codes captured before the thread
						// started and may be null if no profile was loaded.
						if (city != null && !city.equalsIgnoreCase("")){
							apiParmasUpdatePersonalDetails.put("city", city);
						}
						if (city2 != null && !city2.equalsIgnoreCase("")){
							apiParmasUpdatePersonalDetails.put("city2", city2);
						}
						// userid is always included, whatever other fields are present.
						apiParmasUpdatePersonalDetails.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
						String getUpdatePersonalDetailsJson = HttpUtils.doPost(apiParmasUpdatePersonalDetails, 
								DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
								DataCenter.getCommonData().getREQUEST_UPDUSERINFO());
						responseMessage = JsonUtils.parseResponseMessageFromJson(getUpdatePersonalDetailsJson);
						// The two branches cover both values of isResult, so exactly one message
						// code is sent for each parsed response.
						if (responseMessage.isResult()){
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH;
							handler.sendMessage(msg);
						} else if (!responseMessage.isResult()){
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR;
							handler.sendMessage(msg);
						}
					}
				}.start();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so Activity's own back handling is not started
		// from this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logout_button :
				//登出
				dialogLogout.show();
				new Thread() {
					public void run() {
						
						// The logout request sends only the stored user token as "userid".
						apiParmasLoginOut = new HashMap<String, String>();
						apiParmasLoginOut.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
						String getLoginOutJson = HttpUtils.doPost(apiParmasLoginOut, 
								DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
								DataCenter.getCommonData().getREQUEST_LOGOUT());
						logout = JsonUtils.parseLogoutFromJson(getLoginOutJson);
						if (logout.isResult()){
							//退出登录，清空数据
							ValraDexAndroidPreference.setUserToken(getApplicationContext(), -1);
							ValraDexAndroidPreference.setLoginingTag(getApplicationContext(), false);
							ValraDexAndroidPreference.setUserCookie(getApplicationContext(), "");
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_LOGOUT_FINISH;
							handler.sendMessage(msg);
						} else if (!logout.isResult()){
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_LOGOUT_ERROR;
							handler.sendMessage(msg);
						}
						
					}
				}.start();
				break;
			// Tapping a row or its 修改 button swaps its label for the edit field and focuses the field.
			// USER_UPDATE_PERSONAL_DETAILS_FINISH swaps them back after a save.
			case R.id.name_button : //昵称修改
			case R.id.change_username_button :
				nameEditText.setVisibility(View.VISIBLE);
				nameEditText.requestFocus(View.FOCUS_DOWN);
				usernameTextView.setVisibility(View.GONE);
				break;
			case R.id.age_button : //年龄修改
			case R.id.change_age_button :
				ageEditText.setVisibility(View.VISIBLE);
				ageEditText.requestFocus(View.FOCUS_DOWN);
				ageTextView.setVisibility(View.GONE);
				break;
			case R.id.mobile_button ://电话修改
			case R.id.change_tel_button :
				telEditText.setVisibility(View.VISIBLE);
				telEditText.requestFocus(View.FOCUS_DOWN);
				mobileTextView.setVisibility(View.GONE);
				break;
			case R.id.change_password_button :
				Intent intent = new Intent(ValraDexAndroidInfoActivity.this, ChangePasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.update_info_button ://更新用户信息
				updateUserInfo();
				break;
		}
	}

	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the last tapped row index; it stays 0 until the first tap.
		 */
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}
}
