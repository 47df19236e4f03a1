/*
 * Robolectric tests for the invite centre screen, which fills its values from the test server's
 * backend. The first test checks the loaded texts, copying the invite code, and which screen each
 * tappable block opens. The second test changes backend data before the activity starts and checks
 * that the totals follow.
 */
package com.solvivia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solvivia.app.R;
import com.solvivia.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InviteCenterActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void fillsFromServerCopiesCodeAndOpensScreens() throws Exception {
        final InviteCenterActivity a = Robolectric.buildActivity(InviteCenterActivity.class,
                new Intent().setClassName("com.solvivia.app", InviteCenterActivity.class.getName())).setup().get();
        final TextView code = a.findViewById(R.id.txt_invite_code);
        // Waiting for the invite code means the server reply has been applied before the other
        // fields are read.
        TestSupport.waitFor(() -> "8K3Q2P".equals(code.getText().toString()));
        assertEquals("500", text(a, R.id.txt_level_one_reward_value));
        assertEquals("200", text(a, R.id.txt_level_two_reward_value));
        assertEquals("23", text(a, R.id.txt_my_invite_count));
        // 合计等于所开记录之和：自己的两笔邀请奖励 500，一级提成 12+8+15+6+9，二级 3+2+4
        assertEquals("1059", text(a, R.id.txt_total_count));
        // My count of 1000 is the two rewards of 500, so 1000 + 50 + 9 gives the 1059 total.
        assertEquals("1000", text(a, R.id.txt_my_count));
        assertEquals("50", text(a, R.id.txt_level_one_count));
        assertEquals("9", text(a, R.id.txt_level_two_count));
        assertEquals("额外奖励", text(a, R.id.txt_extra_coin_title));

        a.findViewById(R.id.txt_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8K3Q2P", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.tip_copy_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.txt_invite_now).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), i.getComponent().getClassName());
        // The invite code goes on to the invite-friends screen as an extra.
        assertEquals("8K3Q2P", i.getStringExtra(InviteFriendsActivity.INTENT_KEY_INVITE_CODE));

        a.findViewById(R.id.layer_my_invite).performClick();
        assertEquals(MyInviteFriendsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Each block opens QQTDetailActivity with a location extra: 1 for the total, 2 for my
        // rewards, and 3 for both level totals.
        int[] blocks = {R.id.layer_total_count, R.id.layer_my_total_reward,
                R.id.layer_level_one_total_reward, R.id.layer_level_two_total_reward};
        int[] locations = {1, 2, 3, 3};
        for (int k = 0; k < blocks.length; k++) {
            a.findViewById(blocks[k]).performClick();
            i = shadowOf(a).getNextStartedActivity();
            assertEquals(QQTDetailActivity.class.getName(), i.getComponent().getClassName());
            // The default of 0 means a missing extra fails the check, since no expected location
            // is 0.
            assertEquals(locations[k], i.getIntExtra("location", 0));
        }
    }

    @Test
    public void totalsFollowAddedRecords() throws Exception {
        // Finishing task 31 of type 2 through the server adds one more own reward, and a level-two
        // record of 7 is appended to the backend's inviteList by reflection.
        server.call("overTask", "taskId", "31", "taskType", "2");
        ((JSONArray) ReflectionHelpers.getField(server.backend(), "inviteList"))
                .add(JSON.parseObject("{\"title\":\"二级好友 小七 的提成\",\"level\":2,\"amount\":\"7\"}"));
        final InviteCenterActivity a = Robolectric.buildActivity(InviteCenterActivity.class,
                new Intent().setClassName("com.solvivia.app", InviteCenterActivity.class.getName())).setup().get();
        final TextView total = a.findViewById(R.id.txt_total_count);
        // 1566 = 1500 + 50 + 16: my count grows by 500 from the finished task, and level two grows
        // by the added 7 (9 + 7).
        TestSupport.waitFor(() -> "1566".equals(total.getText().toString()));
        assertEquals("1500", text(a, R.id.txt_my_count));
        assertEquals("50", text(a, R.id.txt_level_one_count));
        assertEquals("16", text(a, R.id.txt_level_two_count));
    }

    private static String text(InviteCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
