/*
 * Keeps a per-account SQLite cache of images and compares it with a fresh scan. saveItem stores an
 * item and moves the stored sync time forward. loadCacheDiff reads cached rows modified after a
 * time and trims the scan lists down to new entries (state 3) and changed entries (state 2). The
 * constructor publishes itself as the static instance, so getInstance returns null until one has
 * been built.
 */
package cn.sybedor.android.service.backup.image;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.MoreCloseables;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 提供本地图片数据缓存功能
 * 
 */
public class ImageSyncCacheProcessor {
	ImageSyncDBHelper dbHelper;

	static ImageSyncCacheProcessor instance = null;

	/**
	 * loadCacheDiff reads these columns by position, from 0 for _gid to 7 for code, so their order
	 * must not change.
	 */
	final static String[] columns = new String[] { "_gid", // 系统相册数据id
			"_data", // 文件路径
			"_size", "date_added", "date_modified", "date_taken", "isprivate",
			"code"
	};

	public ImageSyncCacheProcessor(Context context) {
		dbHelper = ImageSyncDBHelper.create(context);
		instance = this;
	}

	public ImageSyncDBHelper getDbHelper() {
		return dbHelper;
	}

	public static ImageSyncCacheProcessor getInstance() {
		return instance;
	}

	/**
	 * 保存图片缓存信息
	 * 
	 * @param fileInfo
	 * @param syncTime
	 * @return
	 */
	public Boolean saveItem(ImageSyncItem fileInfo, int syncTime) {
		boolean result = false;
		
		try {
			// Items with no content code are refused, so only hashed files enter the cache.
			if (TextUtils.isEmpty(fileInfo.getCode())) {
				return false;
			}

			result = dbHelper.insertItem(fileInfo) > 0;

			// 如果保存成功并且比StartSyncTime大
			if (result && syncTime > StatusCache.getCount()) {
				dbHelper.setSyncTime(syncTime);
				StatusCache.setCount(syncTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据文件路径检查数据库中是否存在
	 * 
	 * @param data
	 * @return
	 */
	public boolean existsInCache(String data) {
		// Matches the exact path under the current account only.
		return dbHelper.count("imagecache",
				"_data=? and account=?",
				new String[] { data , SyncEnvironment.getAccountName()}) > 0;
	}

	/**
	 * 与用户缓存数据库比较，检查在data之后的图片差异信息
	 * 
	 * @param data
	 */
	public void loadCacheDiff(ImageSyncData data, int lastSyncTime) {
		Cursor cursor = null;
		try {
			// Only rows of the current account modified strictly after lastSyncTime take part in
			// the comparison.
			cursor = dbHelper.query("imagecache",
					ImageSyncCacheProcessor.columns,
					"date_modified>? and account=?",
					new String[] { String.valueOf(lastSyncTime), SyncEnvironment.getAccountName() }, null, null, null);

			HashMap<String, ImageSyncItem> cacheItems = new HashMap<String, ImageSyncItem>();
			while (cursor.moveToNext()) {
				ImageSyncItem item = new ImageSyncItem();
				item.setGid(cursor.getInt(0));
				item.setData(cursor.getString(1));
				item.setSize(cursor.getInt(2));
				item.setDateAdded(cursor.getInt(3));
				item.setDateModified(cursor.getInt(4));
				item.setDateTaken(cursor.getInt(5));
				item.setIsPrivate(cursor.getInt(6));
				item.setCode(cursor.getString(7));
				// Keyed by path, so a later row for the same path replaces an earlier one.
				cacheItems.put(item.getData(), item);
			}

			// 新增、修改的图片列表
			markChanges(cacheItems, data.getItems());
			// 新增、修改的图片列表
			markChanges(cacheItems, data.getOtherItems());

			// 删除掉的图片列表
			for (String key : cacheItems.keySet()) {
				ImageSyncItem item = cacheItems.get(key);
				existsInCache(item.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
		}
	}

	/**
	 * Computes any missing code from the file, removes unchanged items from items, and removes
	 * every matched path from cacheItems. After both calls, cacheItems holds only cached paths
	 * that neither scan list contains.
	 */
	private void markChanges(HashMap<String, ImageSyncItem> cacheItems,
			ArrayList<ImageSyncItem> items) {
		Iterator<ImageSyncItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			ImageSyncItem item = iterator.next();
			if (TextUtils.isEmpty(item.getCode())) {
				item.setCode(Encode.encodeFile(new File(item.getData())));
			}

			ImageSyncItem cachedItem = cacheItems.get(item.getData());
			if (cachedItem == null) {
				// 缓存中没有：新增
				item.setState(3);
			} else {
				cacheItems.remove(item.getData());
				if (!cachedItem.getCode().equals(item.getCode())) {
					// 内容有变化：修改
					item.setState(2);
				} else {
					// Same path and same code means nothing to upload. Removing through the
					// iterator avoids a ConcurrentModificationException.
					iterator.remove();
				}
			}
		}
	}

}
