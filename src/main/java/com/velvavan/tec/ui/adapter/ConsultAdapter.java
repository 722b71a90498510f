/*
 * Shows ChatItem entries in the same row layout and with the same four text fields and default
 * avatar as ChatListAdapter. It also shows a check icon that reflects each item's selected state.
 */
package com.velvavan.tec.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.ChatItem;
import com.valradex.R;

import java.util.List;

import app.common.ImageLoader;

public class ConsultAdapter extends BaseQuickAdapter<ChatItem, BaseViewHolder>{
    public ConsultAdapter(List<ChatItem> data) {
        super(R.layout.layout_chat_list_item, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, ChatItem item) {
        helper.setText(R.id.tv_question, "医生: " + item.getLast_message());
        helper.setText(R.id.tv_doctor_name, item.getId() + "");
        helper.setText(R.id.tv_time, item.getCreated_at());
        helper.setText(R.id.tv_msg_count, "共" + item.getUser_msgcnt() + "条对话");

        ImageView iv = helper.getView(R.id.iv_check);
        // The icon is made visible on every bind because the shared layout is also used by
        // ChatListAdapter, which never touches it.
        iv.setVisibility(View.VISIBLE);
        // The icon follows isSelected only at bind time, so a change of selection needs the row to
        // be bound again.
        iv.setImageResource(item.isSelected() ? R.drawable.icon_checked : R.drawable.icon_check_empty);

        ImageView photo = helper.getView(R.id.iv_photo);
        ImageLoader.getInstance().loadDefaultAvatar(getContext(), photo);
    }
}
