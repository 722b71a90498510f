/*
 * Stand-in for the old Baidu map SDK's MapController (com.baidu.mapapi): the centre and zoom level
 * of its MapView, which redraws when they change.
 */
package com.baidu.mapapi;

public class MapController {
    private final MapView view;
    GeoPoint center;
    int zoom = 12;

    MapController(MapView view) {
        this.view = view;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        view.invalidate();
    }

    public int setZoom(int level) {
        zoom = level;
        view.invalidate();
        return zoom;
    }
}
