/*
 * Carries one file event across Binder: an int type, a path and a long timestamp. Writes and reads
 * must keep the int, string, long order, or the fields read back shifted.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEvent implements Parcelable{

	public int type;
	public String path;
	public long timestamp;
	
	public FileEvent(){
	}
	
	FileEvent(Parcel in){
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in){
		type = in.readInt();
		path = in.readString();
		timestamp = in.readLong();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(path);
		dest.writeLong(timestamp);
	}
	
	@Override
	public String toString() {
		// Gives path|type, e.g. /sdcard/a.jpg with type 2 gives /sdcard/a.jpg|2; the timestamp is
		// left out.
		return path + "|" + type;
	}
	
	public static final Parcelable.Creator<FileEvent> CREATOR 
		= new FileEvent$1();
}
