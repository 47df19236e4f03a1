/*
 * Empty marker class with no data; its type alone is the signal.
 */
package com.solvivia.app.event;

/**
 * 任务视频已播完
 */
public class FinishWatchTaskEvent {

    public FinishWatchTaskEvent() {

    }

}
