// Plain stand-in for the speech recognizer's EventManager (no microphone or recognition here; not rebuilt).
package com.baidu.speech;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Events are delivered at once on the caller's thread. "asr.start" reports asr.ready, asr.begin and
 * one asr.partial with the spoken text; "asr.stop" reports asr.finish and asr.end; "asr.cancel"
 * ends the session with nothing more.
 */
public class EventManager {

    private final List<EventListener> mListeners = new ArrayList<>();
    private boolean mRunning;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        switch (name) {
            case "asr.start":
                mRunning = true;
                post("asr.ready", null);
                post("asr.begin", null);
                String text = EventManagerFactory.getSpokenText();
                if (text != null && text.length() > 0) {
                    JSONArray results = new JSONArray(Collections.singletonList(text));
                    post("asr.partial", new JSONObject(Collections.singletonMap("results_recognition", results)).toString());
                }
                break;
            case "asr.stop":
                if (mRunning) {
                    mRunning = false;
                    post("asr.finish", "{\"error\":0}");
                    post("asr.end", null);
                }
                break;
            case "asr.cancel":
                mRunning = false;
                break;
        }
    }

    private void post(String name, String params) {
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}
