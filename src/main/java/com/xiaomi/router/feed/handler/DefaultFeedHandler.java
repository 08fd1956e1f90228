/*
 * Base feed handler that subclasses override for the type list, the acceptance test and the
 * action. On its own it registers only type code -1, and acceptsFeed rejects every feed.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.feed.IFeedHandler;

public class DefaultFeedHandler implements IFeedHandler {

    // feed types handled by this handler
    private static int[] feedTypes = new int[]{-1};

    @Override
    public int[] getFeedTypes() {
        return feedTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        return false;
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed feed) {

        // Both the feed's own url and the payload url must be non-empty. Only the payload url is
        // parsed and sent as an ACTION_VIEW intent, so the system picks the app that opens it.
        if (!TextUtils.isEmpty(feed.url) && feed.payload != null
                && !TextUtils.isEmpty(feed.payload.url)) {
            Uri uri = Uri.parse(feed.payload.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

}
