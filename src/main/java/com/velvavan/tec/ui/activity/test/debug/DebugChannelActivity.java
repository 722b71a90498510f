/*
 * Builds a list of web channels from a string-array resource, pairs each with an on/off flag read
 * from shared preferences, and shows them in a RecyclerView through WebChannelAdapter. initView
 * must run before initData, because initData fills channelList and configures recyclerView, and
 * both are created in initView. The activity registers itself as the adapter's listener.
 */
package com.velvavan.tec.ui.activity.test.debug;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.WebChannelData;
import com.velvavan.tec.ui.adapter.WebChannelAdapter;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import java.util.ArrayList;

import app.common.SpUtils;

/** 渠道选择页 */
public class DebugChannelActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> implements WebChannelAdapter.WebChannelListener {

    public RecyclerView recyclerView;
    public ArrayList<WebChannelData> channelList;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_swt_test;
    }

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public final void initData() {
        setTitleText("选择配置");
        String[] channelNames = getResources().getStringArray(R.array.web_channel_list);
        // 每个渠道的开关状态以 "&" 分隔保存
        String channelConfig = SpUtils.getString("sp_key_web_test_tag", "false&false&false");
        // Flag i belongs to name i by position, so the stored string needs at least as many
        // entries as the resource has names; for example "true&false&false" switches on only the
        // first channel. Boolean.parseBoolean gives true only for "true" in any letter case, and
        // false for any other text.
        String[] flags = channelConfig.split("&");
        for (int i = 0; i < channelNames.length; i++) {
            String name = channelNames[i];
            boolean status = Boolean.parseBoolean(flags[i]);
            WebChannelData data = new WebChannelData();
            data.setName(name);
            data.setStatus(status);
            channelList.add(data);
        }
        WebChannelAdapter webChannelAdapter = new WebChannelAdapter(channelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(webChannelAdapter);
        webChannelAdapter.listener = this;
    }

    @Override
    public final void initListener() {
    }

    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.recycle_view);
        channelList = new ArrayList<>();
        channelList.clear();
    }
}
