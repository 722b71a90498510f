/*
 * Lets the user pick a province and city from two linked lists. It also shows the saved location
 * address next to a button that either refreshes it or leads to the system settings. initView
 * fills the CityPicker's name, code and map fields from string-array resources, works out the
 * preselected positions, inflates the two lists and attaches their adapters and click listeners.
 * It then registers a location broadcast receiver with this activity as its listener. initData and
 * the refresh button both call updateLocationUI, which only re-reads the stored address; onResume
 * calls updateUI to relabel or hide the button, and onDestroy unregisters the receiver.
 */
package com.velvavan.tec.ui.activity.city;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.ui.receiver.BaiduLocationChangeReceiver;
import com.velvavan.tec.ui.widget.CityPicker;
import com.valradex.R;

import adapter.CityListAdapter;

import app.common.LocationSettingsDialogListener;
import app.common.NoOpDialogListener;
import person.PersonPresenter;

import app.dialog.AlertDialogBuilder;

import util.Logger;

import base.BasePresenter;

import app.ui.misc.CityPickerItemListener;
import app.ui.misc.CityPickerResultListener;

import app.common.NetworkUtil;
import app.common.SpUtils;

/**
 * 地区选择:
 * 刷新定位
 */
public class CityActivity extends BackBaseActivity implements BaiduLocationChangeReceiver.BaiduLocationListener {

    public static final int defaultIndex = 0;

    //城市选择
    public CityPicker cityPicker;
    /**
     * Created and registered in initView and cleared in onDestroy; a null value means there is
     * nothing left to unregister.
     */
    public BaiduLocationChangeReceiver locationReceiver;

    //地址信息
    public TextView locationText;
    //刷新
    public TextView locationButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PersonPresenter(0);
    }

    @Override
    public final void initView() {
        Logger.info("CityActivity","initView...");

        // These lookups must happen before initData, updateLocationUI or updateUI run, since those
        // methods write to locationText and locationButton directly.
        this.cityPicker = findViewById(R.id.city_picker);
        this.locationText = findViewById(R.id.tv_current_city);
        this.locationButton = findViewById(R.id.tv_open);
        this.cityPicker.setActivity(this);

        //初始化省市数据
        CityPicker picker = this.cityPicker;
        // Province names and codes come from two parallel resource arrays; position i in one
        // matches position i in the other and the row i of cityNames and cityCodes below, so the
        // resource order must be kept in step.
        picker.provinceNames = picker.context.getResources().getStringArray(R.array.cities);
        picker.provinceCodes = picker.context.getResources().getStringArray(R.array.cities_code);
        // Each row holds the city names of the province at the same position in provinceNames; the
        // loop below indexes cityNames by province position, so there must be at least as many
        // rows as province names.
        picker.cityNames = new String[][]{picker.context.getResources().getStringArray(R.array.city_beijing_child),
                picker.context.getResources().getStringArray(R.array.city_shanghai_child),
                picker.context.getResources().getStringArray(R.array.city_tianjin_child),
                picker.context.getResources().getStringArray(R.array.city_guangdong_child),
                picker.context.getResources().getStringArray(R.array.city_fujian_child),
                picker.context.getResources().getStringArray(R.array.city_hainan_child),
                picker.context.getResources().getStringArray(R.array.city_anhui_child),
                picker.context.getResources().getStringArray(R.array.city_guizhou_child),
                picker.context.getResources().getStringArray(R.array.city_gansu_child),
                picker.context.getResources().getStringArray(R.array.city_guangxi_child),
                picker.context.getResources().getStringArray(R.array.city_hebei_child),
                picker.context.getResources().getStringArray(R.array.city_henan_child),
                picker.context.getResources().getStringArray(R.array.city_heilongjiang_child),
                picker.context.getResources().getStringArray(R.array.city_hubei_child),
                picker.context.getResources().getStringArray(R.array.city_hunan_child),
                picker.context.getResources().getStringArray(R.array.city_jilin_child),
                picker.context.getResources().getStringArray(R.array.city_jiangsu_child),
                picker.context.getResources().getStringArray(R.array.city_jiangxi_child),
                picker.context.getResources().getStringArray(R.array.city_liaoning_child),
                picker.context.getResources().getStringArray(R.array.city_neimenggu_child),
                picker.context.getResources().getStringArray(R.array.city_ningxia_child),
                picker.context.getResources().getStringArray(R.array.city_qinghai_child),
                picker.context.getResources().getStringArray(R.array.city_shandong_child),
                picker.context.getResources().getStringArray(R.array.city_shanxi_child),
                picker.context.getResources().getStringArray(R.array.city_shanxi_sx_child),
                picker.context.getResources().getStringArray(R.array.city_sichuan_child),
                picker.context.getResources().getStringArray(R.array.city_xizang_child),
                picker.context.getResources().getStringArray(R.array.city_xinjiang_child),
                picker.context.getResources().getStringArray(R.array.city_yunnan_child),
                picker.context.getResources().getStringArray(R.array.city_zhejiang_child),
                picker.context.getResources().getStringArray(R.array.city_chongqing_child),
                picker.context.getResources().getStringArray(R.array.city_xianggang_child),
                picker.context.getResources().getStringArray(R.array.city_taiwan_child),
                picker.context.getResources().getStringArray(R.array.city_aomen_child)};
        // City codes use the same row order as cityNames, one code array per province.
        picker.cityCodes = new String[][]{picker.context.getResources().getStringArray(R.array.city_beijing_child_code),
                picker.context.getResources().getStringArray(R.array.city_shanghai_child_code),
                picker.context.getResources().getStringArray(R.array.city_tianjin_child_code),
                picker.context.getResources().getStringArray(R.array.city_guangdong_child_code),
                picker.context.getResources().getStringArray(R.array.city_fujian_child_code),
                picker.context.getResources().getStringArray(R.array.city_hainan_child_code),
                picker.context.getResources().getStringArray(R.array.city_anhui_child_code),
                picker.context.getResources().getStringArray(R.array.city_guizhou_child_code),
                picker.context.getResources().getStringArray(R.array.city_gansu_child_code),
                picker.context.getResources().getStringArray(R.array.city_guangxi_child_code),
                picker.context.getResources().getStringArray(R.array.city_hebei_child_code),
                picker.context.getResources().getStringArray(R.array.city_henan_child_code),
                picker.context.getResources().getStringArray(R.array.city_heilongjiang_child_code),
                picker.context.getResources().getStringArray(R.array.city_hubei_child_code),
                picker.context.getResources().getStringArray(R.array.city_hunan_child_code),
                picker.context.getResources().getStringArray(R.array.city_jilin_child_code),
                picker.context.getResources().getStringArray(R.array.city_jiangsu_child_code),
                picker.context.getResources().getStringArray(R.array.city_jiangxi_child_code),
                picker.context.getResources().getStringArray(R.array.city_liaoning_child_code),
                picker.context.getResources().getStringArray(R.array.city_neimenggu_child_code),
                picker.context.getResources().getStringArray(R.array.city_ningxia_child_code),
                picker.context.getResources().getStringArray(R.array.city_qinghai_child_code),
                picker.context.getResources().getStringArray(R.array.city_shandong_child_code),
                picker.context.getResources().getStringArray(R.array.city_shanxi_child_code),
                picker.context.getResources().getStringArray(R.array.city_shanxi_sx_child_code),
                picker.context.getResources().getStringArray(R.array.city_sichuan_child_code),
                picker.context.getResources().getStringArray(R.array.city_xizang_child_code),
                picker.context.getResources().getStringArray(R.array.city_xinjiang_child_code),
                picker.context.getResources().getStringArray(R.array.city_yunnan_child_code),
                picker.context.getResources().getStringArray(R.array.city_zhejiang_child_code),
                picker.context.getResources().getStringArray(R.array.city_chongqing_child_code),
                picker.context.getResources().getStringArray(R.array.city_xianggang_child_code),
                picker.context.getResources().getStringArray(R.array.city_taiwan_child_code),
                picker.context.getResources().getStringArray(R.array.city_aomen_child_code)};
        int provinceCount = picker.provinceNames.length;
        for (int i = 0; i < provinceCount; i++) {
            // The map is keyed by province name, so a repeated name would keep only the later city
            // row.
            picker.cityMap.put(picker.provinceNames[i], picker.cityNames[i]);
        }
        // districtNames is the same array as provinceNames, not a copy; the left list and every
        // index lookup below use it.
        picker.districtNames = picker.provinceNames;
        int itemCount = picker.districtNames.length;
        //查找已选中的省份
        for (int i = 0; i < itemCount; i++) {
            // Only the first match counts; if leftValue matches nothing, leftIndex keeps whatever
            // value it already had.
            if (picker.districtNames[i].equals(picker.leftValue)) {
                picker.leftIndex = i;
                break;
            }
        }
        int provinceIndex = picker.leftIndex;
        // A negative leftIndex means no province is selected, so the city search is skipped.
        if (provinceIndex >= 0) {
            //查找已选中的城市
            String province = picker.districtNames[provinceIndex];
            String[] cities = picker.cityMap.get(province);
            int cityCount = cities.length;
            for (int i = 0; i < cityCount; i++) {
                String city = cities[i];
                String selectedCity = picker.rightValue;
                // A null rightValue never matches, leaving rightIndex unchanged; for example, with
                // leftValue found at position 3 and rightValue null, rightIndex keeps its earlier
                // value.
                if (selectedCity != null && city.equals(selectedCity)) {
                    picker.rightIndex = i;
                    break;
                }
            }
        }
        // Passing the picker as root attaches the inflated layout to it, so both lists are found
        // inside the picker.
        View view = LayoutInflater.from(picker.context).inflate(R.layout.layout_choose_city, picker);
        picker.provinceList = view.findViewById(R.id.lv_left);
        picker.cityList = view.findViewById(R.id.lv_right);
        CityListAdapter provinceAdapter = new CityListAdapter(picker.context, picker.districtNames, Boolean.FALSE);
        provinceAdapter.selectedPosition = picker.leftIndex;
        picker.provinceList.setAdapter(provinceAdapter);
        String[] emptyCities = new String[0];
        int selectedProvinceIndex = picker.leftIndex;
        // The city list starts filled only when both indexes are non-negative; a found province
        // with a negative rightIndex still gets an empty right list.
        String[] cityItems = selectedProvinceIndex >= 0 && picker.rightIndex >= 0 ? picker.cityMap.get(picker.districtNames[selectedProvinceIndex]) : emptyCities;
        CityListAdapter cityAdapter = new CityListAdapter(picker.context, cityItems, Boolean.TRUE);
        picker.cityAdapter = cityAdapter;
        cityAdapter.selectedPosition = picker.rightIndex;
        picker.cityList.setAdapter(cityAdapter);
        // Province taps are handled with access to both the picker and the province adapter, city
        // taps with the picker alone.
        picker.provinceList.setOnItemClickListener(new CityPickerItemListener(picker, provinceAdapter));
        picker.cityList.setOnItemClickListener(new CityPickerResultListener(picker));

        //注册监听 百度定位
            locationReceiver = new BaiduLocationChangeReceiver();
            // The receiver only hears its own broadcast action; its listener is set to this
            // activity right after registering, and the registration is undone in onDestroy.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BaiduLocationChangeReceiver.BROADCAST_ACTION);
            //注册定位监听
            registerReceiver(locationReceiver, filter);
            locationReceiver.listener = this;
    }

    /**
     * Sets the title and shows the stored address; locationText must already be bound by initView.
     */
    @Override
    public final void initData() {
        Logger.info("CityActivity","initData: ");

        setTitleText("选择地区");

        //刷新定位
        updateLocationUI();
    }

    @Override
    public final void initListener() {
        Logger.info("CityActivity","initListener: ");

        //刷新定位
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With location permission granted, the device's location providers are checked;
                // without it, the user is sent to this app's system details page to grant it.
                if(NetworkUtil.isLocationPermissionGranted(CityActivity.this)){
                    //检测定位服务GPS_PROVIDER
                    LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
                    // Either the GPS or the network provider being enabled is enough; the dialog
                    // below appears only when both are off.
                    boolean providerEnabled = false;
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        providerEnabled = true;
                    }
                    //检测定位服务NETWORK_PROVIDER
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        providerEnabled = true;
                    }

                    // The refresh only re-reads the stored address through updateLocationUI; no
                    // new location request is made here.
                    if(providerEnabled){
                        //刷新定位
                        updateLocationUI();
                    }else {
                        //提示打开系统定位开关
                        ImageView iconView = new ImageView(CityActivity.this);
                        iconView.setImageResource(R.drawable.icon_loading_disprivacy);
                        // Shown when both providers are off; the positive button's listener
                        // receives this activity, and the dialog is built as not cancelable.
                        AlertDialogBuilder builder = new AlertDialogBuilder(CityActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setView(iconView);
                        builder.setMessage("需要打开系统定位开关,用于为您精准推荐附近的医生！");
                        builder.setCancelable(false);
                        builder.setNegativeButton("取消", new NoOpDialogListener());
                        builder.setPositiveButton("确定", new LocationSettingsDialogListener(CityActivity.this));
                        builder.show();
                    }

                }else {
                    //没有定位权限，跳转到应用详情设置页
                    Context context = CityActivity.this;
                    Intent intent = new Intent();
                    // The package URI targets this app's own details page; coming back from it
                    // triggers onResume, which relabels the button.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                }

            }
        });
    }



    //刷新定位
    public final void updateLocationUI(){
        Logger.info("CityActivity","updateLocationUI: ");
        //读取保存的定位地址
        String location = SpUtils.getString("address", "未获取到定位");
        locationText.setText("当前定位 : "+location);
    }

    @Override
    public final void onResume() {
        super.onResume();

        Logger.info("CityActivity","onResume: ");
        // Runs on every resume so the button reflects network and permission changes made while
        // away, such as in the settings pages opened from the click handler.
        updateUI();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The null check and reset keep a second onDestroy from unregistering again, which Android
        // rejects for a receiver that is no longer registered.
        if(locationReceiver != null){
            unregisterReceiver(locationReceiver);
            locationReceiver = null;

            Logger.info("CityActivity","unRegisterReceiver: ");
        }
    }

    //更新定位未授权UI
    public final void updateUI(){
        Logger.info("CityActivity","updateUI: ");

        //没有网络
        if(!NetworkUtil.isNetworkConnected()){
            // With no network the button is made invisible; it keeps its space in the layout and
            // shows again once the network is back.
            locationButton.setVisibility(View.INVISIBLE);
            return;
        }
        locationButton.setVisibility(View.VISIBLE);

        //定位权限
        boolean permissionGranted = NetworkUtil.isLocationPermissionGranted(this);
        // Granted permission labels the button as a refresh; otherwise it invites the user to turn
        // location on, and a tap then opens the app settings page.
        if(permissionGranted){//已开启
            locationButton.setText("刷新定位");

        }else {
            locationButton.setText("开启定位");
        }
    }

}
