/*
 * Reports the start or end of an upload or download, type "pref". It records the from and to
 * locations and the transfer state, plus the transmitted size once it has been set.
 */
package cn.sybedor.android.log;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefReport extends AbsReport {
    public static final String TRANS_START = "trans_start";

    public static final String TRANS_END = "trans_end";

    private static final String KEY_FROM = "from";

    private static final String KEY_TO = "to";

    private static final String KEY_TRANS_STATE = "trans_state";

    private static final String KEY_TRANSMITTED_SIZE = "transmitted_size";

    public static final String NAME_DOWNLOAD = "download";

    public static final String NAME_UPLOAD = "upload";

    private static final String TYPE = "pref";

    private String mFrom;

    private String mTo;

    /**
     * -1 means "not set", and getValue then omits the size.
     */
    private long mTransmittedSize = -1;

    private String mTransState;

    private long mUserId;

    public PrefReport(String account, String name, String from, String to,
            String transState, long userId) {
        super(TYPE);
        setBasicAttr(account, name);
        mFrom = from;
        mTo = to;
        mTransState = transState;
        mUserId = userId;
    }

    public void setTransmittedSize(long size) {
        this.mTransmittedSize = size;
    }

    @Override
    protected int getSendFlag() {
        return FLAG_TCP_PANDDING;
    }

    @Override
    protected JSONObject getValue() throws JSONException {
        JSONObject res = new JSONObject();
        res.put(KEY_FROM, mFrom);
        res.put(KEY_TO, mTo);
        res.put(KEY_TRANS_STATE, mTransState);
        if (mTransmittedSize >= 0) {
            res.put(KEY_TRANSMITTED_SIZE, mTransmittedSize);
        }
        return res;
    }

    @Override
    public String getUid(Context context, String account) {
        if (mUserId > 0)
            return String.valueOf(mUserId);
        return super.getUid(context, account);
    }
}
