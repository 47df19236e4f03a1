/*
 * Shows the invite-center screen: it binds and sizes its views, fetches invite statistics from the
 * server and fills the labels from the parsed result. main runs initView before loadData, so every
 * TextView field is bound before the asynchronous response reaches initData. The invite code label
 * is the state that the copy and invite-now actions share; both read it back from the TextView
 * rather than from a field. The four reward panels go through this activity's onClick, which opens
 * a detail screen with a location number, while the friends panel opens its own list screen.
 */
package com.solvivia.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvivia.app.R;
import com.solvivia.app.bean.InviteInfo;
import com.solvivia.app.http.HttpCallbackNew;
import com.solvivia.app.http.HttpUtil;
import com.solvivia.app.utils.JSONUtil;
import com.solvivia.app.utils.ToastUtil;
import com.solvivia.app.view.UIUtils;

import org.json.JSONObject;

public class InviteCenterActivity extends AbsActivity implements View.OnClickListener {
    private static final String TAG = "InviteCenterActivity";
    private ImageView ivTop;
    private View layerInvite;
    private View layerInviteCode;
    private TextView txtLevelOneRewardTitle;
    private TextView txtLevelOneRewardValue;
    private TextView txtLevelTwoRewardTitle;
    private TextView txtLevelTwoRewardValue;
    private TextView txtMyInviteTitle;
    private TextView txtMyInviteCount;
    private View layerDesc;
    private View layerTotalReward;
    private View layerMyTotalReward;
    private View layerLevelOneTotalReward;
    private View layerLevelTwoTotalReward;
    private TextView txtTotalCount;
    private TextView txtTotalUnit;
    private TextView txtTotalDesc;
    private TextView txtMyCount;
    private TextView txtMyCountUnit;
    private TextView txtMyCountDesc;
    private TextView txtLevelOneCount;
    private TextView txtLevelOneUnit;
    private TextView txtLevelOneDesc;
    private TextView txtLevelTwoCount;
    private TextView txtLevelTwoUnit;
    private TextView txtLevelTwoDesc;

    private View layerMyInvite;
    private TextView txtInviteCodeTitle;
    private TextView txtInviteCode;
    private TextView txtCopy;
    private TextView txtInviteNow;
    private TextView txtExtraCoinTitle;
    private TextView txtExtraCoinContent;

    /**
     * Clipboard service. main obtains it only after initView, which is enough because the copy
     * listener reads it only when clicked, after main has returned.
     */
    private ClipboardManager cm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_center;
    }

    @Override
    protected void main() {
        super.main();

        // Views must be bound before loadData, because its callback writes straight into the
        // TextView fields.
        setBarTitle(R.string.title_invite_friends);
        initView();
        loadData();

        //初始化剪切板
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initView() {
        ivTop = findViewById(R.id.iv_top);
        layerInvite = findViewById(R.id.layer_invite);
        layerInviteCode = findViewById(R.id.layer_invite_code);
        layerDesc = findViewById(R.id.layer_desc);
        // Fixed design sizes for the banner and the two cards. The top image passes 0 as its first
        // value, while the cards give both values.
        UIUtils.setViewSize(ivTop, 0, 720);
        UIUtils.setViewSize(layerInvite, 660, 358);
        UIUtils.setViewSize(layerInviteCode, 660, 308);

        txtLevelOneRewardTitle = findViewById(R.id.txt_level_one_reward_title);
        txtLevelOneRewardValue = findViewById(R.id.txt_level_one_reward_value);

        txtLevelTwoRewardTitle = findViewById(R.id.txt_level_two_reward_title);
        txtLevelTwoRewardValue = findViewById(R.id.txt_level_two_reward_value);

        txtMyInviteTitle = findViewById(R.id.txt_my_invite_title);
        txtMyInviteCount = findViewById(R.id.txt_my_invite_count);
        txtTotalCount = findViewById(R.id.txt_total_count);
        txtTotalUnit = findViewById(R.id.txt_total_unit);
        txtTotalDesc = findViewById(R.id.txt_total_desc);

        txtMyCount = findViewById(R.id.txt_my_count);
        txtMyCountUnit = findViewById(R.id.txt_my_count_unit);
        txtMyCountDesc = findViewById(R.id.txt_my_count_desc);
        txtLevelOneCount = findViewById(R.id.txt_level_one_count);
        txtLevelOneUnit = findViewById(R.id.txt_level_one_unit);
        txtLevelOneDesc = findViewById(R.id.txt_level_one_desc);
        txtLevelTwoCount = findViewById(R.id.txt_level_two_count);
        txtLevelTwoUnit = findViewById(R.id.txt_level_two_unit);
        txtLevelTwoDesc = findViewById(R.id.txt_level_two_desc);

        layerMyInvite = findViewById(R.id.layer_my_invite);
        // Opens the friends list with no extras, so that screen gets nothing from this one.
        layerMyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteCenterActivity.this, MyInviteFriendsActivity.class);
                startActivity(intent);
            }
        });

        txtInviteCodeTitle = findViewById(R.id.txt_invite_code_title);
        txtInviteCode = findViewById(R.id.txt_invite_code);
        txtCopy = findViewById(R.id.txt_copy);
        txtInviteNow = findViewById(R.id.txt_invite_now);

        txtExtraCoinTitle = findViewById(R.id.txt_extra_coin_title);
        txtExtraCoinContent = findViewById(R.id.txt_extra_coin_content);

        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Copies whatever the code label shows, trimmed. Before initData has run, this
                    // is the layout's initial text.
                    ClipData mClipData = ClipData.newPlainText("invite_code", txtInviteCode.getText().toString().trim());
                    cm.setPrimaryClip(mClipData);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getString(R.string.tip_copy_failed));
                    return;
                }
                ToastUtil.show(getString(R.string.tip_copy_success));
            }
        });

        txtInviteNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InviteCenterActivity.this, InviteFriendsActivity.class);
                // Passes the displayed code along, so InviteFriendsActivity can still show it when
                // its own code request fails.
                intent.putExtra(InviteFriendsActivity.INTENT_KEY_INVITE_CODE, txtInviteCode.getText().toString().trim());
                startActivity(intent);
            }
        });

        layerTotalReward = findViewById(R.id.layer_total_count);
        layerMyTotalReward = findViewById(R.id.layer_my_total_reward);
        layerLevelOneTotalReward = findViewById(R.id.layer_level_one_total_reward);
        layerLevelTwoTotalReward = findViewById(R.id.layer_level_two_total_reward);

        // All four panels share this activity's onClick, which tells them apart by view id.
        layerTotalReward.setOnClickListener(this);
        layerMyTotalReward.setOnClickListener(this);
        layerLevelOneTotalReward.setOnClickListener(this);
        layerLevelTwoTotalReward.setOnClickListener(this);
    }

    private void loadData() {
        // The request is asynchronous. Until onSuccess runs, every label keeps its layout text.
        HttpUtil.postInviteInfo(new HttpCallbackNew() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int successCode, String msg, JSONObject data) {
                Log.d(TAG, "onSuccess: " + data);

                // When JSONUtil.optDefaultJSONObject yields null, nothing is parsed and initData
                // is never called, so the screen stays unfilled without an error.
                JSONObject jsonInfo = JSONUtil.optDefaultJSONObject(data);
                if (null != jsonInfo) {
                    // fastjson maps the payload's keys onto InviteInfo properties by name.
                    InviteInfo inviteInfo = JSON.parseObject(jsonInfo.toString(), InviteInfo.class);
                    initData(inviteInfo);
                }
            }

            // Only the superclass handling runs on error. No retry or placeholder is shown here.
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Writes fixed Chinese titles next to the server-supplied values. The unit labels bound in
     * initView are not written here, so they keep their layout text.
     */
    private void initData(InviteInfo inviteInfo) {
        txtLevelOneRewardTitle.setText("一级好友邀请奖励");
        txtLevelOneRewardValue.setText(inviteInfo.getYaoqing1_reward());

        txtLevelTwoRewardTitle.setText("二级好友邀请奖励");
        txtLevelTwoRewardValue.setText(inviteInfo.getYaoqing2_reward());

        txtMyInviteTitle.setText("我的好友数");
        txtMyInviteCount.setText(inviteInfo.getYaoqing_me_num());
        txtTotalCount.setText(inviteInfo.getYaoqing_total());
        txtTotalDesc.setText("累计邀请奖励");

        txtMyCount.setText(inviteInfo.getYaoqing_me_total());
        txtMyCountDesc.setText("我的邀请奖励");
        txtLevelOneCount.setText(inviteInfo.getYaoqing1_total());
        txtLevelOneDesc.setText("一级好友邀请提成");
        txtLevelTwoCount.setText(inviteInfo.getYaoqing2_total());
        txtLevelTwoDesc.setText("二级好友邀请提成");

        txtInviteCodeTitle.setText("邀请码：");
        // This label later feeds both the copy action and the invite-now extra.
        txtInviteCode.setText(inviteInfo.getCode());
        txtExtraCoinTitle.setText(inviteInfo.getRule_title());

        // The rule text is shown as-is, with no formatting or line handling.
        String rule = inviteInfo.getRule();
        txtExtraCoinContent.setText(rule);
    }

    @Override
    public void onClick(View view) {
        // Maps the panels to location numbers: total goes to 1, my reward goes to 2, and the
        // level-one and level-two panels both go to 3. Any other id does nothing.
        switch (view.getId()) {
            case R.id.layer_total_count:
                openQQT(1);
                break;
            case R.id.layer_my_total_reward:
                openQQT(2);
                break;
            case R.id.layer_level_one_total_reward:
            case R.id.layer_level_two_total_reward:
                openQQT(3);
                break;
        }
    }

    /**
     * Sends location as an int extra under the key "location"; QQTDetailActivity receives only
     * this number.
     */
    private void openQQT(int location) {
        Intent intent = new Intent(this, QQTDetailActivity.class);
        intent.putExtra("location", location);
        startActivity(intent);
    }
}
