/*
 * Tracks one refresh run and reports each change to a listener under the refresh id. start records
 * the manual and silent flags. reset stamps a new start time, clears the state, versions, error
 * and started flag, and notifies. updateState notifies only when the state really changes, and
 * setError always notifies. saveTo writes the fields into a Bundle under the KEY constants.
 * Notifications go out only when both the listener and the id are non-null.
 */
package cn.sybedor.android.service.impl.telephony;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sybedor.android.utils.OAuthTimeUtils;

public class RefreshState {

    private final ContactSyncServiceImpl.StateChangedListener listener;
    private final String refreshId;

    public static String EMPTY_STATE = null;
    public static String STATE_START = "START";
    public static String STATE_REFRESHING = "REFRESHING";
    public static String STATE_COMPLETED = "COMPLETED";
    public static String STATE_CANCELED = "CANCELED";

    public static String KEY_START_TIME = "START_TIME";
    public static String KEY_END_TIME = "END_TIME";
    public static String KEY_STEP = "STEP";
    public static String KEY_START_VERSION = "START_VERSION";
    public static String KEY_LATEST_VERSION = "LATEST_VERSION";
    public static String KEY_CURRENT_VERSION = "CURRENT_VERSION";
    public static String KEY_ERROR = "ERROR";

    private long startTime;
    private long endTime;
    private String startVersion;
    private String currentVersion;
    private String latestVersion;

    /**
     * Starts as COMPLETED, so a new instance reads as finished until reset moves it to the empty
     * state.
     */
    private String state = STATE_COMPLETED;
    private Throwable error;

    private boolean started = false;
    private boolean manual = false;
    private boolean silent = false;

    RefreshState(ContactSyncServiceImpl.StateChangedListener listener, String refreshId) {
        this.listener = listener;
        this.refreshId = refreshId;
    }

    /**
     * Doesn't notify or touch times, and reset clears started, so reset has to come before start
     * for the flag to hold.
     */
    public void start(boolean manual, boolean silent) {
        this.started = true;
        this.manual = manual;
        this.silent = silent;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Sets the start and current versions together.
     */
    public void setVersion(String version) {
        this.startVersion = version;
        this.currentVersion = version;
    }
    
    public void reset() {
        this.startTime = OAuthTimeUtils.currentTimeMillis();
        this.endTime = -1;
        this.state = EMPTY_STATE;
        // "-1" stands for no version yet, as -1 does for endTime.
        this.startVersion = "-1";
        this.currentVersion = "-1";
        this.error = null;
        this.started = false;
        notifyChanged();
    }

    public boolean updateState(String state) {
        return changeState(state, true);
    }

    /**
     * An unchanged state returns false without notifying; a real change also clears the error, so
     * isFinished then depends on the new state alone.
     */
    private boolean changeState(String newState, boolean notify) {
        if (TextUtils.equals(newState, this.state))
            return false;

        this.state = newState;
        this.error = null;

        if (notify)
            notifyChanged();
        return true;
    }

    public boolean isFinished() {
        return TextUtils.equals(STATE_COMPLETED, state) ||
                TextUtils.equals(STATE_CANCELED, state) ||
                error != null;
    }

    /**
     * The bundle must be non-null; the same bundle is returned so calls can be chained.
     */
    public Bundle saveTo(Bundle bundle) {
        bundle.putLong(KEY_START_TIME, startTime);
        bundle.putLong(KEY_END_TIME, endTime);
        bundle.putString(KEY_START_VERSION, startVersion);
        bundle.putString(KEY_CURRENT_VERSION, currentVersion);
        bundle.putString(KEY_LATEST_VERSION, latestVersion);
        bundle.putString(KEY_STEP, state);
        bundle.putSerializable(KEY_ERROR, error);
        return bundle;
    }

    /**
     * Records the error without changing the state, which alone makes isFinished true.
     */
    public void setError(Throwable e) {
        this.error = e;
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null && refreshId != null) {
            listener.onRefreshStateChanged(refreshId, this);
        }
    }
}
