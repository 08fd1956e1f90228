/*
 * Process-wide singleton that starts the app context holder and service framework once, and can
 * tell an Android Handler when that startup finishes. setHandler must be called before init,
 * because init reads the Handler only during its single effective run.
 */
package com.baidu.bair.impl.svc.cachechannel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.bair.ext.AppCallback;
import com.baidu.bair.ext.AppConfig;
import com.baidu.bair.ext.svc.AppContextHolder;
import com.baidu.bair.impl.svc.knrlspace.SvcFramework;

/**
 * Management Classes of BpcService.
 */
public class BpcManager {
    private String appId = "308";
    private String platform = "1";
    private AppConfig defaultConfig =
            new AppConfig(appId, "1.1.0.675", "zh-cn", platform);
    private AppCallback callback;
    private AppConfig config;

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile BpcManager instance;

    private int initialized = 0;

    private Handler handler;

    private BpcManager() {
    }

    /**
     * Set handler notified when initialization is done
     **/
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Get instance of BpcManager
     */
    public static BpcManager getInstance() {
        if (instance == null) {
            synchronized (BpcManager.class) {
                if (instance == null) {
                    instance = new BpcManager();
                }
            }
        }
        return instance;
    }

    /**
     * Get default config
     */
    public AppConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Set config
     */
    public void setConfig(AppConfig mConfig) {
        this.config = mConfig;
    }

    /**
     * Get config
     */
    public AppConfig getConfig() {
        return this.config;
    }

    /**
     * Initialize BpcManager with context, config and callback.
     */
    public synchronized void init(Context context, AppConfig config, AppCallback callback) {
        // Only the first call does any work, and later calls are ignored. Both framework inits get
        // defaultConfig, while the config argument is only stored for getConfig.
        if (initialized == 0) {
            this.config = config;
            this.callback = callback;
            AppContextHolder.getInstance().init(defaultConfig, callback, 4);
            SvcFramework.getInstance().init(defaultConfig, callback);
            // A null callback fails here. The message with what = 1 is sent only if the callback
            // is already ready and a Handler has been set.
            if (callback.isReady() && handler != null) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
            initialized++;
        }
    }

    /**
     * initialized is not reset, so a later init call does nothing.
     */
    public void shutdown() {
        AppContextHolder.getInstance().release();
    }
}
