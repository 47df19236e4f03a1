/*
 * A single Robolectric test for the verification result screen, started with an explicit component
 * intent and no extras. It checks the title, the hidden back text, the close icon on the back
 * button, the labelled name and ID number rows, and that the back-home button finishes the
 * activity.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityAuthenticationResultActivityTest {

    @Test
    public void showsResultAndBackHomeCloses() {
        IdentityAuthenticationResultActivity a = Robolectric.buildActivity(IdentityAuthenticationResultActivity.class,
                new Intent().setClassName("com.solvivia.app", IdentityAuthenticationResultActivity.class.getName())).setup().get();
        assertEquals("实名认证", ((TextView) a.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.txt_back).getVisibility());
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.ic_close, shadowOf(((ImageView) a.findViewById(R.id.btn_back)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) a.findViewById(R.id.txt_name)).getText().toString().startsWith("姓名："));
        assertTrue(((TextView) a.findViewById(R.id.txt_id_card_num)).getText().toString().startsWith("身份证号："));
        a.findViewById(R.id.btn_back_home).performClick();
        assertTrue(a.isFinishing());
    }
}
