/*
 * Builds the rows of a chat list from one Chat object, giving each history message one of ten row
 * layouts. getItemViewType picks the layout from the sender and the message's JSON data. The
 * sender counts as a doctor when it matches a doctor id; the kind of message comes from the type,
 * image and action fields. getView inflates or reuses a row for that layout and fills it with
 * text, an image, booking details, a dial button or a map button. It also decides whether the row
 * shows a time header. Images and booking details arrive through two async loaders, whose
 * callbacks find their target views in the ListView by tag.
 */
package com.valradex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.ChatImageShowActivity;
import com.valradex.MyMapActivity;
import com.valradex.MyOrderDetailsActivity;
import com.valradex.R;
import com.valradex.cache.AsyncImageLoader;
import com.valradex.cache.AsyncImageLoader.ImageCallback;
import com.valradex.cache.AsyncTextLoader;
import com.valradex.cache.AsyncTextLoader.TextCallback;
import com.valradex.data.DataCenter;
import com.valradex.model.BookingInfo;
import com.valradex.model.Chat;
import com.valradex.model.ChatData;
import com.valradex.model.ChatDetailsHistoryItem;
import com.valradex.model.DoctorItem;
import com.valradex.model.MapModel;
import com.valradex.model.Order;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

public class ChatAdapterTest extends BaseAdapter {

	// type：0：用户文字，1：医生文字，2：用户图片，3：医生图片，4：医生预约信息，5：医生电话，6：地图，
	// 7：医生预约信息（省略），8：用户预约（省略），9：用户预约（新建）
	private static final int TYPE_USER = 0;
	private static final int TYPE_DOCTOR = 1;
	private static final int TYPE_USER_IMAGE = 2;
	private static final int TYPE_DOCTOR_IMAGE = 3;
	private static final int TYPE_DOCTOR_BOOK = 4;
	private static final int TYPE_DOCTOR_TEL = 5;
	private static final int TYPE_DOCTOR_MAP = 6;
	private static final int TYPE_DOCTOR_BOOK_SHENGLUE = 7;
	private static final int TYPE_USER_BOOK_SHENGLUE = 8;
	private static final int TYPE_USER_BOOK = 9;

	/**
	 * Must equal the number of TYPE_ ids (0 to 9). The ListView keeps one recycle pool per id and
	 * requires every value from getItemViewType to be below this count.
	 */
	private static final int TYPE_MAX_COUNT = 10;

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Async callbacks search this list with findViewWithTag, so they only update a row that still
	 * carries the tag of their message, not whatever view a recycled row now shows.
	 */
	private ListView replyChatListview;
	/**
	 * Time, in seconds, of the last time header shown. getView sets it again from the first
	 * message before each use.
	 */
	private long chatTimeFlag;
	/**
	 * Result of the header walk for the row being built; it is read at the end of getView.
	 */
	private boolean chatTimeShowFlag = true;

	/**
	 * Source of every row: the history message list, the history's doctors list and the chat's own
	 * doctor info.
	 */
	private Chat chat;

	/**
	 * The code treats a null return from loadDrawable and loadText as not ready yet and relies on
	 * the callback to fill the row later.
	 */
	private AsyncImageLoader asyncImageLoader;
	private AsyncTextLoader asyncTextLoader;

	/**
	 * Requires chat, its msg and its history to be non-null, because the history size is read
	 * here. With no messages, chatTimeFlag takes the first 10 digits of the millisecond clock, the
	 * current time in seconds; for example, 1700000000123 gives 1700000000. Otherwise it takes the
	 * first message's time string, which must parse as an int or a NumberFormatException is
	 * thrown.
	 */
	public ChatAdapterTest(Context context, Chat chat,
			ListView replyChatListview) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.chat = chat;
		this.replyChatListview = replyChatListview;
		asyncImageLoader = new AsyncImageLoader();
		asyncTextLoader = new AsyncTextLoader();

		if (chat.getMsg().getHistory().getMsg().size() == 0) {
			chatTimeFlag = Integer.parseInt(String.valueOf(System
					.currentTimeMillis()).substring(0, 10));
		} else {
			chatTimeFlag = Integer.parseInt(chat.getMsg().getHistory().getMsg()
					.get(0).getTime());
		}
	}

	@Override
	public int getCount() {
		// One row per history message; an empty history gives an empty list.
		return chat.getMsg().getHistory().getMsg().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty history; otherwise position must be below getCount or the list
		// lookup throws.
		return (chat != null && chat.getMsg().getHistory().getMsg().size() > 0) ? chat
				.getMsg().getHistory().getMsg().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the message when
		// messages are inserted before it.
		return position;
	}

	/**
	 * Sorts a message first by sender and then by content. For example, a sender "12" that matches
	 * a doctor did of 12, with data {"type":"book","action":"new"}, gives TYPE_DOCTOR_BOOK. The
	 * same data from a non-doctor sender gives TYPE_USER_BOOK.
	 */
	@Override
	public int getItemViewType(int position) {
		String type = chat.getMsg().getHistory().getMsg().get(position)
				.getFrom();
		ChatData chatData = JsonUtils.parseChatDataFromJson(chat.getMsg()
				.getHistory().getMsg().get(position).getData());

		// 目标是为了判断该item的type应该是医生还是用户
		boolean typeFlag = false;

		// The sender id is compared, ignoring case, against the string form of each did in the
		// history's doctors list. Any match marks the message as a doctor's.
		if (chat.getMsg().getHistory().getDoctors().size() != 0) {

			for (int i = 0; i < chat.getMsg().getHistory().getDoctors().size(); i++) {
				if (type.equalsIgnoreCase(String.valueOf(chat.getMsg()
						.getHistory().getDoctors().get(i).getDid()))) {
					typeFlag = true;
				}
			}
		}

		// The chat's own doctor info is checked as well, so a sender is still seen as a doctor
		// when the doctors list is empty.
		if (type.equalsIgnoreCase(String.valueOf(chat.getMsg().getDoctorinfo()
				.getId()))) {
			typeFlag = true;
		}

		// This is a plain substring test on the raw JSON string. Any data containing the letters
		// "type", even inside the text, takes this branch.
		if (chat.getMsg().getHistory().getMsg().get(position).getData()
				.contains("type")) {
			if (!typeFlag) {
				// A missing or empty type counts as text. A non-empty image key then turns the row
				// into an image row.
				if (chatData.getType().equalsIgnoreCase("text")
						|| chatData.getType().equalsIgnoreCase("")) {
					if (chatData.getImage().equalsIgnoreCase("")) {
						return TYPE_USER;
					} else {
						return TYPE_USER_IMAGE;
					}
				} else if (chatData.getType().equalsIgnoreCase("book")) {
					// Only the action "new" gives the full booking layout; any other action gives
					// the short booking row.
					if (chatData.getAction().equalsIgnoreCase("new")) {
						return TYPE_USER_BOOK;
					} else {
						return TYPE_USER_BOOK_SHENGLUE;
					}
				}
			} else if (typeFlag) {
				if (chatData.getType().equalsIgnoreCase("text")
						|| chatData.getType().equalsIgnoreCase("")) {
					if (chatData.getImage().equalsIgnoreCase("")) {
						return TYPE_DOCTOR;
					} else {
						return TYPE_DOCTOR_IMAGE;
					}
				} else if (chatData.getType().equalsIgnoreCase("book")) {
					if (chatData.getAction().equalsIgnoreCase("new")) {
						return TYPE_DOCTOR_BOOK;
					} else {
						return TYPE_DOCTOR_BOOK_SHENGLUE;
					}
				} else if (chatData.getType().equalsIgnoreCase("tel")) {
					return TYPE_DOCTOR_TEL;
				} else if (chatData.getType().equalsIgnoreCase("map")) {
					return TYPE_DOCTOR_MAP;
				}
			}
		} else {
			// Data with no "type" text is read as plain chat: only the image key decides between
			// text and image.
			if (!typeFlag) {
				if (chatData.getImage().equalsIgnoreCase("")) {
					return TYPE_USER;
				} else {
					return TYPE_USER_IMAGE;
				}
			} else if (typeFlag) {
				if (chatData.getImage().equalsIgnoreCase("")) {
					return TYPE_DOCTOR;
				} else {
					return TYPE_DOCTOR_IMAGE;
				}
			}
		}
		// No branch matched (an unknown type value): shown as a text row of its sender.
		return typeFlag ? TYPE_DOCTOR : TYPE_USER;
	}

	@Override
	public int getViewTypeCount() {
		// Ten pools keep a recycled view inside its own layout, so the holder fields read below
		// match the view they came from.
		return TYPE_MAX_COUNT;
	}

	/**
	 * Works in three steps: get or inflate the row view for the type, work out the time header
	 * from the first message up to this one, then fill the type-specific views and show or hide
	 * the header.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder holder;
		// A new view gets only the holder fields its layout has; the others stay null. A reused
		// view's holder is safe to read only because the ListView hands back views of the same
		// type.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_USER: // 用户文字

				// With a null root, the layout parameters on the row's root element are not
				// applied by the inflater.
				convertView = mInflater.inflate(R.layout.chat_user_item, null);

				holder.userText = (TextView) convertView
						.findViewById(R.id.user_chat_text);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_DOCTOR: // 医生文字

				convertView = mInflater.inflate(R.layout.chat_doctor_item, null);

				holder.doctorText = (TextView) convertView
						.findViewById(R.id.doctor_chat_text);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_USER_IMAGE: // 用户图片

				convertView = mInflater.inflate(R.layout.chat_user_item_image,
						null);

				holder.userImage = (ImageView) convertView
						.findViewById(R.id.user_chat_image);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_DOCTOR_IMAGE: // 医生图片

				convertView = mInflater.inflate(
						R.layout.chat_doctor_item_image, null);

				holder.doctorImage = (ImageView) convertView
						.findViewById(R.id.doctor_chat_image);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_DOCTOR_BOOK: // 医生预约信息

				convertView = mInflater.inflate(
						R.layout.chat_doctor_item_book_test, null);
				holder.hospitalNameTextView = (TextView) convertView
						.findViewById(R.id.hospital_name_textView);
				holder.keshiNameTextView = (TextView) convertView
						.findViewById(R.id.keshi_name_textView);
				holder.dateTextView = (TextView) convertView
						.findViewById(R.id.date_textView);
				holder.orderNowButton = (Button) convertView
						.findViewById(R.id.order_now_button);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_DOCTOR_TEL: // 医生电话

				convertView = mInflater.inflate(R.layout.chat_doctor_item_tel,
						null);

				holder.doctorText = (TextView) convertView
						.findViewById(R.id.doctor_chat_text);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);
				holder.callButton = (Button) convertView
						.findViewById(R.id.call_button);

				break;

			case TYPE_DOCTOR_MAP: // 地图

				convertView = mInflater.inflate(R.layout.chat_doctor_item_map,
						null);

				holder.callMap = (Button) convertView
						.findViewById(R.id.doctor_chat_image);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_DOCTOR_BOOK_SHENGLUE: // 医生预约信息（省略）

				convertView = mInflater.inflate(
						R.layout.chat_doctor_item_book_shenglue, null);

				holder.orderNowButton = (Button) convertView
						.findViewById(R.id.order_now_button);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_USER_BOOK_SHENGLUE: // 用户预约（省略）

				// The short user booking uses the plain user text layout and fills only its text.
				convertView = mInflater.inflate(R.layout.chat_user_item, null);

				holder.userText = (TextView) convertView
						.findViewById(R.id.user_chat_text);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			case TYPE_USER_BOOK: // 用户预约（新建）

				// A new user booking shares the layout and holder fields of the doctor's booking
				// row.
				convertView = mInflater.inflate(
						R.layout.chat_doctor_item_book_test, null);
				holder.hospitalNameTextView = (TextView) convertView
						.findViewById(R.id.hospital_name_textView);
				holder.keshiNameTextView = (TextView) convertView
						.findViewById(R.id.keshi_name_textView);
				holder.dateTextView = (TextView) convertView
						.findViewById(R.id.date_textView);
				holder.orderNowButton = (Button) convertView
						.findViewById(R.id.order_now_button);
				holder.chatTimeText = (TextView) convertView
						.findViewById(R.id.chat_time_textView);

				break;

			}
			// Stored so a recycled view skips the findViewById lookups.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A time header is shown when this message is more than 600 seconds (10 minutes) after the
		// last shown header time. For example, header 1000 and message 1700 gives 700, so a new
		// header appears at 1700. chatTimeFlag moves only when a header is shown. The headers are
		// counted from the first message (which always shows one) up to this row, so the result
		// does not depend on the order in which the ListView asks for rows.
		chatTimeFlag = Long.parseLong(chat.getMsg().getHistory().getMsg()
				.get(0).getTime());
		chatTimeShowFlag = true;
		// Each call parses every message time from index 1 up to position, so the cost of a row
		// grows with its position.
		for (int i = 1; i <= position; i++) {
			if ((Long.parseLong(chat.getMsg().getHistory().getMsg().get(i)
					.getTime()) - chatTimeFlag) > 600) {
				chatTimeFlag = Long.parseLong(chat.getMsg().getHistory().getMsg()
						.get(i).getTime());
				chatTimeShowFlag = true;
			} else {
				chatTimeShowFlag = false;
			}
		}

		// Fills content for the type found above; each case uses only the holder fields set for
		// that type.
		switch (type) {

		case TYPE_USER: // 用户文字

			ChatData chatDataUser = JsonUtils
					.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
							.get(position).getData());

			holder.userText.setText(chatDataUser.getText());
			break;

		case TYPE_DOCTOR: // 医生文字
			String userIdDoctor = chat.getMsg().getHistory().getMsg()
					.get(position).getFrom();
			String doctorNameDoctor;
			String doctorImageUrlDoctor;

			// With no doctors list, the name and picture come from the chat's doctor info.
			// Otherwise they come from the doctors entry whose did matches the sender, and a later
			// match overwrites an earlier one.
			if (chat.getMsg().getHistory().getDoctors().size() == 0) {

				doctorImageUrlDoctor = chat.getMsg().getDoctorinfo().getPic();
				doctorNameDoctor = chat.getMsg().getDoctorinfo().getName();
			} else {

				for (int i = 0; i < chat.getMsg().getHistory().getDoctors()
						.size(); i++) {
					if (userIdDoctor.equalsIgnoreCase(String.valueOf(chat
							.getMsg().getHistory().getDoctors().get(i).getDid()))) {

						doctorImageUrlDoctor = chat.getMsg().getHistory().getDoctors()
								.get(i).getDpic();
						doctorNameDoctor = chat.getMsg().getHistory().getDoctors()
								.get(i).getDname();
					}
				}
			}

			ChatData chatDataDoctor = JsonUtils
					.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
							.get(position).getData());

			holder.doctorText.setText(chatDataDoctor.getText());

			break;

		case TYPE_USER_IMAGE: // 用户图片

			final ChatData chatDataImage = JsonUtils
					.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
							.get(position).getData());
			// The image field of the message data is the server key for the picture; it is used
			// both for the list thumbnail and for the full view on click.
			final String imageKey = chatDataImage.getImage();
			// Request URL from the server namespace, the key, a fixed type=640 parameter and
			// DataCenter's version suffix.
			String imageUrl = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key=" + imageKey
					+ "&type=640" + DataCenter.GET_IMAGE_VERSION_CODE;
			String imageTag = String.valueOf(chat.getMsg().getHistory()
					.getMsg().get(position).getTime());
			// The message time becomes the view's tag, so the callback can tell whether this view
			// still shows this message.
			holder.userImage.setTag(imageTag);
			Drawable imageDrawable = asyncImageLoader.loadDrawable(imageTag,
					imageUrl, new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, String imageTag) {
							// If the row has been recycled for another message, its tag no longer
							// matches, so nothing is found and the drawable is not set.
							ImageView imageViewByTag = (ImageView) replyChatListview
									.findViewWithTag(imageTag);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});

			// Null means not ready yet: a loading placeholder shows until the callback sets the
			// drawable.
			if (imageDrawable == null) {
				holder.userImage.setImageResource(R.drawable.loading);
			} else {
				holder.userImage.setImageDrawable(imageDrawable);
			}

			holder.userImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full-screen image activity receives only the key, under the extra name
					// "imageKey".
					Intent intent = new Intent(context,
							ChatImageShowActivity.class);
					intent.putExtra("imageKey", imageKey);
					context.startActivity(intent);
				}
			});

			break;

		case TYPE_DOCTOR_IMAGE: // 医生图片

			String userIdDoctorImage = chat.getMsg().getHistory().getMsg()
					.get(position).getFrom();
			String doctorNameDoctorImage;
			String doctorImageUrlDoctorImage;

			if (chat.getMsg().getHistory().getDoctors().size() == 0) {
				doctorImageUrlDoctorImage = chat.getMsg().getDoctorinfo()
						.getPic();
				doctorNameDoctorImage = chat.getMsg().getDoctorinfo().getName();
			} else {
				for (int i = 0; i < chat.getMsg().getHistory().getDoctors()
						.size(); i++) {
					if (userIdDoctorImage.equalsIgnoreCase(String.valueOf(chat
							.getMsg().getHistory().getDoctors().get(i).getDid()))) {
						doctorImageUrlDoctorImage = chat.getMsg().getHistory().getDoctors()
								.get(i).getDpic();
						doctorNameDoctorImage = chat.getMsg().getHistory().getDoctors()
								.get(i).getDname();
					}
				}
			}

			ChatData chatDataDoctorImage = JsonUtils.parseChatDataFromJson(chat
					.getMsg().getHistory().getMsg().get(position).getData());
			final String imageKeyDoctorImage = chatDataDoctorImage.getImage();
			String imageUrlDoctorImage = DataCenter.getCommonData().getURL_NAMESPACE() + "/client/image.php?key="
					+ imageKeyDoctorImage + "&type=640"
					+ DataCenter.GET_IMAGE_VERSION_CODE;
			String imageTagDoctorImage = String.valueOf(chat.getMsg()
					.getHistory().getMsg().get(position).getTime());
			holder.doctorImage.setTag(imageTagDoctorImage);
			Drawable imageDrawableDoctorImage = asyncImageLoader.loadDrawable(
					imageTagDoctorImage, imageUrlDoctorImage,
					new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, String imageTag) {
							ImageView imageViewByTag = (ImageView) replyChatListview
									.findViewWithTag(imageTag);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});

			if (imageDrawableDoctorImage == null) {
				holder.doctorImage.setImageResource(R.drawable.loading);
			} else {
				holder.doctorImage.setImageDrawable(imageDrawableDoctorImage);
			}

			holder.doctorImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ChatImageShowActivity.class);
					intent.putExtra("imageKey", imageKeyDoctorImage);
					context.startActivity(intent);
				}
			});

			break;

		case TYPE_DOCTOR_BOOK: // 医生预约信息

			String userIdDoctorBook = chat.getMsg().getHistory().getMsg()
					.get(position).getFrom();
			String doctorNameDoctorBook;
			String doctorImageUrlDoctorBook;

			if (chat.getMsg().getHistory().getDoctors().size() == 0) {
				doctorImageUrlDoctorBook = chat.getMsg().getDoctorinfo()
						.getPic();
				doctorNameDoctorBook = chat.getMsg().getDoctorinfo().getName();
			} else {
				for (int i = 0; i < chat.getMsg().getHistory().getDoctors()
						.size(); i++) {
					if (userIdDoctorBook.equalsIgnoreCase(String.valueOf(chat
							.getMsg().getHistory().getDoctors().get(i).getDid()))) {
						doctorImageUrlDoctorBook = chat.getMsg().getHistory().getDoctors()
								.get(i).getDpic();
						doctorNameDoctorBook = chat.getMsg().getHistory().getDoctors()
								.get(i).getDname();
					}
				}
			}

			// For booking messages, the data field of the message JSON holds the booking id.
			String bookid = JsonUtils
					.parseChatDataFromJson(
							chat.getMsg().getHistory().getMsg().get(position)
									.getData()).getData();

			IWLog.i("bookid", bookid);

			final String textTag = String.valueOf(chat.getMsg().getHistory()
					.getMsg().get(position).getTime());
			// Each text view gets the message time plus its own suffix, so the callback can find
			// each of the three views separately.
			holder.hospitalNameTextView.setTag(textTag + "hospitalName");
			holder.keshiNameTextView.setTag(textTag + "keshiName");
			holder.dateTextView.setTag(textTag + "date");

			// The loader is keyed by the message time and asked for the booking id. It returns the
			// booking JSON at once or null, and later calls textLoaded.
			String req = asyncTextLoader.loadText(textTag, bookid,
					new TextCallback() {
						@Override
						public void textLoaded(String req, String bookid,
								String textTag) {
							BookingInfo bookingInfo = JsonUtils
									.parseBookingInfoFromJson(req);

							TextView hospitalNameTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "hospitalName");
							TextView keshiNameTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "keshiName");
							TextView dateTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "date");


							// The three views are tagged together in one row, so finding the first
							// is taken to mean the other two are on screen as well. Only the first
							// booking entry in the reply is shown.
							if (hospitalNameTextViewByTag != null) {
								hospitalNameTextViewByTag.setText(bookingInfo
										.getMsg().get(0).getHname());
								keshiNameTextViewByTag.setText(bookingInfo
										.getMsg().get(0).getOname());
								dateTextViewByTag.setText(CommonUtils
										.TimeStamp2DateTwo(bookingInfo.getMsg()
												.get(0).getBday()));
							}
						}
					});

			// Text that is already available fills the row at once, using the same fields as the
			// callback.
			if (req != null) {
				BookingInfo bookingInfo = JsonUtils
						.parseBookingInfoFromJson(req);

				holder.hospitalNameTextView.setText(bookingInfo.getMsg().get(0)
						.getHname());
				holder.keshiNameTextView.setText(bookingInfo.getMsg().get(0)
						.getOname());
				holder.dateTextView.setText(CommonUtils.TimeStamp2DateTwo(bookingInfo.getMsg().get(0).getBday()));
			}

			holder.orderNowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyOrderDetailsActivity.class);
					// The booking id is parsed again at click time and sent as an Integer under
					// "bookingid"; a non-numeric id throws NumberFormatException when clicked.
					intent.putExtra("bookingid", Integer.valueOf(JsonUtils
							.parseChatDataFromJson(
									chat.getMsg().getHistory().getMsg()
											.get(position).getData()).getData()));
					context.startActivity(intent);
				}
			});
			break;

		case TYPE_DOCTOR_TEL: // 医生电话

			String userIdDoctorTel = chat.getMsg().getHistory().getMsg()
					.get(position).getFrom();
			String doctorNameDoctorTel;
			String doctorImageUrlDoctorTel;

			if (chat.getMsg().getHistory().getDoctors().size() == 0) {
				doctorImageUrlDoctorTel = chat.getMsg().getDoctorinfo()
						.getPic();
				doctorNameDoctorTel = chat.getMsg().getDoctorinfo().getName();
			} else {
				for (int i = 0; i < chat.getMsg().getHistory().getDoctors()
						.size(); i++) {
					if (userIdDoctorTel.equalsIgnoreCase(String.valueOf(chat
							.getMsg().getHistory().getDoctors().get(i).getDid()))) {
						doctorImageUrlDoctorTel = chat.getMsg().getHistory().getDoctors()
								.get(i).getDpic();
						doctorNameDoctorTel = chat.getMsg().getHistory().getDoctors()
								.get(i).getDname();
					}
				}
			}

			final ChatData chatDataDoctorTel = JsonUtils
					.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
							.get(position).getData());

			holder.doctorText.setText(chatDataDoctorTel.getText());
			// For phone messages the data field holds the number, which is used both for the
			// button label and for the dial URI.
			holder.callButton.setText("拨打：" + chatDataDoctorTel.getData());

			holder.callButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 打开拨号界面（直接拨打需要运行时授予 CALL_PHONE）
					Intent intentCall = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + chatDataDoctorTel.getData()));
					context.startActivity(intentCall);
				}
			});
			break;

		case TYPE_DOCTOR_MAP: // 地图
			// The data field of a map message is itself JSON, parsed a second time into a
			// MapModel.
			String json = JsonUtils
					.parseChatDataFromJson(
							chat.getMsg().getHistory().getMsg().get(position)
									.getData()).getData();
			final MapModel mapModel = JsonUtils.parseMapModelFromJson(json);

			holder.callMap.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MyMapActivity.class);
					// Only the coordinate string is passed to the map screen, under "jingwei".
					intent.putExtra("jingwei", mapModel.getJingwei());
					context.startActivity(intent);
				}
			});
			break;

		case TYPE_DOCTOR_BOOK_SHENGLUE: // 医生预约信息（省略）
			// The short booking row shows no booking details; it only logs the id and offers the
			// same order-details button.
			final String bookidFromShenglue = JsonUtils.parseChatDataFromJson(
					chat.getMsg().getHistory().getMsg().get(position)
							.getData()).getData();

			IWLog.i("bookid", bookidFromShenglue);

			holder.orderNowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyOrderDetailsActivity.class);
					intent.putExtra("bookingid", Integer.valueOf(JsonUtils
							.parseChatDataFromJson(
									chat.getMsg().getHistory().getMsg()
											.get(position).getData()).getData()));
					context.startActivity(intent);
				}
			});
			break;

		case TYPE_USER_BOOK_SHENGLUE: // 用户预约（省略）

			ChatData chatDataUserBookShenglue = JsonUtils
					.parseChatDataFromJson(chat.getMsg().getHistory().getMsg()
							.get(position).getData());
			// Only the message text is shown; no booking lookup is made for this type.
			holder.userText.setText(chatDataUserBookShenglue.getText());

			break;

		case TYPE_USER_BOOK: // 用户预约（新建）

			final String bookidBook = JsonUtils
					.parseChatDataFromJson(
							chat.getMsg().getHistory().getMsg().get(position)
									.getData()).getData();

			IWLog.i("bookid", bookidBook);
			// Logs the chat id next to the booking id for this row.
			IWLog.i("chatid", String.valueOf(chat.getMsg().getChatid()));

			final String textTagBook = String.valueOf(chat.getMsg()
					.getHistory().getMsg().get(position).getTime());
			holder.hospitalNameTextView.setTag(textTagBook + "hospitalName");
			holder.keshiNameTextView.setTag(textTagBook + "keshiName");
			holder.dateTextView.setTag(textTagBook + "date");

			String reqBook = asyncTextLoader.loadText(textTagBook,
					bookidBook, new TextCallback() {
						@Override
						public void textLoaded(String req, String bookid,
								String textTag) {
							IWLog.i("req", "req = " + req);
							BookingInfo bookingInfo = JsonUtils
									.parseBookingInfoFromJson(req);

							TextView hospitalNameTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "hospitalName");
							TextView keshiNameTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "keshiName");
							TextView dateTextViewByTag = (TextView) replyChatListview
									.findViewWithTag(textTag + "date");

							if (hospitalNameTextViewByTag != null) {
								hospitalNameTextViewByTag.setText(bookingInfo
										.getMsg().get(0).getHname());
								keshiNameTextViewByTag.setText(bookingInfo
										.getMsg().get(0).getOname());
								dateTextViewByTag.setText(CommonUtils
										.TimeStamp2DateTwo(bookingInfo.getMsg()
												.get(0).getBday()));
							}
						}
					});

			// Same click behaviour as the doctor's booking row: the id is re-read from the message
			// data and sent as an Integer.
			holder.orderNowButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyOrderDetailsActivity.class);
					intent.putExtra("bookingid", Integer.valueOf(JsonUtils
							.parseChatDataFromJson(
									chat.getMsg().getHistory().getMsg()
											.get(position).getData()).getData()));
					context.startActivity(intent);
				}
			});

			// Booking text that is already available fills the row at once, using the first
			// booking entry as the callback does.
			if (reqBook != null) {
				BookingInfo bookingInfo = JsonUtils
						.parseBookingInfoFromJson(reqBook);

				holder.hospitalNameTextView.setText(bookingInfo.getMsg().get(0)
						.getHname());
				holder.keshiNameTextView.setText(bookingInfo.getMsg().get(0)
						.getOname());
				holder.dateTextView.setText(CommonUtils
						.TimeStamp2DateTwo(bookingInfo.getMsg().get(0).getBday()));
			}
			break;
		}

		// When the flag is false, the time is hidden (a recycled row may still show an old one).
		if (chatTimeShowFlag) {
			// The header shows chatTimeFlag, which after the walk holds the time of the latest
			// header at or before this row, not always this message's own time.
			holder.chatTimeText.setVisibility(View.VISIBLE);
			holder.chatTimeText.setText(CommonUtils
					.TimeStamp2Date(String.valueOf(chatTimeFlag)));
		} else {
			holder.chatTimeText.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views so they are looked up once per inflated view. Which fields are
	 * set depends on the layout inflated for that row.
	 */
	public static class ViewHolder {
		// 用户文字
		public TextView userText;

		// 医生文字
		public TextView doctorText;

		// 用户图片
		public ImageView userImage;

		// 医生图片
		public ImageView doctorImage;

		// 预约信息
		public TextView userNameTextView;
		public TextView userAgeTextView;
		public TextView userTelTextView;
		public TextView hospitalNameTextView;
		public TextView keshiNameTextView;
		public TextView dateTextView;
		public TextView orderMoreTextView;
		/**
		 * Used by both booking layouts and by the short doctor booking row, where it opens the
		 * order details screen.
		 */
		public Button orderNowButton;

		// 医生电话
		public Button callButton;

		// 地图
		public Button callMap;

		// 时间显示
		public TextView chatTimeText;

	}
}
