package com.valradex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.adapter.ChatListAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.UnRead;
import com.valradex.model.UserChatList;
import com.valradex.model.UserChatListItem;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.MyAlertDialog;
import com.valradex.views.RefreshableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *	问题列表Activity
 */
public class ValraDexAndroidChatListActivity extends BaseActivity {

	public static final String TAG = "ValraDexAndroidChatListActivity";

	private GetMyChatListTask getMyChatListTask;
	
	private String userid;
	
	private RefreshableListView myChatListView;
	private UserChatList userChatList;
	private Map<String, String> apiParmasMyChatList;
	private TextView activityTitle;
	private Button activityMessage;
	private ProgressBar progressBar;
	private ImageView noMsgImage;
	private TextView noMsgTextView;
	private TextView msgCountTextView;
	private Map<String, String> apiParmasUnread;
	private UnRead unRead;
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what ) {
			case ValraDexMessage.USER_MAIN_UNREAD_FINISH:
				if( unRead.getMsg().getChannelcount() < 1 ) {
					msgCountTextView.setVisibility(View.INVISIBLE);
					DataCenter.getTransferData().setUnRead(0);
				} else {
					msgCountTextView.setVisibility(View.VISIBLE);
					msgCountTextView.setText(String.valueOf(unRead.getMsg().getChannelcount()));
					DataCenter.getTransferData().setUnRead(unRead.getMsg().getChannelcount());
				}
				break;
				default:
					break;
			}
		}
		
	};
	
	/* Activity life cycle methods */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_question);
		
		activityTitle = findViewById(R.id.activity_title);
		activityMessage = findViewById(R.id.activity_message);
		activityMessage.setVisibility(View.GONE);
		activityTitle.setText(R.string.main_question);
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( CommonUtils.isNetworkConnected(getApplicationContext()) ) {
			new Thread(){
				public void run() {
					apiParmasUnread = new HashMap<String, String>();
					apiParmasUnread.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(ValraDexAndroidChatListActivity.this.getApplicationContext())));
					String getUnReadJson = HttpUtils.doPost(apiParmasUnread, DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_UNREADCOUNT());
					unRead = JsonUtils.parseUnReadFromJson(getUnReadJson);
					if( unRead != null && unRead.isResult() ) {
						Message msg = new Message();
						msg.what = ValraDexMessage.USER_MAIN_UNREAD_FINISH;
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}
	
	public void initView() {
		noMsgImage = findViewById(R.id.no_msg_image);
		noMsgTextView = findViewById(R.id.no_msg_textView);
		msgCountTextView = findViewById(R.id.msg_count_textView);
		userChatList = new UserChatList();
		userChatList.setMsg(new ArrayList<UserChatListItem>());
		apiParmasMyChatList = new HashMap<String, String>();
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		// 定义listView
		myChatListView = findViewById(R.id.question_listview);
		// listView监听请求数据事件
		myChatListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshableListView listview) {
				getMyChatListTask = new GetMyChatListTask(userid);
				getMyChatListTask.execute();
			}
		});
		// listView监听单击事件
		myChatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 列表第一行是下拉刷新的头部
					position -= myChatListView.getHeaderViewsCount();
					if( position < 0 || position >= userChatList.getMsg().size() ) {
						return;
					}
					if( userChatList.getMsg().get(position).getChatid() != 0 ) {
						DataCenter.getTransferData().setTO_CHAT_NOW_FROM(3);
						view.findViewById(R.id.chat_count_text).setVisibility(View.INVISIBLE);
						Intent intent = new Intent(ValraDexAndroidChatListActivity.this, ChatNowActivity.class);
						intent.putExtra("userChatListItem", userChatList.getMsg().get(position));
						ValraDexAndroidChatListActivity.this.startActivity(intent);
					} else {
						MyAlertDialog noAnswerDialog = new MyAlertDialog(ValraDexAndroidChatListActivity.this, R.style.MyDialog, "您的咨询尚未有人回复");
						noAnswerDialog.show();
					}
				}
		});
		userid = String.valueOf(ValraDexAndroidPreference.getUserToken(this));
		getMyChatListTask = new GetMyChatListTask(userid);
		if( CommonUtils.isNetworkConnected(getApplicationContext()) ) {
			getMyChatListTask.execute();
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	// 异步加载对话列表
	private class GetMyChatListTask extends AsyncTask<Void, Void, UserChatList>{

		String userid;
	   	public GetMyChatListTask(String userid){
	   		this.userid = userid;
	   	}   	
		@Override
		protected void onPreExecute() {
			noMsgImage.setVisibility(View.GONE);
			noMsgTextView.setVisibility(View.GONE);
		}
		
		@Override
		protected UserChatList doInBackground(Void... params) {
			apiParmasMyChatList.put("userid", userid);
			String jsonUserChatList = HttpUtils.doPost(apiParmasMyChatList, 
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_USERCHATLIST());
			IWLog.i(TAG, "jsonUserChatList " + jsonUserChatList);
			UserChatList list;
			try {
				list = JsonUtils.parseUserChatListFromJson(jsonUserChatList);
			} catch (RuntimeException e) {
				// 失败时 msg 是文字
				list = null;
			}
			if (list != null && list.getMsg() != null) {
				userChatList = list;
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(UserChatList userChatList) {
			progressBar.setVisibility(View.GONE);
			if (userChatList != null && userChatList.getMsg()!= null)
				{
				if (!userChatList.isResult() || userChatList.getMsg().size() == 0) {
					noMsgImage.setVisibility(View.VISIBLE);
					noMsgTextView.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "您还未进行对话", Toast.LENGTH_SHORT).show();
				} else {
					myChatListView.setAdapter(new ChatListAdapter(ValraDexAndroidChatListActivity.this, userChatList, myChatListView));
				}
				}
			// 下拉刷新完成（首次加载时无刷新，调用无影响）
			myChatListView.completeRefreshing();
			super.onPostExecute(userChatList);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
