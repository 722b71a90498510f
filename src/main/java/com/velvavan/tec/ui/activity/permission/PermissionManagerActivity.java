/*
 * Shows whether each of six runtime permissions is granted, and lets the user act on one by
 * tapping its row. refreshPermissionStatus asks LocationPermissionHelper about each permission and
 * writes an on or off label into the matching TextView. It runs once from initData and again from
 * onActivityResult, so the labels catch up after the user comes back from the settings screen or a
 * permission request. Taps reach onClick, which maps the row id to a permission and then does one
 * of three things: requests overlay access, opens the settings screen, or asks for the runtime
 * permission.
 */
package com.velvavan.tec.ui.activity.permission;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velvavan.tec.base.BackBaseActivity;
import com.valradex.R;

import callback.PermissionResultCallback;

import app.constants.AppConstants;

import base.BasePresenter;
import base.BaseView;

import app.common.NotificationUtils;
import app.common.NetworkUtil;
import app.common.LocationPermissionHelper;

/**
 * The activity is its own click listener for all seven rows registered in initListener, and every
 * tap is resolved by view id in onClick.
 */
public class PermissionManagerActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> implements View.OnClickListener {

    public static final int DEFAULT_VALUE;
    /**
     * Rows and status labels come in pairs: each layout is the tap target for one permission, and
     * its TextView shows the label written by refreshPermissionStatus. They are bound in initView
     * and must be set before initData or initListener dereference them.
     */
    public RelativeLayout photoAuthLayout;
    public TextView photoStatusText;

    public RelativeLayout storageAuthLayout;
    public TextView storageStatusText;

    public RelativeLayout locationAuthLayout;
    public TextView locationStatusText;

    public RelativeLayout calendarAuthLayout;
    public TextView calendarStatusText;

    public RelativeLayout deviceAuthLayout;
    public TextView deviceStatusText;

    public RelativeLayout callPhoneAuthLayout;
    public TextView callPhoneStatusText;

    public RelativeLayout notifyLayout;

    /**
     * Cards whose visibility depends on runtime checks: the call-phone card on
     * AppConstants.defaultType and the location card on NetworkUtil.isFeatureSupported.
     */
    public CardView callPhoneCardView;
    public CardView locationCardView;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_permission_manager;
    }

    @Override
    public final void initView() {
        photoAuthLayout = findViewById(R.id.rl_photo_auth);
        storageAuthLayout = findViewById(R.id.rl_storage_auth);
        locationAuthLayout = findViewById(R.id.rl_location_auth);
        calendarAuthLayout = findViewById(R.id.rl_calendar_auth);
        deviceAuthLayout = findViewById(R.id.rl_device_auth);
        callPhoneAuthLayout = findViewById(R.id.rl_call_phone);
        notifyLayout = findViewById(R.id.rl_notify);

        photoStatusText = findViewById(R.id.tv_photo);
        storageStatusText = findViewById(R.id.tv_storage);
        locationStatusText = findViewById(R.id.tv_location);
        calendarStatusText = findViewById(R.id.tv_calendar);
        deviceStatusText = findViewById(R.id.tv_device);
        callPhoneStatusText = findViewById(R.id.tv_call_phone);
        TextView notifyStatusText = findViewById(R.id.tv_notify);

        callPhoneCardView = findViewById(R.id.card_view_call_phone);
        locationCardView = findViewById(R.id.card_view_location);
    }

    @Override
    public final void initData() {
        setTitleText("系统权限管理");
        // A failed feature check removes the whole location card with GONE, so it takes no space;
        // its row still gets a click listener in initListener.
        if (!NetworkUtil.isFeatureSupported()) {
            locationCardView.setVisibility(View.GONE);
        }
        // Fills the labels for the first time, so the views from initView must already be bound.
        refreshPermissionStatus();
    }

    @Override
    public final void initListener() {
        photoAuthLayout.setOnClickListener(this);
        storageAuthLayout.setOnClickListener(this);
        locationAuthLayout.setOnClickListener(this);
        calendarAuthLayout.setOnClickListener(this);
        deviceAuthLayout.setOnClickListener(this);
        callPhoneAuthLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
    }

    @Override
    public final BasePresenter createPresenter() {
        // Returns null, so no presenter is created; all work goes through the static helpers.
        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result refreshes all labels, whatever its request or result code. This
        // covers the settings screen opened from onClick with code 1003.
        refreshPermissionStatus();
    }

    /**
     * Rechecks all six permissions on each call instead of caching them, so changes made outside
     * the app show up on the next call.
     */
    public final void refreshPermissionStatus() {
        boolean photoPermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.CAMERA);
        boolean storagePermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean locationPermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean calendarPermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.READ_CALENDAR);
        boolean devicePermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE);
        boolean callPhonePermissionState = LocationPermissionHelper.isPermissionGranted(this, Manifest.permission.CALL_PHONE);

        // A granted permission shows the first label; a missing one shows the second, which
        // prompts the user to go and set it.
        String AUTH_ON = "已开启";
        String AUTH_OFF = "去设置";

        photoStatusText.setText(photoPermissionState ? AUTH_ON : AUTH_OFF);
        storageStatusText.setText(storagePermissionState ? AUTH_ON : AUTH_OFF);
        locationStatusText.setText(locationPermissionState ? AUTH_ON : AUTH_OFF);
        calendarStatusText.setText(calendarPermissionState ? AUTH_ON : AUTH_OFF);
        deviceStatusText.setText(devicePermissionState ? AUTH_ON : AUTH_OFF);
        callPhoneStatusText.setText(callPhonePermissionState ? AUTH_ON : AUTH_OFF);

        // The call-phone card is shown only when defaultType is exactly 7 and hidden for any other
        // value. The check runs on every refresh, so it follows later changes to defaultType.
        if (AppConstants.defaultType.intValue() == 7) {
            callPhoneCardView.setVisibility(View.VISIBLE);
        } else {
            callPhoneCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String permission = "";
        switch (v.getId()) {
            case R.id.rl_photo_auth:
                permission = Manifest.permission.CAMERA;
                break;
            case R.id.rl_storage_auth:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case R.id.rl_location_auth:
                permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case R.id.rl_calendar_auth:
                permission = Manifest.permission.READ_CALENDAR;
                break;
            case R.id.rl_device_auth:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case R.id.rl_call_phone:
                permission = Manifest.permission.CALL_PHONE;
                break;
            case R.id.rl_notify:
                // The notify row maps to the overlay permission, which is not an ordinary runtime
                // permission and is therefore routed separately just below.
                permission = Manifest.permission.SYSTEM_ALERT_WINDOW;
                break;
            default:
                break;
        }
        // Overlay access is requested through NotificationUtils, and the early return skips both
        // the grant check and the runtime request.
        if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            NotificationUtils.requestOverlayPermission(this);
            return;
        }
        boolean permissionState = LocationPermissionHelper.isPermissionGranted(this, permission);
        // A runtime request cannot take back a permission that is already granted, so the user is
        // sent to the settings screen. Its result returns through onActivityResult with code 1003,
        // which refreshes the labels.
        if (permissionState) {
            // 跳转设置界面
            LocationPermissionHelper.openSettings(this, 1003);
            return;
        }
        // The permission is not yet granted, so only this one is requested, and
        // PermissionResultCallback, built with this activity, receives the outcome.
        String[] permissions = new String[]{permission};
        LocationPermissionHelper.request(this, new PermissionResultCallback(this), permissions);
    }
}
