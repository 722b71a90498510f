package com.valradex.utils.log;

import android.util.Log;

import com.valradex.BuildConfig;

/**
 * 日志输出，只在调试版本输出
 */
public class IWLog {
	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
