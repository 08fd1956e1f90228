/*
 * Hosts the shared DefaultBairService binder for remote clients and, on creation, registers a
 * RemoteBairHandler with the BPC dispatcher singleton.
 */
package com.baidu.bair.ext.svc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.baidu.bair.impl.svc.DefaultBairService;
import com.baidu.bair.impl.svc.bpc.BpcDispatcher;

/**
 * 远程Bair服务类.
 */
public class RemoteBairService extends Service {
    Context mContext;
    private Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // mContext is set in onCreate, which the system runs before any onBind call.
        return DefaultBairService.getInstance(mContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 创建通信服务处理器
        handler = new RemoteBairHandler(this);
        // 注册到BPC通信调度器
        BpcDispatcher.getInstance().register(handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service is recreated after being killed, which runs onCreate and its
        // registration again.
        return START_STICKY;
    }
}
