/*
 * Holds one VVT entry with text amounts and an int process code, each with a plain getter and
 * setter.
 */
package com.solvivia.app.bean;

/**
 * VVT 收支记录；process 1 收入，2 支出
 */
public class VVTInfo {
    private String name;
    /**
     * Amounts are text, so any arithmetic needs parsing first.
     */
    private String amount;
    private String extraMoney;
    /**
     * An int, so it reads 0 until set, which is neither of the codes 1 and 2.
     */
    private int process;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraMoney() {
        return extraMoney;
    }

    public void setExtraMoney(String extraMoney) {
        this.extraMoney = extraMoney;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
