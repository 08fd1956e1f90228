/*
 * Owns a handler thread that works through file-diff rows in state 2000, lowest _id first. Login,
 * logout, database, network and mount events restart that work by requerying the cursor. The
 * resolver, config and account service fields are package-visible so the ActionHandler can use
 * them. It also pushes an account's Wi-Fi-only choice onto that account's queued folder-backup
 * transport rows.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.HandlerThread;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.provider.TransItem;
import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.transport.ITransportServiceDef;
import cn.sybedor.android.utils.SQLUtility;

public class BakHandler extends IEventListener$AbsEventListener implements
		ITransportServiceDef {

	private static final String THREAD_NAME = "BakHandler";

	ContentResolver mResolver;
	Configurations mConfig;
	KscAccountService mAccountServ;
	
	private BakHandler$ActionHandler mHandler;

	public BakHandler(KscService serv, EventDispatcher dispatcher) {
		mResolver = serv.getContentResolver();
		mConfig = Configurations.getInstance(serv);
		// The cast requires the "account" sub-service to be a KscAccountService; any other type
		// throws ClassCastException during construction.
		mAccountServ =(KscAccountService) serv.getSubService("account");
		HandlerThread thread = new HandlerThread(THREAD_NAME);
		thread.start();
		// The cursor is opened once here, on the constructing thread; every later event only
		// requeries it.
		mHandler = new BakHandler$ActionHandler(this, thread.getLooper(), getCursor());
	}

	@Override
	public void onLogined(String account) {
		mHandler.requery();
	}

	@Override
	public void onLogout(String account) {
		mHandler.requery();
	}

	@Override
	public void onDatabaseChanged() {
		mHandler.requery();
	}

	@Override
	public void onNetChanged() {
		// 网络连接变化，重新检测
		mHandler.requery();
	}

	@Override
	public void onMountStateChanged() {
		mHandler.requery();
	}

	@Override
	public void onSetOnlyWifi(String account, final boolean onlyWifi) {
		ContentValues values = new ContentValues();
		// The boolean is written into net_type on each transport row of this account that carries
		// the folderBackup extra. The single "account=?" placeholder in buildSelection is bound to
		// the account argument.
		values.put("net_type", onlyWifi);

		String selection = buildSelection(account);
		mResolver.update(TransProvider.getContentUri(), values, selection,
				new String[] { account });
	}

	private Cursor getCursor() {
		final String selection = "state=?";
		final String[] args = new String[] { String.valueOf(2000) };
		final String orderBy = "_id";

		return mResolver.query(FileDiff.getContentUri(), null, selection, args,
				orderBy);
	}

	private static String buildSelection(String account) {
		String fixSelect = TransItem.buildExtraSelection(true,
				"backup", "folderBackup");
		return SQLUtility.joinClauses("account=?", fixSelect);
	}
}
