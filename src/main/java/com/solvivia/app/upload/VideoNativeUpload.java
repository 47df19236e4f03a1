/*
 * Uploads a short video and then its cover image through HttpUtil.uploadFile, and reports the
 * result to an UploadCallback. A null bean or a missing file fails at once, before any network
 * call. After each successful upload, the first info entry is parsed as JSON and its name field is
 * stored on the same bean. The bean passed to onSuccess therefore carries both names. Callers get
 * the class through a lazily created singleton.
 */
package com.solvivia.app.upload;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvivia.app.R;
import com.solvivia.app.http.HttpCallback;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.WordUtil;

import java.io.File;

/**
 * Eg:短视频原生上传类
 * 调用方法：VideoNativeUpload.getInstance;
 */

public class VideoNativeUpload implements UploadStrategy {

    //Eg:打印的tag
    private final String TAG = "UploadUtil";
    private String mToken;

    /**
     * Created on first use by getInstance.
     */
    private static VideoNativeUpload sInstance;

    private VideoNativeUpload() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static VideoNativeUpload getInstance() {
        if (sInstance == null) {
            synchronized (VideoNativeUpload.class) {
                if (sInstance == null) {
                    sInstance = new VideoNativeUpload();
                }
            }
        }
        return sInstance;
    }

    /**
     * 短视频文件上传
     *
     * @param bean
     * @param callback
     */
    @Override
    public void upload(final VideoUploadBean bean, final UploadCallback callback) {
        // A null callback is tolerated only for these early failures; once both files exist it
        // must be non-null, because the network handlers call it directly.
        if (bean == null) {
            if (callback != null) {
                callback.onFailure(WordUtil.getString(R.string.upload_failed));
            }
            return;
        }
        // getVideoPath must return a non-null path, since the File constructor throws on null.
        final File videoFile = new File(bean.getVideoPath());
        if (!videoFile.exists()) {
            if (callback != null) {
                callback.onFailure(WordUtil.getString(R.string.upload_file_not_exists));
            }
            return;
        }
        // The cover is checked before anything is sent, so a missing cover also prevents the video
        // upload.
        final File videoImg = new File(bean.getImgPath());
        if (!videoImg.exists()) {
            if (callback != null) {
                callback.onFailure(WordUtil.getString(R.string.upload_file_not_exists));
            }
            return;
        }
        // The video is uploaded first. The cover upload starts only after the server answers with
        // code 1 and a non-empty info; any other answer or a network error reports a failure.
        HttpUtil.uploadFile(videoFile, new HttpCallback() {
           @Override
           public void onSuccess(int code, String msg, String[] info) {
               if (code == 1) {
                   if (info.length > 0) {
                       // Only the first info entry is read, and its name field becomes the bean's
                       // video name.
                       JSONObject obj = JSON.parseObject(info[0]);
                       bean.setVideoName(obj.getString("name"));
                       HttpUtil.uploadFile(videoImg, new HttpCallback() {
                           @Override
                           public void onSuccess(int code, String msg, String[] info) {
                               if (code == 1) {
                                   if (info.length > 0) {
                                       JSONObject obj = JSON.parseObject(info[0]);
                                       bean.setImgName(obj.getString("name"));
                                       // Success is reported only after both names are set, using
                                       // the same bean instance the caller passed in.
                                       callback.onSuccess(bean);
                                   } else {
                                       callback.onFailure(WordUtil.getString(R.string.upload_failed));
                                   }
                               } else {
                                   // A non-1 code passes the server's own message through
                                   // unchanged.
                                   callback.onFailure(msg);
                               }
                           }

                           @Override
                           public void onError() {
                               callback.onFailure(WordUtil.getString(R.string.upload_failed));
                           }
                       });
                   } else {
                       callback.onFailure(WordUtil.getString(R.string.upload_failed));
                   }
               } else {
                   // A non-1 code for the video upload forwards the server message, and the cover
                   // is never sent.
                   callback.onFailure(msg);
               }
           }

            @Override
            public void onError() {
                // The base HttpCallback error handling runs before the failure is logged and
                // reported.
                super.onError();
                Log.i("info", "error");
                callback.onFailure(WordUtil.getString(R.string.upload_failed));
            }
        });

    }

}
