/*
 * Holds one cash-list record as public string fields, each null until assigned; no validation or
 * conversion happens here.
 */
package com.solvivia.app.bean;

public class CashListInfo{
    public String id;
    public String user_id;
    public String type;
    public String amount;
    public String cash_status;
    public String addtime;
    public String title;
    public String status;
    public String data_type;
    public String task_info_id;
    public String cash_type;
    public String cash_id;
}
