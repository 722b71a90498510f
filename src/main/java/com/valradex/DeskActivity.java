/*
 * Lists the departments of one hospital. initView reads the hospital id from the intent, fills the
 * request parameters and starts GetDeskListTask. The task posts the request and parses the reply
 * on a background thread. Back on the main thread it hides the progress bar and attaches a
 * DeskAdapter if the parsed list is present. onDestroy cancels the task so its result is not
 * delivered to a destroyed screen.
 */
package com.valradex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.adapter.DeskAdapter;
import com.valradex.data.DataCenter;
import com.valradex.model.DeskList;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeskActivity extends BaseActivity {
	public static final String TAG = "DeskActivity";
	private TextView activityTitle;
	private ListView deskListView;
	private ProgressBar progressBar;
	private Button backButton;
	/**
	 * Filled once in initView before the task starts, and only read by the task afterwards.
	 */
	private Map<String,String> apiParmasDeskList;
	/**
	 * Starts as a placeholder with an empty list and is replaced by the parsed result on the
	 * background thread.
	 */
	private DeskList deskList;
	private int hospitalId;
	private GetDeskListTask getDeskListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk);
		
		initView();
	}
	
	public void initView() {
		deskList = new DeskList();
		deskList.setMsg(new ArrayList<>());
		
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.desk);
		
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeskActivity.this.finish();
			}
		});
		
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		
		deskListView = findViewById(R.id.desk_listview);
		// Taps on rows are accepted but do nothing.
		deskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		Intent intent = getIntent();
		// An intent without "hospitalid" falls back to 0, which is then sent as the string "0".
		hospitalId = intent.getIntExtra("hospitalid", 0);
		
		apiParmasDeskList = new HashMap<String, String>();
		apiParmasDeskList.put("type", "0");
		apiParmasDeskList.put("hospitalid", String.valueOf(hospitalId));
		getDeskListTask = new GetDeskListTask();
		getDeskListTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing false lets a running request finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute, so the list view is not touched.
		getDeskListTask.cancel(false);
	}
	
	private class GetDeskListTask extends AsyncTask<Void, Void, DeskList> {
		@Override
		protected DeskList doInBackground(Void... params) {
			String jsonDeskList = HttpUtils.doPost(apiParmasDeskList, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_OFFICELIST());
			IWLog.i(TAG, jsonDeskList);
			deskList = JsonUtils.parseDeskListFromJson(jsonDeskList);
			return deskList;
		}
		
		@Override
		protected void onPostExecute(DeskList result) {
			progressBar.setVisibility(View.GONE);
			// When the parsed list is null the progress bar is still hidden, leaving an empty list
			// on screen.
			if(result.getMsg()!=null) {
				deskListView.setAdapter(new DeskAdapter(getApplicationContext(), result, deskListView));
			}
			super.onPostExecute(result);
		}
	}
}
