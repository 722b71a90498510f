/*
 * Request payload adding one string, request_authorize, to the inherited address detail; its
 * accessors use camelCase names although the field is underscored.
 */
package com.velvavan.tec.model.data.base;

public class AuthorizedLogData extends Data {

    private String request_authorize;

    public String getRequestAuthorize() {
        return request_authorize;
    }

    public void setRequestAuthorize(String request_authorize) {
        this.request_authorize = request_authorize;
    }
}
