/*
 * Shows the chat history between the user and one doctor who replied to a question, with a header
 * of hospital and doctor details. initView reads the question and reply position from the
 * launching Intent, builds the list header and a popup with a shorter version of it, then starts
 * two background jobs. A plain thread posts for the doctor and hospital head info and images and
 * reports back through Messages to the handler. A GetInitChatTask posts for the chat list and sets
 * a ChatAdapter in onPostExecute. The fields chat, chatHeadShow and imageBitmapDoctor are written
 * on worker threads and read on the UI thread.
 */
package com.valradex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.adapter.ChatAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.Chat;
import com.valradex.model.ChatDetails;
import com.valradex.model.ChatHeadShow;
import com.valradex.model.Doctor;
import com.valradex.model.DoctorInfo;
import com.valradex.model.NewQuestion;
import com.valradex.model.Question;
import com.valradex.model.QuestionDetails;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生回复有关的历史聊天记录页面包括了针对多个医生各个回复人的聊天记录和针对一个医生的聊天记录。
 * @ClassName: ReplyChatHistory
 */
public class ReplyChatHistory extends BaseActivity implements OnClickListener{
	public static final String TAG = "ReplyChatHistory";
	/**
	 * Created in initView before the head-info thread starts, so that thread's sendMessage calls
	 * always find it set.
	 */
	private Handler handler; //更新UI使用
	
	/**
	 * Starts as an empty Chat holding an empty ChatDetails and is replaced inside
	 * GetInitChatTask.doInBackground; toOrderMethod and onPostExecute read it.
	 */
	private Chat chat; //聊天记录
	/**
	 * Taken from the "question" extra; its reply at replyPosition supplies the doctor id for the
	 * head request.
	 */
	private Question question; //某个问题的所有回复，这里只关注自己的问题和回复
	/**
	 * Set only when the transfer flag checked at the end of initView is true.
	 */
	private QuestionDetails questionDetails; //某个问题和全部的回复，这里关注所有问题和其回复
	private ListView replyChatListview; //历史聊天记录显示
	private Map<String, String> apiParmasChathdintro; //头部信息请求参数
	/**
	 * Filled with five keys by GetInitChatTask.doInBackground just before the chat-list post.
	 */
	private Map<String, String> apiParmasInitChat; //初始化聊天请求参数
	private Map<String, String> apiParmasPostQuestion; //追问题请求参数
	/**
	 * Index into the reply lists of question or questionDetails; getInt gives 0 when the extra is
	 * absent.
	 */
	private int replyPosition; //某个问题的所有回复的其中一条的位置
	private TextView activityTitle; //标题痛
	private Button backButton; //返回
	private Button toDoctorDescButton; //去往医生简介
	private Button toKeshiDescButton; //去往科室简介
	private Button toOrderButton; //去预约
	private ImageView doctorImageView; //医生图片

	private ChatHeadShow chatHeadShow; //聊天记录的头部信息
	/**
	 * Kept so onDestroy can cancel it; both branches at the end of initView assign it.
	 */
	private GetInitChatTask getInitChatTask; //获取聊天记录的任务
	private ProgressBar progressBar; //进度条
	private TextView hospitalName; //医生所属医院名称
	private TextView doctorName; //医生名称
	private TextView doctorDesc; //医生简介
	private Button goSendNewQuestionButton;//追问按钮
	
	private NewQuestion newQuestion; //追问新问题
	/**
	 * Indeterminate and not cancellable by the user; only the two SEND_NEW_QUESTION cases in the
	 * handler close it.
	 */
	private ProgressDialog dialog;
	private Button toOrderButtonShenglue;
	private TextView hospitalNameTextViewShenglue;
	private TextView doctorNameTextViewShenglue;
	private View chatHeadShowShenglueLayoutPopupWindow;
	/**
	 * Shows the shorter header once the full list header has scrolled out of view.
	 */
	private PopupWindow pwChatHeadShowShenglueLayout;
	/**
	 * Written by the head-info thread and read by the handler after CHAT_HEAD_IMAGE_SHOW_FINISH
	 * arrives.
	 */
	private Bitmap imageBitmapDoctor; //医生图片bitmap
	private Bitmap imageBitmapHospital; //医院图片bitmap
	private ImageView doctorImageViewShenglue;
	private String myQuestionString;
	private int departmentType; //科室类型
	private RelativeLayout chatHeadShowShenglueLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there searches it.
		setContentView(R.layout.reply_chat);
		initView();
	}

	/** 初始化页面的一些内容 */
	public void initView() {
		
		// 获取保存的科室类型
		departmentType = DataCenter.getTransferData().getDEPARTMENT_TYPE();
		
		goSendNewQuestionButton = findViewById(R.id.go_send_new_question_button);
		goSendNewQuestionButton.setOnClickListener(this);
		
		dialog = new ProgressDialog(this);
		dialog.setTitle("发布咨询");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		
		// A placeholder with a non-null msg, so chat is non-null when toOrderMethod runs before
		// the task has finished.
		chat = new Chat();
		ChatDetails chatDetails = new ChatDetails();
		chat.setMsg(chatDetails);
		
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();//销毁此activity  
			}
		});
		
		
		activityTitle = findViewById(R.id.activity_title);
		Intent intent = getIntent();
		// The launching Intent must carry extras, since getExtras() is dereferenced directly.
		question = (Question) intent.getExtras().get("question");
		replyPosition = intent.getExtras().getInt("reply_position");
		
		apiParmasInitChat = new HashMap<String,String>();
		
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		
		replyChatListview = findViewById(R.id.reply_chat_listview);
		// Stays hidden behind the progress bar until onPostExecute swaps the two.
		replyChatListview.setVisibility(View.GONE);
		
		// 头部 图片、医生简介、预约等图标
		View head = LayoutInflater.from(this).inflate(R.layout.chat_head_show, null);
		// The header is added before any adapter is set, so it becomes list position 0; the scroll
		// listener's firstVisibleItem >= 1 test relies on this.
		replyChatListview.addHeaderView(head);
		
		// 查找头部 控件
		hospitalName = head.findViewById(R.id.hospiral_name_textView);
		doctorName = head.findViewById(R.id.doctor_name_textView);
		doctorDesc = head.findViewById(R.id.doctor_desc_textView);
		toKeshiDescButton = head.findViewById(R.id.to_keshi_desc_button);
		toDoctorDescButton = head.findViewById(R.id.to_doctor_desc_button);
		toOrderButton = head.findViewById(R.id.to_order_button);
		doctorImageView= head.findViewById(R.id.doctor_imageView);
		toKeshiDescButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 头部信息尚未取得（请求未完成或失败）时不跳转
				if (chatHeadShow == null || !chatHeadShow.isResult()) {
					return;
				}
				Intent intent = new Intent(ReplyChatHistory.this, MyBrowserActivity.class); //显示科室简介使用
				// The hospital name is appended to the URL unencoded.
				intent.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE()+"/hospital/rooms.php?hid="+chatHeadShow.getMsg().getHospital().getId()+"&hname="+chatHeadShow.getMsg().getHospital().getName());
				startActivity(intent);
			}
			
		});
		toDoctorDescButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (chatHeadShow == null || !chatHeadShow.isResult()) {
					return;
				}
				Intent intent = new Intent(ReplyChatHistory.this, MyBrowserActivity.class); //显示医生简介使用
				// Uses the same guard as the department button; the URL carries the doctor id, the
				// hospital id and the hospital name.
				intent.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE()+"/hospital/dinfo.php?did="+chatHeadShow.getMsg().getDoctor().getId()+"&hid="+chatHeadShow.getMsg().getHospital().getId()+"&hname="+chatHeadShow.getMsg().getHospital().getName());
				startActivity(intent);
			}
			
		});
		toOrderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list header and the popup both route to toOrderMethod, so both order buttons
				// behave the same.
				toOrderMethod();
			}
		});
		
		// 「PopupWindow方式」定义一个悬浮于界面的View，用于"简略显示头部信息"
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		chatHeadShowShenglueLayoutPopupWindow = mLayoutInflater.inflate(R.layout.chat_head_show_shenglue_layout, null, false);
		// The popup spans the full width and wraps its height; the constructor makes it focusable,
		// which the next line turns off.
		pwChatHeadShowShenglueLayout = new PopupWindow(chatHeadShowShenglueLayoutPopupWindow, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// Without focus the popup does not take input focus from the activity beneath it.
		pwChatHeadShowShenglueLayout.setFocusable(false);
		
		pwChatHeadShowShenglueLayout.setBackgroundDrawable(new BitmapDrawable());

		chatHeadShowShenglueLayout = findViewById(R.id.chat_head_show_shenglue_layout);
		
		// 「PopupWindow方式」查找组件
		doctorImageViewShenglue = chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.doctor_imageView_shenglue);
		toOrderButtonShenglue = chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.to_order_button_shenglue);
		hospitalNameTextViewShenglue = chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.hospiral_name_textView_shenglue);
		doctorNameTextViewShenglue = chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.doctor_name_textView_shenglue);
		toOrderButtonShenglue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toOrderMethod();
			}
		});
		
		// Built on the UI thread, so handleMessage runs there and can touch views that the worker
		// thread cannot.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) { //必须要覆写这个方法
				switch (msg.what) {
				// SEND_NEW_QUESTION_FINISH clears the service indexes to 0 and sets the fast-search
				// flag after a successful post. No code on this page sends SEND_NEW_QUESTION_FINISH
				// or SEND_NEW_QUESTION_ERROR.
				case ValraDexMessage.SEND_NEW_QUESTION_FINISH: // 发布咨询成功
					dialog.cancel();
					ValraDexAndroidPreference.setServiceIndex(getApplicationContext(), 0);
					ValraDexAndroidPreference.setServiceIndexNomail(getApplicationContext(), 0);
					ValraDexAndroidPreference.setFastSearchFlag(getApplicationContext(), true);
					Toast.makeText(getApplicationContext(), "发布咨询成功", Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.SEND_NEW_QUESTION_ERROR: // 发布咨询失败
					dialog.cancel();
					Toast.makeText(getApplicationContext(), String.valueOf(newQuestion.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.CHAT_HEAD_SHOW_FINISH: // 头部信息请求成功
					// The popup and the list header get the same hospital name and the same doctor
					// text, which is the name, a tab, then the title.
					hospitalNameTextViewShenglue.setText(chatHeadShow.getMsg().getHospital().getName());
					doctorNameTextViewShenglue.setText(chatHeadShow.getMsg().getDoctor().getName()+"\t"+chatHeadShow.getMsg().getDoctor().getTitle());
					hospitalName.setText(chatHeadShow.getMsg().getHospital().getName());
					doctorName.setText(chatHeadShow.getMsg().getDoctor().getName()+"\t"+chatHeadShow.getMsg().getDoctor().getTitle());
					doctorDesc.setText(chatHeadShow.getMsg().getDoctor().getContent());
					
					break;
				case ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FINISH: // 头部图像加载完成
					// The same doctor bitmap goes to both image views.
					doctorImageView.setImageBitmap(imageBitmapDoctor);
					doctorImageViewShenglue.setImageBitmap(imageBitmapDoctor);
					break;

				default:
					break;
				}
			}
			
		};
		
		//对ListView进行滚动监听
		replyChatListview.setOnScrollListener(listScrollListener);
		
		// 获取聊天头部信息
		new Thread(){

			@Override
			public void run() {
				apiParmasChathdintro = new HashMap<String,String>();
				// The doctor id always comes from question's reply at replyPosition, even when the
				// chat content below is taken from questionDetails.
				apiParmasChathdintro.put("doctorid", ""+question.getReplys().get(replyPosition).getDid());
				//获取返回结果
				String getChathdintroJson = HttpUtils.doPost(apiParmasChathdintro, 
						DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(),DataCenter.getCommonData().getREQUEST_CHATHDINTRO());
				
				//解析从服务端获取的json体
				chatHeadShow = JsonUtils.parseChatHeadShowFromJson(getChathdintroJson);
				// When parsing yields null or result is false, no message is sent, the header
				// stays empty and the two description buttons stay inert because of their guards.
				if (chatHeadShow!=null) {
					if (chatHeadShow.isResult()) {
						// C.0发送消息给主UI显示头部信息
						Message msg = new Message();
						msg.what = ValraDexMessage.CHAT_HEAD_SHOW_FINISH;
						handler.sendMessage(msg);
						
						// C.1加载医生和医院图像
						String imageKeyDoctor = chatHeadShow.getMsg().getDoctor().getPic();
						// For a pic key "k1" this gives namespace +
						// "/client/image.php?key=k1&type=150" with GET_IMAGE_VERSION_CODE appended
						// directly after the 150.
						String imageUrlDoctor = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="+imageKeyDoctor+"&type="+150+DataCenter.GET_IMAGE_VERSION_CODE;
						String imageKeyHospital = chatHeadShow.getMsg().getHospital().getPic();
						String imageUrlHospital = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="+imageKeyHospital+"&type="+150+DataCenter.GET_IMAGE_VERSION_CODE;
						// Both bitmaps are fetched, but only the doctor bitmap is displayed, under
						// CHAT_HEAD_IMAGE_SHOW_FINISH.
						imageBitmapDoctor = HttpUtils.getHttpBitmap(imageUrlDoctor);
						imageBitmapHospital = HttpUtils.getHttpBitmap(imageUrlHospital);
						
						// C.2发送消息给主UI 显示图像
						Message msgImage = new Message();
						msgImage.what = ValraDexMessage.CHAT_HEAD_IMAGE_SHOW_FINISH;
						handler.sendMessage(msgImage);
					}
				} 
			}
			
		}.start();
		
		// The transfer flag chooses the source: the first entry of the "questionDetails" extra, or
		// else the plain question.
		if (DataCenter.getTransferData().isQuestionDetailsToReplyChatHistory()) {
			// 获取其他聊天内容
			questionDetails = (QuestionDetails) intent.getExtras().get("questionDetails");
			initTitle("与"+questionDetails.getMsg().get(0).getReplys().get(replyPosition).getDname() + "对话");
			// Arguments are the reply id as sourceid, the question's user id, and the reply's
			// getDoctorid().
			getInitChatTask = new GetInitChatTask(""+questionDetails.getMsg().get(0).getReplys().get(replyPosition).getId(), ""+question.getUserid(), ""+questionDetails.getMsg().get(0).getReplys().get(replyPosition).getDoctorid());
			getInitChatTask.execute();
			// The flag is reset after use, so the next opening of this page takes the question
			// branch unless the flag is set again.
			DataCenter.getTransferData().setQuestionDetailsToReplyChatHistory(false);
		} else {
			// 获取其他聊天内容
			initTitle("与"+question.getReplys().get(replyPosition).getDname() + "对话");
			// Here the doctor id comes from getDid(), the same field the head request uses.
			getInitChatTask = new GetInitChatTask(""+question.getReplys().get(replyPosition).getId(), ""+question.getUserid(), ""+question.getReplys().get(replyPosition).getDid());
			getInitChatTask.execute();
		}
		
	}

	//对ListView进行滚动监听
	private OnScrollListener listScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (totalItemCount>0) {
				// Position 0 is the header, so a first visible item of 1 or more means the header
				// is off screen. The popup is then shown at the top with a 150-pixel vertical
				// offset on every scroll callback.
				if (firstVisibleItem>=1) {
					pwChatHeadShowShenglueLayout.setAnimationStyle(R.style.mypopwindow_anim_style);
					pwChatHeadShowShenglueLayout.showAtLocation(chatHeadShowShenglueLayoutPopupWindow, Gravity.TOP, 0, 150); //设置覆盖在醒目的弹出处
				} else if (firstVisibleItem<1) {
					pwChatHeadShowShenglueLayout.dismiss();
				}
			}
		
		}
	};
	
	// 初始化标题内容
	public void initTitle(String title) {
		activityTitle.setText(title);
	}
	
	private void toOrderMethod() {
		// Login state comes from the stored preference; when not logged in, the user is sent to
		// LoginActivity instead.
		boolean isLogin = ValraDexAndroidPreference.getLoginingTag(this);
		if (isLogin) {
			// 聊天记录尚未取得（请求未完成或失败）时没有医生信息，不跳转
			if (chat.getMsg() == null || chat.getMsg().getDoctorinfo() == null) {
				return;
			}
			// Set before startActivity, so the flag is in place when OrderNowActivity starts.
			DataCenter.getTransferData().setOtherChatToOrderNow(true); //1.设置从聊天页进入预约的标记
			// This uses the doctor info from the chat-list response.
			DoctorInfo doctorInfo = chat.getMsg().getDoctorinfo(); //2.对象转换
			Doctor doctor = new Doctor();
			// The chat's DoctorInfo is wrapped in a new Doctor, which is the type passed to the
			// order page as the "doctor" extra.
			doctor.setMsg(doctorInfo);
			doctor.setResult(true);
			Intent intent = new Intent(ReplyChatHistory.this, OrderNowActivity.class); //跳转预约页面
			intent.putExtra("doctor",doctor);
			startActivity(intent);
		} else if (!isLogin) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only go_send_new_question_button registers this activity as its listener, so the default
		// case is not reached by it.
		switch (v.getId()) {
		case R.id.go_send_new_question_button:
			boolean isLogin = ValraDexAndroidPreference.getLoginingTag(this);
			if (isLogin) {
				Intent intent = new Intent(ReplyChatHistory.this, SendMyQuestionActivity.class);
				// Passes on the child type index saved in the shared transfer data.
				intent.putExtra("typeChildSelIndex", DataCenter.getTransferData().getTypeChildSelIndex());
				startActivity(intent);
			} else if (!isLogin) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * 获取聊天列表，初始化操作
	 * @ClassName: GetInitChatTask
	 */
	private class GetInitChatTask extends AsyncTask<Void, Void, Chat>  {
		/**
		 * Request values fixed at construction; all three arrive as strings built by concatenating
		 * with "".
		 */
		String sourceid, userid,doctorid;
		/**
		 * Every request from this task sends sourcetype "reply".
		 */
		String sourcetype = "reply";
		
		public GetInitChatTask(String sourceid, String userid,
				String doctorid) {
			super();
			this.sourceid = sourceid;
			this.userid = userid;
			this.doctorid = doctorid;
		}



		@Override
		protected Chat doInBackground(Void... arg0) {
			// Writes into the activity's shared map, so each run overwrites the values of the
			// previous one.
			apiParmasInitChat.put("tag","1"); 
			apiParmasInitChat.put("sourcetype",sourcetype);
			apiParmasInitChat.put("userid",userid);
			apiParmasInitChat.put("sourceid",sourceid);
			apiParmasInitChat.put("doctorid",doctorid); 
			
			String jsonChat = HttpUtils.doPost(apiParmasInitChat, 
					DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_INITCHATLIST());
			
			//A. 解析从服务端获取的json体（没有应答或失败时 msg 为空）
			try {
				// A parse exception is treated the same as a null result.
				chat = JsonUtils.parseChatFromJson(jsonChat);
			} catch (RuntimeException e) {
				chat = null;
			}
			if (chat == null) {
				// After this step chat is a non-null Chat; on failure its msg is null, and
				// onPostExecute then skips the adapter.
				chat = new Chat();
			}
			
			//B.将Json的数据补充Info和img，并对较长的Question进行缩略显示后返回（问题和回复两项）
			if (chat.getMsg()!=null && chat.getMsg().getInfo().size() >= 2) {
				// Info and images are added, long questions are shortened, and the processed Chat
				// is returned as the task result.
				return CommonUtils.limitChat(CommonUtils.addChatInfoToHistory(chat,false));
			}
			
			return chat;
		}

		@Override
		protected void onPostExecute(Chat result) {
			
			//首先进行界面UI的控制显示
			progressBar.setVisibility(View.GONE);
			replyChatListview.setVisibility(View.VISIBLE);
			// The adapter is built from the chat field rather than from result and gets the
			// ListView so it can work with it.
			if (chat.getMsg()!=null) {
				ChatAdapter chatAdapter = new ChatAdapter(ReplyChatHistory.this,chat,replyChatListview);
				replyChatListview.setAdapter(chatAdapter);
			}
			
			super.onPostExecute(result);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute, so no views of the destroyed activity are touched.
		getInitChatTask.cancel(false); //中断异步
	}

	
	
}
