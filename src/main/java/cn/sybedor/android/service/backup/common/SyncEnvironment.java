/*
 * Holds process-wide sync session state in static fields with plain getters and setters: the
 * session ID, account name and status, whether a backup or restore is running, per-data-kind
 * synced flags, and cancel and pause flags. There is no instance state; every value is shared
 * across the process. reset() returns most fields to their initial values, but photoSyncSelected,
 * localeLimited and status keep whatever was last set. Only setAccountName is synchronized; the
 * other accessors read and write the fields without locking.
 */
package cn.sybedor.android.service.backup.common;

public class SyncEnvironment extends BaseBackupEnvironment {
    /**
     * Null until a session sets it, and set back to null by reset.
     */
    private static String  sessionId           = null;

    /**
     * Defaults to true, and reset restores it to true rather than clearing it like the other
     * flags.
     */
    private static boolean autoSync            = true;

    /**
     * The backup and restore flags are set independently, so nothing here stops both from being
     * true at once.
     */
    private static boolean backupRunning       = false;

    private static boolean restoreRunning      = false;

    /**
     * There is one synced flag for each data kind: contacts, calendar, SMS, call log and media.
     * All are false at start and after reset.
     */
    private static boolean contactsSynced      = false;

    private static boolean calendarSynced      = false;

    private static boolean smsSynced           = false;

    private static boolean callLogSynced       = false;

    private static boolean mediaSynced         = false;

    private static boolean initialized         = false;

    private static String  accountName         = null;

    /**
     * Both cancelled and paused are only changed by callers through their setters, and reset sets
     * both back to false.
     */
    private static boolean cancelled           = false;

    private static boolean paused              = false;

    /**
     * Whether contact photos go with the contacts (on unless the user turned it off), and whether
     * photos are limited where the device's region restricts them.
     */
    private static boolean photoSyncSelected   = true;

    private static boolean localeLimited       = false;

    /**
     * Starts at -1 and changes only through setStatus, because reset leaves it as it is.
     */
    private static int     status              = -1;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SyncEnvironment.sessionId = sessionId;
    }

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int status) {
        SyncEnvironment.status = status;
    }

    public static boolean isAutoSync() {
        return autoSync;
    }

    public static void setAutoSync(boolean autoSync) {
        SyncEnvironment.autoSync = autoSync;
    }

    public static boolean isBackupRunning() {
        return backupRunning;
    }

    public static void setBackupRunning(boolean backupRunning) {
        SyncEnvironment.backupRunning = backupRunning;
    }

    public static boolean isRestoreRunning() {
        return restoreRunning;
    }

    public static void setRestoreRunning(boolean restoreRunning) {
        SyncEnvironment.restoreRunning = restoreRunning;
    }

    public static boolean isContactsSynced() {
        return contactsSynced;
    }

    public static void setContactsSynced(boolean contactsSynced) {
        SyncEnvironment.contactsSynced = contactsSynced;
    }

    public static boolean isCalendarSynced() {
        return calendarSynced;
    }

    public static void setCalendarSynced(boolean calendarSynced) {
        SyncEnvironment.calendarSynced = calendarSynced;
    }

    public static boolean isSmsSynced() {
        return smsSynced;
    }

    public static void setSmsSynced(boolean smsSynced) {
        SyncEnvironment.smsSynced = smsSynced;
    }

    public static boolean isCallLogSynced() {
        return callLogSynced;
    }

    public static void setCallLogSynced(boolean callLogSynced) {
        SyncEnvironment.callLogSynced = callLogSynced;
    }

    public static boolean isMediaSynced() {
        return mediaSynced;
    }

    public static void setMediaSynced(boolean mediaSynced) {
        SyncEnvironment.mediaSynced = mediaSynced;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        SyncEnvironment.initialized = initialized;
    }

    public static String getAccountName() {
        return accountName;
    }

    /**
     * This setter holds the class lock, but getAccountName reads the field without it.
     */
    public static synchronized void setAccountName(String accountName) {
        SyncEnvironment.accountName = accountName;
    }

    public static void setCancelled(boolean cancelled) {
        SyncEnvironment.cancelled = cancelled;
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    public static void setPaused(boolean paused) {
        SyncEnvironment.paused = paused;
    }

    public static boolean isPhotoSyncSelected() {
        return photoSyncSelected;
    }

    public static void setPhotoSyncSelected(boolean photoSyncSelected) {
        SyncEnvironment.photoSyncSelected = photoSyncSelected;
    }

    public static boolean isLocaleLimited() {
        return localeLimited;
    }

    public static void setLocaleLimited(boolean localeLimited) {
        SyncEnvironment.localeLimited = localeLimited;
    }

    /**
     * Clears session state so a new session starts from the defaults. autoSync goes back to true
     * and everything else listed goes back to null or false.
     */
    public static void reset() {
        sessionId = null;

        autoSync = true;

        backupRunning = false;

        restoreRunning = false;

        contactsSynced = false;

        calendarSynced = false;

        smsSynced = false;

        callLogSynced = false;

        mediaSynced = false;

        initialized = false;

        accountName = null;

        cancelled = false;

        paused = false;
    }
}
