/*
 * Stand-in for the old Baidu map SDK's GeoPoint (com.baidu.mapapi): a position in millionths of a
 * degree.
 */
package com.baidu.mapapi;

public class GeoPoint {
    final int latitudeE6;
    final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
