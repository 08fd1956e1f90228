/*
 * Asks a server, via CredentialStore.getGrayUpgrade, whether an app upgrade applies to this app
 * version, channel, router model and locale, and when it does, downloads the APK over Wi-Fi with
 * DownloadManager. The download is checked against the server's MD5 hash before a GrayUpgradeEvent
 * is posted on the default EventBus. The upgradeData field links the request callback,
 * startDownload and the completion receiver, so it must be set before either of the others runs.
 * The static showForceUpgradeDialog reads the same cached file to either launch the installer or
 * open the update assistant screen.
 */
package com.xiaomi.router.toolbox.jobs;

import android.app.DownloadManager;
import android.app.NotificationManager;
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
import com.xiaomi.router.common.api.request.RequestSpec;
import com.xiaomi.router.common.api.util.api.CredentialStore;
import com.xiaomi.router.common.application.AppStorage;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.LogUtils;
import com.xiaomi.router.common.util.job.BaseJob;
import com.xiaomi.router.common.widget.dialog.CommonDialog2;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class GrayUpgradeJob extends BaseJob {

    private static final int FORCE_UPGRADE_REQUEST_CODE = 333;
    /**
     * One file name serves the pre-download check, the download destination, the completion hash
     * check and the dialog, so all of them refer to the same cached APK.
     */
    public static String forceApkFileName = "FORCE_XMRouter.apk";
    private Context context;
    /**
     * Set true by start and cleared when the job reaches an outcome; isRunning reports it.
     */
    private boolean running;

    /**
     * Id returned by enqueue; the receiver uses it to pick out this download among all
     * DownloadManager broadcasts.
     */
    private long downloadId;
    private NotificationManager notificationManager;

    private BroadcastReceiver downloadReceiver;

    /**
     * Filled in onSuccess and read later by startDownload and the receiver when they compare
     * hashes and build the event.
     */
    private SystemResponseData.GrayUpgradeData upgradeData;

    public GrayUpgradeJob(Context context) {
        this.context = context;
        this.running = false;
    }

    @Override
    public String getName() {
        return "app_upgrade";
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean keepAlive() {
        return true;
    }

    @Override
    public void start() {
        // Set before the asynchronous request so the job reports as running while the request is
        // still in flight.
        running = true;

        try {
            // getPackageInfo, the probe result lookup and the locale read can all throw; the catch
            // below logs the error and ends the job.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String routerModel = RouterBridge.getInstance().getProbeResult().getRouterModel();
            String locale = context.getResources().getConfiguration().locale.toString();
            CredentialStore.getGrayUpgrade(String.valueOf(packageInfo.versionCode), DebugFlags.getChannel(context), routerModel, locale, new RequestSpec.RequestCallback<SystemResponseData.GrayUpgradeResponse>() {
                @Override
                public void onSuccess(SystemResponseData.GrayUpgradeResponse result) {
                    upgradeData = result.data;
                    // A weight of exactly 9 is the only value that starts a download; any other
                    // weight ends the job with nothing downloaded.
                    if (upgradeData.weight == 9) {
                        startDownload();
                    } else {
                        running = false;
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    // A failed request only ends the job; nothing here retries it.
                    running = false;
                }
            });
        } catch (Exception ex) {
            MyLog.logException(ex);
            running = false;
        }
    }

    private void startDownload() {
        File file = new File(AppStorage.getDownloadDir(), forceApkFileName);
        // An APK left by an earlier run is reused when its MD5 matches the server hash, so the
        // event fires at once with no new download.
        if (file.exists()) {
            String fileHash = Md5Utils.md5File(file);
            if (!TextUtils.isEmpty(fileHash) && fileHash.equals(upgradeData.hash)) {
                MyLog.d("AppUpgradeJob", (Object) String.format("%s has downloaded", forceApkFileName));
                postUpgradeEvent();
                running = false;
                return;
            } else {
                // An empty hash or a mismatch means the file is stale or damaged, so it is removed
                // before a fresh download is written to the same path.
                file.delete();
            }
        }

        // With no external storage or a full card the job ends quietly, with no event.
        if (DisplayUtil.isSdcardAbsent()) {
            running = false;
            return;
        }

        if (DisplayUtil.isSdcardFull()) {
            running = false;
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeData.link));

        request.setTitle(context.getString(context.getApplicationInfo().labelRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // Restricted to Wi-Fi, so on other networks DownloadManager holds the download until Wi-Fi
        // is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        String destination = AppStorage.getDownloadDir()
                + File.separator + forceApkFileName;
        request.setDestinationUri(Uri.fromFile(new File(destination)));
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager;
        try {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            // When enqueueing fails, the event is still posted, so listeners learn of the upgrade
            // even though no file exists; the dialog would then find no file and open the update
            // assistant.
            EventBus.getDefault().post(new GrayUpgradeEvent(upgradeData));
            MyLog.logException(e);
            running = false;
            return;
        }
        // DOWNLOAD_COMPLETE is broadcast for every download, so the query filters on downloadId.
        // The receiver is unregistered on STATUS_SUCCESSFUL or STATUS_FAILED and stays registered
        // for other statuses.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager dm = (DownloadManager) GrayUpgradeJob.this.context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = dm.query(query);
                if (cursor != null) {
                    // An empty cursor means no row for this id, so the receiver returns and stays
                    // registered.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    int downloadStatus;
                    downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // The finished file is hashed again; only a match posts the event,
                            // otherwise the file is deleted and the job ends without one.
                            File apkFile = new File(AppStorage.getDownloadDir(), forceApkFileName);
                            String apkHash = Md5Utils.md5File(apkFile);
                            if (!TextUtils.isEmpty(apkHash) && apkHash.equals(upgradeData.hash)) {
                                postUpgradeEvent();
                            } else {
                                apkFile.delete();
                            }
                            GrayUpgradeJob.this.context.unregisterReceiver(downloadReceiver);
                            running = false;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            GrayUpgradeJob.this.context.unregisterReceiver(downloadReceiver);
                            running = false;
                            break;
                    }
                    cursor.close();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered only after enqueue succeeds, on the context the job was built with, which is
        // the same context the receiver later unregisters from.
        this.context.registerReceiver(downloadReceiver, filter);
    }

    private void postUpgradeEvent() {
        EventBus.getDefault().post(new GrayUpgradeEvent(upgradeData));
    }

    @Override
    public void cancel() {

    }

    /**
     * Builds and shows a non-cancelable dialog, so the user can close it only through the positive
     * button. Existence of the cached APK, not its hash, decides what that button does.
     */
    public static com.xiaomi.router.common.widget.dialog.CommonDialog2 showForceUpgradeDialog(final Context context, final SystemResponseData.GrayUpgradeData grayUpgradeData) {
        com.xiaomi.router.common.widget.dialog.CommonDialog2 dialog = new CommonDialog2.Builder(context)
                .setTitle(context.getString(R.string.force_upgrade_titile))
                .setMessage(context.getString(R.string.force_upgrade_body))
                .setMessage(grayUpgradeData.description)
                .setCancelable(false)
                .setPositiveButton(R.string.force_upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(AppStorage.getDownloadDir(), forceApkFileName);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The file URI comes from LogUtils.getUriForFile, which also receives
                            // the intent; the APK MIME type makes ACTION_VIEW open the package
                            // installer.
                            intent.setDataAndType(LogUtils.getUriForFile(intent, file), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UpdateAssistantActivity.class);
                            // The app_force_update extra tells UpdateAssistantActivity it was
                            // opened from this dialog because no cached APK was found.
                            intent.putExtra("app_force_update", true);
                            context.startActivity(intent);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Event carrying the server's upgrade data, posted only by this job on the default EventBus.
     */
    public static class GrayUpgradeEvent {

        private final SystemResponseData.GrayUpgradeData upgradeData;

        public SystemResponseData.GrayUpgradeData getUpgradeData() {
            return upgradeData;
        }

        public GrayUpgradeEvent(SystemResponseData.GrayUpgradeData upgradeData) {
            this.upgradeData = upgradeData;
        }
    }
}
