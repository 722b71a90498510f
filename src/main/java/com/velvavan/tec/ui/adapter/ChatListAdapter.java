/*
 * Binds each ChatListResponse.ChatItemInfo to a chat list row: last message after a doctor label,
 * id, creation time and message count, with the default avatar on every row.
 */
package com.velvavan.tec.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.ChatListResponse;
import com.valradex.R;

import app.common.ImageLoader;

public class ChatListAdapter extends BaseQuickAdapter<ChatListResponse.ChatItemInfo, BaseViewHolder> {

    public ChatListAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(R.layout.layout_chat_list_item, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, ChatListResponse.ChatItemInfo item) {
        helper.setText(R.id.tv_question, "医生: " + item.getLast_message());
        // Concatenating with "" makes the id a String, so it is set as text whatever its type.
        helper.setText(R.id.tv_doctor_name, item.getId() + "");
        helper.setText(R.id.tv_time, item.getCreated_at());
        helper.setText(R.id.tv_msg_count, "共" + item.getUser_msgcnt() + "条对话");
        ImageView photo = helper.getView(R.id.iv_photo);
        ImageLoader.getInstance().loadDefaultAvatar(photo.getContext(), photo);
    }
}
