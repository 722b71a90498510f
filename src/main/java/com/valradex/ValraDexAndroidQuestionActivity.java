/*
 * Shows a list of questions fetched from the server for the stored user token, with
 * pull-to-refresh and a clickable footer that loads more entries. Each load creates a new
 * GetQuestionListTask, which posts userid, lasttime and page parameters and then either appends
 * the parsed questions to the shared questionList or replaces that list after a refresh. The UI
 * sets flags before each task runs, and onPostExecute reads them to decide how to finish. After a
 * first load it does nothing extra, after a load-more it restores the scroll position, and after a
 * pull it ends the refresh animation.
 */
package com.valradex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.adapter.QuestionAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.Question;
import com.valradex.model.QuestionList;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.RefreshableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValraDexAndroidQuestionActivity extends BaseActivity {
	public static final String TAG = "ValraDexAndroidQuestionActivity";
	private QuestionList questionList;
	private TextView activityTitle;
	private RefreshableListView questionListView;
	private ProgressBar progressBar;
	private ProgressBar progressBarFoot;
	private Button backButton;
	private String userid;
	private GetQuestionListTask getQuestionListTask;
	/**
	 * A single map is reused by every task, and each run overwrites all three keys before posting.
	 */
	private Map<String, String> apiParmasQuestionList;
	private View foot;
	/**
	 * Set when the response is null or contains "false"; in that case onPostExecute keeps the
	 * current adapter.
	 */
	private boolean questionNullFlag = false;
	/**
	 * Stays true until the first onPostExecute, or is cleared at once when offline, so the first
	 * load neither scrolls nor calls completeRefreshing.
	 */
	private boolean firstFlag = true;
	private boolean moreFlag = false;
	private boolean refreshFlag = false;
	private int departmentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_question);

		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.main_question);
		apiParmasQuestionList = new HashMap<String, String>();
		initView();
	}

	public void initView() {
		questionList = new QuestionList();
		questionList.setMsg(new ArrayList<Question>());
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		questionListView = findViewById(R.id.question_listview);
		questionListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {

			@Override
			public void onRefresh(RefreshableListView listView) {
				// This flag makes the task replace the list instead of appending to it.
				refreshFlag = true;
				getQuestionListTask = new GetQuestionListTask(userid, "", "");
				getQuestionListTask.execute();
			}
		});
		foot = LayoutInflater.from(this).inflate(R.layout.foot, null);
		progressBarFoot = foot.findViewById(R.id.progress_pb);
		foot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBarFoot.setVisibility(View.VISIBLE);
				// The dateadd of the last question in the list is converted by TimeStamp2Date and
				// sent as lasttime.
				String lastTime = CommonUtils.TimeStamp2Date(String.valueOf(questionList.getMsg().get(questionList.getMsg().size() - 1).getDateadd()));
				IWLog.i(TAG, lastTime);
				moreFlag = true;
				getQuestionListTask = new GetQuestionListTask(userid, lastTime, "");
				getQuestionListTask.execute();
			}
		});
		
		questionListView.addFooterView(foot);
		
		// The listeners above read this field when they fire, so they also use the token stored
		// here.
		userid = String.valueOf(ValraDexAndroidPreference.getUserToken(
				getApplicationContext()));
		getQuestionListTask = new GetQuestionListTask(userid, "", "");
		// Without a network connection nothing is fetched, the spinner is hidden so it does
		// not spin forever, and a later pull-to-refresh is not taken for the first load.
		if(CommonUtils.isNetworkConnected(getApplicationContext())){	
			getQuestionListTask.execute();
		}else{
			progressBar.setVisibility(View.GONE);
			firstFlag = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With false, a request already running is not interrupted, but AsyncTask then skips
		// onPostExecute for it.
		getQuestionListTask.cancel(false);
	}

	// The back key is swallowed on this screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class GetQuestionListTask extends AsyncTask<Void, Void, QuestionList> {
		String userid;
		String lasttime;
		String page;

		public GetQuestionListTask(String userid, String lasttime, String page) {
			this.userid = userid;
			this.lasttime = lasttime;
			this.page = page;	
		}

		@Override
		protected QuestionList doInBackground(Void... params) {
			// These writes go to the activity's shared map from the background thread.
			apiParmasQuestionList.put("userid", userid);
			apiParmasQuestionList.put("lasttime", lasttime);
			apiParmasQuestionList.put("page", page);

			String jsonQuestionList = HttpUtils.doPost(apiParmasQuestionList, DataCenter.getCommonData().getURL_NAMESPACE()
					+ DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_QUESTIONLIST());
			IWLog.i(TAG, jsonQuestionList);
			if (jsonQuestionList == null) {
				// 没有应答：列表不变
				questionNullFlag = true;
			} else if (jsonQuestionList.contains("true")) {
				questionNullFlag = false;
				// Append path: the parsed questions are added in order to the end of the existing
				// list.
				if(!refreshFlag){
					QuestionList questionListAdd = JsonUtils.parseQuestionListFromJson(jsonQuestionList);
					List<Question> questions = questionList.getMsg();
					for (int i = 0; i < questionListAdd.getMsg().size(); i++) {
						Question question = questionListAdd.getMsg().get(i);
						questions.add(question);	
					}
					questionList.setMsg(questions);
				}else{
					// A refresh swaps in a new list object and clears refreshFlag so the next load
					// appends again.
					questionList = JsonUtils.parseQuestionListFromJson(jsonQuestionList);
					refreshFlag = false;
				}		
			} else if (jsonQuestionList.contains("false")) {
				questionNullFlag = true;
			}
			// The shared list is returned even when the response was null or "false", so the
			// caller always gets a non-null list.
			return questionList;
		}

		@Override
		protected void onPostExecute(QuestionList questionList) {
			progressBar.setVisibility(View.GONE);
			progressBarFoot.setVisibility(View.INVISIBLE);
			// When the list holds fewer than 20 items, for example 15, the footer is hidden and no
			// further load-more clicks are possible.
			if(questionList.getMsg().size() <20){
				foot.setVisibility(View.GONE);
			}
			if (!questionNullFlag) {
				questionListView.setAdapter(new QuestionAdapter(ValraDexAndroidQuestionActivity.this, questionList,questionListView,0));
			}
			if(firstFlag){
				firstFlag = false;
			}else{
				if(moreFlag){
					// This scrolls back to the point where the older rows end. For example, 40
					// items gives row 20.
					questionListView.setSelection(questionList.getMsg().size() - 20);
					moreFlag = false;
				}else{
					// When neither the first load nor a load-more applies, the load came from
					// pull-to-refresh, so the header refresh state is ended here.
					questionListView.completeRefreshing();
				}
			}
			super.onPostExecute(questionList);
		}
	}
}
