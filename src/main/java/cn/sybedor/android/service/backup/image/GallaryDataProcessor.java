/*
 * Queries the system MediaStore for external images and filters them against the local file root,
 * two folder sets and a file type and size check. scanImagesModifiedAfter builds ImageSyncItems,
 * and countImages counts the same selection. getFolders groups eligible images by parent
 * directory, and getImageItem looks up a single path. replaceIncludeFolders and setExcludeFolders
 * replace the folder sets under the same ReentrantLock that the two scanning methods hold.
 */
package cn.sybedor.android.service.backup.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import cn.sybedor.android.provider.TypeDefine;
import cn.sybedor.android.sdk.internal.Constants;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.utils.MoreCloseables;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供从系统相册数据库中查询图片数据的功能
 */
public class GallaryDataProcessor {

	static final String[] defaultFolders = new String[] { "DCIM", "DCIM/100ANDRO",
			"DCIM/Camera", "photo", "snda/rmd/image" };

	/**
	 * getImageItem reads these columns by position 0 to 6, so their order must stay _id, _data,
	 * _size, date_added, date_modified, datetaken, isprivate.
	 */
	static final String[] queryColumns = new String[] { "_id", "_data",
			"_size", "date_added", "date_modified", "datetaken", "isprivate" };

	Context context = null;

	/**
	 * Directories whose images are skipped by scans and counts and shown as not visible by
	 * getFolders. Only the keys are used; the values are always 0.
	 */
	HashMap<String, Integer> includeFolders;
	/**
	 * Directories whose images are taken on every scan and count, whatever their modification
	 * time. Only the keys are used.
	 */
	HashMap<String, Integer> excludeFolders;
	/**
	 * Paths appended to every scan through getImageItem. getPendingFiles hands out this same map,
	 * which is how entries get added.
	 */
	HashMap<String, Integer> pendingFiles;
	/**
	 * Compared by substring, so a root of "/sdcard/app" also matches the directory
	 * "/sdcard/app2/x".
	 */
	String localRoot;

	/**
	 * 用户扫描图片列表时，对列表操作加锁
	 */
	final ReentrantLock lock = new ReentrantLock();

	public GallaryDataProcessor(Context context) {
		this.context = context;
		includeFolders = new HashMap<String, Integer>();
		excludeFolders = new HashMap<String, Integer>();
		pendingFiles = new HashMap<String, Integer>();
		localRoot = ConfigFactory.getConfig(context).getLocalFileRoot();
	}

	/**
	 * 扫描所有的图片文件 返回结果已经去掉了命中规则的目录
	 * 
	 * @return
	 */
	public ImageSyncData scanImages() {
		return scanImagesModifiedAfter(0);
	}

	/**
	 * 扫描上次同步之后所有的图片文件
	 * 
	 * @param modifiedTime
	 *            修改时间在此之后的
	 * @return
	 */
	public ImageSyncData scanImagesModifiedAfter(int modifiedTime) {
		lock.lock();
		Cursor cursor = null;
		ImageSyncData fileItems = null;
		try {
			fileItems = new ImageSyncData();
			// If the provider returns a null cursor, getColumnIndex throws, and the catch below
			// turns that into a null result.
			cursor = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, queryColumns, null, null,
					Media.BUCKET_DISPLAY_NAME);

			int _id = cursor.getColumnIndex(Media._ID);
			int _data = cursor.getColumnIndex(Media.DATA);
			int _size = cursor.getColumnIndex(Media.SIZE);
			int date_added = cursor.getColumnIndex(Media.DATE_ADDED);
			int date_modified = cursor.getColumnIndex(Media.DATE_MODIFIED);
			int datetaken = cursor.getColumnIndex(Media.DATE_TAKEN);
			int isprivate = cursor.getColumnIndex(Media.IS_PRIVATE);

			while (cursor.moveToNext()) {
				String fileName = cursor.getString(_data);
				String dir = PathUtils.getParentDir(fileName);
				
				// Skips directories that contain localRoot, directories in includeFolders, and
				// files that fail isValidImage.
				if(!isOutsideRoot(dir)
						|| isIncluded(dir)
						|| !isValidImage(fileName)){
					continue;
				}
				
				int dateModify = cursor.getInt(date_modified);
				// Excluded directories bypass the time filter. Otherwise only files modified
				// strictly after modifiedTime are kept, and all files are kept when modifiedTime
				// is 0 or less. With modifiedTime 1000, date_modified 1000 is dropped and 1001 is
				// kept.
				if (isExcluded(dir) || dateModify > modifiedTime || modifiedTime <= 0) {
					ImageSyncItem item = new ImageSyncItem();
					item.setGid(cursor.getInt(_id));
					item.setData(fileName);
					item.setSize(cursor.getInt(_size));
					item.setDateAdded(cursor.getInt(date_added));
					item.setDateModified(dateModify);
					item.setDateTaken(cursor.getLong(datetaken));
					item.setIsPrivate(cursor.getInt(isprivate));
					fileItems.getItems().add(item);
				}
			}
			
			// Pending paths are appended with no de-duplication, so a path also matched above
			// appears twice. A path that MediaStore does not know (getImageItem returns null) is
			// left out.
			if (pendingFiles != null) {
				for (String path : pendingFiles.keySet()){
					ImageSyncItem item = getImageItem(path);
					if (item != null) {
						fileItems.getItems().add(item);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null rather than a partial list.
			fileItems = null;
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
			lock.unlock();
		}

		return fileItems;
	}

	/**
	 * 查询需要上传的图片数量
	 * 
	 * @return
	 */
	public int countImages(long lastSyncTime) {
		int count = 0;
		Cursor cursor = null;
		lock.lock();
		try {
			cursor = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI,
					new String[] { "_id", "_data", "date_modified" }, null,
					null, Media.BUCKET_DISPLAY_NAME);
			// The return still passes through finally, so the cursor close and the unlock both
			// run.
			if (cursor == null) {
				return -1;
			}
			while (cursor.moveToNext()) {
				// Reads by position in the three-column projection: 1 is _data and 2 is
				// date_modified.
				String fileName = cursor.getString(1);
				String dir = PathUtils.getParentDir(fileName);
				
				if(!isOutsideRoot(dir)
						|| isIncluded(dir)
						|| !isValidImage(fileName)){
					continue;
				}
				int dateModify = cursor.getInt(2);
				// Uses the same selection rule as scanImagesModifiedAfter, with a long sync time.
				if (isExcluded(dir) || dateModify > lastSyncTime || lastSyncTime <= 0) {
					count++;
				}
			}
			// Pending files are counted only when lastSyncTime is positive. With 5 matches and 2
			// pending, lastSyncTime 100 gives 7, but 0 gives 5.
			if(pendingFiles != null && lastSyncTime > 0){
				count += pendingFiles.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
			lock.unlock();
		}

		return count;
	}

	/**
	 * 根据文件路径查询图片信息
	 * 
	 * @param path
	 *            文件路径
	 * @return
	 */
	public ImageSyncItem getImageItem(String path) {
		// Takes no lock. scanImagesModifiedAfter calls it while holding the lock, and columns are
		// read by position from queryColumns.
		Cursor cursor = null;
		ImageSyncItem item = null;
		try {
			String selection = MediaStore.Images.Media.DATA + "=?";
			cursor = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, queryColumns, selection,
					new String[] { path }, Media.BUCKET_DISPLAY_NAME);
			if (cursor != null) {
				// Zero or several rows with this exact _data path both give null.
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					item = new ImageSyncItem();
					item.setGid(cursor.getInt(0));
					item.setData(cursor.getString(1));
					item.setSize(cursor.getInt(2));
					item.setDateAdded(cursor.getInt(3));
					item.setDateModified(cursor.getInt(4));
					item.setDateTaken(cursor.getLong(5));
					item.setIsPrivate(cursor.getInt(6));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
		}
		return item;
	}

	/**
	 * 从系统相册查询图片目录列表
	 * 
	 * @return
	 */
	public ArrayList<GallaryFolderItem> getFolders() {
		// Unlike the scans, this ignores excludeFolders and modification time. It keeps
		// directories in includeFolders but marks them not visible. It returns null for a null
		// cursor or any error.
		ArrayList<GallaryFolderItem> folderItems = null;
		Cursor cursor = null;
		try {
			HashMap<String, GallaryFolderItem> folders = new HashMap<String, GallaryFolderItem>();
			cursor = context.getContentResolver().query(
					Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA },
					null, null, Media.BUCKET_DISPLAY_NAME);

			if (cursor == null) {
				return null;
			}

			while (cursor.moveToNext()) {
				String filename = cursor.getString(0);
				String dirname = PathUtils.getParentDir(filename);

				if (!isOutsideRoot(dirname) || !isValidImage(filename)) {
					continue;
				}

				GallaryFolderItem item = folders.get(dirname);
				if (item == null) {
					item = new GallaryFolderItem();
					if (isIncluded(dirname)) {
						item.visible = false;
					} else {
						item.visible = true;
					}
					item.path = dirname;
					folders.put(dirname, item);
				}

				// A new item starts at 0, so the first image of a directory brings its count to 1.
				item.count++;
			}
			folderItems = new ArrayList<GallaryFolderItem>(folders.values());
		} catch (Exception e) {
			e.printStackTrace();
			folderItems = null;
		} finally {
			MoreCloseables.closeQuietly(null, cursor);
		}

		return folderItems;
	}

	/**
	 * 替换掉命中目录定义的
	 * 
	 * @param hitFolders
	 * @return
	 */
	public String[] replaceIncludeFolders(String[] hitFolders) {
		lock.lock();
		try {
			// Returns the folders that were in the old set but not the new one. Old {A,B} and new
			// {B,C} give [A]; null input clears the set and returns every old folder.
			HashMap<String, Integer> oldIncludeFolders = (HashMap<String, Integer>) includeFolders
					.clone();
			includeFolders.clear();

			if (hitFolders != null) {
				for (String hitFolder : hitFolders) {
					if (!TextUtils.isEmpty(hitFolder)) {
						includeFolders.put(hitFolder, 0);
					}
				}
			}

			HashMap<String, Integer> newIncludeFolders = (HashMap<String, Integer>) includeFolders
					.clone();
			for (String firstKey : newIncludeFolders.keySet()) {
				oldIncludeFolders.remove(firstKey);
			}

			String[] array = new String[oldIncludeFolders.size()];
			int i = 0;
			for (String key : oldIncludeFolders.keySet()) {
				array[i] = key;
				i++;
			}
			return array;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 替换掉排除目录
	 * 
	 * @param disFolders
	 */
	public void setExcludeFolders(String[] disFolders) {
		lock.lock();
		try {
			// Replaces the whole set, and skips null or empty entries, so null input clears it.
			excludeFolders.clear();

			if (disFolders != null) {
				for (String disFolder : disFolders) {
					if (!TextUtils.isEmpty(disFolder)) {
						excludeFolders.put(disFolder, 0);
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	boolean isOutsideRoot(String dirname) {
		if (dirname.indexOf(localRoot, 0) == -1) {
			return true;
		}

		return false;
	}

	boolean isIncluded(String dirname) {
		if (includeFolders != null) {
			// Exact string match in a linear scan, so a subdirectory of a listed folder does not
			// match.
			for (String included : includeFolders.keySet()) {
				if (TextUtils.equals(dirname, included)) {
					return true;
				}
			}
		}

		return false;
	}

	boolean isExcluded(String dirname) {
		if (excludeFolders != null) {
			for (String excluded : excludeFolders.keySet()) {
				if (TextUtils.equals(dirname, excluded)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Rejects directories, hidden names, names with no extension, extensions whose first
	 * TypeDefine type is not basic, and files of 50 KiB or less.
	 */
	boolean isValidImage(String filename) {
		boolean result = false;

		File file = new File(filename);
		if (file.isDirectory()) {
			return result;
		}
		
		// In debug builds every path that is not a directory passes.
		if (Constants.isDebug) {
			return true;
		}

		// 隐藏文件
		String name = file.getName();
		if (name.charAt(0) == '.') {
			return result;
		}

		// 取扩展名
		String ext = null;
		// Uses the last dot, so "a.tar.gz" gives "gz" and a trailing dot gives an empty extension.
		int extIndex = name.lastIndexOf('.');
		if (extIndex == -1) {
			return result;
		} else {
			ext = name.substring(extIndex + 1);
		}

		// 扩展名不明
		int[] types = TypeDefine.getInstance().getTypesForExtension(ext);
		if (types == null || types.length == 0) {
			return result;
		}

		// 找出最可能是原始文件的类型
		int orignFileType = types[0];

		// 文件不是需要的基本类型
		if (!TypeDefine.getInstance().isBasicType(orignFileType)) {
			return result;
		}
		
		// 小于一定尺寸的文件排除掉
		if(file.length() <= 50 * 1024){
			return result;
		}

		return true;
	}

	/**
	 * Returns the live map, so paths that callers add are picked up by the next scan or count.
	 */
	public HashMap<String, Integer> getPendingFiles() {
		return pendingFiles;
	}
}
