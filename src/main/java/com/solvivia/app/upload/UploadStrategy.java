package com.solvivia.app.upload;

/**
 * Eg:上传策略接口
 * 使用方法：VideoNativeUpload.getInstance().upload()
 */

public interface UploadStrategy {
    /**
     * 短视频文件上传
     * @param bean      上传数据类
     * @param callback  上传状态回掉
     */
    void upload(final VideoUploadBean bean, final UploadCallback callback);
}
