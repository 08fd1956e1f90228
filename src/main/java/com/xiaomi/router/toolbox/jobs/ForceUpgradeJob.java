package com.xiaomi.router.toolbox.jobs;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.FileProviderUtils;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.job.BaseJob;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Asks the upgrade API (grayUpgradeApp) about the installed app version and, when the returned
 * weight is 9, downloads that APK through the system DownloadManager over Wi-Fi with its
 * notification hidden. Control runs from start() through the API callback to startDownload(), and
 * then to a broadcast receiver for download completion that hashes the file and posts
 * ForceUpgradeEvent when it matches the expected MD5. A matching file already on disk skips the
 * download and posts the event at once, and a failed enqueue also posts it. The static
 * showForceUpgradeDialog() consumes that data: it opens the downloaded APK for install, or the
 * update assistant screen when the file is absent.
 */
@Deprecated
public class ForceUpgradeJob extends BaseJob {
	/**
	 * Differs from AppUpgradeJob's file name, so the two jobs keep separate files in the same
	 * update directory.
	 */
	public static String forceApkFileName = "FORCE_XMRouter.apk";
	/**
	 * Kept in a field so the receiver can unregister itself once the download ends.
	 */
	private BroadcastReceiver downloadReceiver;
	private SystemResponseData.GrayUpgradeData upgradeData;
	private boolean running;
	/**
	 * The id returned by enqueue; the receiver filters its query by this id.
	 */
	private long downloadId;
	private Context context;

	/**
	 * Carries the upgrade data that showForceUpgradeDialog needs to build its message.
	 */
	public static class ForceUpgradeEvent {
		public SystemResponseData.GrayUpgradeData getUpgradeData() {
			return upgradeData;
		}

		private final SystemResponseData.GrayUpgradeData upgradeData;

		public ForceUpgradeEvent(SystemResponseData.GrayUpgradeData upgradeData) {
			this.upgradeData = upgradeData;
		}
	}

	/**
	 * The receiver is registered on this context, so it has to stay alive until the download ends.
	 */
	public ForceUpgradeJob(Context context) {
		this.context = context;
		this.running = false;
	}

	@Override
	public String getJobName() {
		return "app_upgrade";
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void start() {
		running = true;
		try {
			// Lookup errors here, such as a missing package or auth info, are caught below and end
			// the job without an event.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String token = RouterBridge.getInstance().getAuthInfo().getToken();
			String locale = context.getResources().getConfiguration().locale.toString();
			String channelId = DebugFlags.getChannelId(context);
			// The request runs asynchronously; running stays true until one of the callbacks below
			// clears it or the download finishes.
			RouterApi3.grayUpgradeApp(String.valueOf(packageInfo.versionCode), channelId, token, locale,
					new GenericRequest.Callback2<SystemResponseData.GrayUpgradeResponse>() {
						@Override
						public void onSuccess(SystemResponseData.GrayUpgradeResponse response) {
							upgradeData = response.data;
							// Only weight 9 leads to a download; any other value ends the job with
							// no event.
							if (upgradeData.weight == 9) {
								startDownload();
							} else {
								running = false;
							}
						}

						@Override
						public void onFailure(RouterError error) {
							running = false;
						}
					}
			);
		} catch (Exception e) {
			RouterLog.error(e);
			running = false;
		}
	}

	private void startDownload() {
		File file = new File(StoragePaths.getUpdateDir(), forceApkFileName);
		// A matching file is reported straight away; a non-matching one is deleted so
		// DownloadManager writes a fresh copy.
		if (file.exists()) {
			String hash = Md5Utils.md5File(file);
			if (!TextUtils.isEmpty(hash) && hash.equals(upgradeData.hash)) {
				RouterLog.info("AppUpgradeJob", (Object) String.format("%s has downloaded", forceApkFileName));
				notifyDownloaded();
				running = false;
				return;
			} else {
				file.delete();
			}
		}

		// Unlike AppUpgradeJob, storage problems end this job silently, with no event posted.
		if (DisplayUtil.isSdCardAbsent()) {
			running = false;
			return;
		}

		if (DisplayUtil.isSdCardFull()) {
			running = false;
			return;
		}

		final DownloadManager.Request userRequest = new DownloadManager.Request(
				Uri.parse(upgradeData.link));
		userRequest.setTitle(context.getString(context.getApplicationInfo().labelRes));
		// A hidden notification needs API 11 or higher, so older versions keep the default
		// visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			userRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		// Wi-Fi only: DownloadManager holds the download until a Wi-Fi connection is available.
		userRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		String path = StoragePaths.getUpdateDir() + File.separator + forceApkFileName;
		userRequest.setDestinationUri(FileProviderUtils.getUriForFile(context, new File(path)));

		userRequest.setMimeType("application/vnd.android.package-archive");
		try {
			downloadId = ((DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(userRequest);
		} catch (Exception e) {
			// The event is still posted when enqueue fails; with no file on disk, the dialog's
			// button then opens the update assistant instead of an installer.
			EventBus.getDefault().post(new ForceUpgradeEvent(upgradeData));
			RouterLog.error(e);
			running = false;
			return;
		}
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context1, Intent arg1) {
				DownloadManager.Query q = new DownloadManager.Query();
				// Queries only this job's row, so a completion broadcast for another download
				// reads this job's unfinished status and changes nothing.
				q.setFilterById(downloadId);
				Cursor c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(q);
				if (c != null) {
					if (!c.moveToFirst()) {
						c.close();
						return;
					}
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// A successful or failed download ends the job and unregisters; other statuses
					// leave the receiver registered. On a failure or hash mismatch the file is deleted
					// and no event is posted.
					if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
						File downloaded = new File(StoragePaths.getUpdateDir(), forceApkFileName);
						// The file is hashed only after STATUS_SUCCESSFUL; a failed download
						// leaves the hash null, which is handled like a mismatch.
						String downloadedHash = status == DownloadManager.STATUS_SUCCESSFUL && downloaded.exists()
								? Md5Utils.md5File(downloaded) : null;
						if (!TextUtils.isEmpty(downloadedHash) && downloadedHash.equals(upgradeData.hash)) {
							notifyDownloaded();
						} else {
							RouterLog.info("AppUpgradeJob", (Object) String.format("%s hash mismatch", forceApkFileName));
							if (downloaded.exists()) {
								downloaded.delete();
							}
						}
						running = false;
						try {
							context.unregisterReceiver(downloadReceiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					c.close();
				}
			}
		};
		// The receiver fires on every DownloadManager completion broadcast until it unregisters
		// itself after a final status.
		context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void notifyDownloaded() {
		EventBus.getDefault().post(new ForceUpgradeEvent(upgradeData));
	}

	@Override
	public void onCancel() {
	}

	public static MLAlertDialog showForceUpgradeDialog(final Context context, final SystemResponseData.GrayUpgradeData upgradeData) {
		// The dialog cannot be cancelled and has only one button, so the user's only way out is to
		// upgrade.
		MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(context).setMessage(context.getString(R.string.force_upgrade_title))
				.setTitle(context.getString(R.string.force_upgrade_body))
				.setTitle(upgradeData.description).setCancelable(false)
				.setNegativeButton(R.string.force_upgrade_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						File file = new File(StoragePaths.getUpdateDir(), forceApkFileName);
						// Only the file's presence is checked here; the hash was verified before
						// the event that led to this dialog.
						if (file.exists()) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(FileProviderUtils.getUriForIntent(intent, file),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, UpdateAssistantActivity.class);
							intent.putExtra("app_force_update", true);
							context.startActivity(intent);
						}
					}
				})
				.create();
		dialog.show();
		return dialog;
	}

	@Override
	public boolean isPersistent() {
		return true;
	}
}
