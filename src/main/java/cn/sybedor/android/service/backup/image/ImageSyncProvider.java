/*
 * Adapts an ImageSyncEngine to the backup provider interface; attachInstance builds the engine and
 * must run before any other method, since each one delegates to it. Status, count and sync calls
 * pass straight through to the engine. Path settings are saved in the engine's config store as
 * comma-joined strings and also pushed into its path filter. setEnabled sets a shared environment
 * flag and starts or stops two MediaStore image observers.
 */
package cn.sybedor.android.service.backup.image;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sybedor.android.service.backup.common.BaseBackupDataProvider;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.IBackupInstance;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;

import java.util.ArrayList;

public class ImageSyncProvider extends BaseBackupDataProvider {
	/**
	 * Null until attachInstance runs.
	 */
	ImageSyncEngine engine;

	Context context;
	/**
	 * Both observers are non-null only while registered; unregisterObservers resets them to null.
	 */
	GallaryObserver externalObserver = null;
	GallaryObserver internalObserver = null;
	PendingIntent pendingIntent = null;

	public ImageSyncProvider(Context context) {
		this.context = context;
	}

	@Override
	public void attachInstance(IBackupInstance instance) {
		this.backupInstance = (BaseBackupInstance) instance;
		engine = new ImageSyncEngine(context, backupInstance);
		this.handlers = new ArrayList<>();
	}

	public void registerObservers() {
		// Unregistering first means a repeated call replaces the observers instead of stacking a
		// second pair on the resolver.
		unregisterObservers();
		ContentResolver cr = context.getContentResolver();
		externalObserver = new GallaryObserver(null);
		// Passing true also reports changes to individual image rows below this URI, not only to
		// the URI itself.
		cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				externalObserver);
		internalObserver = new GallaryObserver(null);
		cr.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
				internalObserver);
	}

	public void unregisterObservers() {
		ContentResolver cr = context.getContentResolver();
		if (externalObserver != null) {
			cr.unregisterContentObserver(externalObserver);
			externalObserver = null;
		}
		if (internalObserver != null) {
			cr.unregisterContentObserver(internalObserver);
			internalObserver = null;
		}
	}

	/**
	 * Counts from the larger of the two cached values; for example last record 100 and count 250
	 * gives countItems(250).
	 */
	public Object getRecentStatus() {
		long time = StatusCache.getLastRecord();
		if (time <= StatusCache.getCount()) {
			time = StatusCache.getCount();
		}
		return engine.countItems(time);
	}

	public Object getAllStatus() {
		// Zero counts every item from the start.
		return engine.countItems(0);
	}

	public Integer getCount() {
        return engine.syncNewImages();
	}

	public void setEnabled(boolean enabled) {
		SyncEnvironment.setCalendarSynced(enabled);
		if (enabled) {
			registerObservers();
		} else {
			unregisterObservers();
		}
	}

	public void setWifiOnly(boolean wifiOnly) {
		LocalDatabaseProcessor.getInstance().setBooleanValue(
				"gallary_onlywifi", Boolean.valueOf(wifiOnly));
		SyncEnvironment.setInitialized(wifiOnly);
	}

	/**
	 * For {"/a","/b"} the stored paths become "/a,/b"; the list returned by filterPaths is then
	 * stored joined the same way as the excluded paths and applied to the filter.
	 */
	public void setPaths(Object[] paths) {
		StringBuilder sb = new StringBuilder();
		String[] list = new String[paths.length];
		int i = 0;
		for (Object p : paths) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			list[i++] = p.toString();
			sb.append(p.toString());
		}
		engine.getConfig().getStore().setPaths(sb.toString());
		String[] filtered = filterPaths(list);
		sb = new StringBuilder();
		for (String p : filtered) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(p);
		}
		engine.getConfig().getStore().setExcludedPaths(sb.toString());
		setExcludedPaths(filtered);
	}

	public String[] filterPaths(String[] files) {
		return engine.getPathFilter().replaceIncludeFolders(files);
	}

	public String[] getPaths() {
		String pathStr = engine.getConfig().getStore()
				.getPaths();
		// Splits the comma-joined string that setPaths wrote; null when nothing is stored.
		return pathStr == null ? null : pathStr.split(",");
	}

	public void setExcludedPaths(String[] excluded) {
		engine.getPathFilter().setExcludeFolders(excluded);
	}

	public String[] getExcludedPaths() {
		String pathStr = engine.getConfig().getStore()
				.getExcludedPaths();
		return pathStr == null ? null : pathStr.split(",");
	}

	public void addSyncItem(String oid, String sha1, String skey) {
		// skey becomes true only for "true" in any letter case; any other value, including null,
		// gives false.
		engine.updateItem(oid, sha1, Boolean.parseBoolean(skey));
	}

	public Object getSyncInfo() {
		return engine.syncCachedImages();
	}

	public Object getSyncProgress() {
		return engine.getGallaryInfo();
	}

	public void addPath(String path) {
		// Null or empty paths are ignored. Otherwise the path is queued as pending with 0 and
		// appended to the colon-joined history, so "/a" followed by "/b" gives "/a:/b"; repeats
		// are appended again.
		if (!TextUtils.isEmpty(path)) {
			engine.getPathFilter().getPendingFiles().put(path, 0);

			String pathHistroy = engine.getConfig().getStore()
					.getPathHistory();
			String result = pathHistroy;
			if (!TextUtils.isEmpty(pathHistroy))
				result += ":" + path;
			else
				result = path;

			engine.getConfig().getStore()
					.setPathHistory(result);
		}
	}

	public String getPathHistory() {
		return engine.getConfig().getStore()
				.getPathHistory();
	}
}
