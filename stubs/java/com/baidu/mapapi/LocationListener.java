/*
 * Stand-in for the old Baidu map SDK's LocationListener (com.baidu.mapapi): receives the fixes of
 * MKLocationManager.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
