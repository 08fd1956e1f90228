/*
 * Hosts the antivirus manager behind a binder: creating the service initializes the
 * AntivirusManager singleton, and every bind returns the same stub. Destroying the service kills
 * the whole process. onAppStart starts it through the same action-and-package intent that clients
 * bind with.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.modules.antivirus.manager.AntivirusManager;

public class AVService extends Service {

    private static final String TAG = "AVService";

    private AVManagerStub mIBinder = new AVServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        GuardianLog.logVerbose(TAG, "service has bind ");
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        GuardianLog.logVerbose(TAG, "service has unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AntivirusManager.getInstance(getApplicationContext()).init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GuardianLog.logDebug(TAG, "kill antivirus process !!! " );
        // Ending the process discards all in-memory state once the service is gone.
        Process.killProcess(Process.myPid());
    }

    public static void onAppStart(Context context) {
        Intent service = new Intent("com.baidu.mobileguardian.modules.antivirus.presenter.ANTIUVIRUS_PROCESS");
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }
}
