package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteCenterActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void fillsFromServerCopiesCodeAndOpensScreens() throws Exception {
        final InviteCenterActivity a = Robolectric.buildActivity(InviteCenterActivity.class,
                new Intent().setClassName("com.solvivia.app", InviteCenterActivity.class.getName())).setup().get();
        final TextView code = a.findViewById(R.id.txt_invite_code);
        TestSupport.waitFor(() -> "8K3Q2P".equals(code.getText().toString()));
        assertEquals("500", text(a, R.id.txt_level_one_reward_value));
        assertEquals("200", text(a, R.id.txt_level_two_reward_value));
        assertEquals("23", text(a, R.id.txt_my_invite_count));
        assertEquals("13100", text(a, R.id.txt_total_count));
        assertEquals("11500", text(a, R.id.txt_my_count));
        assertEquals("1260", text(a, R.id.txt_level_one_count));
        assertEquals("340", text(a, R.id.txt_level_two_count));
        assertEquals("额外奖励", text(a, R.id.txt_extra_coin_title));

        a.findViewById(R.id.txt_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8K3Q2P", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.tip_copy_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.txt_invite_now).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("8K3Q2P", i.getStringExtra(InviteFriendsActivity.INTENT_KEY_INVITE_CODE));

        a.findViewById(R.id.layer_my_invite).performClick();
        assertEquals(MyInviteFriendsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        int[] blocks = {R.id.layer_total_count, R.id.layer_my_total_reward,
                R.id.layer_level_one_total_reward, R.id.layer_level_two_total_reward};
        int[] locations = {1, 2, 3, 3};
        for (int k = 0; k < blocks.length; k++) {
            a.findViewById(blocks[k]).performClick();
            i = shadowOf(a).getNextStartedActivity();
            assertEquals(QQTDetailActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(locations[k], i.getIntExtra("location", 0));
        }
    }

    private static String text(InviteCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
