/*
 * Stand-in for the old Baidu map SDK's MKGeocoderAddressComponent (com.baidu.mapapi): the parts of
 * the address in an MKAddrInfo.
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
    public String streetNumber;
    public String street;
    public String district;
    public String city;
    public String province;
}
