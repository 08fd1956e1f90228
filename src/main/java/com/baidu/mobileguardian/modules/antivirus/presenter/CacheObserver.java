/*
 * Reacts to changes on the cache URI by scheduling a background reload of the client's risk copy.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.annotation.TargetApi;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class CacheObserver extends ContentObserver {
    final AntivirusClient client;

    public CacheObserver(AntivirusClient client, Handler handler) {
        super(handler);
        this.client = client;
    }

    @Override
    public void onChange(boolean selfChange) {
        client.loadCacheAsync();
    }

    @Override
    @TargetApi(16)
    public void onChange(boolean selfChange, Uri uri) {
        // On API 16 and later, changes on non-matching URIs are dropped, while matching or null
        // ones go through the base class to onChange(boolean).
        if (uri == null || client.uriMatcher.match(uri) != UriMatcher.NO_MATCH) {
            super.onChange(selfChange, uri);
        }
    }

}
