/*
 * Hosts the garbage-collection session as a bound Android service. onCreate builds one
 * GarbageCollectSession on the application context, and onBind returns that same object as the
 * binder each time. An atomic flag records whether a client is bound, and onDestroy posts a
 * SelfKillTask that calls stopSelfProcess, which ends the whole process only if no client is bound
 * at that moment.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.baidu.mobileguardian.common.utils.GuardianLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class GarbageCollectService extends Service {
    private static final String TAG = "GarbageCollectService";
    private static final long KILL_SELF_MSG_DELAY = 30 * 1000;
    private GarbageCollectSession mServiceSession;
    private AtomicBoolean mBinded = new AtomicBoolean(false);
    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * service.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceSession = new GarbageCollectSession(getApplicationContext());
        GuardianLog.logVerbose(TAG, "Create success!");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        GuardianLog.logVerbose(TAG, "bind Garbage Collect Service");
        mBinded.set(true);
        return mServiceSession;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        GuardianLog.logVerbose(TAG, "bind Garbage Collect Service");
        mBinded.set(false);
        GuardianLog.logVerbose(TAG, "unbind success!");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting defers the bound check until after onDestroy has returned.
        mHandler.post(new SelfKillTask(this));
        GuardianLog.logVerbose(TAG, "wants to destroy!" + String.valueOf(System.currentTimeMillis()));
    }

    final void stopSelfProcess() {
        if (!mBinded.get()) {
            GuardianLog.logVerbose(TAG, "I will kill my self!" + String.valueOf(System.currentTimeMillis()));
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
