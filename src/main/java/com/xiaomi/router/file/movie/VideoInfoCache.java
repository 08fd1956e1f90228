/*
 * Loads a volume's video list from the router API and keeps it, together with a short list of
 * recently played videos, in the persistent Cache under keys built from the router id and volume
 * path. The recent videos live in an access-ordered LinkedHashMap capped at three entries.
 * fetchMediaInfo refills that map from Cache, and changes made through putRecent, removeVideos or
 * cancelPending write the whole map back on a background task. Play paths and collection state are
 * synced between the recent entries and the list from getMediaInfos. Both keys need router info;
 * without it nothing is read from or written to Cache.
 */
package com.xiaomi.router.file.movie;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.MediaInfo;
import com.xiaomi.router.common.api.model.FileResponseData.RouterVolumeInfo;
import com.xiaomi.router.common.api.model.FileResponseData.VideoInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.MediaInfoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoInfoCache extends MediaInfoProvider {
    /**
     * Both formats take the router id and then the volume path, so each router and volume pair
     * gets its own cache entries.
     */
    private static final String VIDEO_LIST_FORMAT = "video_list_%s_%s";
    private static final String VIDEO_RECENT_LIST_FORMAT = "video_recent_list_%s_%s";
    private static final int MAX_RECENT_SIZE = 3;

    // access order, LRU
    private final LinkedHashMap<String, VideoInfo> videoCache = new LinkedHashMap<String, VideoInfo>(
            MAX_RECENT_SIZE, 0.75f, true) {
        private static final long serialVersionUID = 5950158779143080398L;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // Access order is on, so returning true after an insert drops the least recently used
            // entry. For example, with A, B and C held, putting D makes the size 4, which is more
            // than 3, and evicts whichever of the three was read or put longest ago.
            return size() > MAX_RECENT_SIZE;
        }
    };

    public VideoInfoCache() {
        super(null);
    }

    /**
     * Returns null when there is no router info or no volume; callers test the key with
     * TextUtils.isEmpty and then skip the Cache read or write.
     */
    private String videoListKey(RouterVolumeInfo routerVolumeInfo) {
        RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router != null && routerVolumeInfo != null) {
            return String.format(VIDEO_LIST_FORMAT, router.routerId, routerVolumeInfo.path);
        }
        return null;
    }

    private String recentListKey(RouterVolumeInfo routerVolumeInfo) {
        RouterInfo router = RouterBridge.getInstance().getRouterInfo();
        if (router != null && routerVolumeInfo != null) {
            return String.format(VIDEO_RECENT_LIST_FORMAT, router.routerId, routerVolumeInfo.path);
        }
        return null;
    }

    @Override
    public void reset() {
        super.reset();
        // Only the in-memory recent map is cleared; the persisted recent list stays in Cache, and
        // the next fetchMediaInfo loads it back.
        videoCache.clear();
    }

    @Override
    protected ApiRequest createRequest(final RouterVolumeInfo volume, final String page, long startTime,
                                       final MediaInfoSource.AlbumLoadCallback callback) {
        // Asks for pages of 60 videos. On success the response goes to onLoaded with the same
        // volume, page and callback; on failure the error goes to onLoadFailed.
        return FileApi.getVideoList(volume.path, page, 60, startTime, new TypedCallback<FileResponseData.GetVideoInfoResponse>() {
            @Override
            public void onSuccess(FileResponseData.GetVideoInfoResponse data) {
                RouterLog.info("video list load success");
                onLoaded(volume, data, page, callback);
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("video list load failed");
                onLoadFailed(error, page, callback);
            }
        });
    }

    @Override
    public FileResponseData.GetMediaInfoResponse fetchMediaInfo(RouterVolumeInfo volume) {
        // The recent list is saved in LRU order, eldest first, so putting the entries back in
        // stored order rebuilds the same recency order in the map.
        String recentListKey = recentListKey(volume);
        if (!TextUtils.isEmpty(recentListKey) && Cache.contains(recentListKey)) {
            ArrayList<VideoInfo> recentVideos = Cache.get(recentListKey, ArrayList.class);
            if (recentVideos != null && !recentVideos.isEmpty()) {
                for (VideoInfo videoInfo : recentVideos) {
                    videoCache.put(videoInfo.getMovieId(), videoInfo);
                }
            } else {
                // An entry that reads back null or empty is deleted, so later calls skip it.
                Cache.remove(recentListKey);
            }
        }
        String videoListKey = videoListKey(volume);
        // Returns the cached list response, or null when the key can't be built or nothing is
        // stored under it.
        return !TextUtils.isEmpty(videoListKey) && Cache.contains(videoListKey) ?
                Cache.get(videoListKey, FileResponseData.GetVideoInfoResponse.class) : null;
    }


    @Override
    public void cacheMediaInfo(final RouterVolumeInfo volume, final FileResponseData.GetMediaInfoResponse mediaInfoResponse) {
        // Nothing is written when the key can't be built or the response is null. The write runs
        // on the AsyncTaskExecutor, so the calling thread does not wait for Cache.
        if (!TextUtils.isEmpty(videoListKey(volume)) && mediaInfoResponse != null) {
            AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... absFiles) {
                    // the key is resolved again on the worker thread
                    Cache.put(videoListKey(volume), mediaInfoResponse);
                    return null;
                }
            }, new Void[0]);
        }
    }

    private void saveRecentList(final RouterVolumeInfo volume) {
        // The key and the values are both taken on the calling thread, so the map is saved as it
        // is at the call. The entry expires after 30 days.
        final String recentListKey = recentListKey(volume);
        if (!TextUtils.isEmpty(recentListKey)) {
            // values() of the access-ordered map lists the least recently used video first, which
            // is the order fetchMediaInfo replays.
            final ArrayList<VideoInfo> recentVideos = new ArrayList<VideoInfo>(videoCache.values());
            AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... absFiles) {
                    Cache.put(recentListKey, recentVideos, TimeUnit.DAYS.toSeconds(30));
                    return null;
                }
            }, new Void[0]);
        }
    }

    public void putRecent(VideoInfo videoInfo) {
        // Putting an existing movie id replaces its VideoInfo and makes it the most recent entry;
        // a new id may evict the eldest of the three.
        videoCache.put(videoInfo.getMovieId(), videoInfo);
        videoCache.get(videoInfo.getMovieId());
        // volume is the provider's inherited field, not a parameter, so the save goes under the
        // key of the provider's current volume.
        saveRecentList(volume);
    }

    /**
     * Finds the first loaded video with this movie id, stores the play path on it and records it
     * as recent. A null or empty list, or no match, leaves everything unchanged; movieId must not
     * be null, since equals is called on it.
     */
    public void updateRecentPlayPath(String movieId, String playPath) {
        List<MediaInfo> mediaInfos = getMediaInfos();
        if (mediaInfos == null || mediaInfos.isEmpty()) {
            return;
        }
        for (int i = 0; i < mediaInfos.size(); i++) {
            // Each loaded MediaInfo is cast to VideoInfo, so the list must hold only VideoInfo
            // items.
            VideoInfo videoInfo = (VideoInfo) mediaInfos.get(i);
            if (movieId.equals(videoInfo.getMovieId())) {
                videoInfo.setRecentPlayPath(playPath);
                putRecent(videoInfo);
                break;
            }
        }
    }

    public void removeVideos(List<MediaInfo> videos) {
        boolean changed = false;
        for (MediaInfo video : videos) {
            VideoInfo recentModify = videoCache.remove(((VideoInfo) video).getMovieId());
            // changed becomes true once any removal returns an entry and stays true. For example,
            // removing [X, A] where only A was recent ends with changed true, and the list is
            // saved once.
            if (!changed && recentModify == null) {
                changed = false;
            } else {
                changed = true;
            }
        }
        if (changed) {
            saveRecentList(volume);
        }
    }

    // Drops recent videos that are no longer listed and syncs play path and collection state with the list.
    public List<VideoInfo> cancelPending() {
        // The loop works on a copy of the map values, so removing from videoCache does not disturb
        // it.
        List<VideoInfo> recentWatchedVideo = new ArrayList<>(videoCache.values());
        boolean changed = false;
        // Listed videos are keyed by VideoInfo.hashCode, so a recent entry matches a listed one
        // when their hash codes are equal, not by comparing movie ids.
        HashMap<Integer, VideoInfo> currentWatchedVideo = new HashMap<>();
        List<MediaInfo> mediaInfos = getMediaInfos();
        if (mediaInfos != null && !mediaInfos.isEmpty()) {
            for (MediaInfo mediaInfo : mediaInfos) {
                VideoInfo videoInfo = (VideoInfo) mediaInfo;
                currentWatchedVideo.put(videoInfo.hashCode(), videoInfo);
            }
        }
        // Walking backwards lets remove(i) drop an entry without shifting the entries not yet
        // visited.
        for (int i = recentWatchedVideo.size() - 1; i >= 0; i--) {
            VideoInfo videoInfo = recentWatchedVideo.get(i);
            if (!currentWatchedVideo.containsKey(videoInfo.hashCode())) {
                videoCache.remove(videoInfo.getMovieId());
                recentWatchedVideo.remove(i);
                changed = true;
            } else {
                VideoInfo newItem = currentWatchedVideo.get(videoInfo.hashCode());
                // On a match the play path goes from the recent entry to the listed one, while the
                // collection count and flag go from the listed one back to the recent entry.
                newItem.setRecentPlayPath(videoInfo.getRecentPlayPath());
                videoInfo.setCollectionCount(newItem.getCollectionCount());
                videoInfo.setCollection(newItem.isCollection());
            }
        }

        if (changed) {
            saveRecentList(volume);
        }
        // The returned list keeps LRU order, least recently used first, and holds only videos
        // still present in the loaded list.
        return Lists.newArrayList(recentWatchedVideo);
    }
}
