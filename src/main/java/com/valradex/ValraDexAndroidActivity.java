/*
 * Runs the launch screen: it loads saved settings, activates the device if needed, fetches
 * question categories, locates the device and reports its address before opening the main screen.
 * onCreate fills DataCenter and starts the background service. onResume sends message 57 to the
 * handler, after an activation request if none is saved; without a connection it loads cached
 * categories and opens the main screen at once. Handling 57 starts the category download and,
 * through getArea, the location listener and reverse geocoder. A geocoded address is saved, posted
 * to the server and then reported as UPDATE_ADDRESS_FINISH, which opens the main screen only once.
 */
package com.valradex;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.valradex.model.GroupChildGridInfo;
import com.valradex.model.ResponseMessage;
import com.valradex.service.MedService;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Flash界面 
 */
public class ValraDexAndroidActivity extends BaseActivity {

       // 定义字符串常量，方便打印Log日志。
       public final static String TAG = "ValraDexAndroidActivity";

       /**
        * 标志是否为第一次经过此Activity
        * **/
       private boolean firstFlag = true;

       /**
        * 百度地图初始化
        * **/
       BMapManager mBMapMan = null;
       /**
        * Reverse geocoder created anew on each getArea call; its listener handles only address
        * results, and the other callbacks are left empty.
        */
       MKSearch mSearch = null;
       LocationListener mLocationListener = null; // onResume时注册此listener，onPause时需要Remove

       /**
        * Latest fix as decimal-degree strings, set before each reverse geocode so the address
        * result can post and save them together with the address.
        */
       private String latString;
       private String lngString;
       private String streetNumber;
       private String street;
       private String district;
       private String city;
       /**
        * Province joined by a dot to the district or the city; it is computed for each address
        * result and used both as the saved city name and to look up the city code.
        */
       private String area;
       private String cityCode;
       private String province;

       @Override
       protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              setContentView(R.layout.flash);

              initView();
       }

       @Override
       protected void onPause() {
              // Guarded because the manager only exists once getArea has run, which needs message
              // 57; pausing before that skips the map cleanup.
              if (mBMapMan != null) {
                     mBMapMan.getLocationManager().removeUpdates(mLocationListener);
                     mBMapMan.stop();
              }

              super.onPause();
       }

       @Override
       protected void onResume() {
              super.onResume();

              // Both branches end in a main-screen launch: the online path through the handler,
              // the offline path directly below.
              if (CommonUtils.isNetworkConnected(getApplicationContext())) {
                     // 如果没有激活，则请求激活
                     if (!ValraDexAndroidPreference.getActivateTag(getApplicationContext())) {
                            new Thread() {
                                   @Override
                                   public void run() {
                                          Map<String, String> apiParmasActivate = new HashMap<String, String>();
                                          apiParmasActivate.put("source", DataCenter.SOURCE);
                                          String getActivateJson = HttpUtils.doPost(
                                                         apiParmasActivate,
                                                         DataCenter.getCommonData().getURL_NAMESPACE()
                                                                       + DataCenter.getCommonData().getURL_POST(),
                                                         DataCenter.getCommonData().getREQUEST_JIHUO());
                                          ResponseMessage responseMessage = JsonUtils
                                                         .parseResponseMessageFromJson(getActivateJson);
                                          // On success the returned msg becomes the saved
                                          // activation value and the tag is set, so later launches
                                          // take the else branch and skip this request.
                                          if (responseMessage != null && responseMessage.isResult()) {
                                                 ValraDexAndroidPreference.setActivateValue(
                                                               getApplicationContext(), responseMessage.getMsg());
                                                 ValraDexAndroidPreference.setActivateTag(
                                                               getApplicationContext(), true);
                                          }
                                          // 激活失败也继续启动，下次启动时再请求激活
                                          Message msg = new Message();
                                          // Sent whether or not activation succeeded; the handler
                                          // then reads the activation value back from preferences
                                          // rather than from this reply.
                                          msg.what = 57;
                                          handler.sendMessage(msg);
                                   }
                            }.start();
                     } else {
                            Message msg = new Message();
                            msg.what = 57;
                            handler.sendMessage(msg);
                     }
              } else {
                     CommonUtils.toastTint(this, R.string.no_network_error, Toast.LENGTH_SHORT);

                     // With no cached category JSON, an empty but successful list is installed so
                     // later screens see a valid result with no entries; otherwise the cached JSON
                     // is parsed.
                     if (ValraDexAndroidPreference.getQuestionTypeChildJson(
                                   getApplicationContext()).equalsIgnoreCase("")) {
                            DataCenter.questionTypeChild.setResult(true);
                            List<GroupChildGridInfo> msg = new ArrayList<GroupChildGridInfo>();
                            DataCenter.questionTypeChild.setMsg(msg);
                     } else {
                            DataCenter.questionTypeChild = JsonUtils
                                          .parseQuestionTypeChildFromJson(ValraDexAndroidPreference
                                                         .getQuestionTypeChildJson(getApplicationContext()));
                     }

                     // The offline launch skips location entirely and opens the main screen
                     // without the fade transition used online.
                     startActivity(new Intent(this, ValraDexAndroidMainActivity.class));
                     finish();
              }
       }

       /**
        * 提问时各科室以及各个科室的分类信息
        * **/
       public void getQuestionTypeChild() {
              // Called from a worker thread started by the handler, so the network call below runs
              // off the main thread.
              if (CommonUtils.isNetworkConnected(getApplicationContext())) {
                     Map<String, String> apiParmasQuestionTypeChild = new HashMap<String, String>();
                     apiParmasQuestionTypeChild.put("questiontype", "0");
                     String getQuestionTypeChildJson = HttpUtils
                                   .doPost(apiParmasQuestionTypeChild,
                                                 DataCenter.getCommonData().getURL_NAMESPACE()
                                                               + DataCenter.getCommonData().getURL_POST(),
                                                 DataCenter.getCommonData().getREQUEST_QUESTION_TYPE_CHILD());
                     // 请求失败时保留已有的分类信息
                     if (getQuestionTypeChildJson == null) {
                            return;
                     }
                     // The raw reply is cached before its result flag is checked, so the next
                     // offline launch parses this reply even if it reported failure.
                     ValraDexAndroidPreference.setQuestionTypeChildJson(
                                   getApplicationContext(), getQuestionTypeChildJson);
                     DataCenter.questionTypeChild = JsonUtils
                                   .parseQuestionTypeChildFromJson(getQuestionTypeChildJson);
                     // Online, the finish message is sent only for a successful result, while the
                     // offline branch below always sends it.
                     if (DataCenter.questionTypeChild.isResult()) {
                            Message msg = new Message();
                            msg.what = ValraDexMessage.GET_QUESTION_TYPE_CHILD_FINISH;
                            handler.sendMessage(msg);

                     }
              } else {
                     // Offline, the categories are parsed from the last reply cached by the branch
                     // above.
                     DataCenter.questionTypeChild = JsonUtils
                                   .parseQuestionTypeChildFromJson(ValraDexAndroidPreference
                                                 .getQuestionTypeChildJson(getApplicationContext()));
                     Message msg = new Message();
                     msg.what = ValraDexMessage.GET_QUESTION_TYPE_CHILD_FINISH;
                     handler.sendMessage(msg);

              }
       }

       /**
        * Handler消息处理
        * **/
       Handler handler = new Handler() {
              @Override
              public void handleMessage(Message msg) {
                     switch (msg.what) {
                     case 57:
                            // Reloaded from preferences because the activation worker may have
                            // just saved a new value.
                            DataCenter.activateValue = ValraDexAndroidPreference
                                          .getActivateValue(getApplicationContext());
                            // After logging, the category download goes to a worker, and getArea
                            // runs first on the main thread because it creates the manager and
                            // listener that the registration and start below depend on; the
                            // manager is started both in getArea and here.
                            IWLog.i(TAG, "activateValue=" + DataCenter.activateValue);
                            // 获取各科室信息（网络请求不在主线程）
                            new Thread() {
                                   @Override
                                   public void run() {
                                          getQuestionTypeChild();
                                   }
                            }.start();
                            // 获取当前城市信息
                            getArea();
                            // 注册事件
                            mBMapMan.getLocationManager().requestLocationUpdates(
                                          mLocationListener);
                            // 定位
                            mBMapMan.start();

                            break;
                     case ValraDexMessage.UPDATE_ADDRESS_FINISH:
                            // firstFlag makes only the first completed address report open the
                            // main screen; reports that arrive later change nothing here.
                            if (firstFlag) {
                                   firstFlag = false;
                                   startActivity(new Intent(ValraDexAndroidActivity.this,
                                                 ValraDexAndroidMainActivity.class));
                                   ValraDexAndroidActivity.this.overridePendingTransition(
                                                 R.anim.fade, R.anim.hold);
                                   ValraDexAndroidActivity.this.finish();
                            }
                            break;

                     default:
                            break;
                     }

                     // Every message, handled or not, is passed on to the base Handler afterwards.
                     super.handleMessage(msg);
              }
       };

       /**
        * Creates the map manager on the first call and reuses it after that; each call replaces
        * the search and the location listener with new ones. The listener is not registered here,
        * and the caller registers it after this returns.
        */
       public void getArea() {
              // 获取地理位置
              if (mBMapMan == null) {
                     mBMapMan = new BMapManager(getApplication());
                     // Initialised with the key from DataCenter and no listener.
                     mBMapMan.init(DataCenter.BAIDU_MAP_KEY, null);
              }

              mBMapMan.start();

              mSearch = new MKSearch();
              mSearch.init(mBMapMan, new MKSearchListener() {
                     // 根据经纬度搜索地址信息结果
                     @Override
                     public void onGetAddrResult(MKAddrInfo res, int error) {
                            // A nonzero error shows its code and drops the result, so no address
                            // is posted and UPDATE_ADDRESS_FINISH is not sent for this fix; the
                            // screen waits for a later successful result.
                            if (error != 0) {
                                   String errorMessage = String.format("错误号：%d", error);
                                   Toast.makeText(ValraDexAndroidActivity.this, errorMessage, Toast.LENGTH_LONG)
                                                 .show();
                                   return;
                            }
                            // 返回地址信息搜索结果
                            // streetNumber
                            // 门牌号码
                            // street
                            // 街道信息，如：合生汇街道
                            // district
                            // 区县信息，如：拱墅区
                            // city
                            // 城市信息，如：杭州市
                            // province
                            // 省份信息，如：浙江省
                            streetNumber = res.addressComponents.streetNumber;
                            street = res.addressComponents.street;
                            district = res.addressComponents.district;
                            city = res.addressComponents.city;
                            province = res.addressComponents.province;

                            // 判断是否为直辖区
                            boolean zxtqFlag = false;
                            // Marks the province as directly governed when it contains any entry
                            // of cities_zhixiatequ; the loop keeps checking after a match, which
                            // does not change the outcome.
                            String[] citiesZXTQ = getResources().getStringArray(
                                          R.array.cities_zhixiatequ);
                            for (int i = 0; i < citiesZXTQ.length; i++) {
                                   if (province.contains(citiesZXTQ[i])) {
                                          zxtqFlag = true;
                                   }
                            }
                            // Directly governed areas use the district as the second part and
                            // others use the city; e.g. province 浙江省 with city 杭州市 and no matching
                            // entry gives "浙江省.杭州市".
                            if (zxtqFlag) {
                                   area = res.addressComponents.province + "."
                                                 + res.addressComponents.district;
                            } else {
                                   area = res.addressComponents.province + "."
                                                 + res.addressComponents.city;
                            }

                            // The address upload runs on a worker, and the finish message is sent
                            // after the post whatever its reply, so a failed upload still lets the
                            // launch screen move on.
                            new Thread() {
                                   @Override
                                   public void run() {
                                          Map<String, String> apiParmasUpdaddrdetail = new HashMap<String, String>();
                                          apiParmasUpdaddrdetail.put("deviceid", ValraDexAndroidPreference
                                                        .getActivateValue(getApplicationContext()));
                                          // The device id is the saved activation value, and
                                          // CommonUtils assembles the address detail from the
                                          // coordinates and the five address parts.
                                          apiParmasUpdaddrdetail.put("addrdetail", CommonUtils
                                                        .pinAddrdetail(lngString, latString, streetNumber,
                                                                      street, district, city, province));

                                          HttpUtils.doPost(apiParmasUpdaddrdetail, DataCenter
                                                        .getCommonData().getURL_NAMESPACE()
                                                        + DataCenter.getCommonData().getURL_POST(),
                                                        DataCenter.getCommonData()
                                                                      .getREQUEST_UPDADDRDETAIL());

                                          Message msg = new Message();
                                          msg.what = ValraDexMessage.UPDATE_ADDRESS_FINISH;
                                          handler.sendMessage(msg);
                                   }
                            }.start();

                            // 从获得的字符串中得到城市的Code值
                            int selPosition = 0;
                            // The code is taken from cities_code at the index of the last entry of
                            // cities found inside area; with no match the index stays 0 and the
                            // first code is used, so cities_code needs at least as many entries as
                            // cities.
                            String[] cities = getResources().getStringArray(R.array.cities);
                            // 遍历城市列表中的所有城市比较输入的城市是否在数组中出现
                            for (int i = 0; i < cities.length; i++) {
                                   if (area.contains(cities[i])) {
                                          selPosition = i;
                                   }
                            }
                            String[] cities_code = getResources().getStringArray(
                                          R.array.cities_code);
                            cityCode = cities_code[selPosition];
                            // 保存城市 名字、城市Code、经纬度
                            ValraDexAndroidPreference.setCityName(
                                          getApplicationContext(), area);
                            ValraDexAndroidPreference.setCityCode(
                                          getApplicationContext(), cityCode);
                            // Coordinates are saved longitude first, as "lng,lat".
                            ValraDexAndroidPreference.setJingWei(getApplicationContext(),
                                          lngString + "," + latString);
                     }

                     // 根据地址搜索经纬信息结果
                     @Override
                     public void onGetPoiResult(MKPoiResult res, int type, int error) {
                     }

                     // 驾车路线结果
                     @Override
                     public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

                     }

                     // 公交换乘路线结果
                     @Override
                     public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
                            // 不需要实现
                     }

                     // 步行路线结果
                     @Override
                     public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                     }

                     // 公交车路线结果
                     @Override
                     public void onGetBusDetailResult(MKBusLineResult result, int iError) {
                            // 不需要实现
                     }

                     // 短串分享
                     @Override
                     public void onGetRGCShareUrlResult(String arg0, int arg1) {
                     }

                     // 关键字提示
                     @Override
                     public void onGetSuggestionResult(MKSuggestionResult res, int result) {
                     }
              });

              // 注册定位事件
              mLocationListener = new LocationListener() {
                     @Override
                     public void onLocationChanged(Location location) {
                            // Null fixes are ignored, and no lookup is started for them.
                            if (location != null) {
                                   // 获取地理坐标，将经纬度转换成百度地图要求的格式
                                   String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f",
                                                 location.getLongitude(), location.getLatitude());

                                   // The geocoder takes integer microdegrees, truncated, so 30.5
                                   // becomes 30500000 and 120.5 becomes 120500000; GeoPoint is
                                   // given latitude first below.
                                   int lng = (int) (location.getLongitude() * 1E6);
                                   int lat = (int) (location.getLatitude() * 1E6);
                                   // The decimal strings are stored before the lookup starts, so
                                   // onGetAddrResult for this point finds them already set.
                                   lngString = String.valueOf(location.getLongitude());
                                   latString = String.valueOf(location.getLatitude());

                                   IWLog.i(ValraDexAndroidActivity.TAG, strLog);
                                   GeoPoint ptCenter = new GeoPoint(lat, lng);

                                   // Reverse geocoding answers asynchronously through
                                   // onGetAddrResult above, which carries on the save and upload.
                                   mSearch.reverseGeocode(ptCenter);
                            }
                     }
              };
       }

       /**
        * 初始化界面
        **/
       private void initView() {
              String urlNameSpaceSimpleChat = "http://"
                            + ValraDexAndroidPreference.getChatServer(getApplicationContext())
                            + ":"
                            + ValraDexAndroidPreference.getChatPort(getApplicationContext()) + "/";
              DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(
                            urlNameSpaceSimpleChat);

              // 启动服务
              Intent intent = new Intent(getApplicationContext(), MedService.class);
              // The service is started each time this screen is created.
              getApplicationContext().startService(intent);

              // 激活值 和 userCookie
              DataCenter.activateValue = ValraDexAndroidPreference
                            .getActivateValue(getApplicationContext());
              DataCenter.userCookie = ValraDexAndroidPreference
                            .getUserCookie(getApplicationContext());

              // 得到屏幕的分辨率
              DisplayMetrics metric = new DisplayMetrics();
              // Screen size in pixels is kept both in DataCenter for this run and in preferences.
              getWindowManager().getDefaultDisplay().getMetrics(metric);
              int width = metric.widthPixels; // 屏幕宽度（像素）
              int height = metric.heightPixels; // 屏幕高度（像素）
              DataCenter.getCommonData().setHeight(height);
              DataCenter.getCommonData().setWidth(width);
              ValraDexAndroidPreference.setWindowHeight(getApplicationContext(), height);
              ValraDexAndroidPreference.setWindowWidth(getApplicationContext(), width);
       }
}
