/*
 * Logging facade with i, d, e, v and w methods taking a class and a message; every body is empty,
 * so calls produce no output.
 */
package com.solvivia.app.utils;

public class LogQ {
    private static String prefix = ">>> === >>> === ";

    public static void i(Class cls, String msg) {
    }

    public static void d(Class cls, String msg) {
    }

    public static void e(Class cls, String msg) {
    }

    public static void v(Class cls, String msg) {
    }

    public static void w(Class cls, String msg) {
    }
}
