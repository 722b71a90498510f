/*
 * Local broadcast receiver that reloads the consultation chat list. sendBroadcast posts
 * ACTION_REFRESH through LocalBroadcastManager, and onReceive asks the listener's presenter to
 * call loadChatList.
 */
package com.velvavan.tec.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.ui.fragment.consult.ConsultFragment;

import consult.ConsultListPresenter;

import base.ConsultPresenter;

import util.Logger;

public class ChatListRefreshReceiver extends BroadcastReceiver {

  public static LocalBroadcastManager localBroadcastManager;
  public static ChatListRefreshReceiver receiver;
  /**
   * Built at class load from MyApp.instance, so the application's onCreate must have run before
   * this class is first touched, or this throws NullPointerException.
   */
  public static final String ACTION_REFRESH = MyApp.instance.getPackageName() + "chat.list.refresh";

  /**
   * onReceive reloads anything only when this is set to a ConsultFragment.
   */
  public RefreshListener listener;

  public static void sendBroadcast(Context context) {
    Logger.i("ChatListRefreshReceiver", "sendBroadcast...");
    Intent intent = new Intent(ACTION_REFRESH);
    // Dispatches the intent to the matching local receivers
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Logger.i("ChatListRefreshReceiver", "onReceive...");
    // With no listener attached the broadcast is only logged.
    if (listener != null) {
      // Assumes the listener is a ConsultFragment and its presenter is a ConsultListPresenter; any
      // other type throws ClassCastException.
      ConsultPresenter presenter = ((ConsultFragment) listener).presenter;
      if (presenter != null) {
        ((ConsultListPresenter) presenter).loadChatList();
      }
    }
  }

  public interface RefreshListener {
  }
}
