/*
 * Synchronizes the file metadata for one remote path into the local provider, as a task run by the
 * sync scheduler. buildDbTask picks a request type from the path and the filter: an extension
 * listing, plain metadata, shared-folder metadata, or share info. run fetches the matching remote
 * data on a worker thread and hands it to the service. onDataReceived writes that data through the
 * file helper and collects subfolder paths into syncPaths. createSubTasks turns those paths into
 * child tasks with shifted depth ranges, or requests a share-root refresh when a shared-folder
 * sync did not succeed.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.DBTask;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.FileReq.ActionRule;
import cn.sybedor.android.provider.FileReq.FileType;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.KssFolder;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.provider.KssShareFolder;
import cn.sybedor.android.provider.KssShareUser;
import cn.sybedor.android.provider.KssShareUser.UserMap;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.sdk.model.ShareInfo;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.LangUtils;

public class KscFileInfoSyncTask extends AbsKscSyncTask{

	private final String folderId;
	/**
	 * Folder paths gathered during a sync; after a successful onDataReceived each one becomes a
	 * child task in createSubTasks. Cleared at the start of run and of onDataReceived, and filled
	 * from a replaced task in inheritFrom.
	 */
	private final HashSet<String> syncPaths;
	public KscFileInfoSyncTask(KscFileInfoService service, String key,
			Uri uri, OnTaskCompleteListener listener, int syncMode) {
		super(service, key, uri, listener, buildDbTask(new FileReq(uri)), syncMode);
		// Only extension-filter syncs (type 0) keep the filter string; run passes it to
		// listFilesByExtensions, and createSubTasks then gives children a depth range of 0 to 0.
		folderId = dbTask.getInt("type") == 0 ? req.getFilterExtensions() : null;
		syncPaths = new HashSet<String>();
	}
	
	@Override
	public String getKey() {
		// Appending the path keeps tasks for different paths of the same account under separate
		// keys in the handler's tasksByKey map.
		return key + "@" + req.path;
	}

	@Override
	protected void onPrepare() {
		// Filtered listings (type 0) skip this; every other type preloads the subfolders of
		// req.path that the provider already knows, using selection 2 for shared paths and 1
		// otherwise.
		if (dbTask.getInt("type") != 0) {
			// Collect the folders under current path.
			Uri uri = FileReq.buildUriWithRule(req.path, 1, 1, FileType.FOLDER,
					isShare() ? 2 : 1, ActionRule.NOT_DO);
			final ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, "name COLLATE LOCALIZED ASC");
			
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndexOrThrow("path");
					// moveToFirst on an empty cursor leaves it after the last row, so the loop
					// body runs zero times.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						String path = cursor.getString(index);
						syncPaths.add(path);
						cursor.moveToNext();
					}
				}finally{
					MoreCloseables.closeQuietly("KssFileInfoSyncTask", cursor);
				}
			}
		}
	}
	
	@Override
	public void run() {
		Thread t = Thread.currentThread();
		t.setName("FileInfo sync worker - running");
		super.run();
		
		OAuthApi api = this.getApi();
		// Stays true unless data was handed to the service; the finally block then ends the task
		// itself with state 7 and a null future. When getApi returns null, nothing is fetched and
		// no state is applied.
		boolean skip = true;
		if (api != null) {
			int type = -1;
			try {
				type = dbTask.getInt("type");
				Object obj = null;
				boolean fetched = false;
				syncPaths.clear();
				switch (type) {
					case 0:
						obj = api.listFilesByExtensions(folderId, 0);
						fetched = true;
						break;
					case 1:
						obj = api.getMetadata(req.path);
						fetched = true;
						break;
					// When the share owner named in the path has no local user id, fetched stays
					// false and the task ends through the finally block with no error set.
					case 2:
						UserMap map = KssShareUser.getMap(context.getContentResolver());
						final String user = KssShareFolder.parserShareUser(req.path);
						int uid = map.getIdByName(user);
						if (uid > 0) {
							String shareUserId = map.getUser(uid).getString("s_user_id");
							obj = api.getMetadata(KssFile.makeShareRequestPath(context
									.getContentResolver(), user, shareUserId, req.path));
							fetched = true;
						}
						break;
					case 3:
					case 4:
						obj = api.getShareInfo();
						fetched = true;
						break;
				}
				// A result that arrives after cancellation is dropped, leaving skip true.
				if (fetched && !isCancelled()) {
					service.syncTaskGotData(this, obj);
					skip = false;
				}
			} catch (Exception e) {
				if (e instanceof IKscError) {
					int error = ((IKscError)e).getErrorCode();
	                // Error 240401 on any type, or 240302 for a shared path, counts as target
	                // gone: the error object itself is passed on as data, so onDataReceived
	                // deletes the local entry. The return still runs the finally block, where skip
	                // is already false.
	                if (error == 240401
	                		|| (type == 2 && error == 240302)
	                		) {
	                	Log.warn("KssFileInfoSyncTask", "Target file/folder not exist.", e);
	                	service.syncTaskGotData(this, e);
	                	skip = false;
	                	return;
	                }
				}
				this.error = e;
				Log.warn("KssFileInfoSyncTask", "Meet exception when sync file info ", e);
				// Error 240106 also flags the account's authorization as expired; the error stays
				// on the task in either case.
				if (e instanceof IKscError && ((IKscError)e).getErrorCode() == 240106) {
					service.markAuthExpired(key);
				}
			} finally {
				if (skip) {
					applyState(7, this);
					setFuture(null);
				}
				t.setName("FileInfo sync worker - waiting");
			}
		}
	}
	
	@Override
	public void onDataReceived(Object obj) {
		boolean sucess = false;
		try {
			syncPaths.clear();
			// An error object here comes from run's not-found branch; deleting the local record of
			// req.path counts as success.
			if (obj != null && obj instanceof IKscError) {
				KssProvider.callProvider(context.getContentResolver(), KssProvider.getCallUri(),
						"delete", req.path, null);
				sucess = true;
			} else {
				switch (dbTask.getInt("type")) {
					case 0:
						List<?> list = (List<?>)obj;
						if (!isCancelled()) {
							sucess = fileHelper.handleFolderFilterResult((List<String>) list, folderId, req.filterType, syncPaths);
						}
						break;
					case 1:
						SybedorFile fileInfo = (SybedorFile)obj;
						if (!isCancelled()) {
							sucess = fileHelper.saveFile(fileInfo, syncPaths);
						}
						break;
					case 2:
						SybedorFile root = (SybedorFile)obj;
						if (!isCancelled()) {
							sucess = fileHelper.handleShareFile(context.getContentResolver(), root);
							// Shared folders need both the share bookkeeping and the regular file
							// save to succeed; saveFile is skipped if the first step fails.
							sucess = sucess && fileHelper.saveFile(root, syncPaths);
						}
						break;
					case 3:
					case 4:
						ShareInfo shareInfo = (ShareInfo)obj;
						if (!isCancelled()) {
							sucess = fileHelper.saveShareInfo(service, shareInfo, syncPaths);
						}
						break;
				}
			}
			// On an exception ready keeps its previous value, and the finally block still ends the
			// task with state 7.
			this.ready = sucess;
		} catch (Exception e) {
			error = e;
			Log.warn("KssFileInfoSyncTask", "Meet exception when sync file info ", e);
		}finally {
			applyState(7, this);
			setFuture(null);
		}
	}

	@Override
	protected void inheritFrom(AbsKscSyncTask oldTask) {
		super.inheritFrom(oldTask);
		// A deferred task keeps only the paths it collects itself; otherwise the replaced task's
		// paths are carried over and feed this task's createSubTasks.
		if (oldTask != null && !isDeferred() && oldTask instanceof KscFileInfoSyncTask) {
			this.syncPaths.addAll(((KscFileInfoSyncTask)oldTask).syncPaths);
		}
	}
	
	@Override
	protected Collection<AbsKscSyncTask> createSubTasks() {
		ArrayList<AbsKscSyncTask> tasks = null;
		if (isCancelled()) {
			// Returns null, not an empty list, when cancelled.
			return tasks;
		}
		tasks = new ArrayList<AbsKscSyncTask>();
		// A failed shared-folder sync refreshes the share root instead, down to the same absolute
		// depth. Example: depth 3 and depthTo 2 give a share-root request for depths 0 to 4.
		if (!ready && dbTask.getInt("type") == 2) {
			Uri uri = FileReq.buildFullUri(KssFolder.getShareRoot(), 0, 
					req.depthTo + req.depth - 1, FileType.ALL, 3, -1, 
					 null, 0, 2, null, 
					req.refreshRule, false, -1, null);
			tasks.add(new KscFileInfoSyncTask(service, key, uri, 
					this, getMergedSyncMode()));
		}else if (ready && !syncPaths.isEmpty()) {
			if (req.depthTo >= 1) { // Update sub folders.
				Iterator<String> it = syncPaths.iterator();
				while (it.hasNext()) {
					String path = it.next();
					// Depth ranges are relative to the request path, so they are shifted by how
					// much deeper the child is. Example: req.depth 2, depthFrom 1, depthTo 3 and a
					// child at depth 3 give offset 1 and a child range of 0 to 2.
					int offset = KssFile.getDepth(path) - req.depth;
					int depthFrom = req.depthFrom - offset, depthTo = req.depthTo - offset;
					if (!TextUtils.isEmpty(folderId)) {
						depthFrom = 0;
						depthTo = 0;
					}
					Uri uri = FileReq.buildFullUri(path, depthFrom, 
							depthTo, req.fileType, req.partSelection, -1, 
							  null, -1, 2, null, 
							req.refreshRule, false, -1, null);
					tasks.add(new KscFileInfoSyncTask(service, key, uri, 
							this, getMergedSyncMode()));
				}
			}
		}
		return tasks;
	}
	
	@Override
	protected boolean isSameKey(AbsKscSyncTask another) {
		if (!super.isSameKey(another)) return false;
		if (another == null || !(another instanceof KscFileInfoSyncTask)) return false;
		FileReq anthReq = another.req;
		// Key identity ignores the depth range; isMergeable adds that check on top.
		boolean ret = LangUtils.equals(req.path, anthReq.path)
			&& LangUtils.equals(req.fileType, anthReq.fileType)
			&& req.filterType == anthReq.filterType	
			&& LangUtils.equals(req.filterExt, anthReq.filterExt);
		return ret;
	}
	
	@Override
	protected boolean isMergeable(AbsKscSyncTask another) {
		if (another == null || !(another instanceof KscFileInfoSyncTask)) return false;
		FileReq anthReq = ((KscFileInfoSyncTask)another).req;
		boolean ret = isSameKey(another)
			&& req.depthFrom == anthReq.depthFrom
			&& req.depthTo == anthReq.depthTo
			;
		return ret;
	}

	@Override
	public int hashCode() {
		// Combines key with the four request fields that isSameKey compares.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, key);
		hash = LangUtils.hashCode(hash, req.path);
		hash = LangUtils.hashCode(hash, req.fileType);
		hash = LangUtils.hashCode(hash, req.filterType);
		hash = LangUtils.hashCode(hash, req.filterExt);
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("KssFileInfoSyncTask{");
		buf.append("syncMode=").append(syncMode);
		buf.append(" uri=").append(req.uri);
		buf.append("}");
		return buf.toString();
	}
	
	/**
	 * Assumes a non-null path. The share root gives type 3. A non-share path with an extension
	 * filter gives 0. A share path gives 4 at depth 2 and 2 when deeper. Anything else gives 1,
	 * and filters on share paths are dropped.
	 */
	private static DBTask buildDbTask(FileReq req) {
		String path = req.path;
		String share = KssFolder.getShareRoot();
		int type = 0;
		boolean isRoot = share.equals(path);
		boolean isShare = !isRoot && path.startsWith(share + "/");
		String filter = req.getFilterExtensions();
		boolean hasFilter = !isRoot && !isShare && !TextUtils.isEmpty(filter);
		if (isRoot) {
			type = 3;
		}else if (hasFilter) {
			type = 0;
		}else if (isShare) {
			if (req.depth == 2) {
				type = 4;
			}else {
				type = 2;
			}
		}else {
			type = 1;
		}
		// Type 4 is folded into 3 with the path reset to the share root. Example: share root plus
		// "/a" at depth 2 syncs the whole share info.
		if (type == 4) {
			type = 3;
			path = share;
		}
		return new DBTask(path, type, hasFilter ? filter : null);
	}
}
