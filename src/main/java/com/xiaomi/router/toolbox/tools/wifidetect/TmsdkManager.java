/*
 * Lazily creates one shared manager whose initTmsdk starts the TMSDK context with the application
 * context and returns the success flag from TMSDKContext.init. The config callback hands the SDK a
 * copy of the map it supplied, with no entries added or changed.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

import tmsdk.common.ITMSApplicaionConfig;
import tmsdk.common.TMSDKContext;

/**
 * TMSDK 的管理类
 */
public class TmsdkManager {

    private static TmsdkManager instance = null;

    private TmsdkManager() {
    }

    public static TmsdkManager getInstance() {
        if (instance == null) {
            instance = new TmsdkManager();
        }
        return instance;
    }

    /**
     * 初始化 TMSDK
     *
     * @return 初始化是否成功
     */
    public boolean initTmsdk() {
        return TMSDKContext.init(XMRouterApplication.context, null, new ITMSApplicaionConfig() {
            @Override
            public HashMap<String, String> config(Map<String, String> map) {
                // A new HashMap built from the supplied entries, so the SDK gets its own
                // configuration back unchanged.
                return new HashMap<String, String>(map);
            }
        });
    }
}
