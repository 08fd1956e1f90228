/*
 * Supplies video listings for one router volume and keeps up to three recently played videos
 * alongside them. Listing pages are requested from the file API, and the results are routed to the
 * base provider's onLoaded or onLoadFailed. The whole listing and the recent list are stored in
 * Cache under keys built from the current router id and the volume path. fetchMediaInfo restores
 * both, addRecent and updateRecentPlayPath push into the recent map, and cancelPendingRequest
 * reconciles that map with the loaded items and returns it newest first for the grid adapter.
 * addRecent, removeFromCache and cancelPendingRequest write changes back on a background task.
 */
package com.xiaomi.router.file.movie;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.file.MediaInfoProvider;
import com.xiaomi.router.file.MediaInfoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoInfoProvider extends MediaInfoProvider {
    // Access-ordered map holding at most the three most recently played videos.
    final LinkedHashMap<String, FileResponseData.VideoInfo> videoCache = new LinkedHashMap<String, FileResponseData.VideoInfo>(3, 0.75f, true) {
        private static final long serialVersionUID = 5950158779143080398L;
        @Override
        protected boolean removeEldestEntry(Map.Entry entry) {
            // Checked after each insertion, so adding a fourth distinct movie id evicts the least
            // recently accessed one.
            return size() > 3;
        }
    };

    public VideoInfoProvider() {
        super(null);
    }

    /**
     * Returns null when there is no current router or no volume, and callers treat that as "do not
     * cache"; the key includes both router id and path so volumes and routers never share an
     * entry.
     */
    final String buildListCacheKey(FileResponseData.RouterVolumeInfo info) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getCurrentRouter();
        if (routerInfo == null || info == null) {
            return null;
        }
        return String.format("video_list_%s_%s", routerInfo.routerId, info.path);
    }

    private String buildRecentCacheKey(FileResponseData.RouterVolumeInfo info) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getCurrentRouter();
        if (routerInfo == null || info == null) {
            return null;
        }
        return String.format("video_recent_list_%s_%s", routerInfo.routerId, info.path);
    }

    @Override
    public void reset() {
        super.reset();
        videoCache.clear();
    }

    @Override
    protected ApiRequest createRequest(final FileResponseData.RouterVolumeInfo info,
                                           final String offset,
                                           long pageSize,
                                           final MediaInfoSource.AlbumLoadCallback callback) {

        // Page results carry the requested offset through to onLoaded or onLoadFailed, so the base
        // provider can tell which page arrived.
        return FileApi.getVideoList(info.path, offset, 60,
                pageSize, new TypedCallback<FileResponseData.GetVideoInfoResponse>() {

                    @Override
                    public void onSuccess(FileResponseData.GetVideoInfoResponse response) {
                        MyLog.info("video list load success");
                        onLoaded(info, response, offset, callback);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        MyLog.info("video list load failed");
                        onLoadFailed(error, offset, callback);
                    }
                });
    }


    @Override
    public FileResponseData.GetMediaInfoResponse fetchMediaInfo(FileResponseData.RouterVolumeInfo info) {

        // Restore recent video info from the cache.
        String recentCacheKey = buildRecentCacheKey(info);
        if (!TextUtils.isEmpty(recentCacheKey) && Cache.contains(recentCacheKey)) {
            ArrayList<FileResponseData.VideoInfo> recentCache = Cache.get(recentCacheKey, ArrayList.class);
            if (recentCache != null && !recentCache.isEmpty()) {
                for (FileResponseData.VideoInfo videoInfo : recentCache) {
                    videoCache.put(videoInfo.getMovieId(), videoInfo);
                }
            } else {
                // An empty or unreadable stored list is removed so later calls skip it.
                Cache.remove(recentCacheKey);
            }
        }

        String cacheKey = buildListCacheKey(info);
        if (!TextUtils.isEmpty(cacheKey) && Cache.contains(cacheKey)) {
            // Returns the whole cached listing; null means nothing is cached or no key could be
            // built.
            return Cache.get(cacheKey, FileResponseData.GetVideoInfoResponse.class);
        }

        return null;
    }

    @Override
    public void cacheMediaInfo(final FileResponseData.RouterVolumeInfo info, final FileResponseData.GetMediaInfoResponse response) {
        if (TextUtils.isEmpty(buildListCacheKey(info))) {
            return; // No cache key
        }

        if (response == null) {
            return; // Empty response
        }

        AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The key is rebuilt inside the task, so it uses whatever router is current when
                // the task runs.
                Cache.put(buildListCacheKey(info), response);
                return null;
            }
        }, new Void[0]);
    }

    private void saveRecentCache(FileResponseData.RouterVolumeInfo info) {
        final String cacheKey = buildRecentCacheKey(info);
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        // The values are copied on the calling thread, so map changes made after this point do not
        // alter what the task writes.
        final ArrayList<FileResponseData.VideoInfo> recentList = new ArrayList<FileResponseData.VideoInfo>(videoCache.values());
        AsyncTaskUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Stored with 30 days converted to seconds (2,592,000) as the third argument.
                Cache.put(cacheKey, recentList,
                        TimeUnit.DAYS.toSeconds(30));
                return null;
            }
        }, new Void[0]);

    }

    public void addRecent(FileResponseData.VideoInfo videoInfo) {
        // Because the map is access-ordered, putting an existing id moves it to the most recent
        // end instead of adding a duplicate.
        videoCache.put(videoInfo.getMovieId(), videoInfo);
        videoCache.get(videoInfo.getMovieId());
        saveRecentCache(volume);
    }

    public void updateRecentPlayPath(String movieId, String playPath) {
        List<FileResponseData.MediaInfo> mediaInfoList = getMediaInfos();
        if (mediaInfoList == null || mediaInfoList.isEmpty()) {
            return;
        }

        // Only the first loaded item whose id matches is updated; movieId must be non-null, and
        // nothing happens when there is no match or no loaded list.
        for (int i = 0, size = mediaInfoList.size(); i < size; ++i) {
            FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) mediaInfoList.get(i);
            if (movieId.equals(videoInfo.getMovieId())) {
                videoInfo.setRecentPlayPath(playPath);
                addRecent(videoInfo);
                return;
            }
        }
    }

    public void removeFromCache(List<FileResponseData.MediaInfo> list) {
        boolean changed = false;

        for (FileResponseData.MediaInfo mediaInfo : list) {
            // The remove call comes before the OR, so it runs for every item even after changed is
            // true; the recent list is then saved at most once.
            changed = videoCache.remove(((FileResponseData.VideoInfo)mediaInfo).getMovieId()) != null || changed;
        }

        if (changed) {
            saveRecentCache(volume);
        }
    }

    public List<FileResponseData.VideoInfo> cancelPendingRequest() {
        // A snapshot is taken so entries can be dropped from the map while this list is walked.
        List<FileResponseData.VideoInfo> videoList = new ArrayList<>(videoCache.values());
        Map<Integer, FileResponseData.VideoInfo> videoMap = new HashMap<>();
        List<FileResponseData.MediaInfo> mediaInfoList = getMediaInfos();
        if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
            for (FileResponseData.MediaInfo mediaInfo : mediaInfoList) {
                // Loaded items are keyed by hashCode, and recent entries are matched against them
                // with that same value.
                videoMap.put(mediaInfo.hashCode(), (FileResponseData.VideoInfo) mediaInfo);
            }
        }
        boolean cacheChanged = false;
        // The loop walks backwards so that removing index i does not shift entries not yet
        // visited.
        for (int i = videoList.size()-1; i >= 0; --i) {
            FileResponseData.VideoInfo videoInfo = videoList.get(i);
            if (!videoMap.containsKey(videoInfo.hashCode())) {
                videoCache.remove(videoInfo.getMovieId());
                videoList.remove(i);
                cacheChanged = true;
            } else {
                FileResponseData.VideoInfo newInfo = videoMap.get(videoInfo.hashCode());
                // The play path flows from the recent entry to the fresh item, while the
                // collection data flows from the fresh item to the recent entry.
                newInfo.setRecentPlayPath(videoInfo.getRecentPlayPath());
                videoInfo.setCollectionCount(newInfo.getCollectionCount());
                videoInfo.setCollection(newInfo.isCollection());
            }
        }

        if (cacheChanged) {
            saveRecentCache(volume);
        }

        // Map order runs from least to most recently accessed, so the result is newest first; for
        // example, with A, B, C and B no longer loaded, the result is C, A.
        return Lists.reverse(videoList);
    }
}
