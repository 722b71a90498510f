package com.valradex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.valradex.adapter.GroupChildGridAdapter;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.GroupChildGridInfo;
import com.valradex.model.NewQuestion;
import com.valradex.model.QuestionTypeChild;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提问：选择当前科室（TransferData 的 DEPARTMENT_TYPE）下的分类，填写问题后发布
 */
public class SendMyQuestionActivity extends BaseActivity {
	public static final String TAG = "SendMyQuestionActivity";
	private QuestionTypeChild typeChild;
	private GroupChildGridAdapter adapter;
	private int selIndex;
	private EditText questionEditText;
	private NewQuestion newQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_question);

		findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 科室名称在分类数据中（parent 为 0 的一项）
		int department = DataCenter.getTransferData().getDEPARTMENT_TYPE();
		String departmentName = "";
		for (GroupChildGridInfo info : DataCenter.questionTypeChild.getMsg()) {
			if (info.getParent() == 0 && info.getId() == department) {
				departmentName = info.getName();
			}
		}
		typeChild = CommonUtils.getWindowChildData(String.valueOf(department), departmentName);
		selIndex = Math.min(getIntent().getIntExtra("typeChildSelIndex", 0), typeChild.getMsg().size() - 1);

		adapter = new GroupChildGridAdapter(this);
		adapter.setList(typeChild.getMsg());
		adapter.changeState(selIndex);
		GridView gridView = findViewById(R.id.question_type_gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != selIndex) {
					adapter.changeState(position);
					selIndex = position;
				}
			}
		});

		questionEditText = findViewById(R.id.question_editText);
		Button sendButton = findViewById(R.id.send_question_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = questionEditText.getText().toString().trim();
				if (content.equals("")) {
					Toast.makeText(getApplicationContext(), "问题内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				new Thread() {
					public void run() {
						Map<String, String> apiParmasNewQuestion = new HashMap<String, String>();
						apiParmasNewQuestion.put("userid", String.valueOf(ValraDexAndroidPreference
								.getUserToken(getApplicationContext())));
						apiParmasNewQuestion.put("questiontype", String.valueOf(typeChild.getMsg().get(selIndex).getId()));
						apiParmasNewQuestion.put("content", content);
						String json = HttpUtils.doPost(apiParmasNewQuestion, DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_NEWQUESTION());
						newQuestion = json == null ? null : JsonUtils.parseNewQuestionFromJson(json);
						handler.sendEmptyMessage(newQuestion != null && newQuestion.isResult() ? ValraDexMessage.SEND_NEW_QUESTION_FINISH : ValraDexMessage.SEND_NEW_QUESTION_ERROR);
					}
				}.start();
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ValraDexMessage.SEND_NEW_QUESTION_FINISH: // 发布咨询成功，推送服务进入快速查询
				ValraDexAndroidPreference.setServiceIndex(getApplicationContext(), 0);
				ValraDexAndroidPreference.setServiceIndexNomail(getApplicationContext(), 0);
				ValraDexAndroidPreference.setFastSearchFlag(getApplicationContext(), true);
				Toast.makeText(getApplicationContext(), "发布咨询成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case ValraDexMessage.SEND_NEW_QUESTION_ERROR: // 发布咨询失败
				Toast.makeText(getApplicationContext(),
						newQuestion == null ? getString(R.string.no_network_error) : String.valueOf(newQuestion.getMsg()),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
