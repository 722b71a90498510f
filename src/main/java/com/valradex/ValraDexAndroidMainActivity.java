package com.valradex;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;

/**
 * 主界面：底部五个标签（1 首页、2 我的咨询、3 消息、4 我的预约、5 个人中心），每个标签是一个界面，显示在上方。
 * 打开时显示 TransferData 的 MAIN_PAGE 所指的标签；需要登录的标签在未登录时先打开登录界面，登录后再显示。
 * 标签界面不处理返回键，由本界面处理（退出）。
 */
public class ValraDexAndroidMainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "ValraDexAndroidMainActivity";
	private static final Class<?>[] TABS = { ValraDexAndroidHomeActivity.class,
			ValraDexAndroidChatListActivity.class, ValraDexAndroidMessageActivity.class,
			ValraDexAndroidOrderActivity.class, ValraDexAndroidInfoActivity.class };
	private static final int[] TAB_BUTTONS = { R.id.main_tab_home, R.id.main_tab_chat, R.id.main_tab_message,
			R.id.main_tab_order, R.id.main_tab_info };
	private static final boolean[] NEED_LOGIN = { false, true, false, true, true };

	private FrameLayout content;
	private RadioGroup radioGroup;
	private TextView unreadTextView;
	// 当前标签（1-5）
	private int currentPage;
	// 登录后要显示的标签（1-5），0 表示没有
	private int pendingPage;
	// 程序选中标签时 RadioGroup 会多次回调，此时不处理
	private boolean checking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		content = findViewById(R.id.main_tab_content);
		unreadTextView = findViewById(R.id.main_unread_textView);
		radioGroup = findViewById(R.id.main_radio);
		radioGroup.setOnCheckedChangeListener(this);

		// 从通知打开时标签由 extra MIAN_PAGE 给出
		showPage(getIntent().getIntExtra("MIAN_PAGE", DataCenter.getTransferData().getMAIN_PAGE()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPage(intent.getIntExtra("MIAN_PAGE", DataCenter.getTransferData().getMAIN_PAGE()));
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
			if (!checking && TAB_BUTTONS[i] == checkedId && currentPage != i + 1) {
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
			page = currentPage == 0 ? 1 : currentPage;
		}
		if (page != currentPage) {
			currentPage = page;
			// 每次切换都重新创建标签界面，登录状态和数据随之更新
			Intent intent = new Intent(this, TABS[page - 1]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = getLocalActivityManager().startActivity(String.valueOf(page), intent);
			content.removeAllViews();
			content.addView(window.getDecorView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		checking = true;
		radioGroup.check(TAB_BUTTONS[page - 1]);
		checking = false;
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
