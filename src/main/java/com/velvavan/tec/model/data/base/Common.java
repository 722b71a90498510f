/*
 * Plain holder of eleven request-wide values: app name, source, type, version, os, device id, user
 * id, device token, imei, oaid and auth type, each with a getter and setter. Nothing is validated
 * or defaulted here, so unset strings read back as null and user_id as 0.
 */
package com.velvavan.tec.model.data.base;

public class Common {

    private String app_name;
    private String source;
    private String type;
    private String version;
    private String os;
    private String device_id;
    /**
     * The only numeric field; the rest are Strings, so values such as device_id keep any leading
     * zeros or letters.
     */
    private long user_id;
    private String dev_token;
    private String imei;
    private String oaid;
    /**
     * Set independently of user_id and dev_token; this class does not relate them.
     */
    private String auth_type;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getDev_token() {
        return dev_token;
    }

    public void setDev_token(String dev_token) {
        this.dev_token = dev_token;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }
}
