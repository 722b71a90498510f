package com.valradex;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.valradex.model.MyChatList;
import com.valradex.model.ResponseMessage;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * 消息界面 Activity
 * 
 */
public class ValraDexAndroidMessageActivity extends BaseActivity {

	public static final String TAG = "ValraDexAndroidMessageActivity";
	private WebView webView;
	private String html5Url, huodongid;
	private ProgressBar progressBar;
	private ProgressDialog dialog;
	/**
	 * firstFlag starts true so the first onPageFinished only clears it instead of hiding the back
	 * button.
	 */
	private boolean fromNotiFlag, firstFlag = true;
	/**
	 * Written by the activity chat worker thread before it sends its message; handler reads it
	 * afterwards, so the assignment must come before sendMessage.
	 */
	private ResponseMessage responseMessage;
	private Map<String, String> apiParmashuodongchat;
	private Button backButton;
	private BookingInfo bookingInfo;
	private Map<String, String> apiParmasBooking;
	private MyChatList myChatList;
	private Map<String, String> apiParmasChatHistory;
	private TextView activityTitle;

	/**
	 * Created on the UI thread while the Activity is constructed, so handleMessage runs there and
	 * may touch views. Every case cancels the dialog that the matching request showed in
	 * shouldOverrideUrlLoading.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ValraDexMessage.GET_CHATID_FROM_HUODONGID_FINISH:
				dialog.cancel();
				// The transfer data is set before startActivity so it is already in place when
				// ChatNowActivity is created.
				DataCenter.getTransferData().setTO_CHAT_NOW_FROM(5);
				Intent huodongChatIntent = new Intent(ValraDexAndroidMessageActivity.this,
						ChatNowActivity.class);
				// The chat id comes back as the message text of the server reply.
				huodongChatIntent.putExtra("chatid", responseMessage.getMsg());
				startActivity(huodongChatIntent);
				break;
			case ValraDexMessage.GET_CHATID_FROM_HUODONGID_ERROR:
				dialog.cancel();
				// responseMessage is null when parsing gave nothing, for example with no reply, so
				// the generic network error string is shown; otherwise the server's own message
				// text is shown.
				Toast.makeText(getApplicationContext(), responseMessage == null ? getString(R.string.no_network_error)
						: String.valueOf(responseMessage.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			case ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_FINISH:
				dialog.cancel();
				Intent orderDetailsIntent = new Intent(ValraDexAndroidMessageActivity.this,
						MyOrderDetailsActivity.class);
				// Only the first entry of the returned list is passed on, because the request
				// asked for a single booking id.
				orderDetailsIntent.putExtra("order_details", bookingInfo.getMsg().get(0));
				startActivity(orderDetailsIntent);
				break;
			case ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_ERROR:
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "未找到预约信息",
						Toast.LENGTH_SHORT).show();
				break;
			case ValraDexMessage.GET_MYCHATITEM_FINISH:
				dialog.cancel();
				DataCenter.getTransferData().setTO_CHAT_NOW_FROM(3);
				// Unlike the activity chat path, this path also sets the notification flag,
				// together with the value 3.
				DataCenter.getTransferData().setFromNotiFlag(true);
				Intent myChatIntent = new Intent(ValraDexAndroidMessageActivity.this,
						ChatNowActivity.class);
				myChatIntent.putExtra("myChatItem", myChatList.getMsg()
						.get(0));
				startActivity(myChatIntent);
				break;
			case ValraDexMessage.GET_MYCHATITEM_ERROR:
				dialog.cancel();
				Toast.makeText(getApplicationContext(), "未找到对话",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String deviceId;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// 没有读取设备号的权限（Android 10 起普通应用不能读取）
			deviceId = "";
		}
		// Copied to a final local so the WebViewClient below can append it as the token parameter
		// to the activity list and detail URLs; it is empty when reading the device id is not
		// permitted.
		final String imei = deviceId;
		// Logged-in users send their token as userid, guests send userid=0; both send
		// DataCenter.activateValue as deviceid.
		if (ValraDexAndroidPreference.getLoginingTag(ValraDexAndroidMessageActivity.this)) {
			html5Url = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/myxiaoxi.php?deviceid=" + DataCenter.activateValue
					+ "&userid=" + ValraDexAndroidPreference.getUserToken(getApplicationContext());
		} else if(!ValraDexAndroidPreference.getLoginingTag(ValraDexAndroidMessageActivity.this)) {
			html5Url = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/myxiaoxi.php?deviceid=" + DataCenter.activateValue
					+ "&userid=0";
		}
		
		// Starts false, so a back key press with no WebView history takes the non-intercepting
		// branch in onKeyDown.
		fromNotiFlag = false;

		setContentView(R.layout.main_message);
		activityTitle = findViewById(R.id.activity_title);
		dialog = new ProgressDialog(ValraDexAndroidMessageActivity.this);
		dialog.setTitle("进入...");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		// Not cancelable by the user: the dialog stays up until handler cancels it when the
		// request reports back.
		dialog.setCancelable(false);

		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		backButton = findViewById(R.id.activity_return);
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back within the WebView history; with no history the click does nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				} else if (fromNotiFlag) {
				}
			}
		});

		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();

		IWLog.i(TAG, html5Url);
		webView.loadUrl(html5Url);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Shown for every intercepted URL; onProgressChanged hides it again at 100.
				progressBar.setVisibility(View.VISIBLE);

				IWLog.i(TAG, url);
				if (url.contains("app://huodong/chat/")) {
					if (ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
						// Kept in a field because the worker thread below reads it.
						huodongid = url.substring(19);
						IWLog.i(TAG, huodongid);
						dialog.show();
						new Thread() {
							@Override
							public void run() {
								apiParmashuodongchat = new HashMap<String, String>();
								apiParmashuodongchat.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
								apiParmashuodongchat.put("id", huodongid);
								String getHuodongchatJson = HttpUtils.doPost(
										apiParmashuodongchat, DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData()
												.getREQUEST_HUODONGCHAT());
								responseMessage = JsonUtils
										.parseResponseMessageFromJson(getHuodongchatJson);

								// A null reply and a false result both go to the error case, which
								// tells them apart by whether responseMessage is null.
								if (responseMessage != null && responseMessage.isResult()) {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_CHATID_FROM_HUODONGID_FINISH;
									handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_CHATID_FROM_HUODONGID_ERROR;
									handler.sendMessage(msg);
								}
							}
						}.start();
					} else if (!ValraDexAndroidPreference.getLoginingTag(ValraDexAndroidMessageActivity.this)) {
						Intent intent = new Intent(ValraDexAndroidMessageActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else if (url.contains("app://message/huodonglist")) {
					String huodonglistUrl;
					// Guests send only the device id; logged-in users also send user token, city,
					// city code, jingwei, device id and the IMEI as token.
					if (!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
						huodonglistUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/?deviceid="
								+ ValraDexAndroidPreference.getActivateValue(getApplicationContext());
					} else {
						huodonglistUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/?userid="
								+ ValraDexAndroidPreference.getUserToken(getApplicationContext())
								+ "&city="
								+ ValraDexAndroidPreference.getCityName(getApplicationContext())
								+ "&citycode="
								+ ValraDexAndroidPreference.getCityCode(getApplicationContext())
								+ "&jingwei="
								+ ValraDexAndroidPreference.getJingWei(getApplicationContext())
								+ "&deviceid="
								+ ValraDexAndroidPreference.getActivateValue(getApplicationContext())
								+ "&token="
								+ imei;
					}
					webView.loadUrl(huodonglistUrl);
				} else if (url.contains("app://message/huodong/")) {
					String huodongid = url.substring(22);
					String huodongUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/more.php?id="
							+ huodongid
							+ "&userid="
							+ ValraDexAndroidPreference.getUserToken(getApplicationContext())
							+ "&city="
							+ ValraDexAndroidPreference.getCityName(getApplicationContext())
							+ "&citycode="
							+ ValraDexAndroidPreference.getCityCode(getApplicationContext())
							+ "&jingwei="
							+ ValraDexAndroidPreference.getJingWei(getApplicationContext())
							+ "&deviceid="
							+ ValraDexAndroidPreference.getActivateValue(getApplicationContext())
							+ "&token="+imei;
					IWLog.i(TAG, huodongUrl);
					webView.loadUrl(huodongUrl);
				} else if (url.contains("app://message/mybookinglist")) {
					Intent intent = new Intent(ValraDexAndroidMessageActivity.this, ValraDexAndroidMainActivity.class);
					// MAIN_PAGE is set to 4 before the main Activity starts; the mychatlist case
					// does the same with 2.
					DataCenter.getTransferData().setMAIN_PAGE(4);
					startActivity(intent);
				} else if (url.contains("app://message/booking/")) {
					final String bookingid;
					bookingid = url.substring(22);
					dialog.show();
					new Thread(){
						public void run() {
							apiParmasBooking = new HashMap<String, String>();
							apiParmasBooking.put("bookingid", bookingid);
							String getBookingInfoJson = HttpUtils.doPost(
									apiParmasBooking, DataCenter.getCommonData().getURL_NAMESPACE()
											+ DataCenter.getCommonData().getURL_POST(),
									DataCenter.getCommonData().getREQUEST_BOOKINGINFO());
							// A raw reply that contains the text false anywhere counts as failure
							// without being parsed; otherwise the parsed result flag picks the
							// finish or the error message.
							if (getBookingInfoJson != null && !getBookingInfoJson.contains("false")) {
								bookingInfo = JsonUtils.parseBookingInfoFromJson(getBookingInfoJson);
								if (bookingInfo.isResult()) {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_FINISH;
									handler.sendMessage(msg);
								} else if (!bookingInfo.isResult()) {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_ERROR;
									handler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = ValraDexMessage.GET_BOOKINGINFO_FROM_BOOKINGID_ERROR;
								handler.sendMessage(msg);
							}
						};
					}.start();
					
				} else if (url.contains("app://message/mychatlist")) {
					Intent intent = new Intent(ValraDexAndroidMessageActivity.this, ValraDexAndroidMainActivity.class);
					DataCenter.getTransferData().setMAIN_PAGE(2);
					startActivity(intent);
				} else if (url.contains("app://message/chat/")) {
					final String chatid;
					chatid = url.substring(19);
					IWLog.i(TAG, chatid);
					dialog.show();
					new Thread() {
						@Override
						public void run() {
							apiParmasChatHistory = new HashMap<String, String>();
							apiParmasChatHistory.put("chatid", chatid);
							String getChatHistoryItemJson = HttpUtils.doPost(
									apiParmasChatHistory, DataCenter.getCommonData().getURL_NAMESPACE()
											+ DataCenter.getCommonData().getURL_POST(),
									DataCenter.getCommonData()
											.getREQUEST_CHATHISTORY());
							IWLog.i(TAG, "getChatHistoryItemJson="
									+ getChatHistoryItemJson);
							// Here the raw reply must contain true to be parsed, the reverse of
							// the test used for bookings.
							if (getChatHistoryItemJson != null && getChatHistoryItemJson.contains("true")) {
								myChatList = JsonUtils
										.parseMyChatListFromJson(getChatHistoryItemJson);

								if (myChatList.isResult()) {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_MYCHATITEM_FINISH;
									handler.sendMessage(msg);
								} else if (!myChatList.isResult()) {
									Message msg = new Message();
									msg.what = ValraDexMessage.GET_MYCHATITEM_ERROR;
									handler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = ValraDexMessage.GET_MYCHATITEM_ERROR;
								handler.sendMessage(msg);
							}
						}
					}.start();
					
				} else if (url.contains("app://message/open/outer/")) {
					String outerUrl = url.substring(25);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// 由系统选择浏览器
					intent.setData(Uri.parse(outerUrl));  
					startActivity(intent);
				} else if (url.contains("app://message/open/inner/")) {
					String innerUrl = url.substring(25);
					webView.loadUrl(innerUrl);
				} else {
					// Any other URL is loaded in the same WebView; returning true in every branch
					// keeps the WebView from also handling the original navigation.
					webView.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finished load only clears firstFlag; after that, the back button is
				// hidden whenever the WebView has no history.
				if (!webView.canGoBack() && !firstFlag) {
					backButton.setVisibility(View.INVISIBLE);
				} else {
					firstFlag = false;
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// An empty title is ignored, so the previous title stays in the bar.
				if(!title.equalsIgnoreCase("")){
					activityTitle.setText(title);
				}
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; below that it shows the current percentage.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean intercepted = false;
		// Back walks the WebView history first and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			intercepted = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
			// The key is reported as not handled, and super.onKeyDown is not called for it.
			if (!fromNotiFlag) {
				intercepted = false;
			} else if (fromNotiFlag) {

				// If getSizeActivity reports one Activity, the main screen is started before
				// finishing so the app is not left with no screen; otherwise this Activity just
				// finishes.
				if (CommonUtils.getSizeActivity(ValraDexAndroidMessageActivity.this) == 1) {
					Intent intent = new Intent(ValraDexAndroidMessageActivity.this,
							ValraDexAndroidMainActivity.class);
					startActivity(intent);
					this.finish();
				} else {
					this.finish();
				}
				intercepted = true;
			}
		} else {
			intercepted = super.onKeyDown(keyCode, event);
		}

		return intercepted;
	}

}
