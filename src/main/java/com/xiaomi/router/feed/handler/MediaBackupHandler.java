/*
 * Handles feed types 20 and 21 by passing the user through RouterExplorerGuard toward the router
 * file explorer, tagged with access type "image". The guard decides whether the share guide or the
 * explorer opens, or whether nothing opens.
 */
package com.xiaomi.router.feed.handler;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.file.RouterExplorerGuard;
import com.xiaomi.router.file.RouterExplorerGuard$GuardIntent;

public class MediaBackupHandler extends DefaultFeedHandler {

    private static int[] mediaBackupTypes = new int[]{20, 21};

    @Override
    public int[] getFeedTypes() {
        return mediaBackupTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        return true;
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed feed) {
        // The context is cast to Activity, so callers must pass an Activity here.
        RouterExplorerGuard$GuardIntent guardIntent = new RouterExplorerGuard$GuardIntent((Activity) context);
        guardIntent.putExtra("extra_access_type", "image");
        RouterExplorerGuard.guardAndOpen(guardIntent);
    }

}
