/*
 * Plain mutable holder for a video and its cover image; each of the four fields stays null until
 * its setter is called, and the setters take any value without checks.
 */
package com.solvivia.app.upload;

/**
 * 上传的视频和封面：本地路径，以及上传后服务器给的文件名
 */
public class VideoUploadBean {
    private String videoPath;
    private String imgPath;
    /**
     * Kept apart from videoPath, so the local path stays readable after the server name is set.
     */
    private String videoName;
    private String imgName;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }
}
