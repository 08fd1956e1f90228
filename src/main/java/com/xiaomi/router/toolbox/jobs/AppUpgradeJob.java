/*
 * Downloads an app APK over HTTP into the update directory, checks its MD5 against the expected
 * hash and reports each outcome as an AppUpgradeEvent on the default EventBus. start() first
 * reuses an already present file whose hash matches, then checks storage, then enqueues an OkHttp
 * call and returns. The callback streams the body into a version-specific temp file, posts
 * DOWNLOADING percentages, and only after the hash matches renames the temp file onto the fixed
 * APK name. The running flag is set in start() and cleared where a SUCCESS, FAIL or storage event
 * is posted, so isRunning() stays true while the asynchronous download is in flight.
 */
package com.xiaomi.router.toolbox.jobs;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.StoragePaths;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.job.BaseJob;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpgradeJob extends BaseJob {
	/**
	 * Name of the verified APK only; downloads are written to a temp name derived from it and are
	 * renamed to this name once the hash matches.
	 */
	public static String apkFileName = "XMRouter.apk";
	private SystemResponseData.AppVersionInfo versionInfo;
	/**
	 * Written from the caller's thread in start() and from the OkHttp callback thread afterwards.
	 */
	private boolean running;

	/**
	 * progress is only set for DOWNLOADING events and stays 0 for every other status.
	 */
	public static class AppUpgradeEvent {
		public AppUpgradeStatus status;
		public int progress;

		public AppUpgradeEvent(AppUpgradeStatus status) {
			this.status = status;
		}
	}

	public enum AppUpgradeStatus {
		SDCARD_IS_ABSENT,
		SDCARD_IS_FULL,
		DOWNLOADING,
		SUCCESS,
		FAIL;
	}

	public AppUpgradeJob(SystemResponseData.AppVersionInfo versionInfo) {
		this.versionInfo = versionInfo;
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
		// Reuse check: a file left by an earlier run that already matches the expected hash
		// finishes the job without any network traffic.
		File file = new File(StoragePaths.getUpdateDir(), apkFileName);
		if (file.exists()) {
			String hash = Md5Utils.md5File(file);
			// A null or empty hash never counts as a match, so an unreadable file falls through to
			// a fresh download.
			if (!TextUtils.isEmpty(hash) && hash.equals(versionInfo.upgradeInfo.hash)) {
				RouterLog.info("AppUpgradeJob", (Object) String.format("%s has downloaded", apkFileName));
				// Posts 100% and then SUCCESS, the same sequence listeners get from a real
				// download.
				AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.DOWNLOADING);
				event.progress = 100; // 已经下载完成的情况，直接报告100%
				EventBus.getDefault().post(event);

				event = new AppUpgradeEvent(AppUpgradeStatus.SUCCESS);
				EventBus.getDefault().post(event);

				running = false;
				return;
			}
		}

		// The storage checks come after the reuse check, so a verified APK already on disk
		// succeeds even when these checks would fail.
		if (DisplayUtil.isSdCardAbsent()) {
			AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.SDCARD_IS_ABSENT);
			EventBus.getDefault().post(event);

			running = false;
			return;
		}

		if (DisplayUtil.isSdCardFull()) {
			AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.SDCARD_IS_FULL);
			EventBus.getDefault().post(event);

			running = false;
			return;
		}

		// For example, version "2.0" gives "XMRouter.apk_2.0_temp.apk", so an interrupted download
		// never sits under the final name.
		final String tempFileName = String.format("%s_%s_temp.apk", apkFileName, versionInfo.upgradeInfo.version);
		final String upgradeLink = versionInfo.upgradeInfo.link;
		File tmpDir = new File(StoragePaths.getUpdateDir());
		// A plain file at the directory path would make mkdirs fail, so it is removed first.
		if (tmpDir.exists() && !tmpDir.isDirectory()) {
			tmpDir.delete();
		}

		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}

		Request request = new Request.Builder()
				.url(upgradeLink)
				.build();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once; start() ends here with running still true, and the callbacks
		// below finish the job.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Called when no response arrived; nothing has been written to disk yet.
				running = false;
				AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.FAIL);
				EventBus.getDefault().post(event);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				InputStream is = response.body().byteStream();
				int len = 0;
				byte[] buf = new byte[1024];
				int lastProgress = 0;
				double readLength = 0.0D;
				boolean knoweContextLen = false;
				double contentLen = 0.0D;

				File file = new File(StoragePaths.getUpdateDir(), tempFileName);
				FileOutputStream os = new FileOutputStream(file);
				// Sets the progress denominator: the Content-Length header if present, else the
				// catalog size if it is above 5242880, else a fixed guess of 12582912 with
				// knoweContextLen false.
				String cl = response.header("Content-Length");
				if (cl != null) {
					contentLen = Double.valueOf(response.header("Content-Length")).doubleValue();
					knoweContextLen = true;
				} else if (versionInfo.upgradeInfo.size > 5242880) {
					contentLen = versionInfo.upgradeInfo.size;
					knoweContextLen = true;
				} else {
					contentLen = 12582912;
					knoweContextLen = false;
				}

				try {
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
					readLength = readLength + (double) len;
					// Example with the fixed guess: after 6291456 bytes progress is
					// 6291456*100/12582912 = 50.0; once the guess is reached, the report is capped
					// at 99 below.
					double progress = readLength * 100.0D / contentLen;
					if (progress > lastProgress) {
						lastProgress = (int) progress;
						if (!knoweContextLen) {
							// 默认情况, 文件大小未知时, 不会走到100%, 否则会出现结束前就100的情况
							lastProgress = Math.min(lastProgress, 99);
						}
						AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.DOWNLOADING);
						event.progress = lastProgress;
						EventBus.getDefault().post(event);
					}
				}
				} catch (IOException e) {
					// A read error closes both streams and ends the job with FAIL.
					os.close();
					response.body().close();
					running = false;
					EventBus.getDefault().post(new AppUpgradeEvent(AppUpgradeStatus.FAIL));
					return;
				}

				os.close();

				file = new File(StoragePaths.getUpdateDir(), tempFileName);
				File targetFile = new File(StoragePaths.getUpdateDir(), apkFileName);
				// The temp file is checked against the same hash used by the reuse check, so only
				// a verified file ever takes the final name.
				String downloadedHash = file.exists() ? Md5Utils.md5File(file) : null;
				// On a mismatch the temp file is deleted, so the next start() downloads again from
				// scratch.
				if (TextUtils.isEmpty(downloadedHash) || !downloadedHash.equals(versionInfo.upgradeInfo.hash)) {
					RouterLog.info("AppUpgradeJob", (Object) String.format("%s hash mismatch", tempFileName));
					if (file.exists()) {
						file.delete();
					}
					running = false;
					AppUpgradeEvent failEvent = new AppUpgradeEvent(AppUpgradeStatus.FAIL);
					EventBus.getDefault().post(failEvent);
					return;
				}

				// Removes the previous APK so the verified temp file can take its name.
				if (targetFile.exists() && targetFile.isFile()) {
					targetFile.delete();
				}

				file.renameTo(targetFile);

				AppUpgradeEvent event = new AppUpgradeEvent(AppUpgradeStatus.SUCCESS);
				EventBus.getDefault().post(event);
				running = false;
			}
		});
	}

	@Override
	public void onCancel() {

	}
}
