/*
 * Polls a push-message endpoint on a timer and turns each returned message into a system
 * notification whose tap opens a screen chosen by the message type. onCreate starts a Timer that
 * calls circulateMethod at once and then at an interval read from ValraDexAndroidPreference. The
 * nested receiver also calls circulateMethod on a background thread when the user unlocks the
 * device. circulateMethod keeps all its state in preferences: a service index drives a fast phase
 * that polls every tick, and a no-mail counter spaces out polls after that phase ends.
 * onStartCommand resets both counters, and sendNoti does the network work and posts the
 * notifications.
 */
package com.valradex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.valradex.ChatNowActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.MyBrowserActivity;
import com.valradex.MyOrderDetailsActivity;
import com.valradex.R;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.model.BookingInfo;
import com.valradex.model.MyChatList;
import com.valradex.model.PushMsgItemAps;
import com.valradex.model.PushMsgs;
import com.valradex.utils.common.CommonUtils;
import com.valradex.utils.http.HttpUtils;
import com.valradex.utils.http.JsonUtils;
import com.valradex.utils.log.IWLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MedService extends Service {

	public static final String TAG = "MedService";
	/**
	 * The same id creates the channel on Android 8.0+ and is passed to each notification builder
	 * there, so the two uses must match or the notifications are not shown.
	 */
	private static final String CHANNEL_ID = "valradex_push";
	private Timer timer;
	private MyTask myTask;
	/**
	 * Static counter advanced once per posted message and used as both the PendingIntent request
	 * code and the notification id, so each message gets its own notification instead of replacing
	 * the last one; it restarts at 0 with the process.
	 */
	private static int notiIndex = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it only runs while started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IWLog.i(TAG, "MedService_onCreate");
		myTask = new MyTask();
		timer = new Timer();
		// Delay 0 runs the first poll immediately. The period is read only once here, and
		// Timer.schedule rejects a period of zero or less, so the stored interval must be
		// positive.
		timer.schedule(myTask, 0,
				ValraDexAndroidPreference
						.getPushMsgAndroidIntervalTime(getApplicationContext()));
	}

	/**
	 * Runs on the Timer's own background thread, which is why circulateMethod can make blocking
	 * network calls.
	 */
	class MyTask extends TimerTask {

		@Override
		public void run() {
			IWLog.i(TAG, "MedService_onStartCommand_TimerTask");
			try {
				circulateMethod(getApplicationContext());
			} catch (RuntimeException e) {
				// 一次轮询出错（如应答无法解析）不停止定时器
				IWLog.i(TAG, "circulateMethod " + e);
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IWLog.i(TAG, "MedService_onStartCommand");
		// With the fast-search flag set, index 0 allows up to twelve fast-phase polls, or fewer
		// when polls find messages because those add 2. Otherwise index 11 allows only one
		// fast-phase poll before the slow phase begins.
		if (ValraDexAndroidPreference.getFastSearchFlag(getApplicationContext())) {
			ValraDexAndroidPreference.setServiceIndex(getApplicationContext(), 0);
		} else if (!ValraDexAndroidPreference
				.getFastSearchFlag(getApplicationContext())) {
			ValraDexAndroidPreference
					.setServiceIndex(getApplicationContext(), 11);
		}
		// Clearing the no-mail counter means the first slow-phase poll comes only after the
		// counter climbs past 10 again.
		ValraDexAndroidPreference.setServiceIndexNomail(getApplicationContext(),
				0);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Both the timer thread and the unlock receiver call this. Its counters live in
	 * ValraDexAndroidPreference, so both callers advance the same state.
	 */
	private static void circulateMethod(Context context) {

		// Hour, minute and second are read from fixed offsets 0, 3 and 6 below, so this string
		// must start with a two-digit HH:mm:ss layout.
		String nowTime = CommonUtils.DateToStrTwo(new Date());
		long currTime = System.currentTimeMillis();

		// Count the polling intervals missed since the last run
		if (ValraDexAndroidPreference.getLastServiceTimerTime(context) != 0
				&& ValraDexAndroidPreference.getServiceIndex(context) >= 12) {
			// Example: with a 60000 ms interval and 185000 ms since the last run, num is 3. It is
			// reduced to 2, leaving out the tick now running, so 2 is added to the no-mail
			// counter.
			long lasttime = currTime
					- ValraDexAndroidPreference
							.getLastServiceTimerTime(context);
			long num = lasttime
					/ ValraDexAndroidPreference
							.getPushMsgAndroidIntervalTime(context);
			if (num > 0) {
				num--;
			}
			ValraDexAndroidPreference.setServiceIndexNomail(
					context,
					(int) num
							+ ValraDexAndroidPreference
									.getServiceIndexNomail(context));
		}

		// This is saved before the hour check, so night-time ticks keep the timestamp current. The
		// gap between two regular ticks then yields 0 missed intervals.
		ValraDexAndroidPreference.setLastServiceTimerTime(context, currTime);

		int nowHour = Integer.parseInt(nowTime.substring(0, 2));
		int nowMin = Integer.parseInt(nowTime.substring(3, 5));
		int nowSec = Integer.parseInt(nowTime.substring(6, 8));

		IWLog.i(TAG, String.valueOf(nowHour));
		IWLog.i(TAG, String.valueOf(nowMin));
		IWLog.i(TAG, String.valueOf(nowSec));

		// Only poll for messages between 8:00 and midnight
		if (nowHour >= 24 || nowHour < 8) {
			return;
		}

		long id = Thread.currentThread().getId();
		Log.i(TAG, "id" + String.valueOf(id));

		boolean sendNotiTag = false;
		// In the fast phase every tick polls. A poll that posted notifications adds 2 to the index
		// and an empty or failed one adds 1, so the index reaches 12 sooner when messages arrive.
		if (ValraDexAndroidPreference.getServiceIndex(context) < 12) {
			sendNotiTag = sendNoti(context);
			if (sendNotiTag) {
				ValraDexAndroidPreference.setServiceIndex(
						context,
						ValraDexAndroidPreference.getServiceIndex(context) + 2);
			} else {
				ValraDexAndroidPreference.setServiceIndex(
						context,
						ValraDexAndroidPreference.getServiceIndex(context) + 1);
			}
		} else {
			// In the slow phase the counter grows by one per idle tick, plus any missed intervals,
			// and a poll happens only once the counter exceeds 10, for example 11 ticks after a
			// reset to 0. A failed or empty poll leaves it above 10, so polling then repeats every
			// tick until one returns messages.
			if (ValraDexAndroidPreference.getServiceIndexNomail(context) > 10) {
				sendNotiTag = sendNoti(context);
				if (sendNotiTag) {
					ValraDexAndroidPreference.setServiceIndexNomail(context, 0);
				}
			} else {
				ValraDexAndroidPreference
						.setServiceIndexNomail(
								context,
								ValraDexAndroidPreference
										.getServiceIndexNomail(context) + 1);
			}
			// With the flag cleared, a later onStartCommand starts at index 11 rather than 0
			// unless the flag is set again.
			ValraDexAndroidPreference.setFastSearchFlag(context, false);
		}

	}

	/**
	 * Returns true only when messages arrived and notifications were posted. It returns false with
	 * no network, a null response, an unparsable reply, an err other than ok, or an empty list,
	 * and circulateMethod uses that result to move its counters.
	 */
	private static boolean sendNoti(Context context) {
		if (!CommonUtils.isNetworkConnected(context)) {
			return false;
		}
		// This GET is synchronous and blocks the calling background thread, and the random log_id
		// makes each request URL different.
		String getPushMsgAndroidJson = HttpUtils.doGet(DataCenter
				.getCommonData().getURL_PUSH_MSG_NAMESPACE(), "?guid="
				+ ValraDexAndroidPreference.getActivateValue(context) + "&userid="
				+ String.valueOf(ValraDexAndroidPreference.getUserToken(context))
				+ "&log_id=" + CommonUtils.getRandom());
		IWLog.i(TAG, "getPushMsgAndroidJson + " + getPushMsgAndroidJson);
		if (getPushMsgAndroidJson == null) {
			return false;
		} else {
			PushMsgs push = JsonUtils
					.parsePushMsgsFromJson(getPushMsgAndroidJson);

			if (push == null || !push.getErr().equalsIgnoreCase("ok")
					|| push.getMsgs().size() == 0) {
				// 没有新通知
				return false;
			} else {
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Channels exist only from Android 8.0 on, and creating a channel with an existing
				// id does not add a second one, so this runs on every successful poll.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mNotificationManager.createNotificationChannel(new NotificationChannel(
							CHANNEL_ID, "新通知", NotificationManager.IMPORTANCE_DEFAULT));
				}
				// For chat and booking messages, each message triggers an extra synchronous POST
				// to fetch the record handed to the target screen.
				for (int i = 0; i < push.getMsgs().size(); i++) {
					++notiIndex;
					PushMsgItemAps pushMsgItem = JsonUtils
							.parsePushMsgItemApsFromJson(push
									.getMsgs().get(i).getMsg());
					CharSequence tickerText = "您有新通知";
					long when = System.currentTimeMillis();
					CharSequence contentTitle = "您有新通知";
					CharSequence contentText = pushMsgItem.getAps().getAlert();
					String id = String.valueOf(pushMsgItem.getAps().getData()
							.getId());

					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of
					// the target, so that instance comes to the front.
					Intent notificationIntent = new Intent();
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("chat")) {
						Map<String, String> apiParmasChatHistory = new HashMap<String, String>();
						apiParmasChatHistory.put("chatid", String
								.valueOf(pushMsgItem.getAps().getData().getId()));
						MyChatList chatlist = JsonUtils
								.parseMyChatListFromJson(HttpUtils.doPost(
										apiParmasChatHistory, DataCenter
												.getCommonData()
												.getURL_NAMESPACE()
												+ DataCenter.getCommonData()
														.getURL_POST(),
										DataCenter.getCommonData()
												.getREQUEST_CHATHISTORY()));
						// Only the first entry of the fetched chat history is passed on, and only
						// when the list is non-empty.
						if (chatlist != null && chatlist.isResult() && chatlist.getMsg().size() > 0) {
							// 来源（我的咨询）在点击通知时由 ChatNowActivity 按 fromNotiFlag 设置
							notificationIntent.setClass(context,
									ChatNowActivity.class);
							notificationIntent.putExtra("myChatItem",
									chatlist.getMsg().get(0));
						}
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("huodong")) {
						notificationIntent.setClass(context,
								MyBrowserActivity.class);
						String url = DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/more.php?id="
								+ id
								+ "&userid="
								+ ValraDexAndroidPreference
										.getUserToken(context)
								+ "&city="
								+ ValraDexAndroidPreference.getCityName(context)
								+ "&citycode="
								+ ValraDexAndroidPreference
										.getCityCode(context)
								+ "&jingwei="
								+ ValraDexAndroidPreference.getJingWei(context)
								+ "&deviceid="
								+ ValraDexAndroidPreference
										.getActivateValue(context);
						IWLog.i(TAG,url);
						notificationIntent.putExtra("html5url", url);
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("booking")) {
						Map<String, String> apiParmasBooking = new HashMap<String, String>();
						apiParmasBooking.put("bookingid", String
								.valueOf(pushMsgItem.getAps().getData()
										.getId()));
						BookingInfo bookingInfo = JsonUtils
								.parseBookingInfoFromJson(HttpUtils
										.doPost(apiParmasBooking, DataCenter
												.getCommonData()
												.getURL_NAMESPACE()
												+ DataCenter.getCommonData()
														.getURL_POST(),
												DataCenter.getCommonData()
														.getREQUEST_BOOKINGINFO()));
						if (bookingInfo != null && bookingInfo.isResult()) {
							notificationIntent.setClass(context,
									MyOrderDetailsActivity.class);
							notificationIntent.putExtra("order_details",
									bookingInfo.getMsg().get(0));
							notificationIntent.putExtra("fromNotiFlag", true);
						} else if (bookingInfo == null || !bookingInfo.isResult()) {
							;
						}
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("huodonglist")) {
						notificationIntent.setClass(context,
								MyBrowserActivity.class);
						notificationIntent
								.putExtra(
										"html5url",
										DataCenter.getCommonData().getURL_NAMESPACE() + "/html5/?userid="
												+ ValraDexAndroidPreference
														.getUserToken(context)
												+ "&city="
												+ ValraDexAndroidPreference
														.getCityName(context)
												+ "&citycode="
												+ ValraDexAndroidPreference
														.getCityCode(context)
												+ "&jingwei="
												+ ValraDexAndroidPreference
														.getJingWei(context)
												+ "&deviceid="
												+ ValraDexAndroidPreference
														.getActivateValue(context));
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("mychatlist")) {
						// 主界面在打开时按 MIAN_PAGE 显示标签
						notificationIntent.putExtra("MIAN_PAGE", 2);
						notificationIntent.setClass(context,
								ValraDexAndroidMainActivity.class);
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("mybookinglist")) {
						// Uses the same main-screen target as mychatlist, but with tab value 4.
						notificationIntent.putExtra("MIAN_PAGE", 4);
						notificationIntent.setClass(context,
								ValraDexAndroidMainActivity.class);
					} else if (pushMsgItem.getAps().getData().getType()
							.equalsIgnoreCase("open")) {
						if (pushMsgItem.getAps().getData().getMethod()
								.equalsIgnoreCase("inner")) {
							notificationIntent.setClass(context,
									MyBrowserActivity.class);
							notificationIntent.putExtra("html5url", pushMsgItem
									.getAps().getData().getUrl());
						} else if (pushMsgItem.getAps().getData().getMethod()
								.equalsIgnoreCase("outer")) {
							Uri pageUri = Uri
									.parse(pushMsgItem.getAps().getData()
											.getUrl());
							// 由系统选择浏览器
							notificationIntent.setAction(Intent.ACTION_VIEW);
							notificationIntent.setData(pageUri);
						}
					}
					// This extra is added for every type, including booking, which has already set
					// it.
					notificationIntent.putExtra("fromNotiFlag", true);

					// Using notiIndex as the request code keeps each PendingIntent separate, and
					// FLAG_CANCEL_CURRENT drops any earlier one with the same code. An explicit
					// mutability flag such as FLAG_IMMUTABLE is required when targeting Android 12
					// and later.
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, notiIndex, notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					// The channel-less constructor is used below Android 8.0, where channels do
					// not exist.
					Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
							? new Notification.Builder(context, CHANNEL_ID)
							: new Notification.Builder(context);
					Notification notification = builder.setSmallIcon(R.drawable.ic_launcher)
							.setTicker(tickerText).setWhen(when).setContentTitle(contentTitle)
							.setContentText(contentText).setContentIntent(contentIntent)
							.setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
							.build();
					// Using the same notiIndex as the request code keeps notifications posted in
					// one poll from overwriting each other.
					mNotificationManager.notify(notiIndex, notification);
				}
				return true;
			}
		}
	}

	/**
	 * Being static, the receiver can be created by the system without a MedService instance. It
	 * calls circulateMethod directly, so it also advances the counters.
	 */
	public static class ServiceBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				IWLog.i(TAG, "ACTION_USER_PRESENT");
				// The application context is used because it outlives this onReceive call, which
				// returns before the thread finishes.
				final Context appContext = context.getApplicationContext();
				// 网络请求不在主线程
				new Thread() {
					public void run() {
						circulateMethod(appContext);
					}
				}.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		// 停止轮询
		timer.cancel();
		super.onDestroy();
	}

}
