/*
 * Event carrying one remaining count, set at construction or through the setter, for receivers to
 * read back.
 */
package com.solvivia.app.event;

public class PlayTaskVideoEvent {

    private int remainCount = 0;

    public PlayTaskVideoEvent(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
}
