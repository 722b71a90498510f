/*
 * Lists the doctors of one hospital and opens a doctor's details on tap. initView sends the
 * hospital id from the intent through GetDoctorListTask. The task posts the request and parses the
 * reply off the main thread, then hides the progress bar and attaches a DoctorAdapter. Tapping a
 * row passes that doctor's id to DoctorDetailsActivity under "doctorid". onDestroy cancels the
 * task.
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

import com.valradex.adapter.DoctorAdapter;
import com.valradex.data.DataCenter;
import com.valradex.model.DoctorList;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorActivity extends BaseActivity {
	public static final String TAG = "DoctorActivity";
	private TextView activityTitle;
	private ListView doctorListView;
	private ProgressBar progressBar;
	private Button backButton;
	private Map<String,String> apiParmasDoctorList;
	/**
	 * Holds the placeholder until the task replaces it with the parsed list. The click handler
	 * reads this field, so it must be the same object the adapter shows.
	 */
	private DoctorList doctorList;
	private int hospitalId;
	private GetDoctorListTask getDoctorListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		
		initView();
	}
	
	public void initView() {
		doctorList = new DoctorList();
		doctorList.setMsg(new ArrayList<>());
		
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.doctor);
		
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorActivity.this.finish();
			}
		});
		
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		
		doctorListView = findViewById(R.id.doctor_listview);
		doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only once the adapter is set in onPostExecute, so position indexes
				// the parsed list; for the third row position is 2.
				Intent intent = new Intent(DoctorActivity.this,DoctorDetailsActivity.class);
				intent.putExtra("doctorid", doctorList.getMsg().get(position).getId());
				startActivity(intent);
			}
		});
		
		Intent intent = getIntent();
		// A missing "hospitalid" falls back to 0 and is sent as "0".
		hospitalId = intent.getIntExtra("hospitalid", 0);
		
		apiParmasDoctorList = new HashMap<String, String>();
		apiParmasDoctorList.put("type", "0");
		apiParmasDoctorList.put("hospitalid", String.valueOf(hospitalId));
		getDoctorListTask = new GetDoctorListTask();
		getDoctorListTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With false a request already in progress is not interrupted, but onPostExecute is
		// skipped, so no adapter is set after destroy.
		getDoctorListTask.cancel(false);
	}
	
	private class GetDoctorListTask extends AsyncTask<Void, Void, DoctorList> {
		@Override
		protected DoctorList doInBackground(Void... params) {
			String jsonDoctorList = HttpUtils.doPost(apiParmasDoctorList, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_DOCTORLIST());
			IWLog.i(TAG, jsonDoctorList);
			doctorList = JsonUtils.parseDoctorListFromJson(jsonDoctorList);
			return doctorList;
		}
		
		@Override
		protected void onPostExecute(DoctorList result) {
			progressBar.setVisibility(View.GONE);
			// A null list from the parser hides the progress bar without setting an adapter, so no
			// rows appear and none can be tapped.
			if(result.getMsg()!=null) {
				doctorListView.setAdapter(new DoctorAdapter(getApplicationContext(), result, doctorListView));
			}
			super.onPostExecute(result);
		}
	}
}
