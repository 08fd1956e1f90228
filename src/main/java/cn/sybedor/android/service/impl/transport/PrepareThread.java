/*
 * Prepares new transfer items, those in state -1, before execution, inspecting the local path for
 * uploads and the remote metadata for downloads. A file gets its type, size and SHA-1 recorded and
 * is added to the execute queue. A folder is created on the destination side, its child names are
 * added as new items through TransProvider, and the folder item itself is marked done with state
 * 4. Both cases set the _prepared flag.
 */
package cn.sybedor.android.service.impl.transport;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.sdk.exception.IKscError;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.KscTransportService;
import cn.sybedor.android.utils.Encode;
import cn.sybedor.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrepareThread extends AbsThread {
	private static final String THREAD_NAME = "TransPrepareThread - #";
	private static int sCount = 0;
	/**
	 * Error codes that make onError run the whole item again through innerRun instead of marking
	 * it failed.
	 */
	private static final Set<Integer> RETRY_ERROR ;

	static {
		RETRY_ERROR = new HashSet<Integer>();
		RETRY_ERROR.add(504110);
		RETRY_ERROR.add(504111);
		RETRY_ERROR.add(504113);
		RETRY_ERROR.add(504400);
	}
	
	private OAuthApi mApi = null;
	private File mFile = null;
	
	public PrepareThread(KscService service, TransportQueue queue) {
		super(service, queue);
		setName(THREAD_NAME + (sCount++));
	}
	
	@Override
	protected final int getInitState() {
		return -1;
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
		mItem.setInt("_prepared", 1);
		if (mItem.isDirectory())
			mItem.setInt("state", 4);
		commitChange();
		if (mItem.isFile())
			mTransportService.getExecuteQueue().addByOrder(mItem);
	}

	@Override
	protected void onError(Throwable e, KscTransportService.Wait wait) {
		int error = getError(e);
		if (RETRY_ERROR.contains(error)) {
			super.innerRun();
		} else {
			mItem.setInt("state", 3);
			mItem.setInt("error", error);
			commitChange();
		}
	}
	
	private void upload() throws KscException {
		if(mApi == null)
			mApi = getApi();
		mFile = new File(mFrom.intern());
		if(mFile.isDirectory()) {
			mItem.setInt("file_type", 1);
			mkdirs(mApi, mTo.intern());
			// Only direct child names are passed, and only when the folder is not empty.
			String[] childs = mFile.list();
			if ((null != childs) && (childs.length > 0))
				TransProvider.callAddChilds(mResolver, mId, childs);
		} else if(mFile.isFile()){
			mItem.setInt("file_type", 0);
			mItem.setLong("total_size", mFile.length());
			mItem.setString("sha1", Encode.sha1(mFile));
		} else {
			mFile = null;
			throw new KscException(403002, 
					"target is not a file or a folder!");
		}
		mFile = null;
	}

	private void download() throws KscException {
		if(mApi == null)
			mApi = getApi();
		SybedorFile kFile = metadata(mApi, mFrom.intern());
		if(kFile.isDirectory()) {
			mItem.setInt("file_type", 
					1);
			// For a download, the folder is created locally; failing to create it gives 403000.
			if (!FileUtils.mkdirs(mTo.intern()))
				throw new KscException(403000);
			String[] childs = getChilds(kFile);
			if ((null != childs) && (childs.length > 0))
				TransProvider.callAddChilds(mResolver, mId, childs);
		} else if(kFile.isFile()){
			mItem.setInt("file_type", 
					0);
			mItem.setLong("total_size", kFile.size);
			mItem.setString("sha1", kFile.sha1);
		} else {
			throw new KscException(240401, 
					"target is not a file or a folder!");
		}
	}
	
	/**
	 * Returns an empty array when the remote folder lists no children.
	 */
	private static String[] getChilds(SybedorFile kf) {
		List<String> result = new ArrayList<String>();
		for (int i =0; (kf.getChildren() != null) && 
				(i < kf.getChildren().size()); i++) {
			result.add(kf.getChildren().get(i).name);
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Unlike ExecuteThread, an IOException maps to 403000, and any other throwable that is not an
	 * IKscError maps to 403999.
	 */
	private static int getError(Throwable e) {
		int result = 403999;
		if(e instanceof IOException) {
			result = 403000;
		} else if(e instanceof IKscError) {
			result = ((IKscError)e).getErrorCode();
		}
		return result;
	}
	
	@Override
	public void recyleAll() {
		mApi = null;
		mFile = null;
		System.gc();
	}
}
