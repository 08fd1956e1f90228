/*
 * Tracks the logged-in account and turns configuration, file, login and mount events into scan
 * requests on its own handler thread. scheduleScan queues one message per path, and the
 * ActionHandler walks that path and passes new or changed diffs to onScanResult. onScanResult
 * commits those still covered by an enabled entry and, if any were written, tells the dispatcher
 * the database changed. cancelScan drops queued scans but cannot stop one already running.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.UserBakConfig;

import java.io.File;
import java.util.List;

import org.apache.http.util.LangUtils;

public class FileScanner extends IEventListener$AbsEventListener implements IScanCallback {


	private Configurations configurations;
	private IEventListener listener;

	/**
	 * These two fields are package-visible so the ActionHandler can query rows and read the
	 * current account; account is null until a login and after a logout.
	 */
	ContentResolver resolver;
	String account;

	private Handler handler;

	public FileScanner(Context context, EventDispatcher listener) {
		this.listener = listener;
		resolver = context.getContentResolver();
		configurations = Configurations.getInstance(context);

		HandlerThread thread = new HandlerThread("FileScanner");
		thread.start();
		handler = new FileScanner$ActionHandler(this, thread.getLooper());
	}

	@Override
	public void onSetEnabled(String account, boolean enabled) {
		if (LangUtils.equals(account, this.account)) {
			if (enabled) {
				scanAccount();
			} else {
				cancelScan();
			}
		}
	}

	@Override
	public void onInsert(String account, BakInfo info) {
		if (LangUtils.equals(account, this.account) && info.isEnabled()) {
			scheduleScan(info.getLocalPath());
		}
	}

	@Override
	public void onUpdate(String account, BakInfo info) {
		if (LangUtils.equals(account, this.account) && info.isEnabled()) {
			scheduleScan(info.getLocalPath());
		}
	}

	@Override
	public void onFileChanged(String account, String localPath) {
		if (LangUtils.equals(account, this.account)) {
			File file = new File(localPath);
			// Hidden and .tmp files are dropped here. A changed file is scanned only when backup
			// is enabled for the account and the entry covering the file is enabled.
			if (configurations.getFileFilter().accept(file)) {
	
				UserBakConfig config = configurations.getUserBakConfig(account);
				if (config.isEnabled()) {
					BakInfo info = config.findBakInfo(localPath);
					if (info != null && info.isEnabled()) {
						scheduleScan(localPath);
					}
				}
			}
		}
	}

	@Override
	public void onMountStateChanged() {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		String state = Environment.getExternalStorageState();
		// Mounting triggers a full rescan of the account; any other storage state drops the queued
		// scans.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			scanAccount();
		} else {
			cancelScan();
		}
	}

	@Override
	public void onLogined(String account) {
		// Logging in again with the same account does nothing. A different account replaces the
		// current one, and all of its enabled entries are scanned.
		if (!LangUtils.equals(account, this.account)) {
			this.account = account;
			scanAccount();
		}
	}

	@Override
	public void onLogout(String account) {
		if (LangUtils.equals(account, this.account)) {
			cancelScan();
			this.account = null;
		}
	}

	@Override
	public void onScanResult(List<FileDiff> diffs) {
		// Runs on the scan thread. The config and entry are checked again because settings may
		// have changed between scheduling and the result.
		if (diffs != null) {
			int count = 0;
			for (FileDiff diff : diffs) {
				String account = diff.getAccount();
				UserBakConfig config = configurations.getUserBakConfig(account);
				if (config.isEnabled()) {
					
					BakInfo info = config.findBakInfo(diff.getPath());
					if (info != null && info.isEnabled()) {
						diff.commitChange(resolver);
						count += 1;
					}
				}
			}

			// At most one database-changed event is sent per batch, and only when at least one row
			// was committed.
			if (count > 0) {
				listener.onDatabaseChanged();
			}
		}
	}

	private void scanAccount() {
		// Queued scans are cleared first so a full rescan does not repeat paths that are still
		// pending.
		cancelScan();

		UserBakConfig config = configurations.getUserBakConfig(account);
		if (config.isEnabled()) {
			for (BakInfo info : config.getBaks()) {
				if (info.isEnabled()) {
					scheduleScan(info.getLocalPath());
				}
			}
		}
	}

	private void cancelScan() {
		handler.removeMessages(1000);
	}

	private void scheduleScan(String localPath) {
		final int what = 1000;
		// The message's obj is this scanner, which the ActionHandler casts to IScanCallback to
		// deliver results.
		final Message msg = handler.obtainMessage(what, this);
		final Bundle data = new Bundle();
		data.putString("extra_path", localPath);
		msg.setData(data);
		msg.sendToTarget();
	}
}
