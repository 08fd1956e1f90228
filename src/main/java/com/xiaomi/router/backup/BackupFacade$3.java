/*
 * Location listener whose callback ignores every path and location change.
 */
package com.xiaomi.router.backup;

final class BackupFacade$3 implements BackupFacade$OnBackupLocationListener {
    @Override
    public void onBackupLocationChanged(String path, String location) {
    }
}
