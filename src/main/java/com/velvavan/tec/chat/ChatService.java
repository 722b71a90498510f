package com.velvavan.tec.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.valradex.R;
import com.velvavan.tec.model.data.base.BaseResponse;
import com.velvavan.tec.model.data.base.ChatH5MsgData;
import com.velvavan.tec.model.data.base.ChatH5MsgItem;
import com.velvavan.tec.model.data.base.ChatPullData;
import com.velvavan.tec.model.data.base.ChatPullFetchPageData;
import com.velvavan.tec.model.data.base.ChatPullRecvMessageData;
import com.velvavan.tec.model.data.base.ChatPullResponse;
import com.velvavan.tec.model.data.base.ChatResponse;
import com.velvavan.tec.model.data.base.ClientLoginData;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.Data;
import com.velvavan.tec.model.data.base.NotificationMessage;
import com.velvavan.tec.model.remote.ApiRequest;
import com.velvavan.tec.ui.activity.chat.Chat3Activity;
import com.velvavan.tec.ui.receiver.LocationChangeReceiver;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.common.SpUtils;
import app.webview.ChatCallback;
import app.webview.LastFunctionCallback;
import app.webview.ReleaseRunnable;
import app.webview.WebViewManager;
import base.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import util.Logger;

/**
 * The chat service: sends the chat requests for the screens, pulls the open chat's events and hands
 * them to the latest registered callback, keeps a web chat's page (WebViewManager) and its messages,
 * and shows a notification for doctor replies that arrive while no chat screen is up.
 */
public class ChatService extends Service {
    /** The stored place changed (same action as LocationChangeReceiver's). */
    public static final String ACTION_UPDATE_LOCATION = LocationChangeReceiver.ACTION_LOCATION_CHANGE;
    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFY_ID = 1;
    /** Pause between pulls while the chat screen is up; the server holds an idle pull itself. */
    private static final long PULL_DELAY = 500;
    private static final long ERROR_DELAY = 3000;

    public static ChatService instance;

    public ChatCallback callback;
    /** The caller of a page fetch that app.webview.LastFunctionCallback answers. */
    public ChatCallback lastFunction;
    public WebViewManager webViewManager;
    public ApiRequest apiService;
    public final DataManager dataManager = new DataManager();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new LocalBinder();

    private boolean chatPullState;
    private boolean pulling;
    private Disposable pullTask;
    /** Set once the chat screen is gone: pulls come slowly and replies become notifications. */
    private boolean useRandomChatPullTime;
    private boolean chatUnReadState;
    private final Random random = new Random();

    /** Web chat messages wait in ChatH5MsgItem until the server has them, sent one at a time. */
    private boolean syncH5MsgState = true;
    private ChatH5MsgItem syncingItem;
    private ChatCallback syncCallback;

    private NotificationManager notificationManager;
    private final List<NotificationMessage> notifyMessages = new ArrayList<>();

    public final class LocalBinder extends Binder {
    }

    /**
     * What the requests are made of: the common part and the stored user, chat and place.
     */
    public static final class DataManager {
        public Common getCommon() {
            return BasePresenter.newCommon();
        }

        public long getUserId() {
            return SpUtils.getLong("user_id");
        }

        public long getChatId() {
            return SpUtils.getLong("chat_id");
        }

        public long getDepartment2Id() {
            return SpUtils.getLong("department2_id");
        }

        /** The stored place: "lng,lat,number,street,district,city,province". */
        public String getAddrDetail() {
            return SpUtils.getString("location", "");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        apiService = new ApiRequest(BasePresenter.getApiService());
        initNotify();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        if (pullTask != null) {
            pullTask.dispose();
        }
        if (webViewManager != null) {
            new ReleaseRunnable(webViewManager).run();
            webViewManager = null;
        }
        clearNotification();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public Map<String, Object> buildParams(Common common, Data data) {
        Map<String, Object> map = new HashMap<>();
        map.put("common", common);
        map.put("data", data);
        return map;
    }

    /**
     * Code 0 goes to the callback's handleResponse, any other code to handleError.
     */
    public void request(Observable<? extends BaseResponse> observable) {
        request(observable, callback);
    }

    /**
     * The answer goes to the given callback; a failed request to its onDisconnected. A null
     * callback drops the answer.
     */
    public void request(Observable<? extends BaseResponse> observable, ChatCallback target) {
        if (observable == null) {
            return;
        }
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (target == null) {
                        return;
                    }
                    if (response.code == 0) {
                        target.handleResponse(response);
                    } else {
                        target.handleError(response);
                    }
                }, throwable -> {
                    if (target != null) {
                        target.onDisconnected();
                    }
                }));
    }

    /**
     * tag 0: pull the open chat for the callback; 1: the main screen listens; 2: the open chat is a
     * web chat, whose page the callback loads on onDisconnected.
     */
    public void init(int tag, ChatCallback callback) {
        Logger.i("ChatService", "init...tag=" + tag);
        this.callback = callback;
        if (tag == 0) {
            if (webViewManager != null) {
                handler.post(new ReleaseRunnable(webViewManager));
                webViewManager = null;
            }
            chatPullState = true;
            // A pull still pending from the background (its slow delay) gives way to one now.
            if (pullTask != null) {
                pullTask.dispose();
            }
            pulling = false;
            pull(0);
        } else if (tag == 1) {
            chatUnReadState = true;
            callback.onConnected();
        } else if (tag == 2) {
            chatPullState = false;
            if (webViewManager == null) {
                webViewManager = new WebViewManager(this, handler);
            }
            callback.onDisconnected();
        }
    }

    private void pull(long delay) {
        // Only the running service pulls; one that was replaced stops.
        if (!chatPullState || pulling || apiService == null || instance != this) {
            return;
        }
        Common common = dataManager.getCommon();
        common.setType("chat-pull");
        ChatPullData data = new ChatPullData();
        data.setChat_id(dataManager.getChatId());
        Observable<ChatPullResponse> observable = apiService.chatPull2(buildParams(common, data), System.currentTimeMillis());
        if (observable == null) {
            return;
        }
        pulling = true;
        pullTask = observable.subscribeOn(Schedulers.io())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPulled, throwable -> {
                    pulling = false;
                    pull(useRandomChatPullTime ? randomDelay() : ERROR_DELAY);
                });
    }

    private void onPulled(ChatPullResponse response) {
        pulling = false;
        if (instance != this) {
            return;
        }
        if (response.data != null && response.data.getChat_id() != dataManager.getChatId()) {
            // The answer of a chat that is no longer open.
            pull(0);
            return;
        }
        if ("chat-pull::close-chat".equals(response.type)) {
            // A closed chat has nothing more to pull.
            chatPullState = false;
        }
        if (useRandomChatPullTime) {
            handleInBackground(response);
        } else if (callback != null) {
            if (response.code == 0) {
                callback.handleResponse(response);
            } else {
                callback.handleError(response);
            }
        }
        pull(useRandomChatPullTime ? randomDelay() : response.code == 0 ? PULL_DELAY : ERROR_DELAY);
    }

    private long randomDelay() {
        return 10000 + random.nextInt(20000);
    }

    /**
     * With no chat screen up the service answers the pull itself: received messages become a
     * notification and are acknowledged, a page fetch is done and sent on.
     */
    private void handleInBackground(ChatPullResponse response) {
        ChatPullResponse.ChatInfo info = response.data;
        if (response.code != 0 || info == null) {
            return;
        }
        if ("chat-pull::recv-message".equals(response.type) && info.getMessages() != null
                && !info.getMessages().isEmpty()) {
            long maxid = 0;
            for (ChatPullResponse.ChatMessageInfo message : info.getMessages()) {
                maxid = message.getMsgid();
                if (!TextUtils.isEmpty(message.getMsg())) {
                    notifyMessage(message.getMsg(), message.getMsgid());
                }
            }
            chatPullRecvMessage(maxid, null);
        } else if ("chat-pull::fetch-page".equals(response.type)) {
            chatPullState = false;
            lastFunction = null;
            ChatResponse.ChatInfo page = new ChatResponse.ChatInfo();
            page.setCookie(info.getCookie());
            page.setUrl(info.getUrl());
            page.setRefer(info.getRefer());
            page.setChat_id(info.getChat_id());
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", page);
            map.put("chat_id", info.getChat_id());
            apiService.lastFunction(info.getCookie(), info.getRefer(), map, info.getUrl())
                    .enqueue(new LastFunctionCallback(this));
        }
    }

    /** The fetched page of a background fetch: sent on, then the pull goes on. */
    public void handleResult(String body, ChatCallback callback) {
        chatPullFetchPage(body, callback);
        setChatPullState(true);
    }

    public void handleFailure(ChatCallback callback) {
        setChatPullState(true);
    }

    /** Acknowledges received messages up to maxid, so the server sends only later ones. */
    public void chatPullRecvMessage(long maxid, ChatCallback callback) {
        Common common = dataManager.getCommon();
        common.setType("chat-pull::recv-message");
        ChatPullRecvMessageData data = new ChatPullRecvMessageData();
        data.setChat_id(dataManager.getChatId());
        data.setMaxid(maxid);
        request(apiService.chatPullRecvMessage(buildParams(common, data), maxid), callback);
    }

    /** Sends the page that a fetch-page event asked for. */
    public void chatPullFetchPage(String body, ChatCallback callback) {
        Common common = dataManager.getCommon();
        common.setType("chat-pull::fetch-page");
        ChatPullFetchPageData.ChildData page = new ChatPullFetchPageData.ChildData();
        page.setBody(body);
        ChatPullFetchPageData data = new ChatPullFetchPageData();
        data.setChat_id(dataManager.getChatId());
        data.setData(page);
        request(apiService.chatPullFetchPage(buildParams(common, data)), callback);
    }

    /** The user's id (getUserId is taken by Context). */
    public long getSenderId() {
        return dataManager.getUserId();
    }

    public void setUseRandomChatPullTime(boolean status) {
        useRandomChatPullTime = status;
    }

    public void setChatPullState(boolean state) {
        chatPullState = state;
        pull(PULL_DELAY);
    }

    public void setChatUnReadState(boolean state) {
        chatUnReadState = state;
    }

    public boolean getChatUnReadState() {
        return chatUnReadState;
    }

    public void initNotify() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "在线咨询",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void clearNotification() {
        notifyMessages.clear();
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /** One notification lists the doctor's unread replies; a tap opens the chat. */
    private void notifyMessage(String text, long msgId) {
        NotificationMessage message = new NotificationMessage();
        message.setContent(text);
        message.setMsgId(msgId);
        notifyMessages.add(message);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (NotificationMessage item : notifyMessages) {
            style.addLine(item.getContent());
        }
        Intent intent = new Intent(this, Chat3Activity.class).putExtra("chat_id", dataManager.getChatId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("医生回复了您" + notifyMessages.size() + "条消息")
                .setContentText(text)
                .setStyle(style)
                .setNumber(notifyMessages.size())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * A message of the web chat (userId 1 is the doctor): added to the transcript, kept until the
     * server has it, and notified when no chat screen is up.
     */
    public void updateNotification(String text, long userId, long msgId, ChatCallback callback) {
        String history = SpUtils.getString("h5_msg_chat_history", "")
                + (userId == 1 ? "医生 : " : "用户 : ") + text + " &\n";
        SpUtils.putString("h5_msg_chat_history", history);
        ChatH5MsgItem item = new ChatH5MsgItem();
        item.setChat_id(dataManager.getChatId());
        item.setMsg(text);
        item.setMsg_type("text");
        item.setMsg_user_id(userId);
        item.setAll_msg(history);
        item.save();
        if (userId == 1 && useRandomChatPullTime) {
            handler.post(() -> notifyMessage(text, msgId));
        }
        syncCallback = callback;
        retrySyncH5Msg();
    }

    public void setSyncH5MsgState(boolean state) {
        syncH5MsgState = state;
    }

    /** Sends the oldest kept web chat message, unless one is on its way or syncing is off. */
    public synchronized void retrySyncH5Msg() {
        if (!syncH5MsgState || syncingItem != null || apiService == null) {
            return;
        }
        List<ChatH5MsgItem> items = LitePal.findAll(ChatH5MsgItem.class);
        if (items.isEmpty()) {
            return;
        }
        syncingItem = items.get(0);
        Common common = dataManager.getCommon();
        common.setType("chat-send-msg");
        ChatH5MsgData data = new ChatH5MsgData();
        data.setChat_id(syncingItem.getChat_id());
        data.setMsg(syncingItem.getMsg());
        data.setMsg_type(syncingItem.getMsg_type());
        data.setMsg_user_id(syncingItem.getMsg_user_id());
        data.setAll_msg(syncingItem.getAll_msg());
        ChatCallback target = syncCallback;
        // A failed request leaves the message kept for the next retry.
        disposables.add(apiService.chatSendMsg(buildParams(common, data)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code == 0) {
                        if (target != null) {
                            target.handleResponse(response);
                        } else {
                            removeSyncSuccessChatH5Msg();
                        }
                    } else if (target != null) {
                        target.handleError(response);
                    } else {
                        removeSyncFailChatH5Msg();
                    }
                }, throwable -> syncingItem = null));
    }

    /** The server has the message: it is dropped and the next one goes. */
    public synchronized void removeSyncSuccessChatH5Msg() {
        if (syncingItem != null) {
            LitePal.deleteAll(ChatH5MsgItem.class, "id = ?", String.valueOf(syncingItem.getId()));
            syncingItem = null;
        }
        retrySyncH5Msg();
    }

    /** The server refused the message: it stays, and syncing waits for the next client login. */
    public synchronized void removeSyncFailChatH5Msg() {
        syncingItem = null;
        syncH5MsgState = false;
    }

    public void updateChatH5ConnectedStateToServer(String state, ClientLoginData.LogContent content, ChatCallback callback) {
        Common common = dataManager.getCommon();
        common.setType("update-status");
        request(apiService.updateStatus(buildParams(common, stateData(state, content))), callback);
    }

    /** Reports a web chat's exception (or an invalid page); the state is the content's when null. */
    public void clientLogin(ClientLoginData.LogContent content, String state, ChatCallback callback) {
        Common common = dataManager.getCommon();
        common.setType("client-login");
        ClientLoginData data = stateData(state != null ? state : content.getState(), content);
        request(apiService.clientLogin(buildParams(common, data), dataManager.getDepartment2Id()), callback);
    }

    private ClientLoginData stateData(String state, ClientLoginData.LogContent content) {
        ClientLoginData data = new ClientLoginData();
        data.setChat_id(dataManager.getChatId());
        data.setState(state);
        data.setLog_content(content);
        return data;
    }
}
