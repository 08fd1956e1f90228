package cn.sybedor.android.service.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds an operation's outcome as a Parcelable kept entirely in a Bundle, so it crosses binder
 * calls by writing that one Bundle. Every typed setter stores under the same "result" key, so only
 * the last value set survives. getResult hands that value back cast to whatever type the caller
 * assigns it to. Errors travel separately as a serializable Throwable under "error".
 */
public class Result implements Parcelable {
	private Bundle bundle;

	public Result() {
		this.bundle = new Bundle();
	}

	/**
	 * The argument is stored under the "account" key.
	 */
	public Result(String action) {
		this.bundle = new Bundle();
		this.bundle.putString("account", action);
	}

	public void setError(Throwable error) {
		this.bundle.putSerializable("error", error);
	}

	public void setParcelableResult(Parcelable result) {
		this.bundle.putParcelable("result", result);
	}

	public void setIntResult(int result) {
		this.bundle.putInt("result", result);
	}

	public void setLongResult(long result) {
		this.bundle.putLong("result", result);
	}

	public void setStringListResult(ArrayList<String> result) {
		this.bundle.putStringArrayList("result", result);
	}

	public void setParcelableListResult(
			ArrayList<? extends Parcelable> result) {
		this.bundle.putParcelableArrayList("result", result);
	}

	public void setStringResult(String result) {
		this.bundle.putString("result", result);
	}

	public Throwable getError() {
		return (Throwable) this.bundle.getSerializable("error");
	}

	/**
	 * Returns null when no result was set.
	 */
	public <T> T getResult() {
		Object object = null;
		try {
			object = this.bundle.get("result");
		} catch (ClassCastException localClassCastException) {
		}
		return (T) object;
	}

	public Bundle getBundle() {
		return this.bundle;
	}

	public int describeContents() {
		return 0;
	}

	private Result(Parcel source) {
		readFromParcel(source);
	}

	private void readFromParcel(Parcel source) {
		// Setting the class loader lets Parcelable and Serializable values inside the bundle, such
		// as the error, be rebuilt with this app's classes when they are read.
		this.bundle = source.readBundle();
		this.bundle.setClassLoader(super.getClass().getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(this.bundle);
	}

	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
		public Result createFromParcel(Parcel in) {
			return new Result(in);
		}

		public Result[] newArray(int size) {
			return new Result[size];
		}
	};
}
