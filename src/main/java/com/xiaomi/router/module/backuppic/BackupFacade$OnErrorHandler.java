package com.xiaomi.router.module.backuppic;

/**
 * Error codes reuse the BackupManager$OnErrorListener values, so a code from either interface
 * means the same error.
 */
public interface BackupFacade$OnErrorHandler {
    int errorNoNetwork = BackupManager$OnErrorListener.errorNoNetwork;
    int errorNoPermission = BackupManager$OnErrorListener.errorNoPermission;
    int errorNoStorage = BackupManager$OnErrorListener.errorNoStorage;
    int errorStorageFull = BackupManager$OnErrorListener.errorStorageFull;
    int errorRouterNotConnected = BackupManager$OnErrorListener.errorRouterNotConnected;
    int errorServerFailure = BackupManager$OnErrorListener.errorServerFailure;
    int errorFileRead = BackupManager$OnErrorListener.errorFileRead;
    boolean handleError(int errorCode, Object data);
    void reportError(int errorCode, Object data);
}
