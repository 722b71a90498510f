/*
 * Binds each location string to a list row that shows its text. A DebugLocationClickListener is
 * attached to the row root so that tapping the row applies that entry.
 */
package com.velvavan.tec.ui.adapter.debug;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valradex.R;

import java.util.List;

public class DebugSearchLocationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This interface declares no methods; DebugLocationClickListener casts it to the search
     * activity.
     */
    public interface OnItemClickListener {

    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DebugSearchLocationAdapter(List<String> data) {
        super(R.layout.layout_debug_search_location_item, data);
    }

    @Override
    public final void convert(final BaseViewHolder helper, String item) {
        final String content = item;
        helper.setText(R.id.tv_content, item);

        // The listener reads itemClickListener from this adapter at tap time, so a listener set
        // after binding still takes effect.
        helper.getView(R.id.root).setOnClickListener(new DebugLocationClickListener(this,content));
    }
}
