/*
 * Holds title, time and coinNum strings; the no-argument constructor leaves all three null.
 */
package com.solvivia.app.bean;

public class VisitedAwardInfo {
    public String title;
    public String time;
    public String coinNum;

    public VisitedAwardInfo () {}
    public VisitedAwardInfo(String title, String time, String coinNum) {
        super();
        this.title = title;
        this.time = time;
        this.coinNum = coinNum;
    }
}
