/*
 * Lists the current user's orders. initView binds the views, sets a click listener that opens the
 * details of the tapped order, and starts GetOrderListTask only when a network is available. The
 * task posts the user token in the background and keeps the parsed OrderList in a field. Back on
 * the UI thread it either sets an OrderAdapter or shows the empty-state image and text. onDestroy
 * cancels the task so that onPostExecute does not run after the Activity is gone.
 */
package com.valradex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.adapter.OrderAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.OrderList;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * 订单界面 Activity
 * 
 */
public class ValraDexAndroidOrderActivity extends BaseActivity {

	public static final String TAG = "ValraDexAndroidOrderActivity";

	private ListView orderListView;

	private OrderList orderList;

	private ProgressBar progressBar;

	private GetOrderListTask getOrderListTask;

	private Map<String, String> apiParmasOrderList;

	private ImageView noMsgImage;

	private TextView noMsgTextView, activityTitle;

	private boolean fromNotiFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_order);
		initView();
	}

	public void initView() {
		noMsgImage = findViewById(R.id.no_msg_image);
		noMsgTextView = findViewById(R.id.no_msg_textView);

		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.main_order);
		
		if (getIntent().hasExtra("fromNotiFlag")) {
			// containsKey is true whenever hasExtra was, so the mere presence of the extra sets
			// the flag, whatever its value.
			fromNotiFlag = getIntent().getExtras().containsKey("fromNotiFlag");
		}

		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();

		orderListView = findViewById(R.id.my_order_listview);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(ValraDexAndroidOrderActivity.this,
						MyOrderDetailsActivity.class);
				// position indexes orderList.getMsg(), the same list the adapter was built from;
				// rows only exist after a successful load has set the adapter.
				intent.putExtra("order_details", orderList
						.getMsg().get(position));
				
				DataCenter.getTransferData().setMAIN_PAGE(4);
				startActivity(intent);
			}
		});

		apiParmasOrderList = new HashMap<String, String>();
		apiParmasOrderList.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
		getOrderListTask = new GetOrderListTask();
		// Without a network the task never runs and only the progress bar is hidden; the
		// empty-state views keep their layout visibility.
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			getOrderListTask.execute();
		} else {
			progressBar.setVisibility(View.GONE);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercepted = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is reported as not handled, and super.onKeyDown is not called for it.
			if (!fromNotiFlag) {
				intercepted = false;
			} else if (fromNotiFlag) {
			}
		} else {
			intercepted = super.onKeyDown(keyCode, event);
		}

		return intercepted;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) does not interrupt a request in progress; it makes AsyncTask skip
		// onPostExecute, so the views are not touched after destruction.
		getOrderListTask.cancel(false);
	}

	private class GetOrderListTask extends AsyncTask<Void, Void, OrderList> {

		@Override
		protected void onPreExecute() {
			// The empty-state views are hidden before loading so that only onPostExecute decides
			// whether they show.
			noMsgImage.setVisibility(View.GONE);
			noMsgTextView.setVisibility(View.GONE);
		}

		@Override
		protected OrderList doInBackground(Void... params) {
			String jsonOrderList = HttpUtils.doPost(apiParmasOrderList,
					DataCenter.getCommonData().getURL_NAMESPACE()
							+ DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_BOOKINGHISTORY());
				IWLog.i(TAG, jsonOrderList);
				// Also stored in the field, because the row click listener reads orderList.
				orderList = JsonUtils.parseOrderListFromJson(jsonOrderList);
			return orderList;
		}

		@Override
		protected void onPostExecute(OrderList orderList) {
			progressBar.setVisibility(View.GONE);
			// A null or failed result and an empty list all end in the same empty-state view.
			if (orderList != null && orderList.isResult()) {
				if (orderList.getMsg().size()!=0) {
					orderListView.setAdapter(new OrderAdapter(
							getApplicationContext(), orderList, orderListView));
				} else {
					noMsgImage.setVisibility(View.VISIBLE);
					noMsgTextView.setVisibility(View.VISIBLE);
				}
			} else {
				noMsgImage.setVisibility(View.VISIBLE);
				noMsgTextView.setVisibility(View.VISIBLE);
			}

			super.onPostExecute(orderList);
		}
	}
}
