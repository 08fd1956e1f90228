/*
 * Backs up a local chat database archive and media tree to remote storage reached through
 * per-account OAuthApi instances, restores them, and lists the remote backups, serving all of it
 * as an AIDL stub inside a KscService host. startBackup and startRetrieve each start a thread that
 * runs doBackupWeixin or doWeixinRetrieve. Each job first claims mCurrentState through the
 * synchronized enterState, reports progress to the single mCallback, and returns the state to
 * WEIXIN_SERVICE_FINISH when it ends. Backup writes the list of local paths into a "<bytes>.size"
 * file and an "MMDataFiles.list" file beside the archive, then uploads the listed paths. Retrieve
 * downloads the first remote ".size" file it finds and treats its lines as the paths to restore.
 */
package cn.sybedor.android.service.impl.weixin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IWeixinCallback;
import cn.sybedor.android.service.aidl.IWeixinMessageBackupService;
import cn.sybedor.android.service.aidl.IWeixinMessageBackupService$Stub;
import cn.sybedor.android.service.aidl.Result;
import cn.sybedor.android.service.aidl.WeixinMessageRecord;
import cn.sybedor.android.service.aidl.WeixinResult;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.WeiXinMessageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host service calls the lifecycle methods (onCreate, onStart, onDestroy, event hooks), while
 * binder clients call the stub methods, possibly on other threads.
 */
public class WeixinMessageBackupService extends IWeixinMessageBackupService$Stub implements IKscService {

	private final KscService mService;
	private final KscAccountService mAccountService;
	private final SharedPreferences mPreferences;

	private static final String LOG_TAG = "WeixinMessageService";
	private static final String PREF_NAME = "service_weixin_message";
	/**
	 * The account name is appended to this prefix, so each account keeps its own last-backup time,
	 * e.g. "weixin_backup_latest_time.acc1".
	 */
	private static final String PREF_KEY_LATEST_WORKING = "weixin_backup_latest_time.";
	private static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Each backup has a local folder "<prefix>/<backupTime>_<phoneId>" holding the archive, the
	 * ".size" file and the list file.
	 */
	private static final String WEIXIN_BACKUP_DIR_PREFIX = SDCARD_DIR+"/test";
	private static final String WEIXIN_MEDIA_DIR = SDCARD_DIR+"/tencent/MicroMsg";

	/**
	 * Values of mCurrentState, returned as they are by getBackupStatus.
	 */
	public static final int WEIXIN_SERVICE_FINISH = 0;
	public static final int WEIXIN_SERVICE_BACKUP = 1;
	public static final int WEIXIN_SERVICE_RETRIEVE = 2;

	/**
	 * volatile because worker threads write it while binder threads read it through
	 * getBackupStatus; enterState is the only place where the check and the set are done together.
	 */
	private volatile int mCurrentState;
	/**
	 * Created in onCreate and set to null in onDestroy; reloadWeixinMessageRecords clears and
	 * refills this same instance on each load.
	 */
	private ArrayList<WeixinMessageRecord> mRecords;
	
	/**
	 * Names of the sub-services that must exist first; the constructor looks up "account" on the
	 * host.
	 */
	public static String[] getDepends() {
        return new String[]{ "account" };
    }
	
	public static ArrayList<AbsSubProvider<KssProvider>> createProvider(KssProvider provider, String dbName){
		return null;
	}

	public WeixinMessageBackupService(KscService service) {
		mCurrentState = WEIXIN_SERVICE_FINISH;
		mService = service;
		mAccountService = (KscAccountService)mService.getSubService("account");
		mPreferences = service.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate() {
		Log.i(LOG_TAG, "onCreate");
		// Must exist before loadBackupMessageRecords runs, because the reload adds records to this
		// list.
		mRecords = new ArrayList<WeixinMessageRecord>();
		mService.registerEventListener("IAccountService.LOGINED", this);
		mService.registerEventListener("IAccountService.LOGOUT", this);
		mService.registerEventListener("IAccountService.DELETE", this);
		mService.registerEventListener("IAccountService.EXPIRED", this);
		mCurrentState = WEIXIN_SERVICE_FINISH;
	}

	@Override
	public void onStart() {
		Log.i(LOG_TAG, "onStart");
	}
	
	/**
	 * Returns null when the path is not a directory or the lookup returns null, so callers check
	 * for both null and empty.
	 */
	private List<SybedorFile> getSybedorFileList(String account, String path) throws KscException {
		List<SybedorFile> lists = null;
		SybedorFile file = getSybedorFile(account, path);
		if (file != null && file.isDirectory()){
			lists = file.getChildren();
		}

		return lists;
	}

	private SybedorFile getSybedorFile(String account, String path) throws KscException {
		return getApi(account).getFileInfo(path);
	}
	
	/**
	 * Walks three remote levels: phone folders named "<phoneId>&<versionId>", data folders named
	 * "<root>&<userId>&<rand>", and backup folders named by a numeric backupTime.
	 */
	private void reloadWeixinMessageRecords(String account) throws KscException{
		if (mRecords != null){
			mRecords.clear();
		}
		
		List<SybedorFile> fl = getSybedorFileList(account, "/[MobileBackup]/[Weixin]");
		if (fl == null || fl.size() <= 0) return;

		for (SybedorFile phoneFile : fl){
			// With limit 2, "abc&3" gives phoneId "abc" and versionId 3; a name without "&" or
			// with a non-numeric version throws, and loadBackupMessageRecords turns that into the
			// result error.
			String[] phoneString = phoneFile.name.split("&", 2);
			String phoneId = phoneString[0];
			int versionId = Integer.valueOf(phoneString[1]);
			
			List<SybedorFile> dataFileList = getSybedorFileList(account, phoneFile.path);
			if (dataFileList != null && dataFileList.size() > 0){
				for (SybedorFile dataFile : dataFileList){
					String[] dataString = dataFile.name.split("&",3);
				    String root = dataString[0];
				    String userId = dataString[1];
				    String rand = dataString[2];
				    
				    List<SybedorFile> weixinList = getSybedorFileList(account, dataFile.path);
					if (weixinList != null && weixinList.size() > 0){
						for (SybedorFile weixinBackupFile : weixinList){
							if (weixinBackupFile.isDirectory()){
								// Only directories become records, and only when getFileListSize
								// finds a positive ".size" marker inside.
								long backupTime = Long.valueOf(weixinBackupFile.name);
								String path = weixinBackupFile.path;
								long fileSize = getFileListSize(account, weixinBackupFile);
								if (fileSize > 0){
									WeixinMessageRecord record = new WeixinMessageRecord(phoneId, versionId, rand, userId, root, backupTime, fileSize, path);
									mRecords.add(record);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Counts every child of each data folder, files included, with no size check, so the count can
	 * differ from the number of records that loadBackupMessageRecords returns.
	 */
	private int getWeixinMessageRecordsCount(String account) throws KscException{
		int size = 0;
		
		List<SybedorFile> fl = getSybedorFileList(account, "/[MobileBackup]/[Weixin]");
		if (fl == null || fl.size() <= 0) return size;

		for (SybedorFile phoneFile : fl){
			List<SybedorFile> dataFileList = getSybedorFileList(account, phoneFile.path);
			if (dataFileList != null && dataFileList.size() > 0){
				for (SybedorFile dataFile : dataFileList){
				    List<SybedorFile> weixinList = getSybedorFileList(account, dataFile.path);
					if (weixinList != null && weixinList.size() > 0){
						size += weixinList.size();
					}
				}
			}
		}
		
		return size;
	}
	
	/**
	 * Reads the byte total from the name of the "<bytes>.size" file that doBackupWeixin uploads,
	 * e.g. "6000.size" gives 6000. The first such file wins. A non-directory, or a directory with
	 * no marker, yields 0.
	 */
	private long getFileListSize(String account, SybedorFile file) throws KscException{
		if (file.isDirectory()){
			List<SybedorFile> kf = getSybedorFileList(account, file.path);
			
			if (kf != null && kf.size() > 0){
				for (SybedorFile f : kf){
					if (f.isFile()){
						String name = f.name;
						if (name.endsWith(".size")){
							String sizeString = name.replace(".size", "");
							return Long.parseLong(sizeString);
						}
					}
				}
			}
		}
		
		return 0L;
	}
	
	@Override
	public void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		// Clears and drops the record list, then removes the four listeners registered in
		// onCreate.
		mRecords.clear();
		mRecords = null;
		mService.unregisterEventListener("IAccountService.LOGINED", this);
		mService.unregisterEventListener("IAccountService.LOGOUT", this);
		mService.unregisterEventListener("IAccountService.DELETE", this);
		mService.unregisterEventListener("IAccountService.EXPIRED", this);
	}

	@Override
	public void onReceiveEvent(IKscService domain, Intent event) {
		// Account events are only logged; no state here changes on login or logout.
		if (domain != null)
			Log.i(LOG_TAG, "onReceiveEvent:" + event.getAction());
	}

	@Override
	public void onEventSent(Intent event) {
		Log.i(LOG_TAG, "onEventSent:" + event.getAction());
	}

	@Override
	public void onReceiveAction(Intent event) {
		Log.i(LOG_TAG, "onReceiveAction:" + event.getAction());
	}

	@Override
	public long needKeepService() {
		return 0;
	}
	
	/**
	 * Adds paths in pre-order, each directory before its children, and sums the lengths of files
	 * only. A folder holding files of 10 and 20 bytes adds 3 paths and returns 30. An unreadable
	 * folder, where listFiles returns null, adds 0.
	 */
	private long getFileList(ArrayList<String> l, File file){
		if (file == null || l == null) return 0;
		l.add(file.getAbsolutePath());
	
		if (file.isFile()){
			return file.length();
		}else{
			long size = 0;
			File [] fs = file.listFiles();
			if (fs != null){
				for (File f : fs){
					size += getFileList(l,f);
				}
			}
			
			return size;
		}
	}
	
	// Uploads the database archive, the media files and the file list of one backup.
	final void doBackupWeixin(String account, String phoneId, long backupTime) throws RemoteException{
		Throwable err = null;
		OAuthApi api = null;
		WeixinResult result = new WeixinResult("backup");
		
		// Refused while any backup or retrieve is running; the state is left untouched and the
		// error goes to the callback.
		if (!enterState(WEIXIN_SERVICE_BACKUP)){
			if (mCallback != null){
				result.setError(new Throwable("service state is not right"));
				mCallback.onError(result);
			}
			
			return;
		}
		
		ArrayList<String> l = new ArrayList<String>();
		
		// For backupTime 1700 and phoneId "p1" this is "<sdcard>/test/1700_p1/MMDataFiles.zip".
		File databaseFile = new File(WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+phoneId+"/"+"MMDataFiles.zip");
		if (!databaseFile.exists()){
			Log.v("HSG", "databaseFile not found, "+databaseFile.getAbsolutePath());
			// enterState has already set BACKUP, so each early return must reset the state, or
			// every later job would be refused.
			mCurrentState = WEIXIN_SERVICE_FINISH;
			if (mCallback != null){
				result.setError(new FileNotFoundException(databaseFile.getAbsolutePath()));
				mCallback.onError(result);
			}
			return;
		}

		File mediaFile = new File(WEIXIN_MEDIA_DIR);
		if (!mediaFile.exists()){
			Log.v("HSG", "media File not found, "+mediaFile.getAbsolutePath());
			mCurrentState = WEIXIN_SERVICE_FINISH;
			if (mCallback != null){
				result.setError(new FileNotFoundException(mediaFile.getAbsolutePath()));
				mCallback.onError(result);
			}
			return;
		}

		l.clear();
		// l now holds the media tree paths, and sumSize is the media bytes plus the archive bytes.
		long sumSize = getFileList(l, mediaFile);
		sumSize += databaseFile.length();
		// 5000 media bytes and a 1000-byte archive give "6000.size", which getFileListSize later
		// parses from the remote name.
		File configFile = new File(WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+phoneId+"/"+sumSize+".size");
		try {
			configFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		//list file name
		l.add(databaseFile.getAbsolutePath());
		// Order of the list: media tree in pre-order, then the archive, the ".size" file and the
		// list file. Folders come before their contents, so remote folders are created before
		// uploads into them.
		l.add(configFile.getAbsolutePath());
		String listFilePath = WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+phoneId+"/"+"MMDataFiles.list";
		// Added before the file is written; it is written just below, ahead of the upload loop
		// that checks each path exists.
		l.add(listFilePath);
		
		//write list file
		StringBuffer strbuf = new StringBuffer();
		// One absolute path per line, each ending in a newline, which readLineFromFile splits back
		// apart on retrieve.
		for (String s : l){
			strbuf.append(s+"\n");
		}
		FileOutputStream fos = null;
		try {
			// Overwrites the empty ".size" marker with the path list, so the marker carries the
			// total in its name and the paths in its content; getAllRetrieveFiles reads that
			// content. Default charset on both sides.
			fos = new FileOutputStream(configFile);
			fos.write(strbuf.toString().getBytes());
			fos.flush();
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		} catch (IOException e3){
			e3.printStackTrace();
		} finally {
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e4) {
					e4.printStackTrace();
				}
			}
		}
		// Writes the same path list to MMDataFiles.list.
		try {
			FileOutputStream lfos = new FileOutputStream(listFilePath);
			try {
				lfos.write(strbuf.toString().getBytes());
			} finally {
				lfos.close();
			}
		} catch (IOException e5) {
			e5.printStackTrace();
		}
		
		int total = 0;

		try {
			api = getApi(account);
			total = l.size();
			int count = 0;

			mCurrentState = WEIXIN_SERVICE_BACKUP;
			//put all files to remote server
			for (String locpath : l){
				File f = new File(locpath);
				// A missing path ends the loop with err set; files already uploaded stay on the
				// remote side.
				if (!f.exists()){
					err = new FileNotFoundException(locpath);
					break;
				}
				String remoteDir = WeiXinMessageUtil.getBackupPath(mService, backupTime);
				Log.v("HSG", "remoteDir "+remoteDir);
				String localDir = WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+phoneId;
				String mediaDir = WEIXIN_MEDIA_DIR;

				String dstPath = null;
				String fPath = f.getAbsolutePath();
				// Both trees go into one remote folder: "<sdcard>/tencent/MicroMsg/a/b.jpg"
				// becomes "<remoteDir>/a/b.jpg", and "<sdcard>/test/1700_p1/MMDataFiles.zip"
				// becomes "<remoteDir>/MMDataFiles.zip". String.replace replaces every occurrence
				// of the prefix.
				if (fPath.startsWith(mediaDir) || fPath.startsWith(localDir)){
					if (fPath.startsWith(localDir)){
						dstPath = fPath.replace(localDir, remoteDir);
					}else{
						dstPath = fPath.replace(mediaDir, remoteDir);
					}
					
					Log.v("HSG", "ready to upload file "+f.getAbsolutePath()+" to "+dstPath);
					if (f.isDirectory()){
						api.createFolder(dstPath);
					}else{
						api.upload(f, dstPath, null);
					}
				}else{
					continue;
				}

				//call onTransport
				if (mCallback != null){
					// count only grows while a callback is registered; total is the size of the
					// whole list.
					result.setTotalCount(total);

					count++;
					result.setAlreadyCount(count);
					
					result.setLocalFile(f.getAbsolutePath());
					result.setRemoteFile(dstPath);
					mCallback.onTransport(result);
				}else{
					Log.v("HSG", "mcallback is null");
				}
			}
        } catch (KscRuntimeException e) {
        	// The cause, when present, is passed on so the callback sees the underlying error.
        	err = e.getCause() != null ? e.getCause() : e;
            e.printStackTrace();
        } catch (KscException e) {
        	err = e.getCause() != null ? e.getCause() : e;
            e.printStackTrace();
        } finally{
        	// Runs before the final callbacks, so code in onComplete or onError can start the next
        	// job.
        	mCurrentState = WEIXIN_SERVICE_FINISH;
        }

		if (err == null) {
			if (mCallback != null) {
				result.setTotalCount(total);
				// The last-backup time is stored only after a full success with a callback
				// registered.
				setLatestWorkingTime(account, backupTime);
				mCallback.onComplete(result);
			}
		} else {
			if (mCallback != null) {
				result.setError(err);
				mCallback.onError(result);
			}
		}
	}

	protected final void upload(OAuthApi api,
			File file, String remotePath, IKscTransferListener listener)
			throws KscException, InterruptedException {
		api.upload(file, remotePath, listener);
	}


	/**
	 * A null API means the account has no unexpired login; the thrown KscException goes to the
	 * callers' error paths.
	 */
	private OAuthApi getApi(String account) throws KscException{
		OAuthApi api = mAccountService.getUnexpiredApi(account);
		if (api == null){
			throw new KscException(240106, "account not logined:"+account.intern());
		}
		
		return api;
	}
	
	@Override
	public void loadBackupMessageRecords(String account, ICallback callback) {
		Result result = new Result(account);
		
		try {
			reloadWeixinMessageRecords(account);
			// Reverses the records' own compareTo order.
			Collections.sort(mRecords, Collections.reverseOrder());
			result.setParcelableListResult(mRecords);
		} catch (Throwable e){
			result.setError(e);
		} finally {
			callback(result, callback);
		}
	}
	
	@Override
	public int getBackupMessageRecordsCount(String account){
		int size = 0;
		
		try {
			size = getWeixinMessageRecordsCount(account);
		} catch (Throwable e) {
			Log.e(LOG_TAG, "weixin record error", e);
		}
		
		return size;
	}
	
	@Override
	public long getLastBackupTime(String account) {
		// 0 when no backup for this account has completed.
		return mPreferences.getLong(PREF_KEY_LATEST_WORKING+account, 0);
	}

	private void setLatestWorkingTime(String account, long time) {
		// commit writes synchronously on the worker thread.
		mPreferences.edit().putLong(WeixinMessageBackupService.PREF_KEY_LATEST_WORKING + account, time).commit();
	}

	/**
	 * A null callback is skipped; a RemoteException from a dead client is only logged.
	 */
	private void callback(Result result, ICallback callback) {
		if (callback != null) {
			try {
				callback.done(result);
			} catch (RemoteException e) {
				Log.e(LOG_TAG, "Failed on callback.", e);
			}
		}
	}
	
	@Override
	public void startBackup(String account, String hashcode, long backupTime) {
		Log.v("HSG", "=======do Start Backup ===========");
		Thread thread = new Thread((new Runnable() {
			@Override
			public void run() {
				try {
					doBackupWeixin(account, hashcode, backupTime);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}));
		thread.start();
	}
	
	@Override
	public void startRetrieve(String account, String hashcode, long backupTime) {
		Log.v("HSG", "=======do Start retrieve ===========");
		Thread thread = new Thread((new Runnable() {
			@Override
			public void run() {
				try {
					doWeixinRetrieve(account, hashcode, backupTime);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}));
		thread.start();
	}
	
	/**
	 * Collects the file and its subtree in pre-order. When children are not loaded it fetches them
	 * with getFileInfo, and a KscRuntimeException there skips that subtree.
	 */
	public void getAllFiles(OAuthApi api,
			ArrayList<SybedorFile> lists, SybedorFile file){
		if (file == null) return;
		lists.add(file);
	
		if (file.isDirectory()){
			List<SybedorFile> fl = file.getChildren();
			if (fl == null){
				try {
					SybedorFile kf = api.getFileInfo(file.path);
					if (kf != null){
						List<SybedorFile> flist = kf.getChildren();
						if (flist != null){
							int k = flist.size();
							for (int j = 0; j < k; j++){
								SybedorFile f = flist.get(j);
								getAllFiles(api, lists, f);
							}
						}
					}
				} catch (KscRuntimeException e) {
					e.printStackTrace();
				}
			}else{
				int k = fl.size();
				for (int j = 0; j < k; j++){
					SybedorFile f = fl.get(j);
					getAllFiles(api, lists, f);
				}				
			}
		}
	}

	/**
	 * Collects missing ancestors from the bottom up, then creates them from the top down. For
	 * "/a/b/c.txt" with only "/a" present it creates "/a/b".
	 */
	private void createParent(File f){
		if (f == null) return;
		File parent = f.getParentFile();
		ArrayList<String> l = new ArrayList<String>();

		while (!parent.exists()){
			l.add(parent.getAbsolutePath());
			parent = parent.getParentFile();
		}
		
		for (int i = l.size() -1 ; i >= 0; i--){
			parent = new File(l.get(i));
			if (!parent.exists()){
				parent.mkdirs();
			}else{
				Log.v("HSG", "something is wrong");
			}
		}
	}
	
	private void createFile(File f) throws IOException{
		createParent(f);
		f.createNewFile();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, so "<dir>/../x" is rejected. The separator
	 * suffix stops a sibling such as "<dir>x" from matching. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String path, String dir){
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Appends each line without its terminator; on an IOException the lines read so far stay in
	 * al.
	 */
	private void readLineFromFile(String path, ArrayList<String> al){
		if (TextUtils.isEmpty(path) || al == null){
			return;
		}
		
		File file = new File(path);
		BufferedReader br = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String line = "";
			
			while ((line = br.readLine()) != null){
				al.add(line);
			}
		} catch (IOException e) {
			Log.v("WeixinMessageService", "read from file failed", e);
		} finally{
			if (br != null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Downloads the first ".size" file of the remote backup and reads the backed up file paths from it.
	public void getAllRetrieveFiles(OAuthApi api,
			ArrayList<String> paths, SybedorFile file, String localDir, String remoteDir){
		if (file == null) return;

		if (file.isDirectory()){
			String localPath = "";
			// Uses only children already loaded on the SybedorFile, with no remote fetch.
			List<SybedorFile> fl = file.getChildren();
			if (fl != null){
				int k = fl.size();
				for (int j = 0; j < k; j++){
					SybedorFile f = fl.get(j);
					String remotePath = f.path;
					Log.v("HSG", "getChildren path:"+remotePath);
					if (!remotePath.endsWith(".size")){
						continue;
					}
					try {
						// Removing remoteDir maps "<remoteDir>/6000.size" to
						// "<localDir>/6000.size".
						localPath = remotePath.replace(remoteDir, "");
						File local = new File(localDir, localPath);
						localPath = local.getAbsolutePath();
						try {
							createFile(local);
						} catch (IOException e) {
							e.printStackTrace();
						}
						api.download(remotePath, -1, local, false, null);
						Log.v("HSG", "download from "+remotePath+" to "+local+" success!");
						break;
					} catch (KscRuntimeException e) {
						e.printStackTrace();
						// Rethrown so doWeixinRetrieve reports the failure through its error path.
						throw e;
					}
				}				
			}
			Log.v("HSG", "local Path:"+localPath);
			// With no ".size" child, localPath stays empty, nothing is read, and the retrieve
			// completes with total 0.
			readLineFromFile(localPath, paths);
		}
	}

	// Downloads the files of one backup back to their local paths.
	protected void doWeixinRetrieve(String account, String hashcode,
			long backupTime) throws RemoteException{
		Throwable err = null;
		OAuthApi api = null;
		WeixinResult result = new WeixinResult("retrive");
		
		if (!enterState(WEIXIN_SERVICE_RETRIEVE)){
			if (mCallback != null){
				result.setError(new Throwable("service state is not right"));
				mCallback.onError(result);
			}
			
			return;
		}

		
		// The downloaded ".size" list lands in this "resources" subfolder of the backup folder.
		String localDir = WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+hashcode+"/"+"resources";
		String remoteDir = WeiXinMessageUtil.getBackupPath(mService, backupTime);
		Log.v("HSG", "remoteDir "+remoteDir);
		
		File f = new File(localDir);
		if (!f.exists()){
			f.mkdirs();
		}
		
		ArrayList<String> l = new ArrayList<String>();
		
		int total = 0;
		try{
			api = getApi(account);

			//get the list of backed up files
			SybedorFile remoteKf = api.getFileInfo(remoteDir);
			l.clear();
			getAllRetrieveFiles(api, l, remoteKf,localDir,remoteDir);
			total = l.size();
			int count = 0;
			String localPath = "";
			String remotePath = "";
			
			SybedorFile kf = null;
			mCurrentState = WEIXIN_SERVICE_RETRIEVE;
			//download all listed files
			for (String locp : l){
				String srcPath = null;
				String dstPath = null;
				boolean localfile = false;
				
				String backupDir = WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+hashcode;
				// Listed paths come from a downloaded file. Each must lie under the backup folder
				// or the media folder by both prefix and canonical check; other paths are skipped
				// without counting progress.
				if (locp.startsWith(backupDir) && isInsideDir(locp, backupDir)){
					// Reverses the backup mapping: "<backupFolder>/MMDataFiles.zip" maps back to
					// "<remoteDir>/MMDataFiles.zip".
					srcPath = locp.replace(backupDir, WeiXinMessageUtil.getBackupPath(mService, backupTime));
					dstPath = locp.replace(backupDir,WEIXIN_BACKUP_DIR_PREFIX+"/"+backupTime+"_"+hashcode);
					localfile = true;
				}else if (locp.startsWith(WEIXIN_MEDIA_DIR) && isInsideDir(locp, WEIXIN_MEDIA_DIR)){
					srcPath = locp.replace(WEIXIN_MEDIA_DIR, WeiXinMessageUtil.getBackupPath(mService, backupTime));
				}else{
					Log.v("HSG", "skip path outside backup folders: "+locp);
					continue;
				}

				Log.v("HSG", ">>ready to download "+srcPath);
				kf = api.getFileInfo(srcPath);
				f = new File(locp);

				// Entries from the backup folder are always downloaded. Media entries are fetched
				// only when missing locally, or when a local file's SHA-1 differs from the remote
				// sha1. Existing directories are left alone.
				if (localfile || !f.exists() || (f.isFile() && !Encode.sha1(f).equals(kf.sha1))){
					if (kf.isFile()){
						try {
							createFile(f);
							localPath = f.getAbsolutePath();
							remotePath = srcPath;
							api.download(srcPath, -1, f, false, null);
							Log.v("HSG", "download from "+remotePath+" to "+f+" success!");
						} catch (IOException e) {
							// An IOException from createFile is stored without stopping the loop,
							// so only the last one is reported.
							err = e;
							e.printStackTrace();
						}
					}else if (kf.isDirectory()){
						Log.v("HSG", "folder:"+kf.path);
						f = new File(locp);
						remotePath = kf.path;
						f.mkdirs();
						localPath = locp;
					}
				}else{
					Log.v("HSG", "localpath:"+f+" already exist.");
				}

				//call onTransport
				if (mCallback != null){
					// When an entry is skipped, localPath and remotePath still hold the previous
					// transfer's values.
					count++;
					result.setAlreadyCount(count);
					result.setTotalCount(total);
					result.setLocalFile(localPath);
					result.setRemoteFile(remotePath);
					mCallback.onTransport(result);
				}
			}
        } catch (KscRuntimeException e) {
        	err = e.getCause() != null ? e.getCause() : e;
            e.printStackTrace();
        } catch (KscException e) {
        	err = e.getCause() != null ? e.getCause() : e;
            e.printStackTrace();
        } finally{
        	// Releases the state before the final callbacks, as in backup.
        	mCurrentState = WEIXIN_SERVICE_FINISH;
        }

		if (err == null) {
			if (mCallback != null) {
				result.setTotalCount(total);
				// Unlike backup, a successful retrieve does not update the last-backup time.
				mCallback.onComplete(result);
			}
		} else {
			if (mCallback != null) {
				result.setError(err);
				mCallback.onError(result);
			}
		}
	}
	
	@Override
	public int getBackupStatus() {
		return mCurrentState;
	}

	/**
	 * Only this check-and-set is synchronized; the resets to FINISH elsewhere are plain volatile
	 * writes.
	 */
	private synchronized boolean enterState(int state){
		if (mCurrentState != WEIXIN_SERVICE_FINISH) return false;
		mCurrentState = state;
		return true;
	}
	
	/**
	 * One slot: registering replaces any earlier callback, and jobs read it from their own
	 * threads.
	 */
	private volatile IWeixinCallback mCallback = null;
	
	@Override
	public void registerCallback(IWeixinCallback callback) {
		mCallback = callback;
		Log.v("HSG", "==========registerCallback=============");
	}
}
