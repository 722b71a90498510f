/*
 * Stand-in for the old Baidu map SDK's MKSearch (com.baidu.mapapi), a geocoder: reverseGeocode
 * answers on the main thread, later, with the address in the stub_address_* string resources.
 */
package com.baidu.mapapi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.valradex.R;

public class MKSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BMapManager manager;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.manager = manager;
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(GeoPoint point) {
        if (manager == null || point == null) {
            return -1;
        }
        handler.post(() -> {
            Application app = manager.application;
            MKAddrInfo info = new MKAddrInfo();
            info.addressComponents.province = app.getString(R.string.stub_address_province);
            info.addressComponents.city = app.getString(R.string.stub_address_city);
            info.addressComponents.district = app.getString(R.string.stub_address_district);
            info.addressComponents.street = app.getString(R.string.stub_address_street);
            info.addressComponents.streetNumber = app.getString(R.string.stub_address_street_number);
            listener.onGetAddrResult(info, 0);
        });
        return 0;
    }
}
