/*
 * Runs a live chat between the user and a doctor or hospital: a history list under a header of
 * doctor or hospital details, text and image sending, booking navigation and a polling loop that
 * merges new messages. initView picks one of three entry flows (3, 4 or 5) from DataCenter's
 * TO_CHAT_NOW_FROM. Each flow starts an AsyncTask that loads the Chat and a thread that loads the
 * header, and the task's onPostExecute starts SimpleChatThread once the chat has a msg. Worker
 * threads write shared fields (chat, chatHeadShow, the bitmaps, bookingid) and then post a
 * ValraDexMessage code to handler, which updates the views on the main thread. Additions to the
 * history list go through runOnUiThread so the adapter never sees the list change mid-draw, and
 * onDestroy interrupts the poller and cancels the loading task.
 */
package com.valradex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.adapter.ChatAdapterTest;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.Chat;
import com.valradex.model.ChatCome;
import com.valradex.model.ChatDetails;
import com.valradex.model.ChatDetailsHistory;
import com.valradex.model.ChatDetailsHistoryItem;
import com.valradex.model.ChatHeadShow;
import com.valradex.model.Doctor;
import com.valradex.model.DoctorInfo;
import com.valradex.model.DoctorItem;
import com.valradex.model.MyChatItem;
import com.valradex.model.PostImageModel;
import com.valradex.model.Question;
import com.valradex.model.Reply;
import com.valradex.model.ResponseMessage;
import com.valradex.model.UserChatListItem;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.ActivityUtil;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.http.ToJsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.MyDialog;
import com.valradex.views.RefreshableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线实时对话的页面
 */
public class ChatNowActivity extends BaseActivity {

	public static final String TAG = "ChatNowActivity";
	/**
	 * Created in initView and started once by pollingMessage. Its run loop checks this field's
	 * interrupt flag, so the field must point to the running instance for onDestroy's interrupt to
	 * stop it.
	 */
	private SimpleChatThread simpleChatThread;
	private ProgressBar progressBar;
	private RefreshableListView chatNowListview;
	private TextView activityTitle;
	private RelativeLayout chatNowOptionsLayout;
	private Button backButton;
	private Button sendImageButton;
	/**
	 * Name of the cache file each outgoing image is copied into before resizing; every image send
	 * overwrites the same file.
	 */
	private String localTempImgName = "med";
	/**
	 * Media store entry created just before the camera is launched; postPhoto reads the photo from
	 * it for request code 1, because the camera result intent is not used for the image.
	 */
	private Uri cameraUri;
	private Button sendChatButton;
	private Button valueDialogShowButton;
	private EditText chatNowEditText;
	private Intent intent;
	private AlertDialog.Builder builder;
	private Doctor doctor;
	/**
	 * The whole conversation shown by the adapter. It is replaced by the loading tasks and by
	 * GetHistoryMessageTask, and appended to on the main thread. onCreate seeds it with an empty
	 * ChatDetails so getMsg() has a value before loading ends.
	 */
	private Chat chat;
	/**
	 * Written by the header thread before it posts CHAT_HEAD_IMAGE_SHOW_FINISH and read by the
	 * handler; imageBitmapHospital below follows the same pattern and is also used by the hospital
	 * flow.
	 */
	private Bitmap imageBitmapDoctor;
	private Bitmap imageBitmapHospital;
	private Dialog valueDialog;
	/**
	 * Last polling response body; written and read only by SimpleChatThread.
	 */
	private String result;
	private String chatId;
	/**
	 * Raw msg string of the booking lookup, set by toOrderMethod's thread just before
	 * GET_BOOKINGID_FROM_CHATID_FINISH is posted.
	 */
	private String bookingid;
	private Map<String, String> apiParmasGetBookingid;
	// chathdintro URL的参数
	private Map<String, String> apiParmasChathdintro;
	/**
	 * Rebuilt for each history request inside GetHistoryMessageTask.doInBackground.
	 */
	private Map<String, String> apiParmasHistoryMessage;
	/**
	 * Created in initView for flows 3 and 5 before GetChatInfoTask runs; doInBackground puts into
	 * it without creating it, so it must exist first.
	 */
	private Map<String, String> apiParmasChatInfo;
	/**
	 * Created in initView for flow 4 before GetInitChatTask runs, which fills it in
	 * doInBackground.
	 */
	private Map<String, String> apiParmasInitChat;
	/**
	 * Shown in onActivityResult when an image is picked; dismissed by handler case 34 and again at
	 * the end of postPhoto.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Header data parsed on a worker thread; null until that request succeeds. The detail buttons
	 * and hospitalId check it for null before reading it.
	 */
	private ChatHeadShow chatHeadShow;
	/**
	 * Header views from whichever header layout initView inflates. Flow 5 finds only the hospital
	 * name, description and image views; the other flows find the doctor views and leave
	 * hospitalDescTv and hospitalImageView unset.
	 */
	private TextView hospitalDescTv;
	private ImageView hospitalImageView;
	private TextView doctorDescTv;
	private ImageView doctorImageView;
	private TextView doctorNameTv;
	private TextView hospitalNameTv;
	private Button toOrderButton;
	private Button toKeshiDescButton;
	private Button toDoctorDescButton;
	/**
	 * Runs on the main thread and applies the results that worker threads stored in fields; the
	 * ValraDexMessage codes come in pairs per header source, doctor text and image or hospital
	 * text and image, plus one each for sent text, sent image, polled messages and the booking
	 * lookup.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取机构简介text
			case ValraDexMessage.CHAT_HEAD_SHOW_FROM_HTML5_FINISH:
				// Fills both the collapsed popup header and the full list header from the same
				// chatHeadShow, so it must already be parsed before CHAT_HEAD_SHOW_FROM_HTML5_FINISH
				// is sent.
				hospitalNameTextViewShenglue.setText(chatHeadShow.getMsg()
						.getHospital().getName());
				// In the hospital flow the second line of the collapsed popup shows the hospital's
				// content text, since there is no doctor to name.
				doctorNameTextViewShenglue.setText(chatHeadShow.getMsg()
						.getHospital().getContent());
				// 在具体的resize界面显示
				hospitalNameTv.setText(chatHeadShow.getMsg().getHospital()
						.getName());
				hospitalDescTv.setText(chatHeadShow.getMsg().getHospital()
						.getContent());
				// 设置标题
				initTitle(chatHeadShow.getMsg().getHospital().getName());

				break;
			// 获取机构简介image
			case ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FROM_HTML5_FINISH:
				// The popup has a single image slot, so in the hospital flow it shows the hospital
				// bitmap.
				doctorImageViewShenglue.setImageBitmap(imageBitmapHospital);
				// 在具体的resize界面显示
				hospitalImageView.setImageBitmap(imageBitmapHospital);
				// Only the hospital-image path hides the progress bar; the doctor-image path in
				// CHAT_HEAD_IMAGE_SHOW_FINISH leaves it to the chat-info task.
				progressBar.setVisibility(View.GONE);
				break;

			// 获取医生简介text
			case ValraDexMessage.CHAT_HEAD_SHOW_FINISH:

				// Doctor flows: the popup shows the hospital name on the first line and the
				// doctor's name and title, joined by a tab, on the second.
				hospitalNameTextViewShenglue.setText(chatHeadShow.getMsg()
						.getHospital().getName());
				doctorNameTextViewShenglue.setText(chatHeadShow.getMsg()
						.getDoctor().getName()
						+ "\t"
						+ chatHeadShow.getMsg().getDoctor().getTitle());
				// 在具体的resize界面显示
				hospitalNameTv.setText(chatHeadShow.getMsg().getHospital()
						.getName());
				doctorNameTv.setText(chatHeadShow.getMsg().getDoctor().getName()
						+ "\t"
						+ chatHeadShow.getMsg().getDoctor().getTitle());
				doctorDescTv.setText(chatHeadShow.getMsg().getDoctor()
						.getContent());
				break;

			// 获取医生简介image
			case ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FINISH:
				// Only the doctor bitmap is shown in the doctor flows; the hospital bitmap fetched
				// alongside it is not used here.
				doctorImageViewShenglue.setImageBitmap(imageBitmapDoctor);
				// 在具体的resize界面显示
				doctorImageView.setImageBitmap(imageBitmapDoctor);

				break;

			// 发送文字消息完成
			case ValraDexMessage.SIMPLE_CHAT_POST_MESSAGE: {
				// 设置listView
				chatNowListview.setAdapter(new ChatAdapterTest(
						ChatNowActivity.this, chat, chatNowListview));
				// A fresh adapter is set each time, then the selection is aimed at the end of the
				// list; with 10 history items the position is 12.
				chatNowListview.setSelection(
						(chat.getMsg().getHistory().getMsg().size()) + 2);
				
				// 发送之后清空文本
				chatNowEditText.setText("");
				//重新设置状态  可以发送消息
				canSendMessage = true;
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Flag 0 hides the keyboard without further conditions after a send.
				imm.hideSoftInputFromWindow(chatNowEditText.getWindowToken(), 0); // 强制隐藏键盘
				break;
			}

			// 获取预约ID之后
			case ValraDexMessage.GET_BOOKINGID_FROM_CHATID_FINISH: {
				if (chat != null) {
					// "0" means no booking yet; any other value must be numeric for
					// Integer.parseInt and opens that booking's details.
					if (!bookingid.equalsIgnoreCase("0")) {
						Intent intent = new Intent(ChatNowActivity.this,
								MyOrderDetailsActivity.class);
						intent.putExtra("bookingid", Integer.parseInt(bookingid));
						startActivity(intent);
					} else {
						//从聊天界面点击去下单
						DataCenter.getTransferData().setBookingUpButtonToOrderNow(true);
						// 跳转到预约界面
						int chatid = chat.getMsg().getChatid();
						// Wraps the chat's doctor info in a Doctor marked as a successful result,
						// the shape OrderNowActivity reads from the "doctor" extra.
						DoctorInfo doctorinfo = chat.getMsg().getDoctorinfo();
						Doctor doctor = new Doctor();
						doctor.setMsg(doctorinfo);
						doctor.setResult(true);
						Intent intent = new Intent(ChatNowActivity.this,
								OrderNowActivity.class);
						intent.putExtra("doctor", doctor);
						intent.putExtra("chatid", chatid);
						startActivity(intent);
					}
				}
				break;
			}
			// 轮询拉取到新消息
			case ValraDexMessage.SIMPLE_CHAT_NEW_MESSAGE: {
				// Polled messages are already merged into chat on the main thread before this code
				// is posted, so the new adapter sees the full list.
				chatNowListview.setAdapter(new ChatAdapterTest(
						ChatNowActivity.this, chat, chatNowListview));
				// No extra offset here, unlike SIMPLE_CHAT_POST_MESSAGE, so the polled list is
				// positioned at the history size itself.
				chatNowListview.setSelection(
						chat.getMsg().getHistory().getMsg().size());
				break;
			}
			// 发送图片完成
			case 34: {
				chatNowListview.setAdapter(new ChatAdapterTest(
						ChatNowActivity.this, chat, chatNowListview));
				chatNowListview.setSelection(
						chat.getMsg().getHistory().getMsg().size());
				// The progress dialog opened in onActivityResult closes here on success; postPhoto
				// closes it again inside a try at its end.
				progressDialog.dismiss();
				break;
			}

			}
		}

	};

	/**
	 * Collapsed header shown as a popup at the top while the list is scrolled past its first rows;
	 * built in onCreate and toggled by listScrollListener.
	 */
	private PopupWindow pwChatHeadShowShenglueLayout;
	private View chatHeadShowShenglueLayoutPopupWindow;
	private RelativeLayout chatHeadShowShenglueLayout;
	private TextView hospitalNameTextViewShenglue;
	private TextView doctorNameTextViewShenglue;
	private ImageView doctorImageViewShenglue;
	private Button orderButton;
	private Button toOrderButtonShenglue;
	private Question question;
	/**
	 * Index into question.getReplys() of the reply whose doctor this flow-4 chat is with.
	 */
	private int replyPosition;
	private GetInitChatTask getInitChatTask;
	private GetChatInfoTask getChatInfoTask;
	private GetHistoryMessageTask getHistoryMessageTask;
	private PostImageModel postImageModel;
	/**
	 * False until a loading task's onPostExecute runs. Each GetHistoryMessageTask copies the value
	 * when built, so a pull before the first load only ends the refresh.
	 */
	private boolean canLoadingMore = false;

	private boolean canCancelLoadingMore = false;

	/**
	 * True when the launching intent carries the "fromNotiFlag" extra; it selects the chatsource
	 * sent to the server and where back navigation leads.
	 */
	private boolean fromNotiFlag;

	/**
	 * Used only in flow 5: while true, polled doctor items trigger a doctor-info fetch, and the
	 * fetch thread clears it after its request returns.
	 */
	private boolean firstDoctorFlag = true;

	/**
	 * Guards against a second send while a text message is still posting; set false on send, true
	 * when the thread or SIMPLE_CHAT_POST_MESSAGE finishes.
	 */
	private boolean canSendMessage = true;

	/** 上下listview滑动监听器 */
	private AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		// Fires on every scroll. With the first visible index at 2 or more the popup is shown 150
		// pixels below the top; at 0 or 1 it is dismissed.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// No rows yet (no adapter) leaves the popup as it is.
			if (totalItemCount > 0) {
				if (firstVisibleItem >= 2) {
					pwChatHeadShowShenglueLayout
							.setAnimationStyle(R.style.mypopwindow_anim_style);
					pwChatHeadShowShenglueLayout.showAtLocation(chatHeadShowShenglueLayoutPopupWindow,
							Gravity.TOP, 0, 150);
				} else if (firstVisibleItem < 2) {
					pwChatHeadShowShenglueLayout.dismiss();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_now);
		// chat gets an empty ChatDetails at once so onResume and toOrderMethod can call getMsg()
		// before any load finishes.
		chat = new Chat();
		chat.setMsg(new ChatDetails());

		// Without a connection initView is skipped: no header, send listeners, loading tasks or
		// poller, and only the progress bar is hidden.
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			initView();
		} else {
			progressBar = findViewById(R.id.progress_pb);
			progressBar.setVisibility(View.GONE);
		}

		chatNowListview = findViewById(R.id.chat_now_listView);
		// The list stays hidden until a loading task's onPostExecute shows it.
		chatNowListview.setVisibility(View.GONE);

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		chatHeadShowShenglueLayoutPopupWindow = mLayoutInflater.inflate(
				R.layout.chat_head_show_shenglue_layout, null, false);
		// Created focusable, then made non-focusable so the popup does not take input focus from
		// the chat editor.
		pwChatHeadShowShenglueLayout = new PopupWindow(
				chatHeadShowShenglueLayoutPopupWindow, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pwChatHeadShowShenglueLayout.setFocusable(false);
		pwChatHeadShowShenglueLayout.setBackgroundDrawable(new BitmapDrawable());

		chatHeadShowShenglueLayout = findViewById(R.id.chat_head_show_shenglue_layout);

		doctorImageViewShenglue = chatHeadShowShenglueLayoutPopupWindow
				.findViewById(R.id.doctor_imageView_shenglue);
		toOrderButtonShenglue = chatHeadShowShenglueLayoutPopupWindow
				.findViewById(R.id.to_order_button_shenglue);
		hospitalNameTextViewShenglue = chatHeadShowShenglueLayoutPopupWindow
				.findViewById(R.id.hospiral_name_textView_shenglue);
		doctorNameTextViewShenglue = chatHeadShowShenglueLayoutPopupWindow
				.findViewById(R.id.doctor_name_textView_shenglue);

		// The popup's order button and the list header's order button both go through
		// toOrderMethod.
		toOrderButtonShenglue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toOrderMethod();
			}
		});
		// Attached after the popup exists because the listener shows and dismisses it.
		chatNowListview.setOnScrollListener(listScrollListener);
		
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// 如果是预约页面中的马上咨询医生的情况
		if (CommonUtils.isNetworkConnected(getApplicationContext())&&!DataCenter.getTransferData()
				.getBookingId().equalsIgnoreCase("")) {
			// First ten digits of the epoch milliseconds give seconds, e.g. 1700000000123 becomes
			// 1700000000.
			long currTime = Long.parseLong(String.valueOf(
					System.currentTimeMillis()).substring(0, 10));
			String fromid = String.valueOf(ValraDexAndroidPreference
					.getUserToken(getApplicationContext()));
			String chatid = String.valueOf(chat.getMsg().getChatid());
			// Builds a local history entry for the booking without a server round trip, sent from
			// the current user's token and stamped with local seconds.
			ChatDetailsHistoryItem chatNew = new ChatDetailsHistoryItem();
			chatNew.setChat_id(chatid);
			chatNew.setFrom(fromid);
			chatNew.setTime(String
					.valueOf(currTime));
			chatNew.setTo("");
			// 如果没有预约单
			if (chat.getMsg().getBookingid()==0) {
				String data = ToJsonUtils.chatBookingDataToJson("","","book",DataCenter.getTransferData().getBookingId(),"new");
				chatNew.setData(data);
				// Runs on the main thread, so the history list can be changed directly here; the
				// entry is added only when the chat had no booking.
				chat.getMsg().getHistory().getMsg().add(chatNew);
			}else{
				//如果已有预约单
				String data = ToJsonUtils.chatBookingDataToJson("用户提交了预约信息","","book",DataCenter.getTransferData().getBookingId(),"upt");
			}
			// The transfer booking id was checked non-empty above; Integer.parseInt requires it to
			// be numeric.
			chat.getMsg().setBookingid(Integer.parseInt(DataCenter.getTransferData().getBookingId()));
			// 预约消息只添加一次，之后的 onResume（如从看图返回）不再添加
			DataCenter.getTransferData().setBookingId("");
			Message msgChatPost = new Message();
			msgChatPost.what = ValraDexMessage.SIMPLE_CHAT_POST_MESSAGE;
			// Reuses SIMPLE_CHAT_POST_MESSAGE to redraw the list and scroll to the end, the same
			// as after a text message.
			handler.sendMessage(msgChatPost);
		}
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		// 从通知打开（点击通知时带 fromNotiFlag）：来源为我的咨询
		fromNotiFlag = getIntent().hasExtra("fromNotiFlag");
		// Opening from a notification forces flow 3, overriding whatever source DataCenter held.
		if (fromNotiFlag) {
			DataCenter.getTransferData().setTO_CHAT_NOW_FROM(3);
		}
		// Clears any booking id left from earlier screens so the first onResume does not insert a
		// booking message.
		DataCenter.getTransferData().setBookingId("");
		valueDialogShowButton = findViewById(R.id.value_dialog_show_button);
		// 设置弹出框
		valueDialogShowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The rating dialog gets the chat id, the comment's mark number and its summary
				// read from chat at click time.
				valueDialog = new MyDialog(ChatNowActivity.this,
						R.style.MyDialog, ChatNowActivity.this.chat.getMsg()
								.getChatid(), ChatNowActivity.this.chat.getMsg()
								.getChatcomment().getMarknum(),
						ChatNowActivity.this.chat.getMsg().getChatcomment()
								.getSummary());
				valueDialog.show();
			}
		});

		// Created here but started only by pollingMessage after the chat has loaded.
		simpleChatThread = new SimpleChatThread();
		chatNowEditText = findViewById(R.id.chat_now_editText);

		// 添加上拉时刷新历史记录的listener
		chatNowListview = findViewById(R.id.chat_now_listView);
		chatNowListview.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshableListView listView) {
				canCancelLoadingMore = true;
				DataCenter.getTransferData().setRefreshString("松开加载历史纪录");
				// With more than two history items the request asks for messages before the time
				// of item index 2; otherwise it uses the current time in seconds, derived as in
				// onResume.
				if (chat.getMsg().getHistory().getMsg().size() > 2) {
					getHistoryMessageTask = new GetHistoryMessageTask(
							String.valueOf(chat.getMsg().getChatid()), chat
									.getMsg().getHistory().getMsg().get(2)
									.getTime(), canLoadingMore);
					getHistoryMessageTask.execute();
				} else {
					long currTime = Long.parseLong(String.valueOf(
							System.currentTimeMillis()).substring(0, 10));
					getHistoryMessageTask = new GetHistoryMessageTask(
							String.valueOf(chat.getMsg().getChatid()), String
									.valueOf(currTime), canLoadingMore);
					getHistoryMessageTask.execute();
				}

			};
		});

		activityTitle = findViewById(R.id.activity_title);

		progressBar = findViewById(R.id.progress_pb);

		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not from a notification: sets MAIN_PAGE to 2 and finishes. From a notification:
				// opens the main activity, clears the transfer flag and finishes. onKeyDown
				// handles the hardware back key separately.
				if(!fromNotiFlag){
					//直接点返回回到我的问答
					DataCenter.getTransferData().setMAIN_PAGE(2);
				ChatNowActivity.this.finish();
				}else if(fromNotiFlag){
					Intent intent = new Intent(ChatNowActivity.this,ValraDexAndroidMainActivity.class);
					DataCenter.getTransferData().setFromNotiFlag(false);
					startActivity(intent);
					ChatNowActivity.this.finish();
				}
			}

		});

		sendImageButton = findViewById(R.id.send_image_button);
		sendImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送照片
				builder.show();
			}

		});

		// Item 0 starts the camera with request code 1, item 1 the gallery with request code 2;
		// onActivityResult and postPhoto depend on these codes.
		final String[] items = { "拍照", "相册" };
		builder = new AlertDialog.Builder(this);
		builder.setTitle("功能");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0: {
					// The camera path needs mounted external storage; otherwise only a toast is
					// shown.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							Intent intent = new Intent(
									android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
							// 照片写入媒体库的新一项（content:// 地址，相机可写），postPhoto 按该地址读取
							cameraUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
							intent.putExtra("orientation", 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
							startActivityForResult(intent, 1);
						} catch (ActivityNotFoundException e) {
							// Reached when no activity handles the capture intent.
							Toast.makeText(ChatNowActivity.this, "没有找到储存目录",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast
								.makeText(ChatNowActivity.this, "没有储存卡",
										Toast.LENGTH_LONG).show();
					}
					break;
				}
				case 1: {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 2); // 2表示从相册选择图片
					break;
				}
				}
			}
		});

		sendChatButton = findViewById(R.id.send_chat_button);
		sendChatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//数据未发送完成，发送按钮就不能点击
				if(canSendMessage&&CommonUtils.isNetworkConnected(getApplicationContext())){
					// Read on the main thread and captured as final for the sending thread.
					final String chatString = chatNowEditText.getText()
							.toString();
					// Empty text is ignored without a toast; whitespace-only text is sent.
					if(!chatString.equalsIgnoreCase("")){
						//如果文字非空
						Toast.makeText(ChatNowActivity.this, "消息发送中请稍候",Toast.LENGTH_SHORT).show();
						//消息正在发送中，前端不能点击发送按钮
						canSendMessage = false;
						new Thread(){
							public void run(){
								String fromid = String.valueOf(ValraDexAndroidPreference
										.getUserToken(getApplicationContext()));
								String msg = chatString;
								String chatid = String.valueOf(chat.getMsg().getChatid());
								// An empty string when the header has not loaded yet.
								String hospitalid = hospitalId();
								Map<String, String> apiPostParmas = new HashMap<String, String>();
								apiPostParmas.put("hospitalid", hospitalid);
								apiPostParmas.put("fromid", fromid);
								apiPostParmas.put("chatid", chatid);
								apiPostParmas.put("msg", msg);
								apiPostParmas.put("img","");
								// 接收时间
								String jsonChatPost = HttpUtils.doPost(
										apiPostParmas,
										DataCenter.getCommonData().getURL_NAMESPACE()
												+ DataCenter.getCommonData()
														.getURL_POST_MSG(),
										DataCenter.getCommonData()
												.getREQUEST_CHAT_POST());

								ResponseMessage responseMessage = JsonUtils
										.parseResponseMessageFromJson(jsonChatPost);
								// The server's msg is used as the time of the new history entry.
								if (responseMessage != null && responseMessage.isResult()) {
									// 将消息发送到我的聊天记录里
									ChatDetailsHistoryItem chatNew = new ChatDetailsHistoryItem();
									chatNew.setChat_id(chatid);
									chatNew.setFrom(fromid);
									chatNew.setTime(responseMessage.getMsg());
									
									chatNew.setTo("");
									// Text message JSON: the typed text with an empty image part.
									String data = ToJsonUtils.chatDataToJson(msg, "");
									chatNew.setData(data);
									// 在主线程中加入记录，列表绘制时不被本线程改动
									runOnUiThread(new Runnable() {
										public void run() {
											chat.getMsg().getHistory().getMsg().add(chatNew);
										}
									});
									// runOnUiThread from this thread queues the add on the main
									// looper before this message, so the handler redraws with the
									// new entry already in the list.
									Message msgChatPost = new Message();
									msgChatPost.what = ValraDexMessage.SIMPLE_CHAT_POST_MESSAGE;
									handler.sendMessage(msgChatPost);
								} else {
									toastOnUiThread("发送消息失败");
								}
								// Also re-enables sending after a failed post; on success the
								// handler sets it too.
								canSendMessage = true;
							};
						}.start();
					}
				}
				
			}
		});
		progressBar.requestLayout();
		// Flow 5 uses the hospital header layout; the other flows use the doctor header.
		if (DataCenter.getTransferData().getTO_CHAT_NOW_FROM() == 5) {
			// 来自HTML5
			// 添加listView的头布局
			View head = LayoutInflater.from(this).inflate(
					R.layout.chat_head_show_from_html5, null);
			// The header is added before any setAdapter call, which ListView requires on older
			// Android versions.
			chatNowListview.addHeaderView(head);

			hospitalNameTv = head
					.findViewById(R.id.hospiral_name_textView);
			hospitalDescTv = head
					.findViewById(R.id.hospiral_desc_textView);
			toKeshiDescButton = head
					.findViewById(R.id.to_keshi_desc_button);
			toDoctorDescButton = head
					.findViewById(R.id.to_doctor_desc_button);
			toOrderButton = head.findViewById(R.id.to_order_button);
			hospitalImageView = head
					.findViewById(R.id.hospital_imageView);
		} else {
			// 添加listView的头布局
			View head = LayoutInflater.from(this).inflate(
					R.layout.chat_head_show, null);
			chatNowListview.addHeaderView(head);

			hospitalNameTv = head
					.findViewById(R.id.hospiral_name_textView);
			doctorNameTv = head
					.findViewById(R.id.doctor_name_textView);
			doctorDescTv = head
					.findViewById(R.id.doctor_desc_textView);
			toKeshiDescButton = head
					.findViewById(R.id.to_keshi_desc_button);
			toDoctorDescButton = head
					.findViewById(R.id.to_doctor_desc_button);
			toOrderButton = head.findViewById(R.id.to_order_button);
			doctorImageView = head
					.findViewById(R.id.doctor_imageView);
		}

		toKeshiDescButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 头部信息尚未取得（请求未完成或失败）时不跳转
				if (chatHeadShow == null || !chatHeadShow.isResult()) {
					return;
				}
				// Opens the hospital's department page with the header's hospital id and name.
				Intent intent = new Intent(ChatNowActivity.this,
						MyBrowserActivity.class);
				intent.putExtra("html5url", DataCenter.getCommonData()
						.getURL_NAMESPACE()
						+ "/hospital/rooms.php?hid="
						+ chatHeadShow.getMsg().getHospital().getId()
						+ "&hname="
						+ chatHeadShow.getMsg().getHospital().getName());
				startActivity(intent);
			}
		});
		toDoctorDescButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (chatHeadShow == null || !chatHeadShow.isResult()) {
					return;
				}
				Intent intent = new Intent(ChatNowActivity.this,
						MyBrowserActivity.class);
				// Flow 5 has no single doctor, so it opens the hospital's doctor list; the other
				// flows open the header doctor's page.
				if (DataCenter.getTransferData().getTO_CHAT_NOW_FROM() == 5) {
					// 点击跳到所有医生页面
					intent.putExtra("html5url", DataCenter.getCommonData()
							.getURL_NAMESPACE()
							+ "/hospital/doctors.php?hid="
							+ chatHeadShow.getMsg().getHospital().getId()
							+ "&hname="
							+ chatHeadShow.getMsg().getHospital().getName());
				} else {
					// 点击跳到医生页面
					intent.putExtra("html5url", DataCenter.getCommonData()
							.getURL_NAMESPACE()
							+ "/hospital/dinfo.php?did="
							+ chatHeadShow.getMsg().getDoctor().getId()
							+ "&hid="
							+ chatHeadShow.getMsg().getHospital().getId()
							+ "&hname="
							+ chatHeadShow.getMsg().getHospital().getName());
				}

				startActivity(intent);
			}
		});
		toOrderButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 获取预约ID
				toOrderMethod();
			}
		});
		// A source other than 3, 4 or 5 starts no load, so the list stays hidden.
		switch (DataCenter.getTransferData().getTO_CHAT_NOW_FROM()) {
		// toChatNowFrom
		case 3:
			// 来自我的聊天，展示了三个部分，科室列表部分，医生的头像和简介部分，聊天记录部分

			// 1.处理发送map，获取chathdintro
			intent = getIntent();

			// 2.从消息提醒界面进入的情况
			int chatid;
			// A myChatItem extra comes from notifications or the message page, otherwise a
			// userChatListItem is expected; both give the chat id and the doctor id for the header
			// request.
			if (intent.hasExtra("myChatItem")) {
				// 从通知或消息页进入，带 myChatItem
				MyChatItem myChatItem = (MyChatItem) intent.getExtras().get(
						"myChatItem");
				chatid = myChatItem.getId();
				apiParmasChathdintro = new HashMap<String, String>();
				apiParmasChathdintro.put("doctorid", myChatItem.getDid());
				DataCenter.getTransferData().setFromNotiFlag(false);
			} else {
				
				UserChatListItem userChatListItem = (UserChatListItem) intent
						.getExtras().get("userChatListItem");
				chatid = userChatListItem.getChatid();
				apiParmasChathdintro = new HashMap<String, String>();
				apiParmasChathdintro.put("doctorid", String
						.valueOf(userChatListItem.getDoctorid()));
				DataCenter.getTransferData().setFromNotiFlag(false);
			}

			apiParmasChatInfo = new HashMap<String, String>();
			// Loads the chat history in parallel with the header thread started next.
			getChatInfoTask = new GetChatInfoTask(String.valueOf(chatid));
			getChatInfoTask.execute();
			new Thread() {
				public void run() {
					// 3.医生简介等部分
					String getChathdintroJson = HttpUtils.doPost(
							apiParmasChathdintro, DataCenter.getCommonData()
									.getURL_NAMESPACE()
									+ DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData().getREQUEST_CHATHDINTRO());
					// Parsed on this worker thread and read by the handler, so CHAT_HEAD_SHOW_FINISH
					// is sent only after the field is set.
					chatHeadShow = JsonUtils
							.parseChatHeadShowFromJson(getChathdintroJson);
					if (chatHeadShow != null && chatHeadShow.isResult()) {
						Message msg = new Message();
						msg.what = ValraDexMessage.CHAT_HEAD_SHOW_FINISH;
						handler.sendMessage(msg);
						// Both image URLs combine the namespace, the image key and a type
						// parameter of 150.
						String imageKeyDoctor = chatHeadShow.getMsg()
								.getDoctor().getPic();
						String imageUrlDoctor = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
								+ imageKeyDoctor + "&type=" + 150;
						String imageKeyHospital = chatHeadShow.getMsg()
								.getHospital().getPic();
						String imageUrlHospital = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
								+ imageKeyHospital + "&type=" + 150;

						// Both images are fetched before CHAT_HEAD_IMAGE_SHOW_FINISH, so the handler
						// finds both bitmaps already set.
						imageBitmapDoctor = HttpUtils
								.getHttpBitmap(imageUrlDoctor);
						imageBitmapHospital = HttpUtils
								.getHttpBitmap(imageUrlHospital);
						Message msgImage = new Message();
						msgImage.what = ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FINISH;
						handler.sendMessage(msgImage);
					}
				};
			}.start();
			break;
		case 4:
			// 来自义问列表中的咨询此专家
			// 1.处理发送map，获取初始化chat
			intent = getIntent();
			// Flow 4 starts a new chat from a question: the chosen reply's id is the source id,
			// the question's user id the user, and the reply's did the doctor.
			question = (Question) intent.getExtras().get("question");
			replyPosition = intent.getExtras().getInt("reply_position");

			apiParmasInitChat = new HashMap<String, String>();
			getInitChatTask = new GetInitChatTask(String.valueOf(question
					.getReplys().get(replyPosition).getId()), String
					.valueOf(question.getUserid()), String.valueOf(question
					.getReplys().get(replyPosition).getDid()));
			getInitChatTask.execute();

			new Thread() {
				public void run() {
					// 2.医生简介等部分
					apiParmasChathdintro = new HashMap<String, String>();
					apiParmasChathdintro
							.put("doctorid", String.valueOf(question.getReplys()
									.get(replyPosition).getDid()));
					String getChathdintroJson = HttpUtils.doPost(
							apiParmasChathdintro, DataCenter.getCommonData()
									.getURL_NAMESPACE()
									+ DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData().getREQUEST_CHATHDINTRO());
					chatHeadShow = JsonUtils
							.parseChatHeadShowFromJson(getChathdintroJson);
					if (chatHeadShow != null && chatHeadShow.isResult()) {
						Message msg = new Message();
						msg.what = ValraDexMessage.CHAT_HEAD_SHOW_FINISH;
						handler.sendMessage(msg);
						String imageKeyDoctor = chatHeadShow.getMsg()
								.getDoctor().getPic();
						String imageUrlDoctor = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
								+ imageKeyDoctor + "&type=" + 150;
						String imageKeyHospital = chatHeadShow.getMsg()
								.getHospital().getPic();
						String imageUrlHospital = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
								+ imageKeyHospital + "&type=" + 150;

						imageBitmapDoctor = HttpUtils
								.getHttpBitmap(imageUrlDoctor);
						imageBitmapHospital = HttpUtils
								.getHttpBitmap(imageUrlHospital);
						Message msgImage = new Message();
						msgImage.what = ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FINISH;
						handler.sendMessage(msgImage);
					}
				};
			}.start();
			break;
		case 5:
			// 来自HTML5的所有医生在线聊天
			// 1.处理发送map，获取chathdintro
			intent = getIntent();
			// Flow 5 identifies everything by a chat id string extra; its header comes from the
			// hospital-info endpoint and only the hospital image is fetched.
			chatId = intent.getExtras().getString("chatid");
			apiParmasChatInfo = new HashMap<String, String>();
			getChatInfoTask = new GetChatInfoTask(chatId);
			getChatInfoTask.execute();

			new Thread() {
				public void run() {
					// 2.医院简介等部分
					apiParmasChathdintro = new HashMap<String, String>();
					apiParmasChathdintro.put("chatid", chatId);
					String getChathdintroJson = HttpUtils.doPost(
							apiParmasChathdintro, DataCenter.getCommonData()
									.getURL_NAMESPACE()
									+ DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData()
									.getREQUEST_GET_HOSPITALINFO_BY_CHATID());
					chatHeadShow = JsonUtils
							.parseChatHeadShowFromJson(getChathdintroJson);
					if (chatHeadShow != null && chatHeadShow.isResult()) {
						Message msg = new Message();
						msg.what = ValraDexMessage.CHAT_HEAD_SHOW_FROM_HTML5_FINISH;
						handler.sendMessage(msg);

						String imageKeyHospital = chatHeadShow.getMsg()
								.getHospital().getPic();
						String imageUrlHospital = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
								+ imageKeyHospital + "&type=" + 150;

						imageBitmapHospital = HttpUtils
								.getHttpBitmap(imageUrlHospital);
						Message msgImage = new Message();
						msgImage.what = ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FROM_HTML5_FINISH;
						handler.sendMessage(msgImage);
					}
				};
			}.start();
			break;
		}
	}

	/**
	 * 轮询消息
	 */
	private void pollingMessage() {
		// Thread.start may run only once per thread, so this must be called once per activity;
		// each flow reaches it from a single task's onPostExecute.
		simpleChatThread.start();
	}

	private String getCurrentTime() {
		new Thread() {
			public void run() {
				Map<String, String> apiParmas = new HashMap<String, String>();
				String currentTimeString = HttpUtils.doPost(apiParmas,
						DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData().getURL_POST_MSG(),
						DataCenter.getCommonData().getREQUEST_CURRENT_TIME());
				Log.i("ChatNowActivity", currentTimeString);
			}
		}.start();
		return null;
	}

	/**
	 * 设置ActivityTitle
	 * 
	 * @param titleString
	 */
	public void initTitle(String titleString) {
		activityTitle.setText(titleString);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery returns nothing to send and opens no dialog.
		if (resultCode == RESULT_OK) {
			// Non-cancelable dialog. Camera results are read through cameraUri, so a null data
			// intent is acceptable for request 1.
			progressDialog = ProgressDialog.show(this, "图片发送中", "请稍候", true,
					false);
			Toast.makeText(ChatNowActivity.this, "图片发送中请稍候",
					Toast.LENGTH_SHORT).show();
			switch (requestCode) {
			case 1:
				new Thread() {
					public void run() {
						postPhoto(data, 1);
					};
				}.start();
				break;
			case 2:
				// 读取相册缩放图片
				new Thread() {
					public void run() {
						postPhoto(data, 2);
					};
				}.start();

				break;
			}
		}
	}

	/**
	 * Runs on a worker thread: reads the picked or captured image, resizes it, uploads it, appends
	 * it to the history and posts it as a chat message.
	 */
	public void postPhoto(Intent data, int uriFlag) {
		// 图片地址：相册选择的图片，或拍照时写入的媒体库项
		Uri uri = uriFlag == 2 ? data.getData() : cameraUri;
		try {
			// 复制到缓存文件后缩放，缩放不成时上传原图
			File original = new File(getCacheDir(), localTempImgName);
			// Copies the content URI into the cache file in 8 KB chunks until read returns -1, so
			// the resizer can work from a file path.
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(original);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// When resizeImage reports success the resized file at getResizedImagePath is
			// uploaded; otherwise the unresized copy is.
			File file = ActivityUtil.resizeImage(original.getPath()) ? new File(
					ActivityUtil.getResizedImagePath()) : original;

			Map<String, String> apiParmasNewPostSend = new HashMap<String, String>();
			apiParmasNewPostSend.put("type", "chat");
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			files.put("file", HttpUtils.getFileToByte(file));

			// Unlike doPost, postFile takes the full URL, so namespace, post path and upload
			// request are joined here.
			postImageModel = JsonUtils
					.parsePostImageModelFromJson(HttpUtils.postFile(
										DataCenter.getCommonData()
												.getURL_NAMESPACE()
												+ DataCenter.getCommonData()
														.getURL_POST()
												+ DataCenter.getCommonData()
														.getREQUEST_UPLOAD_IMAGE(),
										apiParmasNewPostSend, files));
			if (postImageModel != null && postImageModel.isResult()) {
				// 成功
				// 发送者是当前用户，医院是对话头部的医院，与发送文字时相同
				String fromid = String.valueOf(ValraDexAndroidPreference
						.getUserToken(getApplicationContext()));
				String chatid = String.valueOf(chat.getMsg().getChatid());
				IWLog.i("chatid", "chatid="+chatid);
				String hospitalid = hospitalId();

				// The upload response supplies both the stored image key (getMsg) and the entry
				// time.
				String time = postImageModel.getTime();
				ChatDetailsHistoryItem chatNew = new ChatDetailsHistoryItem();
				chatNew.setChat_id(chatid);
				chatNew.setFrom(fromid);
				chatNew.setTime(time);

				chatNew.setTo("");
				// Image message JSON: empty text, with the uploaded image key as the image part.
				String dataImage = ToJsonUtils.chatDataToJson("", postImageModel.getMsg());
				chatNew.setData(dataImage);
				// The image is appended locally after the upload succeeds, before the chat post; a
				// failed post still leaves it in the list. 在主线程中加入，列表绘制时不被本线程改动
				runOnUiThread(new Runnable() {
					public void run() {
						chat.getMsg().getHistory().getMsg().add(chatNew);
					}
				});
				
				//发送图片消息
				Map<String, String> apiPostParmas = new HashMap<String, String>();
				apiPostParmas.put("hospitalid", hospitalid);
				apiPostParmas.put("fromid", fromid);
				apiPostParmas.put("chatid", chatid);
				apiPostParmas.put("msg", "");
				apiPostParmas.put("img", postImageModel.getMsg());
				String jsonChatPost = HttpUtils.doPost(
						apiPostParmas,
						DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData()
										.getURL_POST_MSG(),
						DataCenter.getCommonData()
								.getREQUEST_CHAT_POST());

				ResponseMessage responseMessage = JsonUtils
						.parseResponseMessageFromJson(jsonChatPost);
				if (responseMessage != null && responseMessage.isResult()) {
					
					Message msgChatPost = new Message();
					// Matches handler case 34, which redraws the list and closes the progress
					// dialog.
					msgChatPost.what = 34;
					handler.sendMessage(msgChatPost);
				} else {
					toastOnUiThread("发送图片失败");
				}
				

			} else {
				// 失败
				toastOnUiThread("发送图片失败");
			}
		} catch (Exception ex) {
			// Any exception while reading, resizing or uploading ends here with the failure toast.
			ex.printStackTrace();
			toastOnUiThread("发送图片失败");
		}

		try {
			// Runs after success or failure so the dialog never stays open; the try absorbs a
			// second dismiss.
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析对话；没有应答或失败（msg 为文字）时返回 msg 为空的对话
	 */
	private static Chat parseChat(String jsonChat) {
		// Callers treat a chat whose getMsg() is null as having no conversation, so a null parse
		// or a runtime exception falls back to a new Chat.
		try {
			Chat parsed = JsonUtils.parseChatFromJson(jsonChat);
			if (parsed != null) {
				return parsed;
			}
		} catch (RuntimeException e) {
			IWLog.i(TAG, "chat " + e);
		}
		return new Chat();
	}

	/**
	 * 对话头部的医院，头部尚未取得时为空
	 */
	private String hospitalId() {
		// Reads the field once into a local so a write from the header thread cannot change it
		// between the null check and its use.
		ChatHeadShow headShow = chatHeadShow;
		return headShow == null ? "" : headShow.getMsg().getHospital().getId();
	}

	private void toastOnUiThread(final String message) {
		// Worker threads cannot show toasts directly, so the toast is posted to the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				CommonUtils.toastTint(getApplicationContext(), message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The polling thread and tasks exist only when initView ran (with a connection).
		if (simpleChatThread != null) {
			// The poll loop checks this flag each pass, and an interrupt during its sleep ends the
			// thread.
			simpleChatThread.interrupt();
			switch (DataCenter.getTransferData().getTO_CHAT_NOW_FROM()) {
			// toChatNowFrom
			case 3:
				// cancel(false) lets a running doInBackground finish, but AsyncTask then skips
				// onPostExecute, so the finished task no longer touches the views or starts
				// polling.
				getChatInfoTask.cancel(false);

				break;
			case 4:
				getInitChatTask.cancel(false);
				break;
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. From a notification, when getSizeActivity returns 1 the main
		// activity is opened before finishing; otherwise the activity just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!fromNotiFlag){
			//直接点返回回到我的问答
			DataCenter.getTransferData().setMAIN_PAGE(2);
			finish();
			}else if(fromNotiFlag){
				if(CommonUtils.getSizeActivity(this)==1){
				Intent intent = new Intent(ChatNowActivity.this,ValraDexAndroidMainActivity.class);
				startActivity(intent);
				finish();
				}else{
					finish();
				}
				DataCenter.getTransferData().setFromNotiFlag(false);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Long-polls for chat events while not interrupted. A response that names this chat's id
	 * triggers a pull of new messages, which are merged into chat on the main thread before
	 * SIMPLE_CHAT_NEW_MESSAGE is posted.
	 */
	class SimpleChatThread extends Thread {
		public void run() {
			while (!simpleChatThread.isInterrupted()) {
				if (CommonUtils
						.isNetworkConnected(getApplicationContext())) {
					// 简单聊天轮询GET
					result = HttpUtils.sendPollingGet(CommonUtils.getSimpleChatPollingUrl(
							String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())), 
							"android", CommonUtils.getRandom()
							), null, ChatNowActivity.this);
					// The text after chat_id=" up to the next quote is the chat id; no answer (the
					// thread was interrupted) or another one polls again.
					if (result == null || !result.contains("chat_id=\"")) {
						continue;
					}
					// For a body like x chat_id="123" y, splitting on chat_id=" gives 123" y as
					// part 1, and splitting that on the quote gives 123.
					String[] resultParts = result.split("chat_id=\"")[1]
							.split("\"");
					IWLog.i("ChatNowActivity", "result__==" + resultParts[0]);
					// An event for another chat is ignored and the loop polls again.
					if (resultParts[0].equalsIgnoreCase(String
							.valueOf(chat.getMsg().getChatid()))) {
						// 拉取列表
						Map<String, String> apiChatPullParmas = new HashMap<String, String>();
						apiChatPullParmas.put("owner", String
								.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
						apiChatPullParmas.put(
								"chatid",
								String.valueOf(chat.getMsg()
										.getChatid()));
						// 聊天拉取POST
						String jsonChatPull = HttpUtils
								.doPost(
										apiChatPullParmas,
										DataCenter
												.getCommonData()
												.getURL_NAMESPACE()
												+ DataCenter
														.getCommonData()
														.getURL_POST_MSG(),
										DataCenter.getCommonData()
												.getREQUEST_CHAT_PULL());
						// Any pull response containing the text false is skipped without parsing.
						if(jsonChatPull!=null&&!jsonChatPull.contains("false")){
							ChatCome chatCome = JsonUtils
							.parseChatComeFromJson(jsonChatPull);
							if (chatCome.getMsg() != null
									&& chatCome.getMsg().size() != 0) {
								// 在主线程中并入新消息，列表绘制时不被本线程改动
								runOnUiThread(new Runnable() {
									public void run() {
										// Appends each polled item to the existing history list in
										// order and stores the same list back.
										List<ChatDetailsHistoryItem> chatDetailsHistoryItems = chat
												.getMsg()
												.getHistory()
												.getMsg();
										for (int i = 0, size = chatCome
												.getMsg()
												.size(); i < size; i++) {
									
											ChatDetailsHistoryItem chatDetailsHistoryItem = chatCome
													.getMsg()
													.get(i);
											chatDetailsHistoryItems.add(chatDetailsHistoryItem);

										}
										chat
												.getMsg()
												.getHistory()
												.setMsg(chatDetailsHistoryItems);
										List<DoctorItem> doctors = chat
												.getMsg()
												.getHistory()
												.getDoctors();
										for (int i = 0; i < chatCome
												.getDoctors()
												.size(); i++) {
											final DoctorItem doctorItem = chatCome
													.getDoctors()
													.get(i);
											doctors.add(doctorItem);
											// In flow 5 a polled doctor item sets the chat's
											// doctor id, then a separate thread fetches full
											// doctor info and replaces the chat's doctorinfo.
											if (DataCenter
													.getTransferData()
													.getTO_CHAT_NOW_FROM() == 5&&firstDoctorFlag) {
												chat
														.getMsg()
														.getDoctorinfo().setId(doctorItem.getDid());
												new Thread(){
													public void run() {
														Map<String, String> apiDoctorInfoParmas = new HashMap<String, String>();
														apiDoctorInfoParmas.put("doctorid", String
																.valueOf(doctorItem
																		.getDid()));
														String doctorInfoString = HttpUtils
																.doPost(
																		apiDoctorInfoParmas,
																		DataCenter
																				.getCommonData()
																				.getURL_NAMESPACE()
																				+ DataCenter
																						.getCommonData()
																						.getURL_POST(),
																		DataCenter
																				.getCommonData()
																				.getREQUEST_DOCTORINFO());
														Doctor doctor = JsonUtils
																.parseDoctorFromJson(doctorInfoString);
														chat
																.getMsg()
																.setDoctorinfo(doctor.getMsg());
														firstDoctorFlag = false;
													}
												}.start();
											}
										}
										chat
												.getMsg()
												.getHistory()
												.setDoctors(doctors);
										// 更新界面
										Message msg = new Message();
										msg.what = ValraDexMessage.SIMPLE_CHAT_NEW_MESSAGE;
										handler.sendMessage(msg);
									}
								});
							}
						}
						
					}
					
				} else {
					// 无网络时稍候再试
					try {
						// Without a connection it waits one second before checking again; an
						// interrupt during the wait ends the thread.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

	}

	/**
	 * 获取聊天记录
	 */
	private class GetChatInfoTask extends AsyncTask<Void, Void, Chat> {
		/**
		 * Chat id as a string, sent as the "chatid" parameter.
		 */
		String chatid;

		public GetChatInfoTask(String chatid) {
			this.chatid = chatid;
		}

		@Override
		protected Chat doInBackground(Void... params) {
			apiParmasChatInfo.put("chatid", chatid);
			apiParmasChatInfo.put("userid", String
					.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
			// The chatsource is chosen in order: notification launch, then flow 5 ("huodong"),
			// else "mylist".
			if (fromNotiFlag) {
				apiParmasChatInfo.put("chatsource", "notification");
			} else if(DataCenter.getTransferData().getTO_CHAT_NOW_FROM() == 5) {
				apiParmasChatInfo.put("chatsource", "huodong");
			} else{
				apiParmasChatInfo.put("chatsource", "mylist");
				}
			IWLog.i("ChatNowActivity",  DataCenter.getCommonData()
					.getURL_NAMESPACE()
					+ DataCenter.getCommonData().getURL_POST()
					+ DataCenter.getCommonData().getREQUEST_CHATINFO());
			String jsonChat = HttpUtils.doPost(apiParmasChatInfo,
					DataCenter.getCommonData().getURL_NAMESPACE()
							+ DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_CHATINFO());
			// Replaces the chat field on the background thread; onPostExecute reads the field, not
			// resultChat.
			chat = parseChat(jsonChat);
			// When the chat carries info items, addChatInfoToHistory's result is returned, but
			// chat itself was already set above.
			if (chat.getMsg() != null && chat.getMsg().getInfo().size() != 0) {
				return CommonUtils.addChatInfoToHistory(chat, true);
			}
			return chat;
		}

		@Override
		protected void onPostExecute(Chat resultChat) {
			// From here on, pull-to-refresh requests older history.
			canLoadingMore = true;
			progressBar.setVisibility(View.GONE);
			chatNowListview.setVisibility(View.VISIBLE);
			if (chat.getMsg() != null) {
				// The hospital flow keeps the hospital name as title, set by
				// CHAT_HEAD_SHOW_FROM_HTML5_FINISH.
				if(DataCenter.getTransferData()
						.getTO_CHAT_NOW_FROM() != 5){
					// 有聊天记录
					// 修改Title内容
					initTitle("与" + chat.getMsg().getDoctorinfo().getName() + "医生交流");
					// The doctor-online toast appears only in the doctor flows, after the title is
					// set.
					if (chat.getMsg().getDoctorinfo().isOnline()) {
						Toast.makeText(
								ChatNowActivity.this,
								chat.getMsg().getDoctorinfo().getName()
										+ "在线,您可以和医生直接进行交流", Toast.LENGTH_SHORT)
								.show();
					}
				}
				if (chat.getMsg().getHistory() != null) {
					
					chatNowListview
							.setAdapter(new ChatAdapterTest(ChatNowActivity.this,
									chat, chatNowListview));
				}
				// Polling starts only when the chat loaded with a msg.
				pollingMessage();
			} else {
				// 没有聊天记录
				chatNowListview.setVisibility(View.GONE);
			}

			super.onPostExecute(resultChat);
		}
	}

	/**
	 * Looks up the chat's booking on a worker thread; GET_BOOKINGID_FROM_CHATID_FINISH then opens
	 * the booking details or the order page.
	 */
	private void toOrderMethod() {
		// 先从后台获取BookingId，如果为0，表示没有预约信息则去预约界面进行预约
		// 如果不为0，则去我的预约的明细界面
		// 对话尚未取得（请求未完成或失败）时没有医生信息，不跳转
		if (chat.getMsg() == null || chat.getMsg().getDoctorinfo() == null) {
			// Without doctor info there is nothing to book, so no request is made.
			return;
		}
		new Thread() {
			public void run() {
				IWLog.i("ChatNowActivity", "chatid="+String.valueOf(chat.getMsg().getChatid()));
				apiParmasGetBookingid = new HashMap<String, String>();
				apiParmasGetBookingid.put("chatid",
						String.valueOf(chat.getMsg().getChatid()));
				String getBookingidJson = HttpUtils.doPost(
						apiParmasGetBookingid,
						DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData().getURL_POST(),
						DataCenter.getCommonData().getREQUEST_BOOKINGFORCHATID());

				ResponseMessage responseMessage = JsonUtils
						.parseResponseMessageFromJson(getBookingidJson);
				// A null parse is treated as a network error and ends the thread without posting
				// to the handler.
				if (responseMessage == null) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), R.string.no_network_error, Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				// Holds the raw msg string; GET_BOOKINGID_FROM_CHATID_FINISH compares it with "0"
				// and parses it otherwise.
				bookingid = responseMessage.getMsg();
				Message msg = new Message();
				msg.what = ValraDexMessage.GET_BOOKINGID_FROM_CHATID_FINISH;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 从初始化过来的聊天，使用tag = 0，传入回复的id、提问用户id和医生id
	 */
	private class GetInitChatTask extends AsyncTask<Void, Void, Chat> {
		/**
		 * Parameters for the flow-4 chat creation request; sourcetype is fixed to "reply".
		 */
		String userid;
		String sourceid;
		String doctorid;
		String sourcetype = "reply";

		public GetInitChatTask(String sourceid, String userid, String doctorid) {
			this.sourceid = sourceid;
			this.userid = userid;
			this.doctorid = doctorid;
		}

		@Override
		protected Chat doInBackground(Void... params) {
			// tag is always 0 for this request.
			apiParmasInitChat.put("tag", String.valueOf(0));
			apiParmasInitChat.put("sourcetype", sourcetype);
			apiParmasInitChat.put("userid", userid);
			apiParmasInitChat.put("sourceid", sourceid);
			apiParmasInitChat.put("doctorid", doctorid);
			if (fromNotiFlag) {
				apiParmasInitChat.put("chatsource", "notification");
			} else if(DataCenter.getTransferData().getTO_CHAT_NOW_FROM() == 5) {
				apiParmasInitChat.put("chatsource", "huodong");
			} else{
				apiParmasInitChat.put("chatsource", "mylist");
				}
			String jsonChat = HttpUtils.doPost(apiParmasInitChat,
					DataCenter.getCommonData().getURL_NAMESPACE()
							+ DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_INITCHATLIST());
			IWLog.i("ChatNowActivity", jsonChat);
			// Same result handling as GetChatInfoTask: the field is replaced, with info items
			// moved into the history when present.
			chat = parseChat(jsonChat);
			if (chat.getMsg() != null && chat.getMsg().getInfo().size() != 0) {
				return CommonUtils.addChatInfoToHistory(chat, true);
			}
			return chat;
		}

		@Override
		protected void onPostExecute(Chat resultChat) {
			// Same completion steps as GetChatInfoTask, except the title and online toast are
			// always set here.
			canLoadingMore = true;
			progressBar.setVisibility(View.GONE);
			chatNowListview.setVisibility(View.VISIBLE);
			if (chat.getMsg() != null) {
				// 有聊天记录
				// 修改Title内容
				initTitle("与" + chat.getMsg().getDoctorinfo().getName() + "医生交流");
				if (chat.getMsg().getDoctorinfo().isOnline()) {
					Toast.makeText(
							ChatNowActivity.this,
							chat.getMsg().getDoctorinfo().getName()
									+ "在线,您可以和医生直接进行交流", Toast.LENGTH_SHORT)
							.show();
				}
				if (chat.getMsg().getHistory() != null) {
					chatNowListview
							.setAdapter(new ChatAdapterTest(ChatNowActivity.this,
									chat, chatNowListview));
				}
				pollingMessage();
			} else {
				// 没有聊天记录
				chatNowListview.setVisibility(View.GONE);
			}
			super.onPostExecute(resultChat);
		}
	}

	/**
	 * Loads older messages before totime; canLoadingMore is a copy taken at construction, not the
	 * activity field.
	 */
	private class GetHistoryMessageTask extends
			AsyncTask<Void, Void, ChatDetailsHistory> {
		String chatid;
		String totime;
		boolean canLoadingMore;

		public GetHistoryMessageTask(String chatid, String totime,
				boolean canLoadingMore) {
			this.chatid = chatid;
			this.totime = totime;
			this.canLoadingMore = canLoadingMore;
		}

		@Override
		protected ChatDetailsHistory doInBackground(Void... params) {
			ChatDetailsHistory history = new ChatDetailsHistory();
			// When loading is not yet allowed, no request is made and an empty ChatDetailsHistory
			// is returned.
			if (canLoadingMore) {
				apiParmasHistoryMessage = new HashMap<String, String>();
				apiParmasHistoryMessage.put("chatid", chatid);
				apiParmasHistoryMessage.put("totime", totime);
				String jsonChat = HttpUtils.doPost(apiParmasHistoryMessage,
						DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData().getURL_POST(),
						DataCenter.getCommonData()
								.getREQUEST_GETHISTORYMESSAGE());
				history = JsonUtils.parseChatDetailsHistoryFromJson(jsonChat);
			}

			return history;
		}

		@Override
		protected void onPostExecute(ChatDetailsHistory history) {
			if (canLoadingMore) {
				// On the last page the chat is left unchanged and a toast says there is no more
				// history.
				if (history.isLastPage()) {
					// 是最后一页
					chatNowListview.completeRefreshing();
					Toast.makeText(ChatNowActivity.this, "无更多历史对话纪录",
							Toast.LENGTH_SHORT).show();
				} else {
					// 不是最后一页

					chat = CommonUtils.addMoreChatHistory(chat, history);
					// The older page was merged into chat by addMoreChatHistory, so a new adapter
					// is set on the merged chat.
					chatNowListview
							.setAdapter(new ChatAdapterTest(ChatNowActivity.this,
									chat, chatNowListview));
					// 完成刷新变成正常状态
					chatNowListview.completeRefreshing();
				}
			}else{
				chatNowListview.completeRefreshing();
			}
			
			// Restores the pull label that onRefresh changed, whichever branch ran.
			DataCenter.getTransferData()
			.setRefreshString("松开可以刷新");

			super.onPostExecute(history);
		}
	}
}
