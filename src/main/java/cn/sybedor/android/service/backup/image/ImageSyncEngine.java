package cn.sybedor.android.service.backup.image;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.service.backup.common.BaseBackupInstance;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.contact.LocalDatabaseProcessor;
import cn.sybedor.android.service.impl.transport.TransportParams;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo backup's work: counts the gallery's images, finds those not yet backed up (the image
 * cache of the account) and queues their upload to the cloud pictures folder with the transport,
 * tagged sync_key=sync_value; the transport's answers are written back to the cache. Its
 * settings (folders chosen, folders left out, folders added by hand) are kept with the backup's
 * other settings.
 */
public class ImageSyncEngine {
	/** The tag of the transport rows of the photo backup (see KscSyncImageService). */
	static final String SYNC_KEY = "sync_key";
	static final String SYNC_VALUE = "sync_value";

	final Context context;
	final BaseBackupInstance backupInstance;
	final GallaryDataProcessor gallary;
	final SyncConfig config;

	public ImageSyncEngine(Context context, BaseBackupInstance backupInstance) {
		this.context = context;
		this.backupInstance = backupInstance;
		this.gallary = new GallaryDataProcessor(context);
		this.config = new SyncConfig();
		if (ImageSyncCacheProcessor.getInstance() == null) {
			new ImageSyncCacheProcessor(context);
		}
	}

	/** The stored settings of the photo backup. */
	public static class SyncConfig {
		final SettingStore store = new SettingStore();

		public SettingStore getStore() {
			return store;
		}
	}

	/** The settings, kept as properties of the backup's local database. */
	public static class SettingStore {
		private static String get(String name) {
			return LocalDatabaseProcessor.getInstance().getProperty(name);
		}

		private static void set(String name, String value) {
			LocalDatabaseProcessor.getInstance().setProperty(name, value);
		}

		public String getPaths() {
			return get("gallary_paths");
		}

		public void setPaths(String paths) {
			set("gallary_paths", paths);
		}

		public String getExcludedPaths() {
			return get("gallary_excluded_paths");
		}

		public void setExcludedPaths(String paths) {
			set("gallary_excluded_paths", paths);
		}

		public String getPathHistory() {
			return get("gallary_path_history");
		}

		public void setPathHistory(String paths) {
			set("gallary_path_history", paths);
		}
	}

	public SyncConfig getConfig() {
		return config;
	}

	/** The gallery scanner, which holds the folders taken and left out. */
	public GallaryDataProcessor getPathFilter() {
		return gallary;
	}

	/** The number of gallery images changed since time (0: all of them). */
	public Integer countItems(long time) {
		return gallary.countImages(time);
	}

	/**
	 * Queues the upload of every gallery image that the account's image cache lacks or holds in
	 * another version. Gives the number queued, -1 when the cloud folder is unknown.
	 */
	public Integer syncNewImages() {
		String remoteDir = ImageSyncHandler.getPicturesDir();
		String account = SyncEnvironment.getAccountName();
		ImageSyncCacheProcessor cache = ImageSyncCacheProcessor.getInstance();
		if (remoteDir == null || account == null || cache == null) {
			return -1;
		}
		ImageSyncData data = gallary.scanImagesModifiedAfter((int) StatusCache.getCount());
		cache.loadCacheDiff(data, (int) StatusCache.getCount());
		ArrayList<ImageSyncItem> items = new ArrayList<ImageSyncItem>(data.getItems());
		items.addAll(data.getOtherItems());
		ContentResolver resolver = context.getContentResolver();
		Uri uri = TransProvider.getContentUri();
		int queued = 0;
		for (ImageSyncItem item : items) {
			String path = item.getData();
			if (path == null || !new File(path).isFile()) {
				continue;
			}
			TransportParams params = new TransportParams(account, true, path);
			params.setNetType(SyncEnvironment.isInitialized() ? 10 : 0);
			params.addExtra(SYNC_KEY, SYNC_VALUE);
			String to = PathUtils.joinPath(remoteDir, new File(path).getName());
			if (resolver.insert(uri, params.build(to)) != null) {
				gallary.getPendingFiles().put(path, 0);
				queued++;
			}
		}
		return queued;
	}

	/**
	 * Records the image at path (with its content hash sha1) as backed up when uploaded is true,
	 * and takes it off the pending list.
	 */
	public void updateItem(String path, String sha1, boolean uploaded) {
		if (path == null) {
			return;
		}
		gallary.getPendingFiles().remove(path);
		if (!uploaded) {
			return;
		}
		ImageSyncItem item = gallary.getImageItem(path);
		if (item == null) {
			item = new ImageSyncItem();
			item.setData(path);
			File file = new File(path);
			item.setSize((int) file.length());
			item.setDateModified((int) (file.lastModified() / 1000));
		}
		if (sha1 != null) {
			item.setCode(sha1);
		}
		ImageSyncCacheProcessor cache = ImageSyncCacheProcessor.getInstance();
		if (cache != null) {
			cache.saveItem(item, item.getDateModified());
		}
	}

	/** The number of images the account's cache holds as backed up. */
	public Integer syncCachedImages() {
		ImageSyncCacheProcessor cache = ImageSyncCacheProcessor.getInstance();
		return cache == null ? 0 : cache.getDbHelper().count("imagecache", "account=?",
				new String[] { String.valueOf(SyncEnvironment.getAccountName()) });
	}

	/** The gallery's folders with their image counts. */
	public ArrayList<GallaryFolderItem> getGallaryInfo() {
		return gallary.getFolders();
	}
}
