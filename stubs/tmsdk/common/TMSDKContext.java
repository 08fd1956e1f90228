// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class TMSDKContext {
    private static Context context;
    private static Map<String, String> config = new HashMap<>();

    private TMSDKContext() {
    }

    /** Keeps the application context and the app's configuration; fails without a context. */
    public static boolean init(Context appContext, Class<?> secureService, ITMSApplicaionConfig appConfig) {
        if (appContext == null) {
            return false;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        config = appConfig != null ? appConfig.config(new HashMap<String, String>()) : new HashMap<String, String>();
        return true;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
