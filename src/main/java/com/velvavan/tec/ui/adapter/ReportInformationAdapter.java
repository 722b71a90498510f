package com.velvavan.tec.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.ReportInformationData;
import com.valradex.R;

import java.util.List;

/**
 * 举报信息列表: one row per title and its contact text.
 */
public class ReportInformationAdapter extends BaseQuickAdapter<ReportInformationData, BaseViewHolder> {
    public ReportInformationAdapter(List<ReportInformationData> data) {
        super(R.layout.layout_report_information, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, ReportInformationData item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
    }
}
