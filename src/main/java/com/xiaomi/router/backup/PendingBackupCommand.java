package com.xiaomi.router.backup;

/**
 * What an answered question about pending backups asks the facade to do.
 */
final class PendingBackupCommand {
    /** Retry the pending backups at once. */
    static final int FORCE_IMMEDIATE = 13;
    /** Leave the pending backups for later. */
    static final int FORCE_POSTPONE = 14;

    private PendingBackupCommand() {
    }
}
