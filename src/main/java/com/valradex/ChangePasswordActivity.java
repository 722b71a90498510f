/*
 * Lets a logged-in user change their password. The commit button checks the network, then that no
 * field is empty, then that both new entries match, and only then shows a blocking progress dialog
 * and starts a worker thread. The thread posts the user token, the old password and the new
 * password to the server and parses the reply into the shared responseMessage field. It then
 * signals the handler, which dismisses the dialog and either finishes the screen or shows the
 * server's message.
 */
package com.valradex;

import android.app.ProgressDialog;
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
import com.valradex.model.ResponseMessage;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {
	public static final String TAG = "ChangePasswordActivity";
	private TextView activityTitle;
	private Button backButton;
	private ProgressDialog dialog;
	private EditText oldPasswordEditText;
	private EditText firstNewPasswordEditText;
	private EditText secondNewPasswordEditText;
	private Button changePasswordCommitButton;
	/**
	 * Built fresh on each commit inside the worker thread, so values from an earlier attempt do
	 * not carry over.
	 */
	private Map<String,String> apiParmasChangePassword;
	/**
	 * Written by the worker thread before it sends its message, and read by the handler only on
	 * CHANGE_PASSWORD_ERROR to show the server's text.
	 */
	private ResponseMessage responseMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		
		initView();
	}
	
	private void initView() {
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.change_password);
		
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePasswordActivity.this.finish();
			}
		});
		
		// Created once here and reused for every commit; setCancelable(false) keeps back presses
		// from dismissing it while the request runs.
		dialog = new ProgressDialog(this);
		dialog.setTitle("修改密码");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		
		oldPasswordEditText = findViewById(R.id.old_password_editText);
		firstNewPasswordEditText = findViewById(R.id.first_new_password_editText);
		secondNewPasswordEditText = findViewById(R.id.second_new_password_editText);
		
		changePasswordCommitButton = findViewById(R.id.change_passwrod_commit_button);
		changePasswordCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: no network, then any empty field, then mismatched new
				// passwords. Each failure shows a toast and sends nothing.
				if(CommonUtils.isNetworkConnected(ChangePasswordActivity.this.getApplicationContext())) {
					// Comparing with the empty string rejects only fields with no characters at
					// all, so a field holding only spaces passes.
					if(oldPasswordEditText.getText().toString().equalsIgnoreCase("")||firstNewPasswordEditText.getText().toString().equalsIgnoreCase("")||secondNewPasswordEditText.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(ChangePasswordActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// The match uses equals and is case-sensitive, so "Abc1" and "abc1" count
						// as different and no request is sent.
						if(firstNewPasswordEditText.getText().toString().equals(secondNewPasswordEditText.getText().toString())) {
							// The dialog cannot be cancelled, so it stays up until the handler
							// gets CHANGE_PASSWORD_FINISH or CHANGE_PASSWORD_ERROR.
							dialog.show();
							new Thread() {
								public void run() {
									apiParmasChangePassword = new HashMap<String, String>();
									// The value sent under "userid" is the stored user token,
									// turned into text with String.valueOf.
									apiParmasChangePassword.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(ChangePasswordActivity.this.getApplicationContext())));
									apiParmasChangePassword.put("oldpassword", oldPasswordEditText.getText().toString());
									apiParmasChangePassword.put("password", firstNewPasswordEditText.getText().toString());
									// The URL is the namespace joined with the post path, and the
									// request name is passed separately as the third argument.
									String getChangePasswordJson = HttpUtils.doPost(apiParmasChangePassword, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_CHANGE_PASSWORD2());
									IWLog.i(TAG, "getChangePasswordJson"+getChangePasswordJson);
									responseMessage = JsonUtils.parseResponseMessageFromJson(getChangePasswordJson);
									// CHANGE_PASSWORD_FINISH means the server accepted the change and
									// CHANGE_PASSWORD_ERROR means it refused. Exactly one of them is
									// sent for each parsed response.
									if(responseMessage.isResult()) {
										Message msg = new Message();
										msg.what = ValraDexMessage.CHANGE_PASSWORD_FINISH;
										handler.sendMessage(msg);
									} else if(!responseMessage.isResult()){
										Message msg = new Message();
										msg.what = ValraDexMessage.CHANGE_PASSWORD_ERROR;
										handler.sendMessage(msg);
									}
								};
							}.start();
						} else {
							Toast.makeText(ChangePasswordActivity.this, "新密码与确认密码不一致", Toast.LENGTH_SHORT).show();
						}
					}
					
				} else {
					Toast.makeText(ChangePasswordActivity.this, R.string.no_network_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Runs on the main thread. On CHANGE_PASSWORD_FINISH it closes the dialog, shows success and
	 * finishes the screen. On CHANGE_PASSWORD_ERROR it closes the dialog and keeps the screen open
	 * so the user can retry.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
				case ValraDexMessage.CHANGE_PASSWORD_FINISH:
					dialog.cancel();
					Toast.makeText(ChangePasswordActivity.this.getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
					ChangePasswordActivity.this.finish();
					break;
				case ValraDexMessage.CHANGE_PASSWORD_ERROR:
					dialog.cancel();
					// Adding "" turns whatever getMsg returns into text, so a null message shows
					// as the word null.
					Toast.makeText(ChangePasswordActivity.this.getApplicationContext(), responseMessage.getMsg()+"", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
		
	};
}
