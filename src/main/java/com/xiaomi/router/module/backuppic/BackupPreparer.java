/*
 * Contract for a backup preparer. It applies, validates and updates common settings, and prepares
 * with a force flag and a BackupPreparer$BackupPrepareCallback. It also exposes values such as a
 * URL, token, device id, database id and settings file name, and can add NameValuePair parameters
 * to a list.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public interface BackupPreparer {
    void applySettings(BackupCommonSettings settings);

    boolean validateSettings(BackupCommonSettings settings);

    void updateSettings(BackupCommonSettings settings);

    boolean isPrepared();

    boolean checkReady(boolean force);

    void prepare(boolean force, BackupPreparer$BackupPrepareCallback callback);

    int getState();

    boolean isRunning();

    void addParams(List<NameValuePair> params);

    String getUrl();

    String getToken();

    String getDeviceId();

    boolean needsUpdate();

    String getSummary(Context context);

    boolean isReady();

    boolean canBackup();

    String getDbId();

    String getSettingsFile();
}
