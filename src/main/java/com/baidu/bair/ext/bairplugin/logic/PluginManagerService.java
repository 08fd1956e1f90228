/*
 * Runs the plugin engine inside an Android service. onCreate initializes and starts the shared
 * PluginEngine singleton and then creates a handler tied to this service. Binding clients receive
 * the binder of the BairPluginManagerImpl built in the constructor. Package-visible helpers let
 * collaborators show a short centered toast or post an internal message to that handler.
 */
package com.baidu.bair.ext.bairplugin.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.bair.aidl.BairPluginManager;
import com.baidu.bair.impl.bairplugin.logic.PluginEngine;

/**
 * Plugin manager service.
 */
public class PluginManagerService extends Service {
    private final int MSG_INSTALL_PLUGIN     = 1001;
    private final int MSG_UNINSTALL_PLUGIN   = 1002;
    private final int MSG_START_PLUGIN       = 1003;
    private final int MSG_STOP_PLUGIN        = 1004;
    private BairPluginManager mBairPluginManager;
    private Handler           mHandler;

    public PluginManagerService() {
        // Built in the constructor rather than in onCreate, so onBind can hand out its binder at
        // any point.
        this.mBairPluginManager = new BairPluginManagerImpl(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The engine is initialized with the application before start is called on the same
        // singleton.
        PluginEngine.getInstance().init(getApplication());
        PluginEngine.getInstance().start();
        // sendInnerMsg posts to this handler, so it can only be used after onCreate has run.
        mHandler = new PluginManagerHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.mBairPluginManager.asBinder();
    }

    final void showToast(final String content) {
        Toast toast = Toast.makeText(this.getApplicationContext(),
                content,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    final void sendInnerMsg(int what, String data) {
        Message msg = new Message();
        msg.what = what;
        Bundle info = new Bundle();
        // Only MSG_INSTALL_PLUGIN stores its data under "pluginPath"; every other code, including
        // unknown ones, uses "pluginId", e.g. what 1003 with "p1" yields pluginId=p1.
        if (what == MSG_INSTALL_PLUGIN) {
            info.putString("pluginPath", data);
        } else {
            info.putString("pluginId", data);
        }
        msg.setData(info);
        mHandler.sendMessage(msg);
    }
}
