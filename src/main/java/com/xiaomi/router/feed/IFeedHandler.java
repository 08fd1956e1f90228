/*
 * Contract for a feed handler that FeedManager stores under each type from getFeedTypes.
 */
package com.xiaomi.router.feed;

import android.content.Context;

import com.xiaomi.router.api.RouterApi;

public interface IFeedHandler {
    public int[] getFeedTypes();

    public boolean acceptsFeed(RouterApi.Feed feed);

    public void handleFeed(Context context, RouterApi.Feed feed);
}
