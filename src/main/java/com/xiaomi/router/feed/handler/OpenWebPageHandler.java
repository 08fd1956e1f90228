/*
 * Opens the payload URL of every type 402 or 403 feed in a viewer through an ACTION_VIEW intent.
 * Unlike the base handler, it does not first check the URLs for emptiness.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;

public class OpenWebPageHandler extends DefaultFeedHandler {

    private static int[] openWebPageTypes = new int[]{402, 403};

    @Override
    public int[] getFeedTypes() {
        return openWebPageTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        return true;
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed feed) {
        Uri uri = Uri.parse(feed.payload.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
