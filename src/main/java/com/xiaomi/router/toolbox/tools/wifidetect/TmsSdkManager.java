/*
 * Lazily created single instance that starts the TMS SDK. initTmsSdk passes the application
 * context, a null second argument and a config callback to the SDK's init. The callback returns an
 * unchanged copy of the map it is given, and initTmsSdk returns the boolean that init reports.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.HashMap;
import java.util.Map;

import tmsdk.common.ITMSApplicaionConfig;
import tmsdk.common.TMSDKContext;

public class TmsSdkManager {

    private static TmsSdkManager instance;

    public static TmsSdkManager getInstance() {
        if (instance == null) {
            instance = new TmsSdkManager();
        }
        return instance;
    }

    private TmsSdkManager() {
    }

    public boolean initTmsSdk() {
        return TMSDKContext.init(XMRouterApplication.sContext, null, new ITMSApplicaionConfig() {
            @Override
            public HashMap<String, String> config(Map<String, String> map) {
                return new HashMap<String, String>(map);
            }
        });
    }
}
