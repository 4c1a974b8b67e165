/*
 * Holds the session token and the profile. nickName, icon and isPassword have setters, so a
 * profile edit can update the object in place, while token and phone stay as parsed.
 */
package com.milanix.hua.login.model;

/**
 * The signed-in user. Also cached as JSON under Constant.USER.
 */
public class UserInfoData {

    /**
     * Session token; nothing in this class changes it after parsing.
     */
    private String token;
    private String phone;
    private String nickName;
    private String icon;
    /**
     * 1 when the account has a password set.
     */
    private int isPassword;

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }
}
