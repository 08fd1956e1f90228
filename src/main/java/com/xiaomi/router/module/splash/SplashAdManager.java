/*
 * Keeps a list of splash-ad configs, restores it from preferences when built and refreshes it from
 * the server at most once an hour, keyed by the device locale. Building the instance and each
 * successful refresh push every config's image into the image loader's disk cache.
 * getCurrentAdConfig picks among configs whose date window covers now, whose image is already on
 * disk and whose per-image show count is under its repeat limit. recordShown bumps that count. An
 * image must therefore be preloaded before its ad can be chosen, and callers record each display
 * so the repeat cap works.
 */
package com.xiaomi.router.module.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashAdManager {

    private static final String KEY_AD_CONFIG = "splash_ad_config";
    private static final String KEY_SYNC_TIME = "splash_ad_config_sync_time";
    /**
     * Key for the per-image show counter, filled with the image URL's hashCode. A negative hash
     * gives a key with a minus sign, and two configs sharing one image URL share one counter.
     */
    private static final String KEY_HASH_FORMAT = "splash_ad_hash_%d";

    private static SplashAdManager instance;
    List<SystemResponseData.SplashAdConfig> configs;
    Context context;

    /**
     * The first caller's context is kept by the single instance, and the argument of every later
     * call is ignored.
     */
    public static SplashAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdManager(context);
        }

        return instance;
    }

    private SplashAdManager(Context context) {
        this.context = context;

        if (PreferenceUtil.contains(this.context, KEY_AD_CONFIG)) {
            String json = PreferenceUtil.getString(this.context, KEY_AD_CONFIG, "");
            try {
                // A stored string that fails to parse falls back to an empty list below. Readers
                // still check configs for null before use.
                configs = GsonUtils.getPlainGson().fromJson(json, new TypeToken<List<SystemResponseData.SplashAdConfig>>() {
                }.getType());
            } catch (Exception e) {
                configs = new ArrayList<>();
            }
        } else {
            configs = new ArrayList<>();
        }

        // Building the instance itself starts the refresh and the image preload, so the first
        // getInstance call kicks off I/O.
        fetchConfig();
    }

    @Deprecated
    public SystemResponseData.SplashAdConfig getCurrentAdConfig() {
        List<SystemResponseData.SplashAdConfig> available = new ArrayList<>();

        if (this.configs != null && this.configs.size() > 0) {
            for (SystemResponseData.SplashAdConfig config : this.configs) {
                if (isConfigActive(config)) {
                    available.add(config);
                }
            }
        }

        // Sorts by the raw start string, which matches date order for zero-padded yyyy-MM-dd
        // values, so the last element is the ad whose window began most recently. Collections.sort
        // is stable, so on equal starts the later config in the list wins.
        Collections.sort(available, new Comparator<SystemResponseData.SplashAdConfig>() {
            @Override
            public int compare(SystemResponseData.SplashAdConfig config, SystemResponseData.SplashAdConfig config1) {
                return config.start.compareTo(config1.start);
            }
        });

        if (available.size() > 0) {
            return available.get(available.size() - 1);
        } else {
            // Also reached when configs is null or empty.
            return null;
        }
    }

    private void fetchConfig() {
        long lastSynchronizedTime = PreferenceUtil.getLong(this.context, KEY_SYNC_TIME, 0L);

        // Fetches only when strictly more than one hour has passed since the stored sync time, and
        // the default of 0 makes the first call always fetch. Example: if the last sync was 30
        // minutes ago, no request is sent and only the cached list is preloaded below.
        if (System.currentTimeMillis() - lastSynchronizedTime > TimeUnit.HOURS.toMillis(1)) {
            // Locale.toString gives forms such as en_US, which becomes the last path segment of
            // the URL.
            String locale = this.context.getResources().getConfiguration().locale.toString();

            String url = String.format(RouterConstants.getApiBaseUrl() + "/data/splash_ad_config/%s", locale);

            RouterApi2.getSplashAdConfig(url, new GenericRequest.Callback2<SystemResponseData.SplashAdConfigResponse>() {
                @Override
                public void onSuccess(SystemResponseData.SplashAdConfigResponse splashAdConfigResponse) {
                    // The server list replaces the in-memory one wholesale and is stored with the
                    // sync time. A failed request leaves both unchanged, so the next construction
                    // tries again.
                    configs = splashAdConfigResponse.result;
                    PreferenceUtil.putString(context, KEY_AD_CONFIG, GsonUtils.getPlainGson().toJson(splashAdConfigResponse.result));
                    PreferenceUtil.putLong(context, KEY_SYNC_TIME, System.currentTimeMillis());

                    preloadImages();
                }

                @Override
                public void onError(RouterError error) {

                }
            });
        }
        // Runs whether or not a request went out, so the cached list is preloaded at once. A
        // successful response preloads again with the new list.
        preloadImages();
    }

    private boolean isConfigActive(SystemResponseData.SplashAdConfig config) {
        // Dates parse to local midnight, so end is midnight at the start of the end day, and now >
        // end rejects the ad for nearly all of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long start = sdf.parse(config.start).getTime();
            long end = sdf.parse(config.end).getTime();
            long now = System.currentTimeMillis();

            if (now < start) {
                return false;
            }

            if (now > end) {
                return false;
            }

            if (TextUtils.isEmpty(config.img)) {
                return false;
            }

            // the image must already be cached
            if (DiskCacheUtils.findInCache(config.img, ImageLoader.getInstance().getDiskCache()) == null) {
                // Reached while preloadImages has not yet put the image on disk. The ad becomes
                // eligible on a later call once the download lands.
                return false;
            }

            // A repeat of zero or less means unlimited. With a repeat of 3, the ad stops
            // qualifying after recordShown has run three times for its image.
            if (config.repeat > 0) {
                int shown = PreferenceUtil.getInt(this.context, String.format(KEY_HASH_FORMAT, config.img.hashCode()), 0);
                if (shown >= config.repeat) {
                    return false;
                }
            }

            return true;
        } catch (ParseException e) {
            RouterLog.error(e);
        }

        return false;
    }

    /**
     * Disk-only caching with no scaling fills the disk cache that isConfigActive checks. The
     * listener ignores every outcome, so a failed download just leaves that ad ineligible.
     */
    void preloadImages() {
        if (this.configs != null && this.configs.size() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .build();

            for (SystemResponseData.SplashAdConfig config : this.configs) {
                ImageLoader.getInstance().loadImage(config.img, new ImageSize(config.imgWidth, config.imgHeight), options,
                        new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }
                });
            }
        }
    }

    /**
     * Increments the same key that isConfigActive reads, as a separate read and write.
     */
    public void recordShown(SystemResponseData.SplashAdConfig config) {
        int c = PreferenceUtil.getInt(context, String.format(KEY_HASH_FORMAT, config.img.hashCode()), 0);
        PreferenceUtil.putInt(context, String.format(KEY_HASH_FORMAT, config.img.hashCode()), c + 1);
    }
}
