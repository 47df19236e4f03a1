/*
 * Public fields for one sign record; day is an int, defaulting to 0.
 */
package com.solvivia.app.bean;

public class SignInfo {
    public String id;
    public String num;
    public int day;
    public String flag;
    public String status;
}
