/*
 * Holds per-account backup settings: a master enabled switch, a Wi-Fi-only flag and a list of
 * BakInfo entries, each tied to a local folder. A config can be built from a Parcel, from a Bundle
 * produced by toBundle, or from an OldConfigLoader. It is persisted through Configurations, keyed
 * by account. The path queries match a file or folder against the entries' local paths by equality
 * or string prefix. isBakEnabled combines the master switch with the matching entry's own flag.
 */
package cn.sybedor.android.service.aidl;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.sybedor.android.service.impl.backup.Configurations;
import cn.sybedor.android.service.impl.backup.OldConfigLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.LangUtils;

public class UserBakConfig implements Parcelable {
	private String account;
	private boolean enabled;
	private boolean onlyWifi;
	/**
	 * The Parcel and old-config paths start from an empty list; the Bundle path replaces it with
	 * whatever list the bundle holds.
	 */
	private ArrayList<BakInfo> baks;

	public UserBakConfig() {
		this.baks = new ArrayList();
	}

	private UserBakConfig(Parcel source) {
		// Runs first so that readList has a list to fill.
		this();
		readFromParcel(source);
	}

	public UserBakConfig(Bundle bundle) {
		this();
		readFromBundle(bundle);
	}

	public UserBakConfig(OldConfigLoader loader) {
		this();
		loadFromOldConfig(loader);
	}

	private void readFromParcel(Parcel source) {
		this.account = source.readString();
		// Booleans travel as ints, with 1 for true, mirroring writeToParcel; the field order here
		// must match it exactly.
		this.enabled = (source.readInt() != 0);
		this.onlyWifi = (source.readInt() != 0);
		source.readList(this.baks, super.getClass().getClassLoader());
	}

	private void readFromBundle(Bundle source) {
		// Must be set before reading, so BakInfo items in the list can be unparcelled with this
		// app's classes.
		source.setClassLoader(super.getClass().getClassLoader());
		this.account = source.getString("extra_account");
		this.enabled = source.getBoolean("extra_enabled");
		this.onlyWifi = source.getBoolean("extra_onlywifi");
		this.baks = source.getParcelableArrayList("extra_baks");
	}

	private void loadFromOldConfig(OldConfigLoader loader) {
		this.account = loader.getAccount();
		this.enabled = loader.isEnabled();
		this.onlyWifi = loader.isOnlyWifi();
		this.baks = new ArrayList();
		List baksInfo = loader.getBackupInfos();
		// A null list from the loader leaves the config with no entries.
		if (baksInfo != null)
			for (OldConfigLoader.BackupInfo bi : (List<OldConfigLoader.BackupInfo>) baksInfo) {
				BakInfo baki = new BakInfo();
				baki.setFolderName(bi.folderName);
				baki.setLocalPath(bi.localPath);
				baki.setOnlyWifi(bi.onlyWifi);
				baki.setEnabled(bi.enabled);
				this.baks.add(baki);
			}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.account);
		dest.writeInt(this.enabled ? 1 : 0);
		dest.writeInt(this.onlyWifi ? 1 : 0);
		dest.writeList(this.baks);
	}

	public Bundle toBundle() {
		Bundle result = new Bundle();
		result.putString("extra_account", this.account);
		result.putBoolean("extra_enabled", this.enabled);
		result.putBoolean("extra_onlywifi", this.onlyWifi);
		result.putParcelableArrayList("extra_baks", this.baks);
		return result;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isOnlyWifi() {
		return this.onlyWifi;
	}

	public void setOnlyWifi(boolean onlyWifi) {
		this.onlyWifi = onlyWifi;
	}

	public ArrayList<BakInfo> getBaks() {
		return this.baks;
	}

	/**
	 * The config is saved under the current value of account.
	 */
	public void saveConfig(Context context) {
		Configurations.getInstance(context).saveUserBakConfig(this.account,
				this);
	}

	/**
	 * Returns the first entry, in list order, whose local path equals folder or is a prefix of it;
	 * for example, an entry at /sdcard/Pictures matches /sdcard/Pictures/a.jpg. Empty or null
	 * input returns null.
	 */
	public BakInfo findBakInfo(String folder) {
		if (!TextUtils.isEmpty(folder))
			for (BakInfo bi : getBaks()) {
				String f = bi.getLocalPath();
				if ((LangUtils.equals(f, folder)) || (folder.startsWith(f)))
					return bi;
			}
		return null;
	}

	/**
	 * Broader than findBakInfo: it is also true when path is a prefix of an entry's folder, so
	 * /sdcard reports true for an entry at /sdcard/Pictures.
	 */
	public boolean hasBakInfo(String path) {
		if (!TextUtils.isEmpty(path))
			for (BakInfo bi : getBaks()) {
				String folder = bi.getLocalPath();
				if ((LangUtils.equals(folder, path)) || (path.startsWith(folder))
						|| (folder.startsWith(path)))
					return true;
			}
		return false;
	}

	/**
	 * True only when the master switch is on and the entry found for file is itself enabled; a
	 * file under no configured folder gives false.
	 */
	public boolean isBakEnabled(String file) {
		boolean result = false;
		if (this.enabled) {
			BakInfo bi = findBakInfo(file);
			if ((bi != null) && (bi.isEnabled()))
				result = true;
		}
		return result;
	}

	public static final Parcelable.Creator<UserBakConfig> CREATOR = new Parcelable.Creator<UserBakConfig>() {
		public UserBakConfig createFromParcel(Parcel source) {
			return new UserBakConfig(source);
		}

		public UserBakConfig[] newArray(int size) {
			return new UserBakConfig[size];
		}
	};
}
