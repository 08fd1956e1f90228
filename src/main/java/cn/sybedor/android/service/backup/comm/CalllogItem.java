/*
 * Carries one call record between the provider reader, the JSON writer and the server parser, and
 * across processes as a Parcelable. Fields are boxed, so an unset value stays null until something
 * sets it; the numeric setters take primitives.
 */
package cn.sybedor.android.service.backup.comm;

import android.os.Parcel;
import android.os.Parcelable;

public class CalllogItem implements Parcelable {

	private String number = null;
	private Long date = null;
	private Integer duration = null;
	private Integer type = null;
	private String name = null;
	private Integer numberType = null;
	private String numberLabel = null;
	/**
	 * Defaults to "cn" and has no setter; it is not part of the Parcel, so unparcelled items keep
	 * this default.
	 */
	private String country = "cn";
	
	public CalllogItem(){}
	
    /**
     * Reads in exactly the order writeToParcel writes; any change must be made to both.
     */
    public CalllogItem(Parcel in) {
    	this.number = in.readString();
    	this.date = in.readLong();
    	this.duration = in.readInt();
    	this.type = in.readInt();
    	this.name = in.readString();
    	this.numberType = in.readInt();
    	this.numberLabel = in.readString();
    }
	
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Integer getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCountry() {
		return this.country;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Integer getNumberType() {
		return this.numberType;
	}
	
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}
	
	public void setNumberLabel(String numberLabel) {
		this.numberLabel = numberLabel;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(this.number);
    	// Null boxed fields are written as 0, so an item unparcelled from one carries 0 there
    	// instead of null; the strings stay nullable.
    	dest.writeLong(this.date != null ? this.date : 0L);
    	dest.writeInt(this.duration != null ? this.duration : 0);
    	dest.writeInt(this.type != null ? this.type : 0);
    	dest.writeString(this.name);
    	dest.writeInt(this.numberType != null ? this.numberType : 0);
    	dest.writeString(this.numberLabel);
	}
	
	public static final Creator<CalllogItem> CREATOR = new Creator<CalllogItem>() {

		@Override
		public CalllogItem createFromParcel(Parcel in) {
			return new CalllogItem(in);
		}

		@Override
		public CalllogItem[] newArray(int size) {
			return new CalllogItem[size];
		}
		
	};
	
}
