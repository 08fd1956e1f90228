/*
 * Holds the list of contact backup Record entries and makes it parcelable. RecordsCreator rebuilds
 * an instance through the Parcel constructor, and PARSER builds one from a parsed map. Both
 * accessors create the list on first use, so getRecordItems never returns null.
 */
package cn.sybedor.android.service.backup.contact;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;

public class Records extends AbsKscData implements Parcelable {

	ArrayList<Record> recordItems = null;

	public void appendRecordItem(Record item) {
		if (recordItems == null) {
			recordItems = new ArrayList<Record>();
		}

		recordItems.add(item);
	}

	public ArrayList<Record> getRecordItems() {
		if (recordItems == null) {
			recordItems = new ArrayList<Record>();
		}
		return recordItems;
	}

	public static final Creator<Records> CREATOR = new RecordsCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the list as it is, which is null when nothing was appended or read.
		// readFromParcel reads it back with Record's class loader so the elements can be rebuilt.
		dest.writeList(recordItems);
	}

	private void readFromParcel(Parcel in) {
		recordItems = in.readArrayList(Record.class.getClassLoader());
	}

	public Records() {

	}

	public Records(Parcel in) {
		readFromParcel(in);
	}

	public static final IKscData.Parser<Records> PARSER = new RecordsParser();
}
