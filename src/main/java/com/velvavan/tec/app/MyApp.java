/*
 * Application entry point that stores itself in the static instance for code without a Context,
 * turns off debug and verbose logging, and initializes Toaster only once.
 */
package com.velvavan.tec.app;

import android.app.Application;
import android.util.Log;

import com.hjq.toast.Toaster;

import util.Logger;

public class MyApp extends Application {
  private static final String TAG = "MyApp";
  public static MyApp instance;

  @Override
  public final void onCreate() {
    super.onCreate();
    Log.d(TAG, "onCreate: ");
    instance = this;
    Logger.debugEnabled = false;
    Logger.verboseEnabled = false;
    if (!Toaster.isInit()) {
      Toaster.init(this);
    }
  }
}
