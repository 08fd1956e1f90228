/*
 * Parcelable.Creator for GallaryFolderItem. createFromParcel and newArray forward to helpers that
 * call the Parcel constructor and allocate an array of the requested size.
 */
package cn.sybedor.android.service.backup.image;

import android.os.Parcel;
import android.os.Parcelable;

class GallaryFolderItemCreator implements Parcelable.Creator<GallaryFolderItem>{

	public GallaryFolderItem createItem(Parcel in) {
		return new GallaryFolderItem(in);
	}

	public GallaryFolderItem[] newItemArray(int size) {
		return new GallaryFolderItem[size];
	}

	@Override
	public GallaryFolderItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public GallaryFolderItem[] newArray(int size) {
		return newItemArray(size);
	}

}
