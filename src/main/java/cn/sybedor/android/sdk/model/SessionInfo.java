package cn.sybedor.android.sdk.model;

import java.util.Map;

/** One signed-in session of an account: its id and when it was last used. */
public class SessionInfo extends AbsKscData {
    public String mSID;
    public String mTime;

    SessionInfo(Map<String, Object> map) {
        mSID = asString(map, "sid");
        mTime = asString(map, "time");
    }
}
