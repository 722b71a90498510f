/*
 * Renders the user's list of chat sessions, choosing one of three layouts per session by whether
 * it has a chat id and whether the last message came from the user or a doctor. getView fills a
 * row in a fixed order: it styles the rating button from the comment's marknum, overrides that
 * styling for unanswered sessions, fills the doctor details and icon, and sets the unread badge,
 * the last-message preview, the rating click handler and the time. Doctor icons load through an
 * AsyncImageLoader whose callback finds the icon by tag in the list view given to the constructor.
 */
package com.valradex.adapter;

import android.app.Dialog;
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

import com.valradex.MyBrowserActivity;
import com.valradex.R;
import com.valradex.cache.AsyncImageLoader;
import com.valradex.cache.AsyncImageLoader.ImageCallback;
import com.valradex.data.DataCenter;
import com.valradex.model.ChatData;
import com.valradex.model.UserChatList;
import com.valradex.model.UserChatListItem;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.views.MyAlertDialog;
import com.valradex.views.MyDialog;

public class ChatListAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views in the row's tag. doctorIcon is only set for the doctor-last
	 * layout, and doctorName, doctorDesc and rcount are set for both layouts that have a chat id.
	 */
	public static class ViewHolder {
		public TextView doctorName;
		public TextView doctorDesc;
		public TextView chatContent;
		public TextView chatunread;

		public TextView rcount;
		public TextView time;
		public TextView unread;
		public ImageView doctorIcon;
		public TextView value;
	}

	/**
	 * Three view types, 0 to 2, so TYPE_MAX_COUNT is 3.
	 */
	private static final int TYPE_LAST_DOCTOR = 2;
	private static final int TYPE_LAST_USER = 1;
	private static final int TYPE_MAX_COUNT = 2 + 1;
	private static final int TYPE_NO_ANSWER = 0;
	private AsyncImageLoader asyncImageLoader;
	private Context context;
	private ListView myChatListView;
	private UserChatList mUserChatList;
	/**
	 * Holds the rating dialog most recently opened from any row.
	 */
	private Dialog valueDialog;

	private LayoutInflater mInflater;

	public ChatListAdapter(Context context, UserChatList userChatList, ListView myChatListView) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		mUserChatList = userChatList;
		this.myChatListView = myChatListView;
		asyncImageLoader = new AsyncImageLoader();
	}

	public int getCount() {
		return mUserChatList.getMsg().size();

	}

	public Object getItem(int position) {
		return mUserChatList != null && mUserChatList.getMsg().size() > 0 ? mUserChatList.getMsg().get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Chat id 0 with type "user" gives TYPE_NO_ANSWER (0). A non-zero id with type "user" gives
	 * TYPE_LAST_USER (1), and a non-zero id with "doctor" gives TYPE_LAST_DOCTOR (2). The type
	 * comparison ignores case.
	 */
	public int getItemViewType(int position) {
		return mUserChatList.getMsg().get(position).getChatid() == 0
				&& mUserChatList.getMsg().get(position).getType().equalsIgnoreCase("user") ? TYPE_NO_ANSWER
				: mUserChatList.getMsg().get(position).getChatid() != 0
						&& mUserChatList.getMsg().get(position).getType().equalsIgnoreCase("user") ? TYPE_LAST_USER
						: mUserChatList.getMsg().get(position).getChatid() != 0
								&& mUserChatList.getMsg().get(position).getType().equalsIgnoreCase("doctor") ? TYPE_LAST_DOCTOR : -1;

	}

	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * 获得视图，并进行列表ui优化
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int type = getItemViewType(position);
		// The type is computed before inflating, because ListView only passes back a convertView
		// of the same type, which keeps the holder's fields consistent with its layout.
		if (convertView == null) {
			holder = new ViewHolder();

			switch (type) {
			case TYPE_NO_ANSWER:
				convertView = mInflater.inflate(R.layout.chat_list_item_no_answer, null);
				holder.chatContent = (TextView) convertView.findViewById(R.id.question_text);
				holder.time = (TextView) convertView.findViewById(R.id.question_time);
				holder.value = (TextView) convertView.findViewById(R.id.value_list_button);
				holder.unread = (TextView) convertView.findViewById(R.id.chat_count_text);

				break;
			case TYPE_LAST_USER:
				convertView = mInflater.inflate(R.layout.chat_list_item_lastmsg_user, null);
				holder.doctorName = (TextView) convertView.findViewById(R.id.doctor_name_text);
				holder.doctorDesc = (TextView) convertView.findViewById(R.id.doctor_desc_text);
				holder.chatContent = (TextView) convertView.findViewById(R.id.question_text);
				holder.time = (TextView) convertView.findViewById(R.id.question_time);
				holder.rcount = (TextView) convertView.findViewById(R.id.rcount);
				holder.value = (TextView) convertView.findViewById(R.id.value_list_button);
				holder.unread = (TextView) convertView.findViewById(R.id.chat_count_text);

				break;
			case TYPE_LAST_DOCTOR:
				convertView = mInflater.inflate(R.layout.chat_list_item_lastmsg_doctor, null);
				holder.doctorIcon = ((ImageView) convertView.findViewById(R.id.doctor_icon));
				holder.doctorName = (TextView) convertView.findViewById(R.id.doctor_name_text);
				holder.doctorDesc = (TextView) convertView.findViewById(R.id.doctor_desc_text);
				holder.chatContent = (TextView) convertView.findViewById(R.id.question_text);
				holder.time = (TextView) convertView.findViewById(R.id.question_time);
				holder.rcount = (TextView) convertView.findViewById(R.id.rcount);
				holder.unread = (TextView) convertView.findViewById(R.id.chat_count_text);
				holder.value = (TextView) convertView.findViewById(R.id.value_list_button);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every layout has a rating button, so holder.value is styled for all types before the
		// per-type switch.
		int marknum = mUserChatList.getMsg().get(position).getChatcomment().getMarknum();

		// 0 shows the pressed background with white text and the "rate" label. 1, 6 and 10 share
		// the plain background and red text and differ only in their label.
		switch (marknum) {
		case 0:
			holder.value.setBackgroundResource(R.drawable.value_list_p);
			holder.value.setTextColor(context.getResources().getColor(R.color.white));
			holder.value.setText("评分");
			break;
		case 1:
			holder.value.setBackgroundResource(R.drawable.value_list_n);
			holder.value.setTextColor(context.getResources().getColor(R.color.red));
			holder.value.setText("差评");
			break;

		case 6:
			holder.value.setBackgroundResource(R.drawable.value_list_n);
			holder.value.setTextColor(context.getResources().getColor(R.color.red));
			holder.value.setText("中评");
			break;

		case 10:
			holder.value.setBackgroundResource(R.drawable.value_list_n);
			holder.value.setTextColor(context.getResources().getColor(R.color.red));
			holder.value.setText("好评");
			break;

		default:
			break;
		}

		// Runs after the marknum switch, so an unanswered row always ends with the plain
		// background and gray text, whatever marknum set.
		switch (type) {

		case TYPE_NO_ANSWER:
			holder.value.setBackgroundResource(R.drawable.value_list_n);
			holder.value.setTextColor(context.getResources().getColor(R.color.gray));
			break;
		case TYPE_LAST_USER:
			holder.doctorName.setText(mUserChatList.getMsg().get(position).getDoctorinfo().getDname());
			// The subtitle joins the doctor's title and hospital name with two tab characters.
			holder.doctorDesc.setText(mUserChatList.getMsg().get(position).getDoctorinfo().getDtitle() + "\t\t"
					+ mUserChatList.getMsg().get(position).getDoctorinfo().getHname());
			holder.rcount.setText(String.valueOf(mUserChatList.getMsg().get(position).getTotalnum()));
			break;
		case TYPE_LAST_DOCTOR:
			holder.doctorName.setText(mUserChatList.getMsg().get(position).getDoctorinfo().getDname());
			holder.doctorDesc.setText(mUserChatList.getMsg().get(position).getDoctorinfo().getDtitle() + "\t\t"
					+ mUserChatList.getMsg().get(position).getDoctorinfo().getHname());
			holder.rcount.setText(String.valueOf(mUserChatList.getMsg().get(position).getTotalnum()));

			// An empty picture key skips the network and shows the default doctor drawable.
			String doctorImageKey = mUserChatList.getMsg().get(position).getDoctorinfo().getDpic();

			if (!doctorImageKey.equalsIgnoreCase("")) {
				// Icons are requested with type=90 plus the version suffix.
				String imgUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key=" + doctorImageKey + "&type=90"+DataCenter.GET_IMAGE_VERSION_CODE;
				// Tags the icon with the chat id. The callback finds the icon by this tag, so an
				// icon whose row has since been recycled to another chat is not updated.
				final String iconImageTag = String.valueOf(mUserChatList.getMsg().get(position).getChatid());

				holder.doctorIcon.setTag(iconImageTag);
				Drawable cachedImage = asyncImageLoader.loadDrawable(iconImageTag, imgUrl, new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String imageUrl, String imageTag) {
						ImageView imageViewByTag = (ImageView) myChatListView.findViewWithTag(imageTag);

						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});

				// A null return means the fetch is still pending, so the default drawable stays
				// until the callback replaces it.
				if (cachedImage == null) {
					holder.doctorIcon.setImageResource(R.drawable.doctor);
				} else {
					holder.doctorIcon.setImageDrawable(cachedImage);
				}
			} else {
				// Clearing the tag keeps any pending load for the previous chat id from landing on
				// this reused icon.
				holder.doctorIcon.setTag(null);
				holder.doctorIcon.setImageResource(R.drawable.doctor);
			}

			holder.doctorIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Sets MAIN_PAGE to 2 in the shared transfer data, then opens the doctor's
					// page in the in-app browser with the doctor id, hospital id and hospital name
					// in the query.
					DataCenter.getTransferData().setMAIN_PAGE(2);
					Intent myIntent = new Intent(context, MyBrowserActivity.class);
					myIntent.putExtra("html5url",
							DataCenter.getCommonData().getURL_NAMESPACE() + "/hospital/dinfo.php?did="
									+ String.valueOf(mUserChatList.getMsg().get(position).getDoctorid()) + "&hid="
									+ String.valueOf(mUserChatList.getMsg().get(position).getDoctorinfo().getHid()) +"&hname=" + String.valueOf(mUserChatList.getMsg().get(position).getDoctorinfo().getHname()));
					context.startActivity(myIntent);
				}

			});

			break;

		default:
			break;
		}

		// The badge is shown with the count only when the unread number is positive; otherwise it
		// is removed from the layout.
		if (mUserChatList.getMsg().get(position).getUnreadnum() > 0) {
			holder.unread.setVisibility(View.VISIBLE);
			holder.unread.setText(String.valueOf(mUserChatList.getMsg().get(position).getUnreadnum()));
		} else {
			holder.unread.setVisibility(View.GONE);
		}

		// Preview order: a non-empty image key shows the image label. Otherwise non-empty text is
		// shown as is, else a fixed notice is shown for "map" or "book" messages.
		ChatData chatData = JsonUtils.parseChatDataFromJson(mUserChatList.getMsg().get(position).getLastmsg());
		if (chatData.getImage().equalsIgnoreCase("")) {
			if (!chatData.getText().equalsIgnoreCase("")) {
				holder.chatContent.setText(chatData.getText());
			} else if (chatData.getType().equalsIgnoreCase("map")) {
				holder.chatContent.setText("[您收到医院的地址信息]");
			} else if (chatData.getType().equalsIgnoreCase("book")) {
				holder.chatContent.setText("[您收到医生的预约信息]");
			}

		} else {
			holder.chatContent.setText("[图片]");
		}

		// The handler reads the row's data at click time through the captured position.
		holder.value.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unanswered session, with chat id 0, gets an alert dialog instead of the
				// rating dialog.
				if (mUserChatList.getMsg().get(position).getChatid() == 0) {
					valueDialog = new MyAlertDialog(context, R.style.MyDialog, "您的咨询尚未被回复，请稍候回复后再来评论");
				} else {
					// The rating dialog is opened with the chat id and the existing marknum and
					// summary.
					valueDialog = new MyDialog(context, R.style.MyDialog, mUserChatList.getMsg().get(position)
							.getChatid(), mUserChatList.getMsg().get(position).getChatcomment().getMarknum(),
							mUserChatList.getMsg().get(position).getChatcomment().getSummary());

				}

				valueDialog.show();
			}

		});
		// The row time comes from lasttime, converted by CommonUtils.TimeStamp2Date.
		holder.time.setText(CommonUtils.TimeStamp2Date(String.valueOf(mUserChatList.getMsg().get(position).getLasttime())));
		return convertView;
	}

}
