/*
 * Holds an update check reply: a result flag, a message, an untyped data list, a switch type and
 * user numbers, plus one class-wide url.
 */
package com.velvavan.tec.model.data.base;

import java.util.ArrayList;

public class UpdateAppInfo {
    /**
     * Static, so setUrl replaces it for every caller of getUrl across all instances, and nothing
     * restores the initial value.
     */
    private static String url = "http://update.example/api/m.php?action=appup_alerts&version=3.0";
    /**
     * Public as well as reachable through its getter and setter, so code can also write it
     * directly.
     */
    public int switchType;
    /**
     * Raw ArrayList, so element types are unchecked and readers must cast.
     */
    private ArrayList data;
    private String msg;
    private boolean result;
    private int user_version;
    private int userid;

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        UpdateAppInfo.url = url;
    }

    public ArrayList getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getUser_version() {
        return user_version;
    }

    public int getUserid() {
        return userid;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setUser_version(int user_version) {
        this.user_version = user_version;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
