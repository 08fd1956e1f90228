/*
 * Describes one backup configuration: how it is identified and named, whether it is ready, running
 * and enabled, where its uploads go, and how it adds request parameters, exchanges settings with
 * BackupCommonSettings and requests authorization, with the outcome reported through
 * ResultCallback.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;

import java.util.List;

import org.apache.http.NameValuePair;

public interface BackupConfig {

    interface ResultCallback {
        void onSuccess();
        void onFailure(RouterError error);
    }

    String getName(Context context);
    int getCode();
    String getKey();
    boolean isReady();
    boolean isRunning();
    boolean isEnabled();

    boolean setEnabled(boolean enable);

    String getUrl();
    String getPath();

    void addParams(List<NameValuePair> params);

    boolean loadSettings(BackupCommonSettings common);

    void saveSettings(BackupCommonSettings common);
    void applySettings(BackupCommonSettings common);
    void requestAuth(boolean enable, ResultCallback callback);
}
