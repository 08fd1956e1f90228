/*
 * Holds the progress and results of a virus scan, filled from a JSON response through Gson field
 * mappings. The integer status codes 0, 1 and 2 are read through the three state checks. Each file
 * being scanned or found infected is a VirusInfo, which can be passed between Android components
 * as a Parcelable.
 */
package com.xiaomi.router.common.api.model.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class VirusScanResultResponse extends BaseResponse {
	
	/**
	 * Defaults to 1, so a response without a status reads as scanning.
	 */
	public int status = 1;
	
	public int percent;
	
	@SerializedName("totalFound")
	public long totalScanned;
	
	public int virusNum;
	
	private long startTime;
	
	/**
	 * Both arrays start empty, so when a key is absent from the JSON, callers can loop over them
	 * without a null check.
	 */
	@SerializedName("current")
	public VirusInfo[] scanningFiles = new VirusInfo[0];
	
	@SerializedName("untreated")
	public VirusInfo[] foundVirus = new VirusInfo[0];
	
	public boolean isFinshed() {
		return status == 0;
	}
	
	public boolean isScanning() {
		return status == 1;
	}
	
	public boolean isFailed() {
		return status == 2;
	}

	/**
	 * Scales the parsed value by 1000, so 1500 becomes 1500000.
	 */
	public long getStartTime() {
		return startTime * 1000L;
	}

	public static class VirusInfo implements Parcelable {
		public String name;
		public String path;
		
		@SerializedName("virus")	
		public String desc;

		public VirusInfo(String name, String path, String desc) {
			this.name = name;
			this.path = path;
			this.desc = desc;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes name, path and desc in that order, and the Parcel constructor below must read
		 * them back in the same order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(path);
			dest.writeString(desc);
		}
		protected VirusInfo(Parcel in) {
			this.name = in.readString();
			this.path = in.readString();
			this.desc = in.readString();
		}
		/**
		 * Lets Android rebuild single VirusInfo objects and arrays of them from a Parcel.
		 */
		public static final Parcelable.Creator<VirusInfo> CREATOR = new Parcelable.Creator<VirusScanResultResponse.VirusInfo>() {
			public VirusInfo createFromParcel(Parcel source) {
				return new VirusInfo(source);
			}

			public VirusInfo[] newArray(int size) {
				return new VirusInfo[size];
			}
		};
	}

}
