package com.valradex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.ResponseMessage;
import com.valradex.model.UserInfo;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

public class ValraDexAndroidHomeActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = "ValraDexAndroidHomeActivity";
	private Button yankeButton;
	private Button chankeButton;
	private Button fukeButton;
	private Button meirongzhengxingButton;
	private Button pfkButton;
	private Button zongyiButton;
	// 数据
	public static String area;
	public static String cityCode;
	public static String cityChildCode;
	private final int SING_CHOICE_CITY_DIALOG = 1;
	// 选择城市
	ChoiceOnClickListener choiceListener; // 记录点击位置的侦听器
	private Map<String,String> apiParmasUpdatePersonalDetails;
	private Button changeAreaButton;
	private TextView areaShowTextView;
	private ProgressDialog dialogUpdUserInfo;
	String imei;
	private ResponseMessage responseMessage;
	private Button hzyyButton;
	private Button hdzqButton;
	
	private RelativeLayout mainHomeTopLayout;
	private UserInfo userInfo;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what ) {
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH:
					// 地址
					int which = choiceListener.getWhich();
					String city = getResources().getStringArray(R.array.cities)[which];
					
					IWLog.i(TAG, city);
					
					String cityCodeStr = getResources().getStringArray(R.array.cities_code)[which];
					
					IWLog.i(TAG, cityCodeStr);
					cityCode = cityCodeStr;
					areaShowTextView.setText(city);
					ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(), city);
					dialogUpdUserInfo.cancel();
					Toast.makeText(ValraDexAndroidHomeActivity.this.getApplicationContext(), responseMessage.getMsg() + "", Toast.LENGTH_SHORT).show();
					break;
			
	
				case ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR:
					dialogUpdUserInfo.cancel();
					Toast.makeText(ValraDexAndroidHomeActivity.this.getApplicationContext(), responseMessage.getMsg() + "", Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_home);
        
        initView();
		
	}
	
	private void initView(){
        // 首页头部图片
        mainHomeTopLayout = findViewById(R.id.main_home_top_layout);
        int topLayoutHeight = ValraDexAndroidPreference.getWindowWidth(getApplicationContext()) * 100 / 235;
        LinearLayout.LayoutParams mainHomeTopLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, topLayoutHeight);
        mainHomeTopLayout.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) mainHomeTopLayoutParams));
        
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); // 取出IMEI
		imei = tm.getDeviceId();
		
        yankeButton = findViewById(R.id.btn_yk);
        chankeButton = findViewById(R.id.btn_ck);
        fukeButton = findViewById(R.id.btn_fk);
        meirongzhengxingButton = findViewById(R.id.btn_mrzx);
        pfkButton = findViewById(R.id.btn_pfk);
        zongyiButton = findViewById(R.id.btn_zy);
        hzyyButton = findViewById(R.id.btn_hzyy);
        hdzqButton = findViewById(R.id.btn_hdzq);
        
        yankeButton.setOnClickListener(this);
        chankeButton.setOnClickListener(this);
        fukeButton.setOnClickListener(this);
        meirongzhengxingButton.setOnClickListener(this);
        pfkButton.setOnClickListener(this);
        zongyiButton.setOnClickListener(this);
        hzyyButton.setOnClickListener(this);
        hdzqButton.setOnClickListener(this);
        
        changeAreaButton = findViewById(R.id.change_area_button);
        changeAreaButton.setOnClickListener(this);
        areaShowTextView = findViewById(R.id.area_show_textView);
        
        dialogUpdUserInfo = new ProgressDialog(this); // 加载数据动画
		dialogUpdUserInfo.setTitle("更新位置信息");
		dialogUpdUserInfo.setMessage("加载中请稍后...");
		dialogUpdUserInfo.setIndeterminate(true);
		dialogUpdUserInfo.setCancelable(false);
	}

	int selPositionResume = 0;
	@Override
	protected void onResume() {
		super.onResume();
		IWLog.i(TAG, ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()));
		// 城市信息
		if( ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()).equalsIgnoreCase("") ) {
			area = ValraDexAndroidPreference.getCityName(getApplicationContext());
			areaShowTextView.setText(ValraDexAndroidPreference.getCityName(getApplicationContext()));
		} else {
			area = ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext());
			areaShowTextView.setText(ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()));
		}
		
		String[] cities = getResources().getStringArray(R.array.cities);
		
		for( int i = 0; i < cities.length; i++ ) {
			if( area.contains(cities[i]) ) {
				selPositionResume = i;
			}
		}
		
		String[] cities_code = getResources().getStringArray(R.array.cities_code);
		
		cityCode = cities_code[selPositionResume];
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
		// 城市选择
		case R.id.change_area_button:
			MyCityDialog cityDlg = new MyCityDialog(ValraDexAndroidHomeActivity.this, R.style.MyDialog, area, areaShowTextView, TAG);
			cityDlg.show();
			break;
		
		// 美容整形
		case R.id.btn_mrzx:
			Intent intentMrzx = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(10);
			ValraDexAndroidHomeActivity.this.startActivity(intentMrzx);
			break;
		
		// 妇科
		case R.id.btn_fk:
			Intent intentFk = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(11);
			ValraDexAndroidHomeActivity.this.startActivity(intentFk);
			break;
		
		// 产科
		case R.id.btn_ck:
			Intent intentCk = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(12);
			ValraDexAndroidHomeActivity.this.startActivity(intentCk);
			break;
		
		// 皮肤科
		case R.id.btn_pfk:
			Intent intentPfk = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(13);
			ValraDexAndroidHomeActivity.this.startActivity(intentPfk);
			break;
			
		// 中医
		case R.id.btn_zy:
			Intent intentZy = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(16);
			ValraDexAndroidHomeActivity.this.startActivity(intentZy);
			break;
			
		// 眼科
		case R.id.btn_yk:
			Intent intentYk = new Intent(ValraDexAndroidHomeActivity.this, DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(14);
			ValraDexAndroidHomeActivity.this.startActivity(intentYk);
			break;
			
		// 医院
		case R.id.btn_hzyy:
			Intent intentHzyy = new Intent(ValraDexAndroidHomeActivity.this, MyBrowserActivity.class);
			intentHzyy.putExtra("html5url", DataCenter.getCommonData().getURL_NAMESPACE() + "/hospital/" +
					"?citycode=" + cityCode + "&deviceid=" + 
					ValraDexAndroidPreference.getActivateValue(getApplicationContext()));
			startActivity(intentHzyy);
			break;
		
		// 互动专区的链接
		case R.id.btn_hdzq:
			Intent intentHdzq = new Intent(ValraDexAndroidHomeActivity.this, MyBrowserActivity.class);
			intentHdzq.putExtra("html5url", DataCenter.getCommonData().getURL_HTML5() + "?userid=" + ValraDexAndroidPreference.getUserToken(getApplicationContext())
					+ "&city=" + area + "&citycode=" +
					cityCode + "&jingwei=" + ValraDexAndroidPreference.getJingWei(getApplicationContext()) 
					+ "&deviceid=" + ValraDexAndroidPreference.getActivateValue(getApplicationContext()) + "&token=" + imei);
			startActivity(intentHdzq);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null; // 对话框
		AlertDialog.Builder builder;
		switch (id) {
		case SING_CHOICE_CITY_DIALOG: // 单选列表框
			// 当前地址
			String currentAddress = area;
			
			String[] cities = getResources().getStringArray(R.array.cities);
			
			int selPosition = 0;
			
			for( int i = 0; i < cities.length; i++ ) {
				if( currentAddress.contains(cities[i]) ) {
					selPosition = i;
				}
			}
			
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("选择所属地区");
			
			choiceListener = new ChoiceOnClickListener();
			// 设置一个单项选择下拉框
			/**
			 * 第一个参数指定要显示的一组单选框的数据集合，第二个参数指定默认勾选的索引，第三个参数给每一个单选项绑定一个监听器
			 */
			builder.setSingleChoiceItems(R.array.cities, selPosition, choiceListener);
			
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int choiceWhich = choiceListener.getWhich();
					
					String cityCodeStr = getResources().getStringArray(R.array.cities_code)[choiceWhich];
					
					IWLog.i(TAG, cityCodeStr);
					cityCode = cityCodeStr;
					
					dialogUpdUserInfo.show();
					
					// 开启线程更新用户信息
					new Thread() {
						public void run() {
							apiParmasUpdatePersonalDetails = new HashMap<String, String>();
							apiParmasUpdatePersonalDetails.put("city", cityCode);
							apiParmasUpdatePersonalDetails.put("userid", String.valueOf(ValraDexAndroidPreference.getUserToken(ValraDexAndroidHomeActivity.this.getApplicationContext())));
							String getUpdatePersonalDetailsJson = HttpUtils.doPost(apiParmasUpdatePersonalDetails, 
									DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
									DataCenter.getCommonData().getREQUEST_UPDUSERINFO());
							responseMessage = JsonUtils.parseResponseMessageFromJson(getUpdatePersonalDetailsJson);
							
							if( responseMessage.isResult() ) {
								Message msg = new Message();
								msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_FINISH;
								handler.sendMessage(msg);
							} else if( !responseMessage.isResult() ) {
								Message msg = new Message();
								msg.what = ValraDexMessage.USER_UPDATE_PERSONAL_DETAILS_ERROR;
								handler.sendMessage(msg);
							}
						}
					}.start();

				}
			};
			// 确定按钮
			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	

	/**
	 * 单项选择监听器
	 * 
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = selPositionResume; // 记录哪个单选框被选中

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}
}
