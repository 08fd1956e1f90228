/*
 * Describes a discovered device whose identity is its id alone: equals and hashCode use only id,
 * which MilinkClient relies on to skip duplicates. It is Parcelable, writing id, name and the
 * type's constant name, and reading them back in that same order.
 */
package com.xiaomi.smarthome.milink;

import android.os.Parcel;
import android.os.Parcelable;

import com.milink.api.v1.type.DeviceType;

public class MilinkDevice implements Parcelable {
	public String id;
	public String name;
	public DeviceType type;
	
	public MilinkDevice(String id, String name, DeviceType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	public MilinkDevice(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		// Reverses writeToParcel's name(); a name that matches no DeviceType constant throws.
		this.type = DeviceType.valueOf(in.readString());
	}
	
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} 
		
		if (!(o instanceof MilinkDevice)) {	
			return false;
		}
		
		MilinkDevice o1 = (MilinkDevice) o;
		// id must be non-null here; two devices with the same id and different names are equal.
		return id.equals(o1.id);
	}
	
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		// type must be non-null when the device is written.
		dest.writeString(type.name());
	}
	
	public static final Parcelable.Creator<MilinkDevice> CREATOR = new Creator<MilinkDevice>() {
		
		@Override
		public MilinkDevice[] newArray(int size) {
			return new MilinkDevice[size];
		}
		
		@Override
		public MilinkDevice createFromParcel(Parcel source) {
			return new MilinkDevice(source);
		}
	};
}
