/*
 * Adds helpers to BaseActivity that persist location permission UI state in SpUtils preferences
 * under fixed keys, so the values outlive the screen and are shared by every subclass.
 */
package com.velvavan.tec.base;

import base.BasePresenter;
import base.BaseView;

import app.common.SpUtils;

import util.Logger;

public abstract class BaseLocationActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity<V, P> {

  public final void setHeaderPermissionLayoutShow(boolean status) {
    Logger.i("BaseLocationActivity", "setHeaderPermissionLayoutShow: status=" + status);
    SpUtils.putBoolean("header_permission_layout_show", status);
  }

  public final void setCheckLocationPermissionShow(int state) {
    Logger.i("BaseLocationActivity", "setCheckLocationPermissionShow: state=" + state);
    SpUtils.putInt("check_location_permission_show", state);
  }

  /**
   * Reads the same key that setCheckLocationPermissionShow writes.
   */
  public final int getCheckLocationPermissionShow() {
    return SpUtils.getInt("check_location_permission_show");
  }
}
