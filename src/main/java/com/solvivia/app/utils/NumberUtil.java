/*
 * Rounds a float to the nearest int with Math.round, where halves round up, so 2.5 gives 3 and
 * -2.5 gives -2.
 */
package com.solvivia.app.utils;

public class NumberUtil {
    public static int digit2Integer(float digit){
        return Math.round(digit);
    }
}
