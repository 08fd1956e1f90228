/*
 * Runs an account clean on the local-file service's worker thread and reports the outcome to the
 * optional callback, which is told once per run.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.Result;

class KscLocalFileService$1 implements Runnable {

	final KscLocalFileService service;
	private final ICallback callback;
	private final String account;
	private final boolean onlyNotExist;

	KscLocalFileService$1(KscLocalFileService kscLocalFileService,
			ICallback callback, String account, boolean onlyNotExist) {
		service = kscLocalFileService;
		this.callback = callback;
		this.account = account;
		this.onlyNotExist = onlyNotExist;
	}

	@Override
	public void run() {
		Exception e = null;
		boolean result = false;
		try {
			// Any throwable here is sent to the callback as the error and ends the run; a failure
			// inside the callback is ignored.
			result = service.cleanData(account, onlyNotExist);
		} catch (Throwable ee) {
			if (callback != null) {
				Result r = new Result(account);
				r.setError((ee == null) ? new Exception(
						"account isn't current, so can't clean with onlyNotExist.")
						: ee);
				try {
					callback.done(r);
				} catch (Exception ee2) {
				}
			}
			return;
		}

		if (callback != null) {
			Result r = new Result(account);
			// A false result from cleanData becomes an error, so a null error in the Result means
			// the clean succeeded.
			if (!result && e == null) {
				e = new Exception(
						"account isn't current, so can't clean with onlyNotExist.");
			}
			r.setError(e);
			try {
				callback.done(r);
			} catch (Exception ee) {
			}
		}
	}

}
