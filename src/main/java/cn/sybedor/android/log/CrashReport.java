/*
 * A crash log report that is stored before upload. It carries the crash text under "crash_info",
 * with type "error" and name "crash".
 */
package cn.sybedor.android.log;

import android.os.Environment;

import cn.sybedor.android.utils.SystemProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReport extends AbsReport {

    /**
     * The temp-log path comes from a system property, defaulting to a hidden file in external
     * storage. It is read once, at class load.
     */
    public static String CRASH_TEMP_LOG = SystemProperties.get(
            "ksc.app.log.crash.tmp", Environment.getExternalStorageDirectory()
                    + "/.ksc_crash_log.tmp");

    public static final String CRASH_REPORT = "crash_report";

    public static final String KEY_CRASH_INFO = "crash_info";

    private static final String TYPE = "error";

    private static final String NAME = "crash";

    private String logInfo;

    public CrashReport(String account, String logInfo) {
        super(TYPE);
        setBasicAttr(account, NAME);
        this.logInfo = logInfo;
    }

    @Override
    protected JSONObject getValue() throws JSONException {
        JSONObject res = new JSONObject();
        res.put(KEY_CRASH_INFO, logInfo);
        return res;
    }

    @Override
    protected int getSendFlag() {
        // Crash reports are stored only; they are never sent directly.
        return FLAG_TCP_PANDDING;
    }

}
