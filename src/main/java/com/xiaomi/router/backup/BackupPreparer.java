/*
 * Contract for a model-specific backup preparer. BackupPreparerCreator creates one as an R1C or
 * R1D implementation and prepares it asynchronously through prepare. It is then queried for its
 * directories, state and summary, and given the common settings.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public interface BackupPreparer {

    int getType();

    String getLocalDir();

    String getRemoteDir();

    boolean isStorageReady(boolean autoPrepare);

    boolean isPrepared();

    boolean isValid();

    boolean isRunning();

    void prepare(boolean forceRefresh, BackupPreparer$BackupPrepareCallback prepareCallback);

    boolean needsBackup(BackupCommonSettings settings);

    String getDeviceName();

    String getSummary(Context context);

    void applySettings(BackupCommonSettings settings);

    void appendParams(List<NameValuePair> params);

    void saveSettings(BackupCommonSettings commonSettings);
}
