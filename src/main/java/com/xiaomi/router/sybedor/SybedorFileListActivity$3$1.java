/*
 * Remote callback for one queued delete. When the service reports it done, it calls deleteFiles
 * again with the same shortened list, so the next file is handled.
 */
package com.xiaomi.router.sybedor;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;

class SybedorFileListActivity$3$1 extends ICallback$Stub {
	final SybedorFileListActivity$3 outer;
	SybedorFileListActivity$3$1(SybedorFileListActivity$3 o) {
		outer = o;
	}
	@Override
	public void done(Result result) {
		outer.activity.deleteFiles(outer.files);
	}
}
