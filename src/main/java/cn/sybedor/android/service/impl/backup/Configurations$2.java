/*
 * Maps a local path to its remote backup path using the account's matching backup entry. It
 * returns null when no entry covers the path. If the entry's remote path is empty, a default root
 * is used plus the sub-path. If a remote path is set, that path is used plus the sub-path.
 */
package cn.sybedor.android.service.impl.backup;

import android.text.TextUtils;

import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.UserBakConfig;

import java.io.File;

import org.apache.http.util.LangUtils;

class Configurations$2 implements Configurations$IRemoteSeeder {
	private final Configurations configurations;

	Configurations$2(Configurations configurations) {
		this.configurations = configurations;
	}

	@Override
	public String resolveRemotePath(String account, String localPath) {
		UserBakConfig config = configurations.getUserBakConfig(account);
		BakInfo info = config.findBakInfo(localPath);

		final String remotePath;
		if (info == null) {
			remotePath = null;
		} else if (TextUtils.isEmpty(info.getRemotePath())) {
			remotePath = buildDefaultRemotePath(account, localPath, info);
		} else if (LangUtils.equals(localPath, info.getRemotePath())) {
			remotePath = info.getRemotePath();
		} else {
			// 对于子文件夹需要计算对应的相对路径
			String diff = localPath.substring(info.getLocalPath().length());
			remotePath = info.getRemotePath() + diff;
		}
		return remotePath;
	}

	private String buildDefaultRemotePath(String account,
			String localPath, BakInfo info) {
		String bakPath = info.getLocalPath();
		String root;
		if (info.isCameraFolder()) {
			root = "/[Pictures]/[MobilePhoto]";
		} else {
			String name = new File(bakPath).getName();
			// Non-camera folders go under "/[MobileBackup]/<folder name>", so "/sdcard/Docs/x"
			// under entry "/sdcard/Docs" becomes "/[MobileBackup]/Docs/x".
			root = new File("/[MobileBackup]", name).getPath();
		}

		String diff = localPath.substring(bakPath.length());
		return root + diff;
	}
}
