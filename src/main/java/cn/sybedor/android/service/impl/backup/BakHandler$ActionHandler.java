/*
 * Works through file-diff rows on a looper thread and backs up each row whose path the account's
 * backup config enables. A row is first set to state 2001. Then processDiff resolves the remote
 * path, requires an unexpired login, and compares SHA-1 hashes. A changed file is queued as a
 * transport row, a changed directory is created remotely, and the row ends at state 2003. Any
 * exception along the way sets the row to state 2002 instead.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.provider.FileDiff;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.internal.OAuthApi;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.service.impl.KscCursorHandler;
import cn.sybedor.android.service.impl.transport.TransportParams;
import cn.sybedor.android.utils.Encode;

import java.io.File;

import org.apache.http.util.LangUtils;

class BakHandler$ActionHandler extends
		KscCursorHandler {
	/**
	 * Outer handler that supplies the resolver, the configuration and the account service this
	 * handler works with.
	 */
	private final BakHandler bakHandler;

	public BakHandler$ActionHandler(BakHandler bakHandler,
			Looper looper, Cursor cursor) {
		super(looper, cursor, false, 1000L);
		this.bakHandler = bakHandler;
	}
	
	protected boolean shouldBackup(FileDiff cursor){

		String path = cursor.getPath();
		String account = cursor.getAccount();
		return bakHandler.mConfig.getUserBakConfig(account).isBakEnabled(path);
	}
	
	@Override
	protected void handleCursor(Cursor cursor) {
		FileDiff diff = new FileDiff(cursor);

		// Rows that fail this check are neither processed nor written, so they keep whatever state
		// they had.
		if (shouldBackup(diff)) {
			try {
				// The state is committed before the work starts, so the row no longer matches
				// BakHandler's state=2000 query; if the work throws, the catch below overwrites it
				// with 2002.
				diff.setInt("state", 2001);
				diff.commitChange(bakHandler.mResolver);

				processDiff(diff);
			} catch (Exception e) {
				diff.setInt("state", 2002);
				diff.commitChange(bakHandler.mResolver);
			}
		}
	}

	private void processDiff(FileDiff diff) throws KscException {
		String account = diff.getAccount();
		String localPath = diff.getPath();
		// A null or empty remote path means no backup entry covers this local path; it is treated
		// as a failure and the row ends in state 2002.
		String remotePath = bakHandler.mConfig.getRemoteSeeder().resolveRemotePath(account, localPath);
		if (TextUtils.isEmpty(remotePath)) {
			throw new IllegalStateException("no available remotepath!");
		}
		
		OAuthApi api = bakHandler.mAccountServ.getUnexpiredApi(account);

		if (api == null) {
			throw new IllegalStateException("Account not login!");
		}
		
		// When remote metadata cannot be fetched, isSameContent returns false, so the file is sent
		// again rather than skipped.
		if (!isSameContent(api, remotePath, localPath)) {
			// 远程文件与本地文件内容不同，需要备份
			File file = new File(localPath);
			if (file.isFile()) {
				Uri uri = addTransport(account, localPath, remotePath);
				if (uri != null) {
					// The row id parsed from the inserted transport URI is stored on the diff,
					// linking this row to its upload.
					diff.setInt("trans_id", 
							(int) ContentUris.parseId(uri));
				} else {
					throw new KscException(403999,
							"Unknow why addTransport failed!");
				}
			} else {
				// 创建远程文件夹
				api.createFolder(remotePath);
			}
			diff.setInt("state", 2003);
			diff.commitChange(bakHandler.mResolver);
		} else {
			// 本地和远程文件一样，无需上传
			diff.setInt("state", 2003);
			diff.commitChange(bakHandler.mResolver);
		}
	}
	
	private boolean isSameContent(OAuthApi api, String remotePath,
			String localPath) {
		// The remote path is rewritten into request form before the metadata call.
		remotePath = KssFile.makeRequestPath(bakHandler.mResolver, remotePath);

		boolean isSame = false;
		try {
			// Any exception from the metadata request or from hashing the local file is swallowed,
			// and isSame stays false.
			isSame = LangUtils.equals(
					api.getMetadata(remotePath, false, -1, -1, -1, null, null).sha1,
					Encode.sha1(new File(localPath)));
		} catch (Exception e) {
			// 无法获取远程信息时视为内容不同
		}
		return isSame;
	}

	private Uri addTransport(String account, String localPath, String remotePath) {
		UserBakConfig config = bakHandler.mConfig.getUserBakConfig(account);

		TransportParams params = new TransportParams(account, true, localPath);
		// The backup=folderBackup extra is the same tag that BakHandler.buildSelection matches
		// when it later updates these rows. Priority is 30, and the net type is 10 for a
		// Wi-Fi-only account and 0 otherwise.
		params.addExtra("backup", "folderBackup");
		params.setPriority(30);
		params.setNetType(config.isOnlyWifi() ? 10 : 0);
		return bakHandler.mResolver.insert(TransProvider.getContentUri(), params.build(remotePath));
	}
}
