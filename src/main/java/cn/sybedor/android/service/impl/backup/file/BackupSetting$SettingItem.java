/*
 * Holds one backup entry read from a properties value shaped as path,maxDepth,enabled,flags, and
 * writes it back in that same shape. parse strips the fields from the end one comma at a time, so
 * the path itself may contain commas. toString gives the text that parse reads, which lets
 * BackupSetting compare raw lines before parsing again.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.text.TextUtils;

import cn.sybedor.android.log.Log;

import java.util.regex.Pattern;

import org.apache.http.util.LangUtils;

public class BackupSetting$SettingItem {
	/**
	 * Needs three trailing fields: digits for depth, 0 or 1 for enabled, and one digit from 0 to 3
	 * for flags. Anything may come before them, even an empty path.
	 */
	private static Pattern LINE_PATTERN = Pattern.compile(
			"^.*,[0-9]+,(0|1),[0-3]$");
	
	private static String SEPARATOR = ",";
	
	public final String key;
	public final String path;
	public final String absolutePath;
	public final int maxDepth;
	public final boolean enabled;
	public final int flags;
	public final String extra;
	
	public BackupSetting$SettingItem(
			String key, String path, String extra,
			int maxDepth, boolean enabled, int flags) {
		this.key = key;
		this.path = path;
		// A relative path is resolved under external storage here, so equals treats "docs" and its
		// full storage path as the same place.
		this.absolutePath = BackupSetting.toAbsolutePath(path);
		this.maxDepth = maxDepth;
		this.enabled = enabled;
		this.flags = flags;
		this.extra = extra;
	}
	
	public BackupSetting$SettingItem(
			String key, String path,
			int maxDepth, boolean enabled, int flags) {
		this(key, path, "", maxDepth, enabled, flags);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(path).append(SEPARATOR).append(maxDepth)
				.append(SEPARATOR).append(enabled ? "1" : "0")
				.append(SEPARATOR).append(flags);
		return builder.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof BackupSetting$SettingItem) {
			BackupSetting$SettingItem another
					= (BackupSetting$SettingItem) o;
			// Compares absolutePath rather than path and ignores extra.
			return LangUtils.equals(key, another.key)
					& LangUtils.equals(absolutePath, another.absolutePath)
					& maxDepth == another.maxDepth
					& enabled == another.enabled
					& flags == another.flags;
		}
		return false;
	}
	
	public static BackupSetting$SettingItem parse(String key, Object value) {
		if (null == value)
			return null;
		
		BackupSetting$SettingItem settingItem = null;
		String str = String.valueOf(value);
		// Worked example: for a/b,c,3,1,2 the first cut gives flags 2, then enabled true, then
		// maxDepth 3, leaving the path a/b,c. A depth too large for int makes parseInt throw
		// instead of returning null.
		if (!TextUtils.isEmpty(str) && LINE_PATTERN.matcher(str).matches()) {
			int separatorIndex;
			separatorIndex = str.lastIndexOf(SEPARATOR);
			int flags = Integer.parseInt(
					str.substring(separatorIndex + 1).trim());
			
			str = str.substring(0, separatorIndex);
			separatorIndex = str.lastIndexOf(SEPARATOR);
			boolean enabled = "1".equals(
					str.substring(separatorIndex + 1).trim());
			
			str = str.substring(0, separatorIndex);
			separatorIndex = str.lastIndexOf(SEPARATOR);
			int maxDepth = Integer.parseInt(
					str.substring(separatorIndex + 1).trim());
			
			String path = str.substring(0, separatorIndex);
			// The key is kept and extra defaults to the empty string.
			settingItem = new BackupSetting$SettingItem(key, path,
					maxDepth, enabled, flags);
		} else {
			Log.d("BackupSettings", "Invalid backup setting line:" + str);
		}
		return settingItem;
	}
}
