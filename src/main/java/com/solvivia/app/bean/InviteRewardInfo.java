/*
 * Public text fields, read directly by InviteRewardAdapter's Vh.setData.
 */
package com.solvivia.app.bean;

/**
 * 奖励记录，字段都是文本
 */
public class InviteRewardInfo {
    public String title;
    public String amount;
    public String addtime;
}
