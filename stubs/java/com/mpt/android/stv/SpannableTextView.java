// Working replacement of the spannable text view library's SpannableTextView, written from its callers.
package com.mpt.android.stv;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView whose text is built from slices: addSlice() collects them, display() shows them.
 */
public class SpannableTextView extends AppCompatTextView {

    private final List<Slice> mSlices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {
        mSlices.clear();
    }

    public void addSlice(Slice slice) {
        mSlices.add(slice);
    }

    /**
     * Replaces the text with the slices added since the last reset(); with none, the text set by
     * the caller stays (a failed balance answer does setText("0") then display()).
     */
    public void display() {
        if (mSlices.isEmpty()) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Slice slice : mSlices) {
            int start = builder.length();
            builder.append(slice.text);
            int end = builder.length();
            if (slice.textSize > 0) {
                builder.setSpan(new AbsoluteSizeSpan(slice.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (slice.textColor != null) {
                builder.setSpan(new ForegroundColorSpan(slice.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
