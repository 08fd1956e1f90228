/*
 * Serves image thumbnails to clients from three ThumbStore caches, one internal and one external
 * size-limited thumbnail cache and one for original images. It can also answer with a readable
 * local copy of a file tracked by the local_file sub-service. Cache limits, default thumb size and
 * network rules live in one private SharedPreferences file, read when the stores are built and
 * rewritten by the config methods. Every store shares one background looper and is loaded in
 * onCreate, reloaded or reset on mount-state events, and reset in onDestroy. loadThumb first tries
 * a cache hit and otherwise queues a task on ThumbTaskHandler.
 */
package cn.sybedor.android.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IThumbService;
import cn.sybedor.android.service.aidl.IThumbService$Stub;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.NetworkHelpers;

import java.io.File;

public class KscThumbService extends IThumbService$Stub implements IKscService {
	private static final String PREF_NAME = "ksc_thumb_serv";
	private static final String PREF_KEY_INT_CACHE_COUNT = "int_cache_count";
	private static final String PREF_KEY_INT_CACHE_SIZE = "int_cache_size";
	private static final String PREF_KEY_EXT_CACHE_COUNT = "ext_cache_count";
	private static final String PREF_KEY_EXT_CACHE_SIZE = "ext_cache_size";
	private static final String PREF_KEY_ORIG_CACHE_COUNT = "orig_cache_count";
	private static final String PREF_KEY_ORIG_CACHE_SIZE = "orig_cache_size";
	private static final String PREF_KEY_DEF_THUMB_WIDTH = "def_thumb_width";
	private static final String PREF_KEY_DEF_THUMB_HEIGHT = "def_thumb_height";
	private static final String PREF_KEY_NORMAL_NETWORK = "normal_network";
	private static final String PREF_KEY_SYNC_NETWORK = "sync_network";
	
	private static final int DEF_INT_CACHE_COUNT = 30;
	private static final long DEF_INT_CACHE_SIZE = 204800L;
	private static final int DEF_EXT_CACHE_COUNT = 3000;
	private static final long DEF_EXT_CACHE_SIZE = 20971520L;
	private static final int DEF_ORIG_CACHE_COUNT = 500;
	private static final long DEF_ORIG_CACHE_SIZE = 31457280L;
	private static final int DEF_THUMB_WIDTH = 240;
	private static final int DEF_THUMB_HEIGHT = 240;
	/**
	 * Used by checkNetwork: 4 lets normal loads run on any network type except -1, and 2 lets sync
	 * loads run on any type except -1 and 0.
	 */
	private static final int DEF_NORMAL_NETWORK = 4;
	private static final int DEF_SYNC_NETWORK = 2;

	/**
	 * Priority levels passed to ThumbTaskHandler$ThumbTask; the AIDL loadThumb always uses
	 * LEVEL_UI.
	 */
	public static final int LEVEL_UI = 0;
	public static final int LEVEL_BACKGOUND = 1;
	public static final int LEVEL_SYNC = 2;
	
	/**
	 * Package-visible, unlike the other fields, so that code in this package can reach the host
	 * service.
	 */
	final KscService mService;
	private Looper mServiceLooper;
	
	private final SharedPreferences mPreferences;
	private final ThumbTaskHandler mHandler;
	
	private final ThumbStore mInternal;
	private final ThumbStore mExternal;
	private final ThumbStore mOriginal;
	
	private static final String THUMB_SUB_PATH = "thumb_cache";
	private static final String THUMB_ORIG_PATH = "thumb_orig";
	
	/**
	 * Resolved lazily by getCacheDir and getOriginalDir and kept for later calls; they are still
	 * null when the constructor calls those methods.
	 */
	private File mExternalCacheDir = null;
	private File mInternalCacheDir = null;
	private File mOriginalImageDir = null;
	
	/**
	 * Names of the sub-services this one relies on, the same names later passed to getSubService
	 * in findThumbPath and cleanData.
	 */
	public static String[] getDepends() {
		return new String[] {
				"account", "local_file",
		};
	}
	
	public KscThumbService(KscService service) {
		mService = service;
		mPreferences = service.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		
		// Limits come from preferences when saved by configCacheSize, else from the defaults (30
		// files or 200 KiB internal, 3000 files or 20 MiB external).
		int intCount = mPreferences.getInt(PREF_KEY_INT_CACHE_COUNT,
				DEF_INT_CACHE_COUNT);
		long intSize = mPreferences.getLong(PREF_KEY_INT_CACHE_SIZE,
				DEF_INT_CACHE_SIZE);
		int extCount = mPreferences.getInt(PREF_KEY_EXT_CACHE_COUNT,
				DEF_EXT_CACHE_COUNT);
		long extSize = mPreferences.getLong(PREF_KEY_EXT_CACHE_SIZE,
				DEF_EXT_CACHE_SIZE);
		int origCount = mPreferences.getInt(PREF_KEY_ORIG_CACHE_COUNT,
				DEF_ORIG_CACHE_COUNT);
		long origSize = mPreferences.getLong(PREF_KEY_ORIG_CACHE_SIZE,
				DEF_ORIG_CACHE_SIZE);
		// One thread backs all three stores, so their background work runs one job at a time, in
		// order.
		HandlerThread thread = new HandlerThread("Servic - Thumb (DB)");
		thread.start();
		mServiceLooper = thread.getLooper();
		mInternal = new ThumbStore(service, mServiceLooper,
				getCacheDir(false, false), intCount, intSize);
		mExternal = new ThumbStore(service, mServiceLooper,
				getCacheDir(true, false), extCount, extSize);
		mOriginal = new ThumbStore(service, mServiceLooper,
				getOriginalDir(false), origCount, origSize);
		mHandler = new ThumbTaskHandler(this);
	}
	
	@Override
	public void onCreate() {
		mService.registerEventListener("KscService.MOUNT_STATE", this);
		
		mService.registerEventListener("IAccountService.GET_DATA_SIZE", this);
		mService.registerEventListener("IAccountService.CLEAN_DATA", this);
		
		mInternal.scheduleLoad();
		mExternal.scheduleLoad();
		mOriginal.scheduleLoad();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
		mInternal.reset();
		mExternal.reset();
		mOriginal.reset();
		
		if (mServiceLooper != null) {
			mServiceLooper.quit();
			mServiceLooper = null;
		}
		
		mService.unregisterEventListener("KscService.MOUNT_STATE", this);
		
		mService.unregisterEventListener("IAccountService.GET_DATA_SIZE", this);
		mService.unregisterEventListener("IAccountService.CLEAN_DATA", this);
	}
	
	@Override
	public void onReceiveAction(Intent action) {
	}

	@Override
	public void onReceiveEvent(IKscService service, Intent event) {
		final String eventName = event.getAction();
		if (TextUtils.equals("KscService.MOUNT_STATE", eventName)) {
			// The event's own extras are not read; the current external storage state decides
			// whether the two external-backed stores are reloaded or dropped.
			String stage = Environment.getExternalStorageState();
			boolean available = TextUtils.equals(stage,
					Environment.MEDIA_MOUNTED);
			if (available) {
				mExternal.scheduleLoad();
				mOriginal.scheduleLoad();
			} else {
				mExternal.reset();
				mOriginal.reset();
			}
		} else if (TextUtils.equals("IAccountService.CLEAN_DATA", eventName)) {
			String account = event.getStringExtra("IKscService.ACCOUNT");
			cleanData(account);
		} else if (TextUtils.equals(eventName, "IAccountService.GET_DATA_SIZE")) {
			String account = event.getStringExtra("IKscService.ACCOUNT");
			long size = computeUserDataSize(account);
			// The result is written back into the same Intent, so each listener adds its share to
			// the running total; a negative incoming value counts as 0.
			size += Math.max(0, event.getLongExtra("IAccountService.SIZE", 0));
			event.putExtra("IAccountService.SIZE", size);
		}
	}
	
	@Override
	public void onEventSent(Intent event) {
	}
	
	@Override
	public long needKeepService() {
		return 0;
	}

	@Override
	public void configCacheSize(boolean isInternal, long size, int count) {
		// Saves first and then applies to the live store, so the limits also hold after a restart;
		// the originals store cannot be resized this way.
		if (isInternal) {
			mPreferences.edit()
					.putLong(PREF_KEY_INT_CACHE_SIZE, size)
					.putInt(PREF_KEY_INT_CACHE_COUNT, count)
					.commit();
			mInternal.setLimits(count, size);
		} else {
			mPreferences.edit()
					.putLong(PREF_KEY_EXT_CACHE_SIZE, size)
					.putInt(PREF_KEY_EXT_CACHE_COUNT, count)
					.commit();
			mExternal.setLimits(count, size);
		}
	}

	@Override
	public void configDefaultThumbSize(int width, int heigth) {
		// A width or height of 0 or less stores the 240 default, so the stored values are always
		// positive.
		if (width <= 0) {
			width = DEF_THUMB_WIDTH;
		}
		if (heigth <= 0) {
			heigth = DEF_THUMB_HEIGHT;
		}
		mPreferences.edit()
				.putInt(PREF_KEY_DEF_THUMB_WIDTH, width)
				.putInt(PREF_KEY_DEF_THUMB_HEIGHT, heigth)
				.commit();
	}
	
	@Override
	public void configNetwork(int normalNet, int syncNet) {
		SharedPreferences.Editor edit = mPreferences.edit();
		// A value outside 0..4 leaves the stored setting unchanged; commit still runs even if
		// nothing was put.
		if (normalNet >= 0 && normalNet <= 4) {
			edit.putInt(PREF_KEY_NORMAL_NETWORK, normalNet);
		}
		if (syncNet >= 0 && syncNet <= 4) {
			edit.putInt(PREF_KEY_SYNC_NETWORK, syncNet);
		}
		edit.commit();
	}

	@Override
	public String fetchThumb(String account, String local, String remote,
			int width, int heigth) {
		return findThumbPath(account, local, remote, width, heigth, true);
	}
	
	/**
	 * Returns a readable local copy first, else a cached copy at least as large as asked, else
	 * null. For example, with width 200 and height 0, a cache of 240x120 passes, because 240 >=
	 * 200 and a height of 0 or less accepts any height.
	 */
	String findThumbPath(String account, String local, String remote,
			int width, int heigth, boolean shouldFetchFromOnline) {
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(local)) {
			KscLocalFileService ser = (KscLocalFileService) mService
					.getSubService("local_file");
			FileStoreInfo info = ser.getInfo(account, local);
			
			final String localPath = info == null ? null : info.getPath();
			final File localFile = TextUtils.isEmpty(localPath) ? null
					: new File(localPath);
			if (null != localFile
					&& localFile.exists()
					&& localFile.isFile()
					&& localFile.canRead()) {
				return localPath;
			}
		}
		
		if (!TextUtils.isEmpty(remote)) {
			File cached = getFromCache(remote, shouldFetchFromOnline);
			if (null != cached
					&& cached.exists()
					&& cached.isFile()
					&& cached.canRead()) {
				
				// cached file names carry "_<width>_<height>" before a 4-char extension
				String name = cached.getName();
				// Example: "abc_240_180.jpg" loses ".jpg", then splits into [abc, 240, 180],
				// giving cacheWidth 240 and cacheHeight 180.
				name = name.substring(0, name.length() - 4);
				String[] size = name.split("_");
				int cacheWidth = Integer.parseInt(size[1]);
				int cacheHeight = Integer.parseInt(size[2]);
				
				if ((cacheWidth >= width || width <= 0)
						&& (cacheHeight >= heigth || heigth <= 0)) {
					return cached.getAbsolutePath();
				}
			}
		}
		return null;
	}
	
	@Override
	public void loadThumb(String account, String filename, String sha1,
			int width, int heigth, Bundle params, ICallback callback) {
		loadThumb(account, filename, sha1, width, heigth, params, callback,
				LEVEL_UI);
	}
	
	/**
	 * The task is built before the cache check. On a hit, notifyDone runs on the caller's thread
	 * with the path. On a miss, the task goes to the handler.
	 */
	public void loadThumb(String account, String filename, String sha1,
			int width, int heigth, Bundle params, ICallback callback, int level){
		ThumbTaskHandler$ThumbTask task = new ThumbTaskHandler$ThumbTask(mHandler,
				mService, account, filename, sha1, width, heigth, params,
				callback, level);

		// Goes through fetchThumb, so this lookup passes true for fetching from online to the
		// stores.
		final String path = fetchThumb(account, filename, sha1, width, heigth);
		if (!TextUtils.isEmpty(path)) {
			task.notifyDone(path, null);
		} else {
			mHandler.enqueue(task, true);
		}
	}
	
	/**
	 * With confirm false it only resolves and remembers the path. With confirm true it also makes
	 * sure a directory exists: a plain file in the way is deleted, and null is returned if that
	 * deletion, mkdirs or anything else fails.
	 */
	private File getCacheDir(boolean isExternal, boolean confirm) {
		File cacheDir;
		if (isExternal) {
			cacheDir = mExternalCacheDir;
		} else {
			cacheDir = mInternalCacheDir;
		}

		try {
			if (null == cacheDir) {
				cacheDir = new File(FileUtils.getStorageDir(mService, isExternal,
						false), THUMB_SUB_PATH);

				if (isExternal) {
					mExternalCacheDir = cacheDir;
				} else {
					mInternalCacheDir = cacheDir;
				}
			}

			if (!confirm) {
				return cacheDir;
			}

			if (cacheDir.exists()) {
				if (!cacheDir.isDirectory() && !cacheDir.delete()) {
					cacheDir = null;
				}
			}

			// Reached with a null cacheDir only when a non-directory could not be deleted; then
			// null is returned.
			if ((null != cacheDir) && !cacheDir.exists()) {
				if (!cacheDir.mkdirs()) {
					return null;
				}
			}
		} catch (Exception e) {
			cacheDir = null;
		}
		return cacheDir;
	}
	
	/**
	 * Same contract as getCacheDir, but for the originals folder, which is always placed on
	 * external storage.
	 */
	private File getOriginalDir(boolean confirm) {
		File original = mOriginalImageDir;
		try {
			if (original == null) {
				original = new File(FileUtils.getStorageDir(mService,
						true, false),
						THUMB_ORIG_PATH);
				mOriginalImageDir = original;
			}
			
			if (confirm) {
				if (original.exists()) {
					if (!original.isDirectory() && !original.delete()) {
						original = null;
					}
				}
				if ((null != original) && !original.exists()) {
					if (!original.mkdirs()) {
						return null;
					}
				}
			}
		} catch (Exception e) {
			original = null;
		}
		return original;
	}
	
	public synchronized File fetchFromOriginal(String remote) {
		return mOriginal.getCachedFile(remote, false);
	}
	
	/**
	 * Tries the stores in a fixed order, originals first, then external, then internal, and
	 * returns the first hit or null. It is synchronized with fetchFromOriginal on this object.
	 */
	private synchronized File getFromCache(String remote,
			boolean fetchFromOnline) {
		File cache = mOriginal.getCachedFile(remote, fetchFromOnline);
		if (null == cache) {
			cache = mExternal.getCachedFile(remote, fetchFromOnline);
		}
		if (null == cache) {
			cache = mInternal.getCachedFile(remote, fetchFromOnline);
		}
		return cache;
	}
	
	private long computeUserDataSize(String account) {
		// Sums the current totals of all three stores.
		long oSize = mInternal.getTotalSize()
				+ mExternal.getTotalSize()
				+ mOriginal.getTotalSize();
		return oSize;
	}
	
	private void cleanData(String account) {
		KscAccountService serv = (KscAccountService) mService
				.getSubService("account");
		// Stores are cleared only if the account service reports this account as logged in;
		// otherwise nothing is removed.
		if (serv.isLogined(account)) {
			mInternal.clear();
			mExternal.clear();
			mOriginal.clear();
		}
	}

	/**
	 * Maps the saved policy (0 to 4) and the current network type from NetworkHelpers to a yes or
	 * no. For example, policy 2 with type 1 gives true, while type 0 gives false. Policy 0 or any
	 * unknown policy always gives false, and 3 and 4 behave the same.
	 */
	public boolean checkNetwork(boolean asSync) {
		final String key = asSync ? PREF_KEY_SYNC_NETWORK
				: PREF_KEY_NORMAL_NETWORK;
		final int def = asSync ? DEF_SYNC_NETWORK : DEF_NORMAL_NETWORK;
		final int setting = mPreferences.getInt(key, def);
		final int state = NetworkHelpers.getNetworkType(mService);
		
		switch (setting) {
		case 0:
			return false;
		case 1:
			return (state != -1
					&& state != 0
					&& state != 1);
		case 2:
			return (state != -1
					&& state != 0);
		case 3:
		case 4:
			return (state != -1);
		}
		return false;
	}

	/**
	 * Hands a downloaded file to the external or internal store under the remote path and size,
	 * and returns the File that store gives back.
	 */
	File getStoreFile(String remotePath, int width, int heigth, File download,
			boolean isExternal) {
		final ThumbStore which = isExternal ? mExternal : mInternal;
		return which.putThumb(remotePath, width, heigth, download);
	}

	File getOriginalFile(String remotePath, File download) {
		// Originals are filed with width and height 0.
		return mOriginal.putThumb(remotePath, 0, 0, download);
	}
	
	/**
	 * Falls back to 240 when configDefaultThumbSize has never been called.
	 */
	int getDefThumbWidth() {
		return mPreferences.getInt(PREF_KEY_DEF_THUMB_WIDTH, DEF_THUMB_WIDTH);
	}
	
	int getDefThumbHeight() {
		return mPreferences.getInt(PREF_KEY_DEF_THUMB_HEIGHT,
				DEF_THUMB_HEIGHT);
	}
}
