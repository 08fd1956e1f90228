/*
 * Forwards analytics events and page start and end marks to the tracker library; the many alias
 * methods all reduce to the same few calls. Fragment resume and pause report the fragment's class
 * name as the page name, but only while the debug flag leaves tracking on. The event methods
 * forward whatever that flag says. A fixed list of package prefixes decides which page paths count
 * as excluded.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.analytics.sdk.AnalyticsTracker;
import com.xiaomi.router.common.debug.DebugFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
    /**
     * Built once when the class loads. No entry is given subpaths, so each one excludes every path
     * that starts with its prefix.
     */
    private static ArrayList<ExcludedPage> excludedPages = buildExcludedPages();

    private static ArrayList<ExcludedPage> buildExcludedPages() {
        ArrayList<ExcludedPage> list = new ArrayList<>();
        list.add(new ExcludedPage("com.xiaomi.router.setting"));
        list.add(new ExcludedPage("com.xiaomi.router.account.bootstrap"));
        list.add(new ExcludedPage("com.xiaomi.router.wxapi"));
        list.add(new ExcludedPage("com.xiaomi.router.module.guideview"));
        return list;
    }

    public static void trackEvent(Context context, String eventId) {
        AnalyticsTracker.trackEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> params) {
        AnalyticsTracker.trackEvent(context, eventId, params);
    }

    /**
     * The extra values go in pairs: key, value, key, value. A last value without a pair is kept as
     * the event's label.
     */
    public static void trackEvent(Context context, String eventId, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        // The test i + 1 < length stops before an unpaired last value. For example, ("a", "1",
        // "b") puts a=1 here and then label=b below. A pair whose key is "label" is overwritten
        // when a lone last value follows it.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        if (keyValues.length % 2 == 1) {
            params.put("label", keyValues[keyValues.length - 1]);
        }
        AnalyticsTracker.trackEvent(context, eventId, params);
    }

    public static void trackEventWithMap(Context context, String eventId, Map<String, String> params) {
        AnalyticsTracker.trackEvent(context, eventId, params);
    }

    public static void trackEventWithProps(Context context, String eventId, String key, String value) {
        // With four arguments only the varargs overload fits, so this sends a one-entry map
        // {key=value}.
        trackEvent(context, eventId, key, value);
    }

    public static void recordEvent(Context context, String eventId) {
        // With two arguments Java picks the fixed-arity overload over the varargs one, so no empty
        // map is built; the other aliases below work the same way.
        trackEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    public static void trackSimpleEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    public static void trackEntry(Context context, String entry) {
        trackEvent(context, entry);
    }

    public static void trackEntryClick(Context context, String entry) {
        trackEvent(context, entry);
    }

    public static void trackPage(Context context, String page) {
        trackEvent(context, page);
    }

    public static void trackPageEvent(Context context, String page) {
        trackEvent(context, page);
    }

    public static boolean isStatisticsEnabled() {
        return isTrackingEnabled();
    }

    public static boolean isTrackablePage(String path) {
        return !isExcludedPage(path);
    }

    public static void onFragmentResumed(Fragment fragment) {
        if (isTrackingEnabled()) {
            // The fully qualified class name is used as the page name, so two fragments of the
            // same class report the same page. Each start is expected to be matched by
            // onFragmentPaused for the same fragment.
            AnalyticsTracker.onPageStart(fragment.getClass().getName());
        }
    }

    public static void onFragmentPaused(Fragment fragment) {
        if (isTrackingEnabled()) {
            AnalyticsTracker.onPageEnd(fragment.getClass().getName());
        }
    }

    public static boolean isExcludedPage(String path) {
        for (ExcludedPage excludedPage : excludedPages) {
            if (excludedPage.matchesPath(path)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTrackingEnabled() {
        return !DebugFlags.analyticsDisabled;
    }

    /**
     * 按前缀匹配的页面；与 prefix + excludedSubpaths 中某项完全相同的路径不算匹配
     */
    private static class ExcludedPage {
        public String prefix;
        public String[] excludedSubpaths;

        public ExcludedPage(String prefix, String... excludedSubpaths) {
            this.prefix = prefix;
            this.excludedSubpaths = excludedSubpaths;
        }

        /**
         * The test is a plain startsWith, so a prefix "a.b" also matches "a.bc", not only "a.b.c".
         */
        public boolean matchesPath(String path) {
            if (path.startsWith(prefix)) {
                // Calling the varargs constructor with no extra arguments gives an empty array,
                // not null, and every entry in the list takes this case.
                if (excludedSubpaths == null || excludedSubpaths.length == 0) {
                    return true;
                } else {
                    for (int i = 0; i < excludedSubpaths.length; i++) {
                        if (path.equals(prefix + excludedSubpaths[i])) {
                            return false;
                        }
                    }

                    return true;
                }

            } else {
                return false;
            }
        }
    }

}
