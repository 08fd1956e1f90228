package com.xiaomi.router.module.backuppic;

/**
 * Stages of one backup run, as reported by BackupManager.OnUploadedStateChangedListener.
 */
public enum UploadedState {
    STARTED,
    PLANNED,
    UPLOADING,
    FINISHED
}
