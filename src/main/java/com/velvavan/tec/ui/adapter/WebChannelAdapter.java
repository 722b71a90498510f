package com.velvavan.tec.ui.adapter;

import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.WebChannelData;
import com.valradex.R;

import java.util.List;

public class WebChannelAdapter extends BaseQuickAdapter<WebChannelData, BaseViewHolder> {

    public interface WebChannelListener {

    }

    /**
     * The listener is only checked for null; channel writes are skipped while it is unset.
     */
    public WebChannelListener listener;

    public WebChannelAdapter(List<WebChannelData> data) {
        super(R.layout.layout_web_channel_item, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, WebChannelData item) {
        boolean status = item.isStatus();
        String channelName = item.getName();

        // The recycled listener of a previous row is detached before the state is set, so it
        // cannot fire and write that row's channel.
        Switch channelSwitch = helper.getView(R.id.swt);
        channelSwitch.setOnCheckedChangeListener(null);
        channelSwitch.setChecked(status);
        helper.setText(R.id.swt, channelName);

        // 给Switch设置监听
        channelSwitch.setOnCheckedChangeListener(new WebChannelCheckedListener(this, channelName));
    }
}
