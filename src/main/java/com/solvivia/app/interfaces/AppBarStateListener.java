/*
 * A base listener that maps an app bar's offset to one of three states and calls onStateChanged
 * only when the state differs from the last one seen; subclasses supply that callback.
 */
package com.solvivia.app.interfaces;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int EXPANDED = 1;

    public static final int MIDDLE = 2;

    public static final int COLLAPSED = 3;

    /**
     * Starts at 0, which matches none of the three states, so the first offset always fires a
     * callback.
     */
    private int mCurrentState;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of zero means expanded, a magnitude at or beyond getTotalScrollRange means
        // collapsed, and anything in between is MIDDLE.
        if (i == 0) {
            if (mCurrentState != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED);
            }
            mCurrentState = EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED);
            }
            mCurrentState = COLLAPSED;
        } else {
            if (mCurrentState != MIDDLE) {
                onStateChanged(appBarLayout, MIDDLE);
            }
            mCurrentState = MIDDLE;
        }
    }

    /**
     * Called when the state changes.
     *
     * @param appBarLayout
     * @param state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
