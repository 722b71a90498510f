/*
 * Static helpers called directly by the app's screens, with no state of their own. The date
 * helpers each build a fresh SimpleDateFormat in the device's default zone; getGMT is the one that
 * formats in GMT. The chat helpers reshape the history list held inside a Chat:
 * addChatInfoToHistory puts the two newest info entries in front, limitChat drops image entries
 * and trims the list, and addMoreChatHistory splices an older page in after the first two entries.
 * Each chat helper changes the Chat it is given and returns that same Chat. Shared state is read
 * from DataCenter: the screen width, the polling base URL and the cached question-type children.
 */
package com.valradex.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valradex.data.DataCenter;
import com.valradex.model.Chat;
import com.valradex.model.ChatData;
import com.valradex.model.ChatDetailsHistory;
import com.valradex.model.ChatDetailsHistoryItem;
import com.valradex.model.GroupChildGridInfo;
import com.valradex.model.QuestionTypeChild;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.http.ToJsonUtils;
import com.valradex.utils.log.IWLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class CommonUtils {
	/**
	 * Uses integer division of the screen width by five, so five buttons fill the row; for
	 * example, 1080 gives 216 and 1082 also gives 216.
	 */
	public static void initAdapterRadio(RadioButton mRadioButton) {
		int width = DataCenter.getCommonData().getWidth();
		mRadioButton.setWidth(width / 5);
	}

	/**
	 * 组装快聊轮询地址
	 */
	public static String getSimpleChatPollingUrl(String chatid,
			String from_module, String log_id) {
		// The values are joined as given, with no URL encoding, and a null argument becomes the
		// text "null" in the query.
		String url = DataCenter.getCommonData().getREQUEST_SIMPLE_CHAT()
				+ "?id=" + chatid + "&module=" + from_module + "&log_id="
				+ log_id;

		return url;
	}

	// 时间格式转化
	public static String DateToStr(Date date) {

		// A new formatter is made on every call, so callers on different threads never share one;
		// it uses the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format.format(date);
		return str;

	}

	// 时间格式转化
	public static String DateToStrTwo(Date date) {

		// Keeps only the time of day in the default time zone, so two dates on different days can
		// give the same text.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String str = format.format(date);
		return str;

	}

	// 时间格式转化
	public static Date StrToDate(String str) {

		// Expects exactly the same pattern that DateToStr writes, so its output can be parsed back
		// here.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns null when parsing fails, so callers must check for null before using the date.
		return date;
	}

	// 时间戳转字符串
	public static String TimeStamp2Date(String timestampString) {
		// The input is in seconds and is multiplied to milliseconds; for example, "1" becomes 1000
		// ms, one second after the epoch, shown in local time. Text that is not a number throws
		// NumberFormatException.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new java.util.Date(timestamp));
		return date;
	}

	// 时间戳转字符串
	public static String TimeStamp2DateTwo(String timestampString) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		// Same conversion as TimeStamp2Date, but the time of day is dropped.
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd")
				.format(new java.util.Date(timestamp));
		return date;
	}

	// 指定时间准换秒
	public static String StringToUnixTimestamp(String stringTime) {
		// Note the slashes: "2020/01/05" parses to local midnight of that day, while a dashed date
		// fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		long timestamp = 0;
		try {
			Date date = sdf.parse(stringTime);
			timestamp = date.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// On a parse failure the timestamp stays 0, so callers receive "0" rather than an error.
		return String.valueOf(timestamp);
	}

	public static String getGMT(Date dateCST) {
		// The English locale keeps day and month names fixed whatever the device language; for
		// example, epoch 0 gives "Thu, 1-Jan-1970 00:00:00 GMT".
		DateFormat df = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss z",
				Locale.ENGLISH);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		return df.format(dateCST);
	}

	// 判断网络状态
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		// Reached for a null context or when there is no active network, so both cases count as
		// offline.
		return false;
	}

	// 添加发送的信息
	public static Chat addChatInfoToHistory(Chat chat, boolean myChatFlag) {

		// Requires the message info list to hold at least two entries: entry 0 is the sent answer
		// and entry 1 is the reply entry that is also copied below.
		ChatDetailsHistoryItem chatdetailsinfoitem = new ChatDetailsHistoryItem();
		ChatDetailsHistoryItem chatdetailshistoryitem = new ChatDetailsHistoryItem();

		// 发送的答案
		chatdetailsinfoitem.setChat_id(String
				.valueOf(chat.getMsg().getChatid()));
		chatdetailsinfoitem.setFrom(chat.getMsg().getInfo().get(0).getFrom());
		chatdetailsinfoitem.setTo(chat.getMsg().getInfo().get(0).getTo());
		chatdetailsinfoitem.setTime(String.valueOf(chat.getMsg().getInfo()
				.get(0).getTime()));
		chatdetailsinfoitem.setData(ToJsonUtils.chatDataToJson(chat.getMsg()
				.getInfo().get(0).getData(), ""));

		// 智能辅助工具的"我"
		chatdetailshistoryitem.setChat_id(String.valueOf(chat.getMsg()
				.getChatid()));
		chatdetailshistoryitem.setFrom(chat.getMsg().getInfo().get(1).getFrom());
		chatdetailshistoryitem.setTo(chat.getMsg().getInfo().get(1).getTo());
		chatdetailshistoryitem.setTime(String.valueOf(chat.getMsg().getInfo()
				.get(1).getTime()));
		chatdetailshistoryitem.setData(ToJsonUtils.chatDataToJson(chat.getMsg()
				.getInfo().get(1).getData(), ""));
		// 现有的答案
		List<ChatDetailsHistoryItem> alldata = chat.getMsg().getHistory()
				.getMsg();

		// A new list is built so that the two fresh entries come before the older history; for
		// example, 3 old items give 5 entries, or 6 when the notice is added.
		List<ChatDetailsHistoryItem> newHistory = new ArrayList<ChatDetailsHistoryItem>();

		newHistory.add(chatdetailsinfoitem);
		newHistory.add(chatdetailshistoryitem);
		if (alldata.size() != 0) {
			for (int i = 0; i < alldata.size(); i++) {
				newHistory.add(alldata.get(i));
			}
		}
		if (!myChatFlag) {
			// The notice reuses the from, to and time of info entry 1, so it appears as coming
			// from the same sender as the reply.
			ChatDetailsHistoryItem privacyNoticeItem = new ChatDetailsHistoryItem();
			// 智能辅助工具的"我"
			privacyNoticeItem.setChat_id(String.valueOf(chat.getMsg()
					.getChatid()));
			privacyNoticeItem.setFrom(chat.getMsg().getInfo().get(1)
					.getFrom());
			privacyNoticeItem.setTo(chat.getMsg().getInfo().get(1)
					.getTo());
			privacyNoticeItem.setTime(String.valueOf(chat.getMsg()
					.getInfo().get(1).getTime()));
			privacyNoticeItem.setData(ToJsonUtils.chatDataToJson(
					"由于隐私原因，隐藏剩余对话。", ""));

			newHistory.add(privacyNoticeItem);
		}

		// Replaces the history list in place; the Chat returned is the same object that was passed
		// in.
		chat.getMsg().getHistory().setMsg(newHistory);

		return chat;

	}

	// 仅仅显示8行
	public static Chat limitChat(Chat chat) {
		// 找到图片数据并删除
		for (int j = 0; j < chat.getMsg().getHistory().getMsg().size(); j++) {
			// Each history entry holds JSON, so it is parsed to find out whether it carries an
			// image.
			ChatData chatdata = JsonUtils.parseChatDataFromJson(chat.getMsg()
					.getHistory().getMsg().get(j).getData());
			if (!chatdata.getImage().equalsIgnoreCase("")) {
				chat.getMsg().getHistory().getMsg().remove(j);
				// Stepping back one index after a removal makes sure the element that moved into
				// slot j is checked as well.
				j--;
			}
		}

		// Only lists longer than 8 are trimmed, so a list of 7 or 8 stays whole, while a list of 9
		// drops to 6.
		if (chat.getMsg().getHistory().getMsg().size() > 8) {

			// The list is cut after its first 6 items.
			while (chat.getMsg().getHistory().getMsg().size() > 6) {
				chat.getMsg().getHistory().getMsg().remove(6);
			}
			return chat;

		} else {
			return chat;
		}

	}

	// 划出更多合成
	public static Chat addMoreChatHistory(Chat chat,
			ChatDetailsHistory chatdetailshistory) {

		// 仅仅保留最先的
		List<ChatDetailsHistoryItem> msg = new ArrayList<ChatDetailsHistoryItem>();

		// Expects the current history to hold at least two entries, because the first two are
		// always kept at the front.
		List<ChatDetailsHistoryItem> list = chat.getMsg().getHistory().getMsg();
		for (int j = 0; j < 2; j++) {
			msg.add(list.get(j));
		}
		// The loaded page goes between the two front entries and the rest; for example, [a,b,c,d]
		// plus [x,y] gives [a,b,x,y,c,d].
		for (int i = 0; i < chatdetailshistory.getMsg().size(); i++) {
			msg.add(chatdetailshistory.getMsg().get(i));
		}

		for (int k = 2; k < list.size(); k++) {
			msg.add(list.get(k));
		}

		chat.getMsg().getHistory().setMsg(msg);

		return chat;

	}

	// 在位置经纬度后面添加地址，用于上传
	public static String pinAddrdetail(String loclng, String loclat,
			String streetnum, String street, String district, String city,
			String province) {

		// Joins seven fields with commas and no escaping; a null argument is written as "null".
		StringBuffer buffer = new StringBuffer();
		// Latitude comes before longitude, even though the parameters list longitude first.
		buffer.append(loclat).append(",");
		buffer.append(loclng).append(",");
		buffer.append(streetnum).append(",");
		buffer.append(street).append(",");
		buffer.append(district).append(",");
		buffer.append(city).append(",");
		buffer.append(province);

		IWLog.i("pin", buffer.toString());

		return buffer.toString();
	}

	// 字符串parse，格式为yyyyMMdd
	public static String formatBday(String str) {
		// Expects at least six characters: "19900215" gives "1990-02-15", and the day part takes
		// whatever text follows the sixth character.
		String year = str.substring(0, 4);
		IWLog.i("year", year);
		String month = str.substring(4, 6);
		IWLog.i("month", month);
		String day = str.substring(6);
		IWLog.i("day", day);

		return new StringBuffer().append(year).append("-").append(month)
				.append("-").append(day).toString();

	}

	// 随机取得一个整数的字符串
	public static String getRandom() {
		int num = 0;
		Random rand = new Random();
		// Can be any int, including negative values, so the string may start with "-".
		num = rand.nextInt();
		String str = String.valueOf(num);
		return str;
	}

	public static int getSizeActivity(Activity context) {
		// 得到activity管理器

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top running task only; 0 is returned just when the task list is null.
		List<ActivityManager.RunningTaskInfo> list = activityManager
				.getRunningTasks(1);
		if (list != null) {
			// 得到集合中的第0项
			ActivityManager.RunningTaskInfo topTask = list.get(0);
			// 返回当前栈中的Activity的个数
			return topTask.numActivities;
		}
		return 0;
	}

	/*
	 * 获取窗口字符
	 */

	public static QuestionTypeChild getWindowChildData(String parentid,
			String parent_name) {

		QuestionTypeChild questiontypechild = new QuestionTypeChild();
		questiontypechild.setResult(true);
		List<GroupChildGridInfo> tmp = new ArrayList<GroupChildGridInfo>();
		// Puts a leading entry built from parent_name, 0 and the parsed id; a parentid that is not
		// a number throws NumberFormatException.
		GroupChildGridInfo parentItem = new GroupChildGridInfo(parent_name, 0,
				Integer.valueOf(parentid));
		tmp.add(parentItem);

		// Copies each cached child whose parent matches the id, so the returned list keeps the
		// order of the cache.
		for (int i = 0; i < DataCenter.questionTypeChild.getMsg().size(); i++) {
			if (DataCenter.questionTypeChild.getMsg().get(i).getParent() == (Integer
					.valueOf(parentid).intValue())) {
				tmp.add(DataCenter.questionTypeChild.getMsg().get(i));
			}

		}

		questiontypechild.setMsg(tmp);

		return questiontypechild;
	}

	/**
	 * 屏幕中弹出Toast
	 * 
	 * @param message
	 *            显示的字符串
	 */
	public static void toastTint(Context context, String message) {
		// Shortcut that always uses the short duration.
		toastTint(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 屏幕中弹出Toast
	 * 
	 * @param message
	 *            显示的字符串
	 * @param showType
	 *            显示时长（Toast.LENGTH_?）
	 */
	public static void toastTint(Context context, String message, int showType) {
		Toast.makeText(context, message, showType).show();
	}

	/**
	 * 屏幕中弹出Toast
	 * 
	 * @param resId
	 *            字符串资源id（R.string.id whatever）
	 * @param showType
	 *            显示时长（Toast.LENGTH_?）
	 */
	public static void toastTint(Context context, int resId, int showType) {
		Toast.makeText(context, resId, showType).show();
	}

}
