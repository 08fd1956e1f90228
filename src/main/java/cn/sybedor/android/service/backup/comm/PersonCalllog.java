/*
 * Parcelable holder for a list of CalllogItem. writeToParcel writes the list, and the Parcel
 * constructor reads it back through CREATOR. The write and the read must stay in the same order.
 */
package cn.sybedor.android.service.backup.comm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PersonCalllog implements Parcelable {
	ArrayList<CalllogItem> items ;
 
	public PersonCalllog() {
		items = new ArrayList<CalllogItem>();
	}
	
	/**
	 * Does not create a default list, so items is whatever the parcel yields.
	 */
	public PersonCalllog(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeList(this.items);
	}

	public static final Parcelable.Creator<PersonCalllog> CREATOR = new Creator<PersonCalllog>() {

		@Override
		public PersonCalllog[] newArray(int size) {
			return new PersonCalllog[size];
		}

		@Override
		public PersonCalllog createFromParcel(Parcel in) {
			return new PersonCalllog(in);
		}
	};

	private void readFromParcel(Parcel in) {
		@SuppressWarnings("unchecked")
		ArrayList<CalllogItem> c = in.readArrayList(getClass().getClassLoader());
		this.items= c;
	}
}
