/*
 * Sends analytics events and page timings to the MobclickAgent library, and uses a fixed list of
 * prefix filters to decide which page names are left out of tracking. The event methods pass
 * straight through, and the map overload adds parameters to the event. Fragment page timing is
 * skipped entirely when DebugFlags.isDebug is set, and isAnalyticsEnabled reports that same flag
 * inverted.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.common.debug.DebugFlags;

import java.util.ArrayList;
import java.util.Map;

public class UMengUtils {

    /**
     * Matches class names by package prefix, and keeps exact names, listed as suffixes, out of the
     * match.
     */
    static class Filter {
        public String prefix;
        public String[] suffixes;

        public Filter(String prefix, String... suffixes) {
            this.prefix = prefix;
            this.suffixes = suffixes;
        }

        public boolean matches(String name) {
            if (!name.startsWith(prefix)) {
                return false;
            }

            if (suffixes == null || suffixes.length == 0) {
                return true;
            }
            // A suffix exempts only the exact name prefix plus suffix. For the setting filter,
            // SettingActivity itself gives false, while any other name starting with that prefix
            // gives true.
            for(int i = 0; i < suffixes.length; i++) {
                if (name.equals(prefix + suffixes[i])) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Built once when the class loads; isExcludedPage scans it in order and stops at the first
     * filter that matches.
     */
    private static ArrayList<Filter> filters = createFilters();

    private static ArrayList<Filter> createFilters() {
        ArrayList<Filter> list = new ArrayList<Filter>();
        list.add(new Filter("com.xiaomi.router.setting", ".SettingActivity")); // whole package except SettingActivity
        list.add(new Filter("com.xiaomi.router.account.bootstrap"));
        list.add(new Filter("com.xiaomi.router.wxapi"));
        list.add(new Filter("com.xiaomi.router.module.guideview"));
        return list;
    }

    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** Same as {@link #reportEvent(Context, String)}. */
    public static void onEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static boolean isExcludedPage(String pageName) {
        for (Filter filter : filters) {
            if (filter.matches(pageName))
                return true;
        }

        return false;
    }

    public static boolean isAnalyticsEnabled() {
        return !DebugFlags.isDebug;
    }

    /**
     * 记录fragment的可见时间
     */
    public static void onFragmentResume(Fragment v) {
        if(DebugFlags.isDebug){
            return;
        }
        // The fragment's class name is the page key, so onFragmentPause must be called on the same
        // fragment to close the page opened here.
        MobclickAgent.onPageStart(v.getClass().getName());
    }


    /**
     * fragment活动的结束
     */
    public static void onFragmentPause(Fragment v) {
        if(DebugFlags.isDebug){
            return;
        }
        MobclickAgent.onPageEnd(v.getClass().getName());
    }
}
