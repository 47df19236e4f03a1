/*
 * Holds ten string values as private fields exposed only through matching setters and getters,
 * with no parsing, validation or derived values. Every field starts null and stays null until its
 * setter is called, and each getter returns the stored reference unchanged, so numeric-looking
 * values such as yaoqing1_reward or yaoqing_total must be converted by the caller.
 */
package com.solvivia.app.bean;

public class InviteInfo {
    private String yaoqing1_reward;
    private String yaoqing2_reward;

    private String yaoqing_me_num;
    private String yaoqing_total;


    /**
     * The three *_total strings are independent; nothing here checks that yaoqing1_total and
     * yaoqing2_total relate to yaoqing_me_total or yaoqing_total.
     */
    private String yaoqing_me_total;
    private String yaoqing1_total;
    private String yaoqing2_total;

    /**
     * code, rule_title and rule are free text with no format check; whatever the setter receives
     * is kept as is.
     */
    private String code;
    private String rule_title;
    private String rule;

    public void setYaoqing1_reward(String yaoqing1_reward) {
        this.yaoqing1_reward = yaoqing1_reward;
    }

    public void setYaoqing2_reward(String yaoqing2_reward) {
        this.yaoqing2_reward = yaoqing2_reward;
    }

    public void setYaoqing_me_num(String yaoqing_me_num) {
        this.yaoqing_me_num = yaoqing_me_num;
    }

    public void setYaoqing_total(String yaoqing_total) {
        this.yaoqing_total = yaoqing_total;
    }

    public void setYaoqing_me_total(String yaoqing_me_total) {
        this.yaoqing_me_total = yaoqing_me_total;
    }

    public void setYaoqing1_total(String yaoqing1_total) {
        this.yaoqing1_total = yaoqing1_total;
    }

    public void setYaoqing2_total(String yaoqing2_total) {
        this.yaoqing2_total = yaoqing2_total;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRule_title(String rule_title) {
        this.rule_title = rule_title;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getYaoqing1_reward() {
        return yaoqing1_reward;
    }

    public String getYaoqing2_reward() {
        return yaoqing2_reward;
    }

    public String getYaoqing_me_num() {
        return yaoqing_me_num;
    }

    public String getYaoqing_total() {
        return yaoqing_total;
    }

    public String getYaoqing_me_total() {
        return yaoqing_me_total;
    }

    public String getYaoqing1_total() {
        return yaoqing1_total;
    }

    public String getYaoqing2_total() {
        return yaoqing2_total;
    }

    public String getCode() {
        return code;
    }

    public String getRule_title() {
        return rule_title;
    }

    public String getRule() {
        return rule;
    }
}
