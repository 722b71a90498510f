/*
 * Stand-in for the old Baidu map SDK's BMapManager (com.baidu.mapapi): the engine that a
 * MKLocationManager and an MKSearch run on. Between start() and stop() the location device
 * reports its fixes; the key is not checked.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
    final Application application;
    private final MKLocationManager locationManager;
    boolean started;

    public BMapManager(Application application) {
        this.application = application;
        this.locationManager = new MKLocationManager(this);
    }

    /** The caller passes no general listener, so it is not kept. */
    public boolean init(String key, Object generalListener) {
        return true;
    }

    public boolean start() {
        if (!started) {
            started = true;
            locationManager.reportToAll();
        }
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }
}
