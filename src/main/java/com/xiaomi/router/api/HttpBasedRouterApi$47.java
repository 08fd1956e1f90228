/*
 * Decodes the raw reply text directly into RouterApi.BackupStorageInfo through GsonHelper. The
 * mapping is left to GsonHelper and that class rather than to key reads here.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.utils.GsonHelper;

class HttpBasedRouterApi$47 implements HttpBasedRouterApi.JsonStrParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$47(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String jsonStr) {
        return parseBackupStorageInfo(jsonStr);
    }

    public RouterApi.BackupStorageInfo parseBackupStorageInfo(String jsonStr) {
        return GsonHelper.fromJson(jsonStr, RouterApi.BackupStorageInfo.class);
    }
}
