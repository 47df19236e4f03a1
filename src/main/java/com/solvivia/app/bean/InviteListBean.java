/*
 * Holds two string values and a list of InviteBean entries, and implements Parcelable so the whole
 * group can be passed between Android components. writeToParcel and the parcel constructor must
 * handle the fields in the same sequence: invite_num, invite_reward, then the list.
 */
package com.solvivia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InviteListBean implements Parcelable {
    private String invite_num;
    private String invite_reward;
    /**
     * May be null; Parcel.writeList records a null list and readArrayList gives null back.
     */
    private ArrayList<InviteBean> invite_list;
    public String getInvite_num() {
        return invite_num;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public String getInvite_reward() {
        return invite_reward;
    }

    public void setInvite_reward(String invite_reward) {
        this.invite_reward = invite_reward;
    }

    public ArrayList<InviteBean> getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(ArrayList<InviteBean> invite_list) {
        this.invite_list = invite_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invite_num);
        dest.writeString(invite_reward);
        // Same format as readArrayList in the Parcel constructor
        dest.writeList(invite_list);
    }
    public InviteListBean(){}

    public InviteListBean(Parcel in) {
        this.invite_num = in.readString();
        this.invite_reward = in.readString();
        // The class loader lets Parcel find the element classes when rebuilding them.
        this.invite_list = in.readArrayList(InviteBean.class.getClassLoader());
    }

    public static final Creator<InviteListBean> CREATOR = new Creator<InviteListBean>() {
        @Override
        public InviteListBean[] newArray(int size) {
            return new InviteListBean[size];
        }

        @Override
        public InviteListBean createFromParcel(Parcel in) {
            return new InviteListBean(in);
        }
    };
}
