/*
 * Public text fields, read directly by VVTRecordListAdapter's Vh.setData.
 */
package com.solvivia.app.bean;

/**
 * VVT 提币记录，字段都是文本
 */
public class VVTRecordListInfo {
    public String title;
    public String amount;
    public String status;
    public String addtime;
}
