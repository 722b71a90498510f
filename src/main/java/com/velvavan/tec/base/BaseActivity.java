/*
 * Generic base screen that ties a view interface V to its presenter P. onCreate inflates the
 * layout from getLayoutId, sets up an optional toolbar, attaches the presenter and then runs the
 * init hooks in a fixed order. Only a screen whose class is named MainActivity starts and binds
 * the chat service through ChatManager. Every instance joins the shared ActivityStack and listens
 * for location change broadcasts, and onDestroy undoes the presenter, dialog, receiver and stack
 * setup. BaseView loading, message and error callbacks use one reusable dialog or Toaster.
 */
package com.velvavan.tec.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hjq.toast.Toaster;
import com.velvavan.tec.chat.ChatManager;
import com.velvavan.tec.chat.ChatService;
import com.velvavan.tec.ui.receiver.LocationChangeReceiver;
import com.valradex.R;

import base.BasePresenter;
import base.BaseView;

import app.ui.misc.LoadingDialog;

import app.common.ActivityStack;

import util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements BaseView,
    ServiceConnection, LocationChangeReceiver.LocationChangeListener {
  public LoadingDialog loadingDialog;
  public P presenter;
  public Toolbar toolbar;
  public TextView titleView;

  @Override
  public final void showLoading() {
    // The dialog is built lazily on first use and reused by later calls. It is non-cancelable so a
    // back press doesn't hide it, and show is skipped when it is already visible.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
      loadingDialog.setCancelable(false);
    }
    if (loadingDialog != null && !loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public final void hideLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void showMessage(String msg) {
    Toaster.show(msg);
  }

  @Override
  public final void onComplete() {
  }

  @Override
  public final void showError(String msg) {
    Toaster.show(msg);
  }

  public ChatManager.ChatBinding chatBinding;
  public HashMap<String, Object> paramMap = new HashMap<>();
  public String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
  public LocationChangeReceiver locationReceiver;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // The layout must be set before initToolbar, since findViewById returns null until content
    // exists.
    setContentView(getLayoutId());
    initToolbar();
    // The presenter is created and attached before runInitHooks so the hooks can already use it;
    // the unchecked cast requires each subclass to implement V.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.view = (V) this;
    }
    //初始化Service
    if (getClass().getSimpleName().equals("MainActivity")) {
      // The match is on the simple class name, so only a class named exactly MainActivity binds
      // the chat service; every other screen leaves chatBinding null.
      Logger.i("ChatManager", "bindToService...");
      Activity parent = getParent();
      // Inside an embedded activity the parent is used as the binding context.
      Activity activity = parent == null ? this : parent;
      ChatManager.ChatBinding binding;
      try {
        ContextWrapper contextWrapper = new ContextWrapper(activity);
        // startService keeps the service running on its own; bindService below passes flags 0,
        // without BIND_AUTO_CREATE, so it attaches to the instance started here.
        contextWrapper.startService(new Intent(contextWrapper, ChatService.class));
        contextWrapper.getApplicationContext();
        // The connection forwards to this activity's empty callbacks; its effect is setting
        // ChatManager.chatService when the binder arrives.
        ChatManager.ChatServiceConnection connection = new ChatManager.ChatServiceConnection(this);
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, ChatService.class), connection, 0)) {
          WeakHashMap<Context, ChatManager.ChatServiceConnection> connectionMap = ChatManager.connectionMap;
          // Recorded in ChatManager's weak-keyed map under the wrapper, whose entry disappears
          // once the wrapper is no longer strongly reachable.
          connectionMap.put(contextWrapper, connection);
          Logger.i("ChatManager", "bindToService...mConnectionMap size =" + connectionMap.size());
          binding = new ChatManager.ChatBinding(contextWrapper);
        } else {
          binding = null;
        }
      } catch (Exception e) {
        // A failed start or bind leaves chatBinding null instead of aborting onCreate.
        binding = null;
      }
      chatBinding = binding;
    }
    ActivityStack.Holder.instance.activities.add(this);
    runInitHooks();
    locationReceiver = new LocationChangeReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(LocationChangeReceiver.ACTION_LOCATION_CHANGE);
    // Registered once per instance and unregistered in onDestroy.
    registerReceiver(locationReceiver, intentFilter);
    locationReceiver.listener = this;
  }

  /**
   * These screens find their views in initData and use them in initView and initListener.
   */
  public void runInitHooks() {
    initData();
    initView();
    initListener();
    initExtra();
  }

  public final void setTitleText(String title) {
    // Does nothing on layouts that lack either R.id.toolbar or R.id.tv_title.
    if (toolbar != null && titleView != null) {
      titleView.setText(title);
    }
  }

  public abstract int getLayoutId();

  public void initToolbar() {
    toolbar = findViewById(R.id.toolbar);
    titleView = findViewById(R.id.tv_title);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      // The built-in title is hidden so that tv_title, set through setTitleText, is the only title
      // shown.
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  public void initView() {

  }

  public void initListener() {

  }

  public void initData() {

  }

  public void initExtra() {

  }


  public abstract P createPresenter();

  @Override
  public final Resources getResources() {
    // Each call resets the configuration to defaults, which among other things sets the font scale
    // to 1, so system font size changes do not resize this screen's text.
    Resources resources = super.getResources();
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      // Disposing cancels the presenter's pending subscriptions, and nulling view stops late
      // results from reaching this destroyed screen.
      presenter.disposables.dispose();
      presenter.disposables.clear();
      presenter.view = null;
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    if (locationReceiver != null) {
      unregisterReceiver(locationReceiver);
      // Nulled so a later call skips the unregister, since unregistering twice throws
      // IllegalArgumentException.
      locationReceiver = null;
    }
    ActivityStack activityStack = ActivityStack.Holder.instance;
    activityStack.removeActivity(this);
    finish();
    activityStack.activities.remove(this);
  }

  @Override
  public void onLocationChanged() {
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service) {

  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {

  }

  @Override
  public final Map<String, Object> addParams(Map<String, Object> map) {
    // paramMap accumulates across calls, a later map overwrites equal keys, and the same shared
    // map is returned; adding {a=1} and then {a=2, b=3} yields {a=2, b=3}.
    paramMap.putAll(map);
    return paramMap;
  }
}
