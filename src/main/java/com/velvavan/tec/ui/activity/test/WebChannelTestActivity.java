/*
 * Builds a list of named channels with on/off flags and shows it in a RecyclerView. initView finds
 * the RecyclerView and creates the empty list. initData reads channel names from a string-array
 * resource and one boolean per channel from a stored "&"-joined string, pairs them by position,
 * and hands the list to a WebChannelAdapter whose listener is this activity.
 */
package com.velvavan.tec.ui.activity.test;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.WebChannelData;
import com.velvavan.tec.ui.adapter.WebChannelAdapter;
import com.valradex.R;

import java.util.ArrayList;

import app.common.SpUtils;

import base.BasePresenter;
import base.BaseView;

public class WebChannelTestActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> implements WebChannelAdapter.WebChannelListener {

    public ArrayList<WebChannelData> webChannelList;
    public RecyclerView recyclerView;

    @Override
    public final BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_swt_test;
    }

    @Override
    public final void initData() {

        setTitleText("选择配置");
        String[] channelNames = getResources().getStringArray(R.array.web_channel_list);

        // Stored flags are "&"-separated booleans, one per channel in the list order
        String webTestTag = SpUtils.getString("sp_key_web_test_tag", "false&false&false");
        // With the default value this gives ["false","false","false"]; Boolean.parseBoolean
        // returns true only for "true" in any letter case, so any other token means off.
        String[] flags = webTestTag.split("&");

        int i = 0;
        for (String name : channelNames) {
            // Names and flags are matched by the index i, so the stored string needs at least one
            // token for each channel name.
            boolean status = Boolean.parseBoolean(flags[i]);
            WebChannelData webChannelData = new WebChannelData();
            webChannelData.setName(name);
            webChannelData.setStatus(status);
            webChannelList.add(webChannelData);
            i++;
        }

        WebChannelAdapter adapter = new WebChannelAdapter(webChannelList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WebChannelTestActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
    }

    @Override
    public final void initListener() {

    }

    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.recycle_view);
        // initData fills this list and uses recyclerView, so both must be set here before initData
        // runs.
        webChannelList = new ArrayList<>();
        webChannelList.clear();
    }
}
