/*
 * Parcelable summary of one image directory: its path, whether it is visible, and how many
 * eligible images it holds. writeToParcel and the Parcel constructor must keep the same order:
 * path, visible as a byte, then count.
 */
package cn.sybedor.android.service.backup.image;

import android.os.Parcel;
import android.os.Parcelable;

public class GallaryFolderItem implements Parcelable {

	public String path = null;

	public boolean visible = true;

	public int count = 0;

	public static final Creator<GallaryFolderItem> CREATOR = new GallaryFolderItemCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(path);
		out.writeByte((byte) (visible ? 1 : 0));
		out.writeInt(count);
	}

	public GallaryFolderItem(Parcel in) {
		path = in.readString();
		visible = in.readByte() > 0;
		count = in.readInt();
	}
	
	public GallaryFolderItem(){
		
	}
}
