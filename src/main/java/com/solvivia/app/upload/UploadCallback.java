/*
 * Receives the filled-in bean when an upload succeeds, or a message when it fails.
 */
package com.solvivia.app.upload;

public interface UploadCallback {
    void onSuccess(VideoUploadBean bean);
    void onFailure(String msg);
}
