package com.valradex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.data.DataCenter;

/**
 * 下拉刷新列表：列表在顶部时下拉，头部显示提示（TransferData 的 refreshString），松开后回调 onRefresh，
 * 调用者完成后调用 completeRefreshing。头部占列表的第一行。
 */
public class RefreshableListView extends ListView {
	private static final int PULL_DISTANCE = 60;
	private final TextView headerText;
	private OnRefreshListener onRefreshListener;
	private float downY = -1;
	private boolean refreshing;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, 24, 0, 24);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void completeRefreshing() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	// 在分发时跟踪下拉，按下落在行上（行自己处理点击）时也能下拉刷新
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && ev.getY() - downY > PULL_DISTANCE) {
				headerText.setText(DataCenter.getTransferData().getRefreshString());
				headerText.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!refreshing && headerText.getVisibility() == View.VISIBLE) {
				refreshing = true;
				headerText.setText("正在加载...");
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView listView);
	}
}
