/*
 * Event type built with a no-argument constructor; receivers tell it apart by its class.
 */
package com.solvivia.app.event;

public class WorkCountChangedEvent {

    private int mWorkCount;

    public WorkCountChangedEvent() {

    }
}
