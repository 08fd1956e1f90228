/*
 * Keeps a fixed list of package-prefix rules, built once when the class loads, and lets callers
 * ask whether a class name is excluded from tracking by checking it against each rule. The two
 * track methods and the two fragment lifecycle hooks have empty bodies and do nothing.
 * isAgreementAccepted reads a stored boolean through PreferenceUtil using the application context,
 * independently of the rules.
 */
package com.xiaomi.router.common.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.ArrayList;
import java.util.Map;

public class AnalyticsTracker {
    private static ArrayList<ExcludeRule> excludeRules;

    static {
        excludeRules = createExcludeRules();
    }

    /**
     * No rule is given sub-paths, so any class name that starts with one of these four prefixes is
     * excluded; for example "com.xiaomi.router.wxapi.Entry" matches the third rule.
     */
    private static ArrayList<ExcludeRule> createExcludeRules() {
        ArrayList<ExcludeRule> result = new ArrayList<ExcludeRule>();
        result.add(new ExcludeRule("com.xiaomi.router.setting"));
        result.add(new ExcludeRule("com.xiaomi.router.account.bootstrap"));
        result.add(new ExcludeRule("com.xiaomi.router.wxapi"));
        result.add(new ExcludeRule("com.xiaomi.router.module.guideview"));
        return result;
    }

    public static void trackEvent(Context context, String category, Map<String, String> columns) {

    }

    public static void trackEventWithArgs(Context context, String category, String... columns) {

    }

    public static void onFragmentResume(Fragment fragment) {
    }

    public static void onFragmentPause(Fragment fragment) {
    }

    /**
     * Returns false when the "agreementStatement" preference has never been stored.
     */
    public static boolean isAgreementAccepted() {
        return PreferenceUtil.getBoolean2(XMRouterApplication.appContext, "agreementStatement", false);
    }

    /**
     * Returns true at the first rule that applies and false when none do; a null className throws
     * NullPointerException inside startsWith.
     */
    public static boolean isTrackingExcluded(String className) {
        for (ExcludeRule ex : excludeRules) {
            if (ex.appliesTo(className)) return true;
        }
        return false;
    }

    private static class ExcludeRule {
        public String prefix;
        public String[] subPaths;

        public ExcludeRule(String pre, String... exclude) {
            prefix = pre;
            subPaths = exclude;
        }

        /**
         * A name matches when it starts with the prefix, unless it equals the prefix joined
         * directly to one sub-path with no separator added, e.g. prefix "a.b" with sub-path ".C"
         * leaves exactly "a.b.C" unmatched while "a.b.D" still matches.
         */
        public boolean appliesTo(String className) {
            if (className.startsWith(prefix)) {
                if (subPaths != null && subPaths.length > 0) {
                    for (int i = 0; i < subPaths.length; i++) {
                        if (className.equals(prefix + subPaths[i])) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }
}
