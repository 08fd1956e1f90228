/*
 * Keeps a map of backup items loaded from a properties file and answers whether paths fall within
 * them. reload reads the file and diffs it against the map. It updates entries in place, reports
 * each addition, change or removal to the listener, and returns whether anything changed. The path
 * queries resolve relative paths under external storage, compare depths with KssFile.getDepth and
 * test ancestry with FileUtils.isParent.
 */
package cn.sybedor.android.service.impl.backup.file;

import android.os.Environment;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.http.util.LangUtils;

public class BackupSetting {
	private static final File externalDir
			= Environment.getExternalStorageDirectory();
	
	/**
	 * The trailing separator lets a relative path be appended directly.
	 */
	private static final String externalRoot
			= externalDir.getAbsolutePath() + File.separator;
	
	static String toAbsolutePath(String path) {
		// A path without a leading separator counts as relative: Documents becomes the storage
		// root plus /Documents. A null path throws.
		return !path.startsWith(File.separator)
				? (externalRoot + path) : path;
	}

	private final File settingFile;
	private final HashMap<String, BackupSetting$SettingItem> items;
	
	public BackupSetting(String name, File config) {
		if (config == null) {
			throw new NullPointerException("Setting file can't be null.");
		}
		settingName = name;
		settingFile = config;
		items = new HashMap<String, BackupSetting$SettingItem>();
		// No listener can be set yet, so this first load sends no notifications.
		reload();
	}
	
	public boolean reload() {
		// If the file is missing or unreadable, the current items stay as they are and no change
		// is reported.
		if (!settingFile.exists()
				|| !settingFile.isFile()
				|| !settingFile.canRead()) {
			Log.d("BackupSettings", "Failed to load backup settings from \""
					+ settingFile + "\".");
			return false;
		}
		
		Properties props = new Properties();
		InputStream is = null;
		try {
			is = new FileInputStream(settingFile);
			props.load(is);
		} catch (Exception e) {
			Log.d("BackupSettings", "Failed to load backup settings from \""
					+ settingFile + "\".");
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		
		boolean changed = false;
		for (Iterator<Map.Entry<String, BackupSetting$SettingItem>> it
				= items.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, BackupSetting$SettingItem> entry = it.next();
			String key = entry.getKey();
			BackupSetting$SettingItem config = entry.getValue();
			
			// Removing each known key from props leaves only new keys for the second loop.
			Object obj = props.remove(key);
			if (obj == null) {
				it.remove();
				notifyChanged(config, null);
				changed = true;
				continue;
			}
			
			// If the stored text is unchanged, parsing is skipped.
			if (LangUtils.equals(config.toString(), obj))
				continue;
			
			BackupSetting$SettingItem newConfig = BackupSetting$SettingItem.parse(key, obj);
			// A line that no longer parses drops the item, just as a deleted key does.
			if (newConfig == null) {
				it.remove();
				notifyChanged(config, null);
				changed = true;
				continue;
			}
			// Text can differ while the items stay equal, for example docs against its full
			// storage path. Then the old item is kept and no one is notified.
			if (!LangUtils.equals(config, newConfig)) {
				// setValue returns the replaced item, which becomes the old value.
				notifyChanged(entry.setValue(newConfig), newConfig);
				changed = true;
			}
		}
		
		// Only keys new to the map remain here. put returns null for them, so the listener sees a
		// null old value. Lines that fail to parse are skipped.
		for (Object obj : props.keySet()) {
			String key = String.valueOf(obj);
			BackupSetting$SettingItem config = BackupSetting$SettingItem.parse(key,
					props.getProperty(key));
			if (config != null) {
				notifyChanged(items.put(key, config), config);
				changed = true;
			}
		}
		return changed;
	}
	
	private void notifyChanged(BackupSetting$SettingItem value, BackupSetting$SettingItem newValue) {
		// No notice is sent when both sides are the same reference.
		if (changeListener != null && value != newValue) {
			changeListener.onSettingChanged(settingName, value, newValue);
		}
	}
	
	private BackupSetting$OnChangeListener changeListener;
	public void setOnChangeListener(BackupSetting$OnChangeListener listener) {
		changeListener = listener;
	}
	
	public final String settingName;	
	public Set<String> getKeys() {
		// Returns the map's live key view, so it reflects later reloads.
		return items.keySet();
	}
	
	public BackupSetting$SettingItem getItem(String key) {
		return items.get(key);
	}
	
	/**
	 * Collects items that sit at or above parent, are its ancestor by FileUtils.isParent, and
	 * whose own maxDepth plus the given maxDepth reaches down to it. Example: an item at depth 3
	 * with maxDepth 1 and parent at depth 5 with maxDepth 1 gives 5 - 3 = 2 ≤ 2, so it is kept. A
	 * negative maxDepth returns an empty set.
	 */
	public Set<BackupSetting$SettingItem> findItemsUnder(String parent, int maxDepth) {
		String parentAbsolute = toAbsolutePath(parent);
		HashSet<BackupSetting$SettingItem> dest = new HashSet<BackupSetting$SettingItem>();
		int depth = KssFile.getDepth(parentAbsolute);
		
		for (Iterator<BackupSetting$SettingItem> it = items.values().iterator();
				it.hasNext();) {
			BackupSetting$SettingItem item = it.next();
			int itemDepth = KssFile.getDepth(item.absolutePath);
			if (depth < itemDepth
					|| maxDepth < 0
					|| (depth - itemDepth)
							> (item.maxDepth + maxDepth)
					|| !FileUtils.isParent(item.absolutePath, parentAbsolute))
				continue;
			dest.add(item);
		}
		return dest;
	}
	
	public boolean hasEnabledItem() {
		boolean result = false;
		for (BackupSetting$SettingItem item : items.values()) {
			if (item.enabled) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * An exact path match covers the path whatever its depth. Otherwise the item must be an
	 * ancestor within its own maxDepth. Example: an item at depth 3 with maxDepth 2 covers paths
	 * at depth 5 but not 6.
	 */
	public boolean isPathCovered(
			String path, boolean onlyEnabled) {
		String absolutePath = toAbsolutePath(path);
		boolean result = false;
		int pathDepth = KssFile.getDepth(absolutePath);
		for (BackupSetting$SettingItem item : items.values()) {
			if (onlyEnabled && !item.enabled)
				continue;
			int itemDepth = KssFile.getDepth(item.absolutePath);
			if (!TextUtils.equals(absolutePath, item.absolutePath)
					&& (itemDepth > pathDepth
							|| (itemDepth + item.maxDepth) < pathDepth
							|| !FileUtils.isParent(
									item.absolutePath, absolutePath)))
				continue;
			result = true;
			break;
		}
		return result;
	}
}
