/*
 * Sticky service that keeps a network listener alive so that a Wi-Fi connection can start a
 * backup. Control runs from a connect event to onWifiAvailable, which checks for Wi-Fi, then auto
 * login, then initBackup on a direct router connection, then registerBackupCallbacks, then
 * startFileListing from either the settings listener or the initialized listener, and finally
 * queryBackupStatus. The filesListed flag, set by the status callback, makes listing a one-time
 * step for each service instance.
 */
package com.xiaomi.router.module.backuppic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.backup.helpers.L;

public class BackupStickyService extends Service {
    /**
     * Static flag that is true from onCreate until onDestroy.
     */
    private static boolean running = false;
    /**
     * Package-visible so the status callback can set it; once it is true, startFileListing does
     * nothing.
     */
    boolean filesListed = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, BackupStickyService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        L.info("BackupStickyService onCreate");
        running = true;

        registerNetworkListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.debug("BackupStickyService onStartCommand");

        // return sticky so that we could listen all wifi connected event for trigger the backup task
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        L.info("BackupStickyService onDestroy");
        running = false;
        BackupFacade.getInstance().releaseManager(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerNetworkListener(Context context) {
        NetworkMonitor.getInstance().register(context);
        NetworkMonitor.getInstance().addListener(new BackupStickyService$1(this, context));
    }

    final void onWifiAvailable(Context context) {
        // Only a Wi-Fi link continues on to login and backup setup.
        if (NetworkUtils.isWifiConnected(context)) {
            MyLog.d("Wifi connected, prepare backup condition");
            NetworkMonitor.getInstance().refreshNetworkState();

            autoLogin(context);
        } else {
            MyLog.d("Not wifi connected, do NOT prepare backup condition");
        }
    }

    private void autoLogin(Context context) {
        AutoLoginHelper.autoLoginIfNeeded(context, new BackupStickyService$2(this, context));
    }

    final void initBackup(Context context) {
        // load settings before doing backup
        BackupFacade.getInstance().initAsync(context, new BackupStickyService$3(this));
    }

    final void registerBackupCallbacks() {
        BackupFacade.getInstance().setSettingsAccessedListener(new BackupStickyService$4(this));
        BackupFacade.getInstance().setInitializedListener(new BackupStickyService$5(this));
    }

    final void startFileListing() {
        // Both the settings listener and the initialized listener call this method. filesListed
        // limits the query to one run, and the readiness check skips it until the manager is
        // ready.
        if (!filesListed && BackupFacade.getInstance().isManagerReady()) {
            BackupFacade.getInstance().queryBackupStatus(new BackupStickyService$6(this));
        }
    }
}
