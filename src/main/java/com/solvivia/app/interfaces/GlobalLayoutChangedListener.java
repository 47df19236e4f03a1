/*
 * A contract for objects that can attach and detach their layout listener.
 */
package com.solvivia.app.interfaces;

public interface GlobalLayoutChangedListener {
    void removeLayoutListener();

    void addLayoutListener();
}
