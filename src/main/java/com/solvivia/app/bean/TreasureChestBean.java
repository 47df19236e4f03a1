/*
 * Holds one record of six string fields, three long times and an int status, and implements
 * Parcelable so instances can cross Android component boundaries. The parcel constructor and
 * writeToParcel must handle fields in identical order and type, six strings, three longs, one int,
 * or later reads shift and return the wrong values. status pairs with the two STATUS constants.
 */
package com.solvivia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TreasureChestBean implements Parcelable {
	private String id;
	private String phase;
	private String time;
	private String box_num;
	private String per_box_amount;
	private String amount;
	/**
	 * The three times are longs, so a new instance reads 0 for each until set; no unit is fixed
	 * here.
	 */
	private long ceeate_time;
	private long update_time;
	private long remain_time;
	private int status;//0 未领取 1 已经领取
	/**
	 * A fresh instance has status 0, which equals STATUS_UNRECEIVED; any other int is stored as
	 * given without a range check.
	 */
	public static final int STATUS_UNRECEIVED = 0;
	public static final int STATUS_RECEIVED = 1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBox_num() {
		return box_num;
	}

	public void setBox_num(String box_num) {
		this.box_num = box_num;
	}

	public String getPer_box_amount() {
		return per_box_amount;
	}

	public void setPer_box_amount(String per_box_amount) {
		this.per_box_amount = per_box_amount;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public long getCeeate_time() {
		return ceeate_time;
	}

	public void setCeeate_time(long ceeate_time) {
		this.ceeate_time = ceeate_time;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public long getRemain_time() {
		return remain_time;
	}

	public void setRemain_time(long remain_time) {
		this.remain_time = remain_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public TreasureChestBean() {}

	@Override
	public int describeContents() { return 0; }
	/**
	 * Reads in the order written below, for example readLong for ceeate_time comes only after six
	 * readString calls.
	 */
	public TreasureChestBean(Parcel in){
		id = in.readString();
		phase = in.readString();
		time = in.readString();
		box_num = in.readString();
		per_box_amount = in.readString();
		amount = in.readString();
		ceeate_time = in.readLong();
		update_time = in.readLong();
		remain_time = in.readLong();
		status = in.readInt();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(phase);
		dest.writeString(time);
		dest.writeString(box_num);
		dest.writeString(per_box_amount);
		dest.writeString(amount);
		dest.writeLong(ceeate_time);
		dest.writeLong(update_time);
		dest.writeLong(remain_time);
		dest.writeInt(status);
	}
	/**
	 * Lets the platform rebuild instances and arrays when unparcelling.
	 */
	public static final Creator<TreasureChestBean> CREATOR = new Creator<TreasureChestBean>() {
		@Override
		public TreasureChestBean[] newArray(int size) {
			return new TreasureChestBean[size];
		}
		@Override
		public TreasureChestBean createFromParcel(Parcel in) {
			return new TreasureChestBean(in);
		}
	};
}
