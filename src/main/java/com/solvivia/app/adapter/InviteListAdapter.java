/*
 * Binds rows of invited friends. Each row shows the mobile number, nickname, date and avatar of
 * the InviteFriendInfo at its position. Both getItemCount and onBindItemHolder read the list given
 * to the constructor, so rows reflect whatever that list holds when they are redrawn.
 */
package com.solvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivia.app.R;
import com.solvivia.app.bean.InviteFriendInfo;
import com.solvivia.app.glide.ImgLoader;
import com.solvivia.app.utils.SuperViewHolder;
import com.solvivia.app.view.UIUtils;

import java.util.List;

/**
 * 我的邀请好友列表适配器
 */
public class InviteListAdapter extends ListBaseAdapter<InviteFriendInfo> {
    private static final String TAG = "InviteListAdapter";
    private LayoutInflater layoutInflater;
    /**
     * The caller's list; it sets both the row count and the data bound to each position.
     */
    private List<InviteFriendInfo> inviteBeans;

    public InviteListAdapter(Context context, List<InviteFriendInfo> inviteBeans) {
        super(context);
        this.inviteBeans = inviteBeans;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_my_friends;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView imgAvatar = holder.getView(R.id.iv_avatar);
        ImageView view = holder.getView(R.id.iv_call);
        TextView txtPhoneNumber = holder.getView(R.id.txt_phone_number);
        TextView txtTitle = holder.getView(R.id.txt_title);
        TextView txtTime = holder.getView(R.id.txt_time);
        InviteFriendInfo inviteFriendInfo = inviteBeans.get(position);
        txtPhoneNumber.setText(inviteFriendInfo.getMobile());
        txtTitle.setText(inviteFriendInfo.getUser_nicename());
        txtTime.setText(inviteFriendInfo.getDate());
        // The avatar view is sized to 78 by 78 through UIUtils before the image is loaded into it.
        UIUtils.setViewSize(imgAvatar, 78, 78);
        ImgLoader.display(inviteFriendInfo.getAvatar(), imgAvatar);
    }

    @Override
    public int getItemCount() {
        return inviteBeans.size();
    }


}
