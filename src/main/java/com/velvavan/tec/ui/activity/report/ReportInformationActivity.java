/*
 * Shows a fixed list of reporting channels, one row per title, with contact text chosen by
 * AppConstants.defaultType. initView binds the RecyclerView. initData then pairs each title with
 * the same index of the selected content array and passes the rows to ReportInformationAdapter in
 * a vertical layout.
 */
package com.velvavan.tec.ui.activity.report;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;

import com.velvavan.tec.base.BackBaseActivity;
import com.velvavan.tec.model.data.base.ReportInformationData;
import com.velvavan.tec.ui.adapter.ReportInformationAdapter;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import java.util.ArrayList;

/**
 * 举报信息
 */
public class ReportInformationActivity extends BackBaseActivity<BaseView, BasePresenter<BaseView>> {

    /**
     * The length of this array drives the loop in initData, so every content array needs at least
     * this many entries.
     */
    public String[] title = {"一、违法和不良信息举报电话:", "二、举报邮箱:"};
    public String[] content = {"13800000000", "report@service.example\n" +
            "\n" +
            "以上渠道均可投诉举报,互联网违法和不良信息等相关问题！"};
    /**
     * Selected when defaultType is 4.
     */
    public String[] contentByTypeFour = {"010-00000000", "contact@partner.example\n" +
            "\n" +
            "以上渠道均可投诉举报,互联网违法和不良信息等相关问题！"};
    /**
     * Selected when defaultType is 1.
     */
    public String[] contentByTypeOne = {"13900000000", "contact@partner.example\n" +
            "\n" +
            "以上渠道均可投诉举报,互联网违法和不良信息等相关问题！"};
    /**
     * Not cleared before filling, so each call to initData appends another set of rows.
     */
    public ArrayList<ReportInformationData> dataList = new ArrayList<>();

    public RecyclerView recyclerView;

    @Override
    public final void initView() {
        recyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    public final void initData() {
        setTitleText("举报信息");
        // 根据应用类型选择联系方式
        String[] contents = content;
        // Any type other than 1 or 4 keeps the default content array.
        if (AppConstants.defaultType == 1) {
            contents = contentByTypeOne;
        } else if (AppConstants.defaultType == 4) {
            contents = contentByTypeFour;
        }
        // For example, with defaultType 4, row 0 pairs title[0] with contentByTypeFour[0], and row
        // 1 pairs title[1] with the mailbox text.
        for (int i = 0;i<title.length;i++){
            ReportInformationData reportInformationData = new ReportInformationData();
            reportInformationData.setTitle(title[i]);
            reportInformationData.setContent(contents[i]);
            dataList.add(reportInformationData);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(ReportInformationActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Needs recyclerView, which initView must already have bound.
        recyclerView.setLayoutManager(layoutManager);
        ReportInformationAdapter adapter = new ReportInformationAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final BasePresenter createPresenter() {
        // Returns a new plain BasePresenter for this screen.
        return new BasePresenter<>();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_report_information;
    }
}
