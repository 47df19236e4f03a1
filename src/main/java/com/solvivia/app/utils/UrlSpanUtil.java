/*
 * A clickable span that paints its text in a chosen or default color with optional underline; a
 * tap goes to a set listener, or else opens WebActivity with the URL and label, skipping taps
 * within a second of the last.
 */
package com.solvivia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.URLUtil;

import com.solvivia.app.R;
import com.solvivia.app.activity.WebActivity;

public class UrlSpanUtil extends ClickableSpan {
    private Context context;
    private String mUrl;
    private String fileName;
    private boolean withoutUnderLine;
    private View.OnClickListener onClickListener;
    //添加防多次点击事件
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private boolean showCustomName=true;
    /**
     * -1 means use R.color.blu_7f, so opaque white (0xFFFFFFFF, which is -1) cannot be passed as a
     * custom color.
     */
    private int color = -1;

    /**
     * These constructors leave color at -1, and this one also keeps the underline.
     */
    public UrlSpanUtil(Context context, String url, String fileName) {
        this.context = context;
        this.mUrl = url;
        this.fileName = fileName;
    }

    public UrlSpanUtil(Context context, String url, String fileName, boolean withoutUnderLine) {
        this.context = context;
        this.mUrl = url;
        this.fileName = fileName;
        this.withoutUnderLine = withoutUnderLine;
    }

    public UrlSpanUtil(Context context, String url, String fileName, boolean withoutUnderLine,@ColorInt int color) {
        this.context = context;
        this.mUrl = url;
        this.fileName = fileName;
        this.withoutUnderLine = withoutUnderLine;
        this.color = color;
    }

    public void setShowCustomName(boolean showCustomName) {
        this.showCustomName = showCustomName;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color == -1){
            ds.setColor(context.getResources().getColor(R.color.blu_7f));
        }else {
            ds.setColor(color);
        }
        ds.setUnderlineText(!withoutUnderLine);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A listener replaces the default behavior entirely, with no debounce or URL check.
        if(onClickListener!=null){
            onClickListener.onClick(widget);
        }else{
            long currentTime = System.currentTimeMillis();
            // Only http or https URLs open; e.g. a tap at 5,400 ms after one at 5,000 ms gives
            // 400, not over 1000, so nothing opens.
            if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME && (URLUtil.isHttpsUrl(mUrl) || URLUtil.isHttpUrl
                (mUrl))) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", mUrl);
                intent.putExtra("NAME", fileName);
                context.startActivity(intent);
            }
            // Updated on every tap, opened or not, so the one-second window counts from the latest
            // tap.
            lastClickTime = currentTime;
        }

    }

}
