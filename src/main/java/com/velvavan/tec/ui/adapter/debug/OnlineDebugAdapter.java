/*
 * Shows strings as button titles in the online debug list. The title button is registered for
 * child clicks, so the host reacts through the adapter's item child click listener.
 */
package com.velvavan.tec.ui.adapter.debug;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valradex.R;

import java.util.List;

public class OnlineDebugAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OnlineDebugAdapter(List<String> data) {
        super(R.layout.layout_online_debug_item, data);
        addChildClickViewIds(R.id.btn_title);
    }

    @Override
    public final void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.btn_title, item);
    }
}
