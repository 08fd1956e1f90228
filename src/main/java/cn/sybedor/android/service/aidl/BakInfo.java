/*
 * Describes one folder backup entry and carries it across Binder in a Parcel. The entry holds a
 * local path, a remote path, a folder name and the enabled and Wi-Fi-only flags. equals and
 * hashCode look at the local path alone, while isSameAs compares every field. So a set or map
 * treats two entries with one path as the same entry even when their settings differ.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sybedor.android.R;
import cn.sybedor.android.utils.ContextUtils;

import java.io.File;

import org.apache.http.util.LangUtils;

public class BakInfo implements Parcelable{

	private String localPath;
	private String remotePath;
	private String folderName;
	private boolean onlyWifi;
	private boolean enabled;
	
	public BakInfo(){
		
	}
	
	BakInfo(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Fills the fields in exactly the order writeToParcel wrote them; CREATOR reaches this through
	 * the package-private constructor.
	 */
	private void readFromParcel(Parcel in){
		localPath = in.readString();
		remotePath = in.readString();
		folderName = in.readString();
		// Booleans travel as ints, 1 for true and 0 for false. Reading enabled before onlyWifi
		// must match the write order, or the two flags swap.
		enabled = (in.readInt() != 0);
		onlyWifi = (in.readInt() != 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localPath);
		dest.writeString(remotePath);
		dest.writeString(folderName);
		dest.writeInt(enabled ? 1 : 0);
		dest.writeInt(onlyWifi ? 1 : 0);
	}

	public boolean isCameraFolder (){
		String folderCamera = ContextUtils.getContext().getString(R.string.folder_camera);
		// A null folderName gives false here, since the resource string is the receiver of equals.
		return folderCamera.equals(folderName);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof BakInfo){
			// Only local paths are compared; LangUtils.equals treats two null paths as equal.
			return LangUtils.equals(((BakInfo)o).localPath, localPath);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes localPath alone, giving 0 when it is null, so equal entries always share a hash
		// code.
		return localPath == null ? 0 : localPath.hashCode();
	}
	
	public boolean isSameAs(BakInfo o){
		return o != null
				&& LangUtils.equals(o.localPath, localPath)
				&& LangUtils.equals(o.remotePath, remotePath)
				&& LangUtils.equals(o.folderName, folderName)
				&& o.enabled == enabled
				&& o.onlyWifi == onlyWifi;
	}
	
	public static final Parcelable.Creator<BakInfo> CREATOR 
				= new BakInfo$1();

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getRemotePath() {
		// A remote path that was set explicitly wins. Otherwise the camera folder maps to a fixed
		// path, and any other folder goes under /[MobileBackup] by the last segment of localPath,
		// e.g. /sdcard/Music becomes /[MobileBackup]/Music.
		if (remotePath != null) return remotePath;
		
		if (isCameraFolder()) return "/[Pictures]/[MobilePhoto]";
		
		return new File("/[MobileBackup]", new File(localPath).getName()).getPath();
	}

	public void setOnlyWifi(boolean onlyWifi) {
		this.onlyWifi = onlyWifi;
	}
}
