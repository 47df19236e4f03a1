/*
 * Holds one user's nickname; VideoPlayActivity shows it as the video author.
 */
package com.solvivia.app.bean;

public class UserBean {
    private String user_nicename;

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }
}
