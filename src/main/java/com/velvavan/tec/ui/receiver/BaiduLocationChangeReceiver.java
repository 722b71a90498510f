/*
 * Forwards location-result broadcasts to the city screen on its UI thread. The registered listener
 * must be a CityActivity because it is cast to one. The integer result travels from the intent
 * extra into a LocationResultTask posted with runOnUiThread.
 */
package com.velvavan.tec.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvavan.tec.app.MyApp;
import com.velvavan.tec.ui.activity.city.CityActivity;

import util.Logger;

import r2.LocationResultTask;

public class BaiduLocationChangeReceiver extends BroadcastReceiver
{
    public BaiduLocationListener listener;

	/**
	 * Built from the package name when the class loads, so MyApp.instance must already be set by
	 * then.
	 */
	public static final String BROADCAST_ACTION = MyApp.instance.getPackageName() + ".baidu.location.change";
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (listener != null)
        {
            CityActivity activity = (CityActivity) listener;
            if (intent != null)
            {
                // When the extra is absent the result is -1.
                int locationResult = intent.getIntExtra("baidu_location_change", -1);
                Logger.info("CityActivity", "onLocationChange: location result=" + locationResult);
                activity.runOnUiThread(new LocationResultTask(activity, locationResult));
            }
        }
    }

    public interface BaiduLocationListener
    {
    }
}
