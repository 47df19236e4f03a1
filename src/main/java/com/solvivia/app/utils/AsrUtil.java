/*
 * Wraps a speech-recognition EventManager. The constructor creates the manager, registers one
 * listener and builds the start options as JSON. start sends those options; for each partial
 * result, the first recognition string goes to the current AsrCallback, and every other event is
 * ignored. stop ends and then cancels the session; release cancels, unregisters the listener and
 * drops the callback, so it belongs last.
 */
package com.solvivia.app.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

public class AsrUtil {
    private static final String TAG = "AsrUtil";
    private EventManager mManager;
    private EventListener mEventListener;
    private String mJsonString;
    private AsrCallback mCallback;

    public AsrUtil(Context context) {
        mManager = EventManagerFactory.create(context, "asr");
        mEventListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                switch (name) {
                    case "asr.ready":
                        break;
                    case "asr.begin":
                        break;
                    case "asr.finish":
                        break;
                    case "asr.long-speech.finish":
                        break;
                    case "asr.end":
                        break;
                    case "asr.partial":
                        //识别中间结果
                        JSONObject jsonObject = JSON.parseObject(params);
                        // Only the first candidate in results_recognition is forwarded.
                        String string = jsonObject.getJSONArray("results_recognition").getString(0);
                        // A callback may be missing, either never set or cleared by release.
                        if (mCallback != null) {
                            mCallback.onResult(string);
                        }
                        break;
                }
            }
        };
        mManager.registerListener(mEventListener);
        JSONObject params = new JSONObject();
        //0.在线模式
        params.put("decoder", 0);
        //Timeout for detecting the completion of input
        params.put("vad.endpoint-timeout", 0);
        //设置为手工模式，
        params.put("vad", "touch");
        //关闭标点符号
        params.put("disable-punctuation", true);
        //关闭语音音量监听
        params.put("accept-audio-volume", false);
        //关闭数据流
        params.put("accept-audio-data", false);
        // Serialized once, so every start sends the same options.
        mJsonString = params.toJSONString();
    }

    public void start() {
        if (mManager != null) {
            mManager.send("asr.start", mJsonString, null, 0, 0);
        }
    }

    public void stop() {
        if (mManager != null) {
            // The engine is first told to stop and then to cancel, which discards the session.
            mManager.send("asr.stop", null, null, 0, 0);
            mManager.send("asr.cancel", "{}", null, 0, 0);
        }
    }

    public void release() {
        if (mManager != null) {
            mManager.send("asr.cancel", "{}", null, 0, 0);
            mManager.unregisterListener(mEventListener);
        }
        // Clearing the callback means a late partial event reaches no caller.
        mCallback = null;
    }

    public void setAsrCallback(AsrCallback callback) {
        mCallback = callback;
    }

    public interface AsrCallback {
        void onResult(String string);
    }
}
