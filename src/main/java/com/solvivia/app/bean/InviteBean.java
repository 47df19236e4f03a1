/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so unpacking yields a new empty instance.
 */
package com.solvivia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * InviteListBean 列表里的元素，只需能写进 Parcel
 */
public class InviteBean implements Parcelable {

    public InviteBean() {
    }

    protected InviteBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks up CREATOR by name when unparceling, so it must stay public and static.
     */
    public static final Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
        @Override
        public InviteBean createFromParcel(Parcel in) {
            return new InviteBean(in);
        }

        @Override
        public InviteBean[] newArray(int size) {
            return new InviteBean[size];
        }
    };
}
