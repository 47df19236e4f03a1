// Plain stand-in for the speech recognizer's event listener (no microphone or recognition here; not rebuilt).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
