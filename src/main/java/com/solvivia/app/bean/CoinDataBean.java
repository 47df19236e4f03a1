/*
 * Carries three string values, free, cny and service_fee, with getters and setters, and implements
 * Parcelable so an instance can be passed between Android components. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.solvivia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoinDataBean implements Parcelable {
    private String free;
    private String cny;
    private String service_fee;

    public CoinDataBean() {}

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getCny() {
        return cny;
    }

    public void setCny(String cny) {
        this.cny = cny;
    }

    public String getService_fee() {
        return service_fee;
    }

    public void setService_fee(String service_fee) {
        this.service_fee = service_fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads cny, then free, then service_fee; this must stay in step with writeToParcel, or values
     * land in the wrong fields.
     */
    public CoinDataBean(Parcel in){
        cny = in.readString();
        free = in.readString();
        service_fee = in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cny);
        dest.writeString(free);
        dest.writeString(service_fee);
    }

    /**
     * Used by the platform to rebuild instances through the parcel constructor.
     */
    public static final Creator<CoinDataBean> CREATOR = new Creator<CoinDataBean>() {
        @Override
        public CoinDataBean[] newArray(int size) {
            return new CoinDataBean[size];
        }

        @Override
        public CoinDataBean createFromParcel(Parcel in) {
            return new CoinDataBean(in);
        }
    };
}
