// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.common.utils;

import java.io.File;

public final class ScriptHelper {
    private ScriptHelper() {
    }

    /** 0 when a su binary is present (root can be asked for), -1 otherwise. */
    public static int acquireRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return 0;
            }
        }
        return -1;
    }
}
