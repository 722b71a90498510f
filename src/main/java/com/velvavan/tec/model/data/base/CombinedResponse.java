/*
 * Holds a GpsInfoResponse and a PreDispatchResponse together as one value.
 */
package com.velvavan.tec.model.data.base;

public class CombinedResponse {

    private GpsInfoResponse gpsInfoResponse;

    private PreDispatchResponse preDispatchResponse;

    /**
     * Stores both as given, null included; with no setters the pairing is fixed after
     * construction.
     */
    public CombinedResponse(GpsInfoResponse gpsInfoResponse, PreDispatchResponse preDispatchResponse) {
        this.gpsInfoResponse = gpsInfoResponse;
        this.preDispatchResponse = preDispatchResponse;
    }

    public GpsInfoResponse getGpsInfoResponse() {
        return gpsInfoResponse;
    }

    public PreDispatchResponse getPreDispatchResponse() {
        return preDispatchResponse;
    }
}
