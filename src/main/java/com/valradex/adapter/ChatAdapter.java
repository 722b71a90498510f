/*
 * Renders one chat conversation as a list of message bubbles in four layouts: user text, doctor
 * text, user image and doctor image. getItemViewType decides each row's layout from the sender id
 * and whether the message JSON has an image key, and getView inflates or reuses that layout, fills
 * it and decides whether a time header is shown. Images load through an AsyncImageLoader whose
 * callback finds the target ImageView by tag in the list view passed in, so the adapter must be
 * given the same ListView that displays it.
 */
package com.valradex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.ChatImageShowActivity;
import com.valradex.R;
import com.valradex.cache.AsyncImageLoader;
import com.valradex.cache.AsyncImageLoader.ImageCallback;
import com.valradex.data.DataCenter;
import com.valradex.model.Chat;
import com.valradex.model.ChatData;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.JsonUtils;

/**
 * List adapter whose rows are the messages in the chat's history list, indexed by position.
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views in the row's tag; only the fields used by that row's layout are
	 * filled and the rest stay null.
	 */
	public static class ViewHolder {
		public ImageView doctorIcon;
		public ImageView doctorImage;
		public ImageView userImage;
		public TextView doctorNameText;
		public TextView doctorText;
		public TextView userText;
		public TextView chatTimeText;
	}

	/**
	 * View types must lie in 0..TYPE_MAX_COUNT-1, because ListView keeps its recycled views per
	 * type index.
	 */
	private static final int TYPE_DOCTOR = 1;
	private static final int TYPE_DOCTOR_IMAGE = 3;
	private static final int TYPE_MAX_COUNT = 3 + 1;
	private static final int TYPE_USER = 0;
	private static final int TYPE_USER_IMAGE = 2;
	private AsyncImageLoader asyncImageLoader;
	private Chat chat;
	private Context context;
	/**
	 * Timestamp, in the parsed integer form of getTime(), of the last header shown; getView
	 * recomputes it for every row.
	 */
	private int chatTimeFlag;
	private boolean chatTimeShowFlag = true;
	private ListView replyChatListview;
	private LayoutInflater mInflater;

	public ChatAdapter(Context context, Chat chat, ListView replyChatListview) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.chat = chat;
		this.replyChatListview = replyChatListview;
		asyncImageLoader = new AsyncImageLoader();
		// The guard skips get(0) when the history is empty; getView overwrites this value anyway.
		if (chat.getMsg().getHistory().getMsg().size() != 0) {
			chatTimeFlag = Integer.parseInt(chat.getMsg().getHistory().getMsg().get(0)
					.getTime());
		}
	}

	public int getCount() {
		return chat.getMsg().getHistory().getMsg().size();
	}

	public Object getItem(int position) {
		return chat != null && chat.getMsg().getHistory().getMsg().size() > 0 ? chat.getMsg().getHistory().getMsg()
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Classifies a message as doctor or user, then as text or image by whether its data JSON
	 * carries a non-empty image key.
	 */
	public int getItemViewType(int position) {
		String type = chat.getMsg().getHistory().getMsg().get(position).getFrom();
		ChatData chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory()
				.getMsg().get(position).getData());
		boolean typeFlag = false;

		// A sender counts as a doctor if its from value equals, ignoring case, any did in the
		// history's doctor list or the conversation's doctorinfo id. For example, from "42" with a
		// doctor did of 42 and an image of "" gives TYPE_DOCTOR (1).
		if (chat.getMsg().getHistory().getDoctors().size() != 0) {
			for (int i = 0; i < chat.getMsg().getHistory().getDoctors().size(); i++) {
				if (type.equalsIgnoreCase(String.valueOf(chat.getMsg().getHistory().getDoctors().get(i).getDid()))) {
					typeFlag = true;
				} 
			}
		}

		if (type.equalsIgnoreCase(String.valueOf(chat.getMsg().getDoctorinfo().getId()))) {
			typeFlag = true;
		}

		// If typeFlag is false the user types are used. Otherwise the doctor types are used, so
		// the -1 branch is never reached.
		return !typeFlag ? (chatData.getImage().equalsIgnoreCase("") ? TYPE_USER : TYPE_USER_IMAGE)
				: (typeFlag ? (chatData.getImage().equalsIgnoreCase("") ? TYPE_DOCTOR : TYPE_DOCTOR_IMAGE) : -1);
	}

	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The type is computed first so that a recycled convertView, which ListView only hands
		// back for the same type, matches the layout the holder was built for.
		final int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {

			case TYPE_USER:
				convertView = mInflater.inflate(R.layout.chat_user_item, null);
				holder.userText = (TextView) convertView.findViewById(R.id.user_chat_text);
				holder.chatTimeText = (TextView) convertView.findViewById(R.id.chat_time_textView);
				break;
			case TYPE_DOCTOR:
				convertView = mInflater.inflate(R.layout.chat_doctor_item, null);
				holder.doctorText = (TextView) convertView.findViewById(R.id.doctor_chat_text);
				holder.doctorIcon = ((ImageView) convertView.findViewById(R.id.doctor_icon));
				holder.chatTimeText = (TextView) convertView.findViewById(R.id.chat_time_textView);
				holder.doctorNameText = (TextView) convertView.findViewById(R.id.doctor_name_textView);
				break;

			case TYPE_USER_IMAGE:
				convertView = mInflater.inflate(R.layout.chat_user_item_image, null);
				holder.userImage = (ImageView) convertView.findViewById(R.id.user_chat_image);
				holder.chatTimeText = (TextView) convertView.findViewById(R.id.chat_time_textView);
				break;
			case TYPE_DOCTOR_IMAGE:
				convertView = mInflater.inflate(R.layout.chat_doctor_item_image, null);
				holder.doctorImage = (ImageView) convertView.findViewById(R.id.doctor_chat_image);
				holder.doctorIcon = (ImageView) convertView.findViewById(R.id.doctor_icon);
				holder.chatTimeText = (TextView) convertView.findViewById(R.id.chat_time_textView);
				holder.doctorNameText = (TextView) convertView.findViewById(R.id.doctor_name_textView);
				break;

			default:
				break;
			}
			// Storing the holder in the tag lets a recycled view skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Show the time header again once more than 600 seconds have passed since the last one;
		// counted from the first message on, so the result does not depend on the order rows are drawn
		chatTimeFlag = Integer.parseInt(chat.getMsg().getHistory().getMsg().get(0).getTime());
		chatTimeShowFlag = true;
		// Walks from the first message to this row, resetting the reference time whenever a gap
		// exceeds 600. For example, with times 1000, 1300, 1700 and 1800, rows 0 and 2 show
		// headers (1000 and 1700), while rows 1 and 3 hide theirs. Row 0 never enters the loop, so
		// it always shows one.
		for (int i = 1; i <= position; i++) {
			if ((Integer.parseInt(chat.getMsg().getHistory().getMsg().get(i).getTime()) - chatTimeFlag) > 600) {
				chatTimeFlag = Integer.parseInt(chat.getMsg().getHistory().getMsg().get(i)
						.getTime());
				chatTimeShowFlag = true;
			} else {
				chatTimeShowFlag = false;
			}
		}

		ChatData chatData;
		final String imageKey;
		String imgUrl;
		final String imageTag;
		switch (type) {

		case TYPE_USER:
			chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
					.get(position).getData());
			holder.userText.setText(chatData.getText());

			break;
		case TYPE_DOCTOR:

			chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
					.get(position).getData());
			holder.doctorText.setText(chatData.getText());

			break;

		case TYPE_USER_IMAGE:

			chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
					.get(position).getData());
			imageKey = chatData.getImage();
			// Builds the image URL from the server namespace, the message's image key, type=640
			// and the version suffix.
			imgUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key=" + imageKey + "&type=640"
					+ DataCenter.GET_IMAGE_VERSION_CODE;
			// Tags the ImageView with the message time before loading. When the row is recycled
			// the tag changes, so a late callback looking up the old tag no longer finds this
			// view.
			imageTag = String.valueOf(chat.getMsg().getHistory().getMsg().get(position)
					.getTime());

			holder.userImage.setTag(imageTag);
			// loadDrawable returns a cached drawable at once, or null while it fetches. The
			// callback then looks the view up through the list view rather than holding on to this
			// holder.
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageTag, imgUrl, new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
					ImageView imageViewByTag = (ImageView) replyChatListview.findViewWithTag(imageTag);

					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});

			// Shows the loading drawable until the callback supplies the image.
			if (cachedImage == null) {
				holder.userImage.setImageResource(R.drawable.loading);
			} else {
				holder.userImage.setImageDrawable(cachedImage);
			}

			// Opens the full-screen image activity, passing the image key captured for this row.
			holder.userImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(context, ChatImageShowActivity.class);
					myIntent.putExtra("imageKey", imageKey);
					context.startActivity(myIntent);
				}

			});

			break;

		case TYPE_DOCTOR_IMAGE:
			chatData = JsonUtils.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
					.get(position).getData());

			imageKey = chatData.getImage();
			imgUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key=" + imageKey
					+ "&type=640"+DataCenter.GET_IMAGE_VERSION_CODE;
			imageTag = String.valueOf(chat.getMsg().getHistory().getMsg().get(position)
					.getTime());

			// Same tag-then-load sequence as the user image case, applied to the doctor's image
			// view.
			holder.doctorImage.setTag(imageTag);
			cachedImage = asyncImageLoader.loadDrawable(imageTag, imgUrl, new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
					ImageView imageViewByTag = (ImageView) replyChatListview.findViewWithTag(imageTag);

					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});

			if (cachedImage == null) {
				holder.doctorImage.setImageResource(R.drawable.loading);
			} else {
				holder.doctorImage.setImageDrawable(cachedImage);
			}

			holder.doctorImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(context, ChatImageShowActivity.class);
					myIntent.putExtra("imageKey", imageKey);
					context.startActivity(myIntent);
				}

			});

			break;

		default:
			break;
		}
		// When shown, chatTimeFlag equals this row's own time, because the loop just reset it at
		// this position.
		if (chatTimeShowFlag) {
			holder.chatTimeText.setVisibility(View.VISIBLE);
			holder.chatTimeText.setText(CommonUtils.TimeStamp2Date(String.valueOf(chatTimeFlag)));
		} else {
			holder.chatTimeText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
