/*
 * Android registration screen that finds the device's region, sends the user's phone number and
 * password to the server, and then logs in with the same account. The Baidu map SDK reports a
 * location, which is reverse-geocoded into address parts. Those parts are matched against resource
 * arrays to pick cityCode and cityChildCode. The register button posts these with the credentials
 * on a worker thread, and on success posts a login and stores the returned account and chat-server
 * details in preferences. Results return through the handler on the UI thread. initView must run
 * before getArea, because the geocode callback uses the views, progress dialog and city tables
 * that initView sets up.
 */
package com.valradex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.data.ValraDexMessage;
import com.valradex.model.Login;
import com.valradex.model.Register;
import com.valradex.model.VerifyNum;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;
import com.valradex.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "RegisterActivity";
	/**
	 * Dialog id that onCreateDialog turns into the single-choice region list.
	 */
	private final int SING_CHOICE_CITY_DIALOG = 1;
	private TextView activityTitle;
	private Button backButton;
	private EditText userTelNumEditText;
	private EditText userTelVerifyNumEditText;
	private EditText userPasswordEditText;
	private Button registerButton;
	private Button getVerifyNumButton;
	private Button userAreaButton;
	private ProgressDialog dialogProgressGetProvince;
	private String cityStr;
	private ProgressDialog dialog;

	private String userTelNumString;
	private String userTelVerifyNumString;
	private String userPasswordString;
	private Map<String, String> apiParmasRegister;
	private Register register;
	private Map<String, String> apiParmasLogin;
	private Login login;
	
	private VerifyNum verifyNum;
	
	/**
	 * Row i holds the sub-regions of entry i in R.array.cities, so its rows must follow that
	 * array's order; cities_child_code has the same shape, giving the code for each name.
	 */
	private String[][] cities_child;
	private String[][] cities_child_code;
	private Map<String, String> apiParmasGetVerifyNum;
	
	//百度Map
	BMapManager mBMapMan = null;
	MKSearch mSearch = null;
	LocationListener mLocationListener = null;
	
	/**
	 * Static, in the form "province.city" or "province.district". It is written by the geocode
	 * callback and read by the region dialogs and the handler.
	 */
	public static String area;
	private String latString;
	private String lngString;
	private String province;
	private String district;
	private String city;
	private String street;
	private String streetNumber;
	/**
	 * Static region codes sent as "city" and "city2" in the register request. They are set from
	 * the geocode result, and cityCode is also set by the list dialog.
	 */
	public static String cityCode;
	public static String cityChildCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initView();
		// getArea creates mBMapMan and mLocationListener, so it has to run before both are used on
		// the next lines.
		getArea();
		//百度地图
		mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		mBMapMan.start();
	}

	@Override
	protected void onPause() {
		// Location updates are unregistered before the manager is stopped, so no callbacks arrive
		// while the screen is paused.
		mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Builds the geocode search and the location listener. Each location fix starts a reverse
	 * geocode, and its result fills the address fields, area and the two region codes.
	 */
	public void getArea() {
		
		 //百度地图
 	    if (mBMapMan == null) {
 			mBMapMan = new BMapManager(this.getApplication());
 			// The manager is created and initialised only once. Later calls reuse it and only
 			// start it.
 			mBMapMan.init(DataCenter.BAIDU_MAP_KEY, null);
 		}

 		mBMapMan.start();
 		MKSearchListener searchListener = new MKSearchListener() {
 			@Override
 			public void onGetPoiResult(MKPoiResult res, int type, int error) {
 			}

 			@Override
 			public void onGetTransitRouteResult(MKTransitRouteResult res,
 					int error) {
 			}

 			@Override
 			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
 					int error) {
 			}

 			@Override
 			public void onGetAddrResult(MKAddrInfo res, int error) {
 				// A zero error code is treated as success. Any other code only shows a toast, and
 				// the progress dialog stays open until the user cancels it.
 				if (error == 0) {
 					dialogProgressGetProvince.cancel();
 					streetNumber = res.addressComponents.streetNumber;
 					street = res.addressComponents.street;
 					district = res.addressComponents.district;
 					city = res.addressComponents.city;
 					province = res.addressComponents.province;
 					// If the province name contains any entry of cities_zhixiatequ, area uses the
 					// district instead of the city. For example, province P with district D gives
 					// "P.D", and otherwise province P with city C gives "P.C".
 					boolean zxtqFlag = false;
 					String[] citiesZXTQ = getResources().getStringArray(R.array.cities_zhixiatequ);
 					for(int i=0;i<citiesZXTQ.length;i++){
 						if(province.contains(citiesZXTQ[i])){
 							zxtqFlag = true;
 						}
 					}
 					if(zxtqFlag){
 						area = res.addressComponents.province + "."+ res.addressComponents.district;
 					}else{
 						area = res.addressComponents.province + "."
 								+ res.addressComponents.city;
 					}
 					
 					//设置显示的地址
 					userAreaButton.setText(area);
 					// This is a substring match against every entry of R.array.cities, and the
 					// last match wins. With no match the index stays 0, so cityCode falls back to
 					// the first code.
 					int selPosition = 0;
 					for(int i=0; i< getResources().getStringArray(R.array.cities).length;i++){
 						if(area.contains(getResources().getStringArray(R.array.cities)[i])){
 							selPosition = i;
 						}
 					}
 					
 					cityCode = getResources().getStringArray(R.array.cities_code)[selPosition];
 					
 					// The same last-match search runs inside the chosen row of sub-regions. With
 					// no match, cityChildCode is the first code of that row.
 					int twoIndex = 0;
 					for(int j=0; j<cities_child[selPosition].length;j++){
 						if(area.contains(cities_child[selPosition][j])){
 							twoIndex = j;
 						}
 					}
 					cityChildCode = cities_child_code[selPosition][twoIndex];
 				} else {
 					String errorMessage = String.format("错误号：%d", error);
 					Toast.makeText(RegisterActivity.this, errorMessage,
 							Toast.LENGTH_LONG).show();
 				}
 			}

 			@Override
 			public void onGetRGCShareUrlResult(String arg0, int arg1) {		
 			}

 			@Override
 			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {	
 			}

 			@Override
 			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {	
 			}

 			@Override
 			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
 					int arg1) {
 			}
 		};

 		mSearch = new MKSearch();
 		mSearch.init(mBMapMan, searchListener);

 		mLocationListener = new LocationListener() {
 			@Override
 			public void onLocationChanged(Location location) {
 				if (location != null) {
 					String strLog = String.format("您当前的位置:\r\n"
 							+ "纬度:%f\r\n" + "经度:%f",
 							location.getLongitude(), location.getLatitude());

 					// GeoPoint takes integer microdegrees, latitude first. The value is scaled by
 					// a million and truncated, so 116.404 becomes 116404000.
 					int lng = (int) (location.getLongitude() * 1E6);
 					int lat = (int) (location.getLatitude() * 1E6);
 					// The full-precision decimal strings are kept for the register address detail
 					// and for the saved "lng,lat" value.
 					lngString = String.valueOf(location.getLongitude());
 					latString = String.valueOf(location.getLatitude());
 					IWLog.i(TAG, strLog);
 					GeoPoint ptCenter = new GeoPoint(lat, lng);
 					// 反Geo搜索
 					mSearch.reverseGeocode(ptCenter);
 				}
 			}
 		};
	}

	/**
	 * area must already be set by a geocode result, because contains is called on it to preselect
	 * the matching row.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		Dialog dialog = null;
		switch (id) {
		case SING_CHOICE_CITY_DIALOG:
			String[] cities = getResources().getStringArray(R.array.cities);
			int selPosition = 0;
			for(int i=0; i< cities.length;i++){
				if(area.contains(cities[i])){
					selPosition = i;
				}
			}
			builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("选择所属地区");
			// The listener records the row last tapped, and the confirm button reads that index to
			// take the name and code from the parallel arrays.
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			builder.setSingleChoiceItems(R.array.cities, selPosition,
					choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int choiceWhich = choiceListener.getWhich();

					cityStr = getResources().getStringArray(R.array.cities)[choiceWhich];
					IWLog.i(TAG, cityStr);
					String cityCodeStr = getResources().getStringArray(
							R.array.cities_code)[choiceWhich];
					IWLog.i(TAG, cityCodeStr);
					// Only cityCode changes here. cityChildCode keeps whatever the geocode result
					// set.
					cityCode = cityCodeStr;
					userAreaButton.setText(cityStr);
				}
			};
			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	public void initView() {
		activityTitle = findViewById(R.id.activity_title);
		activityTitle.setText(R.string.user_register);
		backButton = findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}				
		});
		userTelNumEditText = findViewById(R.id.user_tel_num_editText);
		userPasswordEditText = findViewById(R.id.user_password_editText);
		registerButton = findViewById(R.id.register_button);
		userAreaButton = findViewById(R.id.user_area_button);
		userAreaButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// ProgressDialog.show already displays the dialog. It is cancelable so the user can
		// dismiss it if no geocode result arrives.
		dialogProgressGetProvince = ProgressDialog.show(
        		RegisterActivity.this, "", "获取所在省份",
        		true);
		dialogProgressGetProvince.setCancelable(true);  
		dialogProgressGetProvince.show();
		// 实例化
		dialog = new ProgressDialog(RegisterActivity.this);
		// 这句话应该放在show()之前设置
		dialog.setTitle("注册");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// The row order here must match R.array.cities, because both tables are indexed by the
		// position found in that array.
		cities_child = new String[][]{
				this.getResources().getStringArray(R.array.city_beijing_child),
				this.getResources().getStringArray(R.array.city_shanghai_child),
				this.getResources().getStringArray(R.array.city_tianjin_child),
				this.getResources().getStringArray(R.array.city_guangdong_child),
				this.getResources().getStringArray(R.array.city_fujian_child),
				this.getResources().getStringArray(R.array.city_hainan_child),
				this.getResources().getStringArray(R.array.city_anhui_child),
				this.getResources().getStringArray(R.array.city_guizhou_child),
				this.getResources().getStringArray(R.array.city_gansu_child),
				this.getResources().getStringArray(R.array.city_guangxi_child),
				this.getResources().getStringArray(R.array.city_hebei_child),
				this.getResources().getStringArray(R.array.city_henan_child),
				this.getResources().getStringArray(R.array.city_heilongjiang_child),
				this.getResources().getStringArray(R.array.city_hubei_child),
				this.getResources().getStringArray(R.array.city_hunan_child),
				this.getResources().getStringArray(R.array.city_jilin_child),
				this.getResources().getStringArray(R.array.city_jiangsu_child),
				this.getResources().getStringArray(R.array.city_jiangxi_child),
				this.getResources().getStringArray(R.array.city_liaoning_child),
				this.getResources().getStringArray(R.array.city_neimenggu_child),
				this.getResources().getStringArray(R.array.city_ningxia_child),
				this.getResources().getStringArray(R.array.city_qinghai_child),
				this.getResources().getStringArray(R.array.city_shandong_child),
				this.getResources().getStringArray(R.array.city_shanxi_child),
				this.getResources().getStringArray(R.array.city_shanxi_sx_child),
				this.getResources().getStringArray(R.array.city_sichuan_child),
				this.getResources().getStringArray(R.array.city_xizang_child),
				this.getResources().getStringArray(R.array.city_xinjiang_child),
				this.getResources().getStringArray(R.array.city_yunnan_child),
				this.getResources().getStringArray(R.array.city_zhejiang_child),
				this.getResources().getStringArray(R.array.city_chongqing_child),
				this.getResources().getStringArray(R.array.city_xianggang_child),
				this.getResources().getStringArray(R.array.city_taiwan_child),
				this.getResources().getStringArray(R.array.city_aomen_child)
				};
		// Each row must list its codes in the same order and count as the matching names row in
		// cities_child, or the paired lookup picks the wrong code or goes out of bounds.
		cities_child_code = new String[][] {
				this.getResources().getStringArray(R.array.city_beijing_child_code),
				this.getResources().getStringArray(R.array.city_shanghai_child_code),
				this.getResources().getStringArray(R.array.city_tianjin_child_code),
				this.getResources().getStringArray(
						R.array.city_guangdong_child_code),
				this.getResources()
						.getStringArray(R.array.city_fujian_child_code), 
				this.getResources()
						.getStringArray(R.array.city_hainan_child_code),
				this.getResources()
						.getStringArray(R.array.city_anhui_child_code),
				this.getResources().getStringArray(
						R.array.city_guizhou_child_code),
				this.getResources().getStringArray(R.array.city_gansu_child_code),
				this.getResources().getStringArray(R.array.city_guangxi_child_code),
				this.getResources().getStringArray(R.array.city_hebei_child_code),
				this.getResources().getStringArray(R.array.city_henan_child_code),
				this.getResources().getStringArray(
						R.array.city_heilongjiang_child_code),
				this.getResources().getStringArray(R.array.city_hubei_child_code),
				this.getResources().getStringArray(R.array.city_hunan_child_code),
				this.getResources().getStringArray(R.array.city_jilin_child_code),
				this.getResources().getStringArray(R.array.city_jiangsu_child_code),
				this.getResources().getStringArray(R.array.city_jiangxi_child_code),
				this.getResources().getStringArray(R.array.city_liaoning_child_code),
				this.getResources().getStringArray(
						R.array.city_neimenggu_child_code),
				this.getResources().getStringArray(R.array.city_ningxia_child_code),
				this.getResources().getStringArray(R.array.city_qinghai_child_code),
				this.getResources().getStringArray(R.array.city_shandong_child_code),
				this.getResources().getStringArray(R.array.city_shanxi_child_code),
				this.getResources().getStringArray(R.array.city_shanxi_sx_child_code),
				this.getResources().getStringArray(R.array.city_sichuan_child_code),
				this.getResources().getStringArray(R.array.city_xizang_child_code),
				this.getResources().getStringArray(R.array.city_xinjiang_child_code),
				this.getResources().getStringArray(R.array.city_yunnan_child_code),
				this.getResources().getStringArray(R.array.city_zhejiang_child_code),
				this.getResources().getStringArray(R.array.city_chongqing_child_code),
				this.getResources().getStringArray(R.array.city_xianggang_child_code),
				this.getResources().getStringArray(R.array.city_taiwan_child_code),
				this.getResources().getStringArray(
						R.array.city_aomen_child_code) };
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_area_button:
			// MyCityDialog gets the current area and the button, so it can show and update the
			// selected region.
			new MyCityDialog(this,R.style.MyDialog,area,userAreaButton,"RegisterActivity").show();
			break;
			case R.id.register_button:
				userTelNumString = userTelNumEditText.getText().toString();
				userPasswordString = userPasswordEditText.getText().toString();
				// Both fields must be non-empty. Comparing to "" ignoring case is the same as an
				// emptiness test.
				if (userTelNumString.equalsIgnoreCase("")||
					userPasswordString.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), R.string.input_error, Toast.LENGTH_SHORT).show();
				} else {
					// The blocking dialog is shown before the worker starts and is cancelled by
					// whichever handler message the worker sends.
					dialog.show();
					// Network calls run off the UI thread. The register and login results are
					// stored in fields so that the handler can read their messages later.
					new Thread() {
						@Override
						public void run() {
							//注册请求服务器
							apiParmasRegister = new HashMap<String, String>();
							// If neither a geocode result nor a region choice has set the codes
							// yet, null values go into the map.
							apiParmasRegister.put("city", cityCode);
							apiParmasRegister.put("city2", cityChildCode);
							apiParmasRegister.put("username",userTelNumString);
							apiParmasRegister.put("source", "android");
							apiParmasRegister.put("password",userPasswordString);
							//地址
							apiParmasRegister.put("addrdetail", CommonUtils.pinAddrdetail(
									lngString,latString,streetNumber,street,district,city,province));
							String getRegisterJson = HttpUtils.doPost(apiParmasRegister
									, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(),
									DataCenter.getCommonData().getREQUEST_REGISTER());
							register = JsonUtils.parseRegisterFromJson(getRegisterJson);
							//判断注册本身是否成功
							if (register.isResult()) {
								//注册成功，接下来登录
								apiParmasLogin = new HashMap<String, String>();
								apiParmasLogin.put("username",userTelNumString);
								apiParmasLogin.put("password",userPasswordString);
								String getLoginJson = HttpUtils
										.doPost(
												apiParmasLogin,
												DataCenter.getCommonData().getURL_NAMESPACE()
														+ DataCenter.getCommonData().getURL_POST(),
												DataCenter.getCommonData().getREQUEST_LOGIN(),RegisterActivity.this);
								login = JsonUtils
										.parseLoginFromJson(getLoginJson);
								if (login.isResult()) {
									//登录成功
									String[] userIdParts = login.getMsg().toString()
											.split("[.]");
									//清空原来的信息，采用新的
									ValraDexAndroidPreference
											.setUserName(
													getApplicationContext(),
													userTelNumString);
									ValraDexAndroidPreference
											.setUserPassword(
													getApplicationContext(),
													userPasswordString);
									// The stored credentials, token, login flag and chat server
									// details replace any earlier account in preferences.
									ValraDexAndroidPreference.setUserToken(
											getApplicationContext(),
											Integer.parseInt(userIdParts[0]));
									ValraDexAndroidPreference.setLoginingTag(
											getApplicationContext(), true);
									ValraDexAndroidPreference.setChatServer(
											getApplicationContext(),
											login.getChatservers()
													.getChatserver());
									ValraDexAndroidPreference.setChatPort(
											getApplicationContext(), login
													.getChatservers()
													.getChatport());
									ValraDexAndroidPreference.setChatNPort(
											getApplicationContext(), login
													.getChatservers()
													.getChatnport());
									String urlNameSpaceSimpleChat =
											"http://"+
											ValraDexAndroidPreference.getChatServer(getApplicationContext())+
											":"+
											ValraDexAndroidPreference.getChatPort(getApplicationContext())+
											"/";	
									DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(urlNameSpaceSimpleChat);
									// Success is reported to the UI thread and nothing else is
									// touched from the worker.
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_REGISTER_FINISH;
									handler.sendMessage(msg);
								} else {
									if (login.isResult() == false) {
										//登录失败
										Message msg = new Message();
										msg.what = ValraDexMessage.USER_REGISTER_ERROR;
										handler.sendMessage(msg);
									}
								}
							} else {
								if (register.isResult() == false) {
									//注册失败
									Message msg = new Message();
									msg.what = ValraDexMessage.USER_REGISTER_ERROR;
									handler.sendMessage(msg);
								}
							}
						}
					}.start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Records the index of the most recently tapped row. It stays 0 until the user taps.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}

    /**
     * The handler is created while the activity is built on the main thread, so messages sent from
     * the worker are handled on the UI thread.
     */
    private Handler handler = new Handler(){ 
 	   
 		   @Override 
 		   public void handleMessage(Message msg) { 
 			   switch (msg.what) {
				case ValraDexMessage.USER_REGISTER_FINISH:
					// After success, the region text and the "lng,lat" string are saved before the
					// screen closes.
					ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(),
							area);
					ValraDexAndroidPreference.setJingWei(getApplicationContext(),
							lngString + "," + latString);
					dialog.cancel();
					finish();
					break;
				case ValraDexMessage.USER_REGISTER_ERROR:
					dialog.cancel();
					// 注册成功而登录失败时提示登录的信息
					Toast.makeText(getApplicationContext(), String.valueOf(register.isResult() ? login.getMsg() : register.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.GET_VERIFY_NUM_FINISH:
					dialog.cancel();
					Toast.makeText(getApplicationContext(), String.valueOf(verifyNum.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				case ValraDexMessage.GET_VERIFY_NUM_ERROR:
					dialog.cancel();
					Toast.makeText(getApplicationContext(), String.valueOf(verifyNum.getMsg()), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
 		   }
 		      
 	   };
}
