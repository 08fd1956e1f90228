/*
 * Builds one Universal Image Loader display configuration and hands the same instance to every
 * caller, creating it on the first request.
 */
package com.xiaomi.router.module.resourcesearch.imageoptions;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.router.R;

public class ResourceImageOptions {

    private static String searchResourceUrl = "http://wireless.yun.vip.xunlei.com/search_resource";
    private static String cloudPlayUrl = "http://wireless.yun.vip.xunlei.com/cloudPlay";

    private static int imageWidth = 100;
    private static int imageHeight = 140;
    private static DisplayImageOptions imageOptions;

    public static DisplayImageOptions getImageOptions() {

        // Built only on the first call; later calls return the cached options.
        if(imageOptions == null){
            // Fades in over 500 ms only for images fetched from the network, shows the frame
            // placeholder while loading, and tags download requests with an extra value.
            imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(500,true,false,false))
                .showStubImage(R.drawable.frame_movie_bg)
                .showImageOnLoading(R.drawable.frame_movie_bg)
                .extraForDownloader("extra_xunlei_image")
                .build();
        }
        return imageOptions;
    }
}
