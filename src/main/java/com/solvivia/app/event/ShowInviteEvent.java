/*
 * Empty marker class with no data; its type alone is the signal.
 */
package com.solvivia.app.event;

public class ShowInviteEvent {

    public ShowInviteEvent() {

    }
}
