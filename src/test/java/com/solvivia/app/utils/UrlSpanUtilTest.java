/*
 * Checks the link spans that StringUtil.createUrlTxt puts on HTML text. With no listener, a click
 * opens WebActivity with the link's text as title and its address loaded, drawn in the given
 * colour without underline. With a listener and colour -1, the click goes to the listener, no page
 * opens and a default colour is used.
 */
package com.solvivia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.activity.TestActivity;
import com.solvivia.app.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSpanUtilTest {

    /**
     * Builds a TextView from one HTML anchor and returns its single UrlSpanUtil span; it fails if
     * createUrlTxt did not leave exactly one.
     */
    private static UrlSpanUtil link(Activity activity, View.OnClickListener listener, int color) {
        TextView txt = new TextView(activity);
        txt.setText(Html.fromHtml("详见<a href=\"http://127.0.0.1/rule\">规则说明</a>"));
        StringUtil.createUrlTxt(activity, txt, listener, true, true, color, false);
        UrlSpanUtil[] spans = ((Spanned) txt.getText()).getSpans(0, txt.length(), UrlSpanUtil.class);
        assertEquals(1, spans.length);
        return spans[0];
    }

    @Test
    public void linkOpensWebPageInGivenColour() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        UrlSpanUtil span = link(activity, null, Color.RED);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertFalse(paint.isUnderlineText());
        // The clicked view is passed as null; the tests expect the span to work without it.
        span.onClick(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The captured Intent is used to start WebActivity, so its title view and WebView can be
        // read.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("规则说明", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("http://127.0.0.1/rule", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void defaultColourAndListenerInsteadOfPage() {
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        final boolean[] clicked = new boolean[1];
        UrlSpanUtil span = link(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        }, -1);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        assertEquals(activity.getResources().getColor(R.color.blu_7f), paint.getColor());
        span.onClick(null);
        assertTrue(clicked[0]);
        // No activity was started, so the listener takes the place of the page rather than running
        // beside it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
