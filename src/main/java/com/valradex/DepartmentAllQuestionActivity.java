package com.valradex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.adapter.QuestionAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.GroupChildGridInfo;
import com.valradex.model.QuestionList;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.views.RefreshableListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 科室问答：首页所选科室（TransferData 的 DEPARTMENT_TYPE）的全部问题，点击回复查看对话，可发布新问题
 */
public class DepartmentAllQuestionActivity extends BaseActivity {
	public static final String TAG = "DepartmentAllQuestionActivity";
	private RefreshableListView questionListView;
	private ProgressBar progressBar;
	private TextView noMsgTextView;
	private int departmentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_question);

		departmentType = DataCenter.getTransferData().getDEPARTMENT_TYPE();
		TextView activityTitle = findViewById(R.id.activity_title);
		for (GroupChildGridInfo info : DataCenter.questionTypeChild.getMsg()) {
			if (info.getParent() == 0 && info.getId() == departmentType) {
				activityTitle.setText(info.getName());
			}
		}
		Button askButton = findViewById(R.id.activity_message);
		askButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {
					startActivity(new Intent(DepartmentAllQuestionActivity.this, SendMyQuestionActivity.class));
				} else {
					startActivity(new Intent(DepartmentAllQuestionActivity.this, LoginActivity.class));
				}
			}
		});
		progressBar = findViewById(R.id.progress_pb);
		noMsgTextView = findViewById(R.id.no_msg_textView);
		questionListView = findViewById(R.id.question_listview);
		questionListView.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshableListView listView) {
				new GetQuestionListTask().execute();
			}
		});
		new GetQuestionListTask().execute();
	}

	private class GetQuestionListTask extends AsyncTask<Void, Void, QuestionList> {
		@Override
		protected QuestionList doInBackground(Void... params) {
			Map<String, String> apiParmasQuestionList = new HashMap<String, String>();
			apiParmasQuestionList.put("questiontype", String.valueOf(departmentType));
			apiParmasQuestionList.put("lasttime", "");
			apiParmasQuestionList.put("page", "");
			String json = HttpUtils.doPost(apiParmasQuestionList, DataCenter.getCommonData().getURL_NAMESPACE()
					+ DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_QUESTIONLIST());
			return json == null || !json.contains("true") ? null : JsonUtils.parseQuestionListFromJson(json);
		}

		@Override
		protected void onPostExecute(QuestionList questionList) {
			progressBar.setVisibility(View.GONE);
			questionListView.completeRefreshing();
			noMsgTextView.setVisibility(questionList == null ? View.VISIBLE : View.GONE);
			if (questionList != null) {
				questionListView.setAdapter(new QuestionAdapter(DepartmentAllQuestionActivity.this, questionList,
						questionListView, 1));
			}
		}
	}
}
