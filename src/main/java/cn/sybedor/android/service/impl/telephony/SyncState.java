/*
 * Records the progress of one contact sync: its current step, sub-step counters, timing and first
 * failure. start resets every field and stamps the start time. setStep moves between steps and
 * clears the counters and failure, finish moves to COMPLETED and stamps the end time, and cancel
 * moves to CANCELED. setError records a failure only while the sync is unfinished. Changes notify
 * the listener when both it and the sync id are set, so the no-arg constructor gives an instance
 * that never notifies; writing the public fields directly notifies nobody.
 */
package cn.sybedor.android.service.impl.telephony;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.OAuthTimeUtils;

public class SyncState {

    private final String syncId;
    private final ContactSyncServiceImpl.StateChangedListener listener;

    public static String EMPTY_STEP = null;
    public static String STEP_INIT = "INIT";
    public static String STEP_SCAN = "SCAN";
    public static String STEP_UPLOAD = "UPLOAD";
    public static String STEP_DOWNLOAD = "DOWNLOAD";
    public static String STEP_UPLOAD_PHOTO = "UPLOAD_PHOTO";
    public static String STEP_DOWNLOAD_PHOTO = "DOWNLOAD_PHOTO";
    public static String STATE_COMPLETED = "COMPLETED";
    public static String STATE_CANCELED = "CANCELED";

    public static String KEY_STEP = "STEP";
    public static String KEY_START_TIME = "START_TIME";
    public static String KEY_END_TIME = "END_TIME";
    public static String KEY_MANUALLY = "MANUALLY";
    public static String KEY_SUBSTEP_PROCESS = "SUBSTEP_PROCESS";
    public static String KEY_SUBSTEP_MAX = "SUBSTEP_MAX";
    public static String KEY_FAILED_STEP = "FAILED_STEP";
    public static String KEY_ERROR = "ERROR";

    public long startTime;
    public long endTime;
    public boolean manually = false;
    /**
     * Starts as COMPLETED, so a fresh instance counts as finished until start runs.
     */
    public String step = STATE_COMPLETED;
    public int subStepProcess;
    public int subStepMax;
    public int subStepFailures;
    public String failedStep;
    public Throwable error;
    public boolean pending;

    public SyncState() {
        this(null, null);
    }

    SyncState(ContactSyncServiceImpl.StateChangedListener listener, String syncId) {
        this.listener = listener;
        this.syncId = syncId;
    }

    public void start(boolean manually) {
        this.manually = manually;
        startTime = OAuthTimeUtils.currentTimeMillis();
        endTime = -1;
        step = EMPTY_STEP;
        subStepProcess = 0;
        // -1 means the sub-step total is unknown; toString prints progress only when some has been
        // made or the total is known.
        subStepMax = -1;
        subStepFailures = 0;
        failedStep = null;
        error = null;
        notifyChanged();
    }

    public void setManually(boolean manually) {
        if (this.manually != manually) {
            this.manually = manually;
            notifyChanged();
        }
    }

    public boolean setStep(String step) {
        return changeStep(step, true);
    }

    /**
     * Setting the current step again returns false and keeps the counters; any real change resets
     * them and clears the failure.
     */
    private boolean changeStep(String newStep, boolean notify) {
        if (TextUtils.equals(newStep, step))
            return false;

        step = newStep;
        subStepProcess = 0;
        subStepMax = -1;
        subStepFailures = 0;
        failedStep = null;
        error = null;

        if (notify)
            notifyChanged();
        return true;
    }

    public boolean finish() {
        // Notification waits until endTime is set so the listener sees it; if already completed
        // this returns false and leaves endTime unchanged.
        boolean result = changeStep(STATE_COMPLETED, false);
        if (result) {
            endTime = OAuthTimeUtils.currentTimeMillis();
            notifyChanged();
        }
        return result;
    }

    public boolean cancel() {
        return setStep(STATE_CANCELED);
    }

    /**
     * A recorded failed step or error counts as finished whatever the step is.
     */
    public boolean isFinished() {
        return TextUtils.equals(STATE_COMPLETED, step) ||
                TextUtils.equals(STATE_CANCELED, step) ||
                failedStep != null || error != null;
    }

    public Bundle saveTo(Bundle bundle) {
        bundle.putString(KEY_STEP, step);
        bundle.putLong(KEY_START_TIME, startTime);
        bundle.putLong(KEY_END_TIME, endTime);
        bundle.putBoolean(KEY_MANUALLY, manually);
        bundle.putInt(KEY_SUBSTEP_MAX, subStepMax);
        bundle.putInt(KEY_SUBSTEP_PROCESS, subStepProcess);
        bundle.putString(KEY_FAILED_STEP, failedStep);
        bundle.putSerializable(KEY_ERROR, error);
        return bundle;
    }

    public void setError(String step, Throwable e) {
                 // Once finished, later errors are ignored, so the first failure is kept and
                 // errors after completion or cancel are dropped.
                 if (isFinished())
                   return;
        // A null step argument blames the current step.
        this.failedStep = step != null ? step : this.step;
        this.error = e;
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null && syncId != null) {
            listener.onSyncStateChanged(syncId, this);
        }
    }

    @Override
    public String toString() {
        String text = "{start:" + startTime + ", end:" + endTime +
                ", setp:" + step + ", manually:" + manually;
        if (subStepProcess > 0 || subStepMax >= 0)
            text += ", sub-process:" + subStepProcess + "/" + subStepMax;

        if (failedStep != null || error != null)
            text += ", fail on:" + failedStep + ", err:" +
                    (error == null ? null : Log.getStackTraceString(error));
        text += "}";
        return text;
    }
}
