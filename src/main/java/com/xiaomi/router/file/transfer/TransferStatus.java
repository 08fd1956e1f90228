/*
 * Names the integer transfer states, groups them with static predicates and maps each to a
 * localized label. Codes 1 to 6 are the waiting, running, paused and stopped states and codes from
 * 20 up are end results. Several predicates compare against these numbers instead of listing
 * codes, so a new code falls into whatever range its value puts it in.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.R;

public class TransferStatus {

    public static final int STATUS_WAITING = 1;

    public static final int STATUS_RUNNING = 2;

    public static final int STATUS_PAUSED = 3;

    public static final int STATUS_WAITING_WIFI = 4;

    public static final int STATUS_WAITING_RETRY = 5;

    /**
     * Lowest code isPausedOrEnded treats as ended; every code above it counts as ended too.
     */
    public static final int STATUS_STOPPED = 6;

    /**
     * Codes from here up are final results; isError treats each one above SUCCESS as an error
     * except DELETED and CANCELLED.
     */
    public static final int STATUS_SUCCESS = 20;

    public static final int STATUS_FAILED = 21;

    public static final int STATUS_DELETED = 22;

    public static final int STATUS_CANCELLED = 23;

    public static final int STATUS_ERROR = 24;

    public static final int STATUS_DEVICE_NOT_FOUND = 25;


    public static final boolean isStopped(int status) {
        return status == STATUS_STOPPED;
    }

    public static final boolean isPausedOrEnded(int status) {
        // True for PAUSED (3) and for STOPPED (6) or any higher code, so 1, 2, 4 and 5 give false.
        return status == STATUS_PAUSED || status >= STATUS_STOPPED;
    }

    public static final boolean isSuccess(int status) {
        return status == STATUS_SUCCESS;
    }

    public static final boolean isPaused(int status) {
        return status == STATUS_PAUSED;
    }

    public static final boolean isRunning(int status) {
        return status == STATUS_RUNNING;
    }

    public static final boolean isError(int status) {
        // Example: 21, 24 and 25 give true, 20, 22 and 23 false; any unlisted code above 20 also
        // counts as an error.
        return status > STATUS_SUCCESS && status != STATUS_CANCELLED && status != STATUS_DELETED;
    }

    public static final boolean isCancelled(int status) {
        return status == STATUS_CANCELLED;
    }

    public static boolean isWaiting(int status) {
        // Covers the plain wait plus waiting for wifi and waiting to retry.
        return status == STATUS_WAITING || status == STATUS_WAITING_WIFI || status == STATUS_WAITING_RETRY;
    }

    /**
     * FAILED and ERROR share the failed label; an unlisted code returns unlocalized text such as
     * UNKNOWN : 7.
     */
    public static String getStatusText(Context context, int status) {
        switch (status) {
            case STATUS_WAITING_WIFI:
                return context.getString(R.string.file_transfer_status_waiting_wifi);
            case STATUS_WAITING:
                return context.getString(R.string.file_transfer_status_waiting);
            case STATUS_WAITING_RETRY:
                return context.getString(R.string.file_transfer_status_waiting_retry);
            case STATUS_PAUSED:
                return context.getString(R.string.file_transfer_status_pause);
            case STATUS_RUNNING:
                return context.getString(R.string.file_transfer_status_running);
            case STATUS_STOPPED: // 已经停止
                return context.getString(R.string.file_transfer_status_stoped);
            case STATUS_SUCCESS:
                return context.getString(R.string.file_transfer_status_success);
            case STATUS_FAILED:
            case STATUS_ERROR:
                return context.getString(R.string.file_transfer_status_failed);
            case STATUS_CANCELLED:
                return context.getString(R.string.file_transfer_status_cancel);
            case STATUS_DELETED:
                return context.getString(R.string.common_delete);
            case STATUS_DEVICE_NOT_FOUND:
                return context.getString(R.string.file_transfer_status_device_not_found);
            default:
                return "UNKNOWN : " + status;
        }
    }


}
