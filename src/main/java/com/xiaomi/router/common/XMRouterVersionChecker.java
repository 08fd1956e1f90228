/*
 * Offers an app update described by an AppVersionInfo. showUpdateDialog shows the release notes,
 * and its buttons either install an APK that is already downloaded or start a DownloadTask. That
 * task's listener calls back onDownloadComplete, which renames the temporary file to the versioned
 * APK name and posts a notification. The downloading flag blocks a second download while one runs,
 * and forceUpdate makes the dialog non-cancelable and makes its cancel button end the process.
 * Static helpers read the installed package's version and the build channel.
 */
package com.xiaomi.router.common;

import com.xiaomi.router.common.util.DisplayUtil;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.api.OtherApi;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Set;

public class XMRouterVersionChecker {

	final Activity activity;
	protected String downloadUrl;
	protected String updateMessage;
	/**
	 * -1 means no version is known; file names then leave the version out.
	 */
	protected int versionCode = -1;
	protected boolean forceUpdate = false;
	/**
	 * Set in startDownload and cleared in onDownloadComplete on both success and failure, so a
	 * failed download can be retried.
	 */
	private boolean downloading;
	
	/**
	 * While this stays null, onUpdateCanceled does nothing.
	 */
	XMRouterVersionChecker$OnUpdateCanceledListener cancelListener = null;

	public XMRouterVersionChecker(Activity activity, OtherApi.AppVersionInfo appVerInfo) {
		this.activity = activity;
		this.downloadUrl = appVerInfo.downloadUrl;
		this.updateMessage = appVerInfo.description;
		this.versionCode = appVerInfo.versionCode;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	final void onDownloadComplete(String downloadUrl, String tempFileName, boolean showProgressInNotification, boolean succ) {
		// This is the same temporary path DownloadTask wrote to.
		final File downloadFile = new File(XMRouterApplication.miwifiDir, tempFileName);
		if (succ) {
			final String localUpdateFileName = getApkFileName();
			File updateFile = new File(XMRouterApplication.miwifiDir, localUpdateFileName);
			if(downloadFile.exists()) {
				// An existing versioned APK is removed first so the fresh download takes its name.
				if ( updateFile.exists() && updateFile.isFile() ) {
					updateFile.delete();
				}
				// 将下载完毕的文件路径重定向到标准路径
				downloadFile.renameTo(updateFile);
				// 删除内部存储中的同名临时文件
				File tempFile = new File(activity.getFilesDir(), tempFileName);
				if ( tempFile.exists() && tempFile.isFile() )
					tempFile.delete();
			}
			// Without progress notification, a success shows nothing. With it, the progress
			// notification (id 1) is replaced by one whose tap opens the renamed file as a package
			// archive.
			if (showProgressInNotification) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
				NotificationUtils.showNotification(
						installIntent, activity, null,
						activity.getString(R.string.upgrade_download_complete),
						activity.getString(R.string.upgrade_package_downloaded),
						1
				);
			}
		} else {
			// A failure also uses id 1, so it replaces the progress notification whether or not
			// progress was shown.
			NotificationUtils.showNotification(
					new Intent(), activity, null,
					activity.getString(R.string.upgrade_download_in_progress),
					activity.getString(R.string.upgrade_download_failed_plz_check_network),
					1
			);
		}
		downloading = false;
	}

	public void onUpdateCanceled() {
		if (cancelListener != null) {
			cancelListener.onCanceled();
		}
	}

	/**
	 * The checks run in order: a download already running, an unavailable SD card, a missing APK
	 * directory. Each one returns without starting, and only the first returns silently. The flag
	 * is set before the task starts, so repeated taps are ignored.
	 */
	public void startDownload(boolean showProgress, String tempFileName,
	                          String downloadUrl) {
		if (downloading) {
			return;
		}
		
		if (DisplayUtil.isSdCardUnavailable()) {
			Toast.makeText(activity, R.string.upgrade_sd_card_not_available, Toast.LENGTH_SHORT).show();
			return;
		}

		if (DisplayUtil.isApkDirMissing()) {
			Toast.makeText(activity, R.string.upgrade_no_apk_dir, Toast.LENGTH_SHORT).show();
			return;
		}
		
		downloading = true;
		if (showProgress) {
			Toast.makeText(activity, R.string.upgrade_downloading, Toast.LENGTH_SHORT).show();
		}
		new DownloadTask(this, tempFileName, downloadUrl, showProgress).execute();
	}
	
	public void downloadUpdate(boolean showProgressInNotification) {
		
		String tempFileName = null;
		// For example, package com.xiaomi.router at version 42 gives
		// com.xiaomi.router_42_temp.apk; getApkFileName yields the same name without _temp.
		if ( versionCode != -1 ) {
			tempFileName = String.format("%s_%d_temp.apk", activity.getPackageName(), versionCode);
		}else {
			tempFileName = String.format("%s_temp.apk", activity.getPackageName());
		}
		startDownload(showProgressInNotification, tempFileName, getDownloadUrl());
	}
	
	/**
	 * 获取本地更新文件名
	 */
	private String getApkFileName() {

		// This follows the naming scheme of downloadUpdate, so the install and existence checks
		// find the renamed download.
		if ( versionCode != -1 ) {
			return  String.format("%s_%d.apk", activity.getPackageName(), versionCode);
		}else {
			return String.format("%s.apk", activity.getPackageName());
		}
	
	}
	
	/**
	 * 通过包管理获取版本信息
	 */
	public static PackageInfo getPackageInfo3(Context ctx) {
		// Returns null after logging when the package can't be found, so callers must check for
		// null.
		PackageInfo info = null;
		PackageManager pm = ctx.getPackageManager();
		try {
			info = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.e(e.getMessage());
		}

		return info;
	}
	
	/**
	 * The file's existence isn't checked here; InstallClickListener calls this only after
	 * isApkDownloaded returns true.
	 */
	final void installApk() {
		
		final String localUpdateFileName = getApkFileName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(XMRouterApplication.miwifiDir, localUpdateFileName);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * First removes a file with the versioned name from internal storage, then checks for that
	 * name in miwifiDir.
	 */
	public boolean isApkDownloaded() {
		final String localUpdateFileName = getApkFileName();
		Set<String> localUpdateApkFileNames = new HashSet<String>();
		localUpdateApkFileNames.add(localUpdateFileName);
		deleteOldApks("[a-zA-Z0-9_.]+\\.apk", localUpdateApkFileNames, activity);
		return new File(XMRouterApplication.miwifiDir,
				localUpdateFileName).exists();
	}

	public static void deleteOldApks(String regExp,
	                                 final Set<String> localUpdateApkFileNames, Context context) {
		// 删除文件目录中名称在集合内且匹配正则的文件
		File[] fileList = context.getFilesDir().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// With a null set, no file is accepted, so nothing is deleted.
				if (localUpdateApkFileNames == null)
					return false;
				// A file is accepted only if its name is in the set and matches regExp; for
				// example, com.xiaomi.router_42.apk matches [a-zA-Z0-9_.]+\.apk.
				return (localUpdateApkFileNames.contains(filename)) ?
						filename.matches(regExp) : false;
			}
		});
		for (File file : fileList) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 通过包管理获取版本号
	 */
	public static int getVersionCode(Context ctx) {
		// -1 is returned when the package info is unavailable.
		int ver = -1;
		PackageInfo info = getPackageInfo3(ctx);
		if (info != null) {
			ver = info.versionCode;
		}
		return ver;
	}
	
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo3(context);
		if (info != null) {
			return info.versionName;
		}
		// An empty string is returned when the package info is unavailable.
		return "";
	}
	
	public static String getBuildChannel(Context context){
		String buildChannel;

		// Unsigned builds always report DEV and store it under build_channel. Signed builds read
		// the stored value and fall back to DEFAULT when none is stored.
		if(!BuildSettings.isSignedBuild) {
			buildChannel = "DEV";
			PreferenceUtils.putString2(context, "build_channel", buildChannel);
		}else {
			buildChannel = PreferenceUtils.getString2(context, "build_channel", "DEFAULT");
		}
		
		return buildChannel;
	}

	public boolean isUpdateAvailable(Context context) {
		// Any positive version code from AppVersionInfo counts as an update; the -1 sentinel and 0
		// don't. No comparison with the installed version is made here.
		return versionCode > 0;
	}

	public void showUpdateDialog() {
		// On a finishing activity the dialog is not shown, and the skip is only logged.
		if (activity.isFinishing() == false) {
			MLAlertDialog.Builder dialogBuilder = new MLAlertDialog.Builder(
					activity);
			dialogBuilder.setView(createMessageView(activity, updateMessage,
					forceUpdate)).setTitle(R.string.upgrade_title)
					.setMessage(R.string.upgrade_ask)
					.setPositiveButton(R.string.upgrade_ok, new InstallClickListener(this))
					.setNegativeButton(R.string.upgrade_cancel, new CancelClickListener(this))
					.setOnCancelListener(new CancelListener(this));
			// A forced dialog can't be dismissed by back or an outside touch, so CancelListener
			// doesn't fire and the user must pick a button.
			if (forceUpdate) {
				dialogBuilder.setCancelable(false);
			} else {
				dialogBuilder.setCancelable(true);
			}

			Dialog dialog = dialogBuilder.create();
			dialog.show();
		} else {
			Log.d("common/BasicVersionChecker",
					"the activity has been closed.");
		}
	}

	/**
	 * Builds the dialog's message body: 15 sp text, scrolling within a 200-pixel maximum height.
	 */
	public static View createMessageView(Context activity, String message, boolean forceUpgrade) {
		TextView textView = new TextView(activity);
		textView.setTextSize(15);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setMaxHeight(200);
		textView.setPadding(20, 0, 10, 0);
		textView.setTextColor(Color.BLACK);
		// A forced update prefixes the forced notice and a blank line and keeps the message
		// unchanged. Otherwise CRLF is turned into LF, and an empty or null message is passed
		// through as it is.
		if (forceUpgrade) {
			textView.setText(activity.getString(R.string.upgrade_forced)
					+ "\n\n" + message);
		} else {
			if(!TextUtils.isEmpty(message)){
				message = message.replace("\r\n", "\n");
			}
			textView.setText(message);
		}
		return textView;
	}
}
