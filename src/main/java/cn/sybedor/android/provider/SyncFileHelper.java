/*
 * Writes file metadata received from the sync service into the app's content provider, keeping
 * folder rows, their per-type statistics and shared-user folders in step with the server. Each
 * entry point loads the stored rows through cursor queries built by FileReq and compares them with
 * the incoming SybedorFile trees. It collects inserts in a ContentValues list and updates or
 * deletes in a ContentProviderOperation list, then flushes them with bulkInsert and applyBatch.
 * Deletes by path and folder rebuilds go through provider calls named "deletes" and
 * "build_folder". The instance methods use the resolver taken from the Context in the constructor,
 * while the static share helpers receive a resolver as an argument.
 */
package cn.sybedor.android.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.SybedorUser;
import cn.sybedor.android.sdk.model.ShareInfo;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.impl.fileinfo.KscFileInfoService;
import cn.sybedor.android.utils.MoreCloseables;
import cn.sybedor.android.utils.SortableMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncFileHelper {
	
	/**
	 * Used to read the preview count from ConfigFactory and passed on to setFolderStats.
	 */
	private final Context context;
	private final ContentResolver resolver;
	
	public SyncFileHelper(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}
	
	/*
	 * 插入节点信息到folder表中。
	 * 这个节点只有用于归类，不会去设置其他相关信息。
	 * 如果这个节点已经存在，则设置文件夹标记为 文件夹
	 * 如果这个节点不存在，则插入一条信息
	 */
	public boolean handleFolderFilterResult(List<String> list, String category, int type, Collection<String> refreshPath) {
		if (list == null) {
			Log.d("SyncFileHelper", "Meet null path list when handle folderFilter result.");
			return false;
		}
		// The raw paths, before collatePath, are added to refreshPath even when the database work
		// below fails.
		refreshPath.addAll(list);
		
		Cursor cursor = null;
		try {
			Map<String, KssFile> filterMap = new HashMap<String, KssFile>();
			// Runs before the folder query, so rows it creates can appear in filterMap.
			KssFolder.insertMissingPaths(resolver, list);
			cursor = resolver.query(FileReq.buildUriWithRule("/", 0, 
					127, FileReq.FileType.FOLDER, 1, FileReq.ActionRule.NOT_DO), null, null, null, null);
			// A null cursor throws here, is caught below and makes the method return false; an
			// empty cursor leaves filterMap empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				KssFile kf = new KssFile(cursor);
				filterMap.put(kf.getPath(), kf);
				cursor.moveToNext();
			}
			
			ArrayList<ContentValues> addList = new ArrayList<ContentValues>();
			ArrayList<ContentProviderOperation> modifyList 
				= new ArrayList<ContentProviderOperation>();
			KssFile kf;
			// A listed path that already has a folder row is taken out of filterMap and gets the
			// category as parent only when it lacks it; a path with no row becomes a new entry
			// under that category.
			for (String path : list) {
				path = FileProvider.collatePath(path);
				if (filterMap.containsKey(path)) {
					kf = filterMap.remove(path);
					if (!kf.hasParent(category)) {
						kf.setParent(category);
					}
					if (kf.needCommitChange()) {
						modifyList.add(ContentProviderOperation.newUpdate(kf.getUri())
								.withValues(kf.getUncommitedValues(true)).build());
					}
				} else {
					addList.add(new KssFile(resolver, path, category)
									.getUncommitedValues(false));
				}
			}
			
			// What is left in filterMap are folder rows not named in the list; each is marked with
			// the category and filter type, and only rows whose values actually changed are
			// queued.
			for (Map.Entry<String, KssFile> entry : filterMap.entrySet()) {
				kf = entry.getValue();
				kf.setFolder(category);
				kf.setFilterType(type);
				if (kf.needCommitChange()) {
					modifyList.add(ContentProviderOperation.newUpdate(kf.getUri())
							.withValues(kf.getUncommitedValues(true)).build());
				}
			}
			
			// Inserts run before the batched updates, and each list is sent only when it is
			// non-empty.
			if (addList.size() > 0) {
				ContentValues[] valuesArr = new ContentValues[addList.size()];
				resolver.bulkInsert(KssEntity.getContentUri(), 
						addList.toArray(valuesArr));
			}
			
			if (modifyList.size() > 0) {
				resolver.applyBatch(KssProvider.getAuthority(), modifyList);
			}
		} catch (Exception e) {
			Log.d("SyncFileHelper", 
					"Unscheduled exception when handle folderFilter result to DB.", e);
			return false;
		} finally {
			// Runs on every exit, including the early return from the catch block.
			MoreCloseables.closeQuietly("SyncFileHelper", cursor);
		}
		return true;
	}
	
	public boolean handleFileList(ContentResolver resolver, List<SybedorFile> list) {
		if (list == null) {
			return true;
		}
		boolean success = true;
		// Because of the short-circuit &&, once one file fails the remaining files are not handled
		// at all; a null list counts as success.
		for (SybedorFile f : list) {
			success = success && handleShareFile(resolver, f);
		}
		return success;
	}
	
	public boolean handleShareFile(ContentResolver resolver, SybedorFile file) {
		if (file == null) {
			return true;
		}
		// For a path such as "/|42|/docs" the user code is "42"; a path without that prefix ends
		// the method with false.
		String userCode = extractShareUserName(file.path);
		if (TextUtils.isEmpty(userCode)) {
			return false;
		}
		// The user map is read through the field resolver, while the resolver passed in is handed
		// on to saveShareFile.
		KssShareUser.UserMap userMap = KssShareUser.getMap(this.resolver);
		KssShareUser su = userMap.getUser(userMap.getIdByCode(userCode));
		
		if (su == null) {
			return false;
		}
		
		String.format("|%s|", userCode);
		// The file's paths are rewritten with the stored user name rather than the code taken from
		// the path.
		return saveShareFile(resolver, file, (String) su.get("s_user_name"));
	}
	
	private static String extractShareUserName(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// Accepts the code only at the very start, optionally after one slash. Trace "/|42|/a":
		// start = 1 + 1 = 2, end = 4, result "42"; "|42" with no closing bar yields null.
		if (path.charAt(0) == '|' || path.startsWith("/|")) {
			int start = path.indexOf('|') + 1;
			int end = path.indexOf('|', start);
			if (end > 0) {
				return path.substring(start, end);
			}
		}
		return null;
	}
	
	private static String findExistingShareFolder(ContentResolver resolver, String path) {
		path = KssShareFolder.normalizePath(path);
		KssShareFolder.ShareFolderMap folderMap = KssShareFolder.getMap(resolver);
		// Walks up one segment at a time until a known share folder matches. Trace "/a/b/c": end
		// starts at 6, so the first pass keeps "/a/b/c", then end 4 gives "/a/b" and end 2 gives
		// "/a"; at end 0 the loop stops, so "/" itself is never tried and null is returned if "/a"
		// is unknown.
		int end = path.length();
		while (!folderMap.containsPath(path) && end > 0) {
			path = path.substring(0, end);
			end = path.lastIndexOf('/');
		}
		return folderMap.containsPath(path) ? path : null;
	}
	
	private static boolean saveShareFile(ContentResolver resolver, SybedorFile file, String username) {
		if (file == null) {
			return true;
		}
		
		// With no enclosing share folder the result is null, and applySharePath then returns
		// false.
		String folder = findExistingShareFolder(resolver, file.path);
		return applySharePath(file, username, folder);
	}
	
	private static boolean applySharePath(SybedorFile file, String username, String fromFolder) { 
		if (file == null) {
			return true;
		}
		// An empty fromFolder stops the whole subtree with false before any path is changed.
		if (TextUtils.isEmpty(fromFolder)) {
			return false;
		}
		try {
			// Rewrites file.path in place; a failure is logged with the old path and rethrown, so
			// callers get the exception rather than false.
			file.path = KssShareFolder.toLocalPath(username, fromFolder, file.path);
		} catch (RuntimeException e) {
			Log.error("SyncFileHelper", 
					"Meet exception when transfore Share path. path=" + file.path 
					+ " , userName=" + username, e);
			throw e;
		}
		// Children are rewritten with the same user and fromFolder, recursing through the whole
		// tree.
		return applySharePaths(file.getChildren(), username, fromFolder);
	}
	
	private static boolean applySharePaths(List<SybedorFile> files, String username, String fromFolder) {
		if (files == null) {
			return true;
		}
		boolean success = true;
		for (SybedorFile f : files) {
			success = success && applySharePath(f, username, fromFolder);
		}
		return success;
	}
	/**
	 * 如果根节点是目录，则不允许有相同的子目录。
	 * 不通过是否删除来区别
	 */
	private static void removeDuplicatePaths(List<SybedorFile> subs) {
		// Keeps the first entry for each path and drops later ones, whether or not they are marked
		// deleted. After remove(i--), the following i++ lands on the element that slid into slot
		// i; for example [a, b, a, c] becomes [a, b, c] while count falls from 4 to 3.
		if (subs == null || subs.size() <= 1) {
			return ;
		}
		Set<String> pathSet = new HashSet<String>();
		int i = 0;
		int count = subs.size();
		while (i < count) {
			if (!pathSet.add(subs.get(i).path)) {
				subs.remove(i--);
				count --;
			}
			i ++;
		}
	}
	
	private boolean saveSingleFile(SybedorFile file) {
		// Null and directories give false; only plain files are saved here.
		if (file == null || file.isDirectory()) {
			return false;
		}
		
		String collated = FileProvider.collatePath(file.path);
		Cursor f_cursor = null;
		try {
			f_cursor = resolver.query(
					FileReq.buildUriWithRule(collated, 0, 0, FileReq.FileType.ALL, 
							3, FileReq.ActionRule.NOT_DO), 
					null, null, null, null);
			KssFile kf = null;
			// An existing row is merged with the server data; otherwise a new KssFile is built
			// from the file.
			if (f_cursor.moveToFirst()) {
				kf = new KssFile(f_cursor);
				kf.updateFromFile(resolver, file);
			} else {
				kf = new KssFile(resolver, file);
			}
			// The provider rebuilds the parent folder only when the row actually changed.
			if (kf.needCommitChange()) {
				kf.commitChange(resolver);
				ArrayList<String> folderList = new ArrayList<String>(1);
				folderList.add(kf.getParent());
				Bundle args = new Bundle();
				args.putStringArrayList("files", folderList);
				KssProvider.callProvider(resolver, KssProvider.getCallUri(), 
						"build_folder", null, args);
			}
		} catch (Exception e) {
			Log.d("SyncFileHelper", 
					"Unscheduled exception when handle Single SybedorFile to DB.", e);
			return false;
		} finally {
			MoreCloseables.closeQuietly("SyncFileHelper", f_cursor);
		}
		return true;
	}
	
	public boolean saveFile(SybedorFile file, Collection<String> refreshPaths) {
		if (file == null || TextUtils.isEmpty(file.path)) {
			Log.d("SyncFileHelper", "Meet null path when handler SybedorFile.");
			return false;
		}
		
		// Runs before the file/folder split, so the caller's child list is de-duplicated in place.
		removeDuplicatePaths(file.getChildren());
		
		if (file.isFile()) {
			return saveSingleFile(file);
		}
		
		final String collated = FileProvider.collatePath(file.path);
		Cursor f_cursor = null;
		try {
			final HashMap<String, KssFile> childMap = new HashMap<String, KssFile>();
			// query folder information
			f_cursor = resolver.query(
					FileReq.buildUriWithRule(collated, 0, 0, FileReq.FileType.FOLDER, 
							3, FileReq.ActionRule.NOT_DO), 
					null, null, null, null);
			KssFile kf = null;
			if (f_cursor.moveToFirst()) {
				kf = new KssFile(f_cursor);
				kf.updateFromFile(resolver, file);
			} else {
				kf = new KssFile(resolver, file);
			}
			// The folder cursor is closed before the variable is reused for the child query; the
			// finally block closes only the second cursor.
			MoreCloseables.closeQuietly("SyncFileHelper", f_cursor);
			
			// query children
			f_cursor = resolver.query(
					FileReq.buildUriWithRule(collated, 1, 1, FileReq.FileType.ALL, 
							3, FileReq.ActionRule.NOT_DO), 
					null, null, null, null);
			// Stored children are keyed by their path column so they can be matched against the
			// collated incoming paths.
			int pathIndex = f_cursor.getColumnIndexOrThrow("path");
			f_cursor.moveToFirst();
			while (!f_cursor.isAfterLast()) {
				KssFile child = new KssFile(f_cursor);
				childMap.put(f_cursor.getString(pathIndex), child);
				f_cursor.moveToNext();
			}
			
			// update children
			final ArrayList<ContentValues> addList = new ArrayList<ContentValues>();
			final ArrayList<ContentProviderOperation> modifyList 
				= new ArrayList<ContentProviderOperation>();
			KssFile sub;
			String curPath;
			Uri uri;
			
			final TypeDefine td = TypeDefine.getInstance();
			final int folderId = KssFolder.getMap(
					resolver).getFolderId(collated);
			final List<SybedorFile> children = file.getChildren();
			final int typeCount = td.getTypeCount();
			final int[] limits = td.getSizeLimits();
			
			HashSet<String> extSet = new HashSet<String>();
			HashSet<String> subFolders = new HashSet<String>();
			int fileCount = 0;
			long folderCreate = -1, folderModify = -1;
			
			// Per-type arrays are indexed by the type numbers TypeDefine returns for an extension;
			// -1 in typeCreate and typeModify means no value yet.
			int[] typeFileCount = new int[typeCount];
			String curName;
			String typePreviewName = null;
			SortableMap<String, Long> typeSubFiles = new SortableMap<String, Long>();
			String[] typeSubFilesName = new String[typeCount];
			SortableMap<String, Long>[] typeSubCreateTime 
				= new SortableMap[typeCount];
			long[] typeCreate = new long[typeCount];
			long[] typeModify = new long[typeCount];
			Arrays.fill(typeCreate, -1L);
			Arrays.fill(typeModify, -1L);
			for (int i = 0; i < typeSubCreateTime.length; i ++) {
				typeSubCreateTime[i] = new SortableMap<String, Long>();
			}
			
			// Caps how many names go into each preview string and each joined key list.
			int previewCount = ConfigFactory.getConfig(context).getPreviewCount();
			String ext;
			String baseName;
			Long createTimeInstance;
			int[] extTypes;
			int childCount;
			if (children != null) {
				// Sorted newest modify time first, with undated children ahead of dated ones, so
				// the first dated file seen carries the latest modify time.
				Collections.sort(children, modifyTimeComparator);
				childCount = children.size();
				for (SybedorFile child : children) {
					// Deleted children are not counted and are never taken out of childMap, so
					// their stored rows fall into the deletion step below.
					if (child.is_deleted) {
						childCount --;
						continue;
					}
					
					boolean isFile = child.isFile();
					sub = null;
					curPath = FileProvider.collatePath(child.path);
					if (!isFile) {
						// 获得文件的所有子文件夹
						subFolders.add(curPath);
					} 
					
					// A matched row is removed from childMap, so whatever remains afterwards has
					// no live counterpart in the server listing.
					if (childMap.containsKey(curPath)) {
						sub = childMap.remove(curPath);
						sub.updateInFolder(folderId, child);
						if (sub.needCommitChange()) {
							modifyList.add(ContentProviderOperation.newUpdate(sub.getUri())
									.withValues(sub.getUncommitedValues(false)).build());
						}
					} else {
						addList.add(new KssFile(resolver, child).getUncommitedValues(false));
					}
					
					if (isFile) {
						ext = KssFile.getExt(curPath, false);
						baseName = KssFile.getBaseName(curPath);
						// Preview entries have the form baseName=sha1.
						curName = new StringBuilder(String.valueOf(baseName)).append("=").append(child.sha1).toString();
						if (child.create_time == null) {
							createTimeInstance = null;
						} else {
							// Times are stored in seconds.
							createTimeInstance = child.create_time.getTime() / 1000l;
						}
						
						if (!TextUtils.isEmpty(ext)) {
							extSet.add(ext);
							extTypes = td.getTypesForExtension(ext);
							for (int type : extTypes) {
								// A file counts toward a type only when its size is at least that
								// type's limit; one file can count toward several types.
								if (limits[type] <= child.size) {
									// Names are joined with "/" up to previewCount; with
									// previewCount 2 and files a, b, c of this type, whose sha1
									// values are x, y and z, the string becomes "a=x/b=y".
									if (typeFileCount[type] < previewCount) {
										if (typeFileCount[type] == 0) {
											typeSubFilesName[type] = "";
										} else {
											typeSubFilesName[type] += "/";
										}
										typeSubFilesName[type] += curName;
									}

									typeSubCreateTime[type].put(curName, createTimeInstance);
									if (createTimeInstance != null) {
										// Create time keeps the maximum seen, whereas modify time
										// keeps the first value found, which the sort makes the
										// newest.
										typeCreate[type] = Math.max(
												typeCreate[type], createTimeInstance);
									}
									if (typeModify[type] == -1L && child.modify_time != null) {
										typeModify[type] = child.modify_time.getTime() / 1000l;
									}
									
									typeFileCount[type] ++;
								}
							}
						}
						
						// The same preview rule is applied over all files, whatever their type.
						if (fileCount < previewCount) {
							if (fileCount == 0) {
								typePreviewName = "";
							} else {
								typePreviewName += "/";
							}
							typePreviewName += curName;
						}
						
						typeSubFiles.put(curName, createTimeInstance);
						if (createTimeInstance != null) {
							folderCreate = Math.max(folderCreate, createTimeInstance);
						}
						if (folderModify == -1L && child.modify_time != null) {
							folderModify = child.modify_time.getTime() / 1000l;
						}
						
						fileCount ++;
					}
				}
			} else {
				childCount = 0;
			}

			// commit folder
			String[] typeMap = new String[typeCount];
			int len = typeSubCreateTime.length;
			for (int i = 0; i < len; i ++) {
				// Each type's names are cut down to the previewCount top keys of its SortableMap
				// of create times.
				typeMap[i] = KssEntity.joinTopKeys(typeSubCreateTime[i], previewCount);
			}
			kf.setTypeStats(typeFileCount, typeMap, typeSubFilesName, 
					typeCreate, typeModify);
			kf.setFolderStats(context, childCount, 
					KssFile.joinExtensions(extSet), fileCount, 
					KssEntity.joinTopKeys(typeSubFiles, previewCount), typePreviewName, 
					folderCreate, folderModify);
			// A folder with no stored row has no uri, so it is inserted instead of updated.
			if (kf.needCommitChange()) {
				uri = kf.getUri();
				if (uri == null) {
					addList.add(kf.getUncommitedValues(false));
				} else {
					modifyList.add(ContentProviderOperation.newUpdate(uri)
							.withValues(kf.getUncommitedValues(false)).build());
				}
			}
			
			//删除文件
			Set<String> deleteList = new HashSet<String>();
			// The share root is never deleted from here, even when it sits among the stale
			// children.
			childMap.remove(KssFolder.getShareRoot());//共享目录不需要平删除
			Collection<KssFile> remain = childMap.values();
			for (KssFile d : remain) {
				uri = d.getUri();
				// Stale rows whose type column is 0 are removed by path through the provider's
				// "deletes" call; other stale rows are deleted directly by uri, and those without
				// a uri are skipped.
				if (d.getInt("type") == 0) {
					deleteList.add(d.getPath());
					continue;
				}
				if (uri != null) {
					modifyList.add(ContentProviderOperation.newDelete(uri).build());
				}
			}
			if (deleteList.size() > 0) {
				Bundle args = new Bundle();
				args.putStringArrayList("files", 
						new ArrayList<String>(deleteList));
				KssProvider.callProvider(resolver, KssProvider.getCallUri(), 
						"deletes", null, args);
			}
			
			// Sub-folders named by the server get rows if they are missing and are reported to the
			// caller for refreshing.
			if (subFolders.size() > 0) {
				KssFolder.insertMissingPaths(resolver, subFolders);
				if (null != refreshPaths) {
					refreshPaths.addAll(subFolders);
				}
			}
			
			// Inserts for new children, and possibly for the folder itself, run before the batch
			// of updates and deletes.
			if (addList.size() > 0) {
				ContentValues[] valuesArr = new ContentValues[addList.size()];
				resolver.bulkInsert(KssEntity.getContentUri(), 
						addList.toArray(valuesArr));
			}
			
			if (modifyList.size() > 0) {
				resolver.applyBatch(KssProvider.getAuthority(), modifyList);
			}
			
		} catch (Exception e) {
			Log.d("SyncFileHelper", 
					"Unscheduled exception when handle SybedorFile to DB.", e);
			return false;
		} finally {
			MoreCloseables.closeQuietly("SyncFileHelper", f_cursor);
		}
		return true;
	}
	
	private void saveFileBatch(List<SybedorFile> files) 
			throws OperationApplicationException, RemoteException {
		// Each file is looked up by its own path, without collating. If it is not found and is
		// deleted, it is ignored; if it is not found otherwise, it is inserted. If it is found and
		// deleted, it is removed by uri; if it is found otherwise, it is updated when any value
		// changed. Each touched parent is rebuilt once at the end, and exceptions propagate to the
		// caller.
		if (files == null || files.isEmpty()) {
			return ;
		}
		Cursor cursor = null;
		ArrayList<ContentProviderOperation> modifyList 
			= new ArrayList<ContentProviderOperation>();
		ArrayList<ContentValues> addList 
			= new ArrayList<ContentValues>();
		HashSet<String> refreshSet = new HashSet<String>();
		
		try {
			KssFile kf;
			ContentValues values;
			for (SybedorFile file : files) {
				// The previous iteration's cursor is closed before each new query; the last one is
				// closed in finally.
				MoreCloseables.closeQuietly("SyncFileHelper", cursor);
				cursor = resolver.query(FileReq.buildUriWithRule(file.path, 
						0, 0, FileReq.FileType.ALL, 3,
						FileReq.ActionRule.NOT_DO), null, null, null, null);
				// A null cursor is treated like an empty one.
				if (cursor == null || cursor.getCount() <= 0) {
					if (file.is_deleted) {
						continue;
					}
					kf = new KssFile(resolver, file);
					addList.add(kf.getUncommitedValues(false));
					refreshSet.add(kf.getParent());
					continue;
				}
				cursor.moveToFirst();
				kf = new KssFile(cursor);
				if (file.is_deleted) {
					modifyList.add(ContentProviderOperation.newDelete(kf.getUri()).build());
				} else {
					kf.updateFromFile(resolver, file);
					values = kf.getUncommitedValues(false);
					if (values != null && values.size() > 0) {
						modifyList.add(ContentProviderOperation.newUpdate(kf.getUri())
								.withValues(values).build());
					}
				}
				refreshSet.add(kf.getParent());
			}
			
			if (!addList.isEmpty()) {
				ContentValues[] valuesArr = new ContentValues[addList.size()];
				resolver.bulkInsert(KssEntity.getContentUri(), 
						addList.toArray(valuesArr));
			}
			
			if (!modifyList.isEmpty()) {
				resolver.applyBatch(KssProvider.getAuthority(), modifyList);
			}
			
			if (!refreshSet.isEmpty()) {
				Bundle args = new Bundle();
				args.putStringArrayList("files", 
						new ArrayList<String>(refreshSet));
				KssProvider.callProvider(resolver, KssProvider.getCallUri(), 
						"build_folder", null, args);
			}
		} finally {
			MoreCloseables.closeQuietly("SyncFileHelper", cursor);
		}
	}
	
	public boolean saveShareInfo(KscFileInfoService infoService, 
			ShareInfo shareInfo, Collection<String> needRefreshFolders) {
		if (shareInfo == null) {
			Log.d("SyncFileHelper", "Meet null info when handler ShareInfo.");
			return false;
		}
		Cursor dbCursor = null;
		
		// Runs outside the try, so an exception from rebuild reaches the caller instead of
		// producing false.
		KssShareFolder.rebuild(resolver, shareInfo);
		try {
			//now, update share data
			Map<SybedorUser, Set<SybedorFile>> shareList = shareInfo.getShareMap();
			KssShareUser.UserMap userMap = KssShareUser.getMap(resolver);
			// Users still left in availableMap after the loop no longer share anything and are
			// deleted at the end.
			Map<String, KssShareUser> availableMap = userMap.getUsersByCode();
			String shareRoot = KssFolder.getShareRoot();
			String[] existChildren = KssFolder.getMap(resolver).queryChildPaths(shareRoot, 
					1, 1);
			// Starts as every current child folder of the share root; the folders of users still
			// present are taken out, and the rest are deleted.
			Set<String> deleteFolders = new HashSet<String>(Arrays.asList(existChildren));
			if (shareList != null && !shareList.isEmpty()) {
				KssShareUser s_user;
				for (Map.Entry<SybedorUser, Set<SybedorFile>> entry : shareList.entrySet()) {
					SybedorUser user = entry.getKey();
					Set<SybedorFile> files = entry.getValue();
					String userCode = String.valueOf(user.user_id);
					// A known user is renamed to the latest name and code; an unknown one is
					// inserted first.
					s_user = availableMap.remove(userCode);
					if (s_user == null) {
						s_user = userMap.getUser(
								userMap.getOrInsertId(user.user_name, userCode));
					} else {
						s_user.rename(resolver, user.user_name, userCode);
					}
					String folderPath = KssShareFolder.toLocalPath(s_user.getString(
							"s_user_name"), null, null);
					deleteFolders.remove(folderPath);
					
					if (files != null) {
						for (SybedorFile file : files) {
							// Each shared tree is rewritten with its own normalized path as
							// fromFolder, so no folder lookup is needed; the boolean result is
							// ignored.
							applySharePath(file, s_user.getString("s_user_name"), 
									KssShareFolder.normalizePath(file.path));
						}
					}
					// Saves each user's files as children of a folder at the user's local path; a
					// failure returns false at once, leaving later users unsaved and the server
					// cursor unchanged.
					if (!saveFile(new SybedorFile(folderPath, files), needRefreshFolders)) {
						return false;
					}
				}
			}
			Uri root = FileReq.buildUriWithRule(shareRoot, 0, 0, 
					FileReq.FileType.FOLDER, 3, null);
			dbCursor = resolver.query(root, null, null, null, null);
			KssFile kf = null;
			if (dbCursor.moveToFirst()) {
				kf = new KssFile(dbCursor);
			} else {
				kf = new KssFile(resolver, shareRoot, 0, null, 
						0l, null, null, "1");
			}
			// The share root's child count is the number of sharing users, and its other
			// statistics are reset.
			kf.setFolderStats(context, shareList == null ? 0 : shareList.size(), "", 0, null, null, -1l, -1l);
			kf.commitChange(resolver);
			
			if (!deleteFolders.isEmpty()) {
				Bundle args = new Bundle();
				args.putStringArrayList("files", 
						new ArrayList<String>(deleteFolders));
				KssProvider.callProvider(resolver, KssProvider.getCallUri(), 
						"deletes", null, args);
			}
			
			if (!availableMap.isEmpty()) {
				ArrayList<ContentProviderOperation> delList = new ArrayList<ContentProviderOperation>();
				Uri uri;
				for (KssShareUser u : availableMap.values()) {
					uri = u.getUri();
					if (uri != null) {
						delList.add(ContentProviderOperation.newDelete(uri).build());
					}
				}
				resolver.applyBatch(KssProvider.getAuthority(), delList);
			}
			
			// Stores the server cursor last, so it advances only after every write above has
			// succeeded.
			infoService.updateCursor(true, shareInfo.cursor);
		} catch (Exception e) {
			Log.d("SyncFileHelper", "Unscheduled exception when handle ShareInfo to DB.", e);
			return false;
		} finally {
			MoreCloseables.closeQuietly("SyncFileHelper", dbCursor);
		}
		
		return true;
	}
	
	/**
	 * 保存文件的所有变化到数据库。
	 * @param list 所有文件信息。
	 * @return 所有需要刷新的子目录的绝对路径
	 * @throws OperationApplicationException
	 * @throws RemoteException
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> saveFileChanges(List<SybedorFile> list) 
			throws OperationApplicationException, RemoteException {
		// Returns null for null or empty input.
		if (list == null || list.isEmpty()) {
			return null;
		}
		HashMap<String, SybedorFile> folders = new HashMap<String, SybedorFile>();
		HashMap<String, SybedorFile> folderDeletes = new HashMap<String, SybedorFile>();
		HashMap<String, SybedorFile> fileDeletes = new HashMap<String, SybedorFile>();
		HashMap<String, SybedorFile> files = new HashMap<String, SybedorFile>();
		
		// Splits the changes into four maps by directory flag and deleted flag, keyed by collated
		// path; a later entry with the same path replaces an earlier one.
		for (SybedorFile file : list) {
			HashMap<String, SybedorFile> dest = file.isDirectory() ? 
					(file.is_deleted ? folderDeletes : folders) : 
					(file.is_deleted ? fileDeletes : files);
			dest.put(FileProvider.collatePath(file.path), file);
		}
		
		// Merges file deletes with file updates; an update replaces a delete for the same path.
		HashMap<String, SybedorFile> change = (HashMap<String, SybedorFile>) 
				fileDeletes.clone();
		change.putAll(files);
		
		// Keeps only the topmost changed folders. With "/a" and "/a/b", the parent of "/a/b" is
		// "/a/", which starts with "/a/", so "/a/b" goes; the parent of "/a" is "/", which does
		// not, so "/a" stays.
		removeMatchedPaths(folders, folders.keySet(), true);
		removeMatchedPaths(folderDeletes, folderDeletes.keySet(), true);
		// File changes inside or below a changed folder are dropped. Against deleted folders
		// removeEqual is false, so a file directly in a deleted folder, whose parent equals the
		// root, is kept.
		removeMatchedPaths(change, folders.keySet(), true);
		removeMatchedPaths(change, folderDeletes.keySet(), false);
		
		// Deleted folders are removed by path through the provider before the remaining changes
		// are saved.
		if (!folderDeletes.isEmpty()) {
			Bundle args = new Bundle();
			args.putStringArrayList("files", 
					new ArrayList<String>(folderDeletes.keySet()));
			KssProvider.callProvider(resolver, KssProvider.getCallUri(), 
					"deletes", null, args);
		}
		ArrayList<SybedorFile> favorFiles = new ArrayList<SybedorFile>();
		favorFiles.addAll(change.values());
		favorFiles.addAll(folders.values());
		// Saves the kept file changes and the top-level folder changes together; the returned
		// paths are those folders.
		saveFileBatch(favorFiles);
		return new ArrayList<String>(folders.keySet());
	}
	
	private void removeMatchedPaths(HashMap<String, SybedorFile> target, 
			Set<String> comparedPaths, boolean removeEqual) {
		Set<String> filesMatched = new HashSet<String>();									
		for (String oldPath : target.keySet()) {
			for (String path : comparedPaths) {
				// Matches are gathered first and removed afterwards, because removing from a
				// HashMap while iterating its key set would throw.
				if (isPathUnder(oldPath, path, removeEqual)) {
					filesMatched.add(oldPath);
					break;
				}
			}
		}
		for (String p : filesMatched) {
			target.remove(p);
		}
	}
	
	private static boolean isPathUnder(String from, String root, boolean removeEqual) {
		// An empty from never matches, while an empty root matches everything.
		if (TextUtils.isEmpty(from)) {
			return false;
		}
		if (TextUtils.isEmpty(root)) {
			return true;
		}
		// Compares the parent directory of from, not from itself, with both sides ending in a
		// slash, so "/ab/x" does not count as under "/a".
		String fp = new File(from).getParent();
		if (!fp.endsWith("/")) {
			fp += "/";
		}
		if (!root.endsWith("/")) {
			root += "/";
		}
		
		// True when the parent lies under root; when removeEqual is false, a parent equal to root
		// does not count.
		return fp.startsWith(root) && (removeEqual || !TextUtils.equals(root, fp)); 
	}
	/**
	 * Orders by modify time, newest first; a file without a modify time sorts before any file that
	 * has one, and two undated files compare equal.
	 */
	private static final Comparator<SybedorFile> modifyTimeComparator = new Comparator<SybedorFile>() {
		@Override
		public int compare(SybedorFile lhs, SybedorFile rhs) {
			return compareModifyTime(lhs, rhs);
		}
		
		public int compareModifyTime(SybedorFile lhs, SybedorFile rhs) {
			int res = 0;
			if (lhs.modify_time != null && rhs.modify_time != null) {
				res = -lhs.modify_time.compareTo(rhs.modify_time);
			} else if (lhs.modify_time != null) {
				res = 1;
			} else if (rhs.modify_time != null) {
				res = -1;
			}
			return res;
		}
	};
}
