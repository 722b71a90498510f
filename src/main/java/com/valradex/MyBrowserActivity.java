package com.valradex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.BookingInfo;
import com.valradex.model.HospitalInfo;
import com.valradex.model.MyChatList;
import com.valradex.model.ResponseMessage;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class MyBrowserActivity extends BaseActivity {

	public static final String TAG = "MyBrowserActivity";

	// webview
	private WebView webView;

	// title
	private TextView activityTitle;

	// return button
	private Button backButton;

	/**
	 * Start page, read from the "html5url" extra and loaded once in initView; later pages arrive
	 * through shouldOverrideUrlLoading.
	 */
	private String html5Url;

	// whether here is from notification flag
	private boolean fromNotiFlag;

	/**
	 * Set visible each time a link is intercepted, and hidden again by onProgressChanged when
	 * loading reaches 100.
	 */
	private ProgressBar progressBar;

	// dialog to wait when posting reqest
	private ProgressDialog dialog;

	// parmasHuodongChat
	private Map<String, String> apiParmashuodongchat;

	// parmasHospitalInfo
	private Map<String, String> apiParmasHospitalInfo;

	// parmasBookingInfo
	private Map<String, String> apiParmasBooking;

	// parmasChatHistory
	private Map<String, String> apiParmasChatHistory;

	// responseMessage
	private ResponseMessage responseMessage;

	// myChatList
	private MyChatList myChatList;

	// bookingInfo
	private BookingInfo bookingInfo;

	// hospitalInfo
	private HospitalInfo hospitalInfo;

	// huodongid
	private String huodongid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Reads the launching intent's extras before inflating the layout, so the intent must carry
	 * extras, or getExtras() returns null and the reads fail. The IMEI read here is captured by
	 * the WebViewClient below and sent as the "token" query parameter on built page URLs.
	 */
	public void initView() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		Bundle bundle = this.getIntent().getExtras();
		html5Url = bundle.getString("html5url");
		// Only the key's presence counts; its value is ignored, so any "fromNotiFlag" extra, even
		// false, marks the screen as opened from a notification.
		fromNotiFlag = this.getIntent().getExtras()
				.containsKey("fromNotiFlag");
		setContentView(R.layout.my_browser);

		activityTitle = this.findViewById(R.id.activity_title);

		dialog = new ProgressDialog(MyBrowserActivity.this);
		dialog.setTitle("进入...");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		// Not cancelable, so once shown the dialog closes only when the handler cancels it for a
		// finish or error message.
		dialog.setCancelable(false);

		// Init the webview component and http url
		webView = this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		backButton = this.findViewById(R.id.activity_return);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page history comes first; the screen closes only when there is nothing to go
				// back to. Opened from a notification, it always starts ValraDexAndroidActivity
				// before finishing, unlike the hardware back key in onKeyDown.
				if (webView.canGoBack()) {
					webView.goBack();
				} else if (!fromNotiFlag) {
					finish();
				} else if (fromNotiFlag) {
					Intent intent = new Intent(MyBrowserActivity.this,
							ValraDexAndroidActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		progressBar = this.findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		// The page load starts before the clients are attached, so events that fire before
		// setWebViewClient runs use the WebView defaults.
		IWLog.i(TAG, html5Url);

		// load url
		webView.loadUrl(html5Url);

		// url load
		webView.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never follows a link itself. Each URL is matched
			// against the prefixes below in order, and the first match wins. A URL that matches
			// none of them is loaded explicitly in the final branch.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				progressBar.setVisibility(View.VISIBLE);
				// 使用自己的webview组件来响应链接
				IWLog.i(TAG, url);
				// Login is checked on every tap. A logged-out user is sent to LoginActivity, and
				// nothing is posted or loaded.
				if (url.contains("app://huodong/chat/")) {
					if (ValraDexAndroidPreference
							.getLoginingTag(getApplicationContext())) {
						huodongid = url.substring(19);
						IWLog.i(TAG, huodongid);
						dialog.show();
						// start thread to get hoodong chat info
						Thread thread = new Thread() {
							// Runs off the UI thread because HttpUtils.doPost blocks. The
							// parameter map, the reply and the handler message are this thread's
							// only outputs.
							public void run() {
								// apiParamas
								apiParmashuodongchat = new HashMap<String, String>();
								apiParmashuodongchat
										.put("userid",
												String.valueOf(ValraDexAndroidPreference
														.getUserToken(MyBrowserActivity.this
																.getApplicationContext())));
								apiParmashuodongchat.put("id",
										huodongid);
								// get error and result
								String getHuodongchatJson = HttpUtils
										.doPost(
												apiParmashuodongchat,
												DataCenter.getCommonData()
														.getURL_NAMESPACE()
														+ DataCenter
																.getCommonData()
																.getURL_POST(),
												DataCenter.getCommonData()
														.getREQUEST_HUODONGCHAT());
								// The parsed reply is kept in a field so the handler can read
								// responseMessage.getMsg() later as the chat id or the error text.
								responseMessage = JsonUtils
										.parseResponseMessageFromJson(getHuodongchatJson);

								// The two conditions are exact opposites, so each run sends
								// exactly one message: FINISH when the reply parsed and reports
								// success, otherwise ERROR.
								if (responseMessage != null && responseMessage.isResult()) {
									Message message = new Message();
									message.what = ValraDexMessage.GET_CHATID_FROM_HUODONGID_FINISH;
									MyBrowserActivity.this.handler
											.sendMessage(message);
								}

								if (responseMessage == null || !responseMessage.isResult()) {
									Message message = new Message();
									message.what = ValraDexMessage.GET_CHATID_FROM_HUODONGID_ERROR;
									MyBrowserActivity.this.handler
											.sendMessage(message);
								}
							}
						};
						thread.start();
					} else if (!ValraDexAndroidPreference
							.getLoginingTag(MyBrowserActivity.this)) {
						// if user not login, go to login page
						Intent intent = new Intent(MyBrowserActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else if (url.contains("app://message/huodonglist")) {
					// Logged-out users get a list URL carrying only the device activation value.
					// Logged-in users also get user token, city, city code, coordinates and IMEI.
					String huodonglistUrl;
					if (!ValraDexAndroidPreference
							.getLoginingTag(getApplicationContext())) {
						huodonglistUrl = DataCenter.getCommonData().getURL_HTML5()
								+ "?deviceid="
								+ ValraDexAndroidPreference
										.getActivateValue(getApplicationContext());
					} else {
						huodonglistUrl = DataCenter.getCommonData().getURL_HTML5()
								+ "?userid="
								+ ValraDexAndroidPreference
										.getUserToken(getApplicationContext())
								+ "&city="
								+ ValraDexAndroidPreference
										.getCityName(getApplicationContext())
								+ "&citycode="
								+ ValraDexAndroidPreference
										.getCityCode(getApplicationContext())
								+ "&jingwei="
								+ ValraDexAndroidPreference
										.getJingWei(getApplicationContext())
								+ "&deviceid="
								+ ValraDexAndroidPreference
										.getActivateValue(getApplicationContext())
								+ "&token=" + imei;
					}
					webView.loadUrl(huodonglistUrl);
				} else if (url.contains("app://message/huodong/")) {
					String huodongid = url.substring(22);
					String huodongUrl = DataCenter.getCommonData().getURL_HTML5() + "more.php"
							+ "?id="
							+ huodongid
							+ "&userid="
							+ ValraDexAndroidPreference
									.getUserToken(getApplicationContext())
							+ "&city="
							+ ValraDexAndroidPreference
									.getCityName(getApplicationContext())
							+ "&citycode="
							+ ValraDexAndroidPreference
									.getCityCode(getApplicationContext())
							+ "&jingwei="
							+ ValraDexAndroidPreference
									.getJingWei(getApplicationContext())
							+ "&deviceid="
							+ ValraDexAndroidPreference
									.getActivateValue(getApplicationContext())
							+ "&token=" + imei;
					IWLog.i(TAG, huodongUrl);
					webView.loadUrl(huodongUrl);
				} else if (url.contains("app://message/mybookinglist")) {
					// just start myorder activity now
					Intent intent = new Intent(MyBrowserActivity.this,
							ValraDexAndroidOrderActivity.class);
					startActivity(intent);
				} else if (url.contains("app://webview/booking/")) {
					// first identify whether login, only login, can come here
					// get the data
					if (!ValraDexAndroidPreference
							.getLoginingTag(getApplicationContext())) {
						Intent intent = new Intent(MyBrowserActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						final String[] hospitalids = url.substring(22).split(
								"/");
						dialog.show();
						// start thread to get hospital info
						Thread thread = new Thread() {
							public void run() {
								// apiParamas
								apiParmasHospitalInfo = new HashMap<String, String>();
								apiParmasHospitalInfo.put("hospitalid",
										hospitalids[0]);
								// get error and result
								String getHospitalInfoJson = HttpUtils
										.doPost(
												apiParmasHospitalInfo,
												DataCenter.getCommonData()
														.getURL_NAMESPACE()
														+ DataCenter
																.getCommonData()
																.getURL_POST(),
												DataCenter.getCommonData()
														.getREQUEST_HOSPITALINFO());
								hospitalInfo = JsonUtils
										.parseHospitalInfoFromJson(getHospitalInfoJson);

								if (hospitalInfo != null && hospitalInfo.isResult()) {
									Message message = new Message();
									message.what = ValraDexMessage.GET_HOSPITALINFO_FROM_HOSPITALID_FINISH;
									MyBrowserActivity.this.handler
											.sendMessage(message);
								}

								if (hospitalInfo == null || !hospitalInfo.isResult()) {
									Message message = new Message();
									message.what = ValraDexMessage.GET_HOSPITALINFO_FROM_HOSPITALID_ERROR;
									MyBrowserActivity.this.handler
											.sendMessage(message);
								}
							}
						};
						thread.start();
					}
				} else if (url.contains("app://message/booking/")) {
					final String bookingid = url.substring(22);
					dialog.show();
					// start thread to get booking info
					Thread thread = new Thread() {
						public void run() {
							// apiParamas
							apiParmasBooking = new HashMap<String, String>();
							apiParmasBooking.put("bookingid",
									bookingid);
							// get error and result
							String getBookingInfoJson = HttpUtils
									.doPost(
											apiParmasBooking,
											DataCenter.getCommonData()
													.getURL_NAMESPACE()
													+ DataCenter
															.getCommonData()
															.getURL_POST(),
											DataCenter.getCommonData()
													.getREQUEST_BOOKINGINFO());
							bookingInfo = JsonUtils
									.parseBookingInfoFromJson(getBookingInfoJson);

							if (bookingInfo != null && bookingInfo.isResult()) {
								Message message = new Message();
								message.what = ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_FINISH;
								MyBrowserActivity.this.handler
										.sendMessage(message);
							}

							if (bookingInfo == null || !bookingInfo.isResult()) {
								Message message = new Message();
								message.what = ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_ERROR;
								MyBrowserActivity.this.handler
										.sendMessage(message);
							}
						}
					};
					thread.start();
				} else if (url.contains("app://message/mychatlist")) {
					// just finished now
				} else if (url.contains("app://message/chat/")) {
					final String chatid = url.substring(19);
					IWLog.i(TAG, chatid);
					dialog.show();
					// start thread to get chat history
					Thread thread = new Thread() {
						public void run() {
							// apiParamas
							apiParmasChatHistory = new HashMap<String, String>();
							apiParmasChatHistory.put("chatid",
									chatid);
							// get error and result
							String getChatHistoryItemJson = HttpUtils
									.doPost(
											apiParmasChatHistory,
											DataCenter.getCommonData()
													.getURL_NAMESPACE()
													+ DataCenter
															.getCommonData()
															.getURL_POST(),
											DataCenter.getCommonData()
													.getREQUEST_CHATHISTORY());
							myChatList = JsonUtils
									.parseMyChatListFromJson(getChatHistoryItemJson);

							if (myChatList != null && myChatList.isResult()) {
								Message message = new Message();
								message.what = ValraDexMessage.GET_MYCHATITEM_FINISH;
								MyBrowserActivity.this.handler
										.sendMessage(message);
							}

							if (myChatList == null || !myChatList.isResult()) {
								Message message = new Message();
								message.what = ValraDexMessage.GET_MYCHATITEM_ERROR;
								MyBrowserActivity.this.handler
										.sendMessage(message);
							}
						}
					};
					thread.start();
				} else if (url.contains("app://message/open/outer/")) {
					String outerUrl = url.substring(25);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// 由系统选择浏览器
					intent.setData(Uri.parse(outerUrl));
					startActivity(intent);
				} else if (url.contains("app://message/open/inner/")) {
					// Same 25-character prefix length as the outer branch, but the remaining URL
					// is loaded in this WebView.
					String innerUrl = url.substring(25);
					webView.loadUrl(innerUrl);
				} else if (!url.contains("app://message/mychatlist")) {
					// if no special character, just open the url
					webView.loadUrl(url);
				}
				// The final branch is reached only when no earlier prefix matched. It loads the
				// URL in place, so plain links still navigate even though the method returns true.
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// An empty title leaves the previous text in place.
				if (!title.equalsIgnoreCase("")) {
					activityTitle.setText(title);
				}
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is removed from layout. Until then it tracks the 0–100 progress
				// value.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);
				}
			}

		});

	}

	// handler to deal with the message from work thread
	private Handler handler = new Handler() {
		// Built as a field initializer while the activity is constructed, so it runs on the main
		// thread's looper. Worker threads post here, and UI changes happen only in this method.
		// Each FINISH case reads the field its thread filled in just before sending the message.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// get the chatid specially
			case ValraDexMessage.GET_CHATID_FROM_HUODONGID_FINISH:
				// cancel the dialog
				dialog.cancel();
				// go to chat activity
				DataCenter.getTransferData().setTO_CHAT_NOW_FROM(5);
				Intent intentHuodong = new Intent(MyBrowserActivity.this,
						ChatNowActivity.class);
				// For this flow the server's msg text is the chat id. Source code 5 is recorded in
				// transfer data before ChatNowActivity starts.
				intentHuodong.putExtra("chatid", responseMessage.getMsg());
				startActivity(intentHuodong);
				break;
			case ValraDexMessage.GET_CHATID_FROM_HUODONGID_ERROR:
				dialog.cancel();
				// A null reply means parsing produced nothing and shows the no-network string.
				// Otherwise the server's msg text is shown.
				Toast.makeText(getApplicationContext(), responseMessage == null ? getString(R.string.no_network_error)
						: responseMessage.getMsg() + "", Toast.LENGTH_SHORT)
						.show();
				break;

			case ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_FINISH:
				dialog.cancel();
				// go to order details activity
				Intent intentMyOrderDetail = new Intent(MyBrowserActivity.this,
						MyOrderDetailsActivity.class);
				// Only the first booking in the reply list is passed to the details screen; a
				// success reply is assumed to hold at least one.
				intentMyOrderDetail.putExtra("order_details", bookingInfo
						.getMsg().get(0));
				startActivity(intentMyOrderDetail);
				break;
			case ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_ERROR:
				dialog.cancel();
				Toast.makeText(getApplicationContext(), bookingInfo == null ? getString(R.string.no_network_error)
						: bookingInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
				break;

			case ValraDexMessage.GET_MYCHATITEM_FINISH:
				dialog.cancel();
				// go to chat activity
				DataCenter.getTransferData().setTO_CHAT_NOW_FROM(3);
				// 会话界面据此读取 myChatItem
				DataCenter.getTransferData().setFromNotiFlag(true);
				// Source code 3 and the notification flag are set in shared transfer data before
				// the chat screen starts, and only the first chat item from the reply is passed
				// on.
				Intent intentMyChatDetail = new Intent(MyBrowserActivity.this,
						ChatNowActivity.class);
				intentMyChatDetail.putExtra("myChatItem", myChatList
						.getMsg().get(0));
				startActivity(intentMyChatDetail);
				break;
			case ValraDexMessage.GET_MYCHATITEM_ERROR:
				dialog.cancel();
				Toast.makeText(getApplicationContext(), myChatList == null ? getString(R.string.no_network_error)
						: myChatList.getMsg() + "", Toast.LENGTH_SHORT).show();
				break;

			case ValraDexMessage.GET_HOSPITALINFO_FROM_HOSPITALID_FINISH:
				// if successful, just go to order page
				DataCenter.getTransferData().setBrowserToOrderNow(true);
				// The two transfer-data flags are set before the activity starts, so
				// OrderNowActivity reads them already set. Here the dialog is cancelled only after
				// startActivity, unlike the other cases.
				Intent intentGetHospitalInfo = new Intent(
						MyBrowserActivity.this, OrderNowActivity.class);
				intentGetHospitalInfo.putExtra("hospitalInfo", hospitalInfo);
				DataCenter.getTransferData().setBookingUpButtonToOrderNow(
						false);
				startActivity(intentGetHospitalInfo);
				dialog.cancel();
				break;

			case ValraDexMessage.GET_HOSPITALINFO_FROM_HOSPITALID_ERROR:
				dialog.cancel();
				Toast.makeText(getApplicationContext(), hospitalInfo == null ? getString(R.string.no_network_error)
						: hospitalInfo.getMsg() + "", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history steps back inside the WebView. Without history the screen
		// finishes, and any other key falls through to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			if (!fromNotiFlag) {
				finish();
				return true;
			} else if (fromNotiFlag) {
				// Opened from a notification, the main activity is started first only when
				// CommonUtils.getSizeActivity reports 1. Otherwise the screen just finishes.
				if (CommonUtils.getSizeActivity(MyBrowserActivity.this) == 1) {
					Intent intent = new Intent(MyBrowserActivity.this,ValraDexAndroidMainActivity.class);
					startActivity(intent);
					finish();
					return true;
				} else {
					finish();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
