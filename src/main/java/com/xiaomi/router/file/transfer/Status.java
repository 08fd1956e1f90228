/*
 * Static predicates and a text lookup over integer transfer status codes. Each predicate tests
 * fixed values or ranges, and some ranges overlap, so one code can satisfy several predicates.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

public class Status {
    public static final boolean isCompleted(int status) {
        return status == 6;
    }

    public static final boolean isTerminated(int status) {
        // True for 3 and for every code from 6 upward, which includes 20 through 25 as well.
        return (status == 3 || status >= 6);
    }

    public static final boolean isQueued(int status) {
        return status == 20;
    }

    public static final boolean isFailed(int status) {
        return status == 3;
    }

    public static final boolean isStarted(int status) {
        return status == 2;
    }

    public static final boolean isRejected(int status) {
        // True for 21, 24, 25 and any code above 25; 20, 22 and 23 are excluded.
        return status > 20 && status != 23 && status != 22;
    }

    public static final boolean isSuspended(int status) {
        return status == 23;
    }

    public static boolean isInProgress(int status) {
        // Code 2 is not in this set; isStarted tests it on its own.
        return (status == 1 || status == 4
                || status == 5);
    }

    /**
     * Maps a code to a localized string resource, and codes 21 and 24 share one resource. Any
     * other code, such as 7, gives "UNKNOWN : 7" without touching the Context.
     */
    public static String getStatusText(Context context, int statusJSON) {
        String currentResult = "";
        switch (statusJSON) {
            case 1:
                currentResult = context.getString(2131231874);
                break;
            case 2:
                currentResult = context.getString(2131231869);
                break;
            case 3:
                currentResult = context.getString(2131231868);
                break;
            case 4:
                currentResult = context.getString(2131231876);
                break;
            case 5:
                currentResult = context.getString(2131231875);
                break;
            case 6:
                currentResult = context.getString(2131231871);
                break;
            case 20:
                currentResult = context.getString(2131231872);
                break;
            case 21:
                currentResult = context.getString(2131231863);
                break;
            case 22:
                currentResult = context.getString(2131231861);
                break;
            case 23:
                currentResult = context.getString(2131231860);
                break;
            case 24:
                currentResult = context.getString(2131231863);
                break;
            case 25:
                currentResult = context.getString(2131231862);
                break;
            default:
                currentResult = "UNKNOWN : " + statusJSON;
                break;
        }
        return currentResult;
    }
}
