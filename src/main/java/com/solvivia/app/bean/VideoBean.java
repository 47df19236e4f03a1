/*
 * Holds one video's fields with plain accessors. VideoPlayActivity.forwardSingleVideoPlay reads
 * href, title and the nickname inside userinfo to start playback.
 */
package com.solvivia.app.bean;

/**
 * 播放用的视频信息
 */
public class VideoBean {
    private String id;
    private String uid;
    private String addtime;
    private String title;
    /**
     * Nested UserBean; a null value makes forwardSingleVideoPlay throw when it reads the nickname.
     */
    private UserBean userinfo;
    private String thumb_s;
    /**
     * Passed as the VideoView path in VideoPlayActivity.
     */
    private String href;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public UserBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        this.userinfo = userinfo;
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
