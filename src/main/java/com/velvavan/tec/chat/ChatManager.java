/*
 * Static facade over the running ChatService. ChatServiceConnection stores the service in
 * chatService once binding completes and clears it on disconnect, and every other method forwards
 * to it. Each call is a silent no-op while chatService is null. The three request builders follow
 * one pattern: set the service's callback, fill a Common header with the user id and a request
 * type, build a payload from dataManager, wrap both with buildParams and pass the resulting API
 * call to request.
 */
package com.velvavan.tec.chat;

import util.StringUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.velvavan.tec.model.data.base.ChatCreateData;
import com.velvavan.tec.model.data.base.ChatCreateWithoutHospitalData;
import com.velvavan.tec.model.data.base.ChatSendMsgData;
import com.velvavan.tec.model.data.base.Common;
import com.velvavan.tec.model.data.base.HistoryData;

import app.webview.ChatCallback;

import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import app.common.SpUtils;

import util.Logger;

public final class ChatManager {

  public static ChatService chatService;
  /**
   * Keys are held weakly, so an entry vanishes once its context is otherwise unreachable;
   * BaseActivity adds one entry per successful bind.
   */
  public static final WeakHashMap<Context, ChatServiceConnection> connectionMap = new WeakHashMap<>();

  public static void clearNotification() {
    if (chatService != null) {
      chatService.clearNotification();
    }
  }

  public static void registerListener(int tag, ChatCallback callback) {
    if (chatService != null) {
      chatService.init(tag, callback);
    }
  }

  public static void setPaused(boolean status) {
    if (chatService != null) {
      chatService.setUseRandomChatPullTime(status);
    }
  }

  public static void createChat(ChatCallback callback) {
    ChatService service = chatService;
    if (service != null) {
      Logger.i("ChatService", "chatCreate...");
      // callback is one shared field on the service, so each request replaces the callback set by
      // the previous one.
      service.callback = callback;
      Common common = service.dataManager.getCommon();
      common.setUser_id(service.dataManager.getUserId());
      common.setType("chat-create-v1");
      // Stored as "swt&kst&eliao" flags, joined into a comma separated test type
      String[] testTags = SpUtils.getString("sp_key_web_test_tag", "false&false&false").split("&");
      boolean swtEnabled = Boolean.parseBoolean(testTags[0]);
      boolean kstEnabled = Boolean.parseBoolean(testTags[1]);
      boolean eliaoEnabled = Boolean.parseBoolean(testTags[2]);
      String testType;
      // For example, "true&false&true" takes the swt branch, skips kst and appends eliao, giving
      // "swt,eliao"; three false flags give "default".
      if (swtEnabled) {
        testType = "swt";
      } else {
        testType = "";
      }
      if (kstEnabled) {
        if (TextUtils.isEmpty(testType)) {
          testType = StringUtils.concat(testType, "kst");
        } else {
          testType = StringUtils.concat(testType, ",kst");
        }
      }
      if (eliaoEnabled) {
        if (TextUtils.isEmpty(testType)) {
          testType = StringUtils.concat(testType, "eliao");
        } else {
          testType = StringUtils.concat(testType, ",eliao");
        }
      }
      if (TextUtils.isEmpty(testType)) {
        testType = StringUtils.concat(testType, "default");
      }
      long hospitalId = SpUtils.getLong("hospital_id");
      Map<String, Object> map;
      // A positive hospital id selects the payload that carries hospital_id; zero or a negative
      // value sends the variant without it.
      if (hospitalId > 0L) {
        ChatCreateData data = new ChatCreateData();
        data.setAddrdetail(service.dataManager.getAddrDetail());
        data.setDepartment2_id(service.dataManager.getDepartment2Id());
        data.setTest_type(testType);
        data.setHospital_id(hospitalId);
        map = service.buildParams(common, data);
      } else {
        ChatCreateWithoutHospitalData data = new ChatCreateWithoutHospitalData();
        data.setAddrdetail(service.dataManager.getAddrDetail());
        data.setDepartment2_id(service.dataManager.getDepartment2Id());
        data.setTest_type(testType);
        map = service.buildParams(common, data);
      }
      Log.d("ChatService", StringUtils.newBuilder("chatCreate...handle map to =").append(map.toString()).toString());
      service.request(service.apiService.chatCreate(map));
    }
  }

  public static void loadChatHistory(ChatCallback callback) {
    ChatService service = chatService;
    if (service != null) {
      Objects.requireNonNull(service);
      Logger.i("ChatService", "chatHistory...");
      service.callback = callback;
      Common common = service.dataManager.getCommon();
      common.setUser_id(service.dataManager.getUserId());
      common.setType("chat-history");
      HistoryData data = new HistoryData();
      // History is requested for whichever chat id dataManager returns at call time.
      data.setChat_id(service.dataManager.getChatId());
      service.request(service.apiService.chatHistory(service.buildParams(common, data)));
    }
  }

  public static void sendChatMessage(String msg, ChatCallback callback) {
    ChatService service = chatService;
    if (service != null) {
      Logger.i("ChatService", "chatSendMsg...");
      service.callback = callback;
      Common common = service.dataManager.getCommon();
      common.setUser_id(service.dataManager.getUserId());
      common.setType("chat-send-msg");
      ChatSendMsgData data = new ChatSendMsgData();
      data.setChat_id(service.dataManager.getChatId());
      data.setMsg(msg);
      // Messages are always sent with type text.
      data.setMsg_type("text");
      service.request(service.apiService.chatSendMsg(service.buildParams(common, data)));
    }
  }

  public static boolean getListeningState() {
    // Returns false while the service is not bound.
    return chatService != null && chatService.getChatUnReadState();
  }

  public static void stopListening() {
    if (chatService != null) {
      chatService.setChatUnReadState(false);
    }
  }

  public static void setChatPullState(boolean status) {
    if (chatService != null) {
      chatService.setChatPullState(status);
    }
  }

  public static final class ChatServiceConnection implements ServiceConnection {
    public final ServiceConnection delegate;

    public ChatServiceConnection(ServiceConnection delegate) {
      this.delegate = delegate;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
      // The cast throws ClassCastException for any binder other than ChatService.LocalBinder. The
      // binder is otherwise unused, because the service is read from the static
      // ChatService.instance.
      ChatService.LocalBinder binder = (ChatService.LocalBinder) service;
      Objects.requireNonNull(binder);
      chatService = ChatService.instance;
      if (delegate != null) {
        delegate.onServiceConnected(className, service);
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
      // The delegate is notified before chatService is cleared, so it can still reach the service
      // through ChatManager during the callback.
      if (delegate != null) {
        delegate.onServiceDisconnected(className);
      }
      chatService = null;
    }
  }

  public static final class ChatBinding {
    /**
     * Holds the ContextWrapper that BaseActivity bound with, which is also its key in
     * connectionMap.
     */
    public ContextWrapper context;

    public ChatBinding(ContextWrapper context) {
      this.context = context;
    }
  }
}
