/*
 * Reacts to backup upload counts by sending a backup feed as a device log for this phone, at most
 * once per hour. Counts that arrive within the hour are stored as pending in the backup settings.
 * The next due report adds the pending counts to its new ones and clears them after a successful
 * send. When the stored add-feed time is 0, the payload is marked as a first backup and a local
 * notification is shown unless the router's push settings are quiet.
 */
package com.xiaomi.router.module.backuppic.feed;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsRetriever;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.module.localnotifcation.LocalNotificationHelper;
import com.xiaomi.router.module.localnotifcation.PhotoBackupNotificationSource;

public class DefaultOnReportListener implements OnReportListener {

	/**
	 * Created lazily on the first report that reaches sendDeviceLog; on every later report it is
	 * pointed at the current settings storage.
	 */
	BackupDeviceLogController logController;

	@Override
	public void onReport(int uploadedPicCount, int uploadedVideoCount) {
		// Negative counts are logged and clamped to zero, and a total of zero sends nothing. For
		// example, (-2, 3) becomes (0, 3) and is still reported.
		if (uploadedPicCount < 0 || uploadedVideoCount < 0) {
			L.warn("uploaded media count error pic {}, video {}", uploadedPicCount,
					uploadedVideoCount);

			if (uploadedPicCount < 0) {
				uploadedPicCount = 0;
			}

			if (uploadedVideoCount < 0) {
				uploadedVideoCount = 0;
			}
		}

		if (uploadedPicCount + uploadedVideoCount > 0) {
			sendDeviceLog(uploadedPicCount, uploadedVideoCount);
		}
	}

	private void sendDeviceLog(final int uploadedPicCount, final int uploadedVideoCount) {
		BackupSettingsStorage settingsStorage =
				BackupFacade.getInstance().getBackupSettings();
		// Without settings or an initialized facade, the counts are dropped rather than stored as
		// pending.
		if (settingsStorage == null || !BackupFacade.getInstance().isInitialized()) {
			return;
		}

		ensureLogController(settingsStorage);
		if (logController != null) {
			// Read before anything is saved, so it reflects the state before this report.
			final boolean shouldSendNotification = logController.isNeverReported();
			if (!logController.isReportDue()) {
				L.debug("delay sending feed");

				// Within the hour, the counts are added to pending with delayed set to true and
				// the settings are persisted; nothing is sent.
				logController.savePending(uploadedPicCount, uploadedVideoCount, true);
				BackupFacade.getInstance().saveSettings((BackupSettingsRetriever.OnSettingsSavedListener) null);

			} else {
				final OutgoingBackupFeedPayload payload = new OutgoingBackupFeedPayload();
				payload.setFirstBackup(shouldSendNotification);
				// Pending counts are added to the new ones. For example, pending 4 photos and 1
				// video plus 2 new photos gives photoNum 6 and videoNum 1.
				payload.photoNum = logController.getPendingPhotoNum() + uploadedPicCount;
				payload.videoNum = logController.getPendingVideoNum() + uploadedVideoCount;
				payload.path = settingsStorage.getLocationPath();
				payload.routerId = BackupFacade.getRouterPrivateId();

				if (payload.photoNum + payload.videoNum != 0) {
					String macAddress = getDeviceMac();
					L.debug("add backup completed device log {}, mac {}", payload.toJson(), macAddress);

					// Without a MAC address, this report's counts are kept pending, with delayed
					// set to false, for a later report.
					if (macAddress != null) {
						DeviceApi.addDeviceLog(macAddress, payload.toJson(),
								new ApiRequest.Listener<EmptyDef>() {
									@Override
									public void onSuccess(EmptyDef xqRouterHttpResult) {
										MyLog.debug("backup : suc to send device log");
										// Only a successful send clears the pending counts,
										// including those merged into this payload.
										logController.clearPending();
										BackupFacade.getInstance()
												.saveSettings((BackupSettingsRetriever.OnSettingsSavedListener) null);

									}

									@Override
									public void onFailure(RouterError error) {
										MyLog.info("backup : failed to send device log for {}", error);
										// On failure, only this report's counts are added back;
										// counts that were already pending stay stored because
										// clearPending is not called.
										logController.savePending(uploadedPicCount,
												uploadedVideoCount, false);
										BackupFacade.getInstance()
												.saveSettings((BackupSettingsRetriever.OnSettingsSavedListener) null);
									}
								});
					} else {
						logController.savePending(uploadedPicCount, uploadedVideoCount, false);
						BackupFacade.getInstance().saveSettings((BackupSettingsRetriever.OnSettingsSavedListener) null);
					}

					// Called right after the send is started, so the notification does not wait
					// for the device log result.
					sendPushNotification(shouldSendNotification, payload);
				}
			}
		}
	}

	/**
	 * Prefers the MAC cached in preferences; otherwise it reads the MAC from WifiUtil and caches
	 * the upper-cased value. Returns null when neither source yields a value.
	 */
	private String getDeviceMac() {
		String deviceMac = null;
			String macAddr = PreferenceUtil.getString(XMRouterApplication.appContext,
					"com.xiaomi.router.deviceapi.macaddress", null);
			if (!TextUtils.isEmpty(macAddr)) {
				deviceMac = macAddr.toUpperCase();

			} else {
				macAddr = WifiUtil.getMacAddress(XMRouterApplication.appContext);
				if (!TextUtils.isEmpty(macAddr)) {
					deviceMac = macAddr.toUpperCase();
					PreferenceUtil.putString(XMRouterApplication.appContext, "com.xiaomi.router.deviceapi.macaddress",
							deviceMac);
				}
			}


		return deviceMac;
	}

	private void ensureLogController(BackupSettingsStorage settingsStorage) {
		if (logController == null) {
			logController = new BackupDeviceLogController(settingsStorage);

		} else {
			logController.setStorage(settingsStorage);
		}
	}

	private void sendPushNotification(final boolean shouldSendNotification,
									  final OutgoingBackupFeedPayload payload) {
		// Only first-backup reports look up push settings; quiet settings or a failed lookup show
		// no notification.
		if (shouldSendNotification) {
			DeviceWifiAccessController
					.getPushSettings(new ApiRequest.Listener<WifiPushSettings>() {
						@Override
						public void onSuccess(WifiPushSettings settings) {
							if (!settings.quiet) {
								Context context = XMRouterApplication.appContext;
								PhotoBackupNotificationSource notificationSource =
										new PhotoBackupNotificationSource(context,
												payload.photoNum, payload.videoNum, payload.path);

								LocalNotificationHelper.showNotification(context, notificationSource);
								MyLog.info("send backup notification");
							} else {
								MyLog.debug("quiet mode, discard backup notification");
							}
						}

						@Override
						public void onFailure(RouterError error) {
							MyLog.debug(
									"failed to get push settings before send backup notification for {}",
									error);
						}
					});
		}
	}

}
