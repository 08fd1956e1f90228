package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$Launch {
    public RouterApi$Launch$LAUNCH_TYPE type;
    public RouterApi$LaunchSceneTimer timer;
    public RouterApi$LaunchGoHome goHome;
    public RouterApi$LaunchLeaveHome leaveHome;

    /**
     * Returns null for null input. Keys are checked in the order timer, go_home, leave_home; the
     * first one present wins and the rest are ignored. With none of them present, the type is
     * CLICK.
     */
    public static RouterApi$Launch parse(JSONObject json) throws JSONException {
        RouterApi$Launch info = null;
        if (json == null) {
            return info;
        }
        info = new RouterApi$Launch();
        if (json.has("timer")) {
            info.timer = RouterApi$LaunchSceneTimer.parse(json.getJSONObject("timer"));
            info.type = RouterApi$Launch$LAUNCH_TYPE.TIMER;
        } else if (json.has("go_home")) {
            info.goHome = RouterApi$LaunchGoHome.parse(json.getJSONObject("go_home"));
            info.type = RouterApi$Launch$LAUNCH_TYPE.GO_HOME;
        } else if (json.has("leave_home")) {
            info.leaveHome = RouterApi$LaunchLeaveHome.parse(json.getJSONObject("leave_home"));
            info.type = RouterApi$Launch$LAUNCH_TYPE.LEAVE_HOME;
        } else {
            info.type = RouterApi$Launch$LAUNCH_TYPE.CLICK;
        }

        return info;
    }

    /**
     * Writes only the object that matches type, so the matching field must be non-null. CLICK or a
     * null type yields an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (this.type == RouterApi$Launch$LAUNCH_TYPE.TIMER) {
            json.put("timer", timer.toJson());
        } else if (this.type == RouterApi$Launch$LAUNCH_TYPE.GO_HOME) {
            json.put("go_home", goHome.toJson());
        } else if (this.type == RouterApi$Launch$LAUNCH_TYPE.LEAVE_HOME) {
            json.put("leave_home", leaveHome.toJson());
        }
        return json;
    }
}
