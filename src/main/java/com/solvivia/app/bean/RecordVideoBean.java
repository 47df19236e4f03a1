/*
 * Holds one watch-record entry as text fields with paired accessors. WatchRecordAdapter shows its
 * title, user_nicename and addtime, and loads thumb_s as the thumbnail.
 */
package com.solvivia.app.bean;

/**
 * 观看记录里的一条视频
 */
public class RecordVideoBean {
    /**
     * All fields are null until set.
     */
    private String uid;
    private String id;
    private String addtime;
    private String title;
    /**
     * Kept flat here, while VideoBean reaches the same name through a nested UserBean.
     */
    private String user_nicename;
    private String thumb_s;
    private String href;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getThumb_s() {
        return thumb_s;
    }

    public void setThumb_s(String thumb_s) {
        this.thumb_s = thumb_s;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
