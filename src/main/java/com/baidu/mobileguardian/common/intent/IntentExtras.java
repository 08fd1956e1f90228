package com.baidu.mobileguardian.common.intent;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Intent Extra 需要的安全获取数据的方法。
 */
public class IntentExtras {

    /**
     * 安全获取boolean值
     *
     * @param in_intent intent
     * @param key       key
     * @param defaule   默认值
     * @return 对应boolean值
     */
    public static boolean getSafeBoolean(@Nullable Intent in_intent, @NonNull String key, boolean defaule) {
        // Reading extras can throw when the bundle holds a class that cannot be unparcelled.
        if (in_intent == null) {
            return defaule;
        }
        try {
            return in_intent.getBooleanExtra(key, defaule);
        } catch (Exception e) {
            // Clears all extras so later reads of this intent return defaults instead of throwing
            // again. The caller's intent is changed.
            in_intent.replaceExtras((Bundle) null);
        }
        return defaule;
    }

    /**
     * 安全获取int值
     *
     * @param in_intent intent
     * @param key       key
     * @param defaule   默认值
     * @return 对应int值
     */
    public static int getSafeInt(@Nullable Intent in_intent, @NonNull String key, int defaule) {
        if (in_intent == null) {
            return defaule;
        }
        try {
            return in_intent.getIntExtra(key, defaule);
        } catch (Exception e) {
            in_intent.replaceExtras((Bundle) null);
        }
        return defaule;
    }

    /**
     * 安全获取int数组
     *
     * @param in_intent intent
     * @param key       key
     * @return int[]
     */
    public static int[] getSafeIntArray(@Nullable Intent in_intent, @NonNull String key) {
        if (in_intent == null) {
            return null;
        }
        try {
            // Null when the key is missing, holds another type, or reading fails.
            return in_intent.getIntArrayExtra(key);
        } catch (Exception e) {
            in_intent.replaceExtras((Bundle) null);
        }
        return null;
    }

    /**
     * 安全获取String数组
     *
     * @param in_intent intent
     * @param key       key
     * @return String[]
     */
    public static String[] getSafeStringArray(@Nullable Intent in_intent, @NonNull String key) {
        if (in_intent == null) {
            return null;
        }
        try {
            // Same null and extras-clearing rules as getSafeIntArray.
            return in_intent.getStringArrayExtra(key);
        } catch (Exception e) {
            in_intent.replaceExtras((Bundle) null);
        }
        return null;
    }

}
