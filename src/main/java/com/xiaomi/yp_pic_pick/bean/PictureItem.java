/*
 * Describes one entry in a picture list, either a real picture or an add entry as chosen by the
 * type constants, with its file path, content URI, paths of a compressed and a cropped copy, and a
 * selection flag. It is Parcelable so it can pass between Android components, and the parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.xiaomi.yp_pic_pick.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PictureItem implements Parcelable {
	public static final int TYPE_ADD = 2;
	public static final int TYPE_PICTURE = 1;

	/**
	 * Defaults to TYPE_ADD, so a new item counts as an add entry until setType(TYPE_PICTURE) is
	 * called.
	 */
	private int type = 2;
	private String path;
	private Uri uri;
	private String compressedPath;
	private boolean selected;
	private String cropPath;

	public PictureItem() {
	}

	/**
	 * Field order here mirrors writeToParcel: type, path, uri, compressedPath, selected, cropPath.
	 * Adding or reordering a field means changing both methods together.
	 */
	protected PictureItem(Parcel in) {
		type = in.readInt();
		path = in.readString();
		uri = in.readParcelable(Uri.class.getClassLoader());
		compressedPath = in.readString();
		// The flag travels as one byte, and any nonzero byte reads as true.
		selected = in.readByte() != 0;
		cropPath = in.readString();
	}

	public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
		@Override
		public PictureItem createFromParcel(Parcel in) {
			return new PictureItem(in);
		}

		@Override
		public PictureItem[] newArray(int size) {
			return new PictureItem[size];
		}
	};

	public Uri getUri() {
		return this.uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public String getCompressedPath() {
		return compressedPath;
	}

	public void setCompressedPath(String compressedPath) {
		this.compressedPath = compressedPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCropPath(String cropPath) {
		this.cropPath = cropPath;
	}

	public String getCropPath() {
		return cropPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(path);
		// The Uri is written as a nested Parcelable, which is why the constructor reads it back
		// with the Uri class loader.
		dest.writeParcelable(uri, flags);
		dest.writeString(compressedPath);
		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeString(cropPath);
	}
}
