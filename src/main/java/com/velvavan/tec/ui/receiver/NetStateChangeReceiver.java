/*
 * Tracks the last seen network type and notifies listeners only when a connectivity broadcast
 * reports a different type. A switch to no network calls onNetDisconnected on each listener in
 * list order. Any other change calls onNetConnected, including a change between two connected
 * types.
 */
package com.velvavan.tec.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velvavan.tec.app.MyApp;

import java.util.ArrayList;

import app.common.NetworkState;

/**
 * 网络监听
 */
public class NetStateChangeReceiver extends BroadcastReceiver
{
    /**
     * Captured when the receiver is built, so the first broadcast is compared against the state at
     * construction rather than against an unknown value.
     */
    public NetworkState networkType = NetworkState.getNetworkType(MyApp.instance);

    public ArrayList<NetStateListener> listeners = new ArrayList<NetStateListener>();
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            NetworkState now = NetworkState.getNetworkType(context);
            // Repeated broadcasts with an unchanged type are dropped, so listeners are not
            // notified twice for one state.
            if (networkType != now)
            {
                networkType = now;
                if (networkType == NetworkState.NETWORK_NO)
                {
                    for (NetStateListener listener : listeners)
                    {
                        listener.onNetDisconnected();
                    }
                }
                else
                {
                    for (NetStateListener listener : listeners)
                    {
                        listener.onNetConnected();
                    }
                }
            }
        }
    }
}
