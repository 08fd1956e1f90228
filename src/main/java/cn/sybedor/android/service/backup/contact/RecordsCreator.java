/*
 * Parcelable.Creator for Records. createFromParcel and newArray forward to helper methods that
 * call the Parcel constructor and allocate a Records array of the requested length.
 */
package cn.sybedor.android.service.backup.contact;

import android.os.Parcel;
import android.os.Parcelable;

class RecordsCreator implements Parcelable.Creator<Records>{

	public Records createRecords(Parcel in) {
		return new Records(in);
	}

	public Records[] newRecordsArray(int len) {
		return new Records[len];
	}

	@Override
	public Records createFromParcel(Parcel in) {
		return createRecords(in);
	}

	@Override
	public Records[] newArray(int len) {
		return newRecordsArray(len);
	}

}
