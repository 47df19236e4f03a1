/*
 * Plain holder for one invited friend's mobile, nickname, date and avatar. All four are kept as
 * text, each with a paired getter and setter and no checks.
 */
package com.solvivia.app.bean;

/**
 * 我邀请的好友
 */
public class InviteFriendInfo {
    /**
     * Every field stays null until its setter is called.
     */
    private String mobile;
    private String user_nicename;
    private String date;
    private String avatar;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
