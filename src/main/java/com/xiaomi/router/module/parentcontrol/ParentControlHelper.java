/*
 * Holds static helpers for the parent-control screens. One reads the router's parent-control level
 * from its advertised capabilities. The others turn repeat-day lists and mode strings into display
 * text from resources. REPEAT_LABEL_RES is indexed by the type that getRepeatType returns, and
 * getRepeatText ties the two together. Unknown mode strings yield null.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParentControlHelper {
    public enum Version {
        V0, V1, V2, V3
    }

    /**
     * Capabilities are tested from the highest level down, so a router advertising several gets
     * the highest. A router advertising none gets V0.
     */
    public static Version getParentControlVersion() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo.hasCapability("parent_control_v3")) {
            return Version.V3;
        } else if (routerInfo.hasCapability("parent_control_v2")) {
            return Version.V2;
        } else if (routerInfo.hasCapability("parent_control")) {
            return Version.V1;
        }
        return Version.V0;
    }

    /**
     * The index order must match getRepeatType: 0 once, 1 every day, 2 workday, 3 custom.
     */
    public static int[] REPEAT_LABEL_RES = new int[]{
            R.string.tool_timer_once,
            R.string.tool_timer_everyday,
            R.string.tool_timer_workday,
            R.string.tool_timer_custom
    };

    /**
     * Worked cases: [] or [0] gives 0, and any 7 entries give 1. [1,2,3,4,5] gives 2, because it
     * has 5 entries without 6 or 7. [1,3] gives 3.
     */
    public static int getRepeatType(List<Integer> repeatDays) {
        final int repeatType;
        if (repeatDays.size() == 0 || (repeatDays.size() == 1 && repeatDays.get(0) == 0)) {
            repeatType = 0;
        } else if (repeatDays.size() == 7) {
            repeatType = 1;
        } else if (repeatDays.size() == 5 && !repeatDays.contains(6) && !repeatDays.contains(7)) {
            repeatType = 2;
        } else {
            repeatType = 3;
        }
        return repeatType;
    }

    /**
     * Types 0 to 2 use a fixed label. For custom days, each day number d maps to weekday[d-1], so
     * [1,3] joins the first and third array entries with a comma. Each day must lie between 1 and
     * the array's length.
     */
    public static String getRepeatText(Context context, List<Integer> repeatDays) {
        final int repeatType = getRepeatType(repeatDays);
        if (repeatType != 3) {
            return context.getString(REPEAT_LABEL_RES[repeatType]);
        }
        List<String> strings = new ArrayList<String>();
        String[] weekday = context.getResources().getStringArray(R.array.weekday);
        for (int i : repeatDays) {
            strings.add(weekday[i - 1]);
        }
        return StringUtils.join(strings, ",");
    }

    /**
     * none, limited and time are matched ignoring case, and any other mode returns null, which
     * callers must handle.
     */
    public static String getModeTitle(Context context, String mode) {
        if ("none".equalsIgnoreCase(mode)) {
            return context.getString(R.string.parent_control_mode_allow_title);
        } else if ("limited".equalsIgnoreCase(mode)) {
            return context.getString(R.string.parent_control_mode_forbid_title);
        } else if ("time".equalsIgnoreCase(mode)) {
            return context.getString(R.string.parent_control_mode_timer_title);
        }
        return null;
    }

    /**
     * The plural form is chosen by urlCount, and the same count is also formatted into the text.
     */
    public static String getFilterStatusText(Context context, String mode, int urlCount) {
        if ("none".equalsIgnoreCase(mode)) {
            return context.getString(R.string.parent_control_filter_none_title);
        } else if ("black".equalsIgnoreCase(mode)) {
            return context.getResources().getQuantityString(R.plurals.parent_control_filter_black_status, urlCount, urlCount);
        } else if ("white".equalsIgnoreCase(mode)) {
            return context.getResources().getQuantityString(R.plurals.parent_control_filter_white_status, urlCount, urlCount);
        }
        return null;
    }

    /**
     * Black and white give the same "open" text here. getFilterDescription is what tells them
     * apart.
     */
    public static String getFilterStatus(Context context, String mode) {
        if ("none".equalsIgnoreCase(mode)) {
            return context.getString(R.string.parent_control_filter_none_title);
        } else if ("black".equalsIgnoreCase(mode)) {
            return context.getResources().getString(R.string.status_has_open);
        } else if ("white".equalsIgnoreCase(mode)) {
            return context.getResources().getString(R.string.status_has_open);
        }
        return null;
    }

    public static String getFilterDescription(Context context, String mode) {
        if ("none".equalsIgnoreCase(mode)) {
            return context.getString(R.string.client_device_access_control_description);
        } else if ("black".equalsIgnoreCase(mode)) {
            return context.getResources().getString(R.string.status_has_open_black);
        } else if ("white".equalsIgnoreCase(mode)) {
            return context.getResources().getString(R.string.status_has_open_white);
        }
        return null;
    }

    /**
     * A disabled switch reuses the text shown for filter mode "none".
     */
    public static String getSwitchStatusText(Context context, boolean enable) {
        if (enable) {
            return context.getResources().getString(R.string.status_has_open);
        }
        return context.getString(R.string.parent_control_filter_none_title);
    }
}
