// Plain stand-in for the speech recognizer's factory (no microphone or recognition here; not rebuilt).
package com.baidu.speech;

import android.content.Context;

/**
 * Nothing is heard here: what the user "says" is the text given to setSpokenText().
 */
public class EventManagerFactory {

    private static String sSpokenText;

    public static EventManager create(Context context, String name) {
        return new EventManager();
    }

    /**
     * Text recognized by every later "asr.start"; null or empty means nothing is said.
     */
    public static void setSpokenText(String text) {
        sSpokenText = text;
    }

    static String getSpokenText() {
        return sSpokenText;
    }
}
