/*
 * Runs a booking form that is filled from an existing booking or the user's profile, lets the user
 * pick a department from a server-loaded list and a date from a picker, and then posts the
 * booking. Entry-mode flags in DataCenter.getTransferData() (order details, chat update, chat new
 * booking, other chat, browser) decide where the hospital, department and booking id come from,
 * and which request is sent. Network calls run on plain threads or an AsyncTask and report back
 * through the Handler's message codes, which fill views, show toasts, close the progress dialog
 * and finish the activity. For the two chat entries, a successful booking is followed by a second
 * post to the chat endpoint. When finishing, onPause clears every entry flag.
 */
package com.valradex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.adapter.DeskAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.BookingInfo;
import com.valradex.model.DeskList;
import com.valradex.model.Doctor;
import com.valradex.model.HospitalInfo;
import com.valradex.model.Order;
import com.valradex.model.ResponseMessage;
import com.valradex.model.UserInfo;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OrderNowActivity extends BaseActivity {

	private Button backButton;
	private Button orderNowButton;
	private String truename;
	private EditText trueNameEditText;
	private String tel;
	private EditText telEditText;
	private String age;
	private EditText ageEditText;
	/**
	 * Starts as "", so submitting without a department counts as incomplete. It is preset from the
	 * order or the doctor in initView, and replaced when a department row is tapped.
	 */
	private String officeid = "";
	private String hospitalid;
	private String userid;
	private String memo;
	private String bookingday;
	private ProgressDialog dialog;

	private View dateTimePopupWindow;
	private PopupWindow pwDateTime;

	private DatePicker dPicker;
	private Button dateGetButton;

	private RelativeLayout keshiLayout;
	private RelativeLayout dateSelLayout;

	private TextView keshiselButton;
	private TextView dateSelButton;

	private PopupWindow pwDesk;
	private View deskPopupWindow;

	private ListView deskListView;
	/**
	 * Written by GetDeskListTask on its background thread and read by the row click listener, so
	 * rows index into the most recently fetched list.
	 */
	private DeskList deskList;
	private EditText memoEditText;
	private GetDeskListTask getDeskListTask;
	private Map<String, String> apiParmasDeskList;
	private ProgressBar progressBar;
	private Map<String, String> apiParmasOrder;
	private UserInfo userInfo;
	private TextView activityTitle;
	private Order order;
	private HospitalInfo hospitalInfo;
	private BookingInfo bookingInfo;
	/**
	 * Hospital whose departments are requested, recomputed each time the department popup opens.
	 */
	private int deskHospitalId;
	private Doctor doctor;
	private TextView hospitalName;
	/**
	 * Read from the "chatid" extra only in the two chat-booking modes; in every other mode it
	 * keeps the int default 0.
	 */
	private int chatid;
	/**
	 * Comes from the order id in order-details mode, from the "bookingid" extra in chat-update
	 * mode, or from the server reply in chat-new mode. The chat post sends it, and the read in
	 * getUserInfo needs it.
	 */
	private String bookingid;
	private Button backDataButton;
	private Button backKeshiButton;
	private Button writeOrderButton;
	private Button finishOrderButton;

	/**
	 * initView must run before getUserInfo: it sets bookingid, which the fetch sends, and it finds
	 * the EditTexts and dPicker that the handler's fill cases write into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_now_test);
		initView();
		getUserInfo();
	}

	/**
	 * Created during activity construction, so it handles messages on the UI thread; the worker
	 * threads send codes here instead of touching views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached when the booking lookup reply contains "false"; only a toast is shown and
			// the form stays empty.
			case ValraDexMessage.BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_ERROR:
				Toast.makeText(getApplicationContext(), "未找到预约信息", Toast.LENGTH_SHORT).show();
				break;
			// Plain new booking accepted by the server: close the dialog and leave.
			case ValraDexMessage.USER_ORDER_FINISH:
				Toast.makeText(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT).show();
				dialog.cancel();
				finish();
				break;
			case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH:
				// userInfo is assigned by getUserInfo's thread before it sends this code, so it is
				// set when this runs.
				trueNameEditText.setText(userInfo.getMsg().getName());
				ageEditText.setText(String.valueOf(userInfo.getMsg().getAge()));
				telEditText.setText(userInfo.getMsg().getMobile());
				break;
			case ValraDexMessage.BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH:
				// Only the first entry of the booking list is used to fill the form.
				trueNameEditText.setText(bookingInfo.getMsg().get(0).getUsername());
				ageEditText.setText(String.valueOf(bookingInfo.getMsg().get(0).getAge()));
				telEditText.setText(bookingInfo.getMsg().get(0).getUsertel());
				memoEditText.setText(bookingInfo.getMsg().get(0).getMemo());
				keshiselButton.setText(bookingInfo.getMsg().get(0).getOname());
				dateSelButton.setText(CommonUtils.TimeStamp2DateTwo(bookingInfo.getMsg().get(0).getBday()));
				// 提交时日期取自日期控件，修改时先置为原预约日期
				Calendar bday = Calendar.getInstance();
				// The booking day is a count of seconds held as a string, so it is multiplied by
				// 1000 for Calendar's milliseconds; "1700000000" becomes 1700000000000.
				bday.setTimeInMillis(Long.parseLong(bookingInfo.getMsg().get(0).getBday()) * 1000);
				dPicker.updateDate(bday.get(Calendar.YEAR), bday.get(Calendar.MONTH), bday.get(Calendar.DAY_OF_MONTH));
				break;
			// Second step for both chat modes after the booking request succeeds. The post runs on
			// a new thread because this handler is on the UI thread. "act" is "upt" in update mode
			// and "new" in new-from-chat mode; if neither flag is set, no "act" key is sent.
			case ValraDexMessage.USER_ORDER_FROM_CHAT_FINISH: {
				new Thread() {
					public void run() {
						IWLog.i("BaseActivity", bookingid);
						Map<String, String> apiPostParmas = new HashMap<String, String>();
						apiPostParmas.put("type", "book");
						apiPostParmas.put("data", bookingid);
						apiPostParmas.put("chatid", String.valueOf(chatid));
						if (DataCenter.getTransferData().isBookingToOrderNow()) {
							apiPostParmas.put("act", "upt");
						} else if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
							apiPostParmas.put("act", "new");
						}
						apiPostParmas.put("msg", "用户提交了预约信息");
						apiPostParmas.put("img", "");
						apiPostParmas.put("fromid",
								String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
						String jsonPostData = HttpUtils.doPost(apiPostParmas,
								DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST_MSG(),
								DataCenter.getCommonData().getREQUEST_CHAT_POST());
						// Success is detected only by the substring "true" in the raw response.
						// Anything else, including an empty reply, goes to USER_ORDER_FROM_CHAT_POST_ERROR.
						if (jsonPostData != null && jsonPostData.contains("true")) {
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_ORDER_FROM_CHAT_POST_FINISH;
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = ValraDexMessage.USER_ORDER_FROM_CHAT_POST_ERROR;
							handler.sendMessage(msg);
						}
					};
				}.start();

			}
				break;
			// Stores bookingid in the shared transfer data for whoever reads it next, and clears
			// the update flag before finishing.
			case ValraDexMessage.USER_ORDER_FROM_CHAT_POST_FINISH:
				Toast.makeText(getApplicationContext(), "预约成功", Toast.LENGTH_SHORT).show();
				dialog.cancel();
				DataCenter.getTransferData().setBookingToOrderNow(false);
				DataCenter.getTransferData().setBookingId(bookingid);
				finish();
				break;
			// Clears both chat flags, since this flow ends here whichever chat mode started it.
			case ValraDexMessage.USER_ORDER_FROM_CHAT_POST_ERROR:
				Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
				dialog.cancel();
				DataCenter.getTransferData().setBookingToOrderNow(false);
				DataCenter.getTransferData().setBookingUpButtonToOrderNow(false);
				finish();
				break;
			// Order-details edits clear their own flag here on both success and failure, ahead of
			// onPause.
			case ValraDexMessage.USER_ORDER_FROM_ORDER_DETAILS_FINISH:
				DataCenter.getTransferData().setMyOrderDetailsToOrderNow(false);
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				dialog.cancel();
				finish();
				break;
			case ValraDexMessage.USER_ORDER_FROM_ORDER_DETAILS_ERROR:
				DataCenter.getTransferData().setMyOrderDetailsToOrderNow(false);
				Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
				dialog.cancel();
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Loads the data that pre-fills the form on a background thread and hands the result to the
	 * handler; the mode flags must already be set when this is called.
	 */
	public void getUserInfo() {
		new Thread() {
			public void run() {
				// In the two edit modes, the form is filled from the existing booking
				// (BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH). Otherwise it is filled
				// from the user's profile (USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH).
				if (DataCenter.getTransferData().isBookingToOrderNow()
						|| DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
					Map<String, String> apiParmasBookingInfo = new HashMap<String, String>();
					IWLog.i("bookingid", bookingid);
					apiParmasBookingInfo.put("bookingid", bookingid);
					String jsonBookingInfo = HttpUtils.doPost(apiParmasBookingInfo,
							DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData().getREQUEST_BOOKINGINFO());
					// Any response that contains the substring "false" anywhere counts as "no
					// booking found" (BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_ERROR). Any
					// other response is parsed as booking info and shown through
					// BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH.
					if (!jsonBookingInfo.contains("false")) {
						bookingInfo = JsonUtils.parseBookingInfoFromJson(jsonBookingInfo);
						Message msg = new Message();
						msg.what = ValraDexMessage.BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = ValraDexMessage.BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_ERROR;
						handler.sendMessage(msg);
					}
				} else {
					// In profile mode, the stored user token is sent as the user id.
					Map<String, String> apiParmasGetUserInfo = new HashMap<String, String>();
					apiParmasGetUserInfo.put("userid",
							String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
					String getUserInfoJson = HttpUtils.doPost(apiParmasGetUserInfo,
							DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData().getREQUEST_GETUSERINFO());
					userInfo = JsonUtils.parseUserInfoFromJson(getUserInfoJson);
					Message msg = new Message();
					msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH;
					handler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * Looks up views, reads the intent extras that the entry mode calls for, presets department
	 * and hospital name, wires the click listeners and builds both popups. The extras must be read
	 * before the hospital name and officeid are set, because those read order, doctor or
	 * hospitalInfo.
	 */
	public void initView() {
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.order_now);
		writeOrderButton = findViewById(R.id.write_order_button);
		finishOrderButton = findViewById(R.id.finish_order_button);
		// The success flag swaps the step images and is used only once, because it is cleared
		// right away.
		if (DataCenter.getTransferData().isSuccessOrderFlag()) {
			writeOrderButton.setBackgroundResource(R.drawable.order_1_n);
			finishOrderButton.setBackgroundResource(R.drawable.order_3_p);
			DataCenter.getTransferData().setSuccessOrderFlag(false);
		}

		// Not cancelable by the user; only the handler's result cases or postBookingFailed close
		// it.
		dialog = new ProgressDialog(this);
		dialog.setTitle("预约");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the chat-update flag is cleared here; onPause clears the rest once the
				// activity is finishing.
				DataCenter.getTransferData().setBookingToOrderNow(false);
				finish();
			}
		});
		orderNowButton = findViewById(R.id.order_now_button);
		final Intent intent = getIntent();
		// Order-details mode reads the "order" extra and takes the booking id from it; every other
		// mode reads the "hospitalInfo" extra.
		if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
			order = (Order) intent.getExtras().get("order");
			bookingid = String.valueOf(order.getId());
		} else {
			hospitalInfo = (HospitalInfo) intent.getExtras().get("hospitalInfo");
		}
		// Chat-update mode also needs the existing booking id, the chat id and the doctor;
		// chat-new mode needs only the chat id and the doctor.
		if (DataCenter.getTransferData().isBookingToOrderNow()) {
			bookingid = (String) intent.getExtras().get("bookingid");
			IWLog.i("1bookingid", bookingid);
			chatid = intent.getExtras().getInt("chatid");
			doctor = (Doctor) intent.getExtras().get("doctor");
		}
		if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
			chatid = intent.getExtras().getInt("chatid");
			doctor = (Doctor) intent.getExtras().get("doctor");
		}
		if (DataCenter.getTransferData().isOtherChatToOrderNow()) {
			doctor = (Doctor) intent.getExtras().get("doctor");
		}
		// Department preset: from the order, or from the doctor's oid in any non-browser mode.
		// Browser mode leaves officeid "" and clears its own flag here, so later checks never see
		// it.
		if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
			officeid = String.valueOf(order.getOfficeid());
		} else if (!DataCenter.getTransferData().isBrowserToOrderNow()) {
			officeid = String.valueOf(doctor.getMsg().getOid());
		} else {
			DataCenter.getTransferData().setBrowserToOrderNow(false);
		}
		trueNameEditText = findViewById(R.id.editText1);
		telEditText = findViewById(R.id.editText2);
		ageEditText = findViewById(R.id.editText3);
		memoEditText = findViewById(R.id.editText4);
		hospitalName = findViewById(R.id.textView2);
		// The hospital name follows the same source rule as the submitted hospital id: order, then
		// doctor in any of the three chat modes, then the first hospitalInfo entry.
		if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
			hospitalName.setText(order.getHname());
		} else if (DataCenter.getTransferData().isBookingToOrderNow()
				|| DataCenter.getTransferData().isBookingUpButtonToOrderNow()
				|| DataCenter.getTransferData().isOtherChatToOrderNow()) {

			if (DataCenter.getTransferData().isBookingToOrderNow()) {
				hospitalName.setText(doctor.getMsg().getHname());
			} else if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
				hospitalName.setText(doctor.getMsg().getHname());
			} else if (DataCenter.getTransferData().isOtherChatToOrderNow()) {
				hospitalName.setText(doctor.getMsg().getHname());
			}
		} else {
			hospitalName.setText(hospitalInfo.getMsg().get(0).getName());
		}
		keshiselButton = findViewById(R.id.textView4);
		dateSelButton = findViewById(R.id.textView6);
		keshiLayout = findViewById(R.id.keshi_layout);
		dateSelLayout = findViewById(R.id.riqi_layout);

		// Each tap opens the department popup and starts a fresh list fetch.
		keshiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDeskPopupWindow(OrderNowActivity.this);
			}
		});

		dateSelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimePopupWindow(OrderNowActivity.this);
			}
		});
		orderNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The user id and the form fields are read at click time, so edits made after
				// loading are what get sent.
				userid = String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext()));
				// Picks the hospital id by the same mode order as the hospital name in initView.
				if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
					hospitalid = String.valueOf(order.getHospitalid());
				} else if (!DataCenter.getTransferData().isBookingToOrderNow()
						&& !DataCenter.getTransferData().isBookingUpButtonToOrderNow()
						&& !DataCenter.getTransferData().isOtherChatToOrderNow()) {
					hospitalid = String.valueOf(hospitalInfo.getMsg().get(0).getId());
				} else {
					if (DataCenter.getTransferData().isBookingToOrderNow()) {
						hospitalid = String.valueOf(doctor.getMsg().getHid());
					} else if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
						hospitalid = String.valueOf(doctor.getMsg().getHid());
					} else if (DataCenter.getTransferData().isOtherChatToOrderNow()) {
						hospitalid = String.valueOf(doctor.getMsg().getHid());
					}
				}
				truename = trueNameEditText.getText().toString();
				tel = telEditText.getText().toString();
				age = ageEditText.getText().toString();
				memo = memoEditText.getText().toString();
				// DatePicker months count from 0, so 1 is added before padding to two digits; a
				// picker month of 2 and day of 7 give "03" and "07", so the string is "Y/03/07".
				int month = dPicker.getMonth() + 1;
				String omonth;
				if (month < 10) {
					omonth = "0" + String.valueOf(month);
				} else {
					omonth = String.valueOf(month);
				}
				int day = dPicker.getDayOfMonth();
				String oday;
				if (day < 10) {
					oday = "0" + String.valueOf(day);
				} else {
					oday = String.valueOf(day);
				}
				// The submitted date is always read from the picker, not from dateSelButton. A
				// date shown from a loaded booking
				// (BOOKINGINFO_UPDATE_PERSONAL_DETAILS_GETUSERINFO_FINISH) is not what gets sent
				// unless the picker holds the same value.
				bookingday = String.valueOf(dPicker.getYear()) + "/" + omonth + "/" + oday;
				// The padded "yyyy/MM/dd" string is replaced by the Unix timestamp string produced
				// by CommonUtils.
				bookingday = CommonUtils.StringToUnixTimestamp(bookingday);
				// Name, phone, age and department are required; the memo may be empty.
				if (truename.equalsIgnoreCase("") || tel.equalsIgnoreCase("") || age.equalsIgnoreCase("")
						|| officeid.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "请填写完整预约信息", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the length is checked; exactly 11 characters are needed, digits or not.
				if (tel.length() != 11) {
					Toast.makeText(getApplicationContext(), "请输入11位电话号码", Toast.LENGTH_SHORT).show();
				} else {
					// Shown before the thread starts; each branch below ends in a handler code or
					// postBookingFailed that cancels it.
					dialog.show();
					new Thread() {
						public void run() {
							IWLog.i("BaseActivity", bookingday);
							// A field rebuilt on every submit, so keys from an earlier attempt are
							// not carried over.
							apiParmasOrder = new HashMap<String, String>();
							apiParmasOrder.put("userid", userid);
							apiParmasOrder.put("truename", truename);
							apiParmasOrder.put("tel", tel);
							apiParmasOrder.put("age", age);
							apiParmasOrder.put("memo", memo);
							apiParmasOrder.put("bookingday", bookingday);
							apiParmasOrder.put("officeid", officeid);
							apiParmasOrder.put("hospitalid", hospitalid);
							// Exactly one request is sent, chosen by entry mode. Updating from
							// chat (UPDBOOKING, then USER_ORDER_FROM_CHAT_FINISH), a new booking
							// from chat (BOOKING, then USER_ORDER_FROM_CHAT_FINISH), editing from
							// order details (UPDBOOKING, then USER_ORDER_FROM_ORDER_DETAILS_FINISH
							// or _ERROR), and a plain new booking (BOOKING, then USER_ORDER_FINISH).
							if (DataCenter.getTransferData().isBookingToOrderNow()) {
								IWLog.i("bookingid", bookingid);
								IWLog.i("chatid", String.valueOf(chatid));
								apiParmasOrder.put("bookingid", bookingid);
								apiParmasOrder.put("chatid", String.valueOf(chatid));
								String getOrderJson = HttpUtils.doPost(apiParmasOrder,
										DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData().getREQUEST_UPDBOOKING());
								if (getOrderJson != null && getOrderJson.contains("true")) {
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_ORDER_FROM_CHAT_FINISH;
									handler.sendMessage(msg);
								} else {
									postBookingFailed();
								}
							} else if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
								// Chat-new mode sends the chat id and the user's token as
								// "bookuserid", but no booking id.
								apiParmasOrder.put("chatid", String.valueOf(chatid));
								apiParmasOrder.put("bookuserid",
										String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
								String getOrderJson = HttpUtils.doPost(apiParmasOrder,
										DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData().getREQUEST_BOOKING());
								IWLog.i("BaseActivity", "getOrderJson = " + getOrderJson);
								// Unlike the other branches, this reply is parsed, because its msg
								// carries the new booking id; a null parse or a false result
								// counts as failure.
								ResponseMessage responseMessage = JsonUtils.parseResponseMessageFromJson(getOrderJson);
								if (responseMessage != null && responseMessage.isResult()) {
									// The server's msg is taken as the new booking id.
									// USER_ORDER_FROM_CHAT_FINISH sends it in the chat post, so it
									// must be assigned before the message is sent.
									bookingid = responseMessage.getMsg();
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_ORDER_FROM_CHAT_FINISH;
									handler.sendMessage(msg);
								} else {
									postBookingFailed();
								}
							} else if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
								IWLog.i("bookingid", bookingid);
								apiParmasOrder.put("bookingid", bookingid);
								String getOrderJson = HttpUtils.doPost(apiParmasOrder,
										DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData().getREQUEST_UPDBOOKING());
								if (getOrderJson != null && getOrderJson.contains("true")) {
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_ORDER_FROM_ORDER_DETAILS_FINISH;
									handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_ORDER_FROM_ORDER_DETAILS_ERROR;
									handler.sendMessage(msg);
								}
							} else {
								String getOrderJson = HttpUtils.doPost(apiParmasOrder,
										DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData().getURL_POST(),
										DataCenter.getCommonData().getREQUEST_BOOKING());
								if (getOrderJson != null && getOrderJson.contains("true")) {
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_ORDER_FINISH;
									handler.sendMessage(msg);
								} else {
									postBookingFailed();
								}
							}
						}
					}.start();
				}
			}
		});
		// Both popups are inflated once here and reused on every opening.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateTimePopupWindow = inflater.inflate(R.layout.date_time_sel, null, false);
		// Focus plus a background drawable let a touch outside the popup dismiss it.
		pwDateTime = new PopupWindow(dateTimePopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pwDateTime.setFocusable(true);
		pwDateTime.setBackgroundDrawable(new BitmapDrawable());

		deskPopupWindow = inflater.inflate(R.layout.desk, null, false);
		// The department popup has a fixed size of 400 by 500 pixels, unlike the wrap-content date
		// popup.
		pwDesk = new PopupWindow(deskPopupWindow, 400, 500, true);
		pwDesk.setFocusable(true);
		pwDesk.setBackgroundDrawable(new BitmapDrawable());
		// Visible until a department list finishes loading; onPostExecute hides it.
		progressBar = deskPopupWindow.findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		deskListView = deskPopupWindow.findViewById(R.id.desk_listview);
		deskListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the clicked row, used as an index into deskList's msg list.
				// deskList is the object set by the last completed GetDeskListTask.
				officeid = String.valueOf(deskList.getMsg().get(position).getId());
				pwDesk.dismiss();
				keshiselButton.setText(deskList.getMsg().get(position).getName());
			}
		});

		// dPicker sits in the date popup, but submit and the booking fill case read it even if the
		// popup was never opened, so it starts at its own default date.
		dPicker = dateTimePopupWindow.findViewById(R.id.dPicker);
		dateGetButton = dateTimePopupWindow.findViewById(R.id.get_date_time_button);
		dateGetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pwDateTime.dismiss();
				// The label shows an unpadded "Y-M-D" form; the submitted value is built
				// separately from the picker.
				dateSelButton.setText(
						String.valueOf(dPicker.getYear()) + "-" + String.valueOf((dPicker.getMonth() + 1)) + "-"
								+ String.valueOf(dPicker.getDayOfMonth()));
			}
		});
	}

	/**
	 * Shows the date popup centred; the picker keeps its last value between openings.
	 */
	public void showDateTimePopupWindow(Context context) {
		pwDateTime.showAtLocation(dateTimePopupWindow, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows the popup first, then resolves the hospital id by entry mode and starts a new
	 * GetDeskListTask on every call.
	 */
	public void showDeskPopupWindow(Context context) {

		pwDesk.showAtLocation(deskPopupWindow, Gravity.CENTER, 0, 0);

		if (DataCenter.getTransferData().isMyOrderDetailsToOrderNow()) {
			deskHospitalId = order.getHospitalid();
		} else if (DataCenter.getTransferData().isBookingToOrderNow()
				|| DataCenter.getTransferData().isBookingUpButtonToOrderNow()
				|| DataCenter.getTransferData().isOtherChatToOrderNow()) {

			if (DataCenter.getTransferData().isBookingToOrderNow()) {
				deskHospitalId = doctor.getMsg().getHid();
			} else if (DataCenter.getTransferData().isBookingUpButtonToOrderNow()) {
				deskHospitalId = doctor.getMsg().getHid();
			} else if (DataCenter.getTransferData().isOtherChatToOrderNow()) {
				deskHospitalId = doctor.getMsg().getHid();
			}
		} else {
			deskHospitalId = hospitalInfo.getMsg().get(0).getId();
		}

		apiParmasDeskList = new HashMap<String, String>();
		// The list request always sends type "0" together with the chosen hospital id.
		apiParmasDeskList.put("type", "0");
		apiParmasDeskList.put("hospitalid", String.valueOf(deskHospitalId));
		getDeskListTask = new GetDeskListTask();
		getDeskListTask.execute();
	}

	/**
	 * Fetches the department list for apiParmasDeskList off the UI thread, stores it in the
	 * activity's deskList field, and on the UI thread sets a new DeskAdapter over it.
	 */
	private class GetDeskListTask extends AsyncTask<Void, Void, DeskList> {
		@Override
		protected DeskList doInBackground(Void... params) {
			String jsonDeskList = HttpUtils.doPost(apiParmasDeskList,
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_OFFICELIST());
			IWLog.i("BaseActivity", jsonDeskList);
			deskList = JsonUtils.parseDeskListFromJson(jsonDeskList);
			return deskList;
		}

		@Override
		protected void onPostExecute(DeskList deskList) {
			// Runs on the UI thread, so hiding the progress bar and replacing the adapter are done
			// here and not in doInBackground.
			progressBar.setVisibility(View.GONE);
			deskListView.setAdapter(new DeskAdapter(getApplicationContext(), deskList, deskListView));
			super.onPostExecute(deskList);
		}
	}

	/**
	 * 入口标志只对本次预约有效，离开时全部清除，以免下次预约（如修改预约）走错分支
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The isFinishing guard keeps the flags while the activity is only paused, because submit
		// and the popup code read them later.
		if (isFinishing()) {
			DataCenter.getTransferData().setMyOrderDetailsToOrderNow(false);
			DataCenter.getTransferData().setBrowserToOrderNow(false);
			DataCenter.getTransferData().setBookingUpButtonToOrderNow(false);
			DataCenter.getTransferData().setOtherChatToOrderNow(false);
			DataCenter.getTransferData().setBookingToOrderNow(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled; it clears the chat-update flag and
		// finishes, and onPause clears the other flags.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			DataCenter.getTransferData().setBookingToOrderNow(false);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// The booking threads' failure: 预约失败 and the progress dialog closed, on the UI thread as
	// toasts must be.
	private void postBookingFailed() {
		// Called from the worker threads, so the toast and dialog work are posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
		});
	}
}
