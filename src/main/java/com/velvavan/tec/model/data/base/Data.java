/*
 * Superclass of the request payload classes ending in Data, giving each one an address-detail
 * string.
 */
package com.velvavan.tec.model.data.base;

public class Data {

    //详细地址
    private String addrdetail;

    public String getAddrdetail() {
        return addrdetail;
    }

    public void setAddrdetail(String addrdetail) {
        this.addrdetail = addrdetail;
    }
}
