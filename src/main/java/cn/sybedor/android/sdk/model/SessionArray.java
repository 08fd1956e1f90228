/*
 * Holds one page of an account's sessions. PARSER reads "latest_time" as text and builds a
 * SessionInfo from each map in the "sessions" list, keeping reply order.
 */
package cn.sybedor.android.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One page of the sessions of an account, with the time the next page starts from. */
public class SessionArray extends AbsKscData {
    public ArrayList<SessionInfo> mSessionInfos = new ArrayList<SessionInfo>();
    public String mLatestTime;

    @SuppressWarnings("unchecked")
    public static final Parser<SessionArray> PARSER = new Parser<SessionArray>() {
        @Override
        public SessionArray parse(Map<String, Object> map, String... attrs) {
            SessionArray sessions = new SessionArray();
            // asString keeps a numeric time as its string form, so 1700 becomes "1700".
            sessions.mLatestTime = asString(map, "latest_time");
            Object list = map.get("sessions");
            // A missing or non-list "sessions" gives an empty page, and entries that are not maps
            // are skipped.
            if (list instanceof List) {
                for (Object o : (List<Object>) list) {
                    if (o instanceof Map) {
                        sessions.mSessionInfos.add(new SessionInfo((Map<String, Object>) o));
                    }
                }
            }
            return sessions;
        }
    };
}
