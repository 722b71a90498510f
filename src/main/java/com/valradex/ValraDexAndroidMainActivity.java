package com.valradex;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;

/**
 * 主界面：底部五个标签（1 首页、2 我的咨询、3 消息、4 我的预约、5 个人中心），每个标签是一个界面。
 * 打开时显示 TransferData 的 MIAN_PAGE 所指的标签；需要登录的标签在未登录时先打开登录界面，登录后再显示。
 */
public class ValraDexAndroidMainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "ValraDexAndroidMainActivity";
	private static final Class<?>[] TABS = { ValraDexAndroidHomeActivity.class,
			ValraDexAndroidChatListActivity.class, ValraDexAndroidMessageActivity.class,
			ValraDexAndroidOrderActivity.class, ValraDexAndroidInfoActivity.class };
	private static final int[] TAB_BUTTONS = { R.id.main_tab_home, R.id.main_tab_chat, R.id.main_tab_message,
			R.id.main_tab_order, R.id.main_tab_info };
	private static final boolean[] NEED_LOGIN = { false, true, false, true, true };

	private TabHost tabHost;
	private RadioGroup radioGroup;
	private TextView unreadTextView;
	// 登录后要显示的标签（1-5），0 表示没有
	private int pendingPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			// 每次切换到标签都重新创建其界面，登录状态和数据随之更新
			Intent intent = new Intent(this, TABS[i]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i + 1)).setIndicator(String.valueOf(i + 1))
					.setContent(intent));
		}
		unreadTextView = (TextView) findViewById(R.id.main_unread_textView);
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioGroup.setOnCheckedChangeListener(this);

		showPage(DataCenter.getTransferData().getMIAN_PAGE());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPage(DataCenter.getTransferData().getMIAN_PAGE());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingPage != 0 && ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
			showPage(pendingPage);
		}
		pendingPage = 0;
		showUnRead();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			if (TAB_BUTTONS[i] == checkedId && tabHost.getCurrentTab() != i) {
				showPage(i + 1);
			}
		}
	}

	/**
	 * 显示第 page 个标签（1-5）
	 */
	private void showPage(int page) {
		if (page < 1 || page > TABS.length) {
			page = 1;
		}
		if (NEED_LOGIN[page - 1] && !ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
			pendingPage = page;
			startActivity(new Intent(this, LoginActivity.class));
			page = tabHost.getCurrentTab() + 1;
		}
		tabHost.setCurrentTab(page - 1);
		radioGroup.check(TAB_BUTTONS[page - 1]);
		showUnRead();
	}

	/**
	 * 未读会话数（由我的咨询标签取得）显示在第二个标签上
	 */
	private void showUnRead() {
		int unRead = DataCenter.getTransferData().getUnRead();
		boolean show = unRead > 0 && ValraDexAndroidPreference.getLoginingTag(getApplicationContext());
		unreadTextView.setText(String.valueOf(unRead));
		unreadTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
