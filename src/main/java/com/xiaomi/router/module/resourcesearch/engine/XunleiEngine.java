/*
 * Holds fixed service addresses, a result limit and a thumbnail size. It also builds one shared
 * Universal Image Loader configuration for thumbnails on first use.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.router.R;

public class XunleiEngine {

    private static String searchUrl = "http://wireless.yun.vip.xunlei.com/search_resource";
    private static String cloudPlayUrl = "http://wireless.yun.vip.xunlei.com/cloudPlay";

    private static int maxResults = 100;
    private static int thumbSize = 140;

    private static DisplayImageOptions displayOptions;
    /**
     * The first call builds the options and later calls return that same instance. Images are
     * cached in memory and on disk and fade in over 500 ms. The thumbnail shape drawable shows
     * while an image loads, and an extra value is passed to the downloader.
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                    .showStubImage(R.drawable.resource_search_item_thumb_shape)
                    .showImageOnLoading(R.drawable.resource_search_item_thumb_shape)
                    .extraForDownloader("extra_xunlei_image")
                    .build();
        }
        return displayOptions;
    }
}
