/*
 * Public config fields; isChecked starts false, the rest null.
 */
package com.solvivia.app.bean;

public class WithDrawConfigInfo {
    public String id;
    public String param;
    public String value;
    public String status;
    public String remark;
    public boolean isChecked;
}
