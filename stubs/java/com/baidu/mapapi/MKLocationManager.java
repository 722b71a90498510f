/*
 * Stand-in for the old Baidu map SDK's location manager (com.baidu.mapapi), a location device: it
 * reports the position in the string resource stub_location ("lat,lng") to each registered
 * LocationListener, on the main thread, once the BMapManager is started.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.valradex.R;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
    private final BMapManager manager;
    private final List<LocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    MKLocationManager(BMapManager manager) {
        this.manager = manager;
    }

    public void requestLocationUpdates(LocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (manager.started) {
                report(listener);
            }
        }
    }

    public void removeUpdates(LocationListener listener) {
        listeners.remove(listener);
    }

    void reportToAll() {
        for (LocationListener listener : listeners) {
            report(listener);
        }
    }

    private void report(LocationListener listener) {
        handler.post(() -> {
            if (manager.started && listeners.contains(listener)) {
                listener.onLocationChanged(currentLocation());
            }
        });
    }

    private Location currentLocation() {
        String[] latLng = manager.application.getString(R.string.stub_location).split(",");
        Location location = new Location("network");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
