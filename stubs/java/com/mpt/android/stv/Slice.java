// Working replacement of the spannable text view library's Slice, written from its callers.
package com.mpt.android.stv;

/**
 * One piece of text for SpannableTextView, with an optional size (px) and colour.
 */
public class Slice {
    final String text;
    //0 表示用控件自身的字号
    final int textSize;
    //null 表示用控件自身的颜色
    final Integer textColor;

    private Slice(Builder builder) {
        text = builder.text;
        textSize = builder.textSize;
        textColor = builder.textColor;
    }

    public static class Builder {
        private String text;
        private int textSize;
        private Integer textColor;

        public Builder(String text) {
            this.text = text;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Slice build() {
            return new Slice(this);
        }
    }
}
