/*
 * Shows one booking's details, taking the order either ready-made from the "order_details" extra
 * or fetched by "bookingid" on a worker thread. The worker stores the result in the order field
 * and posts a message to the handler, which fills the views through initOrder on the main thread,
 * or shows a toast and closes when the lookup fails. A shared transfer flag is set true before
 * opening OrderNowActivity to edit the order and reset to false whenever this screen is left by
 * the back button or key.
 */
package com.valradex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.BookingInfo;
import com.valradex.model.Order;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的预约-预约详情 
 */
public class MyOrderDetailsActivity extends BaseActivity {

	private TextView activityTitle;

	private Button backButton;

	private Button updateOrderButton;

	private TextView hospitalNameTextView;

	private TextView deskNameTextView;

	private TextView orderTimeTextView;

	private TextView userNameTextView;

	private TextView userTelTextView;

	private TextView ageTextView;

	private TextView memoTextView;

	private TextView hospitalReplyTextView;

	private Button sendOrderButton;

	private Button finishOrderButton;

	private TextView orderNoTextView;

	private Order order;

	private boolean fromNotiFlag;

	private Map<String, String> apiParmasOrder;

	//~ ==============================================================================

	private Handler handler = new Handler() {
		// GET_ORDER_FROM_BOOKINGINFO_FINISH means here that the booking lookup has finished and
		// order is filled in; initOrder then runs on the main thread.
		public void handleMessage(Message msg) {
			// Code 71 is what the fetch thread sends when the response is null, contains "false"
			// or yields no booking entries.
			switch (msg.what) {
				// booking info loaded
				case ValraDexMessage.GET_ORDER_FROM_BOOKINGINFO_FINISH:
					initOrder();
					break;
				// booking not found
				case 71:
					Toast.makeText(getApplicationContext(), "未找到预约信息", Toast.LENGTH_SHORT).show();
					finish();
					break;
			}
		}
	};

	//~ ==============================================================================

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_order_details);

		initView();
	}

	/**
	 * 初始化界面按钮
	 */
	public void initView() {
		// Requires the launching intent to carry extras; only the presence of the key sets the
		// flag, and its value is ignored.
		fromNotiFlag = this.getIntent().getExtras().containsKey("fromNotiFlag") ? true : false;

		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText("预约详情");

		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opened normally it just closes; opened with the flag it first starts
				// ValraDexAndroidActivity so the user lands somewhere.
				if (!fromNotiFlag) {
					finish();
				} else if (fromNotiFlag) {
					Intent intent = new Intent(MyOrderDetailsActivity.this, ValraDexAndroidActivity.class);
					startActivity(intent);
					finish();
				}
				DataCenter.getTransferData().setMyOrderDetailsToOrderNow(false);
			}
		});

		updateOrderButton = findViewById(R.id.update_order_button);
		updateOrderButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The order field is passed as is, so the edit screen gets whatever this screen
				// has loaded so far.
				DataCenter.getTransferData().setMyOrderDetailsToOrderNow(true);
				Intent intent = new Intent(MyOrderDetailsActivity.this, OrderNowActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});

		hospitalNameTextView = findViewById(R.id.hospital_name_textView);

		deskNameTextView = findViewById(R.id.desk_name_textView);

		orderTimeTextView = findViewById(R.id.order_time_textView);

		userNameTextView = findViewById(R.id.user_name_textView);

		userTelTextView = findViewById(R.id.user_tel_textView);

		ageTextView = findViewById(R.id.age_textView);

		memoTextView = findViewById(R.id.memo_textView);

		hospitalReplyTextView = findViewById(R.id.hospital_reply_textView);

		sendOrderButton = findViewById(R.id.send_order_button);

		finishOrderButton = findViewById(R.id.finish_order_button);

		orderNoTextView = findViewById(R.id.order_no);

		final Intent intent = getIntent();
		if (intent.getExtras().containsKey("bookingid")) {
			// The HTTP call runs off the main thread because Android forbids network access on the
			// UI thread; views are touched only later, through the handler.
			new Thread() {
				public void run() {
					apiParmasOrder = new HashMap<String, String>();
					// The id arrives as an int extra and is sent as its decimal string, e.g. 42
					// becomes "42".
					apiParmasOrder.put("bookingid", String.valueOf(intent.getExtras().getInt("bookingid")));

					// 请求getBookingInfo
					String orderJson = HttpUtils.doPost(apiParmasOrder, DataCenter.getCommonData().getURL_NAMESPACE()
						+ DataCenter.getCommonData().getURL_POST(),
						DataCenter.getCommonData().getREQUEST_BOOKINGINFO());
					IWLog.i("BaseActivity", "orderJson=" + orderJson);
					IWLog.i("BaseActivity", "bookingid=" + String.valueOf(intent.getExtras().getInt("bookingid")));

					// Any response text containing "false" anywhere counts as failure, before
					// parsing is attempted.
					if (orderJson == null || orderJson.contains("false")) {
						handler.sendEmptyMessage(71);
						return;
					}
					BookingInfo bookingInfo = JsonUtils.parseBookingInfoFromJson(orderJson);
					if (bookingInfo == null || bookingInfo.getMsg() == null || bookingInfo.getMsg().isEmpty()) {
						handler.sendEmptyMessage(71);
						return;
					}

					// Only the first booking in the list is shown; any others are ignored.
					order = bookingInfo.getMsg().get(0);

					Message msg = new Message();
					msg.what = ValraDexMessage.GET_ORDER_FROM_BOOKINGINFO_FINISH;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			// In this branch no network is needed, so the views are filled right away on the main
			// thread.
			order = (Order) intent.getExtras().get("order_details");

			initOrder();
		}
	}

	/**
	 * 初始化界面内容
	 */
	private void initOrder() {
		String noString = "";
		// An empty number means the booking is still pending; otherwise, e.g. for "123", the text
		// becomes "预约号123" and the two step buttons switch to their processed backgrounds.
		if (order.getNo().equalsIgnoreCase("")) {
			noString = "待处理";
		} else {
			noString = "预约号" + order.getNo();
			sendOrderButton.setBackgroundResource(R.drawable.order_23_n);
			finishOrderButton.setBackgroundResource(R.drawable.order_3_p);
		}

		orderNoTextView.setText(noString);
		
		hospitalNameTextView.setText(order.getHname());

		deskNameTextView.setText(order.getOname());

		orderTimeTextView.setText(CommonUtils.TimeStamp2DateTwo(order.getBday()));

		userNameTextView.setText(order.getUsername());

		userTelTextView.setText(order.getUsertel());

		// Converted to a String because setText with an int would be read as a resource id.
		ageTextView.setText(String.valueOf(order.getAge()));

		memoTextView.setText(order.getMemo());

		hospitalReplyTextView.setText(order.getBookingSummary());
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!fromNotiFlag) {
				finish();
			} else if (fromNotiFlag) {
				// 判断当前应用启动的Activity个数
				if (CommonUtils.getSizeActivity(this) == 1) {
					DataCenter.getTransferData().setMAIN_PAGE(4);
					Intent intent = new Intent(MyOrderDetailsActivity.this, ValraDexAndroidMainActivity.class);
					startActivity(intent);
					finish();
				} else
					finish();
			}
			// Cleared on every back-key exit, matching the back button.
			DataCenter.getTransferData().setMyOrderDetailsToOrderNow(false);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key so the default handling does not also finish the
		// activity.
		return true;
	}
}
