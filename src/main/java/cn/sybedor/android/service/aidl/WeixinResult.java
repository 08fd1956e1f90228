package cn.sybedor.android.service.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reports progress or results of backup work as a Parcelable kept in a Bundle under fixed keys. It
 * holds the type given at construction, an error, a done count and a total count, and the local
 * and remote file involved. Parceling writes only that Bundle. Reading restores it with this
 * class's loader, so the serialized error can be rebuilt.
 */
public class WeixinResult implements Parcelable {
	private Bundle bundle;

	public WeixinResult() {
		this.bundle = new Bundle();
	}

	/**
	 * The argument is stored under the "type" key.
	 */
	public WeixinResult(String action) {
		this.bundle = new Bundle();
		this.bundle.putString("type", action);
	}

	public void setError(Throwable error) {
		this.bundle.putSerializable("error", error);
	}

	public void setAlreadyCount(int result) {
		this.bundle.putInt("already_count", result);
	}

	public void setTotalCount(int result) {
		this.bundle.putInt("total_count", result);
	}

	public void setLocalFile(String result) {
		this.bundle.putString("local_file", result);
	}

	public void setRemoteFile(String result) {
		this.bundle.putString("remote_file", result);
	}

	public int describeContents() {
		return 0;
	}

	private WeixinResult(Parcel source) {
		readFromParcel(source);
	}

	private void readFromParcel(Parcel source) {
		this.bundle = source.readBundle();
		// Without this loader, the Throwable stored under "error" could not be deserialized when
		// the bundle is read.
		this.bundle.setClassLoader(super.getClass().getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(this.bundle);
	}

	public static final Parcelable.Creator<WeixinResult> CREATOR = new Parcelable.Creator<WeixinResult>() {
		public WeixinResult createFromParcel(Parcel in) {
			return new WeixinResult(in);
		}

		public WeixinResult[] newArray(int size) {
			return new WeixinResult[size];
		}
	};
}
