/*
 * Holds the local path, remote path and SHA-1 of one stored file and moves them across Binder as
 * three strings in a fixed order. It is filled from a LocalFile or through the setters. CREATOR
 * rebuilds it from a parcel through the private constructor.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.service.impl.LocalFile;

public class FileStoreInfo implements Parcelable{

	private String path;
	private String remote;
	private String sha1;
	
	public FileStoreInfo(){
	}
	
	public FileStoreInfo(LocalFile file){
		// Fields are copied only when the LocalFile exists and its "type" value is 0; in every
		// other case all three stay null.
		if (file != null && file.getInt("type") == 0){
			path = file.getPath();
			remote = file.getRemote();
			sha1 = file.getSha1();
		}
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public String getSha1() {
		return sha1;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	private FileStoreInfo(Parcel in){
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Public, so an existing instance can be refilled. Reads must follow the path, remote, sha1
	 * order that writeToParcel uses.
	 */
	public void readFromParcel(Parcel in){
		path = in.readString();
		remote = in.readString();
		sha1 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(remote);
		dest.writeString(sha1);
	}
	
	public static final Parcelable.Creator<FileStoreInfo> CREATOR 
		= new Parcelable.Creator<FileStoreInfo>() {
		
		public FileStoreInfo createFromParcel(Parcel in) {
			return new FileStoreInfo(in);
		}
		
		public FileStoreInfo[] newArray(int size) {
			return new FileStoreInfo[size];
		}
	};
	
}
