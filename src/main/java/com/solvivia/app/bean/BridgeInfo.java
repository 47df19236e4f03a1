/*
 * Plain holder of two public strings, page and name, with no logic.
 */
package com.solvivia.app.bean;

public class BridgeInfo{
    public String  page;
    public String  name;
}
