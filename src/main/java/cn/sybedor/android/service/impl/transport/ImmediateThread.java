/*
 * Runs one download at once: it first fetches the remote metadata itself, filling in the file
 * type, size, SHA-1 and prepared flag that PrepareThread would otherwise supply, then downloads as
 * ExecuteThread does. Upload items are rejected at construction and folders at prepare time. A
 * cancel makes the execute queue requery.
 */
package cn.sybedor.android.service.impl.transport;

import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.sdk.model.SybedorFile;
import cn.sybedor.android.service.KscService;

public class ImmediateThread extends ExecuteThread {
	
	public ImmediateThread(KscService service, TransItem item) {
		super(service, item);
		if (item.isUpload())
			throw new IllegalArgumentException(
					"Immediate Thread can only run download task!");
	}
	
	@Override
	protected void onProcess() throws KscException {
		prepare();
		super.onProcess();
	}
	
	@Override
	protected void onCancel() {
		mTransportService.getExecuteQueue().requery();
	}
	
	/**
	 * A remote entry that is neither file nor folder fails with 240401.
	 */
	private void prepare() throws KscException {
		OAuthApi api = getApi();
		SybedorFile mFile = metadata(api, mFrom);
		if (mFile.isFile()) {
			mItem.setInt("file_type", 0);
			mItem.setLong("total_size", mFile.size);
			mItem.setString("sha1", mFile.sha1);
			mItem.setInt("_prepared", 1);
		} else if (mFile.isDirectory()) {
			throw new IllegalArgumentException(
					"Immediate Thread can not download folder");
		} else
			throw new KscException(240401, 
					"target is not a file or a folder!");
	}
	
}
