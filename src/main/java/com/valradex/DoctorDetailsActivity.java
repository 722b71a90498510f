/*
 * Shows one doctor's profile. initView reads the doctor id from the intent and starts
 * GetDoctorTask. Off the main thread, the task posts the id and parses the reply into the doctor
 * field. When the reply carries doctor info, it also downloads the portrait into doctorIconBitmap.
 * onPostExecute then hides the progress bar and, if info is present, initDoctorDetails copies the
 * fields and the portrait into the views. onDestroy cancels the task.
 */
package com.valradex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valradex.data.DataCenter;
import com.valradex.model.Doctor;
import com.valradex.model.DoctorInfo;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class DoctorDetailsActivity extends BaseActivity {
	public static final String TAG = "DoctorDetailsActivity";
	private TextView activityTitle;
	private Button backButton;
	private ProgressBar progressBar;
	private Button orderNowButton;
	private Button chatNowButton;
	private ImageView doctorIcon;
	private Bitmap doctorIconBitmap;
	private TextView doctorTitle;
	private TextView doctorName;
	private TextView doctorOname;
	private TextView doctorHname;
	private TextView doctorDesc;
	private RelativeLayout doctorDescLayout;
	private Map<String,String> apiParmasDoctor;
	/**
	 * Starts as a placeholder with empty info and is replaced in the background. initDoctorDetails
	 * reads this field rather than the task result, which is the same object.
	 */
	private Doctor doctor;
	/**
	 * Read from "doctorid" with a default of 0 and turned into text for the request, so 42 becomes
	 * "42".
	 */
	private int did;
	private GetDoctorTask getDoctorTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_details);
		
		initView();
	}
	
	public void initView() {
		doctor = new Doctor();
		doctor.setMsg(new DoctorInfo());
		
		activityTitle = findViewById(R.id.activity_title);
		initTitle();
		
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorDetailsActivity.this.finish();
			}
		});
		
		// Created empty here and filled with "doctorid" by the task just before the request.
		apiParmasDoctor = new HashMap<String, String>();
		
		progressBar = findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		
		doctorIcon = findViewById(R.id.doctor_icon);
		doctorTitle = findViewById(R.id.doctor_title);
		doctorName = findViewById(R.id.doctor_name);
		doctorOname = findViewById(R.id.doctor_oname);
		doctorHname = findViewById(R.id.doctor_hname);
		doctorDesc = findViewById(R.id.doctor_desc);
		doctorDescLayout = findViewById(R.id.doctor_desc_layout);
		// The pre-draw listener runs before the first frame only: it removes itself, because
		// setWidth lays the view out again and a listener left registered would repeat every frame.
		// It logs the screen width minus 30 and sets the description width to 100. Returning true
		// lets the frame draw.
		doctorDescLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				IWLog.i(TAG, (DataCenter.getCommonData().getWidth()-30)+"");
				doctorDescLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				doctorDesc.setWidth(100);
				return true;
			}
		});
		
		Intent intent = getIntent();
		did = intent.getIntExtra("doctorid", 0);
		getDoctorTask = new GetDoctorTask(did+"");
		getDoctorTask.execute();
	}
	
	public void initTitle() {
		activityTitle.setText(R.string.doctor_details);
	}
	
	/**
	 * Must run on the main thread after GetDoctorTask has set both doctor and doctorIconBitmap,
	 * because it reads both fields directly.
	 */
	public void initDoctorDetails() {
		doctorTitle.setText(doctor.getMsg().getTitle());
		doctorName.setText(doctor.getMsg().getName());
		doctorOname.setText(doctor.getMsg().getOname());
		doctorHname.setText(doctor.getMsg().getHname());
		doctorDesc.setText(doctor.getMsg().getIntro());
		// doctorIconBitmap stays null if no info came back, which leaves the icon empty.
		doctorIcon.setImageBitmap(doctorIconBitmap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing false lets a running request finish, but onPostExecute is then skipped, so the
		// views of a destroyed screen are not filled.
		getDoctorTask.cancel(false);
	}
	
	private class GetDoctorTask extends AsyncTask<Void, Void, Doctor> {
		String did;
		public GetDoctorTask(String did) {
			this.did = did;
		}
		
		@Override
		protected Doctor doInBackground(Void... params) {
			apiParmasDoctor.put("doctorid", did);
			String jsonDoctor = HttpUtils.doPost(apiParmasDoctor, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_DOCTORINFO());
			IWLog.i(TAG, jsonDoctor);
			// 失败时 msg 是文字，不能解析为医生信息
			doctor = jsonDoctor == null || jsonDoctor.contains("\"result\":false") ? new Doctor()
					: JsonUtils.parseDoctorFromJson(jsonDoctor);
			// The portrait is fetched in the same background pass, so it is ready before
			// onPostExecute runs. When there is no info, no download is made and the icon bitmap
			// stays null.
			if(doctor.getMsg()!=null) {
				String imageKey = doctor.getMsg().getPic();
				// With a pic key of k1 the URL is URL_IMAGE followed by ?key=k1&type=l and then
				// DataCenter.GET_IMAGE_VERSION_CODE.
				String imageUrl = DataCenter.getCommonData().getURL_IMAGE() + "?key="+imageKey+"&type=l"+DataCenter.GET_IMAGE_VERSION_CODE;
				doctorIconBitmap = HttpUtils.getHttpBitmap(imageUrl);
			}
			return doctor;
		}
		
		@Override
		protected void onPostExecute(Doctor result) {
			progressBar.setVisibility(View.GONE);
			// Without info only the progress bar is hidden, and the views keep whatever the layout
			// gave them.
			if(result.getMsg()!=null) {
				initDoctorDetails();
			}
			super.onPostExecute(result);
		}
	}
}
