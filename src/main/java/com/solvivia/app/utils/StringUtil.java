/*
 * Rewrites a TextView's spanned text so each URLSpan becomes a UrlSpanUtil with the given color,
 * underline and listener, then sets it back on the view.
 */
package com.solvivia.app.utils;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class StringUtil {
    public static void createUrlTxt(Activity activity, TextView txt, View.OnClickListener listener, Boolean
        withoutUnderLine, Boolean showCustomName,int color,boolean remainColorSpan){
        // Needed so the spans receive taps.
        txt.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = txt.getText();
        // Plain non-Spannable text has no links to convert, so only the movement method changes.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) txt.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            ForegroundColorSpan[] foregroundColorSpans = style.getSpans(0, end, ForegroundColorSpan.class);
            // clearSpans drops every span, bold or size included; only links, and color spans when
            // remainColorSpan is true, come back below.
            style.clearSpans();
            for (URLSpan url : urls) {
                // The label is the text the link covered, e.g. "here" in "click here", passed on
                // as fileName.
                UrlSpanUtil myURLSpan = new UrlSpanUtil(activity, url.getURL(),
                    text.subSequence(sp.getSpanStart(url), sp.getSpanEnd(url)).toString(), withoutUnderLine,color);
                myURLSpan.setShowCustomName(showCustomName);
                if(listener!=null){
                    myURLSpan.setOnClickListener(listener);
                }
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //重新添加颜色变化
            if (remainColorSpan){
                for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                    // Offsets come from sp, the untouched original, because style lost all span
                    // positions when cleared.
                    style.setSpan(foregroundColorSpan, sp.getSpanStart(foregroundColorSpan), sp.getSpanEnd
                        (foregroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            txt.setText(style);
        }
    }
}
