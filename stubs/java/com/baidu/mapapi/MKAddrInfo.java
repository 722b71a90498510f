/*
 * Stand-in for the old Baidu map SDK's MKAddrInfo (com.baidu.mapapi): the address that
 * MKSearch.reverseGeocode finds for a point.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
    public final AddressComponents addressComponents = new AddressComponents();

    public static class AddressComponents {
        public String streetNumber;
        public String street;
        public String district;
        public String city;
        public String province;
    }
}
