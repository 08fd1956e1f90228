/*
 * Executes prepared transfers: items in state 1 are uploaded or downloaded, then marked state 4
 * with a finish time, or state 3 with an error code. A download first looks for a local file with
 * the same SHA-1 to copy. Otherwise it streams into a per-item temporary file beside the target,
 * which is moved into place when complete. TransportListener turns transfer progress into cur_size
 * and speed values on the item and commits each update. A successful transfer registers the local
 * and remote pair with the local file service, and an upload also asks the file-info service to
 * refresh the destination.
 */
package cn.sybedor.android.service.impl.transport;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.http.KscSpeedManager;
import cn.sybedor.android.http.KscSpeedMonitor;
import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.FileStoreInfo;
import cn.sybedor.android.service.backup.image.PathUtils;
import cn.sybedor.android.service.impl.KscLocalFileService;
import cn.sybedor.android.service.impl.KscThumbService;
import cn.sybedor.android.service.impl.KscTransportService;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.FileUtils;
import cn.sybedor.android.utils.NetworkHelpers;

import java.io.File;

public class ExecuteThread extends AbsThread {
	
	private static final String LOG_TAG = "ExecuteThread";
	private static final String THREAD_NAME = "TransExecuteThread - #";
	private static int sCount = 0;
	
	/**
	 * Shared by every ExecuteThread; each listener takes a monitor keyed by item id from it, and
	 * speed is read back over SPEED_DUR.
	 */
	static final KscSpeedManager mSpeeder = new KscSpeedManager(6);
	private static final int SPEED_DUR = 5;
	private OAuthApi mApi = null;
	private File mFile = null;
	 
	private KscLocalFileService mLocalService;
	private KscThumbService mThumbService;
	
	/**
	 * Temporary download name in the target's folder, keyed by item id: item 42 downloads to
	 * .42.tmp, so a later attempt can resume from the same file.
	 */
	private static final String TMP_FILENAME_FORMAT = ".%d.tmp"; 

	public ExecuteThread(KscService service, TransportQueue queue) {
		super(service, queue);
		setName(THREAD_NAME + (sCount++));
		mLocalService = (KscLocalFileService)service.getSubService(
				"local_file");
		mThumbService = (KscThumbService)service.getSubService(
				"thumb");
	}
	
	/**
	 * This constructor sets no thread name and leaves mThumbService null, so geLocal skips its
	 * thumbnail fallback.
	 */
	public ExecuteThread(KscService service, TransItem item) {
		super(service, item);
		mLocalService = (KscLocalFileService)service.getSubService(
				"local_file");
	}

	@Override
	protected final int getInitState() {
		return 1;
	}

	@Override
	protected void onProcess() throws KscException {
		if (isUpload)
			upload();
		else
			download();
	}
	
	@Override
	protected void onSuccess() {
		// The finish state is committed before the local bookkeeping and the refresh event.
		mItem.setInt("state", 4);
		mItem.setLong("finish_time", 
				System.currentTimeMillis());
		commitChange();
		addLocalNode();
		if (isUpload)
			requestRefresh(mAccount, mTo.intern());
	}

	@Override
	protected void onError(Throwable e, KscTransportService.Wait wait) {
		int error = getError(e);
		mItem.setInt("state", 3);
		mItem.setInt("error", error);
		commitChange();
	}
	
	@Override
	protected void onReset() {
		if (mItem != null) {
			try {
				int netType = mItem.getInt("net_type");
				boolean allowFlow = (netType == 0);
				if(!NetworkHelpers.isNetworkAvailable(mService, allowFlow, true)) {
					this.interrupt();
					mItem.setInt("state", 0);
					commitChange();
				}
			} catch(Exception e) {
				Log.d(LOG_TAG, "onReset", e);	
			}
		}
	}
	
	/**
	 * Only a regular file is sent. An existing path that is not a file sends nothing and counts as
	 * success, while a missing path fails with 403002. mApi is reused across this thread's items.
	 */
	private void upload() throws KscException {
		if(mApi == null)
			mApi = getApi();
		mFile = new File(mFrom.intern());
		if (mFile.isFile()) {
			upload(mApi, mFile, mTo.intern(), new TransportListener(this, mItem));
		} else if(!mFile.exists()){
			mFile = null;
			throw new KscException(403002, 
					"target is not a file or a folder!");
		}		
		mFile = null;
	}

	/**
	 * If the local file found by SHA-1 is already the target, nothing is transferred and the item
	 * succeeds.
	 */
	private void download() throws KscException {
		if(!mItem.isFile())
			throw new IllegalArgumentException("target is not a file!");
		
		if(mApi == null) {
			mApi = getApi();
		}
		mFile = new File(mTo.intern());
		String sha1 = mItem.getString("sha1");
		File source = geLocal(mAccount, mFrom.intern(), sha1);
		boolean flag = mFile.equals(source);
		if (! flag) {
			File tmp = null;
			try {
				// Space is checked before copying or downloading; a shortfall fails with 403028
				// before any network use.
				if (isNoSpace())
					throw new KscException(403028);
				if (source != null) {
					flag = (FileUtils.prepareTarget(mFile)
							&& FileUtils.copy(source, mFile));
				} else {
					tmp = new File(mFile.getParent(),
							String.format(TMP_FILENAME_FORMAT, mId));
					// An existing temp file means an earlier attempt stopped partway, so the
					// download resumes.
					boolean resume = (tmp.isFile() && tmp.exists());
					download(mApi, mFrom.intern(), -1, tmp, resume,
							new TransportListener(this, mItem));
					// The target is replaced only after the full download has landed in the temp
					// file.
					flag = (FileUtils.prepareTarget(mFile)
							&& FileUtils.move(tmp, mFile));
				}
				if (! flag)
					throw new KscException(403000);
			} catch (Exception e) {
				// On 403028 or 403002, the partial temp file is deleted so a later attempt starts
				// fresh; on other errors it stays for resume. The exception is rethrown to
				// innerRun's retry loop.
				int errorCode = KscException.newException(e, null).getErrorCode();
				if (((errorCode == 403028) 
						|| (errorCode == 403002))
						&& (tmp != null) && tmp.exists())
					mApi.deleteTempFile(tmp);
				mFile = null;
				throw e;
			}
		}
	}
	
	/**
	 * Asks the local file service to fill in a saved path for this sha1 and remote path, and
	 * accepts it only if the file's SHA-1 matches. Otherwise it tries the thumbnail service's
	 * original copy with the same check, and returns null when neither matches.
	 */
	private File geLocal(String account, String path, String sha1) {
		FileStoreInfo fsi = new FileStoreInfo();
		fsi.setSha1(sha1);
		fsi.setRemote(path);
		mLocalService.updateInfoBySha1(account, fsi);
		String savePath = fsi.getPath();
		File result = null;
		if (!TextUtils.isEmpty(savePath) && verifySha1(savePath, sha1))
			result = new File(savePath);
		if ((result == null) && (mThumbService != null)) {
			File local = mThumbService.fetchFromOriginal(sha1);
			if ((local != null)
				&& verifySha1(local.getAbsolutePath(), sha1))
				result = local;
		}
		return result;
	}
	
	/**
	 * Arguments are account, remote path, local path, so the upload and download cases swap mTo
	 * and mFrom.
	 */
	private void addLocalNode() {
		if (isUpload)
			mLocalService.addNode(mAccount, mTo.intern(), mFrom.intern());
		else
			mLocalService.addNode(mAccount, mFrom.intern(), mTo.intern());
	}
	
	/**
	 * Sends a forced file refresh for the uploaded remote path, scoped to the account.
	 */
	private void requestRefresh(String account, String uri) {
		Uri fileUri = FileReq.buildUri(uri, 0, 0, 
				FileReq.FileType.FILE, -1, null, FileReq.ActionRule.FORCE, false);
		Intent event = new Intent("IFileInfoService.REFRESH", 
				fileUri);
		event.putExtra("IKscService.ACCOUNT", account);
		mService.sendEvent(mTransportService, event);
	}
	
	/**
	 * An IKscError keeps its code, a checked exception is wrapped by KscException.newInstance, and
	 * a RuntimeException stays 403999. A 403002 is reported as 403028 when a download lacks space.
	 */
	protected int getError(Throwable e) {
		int result = 403999;
		if(e instanceof IKscError) {
			result = ((IKscError)e).getErrorCode();
		} else if (!(e instanceof RuntimeException)) {
			result = KscException.newInstance(e, null).getErrorCode();
		}
		if ((result == 403002) && isNoSpace())
			result = 403028;
		return result;
	}
	
	/**
	 * Compares free space under the parent of the configured local file root with the item's
	 * total_size; uploads never count as short of space.
	 */
	private boolean isNoSpace() {
		if (isUpload) // don't care for upload space
			return false;
		long availableSpace = FileUtils.getAvailableSpace(PathUtils.getParentDir(
				ConfigFactory.getConfig(mService).getLocalFileRoot()));
		return availableSpace < mItem.getLong("total_size");
	}

	/**
	 * The hash compare ignores case, and an empty hash never matches.
	 */
	private static boolean verifySha1(String path, String sha1) {
		String verify = Encode.sha1(new File(path));
		return (!TextUtils.isEmpty(verify)) && verify.equalsIgnoreCase(sha1);
	}
	
	public static class TransportListener extends IKscTransferListener.KscTransferListener {
		
		private final KscSpeedMonitor speedMonitor;
		private final TransItem item;
		private final boolean isUpload;
		final ExecuteThread thread;
		
		/**
		 * Stays -1 until the first progress callback, so the first call only sets a baseline.
		 */
		private long lastCurSize = -1;
		
		TransportListener(ExecuteThread thread, TransItem item) {
			this.thread = thread;
			this.item = item;
			this.isUpload = item.isUpload();
			speedMonitor = mSpeeder.getMonitor("Localhost:" + item.getId());
		}
		
		@Override
		public void onUploadProgress(long curSize, long totalSize) {
			if (isUpload)
				updateProgress(curSize, totalSize);
		}

		@Override
		public void onDownloadProgress(long curSize, long totalSize) {
			if (! isUpload)
				updateProgress(curSize, totalSize);
		}

		/**
		 * Example: callbacks at 0, 100 and 250 bytes record nothing, then 100, then 150 into the
		 * monitor, and speed is updated after each recorded step. A repeated or smaller size
		 * records nothing, but cur_size is still set and committed on every call.
		 */
		private void updateProgress(long curSize, long totalSize) {
			if ((curSize > lastCurSize)	
					&& (lastCurSize >= 0)) {
				speedMonitor.record(curSize-lastCurSize);
				item.setLong("speed", mSpeeder.getSpeed(
						speedMonitor.getKey(), SPEED_DUR));
			}
			item.setLong("cur_size", curSize);
			lastCurSize = curSize;
			thread.commitChange();
		}

	}

	@Override
	public void recyleAll() {
		mApi = null;
		mFile = null;
		System.gc();
	}
	
}
