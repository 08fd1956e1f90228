/*
 * An environment report, type "env" and name "default", that adds device model, screen size, SDK
 * version and operator. Values are read through ConstInfo using the saved context each time the
 * report is serialized.
 */
package cn.sybedor.android.log;

import android.content.Context;

import cn.sybedor.android.utils.ConstInfo;
import cn.sybedor.android.utils.ConstInfo.ConstKey;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvReport extends AbsReport {

    private static final String KEY_DEVICE_MODEL = "model";

    private static final String KEY_SCREEN_SIZE = "resolution";

    private static final String KEY_FRAMEWORK_VER = "sysver";
    
    private static final String KEY_OPERATORS = "operators";

    private static final String NAME_DEFAULT = "default";

    private final Context mContext;

    protected EnvReport(Context context, String account) {
        super("env");
        this.mContext = context;
        setBasicAttr(account, NAME_DEFAULT);
    }

    @Override
    protected int getSendFlag() {
        // Stored rather than sent directly, like the other AbsReport subclasses shown.
        return FLAG_TCP_PANDDING;
    }

    @Override
    protected JSONObject getValue() throws JSONException {
        JSONObject res = new JSONObject();
        String value = ConstInfo.get(mContext, ConstKey.DEVICE_MODEL);
        res.put(KEY_DEVICE_MODEL, value);
        value = ConstInfo.get(mContext, ConstKey.SCREEN_SIZE);
        res.put(KEY_SCREEN_SIZE, value);
        value = ConstInfo.get(mContext, ConstKey.SDK_VERSION);
        res.put(KEY_FRAMEWORK_VER, value);
        value = ConstInfo.get(mContext, ConstKey.OPERATORS);
        res.put(KEY_OPERATORS, value);
        return res;
    }

}
