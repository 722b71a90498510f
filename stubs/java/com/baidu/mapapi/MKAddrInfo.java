/*
 * Stand-in for the old Baidu map SDK's MKAddrInfo (com.baidu.mapapi): the address that
 * MKSearch.reverseGeocode finds for a point.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
    public final MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
