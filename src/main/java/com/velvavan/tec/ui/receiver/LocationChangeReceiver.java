/*
 * Relays any broadcast it receives to a single listener. It ignores the intent's contents, and it
 * does nothing when no listener is set.
 */
package com.velvavan.tec.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvavan.tec.app.MyApp;

public class LocationChangeReceiver extends BroadcastReceiver
{
    public LocationChangeListener listener;

	/**
	 * Built from the package name when the class loads, so MyApp.instance must already exist.
	 */
	public static final String ACTION_LOCATION_CHANGE = MyApp.instance.getPackageName() + ".location.change";
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (listener != null)
        {
            listener.onLocationChanged();
        }
    }

    public interface LocationChangeListener
    {
        public void onLocationChanged();
    }
}
