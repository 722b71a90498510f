/*
 * Signs a user in with phone number and password, then fetches that user's profile before closing.
 * A click on the login button starts a worker thread that posts the credentials. On success the
 * worker saves the token, the credentials and the chat server details in preferences, then reports
 * the outcome to the main-thread handler. On success the handler starts a second worker that
 * requests user info for the same id and closes the activity once the address is stored. The login
 * result, the typed text and the progress dialog are fields shared by the click handler, the
 * workers and the handler.
 */
package com.valradex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.Login;
import com.valradex.model.UserInfo;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 登录
 *
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView activityTitle;

	private Button backButton;

	private EditText userTelNumEditText;

	private EditText userPasswordEditText;

	private Button loginButton;

	private Button cancelButton;

	/**
	 * Copied from the text fields on each login click and read by the worker thread after the
	 * click has returned.
	 */
	private String userTelNumString;
	private String userPasswordString;

	private Map<String, String> apiParmasLogin;

	/**
	 * Parsed login reply, written by the login worker and read by the handler afterwards; it stays
	 * null when the reply cannot be parsed.
	 */
	private Login login;

	private UserInfo userInfo;

	private Map<String, String> apiParmasUserInfo;

	/**
	 * Non-cancelable busy indicator shown for the whole login; it is dismissed on the error path,
	 * or by the user-info worker whether that request succeeds or fails.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Views are only found and wired when a connection exists; otherwise the layout shows, but
		// neither button has a listener and the dialog is never built.
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			initView();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.user_login);

		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userTelNumEditText = findViewById(R.id.user_tel_num_editText);
		userPasswordEditText = findViewById(R.id.user_password_editText);

		loginButton = findViewById(R.id.login_button);
		cancelButton = findViewById(R.id.cancel_button);

		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		dialog = new ProgressDialog(this);
		dialog.setTitle("登陆");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		// 设置是否可以通过点击返回键取消
		dialog.setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_button:
			userTelNumString = userTelNumEditText.getText().toString();
			userPasswordString = userPasswordEditText.getText().toString();
			// Both fields must be non-empty; if either is empty the click does nothing and no
			// message is shown.
			if (!(userTelNumString.equalsIgnoreCase(""))
					&& !(userPasswordString.equalsIgnoreCase(""))) {
				dialog.show();
				new Thread() {
					@Override
					public void run() {
						apiParmasLogin = new HashMap<String, String>();
						apiParmasLogin.put("username", userTelNumString);
						apiParmasLogin.put("password", userPasswordString);
						String getLoginJson = HttpUtils.doPost(apiParmasLogin,
								DataCenter.getCommonData().getURL_NAMESPACE()
										+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData()
												.getREQUEST_LOGIN(), LoginActivity.this);
						login = JsonUtils.parseLoginFromJson(getLoginJson);
						if (login != null && login.isResult()) {
							// The reply's msg is split at dots and its first part becomes the
							// integer token, so a msg of "123.abc" saves token 123; a first part
							// that is not a number makes parseInt throw inside the worker.
							String[] userIdParts = login.getMsg().toString().split("[.]");
							ValraDexAndroidPreference.setUserToken(
									getApplicationContext(), Integer.parseInt(userIdParts[0]));
							ValraDexAndroidPreference.setLoginingTag(
									getApplicationContext(), true);
							ValraDexAndroidPreference.setUserName(
									getApplicationContext(), userTelNumString);
							ValraDexAndroidPreference.setUserPassword(
									getApplicationContext(), userPasswordString);
							ValraDexAndroidPreference.setChatServer(
									getApplicationContext(), login.getChatservers()
											.getChatserver());
							ValraDexAndroidPreference.setChatPort(
									getApplicationContext(), login.getChatservers()
											.getChatport());
							ValraDexAndroidPreference.setChatNPort(
									getApplicationContext(), login.getChatservers()
											.getChatnport());
							
							String urlNameSpaceSimpleChat = "http://" + ValraDexAndroidPreference.getChatServer(getApplicationContext()) + ":" + ValraDexAndroidPreference.getChatPort(getApplicationContext()) + "/";
							DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(urlNameSpaceSimpleChat);
							
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_LOGIN_FINISH;
							handler.sendMessage(msg);
						} else if (login == null || !login.isResult()) {
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_LOGIN_ERROR;
							handler.sendMessage(msg);
						}
					}
				}.start();
			}
			break;
		case R.id.cancel_button:
			// The second button does not simply cancel: it opens registration and closes this
			// screen.
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Handler消息处理
	 * **/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the server's login message from the login field, so a login reply is expected
			// to have been parsed before this message arrives.
			case 3:
				Toast.makeText(getApplicationContext(), String.valueOf(login.getMsg()),
						Toast.LENGTH_SHORT).show();
				break;
			case ValraDexMessage.USER_LOGIN_FINISH:
				new Thread() {
					@Override
					public void run() {
						apiParmasUserInfo = new HashMap<String, String>();
						// Requests the profile with the same id part the token came from, e.g.
						// "123" from a msg of "123.abc".
						apiParmasUserInfo.put("userid", login.getMsg().toString().split("[.]")[0]);
						String getUserInfoJson = HttpUtils.doPost(apiParmasUserInfo,
								DataCenter.getCommonData().getURL_NAMESPACE()
										+ DataCenter.getCommonData().getURL_POST(),
								DataCenter.getCommonData().getREQUEST_GETUSERINFO());
						userInfo = JsonUtils.parseUserInfoFromJson(getUserInfoJson);
						if (userInfo != null && userInfo.isResult()) {
							// Stores the address as the city name and the second-level city name
							// joined by a dot, and only then closes the dialog and the screen.
							ValraDexAndroidPreference.setUserAddressInfo(
									getApplicationContext(), userInfo.getMsg()
											.getCityname()
											+ "."
											+ userInfo.getMsg().getCity2name());
							dialog.cancel();
							finish();
						} else if (userInfo == null || !userInfo.isResult()) {
							// When the profile request fails, the dialog closes but the activity
							// stays open, even though the login values were already saved.
							dialog.cancel();
						}
					}
				}.start();
				break;
			case ValraDexMessage.USER_LOGIN_ERROR:
				dialog.cancel();
				// A null login means nothing could be parsed, which is shown as the no-network
				// string; otherwise the server's own message is shown.
				Toast.makeText(getApplicationContext(), login == null ? getString(R.string.no_network_error) : String.valueOf(login.getMsg()),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
