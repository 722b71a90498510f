/*
 * Renders chat rows of three kinds, sent messages, received messages and a closing notice, each
 * with its own layout registered in the constructor. convert branches on the holder's view type.
 * Sent and received rows set the message, an avatar and a timestamp whose visibility comes from
 * shouldShowTime, which compares the row's time with the previous entry in getData(). Link taps
 * inside message text arrive through the LinkTextView callbacks and are passed on to the
 * OnLinkClickListener given to setOnClickLinkListener.
 */
package com.velvavan.tec.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alex.textview.view.LinkTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvavan.tec.model.data.base.ChatMessage;
import com.valradex.R;

import util.Logger;

import app.ui.misc.RoundedCornersTransformation;

import java.util.List;

import app.common.ImageLoader;
import app.common.SpUtils;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> implements LinkTextView.OnLinkClickListener, LinkTextView.OnLinkLongClickListener {

    /**
     * View type values; each must match an addItemType call in the constructor.
     */
    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVE = 1;
    public static final int TYPE_CLOSE = 2;

    /**
     * Null until setOnClickLinkListener is called, and every link callback does nothing while it
     * is null.
     */
    public OnLinkClickListener linkListener;

    public ChatAdapter(List<ChatMessage> data) {
        super(data);
        addItemType(TYPE_SEND, R.layout.layout_chat_send_msg_item);
        addItemType(TYPE_RECEIVE, R.layout.layout_chat_receive_msg_item);
        addItemType(TYPE_CLOSE, R.layout.layout_chat_close_item);
    }

    @Override
    public final void convert(BaseViewHolder helper, ChatMessage item) {
        switch (helper.getItemViewType()) {
            case TYPE_RECEIVE:
                // An image message carries the picture URL in its msg field, so the text view is
                // hidden and that URL is loaded into iv_pic.
                if ("image".equals(item.getType())) {
                    helper.setVisible(R.id.tv_receive_msg, false);
                    String imageUrl = item.getMsg();
                    // Only URLs ending in .gif get the receive bubble as a background behind the
                    // picture.
                    if (!TextUtils.isEmpty(imageUrl) && (imageUrl.endsWith(".gif"))) {
                        helper.setBackgroundResource(R.id.iv_pic, R.drawable.shape_chat_receive_msg);
                    }
                    ImageView pic = helper.getView(R.id.iv_pic);
                    pic.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance();
                    Context context = pic.getContext();
                    // Disk and memory caching are both off, so each bind loads the image again;
                    // corners get radius 12 and the fade lasts 1000 ms.
                    Glide.with(context)
                            .load(imageUrl)
                            .bitmapTransform(new RoundedCornersTransformation(context, 12))
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                            .placeholder(R.drawable.icon_chat_pic_placeholder)
                            .crossFade(1000)
                            .into(pic);
                } else {
                    helper.setVisible(R.id.tv_receive_msg, true);
                    // The literal text "null" is shown as an empty message.
                    helper.setText(R.id.tv_receive_msg, !"null".equals(item.getMsg()) ? item.getMsg() : "");

                    ImageView pic = helper.getView(R.id.iv_pic);
                    // GONE drops the picture from the layout so a recycled image row leaves no gap
                    // in a text row.
                    pic.setVisibility(View.GONE);
                    ((LinkTextView) helper.getView(R.id.tv_receive_msg)).setOnLinkClickListener(this);
                }

                ImageView iv = helper.getView(R.id.iv_photo);
                ImageLoader.getInstance().loadDefaultAvatar(iv.getContext(), iv);
                helper.setText(R.id.tv_time, item.getTime());
                // The time shows for the first row and after a gap of more than 30 s.
                helper.setGone(R.id.tv_time, !shouldShowTime(helper, item));
                break;
            case TYPE_SEND:
                // Sent rows have no image branch: msg is always shown as text, next to the photo
                // URL stored under user_photo.
                helper.setText(R.id.tv_send_msg, item.getMsg());
                String userPhoto = SpUtils.getString("user_photo", "");
                ImageView photo = helper.getView(R.id.iv_photo);
                ImageLoader.getInstance().loadImage(photo.getContext(), userPhoto, photo);

                ((LinkTextView) helper.getView(R.id.tv_send_msg)).setOnLinkClickListener(this);
                helper.setText(R.id.tv_time, item.getTime());
                helper.setGone(R.id.tv_time, !shouldShowTime(helper, item));
                break;
            case TYPE_CLOSE:
                helper.setText(R.id.tv_close, "当前会话已经关闭");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the holder's layout position, so it must run during binding, while that position still
     * belongs to item.
     */
    public final boolean shouldShowTime(BaseViewHolder holder, ChatMessage item) {
        List<ChatMessage> data = getData();
        int currentPosition = holder.getLayoutPosition();
        if (currentPosition == 0) return true;

        String upTime = data.get(currentPosition - 1).getTime();
        String currentTime = item.getTime();

        long upTimeMs = Logger.parseTimeMillis(upTime);
        long currentTimeMs = Logger.parseTimeMillis(currentTime);

        Logger.info("ChatAdapter", "convert...upTime=" + upTime + ";currentTime=" + currentTime);
        // Both times are parsed to milliseconds; a difference of 31000 shows the time, while
        // exactly 30000 hides it.
        return currentTimeMs - upTimeMs > 30 * 1000;
    }

    /**
     * Implemented by the hosting screen; the adapter only passes on the clicked text.
     */
    public interface OnLinkClickListener {
        void onUrlClick(String url);

        void onPhoneClick(String phone);

        void onEmailClick(String email);
    }

    /**
     * A tapped phone number goes to onPhoneClick, the screens' offer to call it; e-mail and web
     * links, and a long press, are copied.
     */
    @Override
    public void onTelLinkClick(String phone) {
        if (linkListener != null) {
            linkListener.onPhoneClick(phone);
        }
    }

    @Override
    public void onMailLinkClick(String mail) {
        if (linkListener != null) {
            linkListener.onEmailClick(mail);
        }
    }

    @Override
    public void onWebUrlLinkClick(String url) {
        if (linkListener != null) {
            linkListener.onUrlClick(url);
        }
    }

    @Override
    public void onLongClick(String link) {
        if (linkListener != null) {
            linkListener.onUrlClick(link);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnClickLinkListener(OnLinkClickListener linkListener) {
        this.linkListener = linkListener;
    }

}
