/*
 * Extends Data with a gyuid string, a token string and a numeric deparment2Id, each behind a plain
 * getter and setter.
 */
package com.velvavan.tec.model.data.base;

public class UiVerifyData extends Data {
    private String gyuid;
    private String token;
    /**
     * A long, so it reads 0 until its setter runs.
     */
    private long deparment2Id;

    public long getDeparment2Id() {
        return deparment2Id;
    }

    public String getGyuid() {
        return gyuid;
    }

    public String getToken() {
        return token;
    }

    public void setDeparment2Id(long deparment2Id) {
        this.deparment2Id = deparment2Id;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
