/*
 * Shows response strings one per row. The text view is registered for child long clicks, so the
 * host receives them through the adapter's item child long click listener.
 */
package com.velvavan.tec.ui.adapter.debug;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valradex.R;

import java.util.List;

public class OnlineDebugResponseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OnlineDebugResponseAdapter(List<String> data) {
        super(R.layout.layout_online_debug_response_item, data);
        addChildLongClickViewIds(R.id.tv_content);
    }

    @Override
    public final void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
    }
}
