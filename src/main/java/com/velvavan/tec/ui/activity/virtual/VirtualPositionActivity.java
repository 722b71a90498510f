/*
 * Lets the user choose a virtual location for consultations and stores it in SpUtils preferences,
 * either by picking a city from a list loaded from the server or by typing the value directly.
 * initData requests the list through the presenter, and showPositionList fills the spinner;
 * picking an entry copies its gps string into the text field. The setting button checks that text
 * as seven comma-separated fields, saves the derived address keys, sets the virtual_address flag
 * and broadcasts ChatService.ACTION_UPDATE_LOCATION. The cancel button clears the flag and the
 * stored location. positionList and cityNames share indices, which ties a spinner position back to
 * its item.
 */
package com.velvavan.tec.ui.activity.virtual;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.hjq.toast.Toaster;
import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.model.data.base.VirtualPositionListResponse;
import com.valradex.R;

import util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import base.BasePresenter;

import app.common.SpUtils;

import virtualposition.VirtualPositionErrorConsumer;
import virtualposition.VirtualPositionListConsumer;
import virtualposition.VirtualPositionPresenter;
import virtualposition.VirtualPositionView;

public class VirtualPositionActivity extends BackBaseActivity implements VirtualPositionView {

    private static final String TAG = "VirtualPositionActivity";

    public EditText contentEditText;
    public Button cancelButton, settingButton;
    public Spinner spinner;

    /**
     * Set from the server response and null until showPositionList runs, which the spinner
     * listener checks before indexing.
     */
    public List<VirtualPositionListResponse.VirtualPositionItem> positionList;
    /**
     * Spinner labels, one per positionList entry in the same order, each formed as
     * "cityname-city2name".
     */
    public String[] cityNames;
    /**
     * Last chosen address: "cityname city2name" from the spinner, or "field7 field6" from the
     * setting button, and only the button's version is saved.
     */
    public String currentAddress;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_virtual_position;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new VirtualPositionPresenter();
    }

    @Override
    public final void initView() {
        contentEditText = findViewById(R.id.et_content);
        Switch onOffSwitch = findViewById(R.id.swt_on_off);
        spinner = findViewById(R.id.spn);
        settingButton = findViewById(R.id.btn_setting);
        cancelButton = findViewById(R.id.btn_cancel);
        // The cancel button shows only while a virtual location is saved; INVISIBLE keeps its
        // space in the layout.
        if (SpUtils.getBoolean("virtual_address", false)) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void initData() {
        setTitleText("指定咨询发送地区");
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            // The cast holds because createPresenter returns a VirtualPositionPresenter.
            VirtualPositionPresenter virtualPresenter = (VirtualPositionPresenter) presenter;
            // args starts empty and goes through addParams; the request runs on the io scheduler
            // and its result is observed on the main thread, where the consumers can touch views.
            HashMap<String, Object> args = new HashMap<>();
            // results are delivered to showPositionList / showLoadError
            virtualPresenter.api.loadVirtualPositionList(((VirtualPositionView) virtualPresenter.view).addParams(args))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VirtualPositionListConsumer(virtualPresenter), new VirtualPositionErrorConsumer(virtualPresenter));
        }
    }

    @Override
    public final void initListener() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean("virtual_address", false);
                SpUtils.putString("location", "");
                Toaster.show("配置成功,取消使用虚拟定位");
                finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getInputAddress())) {
                    Toaster.show("虚拟位置不能为空!");
                } else {
                    // The regex splits on an ASCII or a full-width comma, and limit -1 keeps
                    // trailing empty fields, so "a,b,c,d,e,f," yields seven fields with an empty
                    // last one and is rejected below instead of shrinking to six.
                    String[] virtualContents = getInputAddress().split(",|\\，", -1);
                    Logger.info(TAG, "virtualContents length =" + virtualContents.length);
                    // Exactly seven fields are needed, with fields 6 and 7 non-empty; field 5 may
                    // be empty.
                    if (virtualContents.length == 7 && !TextUtils.isEmpty(virtualContents[5]) && !TextUtils.isEmpty(virtualContents[6])) {
                        // For "a,b,c,d,e,f,g" this gives currentAddress "g f" and stores "g,f,e"
                        // under location_province_city_district, reading the fields from the end.
                        currentAddress = virtualContents[6] + " " + virtualContents[5];
                        SpUtils.putString("location_province_city_district", virtualContents[6] + "," + virtualContents[5] + "," + virtualContents[4]);
                        SpUtils.putLong("location_pcd_refresh_time", 0L);
                        SpUtils.putString("address", currentAddress);
                        SpUtils.putString("location", VirtualPositionActivity.this.getInputAddress());
                        SpUtils.putBoolean("virtual_address", true);

                        Toaster.show("配置成功,当前使用虚拟定位");
                        // The broadcast goes out only after all preference writes, so receivers
                        // registered for ACTION_UPDATE_LOCATION are notified of the change.
                        sendBroadcast(new Intent(ChatService.ACTION_UPDATE_LOCATION));
                        finish();
                    } else {
                        Toaster.show("虚拟位置配置错误!");
                    }
                }
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Index position follows cityNames, which is built from positionList in the same
                // order. A selection before the list arrives is ignored.
                if (positionList != null) {
                    // Nothing is stored here; the setting button recomputes currentAddress from
                    // the text before saving.
                    String cityname = positionList.get(position).getCityname();
                    String city2name = positionList.get(position).getCity2name();
                    currentAddress = cityname + " " + city2name;
                    String gps = positionList.get(position).getGps();
                    // Selecting an entry only fills the text field with its gps value, which the
                    // setting button must then accept as seven fields.
                    contentEditText.setText(gps);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Read again on each call, so it reflects edits made after a spinner selection.
     */
    public final String getInputAddress() {
        return contentEditText.getText().toString();
    }

    @Override
    public final void showPositionList(VirtualPositionListResponse response) {
        // positionList is assigned inside the loop header, so the field is set before the log loop
        // walks it.
        for (VirtualPositionListResponse.VirtualPositionItem virtualPositionItem : this.positionList = response.getData()) {
            Logger.info(TAG, "" + virtualPositionItem.getGps());
        }

        // An empty list leaves the spinner's adapter and cityNames as they were.
        if (this.positionList != null && this.positionList.size() > 0) {
            int length = this.positionList.size();
            this.cityNames = new String[length];
            for (int i = 0; i < length; i++) {
                this.cityNames[i] = this.positionList.get(i).getCityname() + "-" + this.positionList.get(i).getCity2name();
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, this.cityNames);
            VirtualPositionActivity.this.spinner.setAdapter(arrayAdapter);
        }
    }

    /**
     * Only a toast is shown, so positionList stays as it was and selections behave as before.
     */
    @Override
    public final void showLoadError() {
        Toaster.show("虚拟位置获取失败");
    }
}
