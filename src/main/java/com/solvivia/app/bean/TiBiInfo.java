/*
 * Holds a total, vvt_cny, a binding flag, a rule title, a nested Rule and a nested TiBiConfig, all
 * set and read through plain accessors. Flags arrive as strings and are turned into booleans by
 * comparing against the constant "1": isBindCoinerex does this for is_coinerex, and the six
 * isTibiNEnable methods do it for each tibiN_switch. Nested objects are not created here, so
 * getRule and getTibi_config return null until their setters run.
 */
package com.solvivia.app.bean;

public class TiBiInfo {
    /**
     * Null until setRule is called; callers must check before calling getTibi_rule on it.
     */
    private Rule rule;
    /**
     * total and vvt_cny are kept as text; any numeric use needs parsing by the caller, which may
     * fail on non-numeric values.
     */
    private String total;
    private String vvt_cny;
    private String is_coinerex;
    private String rule_title;
    private TiBiConfig tibi_config;

    /**
     * Flag values for is_coinerex; isBindCoinerex compares only against BINDED.
     */
    public static final String BINDED = "1";
    public static final String UNBIND = "0";
    /**
     * Calls equals on the constant, so a null is_coinerex yields false instead of throwing; "0",
     * "true" or " 1" also yield false.
     */
    public boolean isBindCoinerex() {
        return BINDED.equals(getIs_coinerex());
    }
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVvt_cny() {
        return vvt_cny;
    }

    public void setVvt_cny(String vvt_cny) {
        this.vvt_cny = vvt_cny;
    }

    public String getIs_coinerex() {
        return is_coinerex;
    }

    public void setIs_coinerex(String is_coinerex) {
        this.is_coinerex = is_coinerex;
    }

    public String getRule_title() {
        return rule_title;
    }

    public void setRule_title(String rule_title) {
        this.rule_title = rule_title;
    }

    public TiBiConfig getTibi_config() {
        return tibi_config;
    }

    public void setTibi_config(TiBiConfig tibi_config) {
        this.tibi_config = tibi_config;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * Six numbered slots, each with a num, a switch and a desrc string; slots share no state and
     * are read and written independently.
     */
    public static class TiBiConfig {
        private String tibi1_num;
        private String tibi1_switch;
        private String tibi1_desrc;

        private String tibi2_num;
        private String tibi2_switch;
        private String tibi2_desrc;

        private String tibi3_num;
        private String tibi3_switch;
        private String tibi3_desrc;

        private String tibi4_num;
        private String tibi4_switch;
        private String tibi4_desrc;

        private String tibi5_num;
        private String tibi5_switch;
        private String tibi5_desrc;

        private String tibi6_num;
        private String tibi6_switch;
        private String tibi6_desrc;

        /**
         * Switch values; each isTibiNEnable checks against ENABLE only, so DISABLE and any
         * unrecognised value both read as disabled.
         */
        public static final String ENABLE = "1";
        public static final String DISABLE = "0";

        /**
         * True only when tibi1_switch is exactly "1"; a null switch gives false without an
         * exception. The other five methods apply the same test to their own slot.
         */
        public boolean isTibi1Enable() {
            return ENABLE.equals(getTibi1_switch());
        }
        /**
         * Same test on tibi2_switch; for example "1" gives true, but "01" gives false because the
         * comparison is by exact text, not numeric value.
         */
        public boolean isTibi2Enable() {
            return ENABLE.equals(getTibi2_switch());
        }
        public boolean isTibi3Enable() {
            return ENABLE.equals(getTibi3_switch());
        }
        public boolean isTibi4Enable() {
            return ENABLE.equals(getTibi4_switch());
        }
        public boolean isTibi5Enable() {
            return ENABLE.equals(getTibi5_switch());
        }
        /**
         * Last slot; adding a seventh slot needs its own fields, accessors and enable method,
         * since nothing here iterates over slots generically.
         */
        public boolean isTibi6Enable() {
            return ENABLE.equals(getTibi6_switch());
        }

        /**
         * Getters and setters below store and return references unchanged, with no trimming or
         * validation.
         */
        public String getTibi1_num() {
            return tibi1_num;
        }

        public void setTibi1_num(String tibi1_num) {
            this.tibi1_num = tibi1_num;
        }

        public String getTibi1_switch() {
            return tibi1_switch;
        }

        public void setTibi1_switch(String tibi1_switch) {
            this.tibi1_switch = tibi1_switch;
        }

        public String getTibi1_desrc() {
            return tibi1_desrc;
        }

        public void setTibi1_desrc(String tibi1_desrc) {
            this.tibi1_desrc = tibi1_desrc;
        }

        public String getTibi2_num() {
            return tibi2_num;
        }

        public void setTibi2_num(String tibi2_num) {
            this.tibi2_num = tibi2_num;
        }

        public String getTibi2_switch() {
            return tibi2_switch;
        }

        public void setTibi2_switch(String tibi2_switch) {
            this.tibi2_switch = tibi2_switch;
        }

        public String getTibi2_desrc() {
            return tibi2_desrc;
        }

        public void setTibi2_desrc(String tibi2_desrc) {
            this.tibi2_desrc = tibi2_desrc;
        }

        public String getTibi3_num() {
            return tibi3_num;
        }

        public void setTibi3_num(String tibi3_num) {
            this.tibi3_num = tibi3_num;
        }

        public String getTibi3_switch() {
            return tibi3_switch;
        }

        public void setTibi3_switch(String tibi3_switch) {
            this.tibi3_switch = tibi3_switch;
        }

        public String getTibi3_desrc() {
            return tibi3_desrc;
        }

        public void setTibi3_desrc(String tibi3_desrc) {
            this.tibi3_desrc = tibi3_desrc;
        }

        public String getTibi4_num() {
            return tibi4_num;
        }

        public void setTibi4_num(String tibi4_num) {
            this.tibi4_num = tibi4_num;
        }

        public String getTibi4_switch() {
            return tibi4_switch;
        }

        public void setTibi4_switch(String tibi4_switch) {
            this.tibi4_switch = tibi4_switch;
        }

        public String getTibi4_desrc() {
            return tibi4_desrc;
        }

        public void setTibi4_desrc(String tibi4_desrc) {
            this.tibi4_desrc = tibi4_desrc;
        }

        public String getTibi5_num() {
            return tibi5_num;
        }

        public void setTibi5_num(String tibi5_num) {
            this.tibi5_num = tibi5_num;
        }

        public String getTibi5_switch() {
            return tibi5_switch;
        }

        public void setTibi5_switch(String tibi5_switch) {
            this.tibi5_switch = tibi5_switch;
        }

        public String getTibi5_desrc() {
            return tibi5_desrc;
        }

        public void setTibi5_desrc(String tibi5_desrc) {
            this.tibi5_desrc = tibi5_desrc;
        }

        public String getTibi6_num() {
            return tibi6_num;
        }

        public void setTibi6_num(String tibi6_num) {
            this.tibi6_num = tibi6_num;
        }

        public String getTibi6_switch() {
            return tibi6_switch;
        }

        public void setTibi6_switch(String tibi6_switch) {
            this.tibi6_switch = tibi6_switch;
        }

        public String getTibi6_desrc() {
            return tibi6_desrc;
        }

        public void setTibi6_desrc(String tibi6_desrc) {
            this.tibi6_desrc = tibi6_desrc;
        }
    }

    /**
     * Wraps a single tibi_rule string; a TiBiInfo whose rule was never set returns null from
     * getRule rather than an empty Rule.
     */
    public static class Rule {
        private String tibi_rule;

        public String getTibi_rule() {
            return tibi_rule;
        }

        public void setTibi_rule(String tibi_rule) {
            this.tibi_rule = tibi_rule;
        }
    }
}
