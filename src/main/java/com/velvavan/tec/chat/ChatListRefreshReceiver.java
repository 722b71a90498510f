package com.velvavan.tec.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.ui.fragment.consult.ConsultFragment;

import d3.Refreshable;

import base.ConsultPresenter;

import java.util.ArrayList;
import java.util.Set;

import util.Logger;

import v0.LocalBroadcastManager;

/**
 * Local broadcast receiver that asks the consult list presenter to reload when chat state changes.
 */
public class ChatListRefreshReceiver extends BroadcastReceiver {

  public static LocalBroadcastManager localBroadcastManager;
  public static ChatListRefreshReceiver instance;
  /**
   * Reads MyApp.instance during class initialisation, so this class must not load before the
   * application's onCreate.
   */
  public static final String refreshAction = MyApp.instance.getPackageName() + "chat.list.refresh";

  public RefreshListener listener;

  public static void sendBroadcast(Context context) {
    Logger.i("ChatListRefreshReceiver", "sendBroadcast...");
    Intent intent = new Intent(refreshAction);
    // Dispatches the intent to the matching local receivers
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
    // Holding the manager's lock keeps the receiver table consistent while matching and queuing.
    synchronized (manager.b) {
      String action = intent.getAction();
      String type = intent.resolveTypeIfNeeded(manager.a.getContentResolver());
      Uri data = intent.getData();
      String scheme = intent.getScheme();
      Set<String> categories = intent.getCategories();
      boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
      if (debug) {
        Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
      }
      ArrayList<LocalBroadcastManager.ReceiverRecord> entries = manager.c.get(intent.getAction());
      if (entries != null) {
        if (debug) {
          Log.v("LocalBroadcastManager", "Action list: " + entries);
        }
        ArrayList<LocalBroadcastManager.ReceiverRecord> receivers = null;
        for (int i = 0; i < entries.size(); i++) {
          LocalBroadcastManager.ReceiverRecord receiver = entries.get(i);
          if (debug) {
            Log.v("LocalBroadcastManager", "Matching against filter " + receiver.a);
          }
          // The flag marks a receiver already collected for this intent, so one receiver
          // registered under several filters gets it only once.
          if (receiver.c) {
            if (debug) {
              Log.v("LocalBroadcastManager", "  Filter's target already added");
            }
          } else {
            int match = receiver.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
            if (match >= 0) {
              if (debug) {
                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
              }
              if (receivers == null) {
                receivers = new ArrayList<>();
              }
              receivers.add(receiver);
              receiver.c = true;
            } else if (debug) {
              String reason;
              if (match == -4) {
                reason = "category";
              } else if (match == -3) {
                reason = "action";
              } else if (match == -2) {
                reason = "data";
              } else if (match == -1) {
                reason = "type";
              } else {
                reason = "unknown reason";
              }
              Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
            }
          }
        }
        if (receivers != null) {
          for (int i = 0; i < receivers.size(); i++) {
            // Flags are reset before queuing so the next broadcast can match these receivers
            // again.
            receivers.get(i).c = false;
          }
          manager.d.add(new LocalBroadcastManager.BroadcastRecord(intent, receivers));
          // One pending message drains the whole queue, so another is posted only when none is
          // waiting.
          if (!manager.e.hasMessages(1)) {
            manager.e.sendEmptyMessage(1);
          }
        }
      }
      return;
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Logger.i("ChatListRefreshReceiver", "onReceive...");
    if (listener != null) {
      // Assumes the listener is a ConsultFragment and its presenter implements Refreshable; any
      // other type throws ClassCastException.
      ConsultPresenter presenter = ((ConsultFragment) listener).presenter;
      if (presenter != null) {
        ((Refreshable) presenter).refresh();
      }
    }
  }

  public interface RefreshListener {
  }
}
