package com.xiaomi.router.sybedor;

import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.IFileOperService;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

/**
 * One deletion step: takes the head of the shared files list and asks the service to delete it.
 */
class SybedorFileListActivity$3 implements ServiceManager.Callback {
	final SybedorFileListActivity activity;
	final List files;
	
	SybedorFileListActivity$3(SybedorFileListActivity activity, List files) {
		this.activity = activity;
		this.files = files;
		}

	@Override
	public void onReady(ServiceManager s) {
		boolean queued = false;
		try {
            // remove(0) shrinks the same list that deleteFiles checks for emptiness. An empty list
            // throws here and is caught below.
            FileInfo info = (FileInfo) files.remove(0);

            ICallback callback = new SybedorFileListActivity$3$1(this);

            IFileOperService opService = s.getInterface(IFileOperService.class);
            IAccountService accountService = s.getInterface(IAccountService.class);
            // Once this delete is queued, only this callback calls deleteFiles on the same list, so
            // the next file is taken after this delete completes.
            opService.delete(accountService.getCurrentAccount(),
                    info.getPath(),
                    callback);
            queued = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Moves on to the remaining files when this one could not be queued.
            if (!queued) {
                activity.deleteFiles(files);
            }
        }
	}

}
