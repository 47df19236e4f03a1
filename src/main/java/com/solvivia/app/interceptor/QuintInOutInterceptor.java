/*
 * An ease-in-out animation interpolator: the first half of the elapsed fraction rises along a
 * power curve, and the second half mirrors that curve up to 1.
 */
package com.solvivia.app.interceptor;

import android.view.animation.Interpolator;

/**
 * Eg:example
 * ViewCompat.animate(targetView)
 * .setInterpolator(new QuintInOutInterceptor())
 * .setDuration(1500)
 * .translationX(10)
 * .start();
 */
public class QuintInOutInterceptor implements Interpolator {

    private float getPowInOut(float elapsedTimeRate, double pow) {
        elapsedTimeRate = elapsedTimeRate * 2;
        if (elapsedTimeRate < 1) {
            return (float)(0.5 * Math.pow(elapsedTimeRate, pow));
        }
        return (float) (1 - 0.5 * Math.abs(Math.pow(2 - elapsedTimeRate, pow)));
    }

    @Override
    public float getInterpolation(float elapsedTimeRate) {
        // With exponent 2, an input of 0.25 gives 0.125, 0.5 gives 0.5 and 0.75 gives 0.875.
        return getPowInOut(elapsedTimeRate, 2);
    }
}
