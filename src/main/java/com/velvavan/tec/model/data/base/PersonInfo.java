package com.velvavan.tec.model.data.base;

import org.litepal.crud.LitePalSupport;

/**
 * 个人信息, kept by LitePal in one row (id 1).
 */
public class PersonInfo extends LitePalSupport {
    private long uid;
    private String nickName;
    private String sex;
    private String birthday;
    private String homePlace;
    private String profile;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHomePlace() {
        return homePlace;
    }

    public void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
